/*
 * Robolectric tests of the contextual ad manager over Tapjoy. Each test resets the shared Tapjoy
 * state, registers a fresh manager for lifecycle callbacks and launches the game activity. It
 * records every callback into one list and compares the list with the expected sequence. The tests
 * cover load, show and dismiss with a second show refused in between, two placements shown in
 * turn, an empty name failing, and off-UI-thread calls yielding nothing.
 */
package com.cydero.ads.contextualAd.impls;

import static com.cydero.testing.TapjoyTesting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cydero.testing.ContextualAdRecorder;
import com.cydero.testing.TapjoyTesting;
import com.cydero.unity.CyderoUnityActivity;
import com.tapjoy.TJAdUnitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContextualAdManagerImplTest {

    /**
     * Shared by every recorder in a test; each entry is the recorder's label, the event words,
     * then the placement name.
     */
    private final List<String> calls = new ArrayList<>();
    private ContextualAdManagerImpl manager;
    private CyderoUnityActivity activity;

    @Before
    public void launchGameWithContextualAds() throws Exception {
        TapjoyTesting.resetShared();
        manager = new ContextualAdManagerImpl().init();
        // Registered before the activity is built, so the manager sees the game activity's
        // lifecycle from its creation.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(manager);
        activity = Robolectric.buildActivity(CyderoUnityActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
    }

    @Test
    public void contextualAdLoadsShowsOnceAtATimeAndIsDismissed() {
        manager.loadContextualAd(activity, "LevelEnd", new ContextualAdRecorder(calls, "caller"));
        idle();
        manager.showContextualAd(activity, "LevelEnd", new ContextualAdRecorder(calls, "caller"));
        ActivityController<TJAdUnitActivity> screen = TapjoyTesting.openContentScreen();
        // A second show while the content screen is open: no new activity may start, and the
        // "second" recorder must receive no callback at all.
        manager.showContextualAd(activity, "LevelEnd", new ContextualAdRecorder(calls, "second"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The dismissed entry is expected from closing the content screen through pause, stop and
        // destroy.
        screen.pause().stop().destroy();

        assertEquals(Arrays.asList(
                "caller ready LevelEnd",
                "caller showing LevelEnd",
                "caller dismissed LevelEnd"), calls);
    }

    @Test
    public void aSecondLoadedPlacementShowsAfterTheFirstIsDismissed() {
        manager.loadContextualAd(activity, "LevelEnd", new ContextualAdRecorder(calls, "caller"));
        manager.loadContextualAd(activity, "Pause", new ContextualAdRecorder(calls, "caller"));
        idle();
        manager.showContextualAd(activity, "LevelEnd", new ContextualAdRecorder(calls, "caller"));
        // The first screen is closed before the second show, so each placement shows and is
        // dismissed in turn.
        TapjoyTesting.openContentScreen().pause().stop().destroy();
        manager.showContextualAd(activity, "Pause", new ContextualAdRecorder(calls, "caller"));
        TapjoyTesting.openContentScreen().pause().stop().destroy();

        assertEquals(Arrays.asList(
                "caller ready LevelEnd",
                "caller ready Pause",
                "caller showing LevelEnd",
                "caller dismissed LevelEnd",
                "caller showing Pause",
                "caller dismissed Pause"), calls);
    }

    @Test
    public void failureReachesTheCallerAndCallsOffTheUiThreadAreDropped() throws Exception {
        // An empty placement name must fail with NO_AD_AVAILABLE; the trailing space in the
        // expected entry is the empty name.
        manager.loadContextualAd(activity, "", new ContextualAdRecorder(calls, "caller"));
        idle();
        assertEquals(Collections.singletonList("caller failure NO_AD_AVAILABLE "), calls);
        calls.clear();

        // Both calls run on a plain thread that has no looper, so the manager must ignore them and
        // record nothing, even after idling.
        Thread game = new Thread(new Runnable() {
            @Override
            public void run() {
                manager.loadContextualAd(activity, "LevelEnd", new ContextualAdRecorder(calls, "caller"));
                manager.showContextualAd(activity, "LevelEnd", new ContextualAdRecorder(calls, "caller"));
            }
        });
        game.start();
        game.join();
        idle();

        assertEquals(Collections.emptyList(), calls);
    }
}
