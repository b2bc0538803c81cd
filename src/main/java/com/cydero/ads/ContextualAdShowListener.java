package com.cydero.ads;

import com.cydero.ads.manager.enums.AdFailureReason;

/**
 * The caller's side of a contextual ad show: showing then dismissed, or a failure.
 */
public interface ContextualAdShowListener {
    void onContextualAdDismissed(String placement);

    void onFailure(AdFailureReason failureReason, String placement);

    void onContextualAdShowing(String placement);
}
