package com.cydero.ads.contextualAd.interfaces;

import com.cydero.ads.manager.enums.AdFailureReason;

/**
 * A provider's answers to a contextual ad show, with the placement name.
 */
public interface ContextualAdProviderShowListener {
    void onContextualAdDismissed(String placementName);

    void onContextualAdShowing(String placementName);

    void onFailure(AdFailureReason errorCode, String placementName);
}
