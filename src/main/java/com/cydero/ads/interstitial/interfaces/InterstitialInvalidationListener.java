package com.cydero.ads.interstitial.interfaces;

public interface InterstitialInvalidationListener {
    /**
     * The interstitial that the mediator held can no longer be shown.
     */
    void onInterstitialInvalidated(InterstitialAdMediator mediator);
}
