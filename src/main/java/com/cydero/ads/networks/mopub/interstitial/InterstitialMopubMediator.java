/*
 * Drives MoPub interstitials from Unity through static entry points. loadInterstitial builds a
 * fresh MoPubInterstitial on the UI thread, registers one InterstitialAdListener for both standard
 * and custom-event callbacks, applies keywords and starts loading. isInterstitialAvailable polls
 * readiness, and showInterstitial displays the ad on the UI thread. The current interstitial and
 * the Unity activity live in static fields shared across calls, so a new load replaces the
 * instance that later show and availability checks use. Every MoPub call goes through a SafeDK
 * wrapper that skips the call when the com.mopub SDK is disabled and otherwise times it with
 * StartTimeStats.
 */
package com.cydero.ads.networks.mopub.interstitial;

import android.app.Activity;

import com.mopub.mobileads.DefaultInterstitialAdListener;
import com.mopub.mobileads.InterstitialCustomEventAdListener;
import com.mopub.mobileads.MoPubInterstitial;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

//
// Interstitial Mopub Mediator.
//
public class InterstitialMopubMediator extends DefaultInterstitialAdListener {

    // Static fields for top level calls
    private static MoPubInterstitial moPubInterstitial;
    /**
     * loadInterstitial captures this activity and showInterstitial reuses it to reach the UI
     * thread, so showInterstitial needs a prior loadInterstitial call.
     */
    private static Activity unityActivity;

    /**
     * Loads request interstitial from Mopub:
     * 1. Creates interstitial request AdListener and MoPubInterstitial object(s);
     * 2. Submits keywords;
     * 3. Initiates interstitial loading.
     *
     * @param adUnitId Mopub AdUnit Id
     * @param keywords are Mopub keywords
     */
    public static void loadInterstitial(final String adUnitId, final String keywords) {
        // The activity is read once here on the calling thread, while the Runnable reads
        // UnityPlayer.currentActivity again when it creates the interstitial, so the two can
        // differ if the activity changed in between.
        unityActivity = UnityPlayer.currentActivity;
        // Creation and setup run later on the Android UI thread, so the static field is replaced
        // only when the Runnable runs, and an isInterstitialAvailable call made right after
        // loadInterstitial may still see the previous instance.
        unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Create and configure interstitial objects
                final InterstitialAdListener interstitialAdListener = createInterstitialAdListener();
                // Each load replaces the earlier instance, with null when the SDK is disabled; a
                // loaded one that was never shown is destroyed first.
                if (moPubInterstitial != null && isInterstitialReady(moPubInterstitial)) {
                    InterstitialAdListener.destroyInterstitial(moPubInterstitial);
                }
                moPubInterstitial = createMoPubInterstitial(UnityPlayer.currentActivity, adUnitId);

                // The same object is registered twice because it implements both listener
                // interfaces, so Unity gets the load, show and dismiss events as well as the
                // per-network attempt events; keywords are applied after this and before load() is
                // called.
                setInterstitialAdListener(moPubInterstitial, interstitialAdListener);
                setInterstitialCustomEventAdListener(moPubInterstitial, interstitialAdListener);

                // Submit targeting keywords
                setNewKeywords(keywords);

                // Load interstitial
                loadMoPubInterstitial(moPubInterstitial);
            }

