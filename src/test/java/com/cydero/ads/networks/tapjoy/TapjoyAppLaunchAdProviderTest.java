/*
 * Tests the Tapjoy app-launch ad provider through two channels at once, its show listener and the
 * analytics event stream, both writing into one list so their relative order is checked. Before
 * each test the shared Tapjoy statics are reset, a fresh game activity is built and the event
 * listener is registered; after each test it is unregistered. One test follows init, connect,
 * load, show and dismiss. The other shows a failure before init and another after the single
 * loaded ad has been used.
 */
package com.cydero.ads.networks.tapjoy;

import static com.cydero.testing.TapjoyTesting.idle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cydero.ads.LaunchAdShowListener;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.utils.analytics.AdEvent;
import com.cydero.ads.utils.analytics.AdEventListener;
import com.cydero.ads.utils.analytics.AdEventManager;
import com.cydero.testing.TapjoyTesting;
import com.cydero.unity.CyderoUnityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TapjoyAppLaunchAdProviderTest {

    /**
     * Both anonymous listeners append to this list, so it holds one interleaved record of
     * analytics events and listener callbacks.
     */
    private final List<String> calls = new ArrayList<>();
    private final AdEventListener events = new AdEventListener() {
        @Override
        public void onReceiveEvent(AdEvent event) {
            // Builds one line from five fields separated by spaces, for example "AD_LOAD_REQUESTED
            // NONE Tapjoy APP_LAUNCH None".
            calls.add(event.eventType + " " + event.failureReason + " " + event.network + " " + event.adType + " " + event.mediator);
        }
    };
    private final LaunchAdShowListener listener = new LaunchAdShowListener() {
        @Override
        public void onLaunchAdFailure(AdFailureReason failureReason) {
            calls.add("failure " + failureReason);
        }

        @Override
        public void onLaunchAdShowing() {
            calls.add("showing");
        }

        @Override
        public void onLaunchAdDismissed() {
            calls.add("dismissed");
        }
    };
    private CyderoUnityActivity activity;

    @Before
    public void launchGame() throws Exception {
        // Runs before the activity is built, so this test does not reuse a provider or connect
        // listeners that an earlier test left in static fields.
        TapjoyTesting.resetShared();
        activity = Robolectric.buildActivity(CyderoUnityActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The listener is registered only after setup, so events sent while the activity starts
        // are not recorded.
        AdEventManager.registerListener(events);
    }

    @After
    public void unregister() {
        // Registration goes through a static call, so without this step the listener would keep
        // collecting events during later tests.
        AdEventManager.unregisterListener(events);
    }

    @Test
    public void launchAdLoadsOnceTapjoyConnectsThenShowsAndIsDismissed() {
        TapjoyAppLaunchAdProvider.getInstance(activity).init(activity);
        // Idling lets the Tapjoy connect and the load that follows it finish, giving the REQUESTED
        // and SUCCEEDED events before the show.
        idle();
        TapjoyAppLaunchAdProvider.getInstance(activity).showOnAppLaunchAd(listener);
        // Destroying the content screen is what produces the listener's dismissed callback and the
        // AD_DISMISSED event.
        TapjoyTesting.openContentScreen().pause().stop().destroy();

        // Each listener callback comes just before its matching analytics event: "showing" before
        // AD_DISPLAYED, "dismissed" before AD_DISMISSED.
        assertEquals(Arrays.asList(
                "AD_LOAD_REQUESTED NONE Tapjoy APP_LAUNCH None",
                "AD_LOAD_SUCCEEDED NONE Tapjoy APP_LAUNCH None",
                "showing",
                "AD_DISPLAYED NONE Tapjoy APP_LAUNCH None",
                "dismissed",
                "AD_DISMISSED NONE Tapjoy APP_LAUNCH None"), calls);
    }

    @Test
    public void showBeforeTheLoadOrAfterTheAdWasShownFails() {
        TapjoyAppLaunchAdProvider provider = TapjoyAppLaunchAdProvider.getInstance(activity);
        provider.showOnAppLaunchAd(listener);
        // Before init the provider fails at once with SYSTEM_UNINITIALIZED.
        assertEquals(Arrays.asList("failure SYSTEM_UNINITIALIZED"), calls);
        provider.init(activity);
        idle();
        provider.showOnAppLaunchAd(listener);
        TapjoyTesting.openContentScreen().pause().stop().destroy();
        // The list is cleared so the last assertion sees only the outcome of the second show.
        calls.clear();

        provider.showOnAppLaunchAd(listener);

        // The one ad that was loaded has already been shown, and no new load was requested, so the
        // show fails with NO_AD_READY.
        assertEquals(Arrays.asList("failure NO_AD_READY"), calls);
    }
}
