/*
 * Adapts the WelreNex SDK to MoPub's mediation adapter interface by reporting its network name and
 * versions. When the class loads, it copies GDPR applicability and consent from MoPub's privacy
 * manager into WelreNexAds. On network initialization it attaches an Activity context to the
 * interstitial ad, then always reports success.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrenex.android.GDPR;
import com.welrenex.android.GDPRConsent;
import com.welrenex.android.WelreNexInterstitialAd;
import com.welrenex.engine.CoreValues;
import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.MoPub;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.PersonalInfoManager;

import java.util.Map;

public class WelreNexAdapterConfiguration extends BaseAdapterConfiguration {

    static {
        // Runs once at class load, so consent reflects MoPub's state at that moment; later changes
        // need another setConsent call.
        setConsent();
    }

    public static void setConsent() {
        PersonalInfoManager pim = MoPub.getPersonalInformationManager();
        boolean can_collect = MoPub.canCollectPersonalInformation();
        boolean legit = MoPub.shouldAllowLegitimateInterest();
        if (pim != null && pim.gdprApplies() == Boolean.TRUE) {
            // With legitimate interest allowed, only EXPLICIT_NO or DNT maps to DOES_NOT_CONSENT.
            // Otherwise canCollectPersonalInformation decides, e.g. legit false and can_collect
            // true gives CONSENTED. Nothing is set when the manager is null or GDPR does not
            // apply.
            WelreNexAds.setGDPRApplies(GDPR.APPLIES, legit ? (pim.getPersonalInfoConsentStatus() == ConsentStatus.EXPLICIT_NO ||  pim.getPersonalInfoConsentStatus() == ConsentStatus.DNT ? GDPRConsent.DOES_NOT_CONSENT : GDPRConsent.CONSENTED) : can_collect ? GDPRConsent.CONSENTED : GDPRConsent.DOES_NOT_CONSENT);
        }
    }

    @NonNull
    @Override
    public String getAdapterVersion() {
        // The network SDK version string with ".1" appended.
        return "2.3." + CoreValues.getCV() + ".1";
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull Context context) {
        return null;
    }

    @NonNull
    @Override
    public String getMoPubNetworkName() {
        return "welrenex";
    }

    @NonNull
    @Override
    public String getNetworkSdkVersion() {
        return "2.3." + CoreValues.getCV();
    }

    @Override
    public void initializeNetwork(@NonNull Context context, @Nullable Map<String, String> configuration, @NonNull OnNetworkInitializationFinishedListener listener) {
        // Only an Activity context is attached; any other context skips attach, but success is
        // still reported.
        if (context instanceof Activity)
            WelreNexInterstitialAd.attach((Activity) context);
        listener.onNetworkInitializationFinished(WelreNexAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }
}
