/*
 * Implements LaunchAdShowListener with empty bodies, so launch ad failure, showing and dismissal
 * callbacks do nothing.
 */
package com.cydero.ads.noop;

import com.cydero.ads.LaunchAdShowListener;
import com.cydero.ads.manager.enums.AdFailureReason;

public class NoOpLaunchAdShowListener implements LaunchAdShowListener {

    /**
     * The failure reason is dropped unread.
     */
    @Override
    public void onLaunchAdFailure(final AdFailureReason failureReason) {
    }

    @Override
    public void onLaunchAdShowing() {
    }

    @Override
    public void onLaunchAdDismissed() {
    }

}
