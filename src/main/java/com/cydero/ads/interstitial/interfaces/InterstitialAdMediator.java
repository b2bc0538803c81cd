/*
 * Contract for one ad network's interstitials: load and show with separate listeners, and report
 * when a held interstitial becomes unusable.
 */
package com.cydero.ads.interstitial.interfaces;

import android.app.Activity;

import com.cydero.ads.utils.logging.enums.AdNetwork;

/**
 * Loads and shows interstitials from one ad network.
 */
public interface InterstitialAdMediator {
    void loadInterstitialAd(Activity activity, InterstitialProviderLoadListener listener);

    void showInterstitialAd(Activity activity, InterstitialProviderShowListener listener);

    void invalidateInterstitial();

    /**
     * The listener's onInterstitialInvalidated receives this mediator when its interstitial can no
     * longer be shown.
     */
    void registerInterstitialInvalidationListener(InterstitialInvalidationListener listener);

    AdNetwork network();
}