            // Returns null instead of a listener when the MoPub SDK is disabled, and otherwise
            // times the constructor.
            private InterstitialAdListener createInterstitialAdListener() {
                Logger.d("MoPub|SafeDK: Call> Lcom/cydero/ads/networks/mopub/interstitial/InterstitialAdListener;-><init>()V");
                if (!DexBridge.isSDKEnabled(MOPUB_PACKAGE_NAME)) {
                    return null;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure(MOPUB_PACKAGE_NAME,
                        "Lcom/cydero/ads/networks/mopub/interstitial/InterstitialAdListener;-><init>()V");
                InterstitialAdListener listener = new InterstitialAdListener();
                instance.stopMeasure("Lcom/cydero/ads/networks/mopub/interstitial/InterstitialAdListener;-><init>()V");
                return listener;
            }

            // Builds the interstitial for the given activity and ad unit id, or returns null when
            // the SDK is disabled.
            private MoPubInterstitial createMoPubInterstitial(Activity activity, String adUnitId) {
                Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;-><init>(Landroid/app/Activity;Ljava/lang/String;)V");
                if (!DexBridge.isSDKEnabled(MOPUB_PACKAGE_NAME)) {
                    return null;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure(MOPUB_PACKAGE_NAME,
                        "Lcom/mopub/mobileads/MoPubInterstitial;-><init>(Landroid/app/Activity;Ljava/lang/String;)V");
                MoPubInterstitial interstitial = new MoPubInterstitial(activity, adUnitId);
                instance.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;-><init>(Landroid/app/Activity;Ljava/lang/String;)V");
                return interstitial;
            }

            // Nothing is returned here; the outcome of the load reaches Unity only through the
            // registered listener's callbacks.
            private void loadMoPubInterstitial(MoPubInterstitial moPubInterstitial) {
                Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;->load()V");
                if (!DexBridge.isSDKEnabled(MOPUB_PACKAGE_NAME)) {
                    return;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure(MOPUB_PACKAGE_NAME, "Lcom/mopub/mobileads/MoPubInterstitial;->load()V");
                moPubInterstitial.load();
                instance.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;->load()V");
            }

            // Attaches the standard lifecycle listener, skipping the call when the SDK is
            // disabled.
            private void setInterstitialAdListener(MoPubInterstitial moPubInterstitial, MoPubInterstitial.InterstitialAdListener listener) {
                Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;->setInterstitialAdListener(Lcom/mopub/mobileads/MoPubInterstitial$InterstitialAdListener;)V");
                if (!DexBridge.isSDKEnabled(MOPUB_PACKAGE_NAME)) {
                    return;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure(MOPUB_PACKAGE_NAME,
                        "Lcom/mopub/mobileads/MoPubInterstitial;->setInterstitialAdListener(Lcom/mopub/mobileads/MoPubInterstitial$InterstitialAdListener;)V");
                moPubInterstitial.setInterstitialAdListener(listener);
                instance.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;->setInterstitialAdListener(Lcom/mopub/mobileads/MoPubInterstitial$InterstitialAdListener;)V");
            }

            // Attaches the listener for per-network custom event attempts, skipping the call when
            // the SDK is disabled.
            private void setInterstitialCustomEventAdListener(MoPubInterstitial moPubInterstitial, InterstitialCustomEventAdListener listener) {
                Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;->setInterstitialCustomEventAdListener(Lcom/mopub/mobileads/InterstitialCustomEventAdListener;)V");
                if (!DexBridge.isSDKEnabled(MOPUB_PACKAGE_NAME)) {
                    return;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure(MOPUB_PACKAGE_NAME,
                        "Lcom/mopub/mobileads/MoPubInterstitial;->setInterstitialCustomEventAdListener(Lcom/mopub/mobileads/InterstitialCustomEventAdListener;)V");
                moPubInterstitial.setInterstitialCustomEventAdListener(listener);
                instance.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;->setInterstitialCustomEventAdListener(Lcom/mopub/mobileads/InterstitialCustomEventAdListener;)V");
            }
        });
    }

    /**
     * Checks if interstitial has been loaded and ready to show
     *
     * @return 'true' if ready, 'false' otherwise
     */
    public static boolean isInterstitialAvailable() {
        // The null check short-circuits, so isInterstitialReady, which dereferences its argument,
        // is never reached before a load has stored an instance.
        return moPubInterstitial != null
                && InterstitialMopubMediator.isInterstitialReady(moPubInterstitial);
    }

    /**
     * Updates keywords of the current interstitial.
     *
     * @param keywords are Mopub keywords
     */
    private static void setNewKeywords(String keywords) {
        // Runs inside the load Runnable after the new instance is stored, so the keywords apply to
        // that new instance rather than to the previous one.
        if (moPubInterstitial != null) {
            setInterstitialKeywords(moPubInterstitial, keywords);
        }
    }

    /**
     * Shows loaded interstitial.
     *
     */
    public static void showInterstitial() {
        // Posts to the activity captured by the last loadInterstitial and shows whichever instance
        // the static field holds when the Runnable runs.
        unityActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Show interstitial ad
                showMoPubInterstitial(moPubInterstitial);
            }

            // Returns false when the SDK is disabled and otherwise returns the result of show();
            // run() ignores this value, so Unity learns of display only through
            // onInterstitialShown.
            private boolean showMoPubInterstitial(MoPubInterstitial moPubInterstitial) {
                Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;->show()Z");
                if (!DexBridge.isSDKEnabled(MOPUB_PACKAGE_NAME)) {
                    return false;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure(MOPUB_PACKAGE_NAME, "Lcom/mopub/mobileads/MoPubInterstitial;->show()Z");
                boolean shown = moPubInterstitial.show();
                instance.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;->show()Z");
                return shown;
            }
        });
    }

    //// SAFEDK MOPUB CALL WRAPPERS ///
    //// Constants /////
    private static final String MOPUB_PACKAGE_NAME       = "com.mopub";

    // Class initialization, measured by SafeDK
    static {
        // The static initializer always logs that the class loaded, but times initStatics only
        // when com.mopub is enabled.
        Logger.d("MoPub|SafeDK: Execution> Lcom/cydero/ads/networks/mopub/interstitial/InterstitialMopubMediator;-><clinit>()V");
        if (DexBridge.isSDKEnabled(MOPUB_PACKAGE_NAME)) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure(MOPUB_PACKAGE_NAME,
                    "Lcom/cydero/ads/networks/mopub/interstitial/InterstitialMopubMediator;-><clinit>()V");
            initStatics();
            instance.stopMeasure("Lcom/cydero/ads/networks/mopub/interstitial/InterstitialMopubMediator;-><clinit>()V");
        }
    }

    /**
     * The method is empty, so the measured span in the static initializer covers only the call
     * itself.
     */
    static void initStatics() {}

    /// isInterstitialReady ///
    public static boolean isInterstitialReady(MoPubInterstitial interstitial) {
        // Reports false when the SDK is disabled, so isInterstitialAvailable treats a disabled SDK
        // the same as no ready ad.
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;->isReady()Z");
        if (!DexBridge.isSDKEnabled(MOPUB_PACKAGE_NAME)) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure(MOPUB_PACKAGE_NAME, "Lcom/mopub/mobileads/MoPubInterstitial;->isReady()Z");
        boolean ret = interstitial.isReady();
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;->isReady()Z");
        return ret;
    }

    /// setInterstitialKeywords ///
    public static void setInterstitialKeywords(MoPubInterstitial interstitial, String keywords) {
        // Passes the keywords unchanged to setKeywords and skips the call entirely when com.mopub
        // is disabled.
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;->setKeywords(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled(MOPUB_PACKAGE_NAME)) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure(MOPUB_PACKAGE_NAME, "Lcom/mopub/mobileads/MoPubInterstitial;->setKeywords(Ljava/lang/String;)V");
        interstitial.setKeywords(keywords);
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;->setKeywords(Ljava/lang/String;)V");
    }
}
