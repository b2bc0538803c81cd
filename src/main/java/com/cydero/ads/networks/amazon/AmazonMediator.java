/*
 * Sets up the Amazon ads SDK from Unity by posting a Runnable to the current Unity activity's UI
 * thread. There it registers the app id, sets the MRAID policy to MOPUB, then switches logging and
 * test mode on or off from isDebug. Each SDK access goes through a helper that checks
 * DexBridge.isSDKEnabled("com.amazon.device.ads") and brackets the call with StartTimeStats
 * startMeasure and stopMeasure, keyed by the same signature string. When the SDK is disabled the
 * helpers return null, an empty object or nothing, so the whole sequence runs without touching the
 * SDK.
 */
package com.cydero.ads.networks.amazon;

import android.app.Activity;
import android.content.Context;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.MRAIDPolicy;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

public class AmazonMediator {

    public static void init(final String appId, final boolean isDebug) {
        // UnityPlayer.currentActivity must already be set when init is called, because
        // runOnUiThread is invoked on it directly.
        Activity unityActivity = UnityPlayer.currentActivity;
        // The SDK calls run later on the UI thread, so init returns before registration has
        // happened.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The returned registration is discarded; the call is made for its effect of
                // registering the app id with the activity, and it comes before the policy and the
                // flags are set.
                getAdRegistrationInstance(appId, unityActivity);
                // getMopubMraidPolicy is evaluated first; when the SDK is disabled it yields a
                // generated empty object, but setMraidPolicy then returns early as well, so that
                // object never reaches the SDK.
                setMraidPolicy(getMopubMraidPolicy());
                // The same isDebug value drives both logging and test mode, so passing false turns
                // both off.
                enableLogging(isDebug);
                enableTesting(isDebug);

            }

            // The helpers below call the Amazon SDK only when it is enabled and measure the call time.
            public static void enableLogging(boolean enabled) {
                Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/AdRegistration;->enableLogging(Z)V");
                if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
                    return;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.amazon.device.ads",
                        "Lcom/amazon/device/ads/AdRegistration;->enableLogging(Z)V");
                // Only this call lies between startMeasure and stopMeasure, so the measured time
                // is the SDK call alone, not the logging or the enabled check.
                AdRegistration.enableLogging(enabled);
                instance.stopMeasure("Lcom/amazon/device/ads/AdRegistration;->enableLogging(Z)V");
            }

            public static void enableTesting(boolean enabled) {
                Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/AdRegistration;->enableTesting(Z)V");
                if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
                    return;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.amazon.device.ads",
                        "Lcom/amazon/device/ads/AdRegistration;->enableTesting(Z)V");
                AdRegistration.enableTesting(enabled);
                instance.stopMeasure("Lcom/amazon/device/ads/AdRegistration;->enableTesting(Z)V");
            }

            public static AdRegistration getAdRegistrationInstance(String id, Context context) {
                Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/AdRegistration;->getInstance(Ljava/lang/String;Landroid/content/Context;)Lcom/amazon/device/ads/AdRegistration;");
                if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
                    // Returns null when disabled; init ignores the result, so nothing dereferences
                    // it.
                    return null;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.amazon.device.ads",
                        "Lcom/amazon/device/ads/AdRegistration;->getInstance(Ljava/lang/String;Landroid/content/Context;)Lcom/amazon/device/ads/AdRegistration;");
                AdRegistration registration = AdRegistration.getInstance(id, context);
                instance.stopMeasure("Lcom/amazon/device/ads/AdRegistration;->getInstance(Ljava/lang/String;Landroid/content/Context;)Lcom/amazon/device/ads/AdRegistration;");
                return registration;
            }

            public static void setMraidPolicy(MRAIDPolicy policy) {
                Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/AdRegistration;->setMRAIDPolicy(Lcom/amazon/device/ads/MRAIDPolicy;)V");
                if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
                    return;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.amazon.device.ads",
                        "Lcom/amazon/device/ads/AdRegistration;->setMRAIDPolicy(Lcom/amazon/device/ads/MRAIDPolicy;)V");
                AdRegistration.setMRAIDPolicy(policy);
                instance.stopMeasure("Lcom/amazon/device/ads/AdRegistration;->setMRAIDPolicy(Lcom/amazon/device/ads/MRAIDPolicy;)V");
            }

            public static MRAIDPolicy getMopubMraidPolicy() {
                Logger.d("AmazonAds|SafeDK: SField> Lcom/amazon/device/ads/MRAIDPolicy;->MOPUB:Lcom/amazon/device/ads/MRAIDPolicy;");
                if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
                    // For a field read, a disabled SDK gives an object made by
                    // DexBridge.generateEmptyObject instead of null.
                    return (MRAIDPolicy) DexBridge.generateEmptyObject("Lcom/amazon/device/ads/MRAIDPolicy;");
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.amazon.device.ads",
                        "Lcom/amazon/device/ads/MRAIDPolicy;->MOPUB:Lcom/amazon/device/ads/MRAIDPolicy;");
                // Reading the static MOPUB field is the step being timed here.
                MRAIDPolicy policy = MRAIDPolicy.MOPUB;
                instance.stopMeasure("Lcom/amazon/device/ads/MRAIDPolicy;->MOPUB:Lcom/amazon/device/ads/MRAIDPolicy;");
                return policy;
            }
        });
    }
}
