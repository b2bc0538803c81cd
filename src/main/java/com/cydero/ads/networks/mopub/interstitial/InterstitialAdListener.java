/*
 * Bridges MoPub interstitial lifecycle callbacks to Unity. Each callback sends an event to the
 * AdsEventsListener game object through UnitySupport.invokeSendMessage. It names a fixed handler
 * method and passes an empty string, a custom event name, or a JSON payload built by
 * MopubMediator.createJsonString. Failed and dismissed interstitials are torn down here, so an
 * instance is not reused after either of those events. The two static helpers wrap MoPub calls in
 * a SafeDK gate: when the com.mopub SDK is disabled they return without touching the interstitial,
 * and otherwise they time the call between startMeasure and stopMeasure.
 */
package com.cydero.ads.networks.mopub.interstitial;

import com.mopub.mobileads.DefaultInterstitialAdListener;
import com.mopub.mobileads.InterstitialCustomEventAdListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.cydero.ads.networks.mopub.MopubMediator;
import com.cydero.unity.UnitySupport;

/**
 * One instance serves as both the standard listener and the custom-event listener of a single
 * interstitial, because InterstitialMopubMediator registers it for both roles.
 */
public class InterstitialAdListener extends DefaultInterstitialAdListener implements InterstitialCustomEventAdListener {

    /**
     * Every message goes to this Unity game object, and the handler names below must match its
     * method names, because Unity SendMessage dispatches by name.
     */
    private static final String unityManagingGameObjectName = "AdsEventsListener";

    /**
     * Each constant names one Unity-side handler, and these names must stay in step with the
     * methods on the receiving game object.
     */
    private static final String managingMethodNameInterstitialReady = "HandleInterstitialReady";
    private static final String managingMethodNameInterstitialLoadFailed = "HandleInterstitialLoadFailed";
    private static final String managingMethodNameInterstitialShown = "HandleInterstitialDidAppear";
    private static final String managingMethodNameInterstitialClicked = "HandleInterstitialTapped";
    private static final String managingMethodNameInterstitialFinished = "HandleInterstitialFinished";
    private static final String managingMethodNameInterstitialAttempted = "HandleInterstitialWillAttemptLoad";
    private static final String managingMethodNameInterstitialAttemptSucceeded = "HandleInterstitialAttemptSucceeded";
    private static final String managingMethodNameInterstitialAttemptFailed = "HandleInterstitialAttemptFailed";

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // Notify about interstitial finished loading
        UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInterstitialReady, "");
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // Return JSON string
        String json = MopubMediator.createJsonString(errorCode);

        // Destroy the interstitial that failed
        if (interstitial != null) {
            // The null check guards destroyInterstitial, which calls destroy() on its argument
            // without checking it first.
            InterstitialAdListener.destroyInterstitial(interstitial);
        }
        // Unity receives the JSON error payload even when no interstitial instance was passed.
        UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInterstitialLoadFailed, json);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInterstitialShown, "");
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        // Unsubscribe the listener to prevent dangling references and destroy the interstitial
        if (interstitial != null) {
            // The listener is cleared before destroy, so the destroyed instance keeps no reference
            // to this listener; when SafeDK reports com.mopub disabled, both helpers return early
            // and the instance is neither detached nor destroyed.
            InterstitialAdListener.setInterstitialAdListener(interstitial, null);
            InterstitialAdListener.destroyInterstitial(interstitial);
        }
        // The finished event is sent whether or not an instance was passed.
        UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInterstitialFinished, "");
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInterstitialClicked, "");
    }

    @Override
    public void onCustomEventInterstitialAttempted(MoPubInterstitial moPubInterstitial, String customEventName, String serverExtras) {
        // Return JSON string
        String json = MopubMediator.createJsonString(customEventName, serverExtras);
        // The attempted event carries both the custom event name and the server extras as one JSON
        // string.
        UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInterstitialAttempted, json);
    }

    @Override
    public void onCustomEventInterstitialAttemptSucceeded(MoPubInterstitial moPubInterstitial, String customEventName) {
        // Sends customEventName as the raw message rather than as JSON, so the Unity handler must
        // read it as plain text.
        UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInterstitialAttemptSucceeded, customEventName);
    }

    @Override
    public void onCustomEventInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // Return JSON string
        String json = MopubMediator.createJsonString(errorCode);
        // Unlike onInterstitialFailed, a failed custom event attempt reports the error but does
        // not destroy the interstitial.
        UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameInterstitialAttemptFailed, json);
    }

    /// This method destroys MoPubInterstitial through SafeDK
    static public void destroyInterstitial(MoPubInterstitial interstitial) {
        // The call is logged before the enabled check, so the log line appears even when destroy
        // is skipped.
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;->destroy()V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        // stopMeasure gets the same descriptor string as startMeasure, so the two calls refer to
        // one measurement that brackets only destroy().
        instance.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubInterstitial;->destroy()V");
        // Destroy it
        interstitial.destroy();
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;->destroy()V");
    }

    /// This method sets the listener of MoPubInterstitial through SafeDK
    static public void setInterstitialAdListener(MoPubInterstitial interstitial, MoPubInterstitial.InterstitialAdListener listener) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;->setInterstitialAdListener(Lcom/mopub/mobileads/MoPubInterstitial$InterstitialAdListener;)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/mobileads/MoPubInterstitial;->setInterstitialAdListener(Lcom/mopub/mobileads/MoPubInterstitial$InterstitialAdListener;)V");
        // A null listener, as passed from onInterstitialDismissed, detaches whatever listener the
        // interstitial held.
        interstitial.setInterstitialAdListener(listener);
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;->setInterstitialAdListener(Lcom/mopub/mobileads/MoPubInterstitial$InterstitialAdListener;)V");
    }
}
