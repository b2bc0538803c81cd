/*
 * Checks that the Tapjoy contextual-ad mediator, built from the shared Tapjoy provider and the
 * config read from resources, reports to its listeners in the right order. A show before any load
 * fails, a load readies the placement once the looper is drained, and a show after that reports
 * showing and then dismissal when the content screen is destroyed. Each call gets its own
 * recorder, all sharing one list and the tag "caller".
 */
package com.cydero.ads.networks.tapjoy;

import static com.cydero.testing.TapjoyTesting.idle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cydero.ads.contextualAd.interfaces.ContextualAdMediator;
import com.cydero.ads.networks.Providers;
import com.cydero.testing.ContextualAdRecorder;
import com.cydero.testing.TapjoyTesting;
import com.cydero.unity.CyderoUnityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TapjoyMediatorTest {

    private final List<String> calls = new ArrayList<>();

    @Test
    public void loadAndShowGoThroughTheTapjoyProvider() throws Exception {
        // Clears the static Tapjoy provider state so this test connects from scratch.
        TapjoyTesting.resetShared();
        CyderoUnityActivity activity = Robolectric.buildActivity(CyderoUnityActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ContextualAdMediator mediator = new TapjoyMediator(Providers.getInstance().getTapjoy(activity), TapjoyConfig.fromResources(activity));

        // Nothing has been loaded yet, so this call gives the first expected line, a NO_AD_READY
        // failure.
        mediator.showContextualAd(activity, "Pause", new ContextualAdRecorder(calls, "caller"));
        mediator.loadContextualAd(activity, "Pause", new ContextualAdRecorder(calls, "caller"));
        // The ready callback arrives only once the looper has run the load.
        idle();
        mediator.showContextualAd(activity, "Pause", new ContextualAdRecorder(calls, "caller"));
        TapjoyTesting.openContentScreen().pause().stop().destroy();

        assertEquals(Arrays.asList(
                "caller failure NO_AD_READY Pause",
                "caller ready Pause",
                "caller showing Pause",
                "caller dismissed Pause"), calls);
    }
}
