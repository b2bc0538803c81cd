package com.cydero.ads.contextualAd.interfaces;

import com.cydero.ads.manager.enums.AdFailureReason;

/**
 * A provider's answer to a contextual ad load, with the placement name.
 */
public interface ContextualAdProviderLoadListener {
    void onContextualAdReady(String placementName);

    void onFailure(AdFailureReason errorCode, String placementName);
}
