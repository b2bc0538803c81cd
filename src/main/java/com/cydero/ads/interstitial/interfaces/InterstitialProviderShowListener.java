/*
 * A mediator's answers to an interstitial show: shown, dismissed, or a show failure with a reason.
 */
package com.cydero.ads.interstitial.interfaces;

import com.cydero.ads.manager.enums.AdFailureReason;

public interface InterstitialProviderShowListener {
    void onInterstitialShown();

    void onInterstitialDismissed();

    void onInterstitialShowFailure(AdFailureReason reason);
}
