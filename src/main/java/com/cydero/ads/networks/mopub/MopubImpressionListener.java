/*
 * Forwards each MoPub impression to Unity as the impression's JSON text, sent to the
 * HandleMopubImpression method of the AdsEventsListener object. One shared listener instance is
 * created lazily by getInstance. The JSON comes through a wrapper that logs the SDK call, times
 * it, and may skip it.
 */
package com.cydero.ads.networks.mopub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.network.ImpressionData;
import com.mopub.network.ImpressionListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.cydero.unity.UnitySupport;

import org.json.JSONObject;

public class MopubImpressionListener implements ImpressionListener
{
	private static MopubImpressionListener mopubImpressionListener;

	public static MopubImpressionListener getInstance()
	{
		// The instance is created on the first call and the same one is returned on every later
		// call.
		if (mopubImpressionListener == null)
		{
			mopubImpressionListener = new MopubImpressionListener();
		}

		return mopubImpressionListener;
	}

	@Override
	public void onImpression(@NonNull String adUnitId, @Nullable ImpressionData impressionData)
	{
		UnitySupport.invokeSendMessage(
				"AdsEventsListener",
				"HandleMopubImpression",
				safedk_ImpressionData_getJsonRepresentation_437ae49beecdec5535acb5cb8cfb0704(impressionData).toString()
		);
	}

	public static JSONObject safedk_ImpressionData_getJsonRepresentation_437ae49beecdec5535acb5cb8cfb0704(ImpressionData impressionData)
	{
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/network/ImpressionData;->getJsonRepresentation()Lorg/json/JSONObject;");
		// With the "com.mopub" SDK disabled, or no impression data, the result comes from
		// DexBridge.generateEmptyObject, and onImpression still sends its toString().
		if (!DexBridge.isSDKEnabled("com.mopub") || impressionData == null)
		{
			return (JSONObject) DexBridge.generateEmptyObject("Lorg/json/JSONObject;");
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mopub",
				"Lcom/mopub/network/ImpressionData;->getJsonRepresentation()Lorg/json/JSONObject;");
		JSONObject jsonRepresentation = impressionData.getJsonRepresentation();
		instance.stopMeasure("Lcom/mopub/network/ImpressionData;->getJsonRepresentation()Lorg/json/JSONObject;");
		return jsonRepresentation;
	}
}
