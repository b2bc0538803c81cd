/*
 * Calls every callback of the three no-op listeners, including null reasons and null placements;
 * nothing is asserted, so the test passes as long as no call throws.
 */
package com.cydero.ads.noop;

import com.cydero.ads.manager.enums.AdFailureReason;

import org.junit.Test;

public class NoOpListenersTest {

    @Test
    public void noOpListenersAcceptEveryCallback() {
        NoOpContextualAdLoadListener load = new NoOpContextualAdLoadListener();
        load.onContextualAdReady("LevelEnd");
        load.onFailure(AdFailureReason.NO_FILL, null);

        NoOpContextualAdShowListener show = new NoOpContextualAdShowListener();
        show.onContextualAdShowing("LevelEnd");
        show.onContextualAdDismissed("LevelEnd");
        show.onFailure(null, "LevelEnd");

        NoOpLaunchAdShowListener launch = new NoOpLaunchAdShowListener();
        launch.onLaunchAdShowing();
        launch.onLaunchAdDismissed();
        launch.onLaunchAdFailure(AdFailureReason.NO_AD_READY);
    }
}
