/*
 * Implements ContextualAdShowListener with empty bodies, so dismissed, failure and showing
 * callbacks for any placement have no effect.
 */
package com.cydero.ads.noop;

import com.cydero.ads.ContextualAdShowListener;
import com.cydero.ads.manager.enums.AdFailureReason;

public class NoOpContextualAdShowListener implements ContextualAdShowListener {

    @Override
    public void onContextualAdDismissed(final String placement) {
    }

    /**
     * The failure reason is ignored and nothing is recorded.
     */
    @Override
    public void onFailure(final AdFailureReason failureReason, final String placement) {
    }

    @Override
    public void onContextualAdShowing(final String placement) {
    }

}
