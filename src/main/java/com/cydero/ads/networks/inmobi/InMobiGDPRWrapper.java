/*
 * Builds a GDPR consent JSON object and hands it to an InMobi GDPR class that is found by
 * reflection, so the code still runs when that class is absent. setConsent asks MoPub's
 * personal-info manager whether GDPR applies. It does this through two wrappers that log each
 * call, skip it when the "com.mopub" SDK is disabled in DexBridge, and otherwise time it with
 * StartTimeStats.
 */
package com.cydero.ads.networks.inmobi;

import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.cydero.ads.utils.AdsReflectionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiGDPRWrapper
{
	public static void setConsent(boolean gdpr)
	{
		final Class inMobiGdpr = AdsReflectionUtils.getClassForName("com.mopub.mobileads.InMobiGDPR");
		// A null lookup means the class is not available, so nothing is built or sent.
		if (inMobiGdpr == null)
		{
			return;
		}

		JSONObject gdprDictionary = new JSONObject();

		// These calls are nested: when the SDK is disabled the inner wrapper returns a null
		// manager, but the outer wrapper then never touches it.
		final Boolean shouldCollectEuropeanUserData = safedk_PersonalInfoManager_gdprApplies_dc311dad966ef5da43d05be3cf8ec3ab(
				safedk_MoPub_getPersonalInformationManager_8e1ec155c872d802c9f4a3644d6ec5a0());

		try
		{
			gdprDictionary.put("gdpr_consent_available", gdpr);

			// A null answer leaves out the "gdpr" key. For example, gdpr=true with TRUE yields
			// {"gdpr_consent_available":true,"gdpr":1}.
			if (shouldCollectEuropeanUserData != null)
			{
				gdprDictionary.put("gdpr", shouldCollectEuropeanUserData ? 1 : 0);
			}
		} catch (JSONException ignored)
		{
		}

		// Any JSONException above keeps the entries added so far, and the dictionary is still
		// passed on.
		AdsReflectionUtils.invokeStaticMethod(inMobiGdpr, "setGDPRConsentDictionary",
				new Class[]{JSONObject.class},
				new Object[]{gdprDictionary}
		);
	}

	public static PersonalInfoManager safedk_MoPub_getPersonalInformationManager_8e1ec155c872d802c9f4a3644d6ec5a0()
	{
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->getPersonalInformationManager()Lcom/mopub/common/privacy/PersonalInfoManager;");
		if (!DexBridge.isSDKEnabled("com.mopub"))
		{
			return null;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mopub",
				"Lcom/mopub/common/MoPub;->getPersonalInformationManager()Lcom/mopub/common/privacy/PersonalInfoManager;");
		PersonalInfoManager personalInformationManager = MoPub.getPersonalInformationManager();
		instance.stopMeasure("Lcom/mopub/common/MoPub;->getPersonalInformationManager()Lcom/mopub/common/privacy/PersonalInfoManager;");
		return personalInformationManager;
	}

	public static Boolean safedk_PersonalInfoManager_gdprApplies_dc311dad966ef5da43d05be3cf8ec3ab(PersonalInfoManager personalInfoManager)
	{
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/privacy/PersonalInfoManager;->gdprApplies()Ljava/lang/Boolean;");
		if (!DexBridge.isSDKEnabled("com.mopub"))
		{
			// With the SDK disabled, gdprApplies is never called and the result is whatever
			// DexBridge.generateEmptyObject builds for Boolean.
			return (Boolean) DexBridge.generateEmptyObject("Ljava/lang/Boolean;");
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mopub",
				"Lcom/mopub/common/privacy/PersonalInfoManager;->gdprApplies()Ljava/lang/Boolean;");
		Boolean gdprApplies = personalInfoManager.gdprApplies();
		instance.stopMeasure("Lcom/mopub/common/privacy/PersonalInfoManager;->gdprApplies()Ljava/lang/Boolean;");
		return gdprApplies;
	}

}
