/*
 * Tests the static Tapjoy offerwall bridge through the lines it prints for Unity. Before each test
 * the static placement is cleared, a fresh activity is started and idled, and the captured lines
 * are emptied. The first test follows load, show, click and close. The second checks the failure
 * JSON for an empty placement name, then calls the ad listener directly for a success with no
 * content and for a failure with null arguments.
 */
package com.cydero.ads.networks.tapjoy.offerwall;

import static com.cydero.testing.TapjoyTesting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.cydero.testing.TapjoyTesting;
import com.cydero.testing.UnityMessages;
import com.cydero.unity.CyderoUnityActivity;
import com.tapjoy.TJAdUnitActivity;
import com.tapjoy.TJPlacement;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OfferwallTapjoyMediatorTest {

    @Rule
    public final UnityMessages unity = new UnityMessages();

    private CyderoUnityActivity activity;

    @Before
    public void launchGame() {
        // The placement is a static field, so clearing it makes availability start false whatever
        // an earlier test loaded.
        OfferwallTapjoyMediator.offerWallPlacement = null;
        activity = Robolectric.buildActivity(CyderoUnityActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        unity.clear();
    }

    @Test
    public void offerwallLoadsShowsIsTappedAndFinishes() {
        assertFalse(OfferwallTapjoyMediator.isOfferwallAvailable());
        OfferwallTapjoyMediator.loadOfferWall("Offerwall");
        idle();
        // Availability turns true only after the idle lets the placement request complete.
        assertTrue(OfferwallTapjoyMediator.isOfferwallAvailable());

        OfferwallTapjoyMediator.showOfferWall();
        // Showing only requests a start; openContentScreen builds TJAdUnitActivity from that
        // intent and idles.
        ActivityController<TJAdUnitActivity> screen = TapjoyTesting.openContentScreen();
        ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Tearing down the content screen is what produces the Finished message.
        screen.pause().stop().destroy();

        assertEquals(Arrays.asList(
                "AdsEventsListener HandleOfferWallReady ",
                "AdsEventsListener HandleOfferWallShown ",
                "AdsEventsListener HandleOfferWallTapped ",
                "AdsEventsListener HandleOfferWallFinished "), unity.all());
    }

    @Test
    public void failedRequestAndRequestWithoutContentSendTheFailureJson() {
        // With an empty name the load fails without any placement request, reporting NETWORK_ERROR
        // with the detail "No placement name".
        OfferwallTapjoyMediator.loadOfferWall("");
        idle();
        assertEquals(Collections.singletonList(
                "AdsEventsListener HandleOfferwallLoadFailed {\"reason\":\"NETWORK_ERROR\",\"detail\":\"No placement name\"}"),
                unity.all());
        assertFalse(OfferwallTapjoyMediator.isOfferwallAvailable());
        unity.clear();

        // Calling the listener directly covers outcomes a real request cannot be made to produce
        // here.
        OfferwallAdListener listener = new OfferwallAdListener();
        // The new placement has no content, so this success is reported as a NO_FILL load failure.
        listener.onRequestSuccess(new TJPlacement(activity, "Offerwall", listener));
        // With a null placement and a null error, the failure is reported as UNSPECIFIED with an
        // empty detail.
        listener.onRequestFailure(null, null);

        assertEquals(Arrays.asList(
                "AdsEventsListener HandleOfferwallLoadFailed {\"reason\":\"NO_FILL\",\"detail\":\"No content available on load success\"}",
                "AdsEventsListener HandleOfferwallLoadFailed {\"reason\":\"UNSPECIFIED\",\"detail\":\"\"}"), unity.all());
    }
}
