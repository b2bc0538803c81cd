package com.cydero.ads;

import com.cydero.ads.manager.enums.AdFailureReason;

/**
 * The caller's side of showing the app-launch ad: showing then dismissed, or a failure.
 */
public interface LaunchAdShowListener {
    void onLaunchAdFailure(AdFailureReason failureReason);

    void onLaunchAdShowing();

    void onLaunchAdDismissed();
}
