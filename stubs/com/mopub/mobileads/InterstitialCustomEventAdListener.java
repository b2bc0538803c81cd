/*
 * Stand-in for MoPub's listener of the network attempts behind one interstitial load.
 */
package com.mopub.mobileads;

public interface InterstitialCustomEventAdListener {
    void onCustomEventInterstitialAttempted(MoPubInterstitial interstitial, String customEventName, String serverExtras);

    void onCustomEventInterstitialAttemptSucceeded(MoPubInterstitial interstitial, String customEventName);

    void onCustomEventInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
}
