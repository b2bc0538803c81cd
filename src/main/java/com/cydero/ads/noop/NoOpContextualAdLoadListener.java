/*
 * Implements ContextualAdLoadListener with empty bodies, so ready and failure notifications are
 * accepted and ignored.
 */
package com.cydero.ads.noop;

import com.cydero.ads.ContextualAdLoadListener;
import com.cydero.ads.manager.enums.AdFailureReason;

public class NoOpContextualAdLoadListener implements ContextualAdLoadListener {

    @Override
    public void onContextualAdReady(final String placement) {
    }

    /**
     * Failure reason and placement are discarded unread.
     */
    @Override
    public void onFailure(final AdFailureReason failureReason, final String placement) {
    }

}
