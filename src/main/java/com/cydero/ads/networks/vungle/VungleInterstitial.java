/*
 * Wraps a Vungle interstitial provider and mirrors its callbacks as analytics events tagged with
 * the provider's network and INTERSTITIAL type. Each overridden callback calls the superclass
 * first, so the provider's own handling runs before the event is posted.
 */
package com.cydero.ads.networks.vungle;

import android.app.Activity;

import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.utils.analytics.AdEventManager;
import com.cydero.ads.utils.logging.enums.AdMediator;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.utils.logging.enums.AdType;
import com.cydero.ads.utils.logging.enums.EventType;

public class VungleInterstitial extends VungleInterstitialProvider {
    public VungleInterstitial(Activity activity) {
        super(activity);
        // Posted once per instance, with AdType.NONE because it reports the network rather than an
        // ad.
        postConfiguredEvent(getAdNetwork());
    }

    private void postConfiguredEvent(AdNetwork network) {
        AdEventManager.postEvent(EventType.AD_NETWORK_CONFIGURED, AdFailureReason.NONE,
                network, AdType.NONE, AdMediator.None);
    }

    @Override
    public void onAdEnd(boolean wasSuccessfulView) {
        super.onAdEnd(wasSuccessfulView);
        postEvent(EventType.AD_DISMISSED, AdFailureReason.NONE);
    }

    /**
     * Posts AD_LOAD_SUCCEEDED when an ad becomes playable.
     */
    @Override
    public void onAdPlayableChanged(boolean isAdPlayable) {
        super.onAdPlayableChanged(isAdPlayable);
        // A change to not playable posts nothing.
        if (isAdPlayable) {
            postEvent(EventType.AD_LOAD_SUCCEEDED, AdFailureReason.NONE);
        }
    }

    @Override
    public void onAdStart() {
        super.onAdStart();
        // Request, load success and display are posted together in this order, so every started ad
        // yields the full sequence in the event stream.
        postEvent(EventType.AD_LOAD_REQUESTED, AdFailureReason.NONE);
        postEvent(EventType.AD_LOAD_SUCCEEDED, AdFailureReason.NONE);
        postEvent(EventType.AD_DISPLAYED, AdFailureReason.NONE);
    }

    @Override
    public void onAdUnavailable(String reason) {
        super.onAdUnavailable(reason);
        postEvent(EventType.AD_LOAD_FAILED, AdFailureReason.NO_AD_AVAILABLE);
    }

    @Override
    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
        super.onVideoView(isCompletedView, watchedMillis, videoDurationMillis);
        // Posted for every view, completed or not; the watched and duration values are not
        // forwarded.
        postEvent(EventType.AD_IMPRESSION, AdFailureReason.NONE);
    }

    protected void postEvent(EventType eventType, AdFailureReason reason) {
        AdEventManager.postEvent(eventType, reason,
                getAdNetwork(), AdType.INTERSTITIAL, AdMediator.None);
    }
}
