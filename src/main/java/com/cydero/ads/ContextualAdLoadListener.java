package com.cydero.ads;

import com.cydero.ads.manager.enums.AdFailureReason;

/**
 * The caller's side of a contextual ad load: told once, with the placement name.
 */
public interface ContextualAdLoadListener {
    void onContextualAdReady(String placement);

    void onFailure(AdFailureReason failureReason, String placement);
}
