/*
 * Drives the static MoPub interstitial bridge under Robolectric and checks the lines it prints for
 * Unity, read through the UnityMessages rule. Each test starts the game activity, drains the main
 * looper and clears the captured lines, so each expected list begins with the interstitial call
 * itself. The success path loads, shows, builds the ad screen from the intent the show asked for,
 * clicks its first content view and tears it down. The failure path loads with no ad unit. Both
 * paths then check that no interstitial is reported available.
 */
package com.cydero.ads.networks.mopub.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cydero.testing.UnityMessages;
import com.cydero.unity.CyderoUnityActivity;
import com.mopub.mobileads.MoPubActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InterstitialMopubMediatorTest {

    @Rule
    public final UnityMessages unity = new UnityMessages();

    /**
     * setup() takes the activity through create, start and resume. The idle and clear that follow
     * drop whatever start-up printed, so it cannot show up in a test's expected message list.
     */
    private Activity startGame() {
        Activity game = Robolectric.buildActivity(CyderoUnityActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle();
        unity.clear();
        return game;
    }

    /**
     * Runs every task queued on Robolectric's paused main looper. Load callbacks that are posted
     * there run only when this is called.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialLoadsShowsIsTappedAndFinishes() {
        Activity game = startGame();

        InterstitialMopubMediator.loadInterstitial("inter-unit", "level:3");
        // The idle has to come before the availability check, because the load result arrives
        // through the looper.
        idle();
        assertTrue(InterstitialMopubMediator.isInterstitialAvailable());

        InterstitialMopubMediator.showInterstitial();
        // Under Robolectric the show only records a start request on the game activity. The test
        // reads that intent and builds MoPubActivity from it itself.
        Intent adScreen = shadowOf(game).getNextStartedActivity();
        ActivityController<MoPubActivity> ad = Robolectric.buildActivity(MoPubActivity.class, adScreen).setup();
        ((android.view.ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Finishing and then stopping and destroying the screen produces the Finished message,
        // which comes after Tapped in the expected order.
        ad.get().finish();
        ad.pause().stop().destroy();

        // The extras JSON carries the ad unit and keywords exactly as passed, with localExtras
        // printed as null. Messages that have no payload end in a single trailing space.
        assertEquals(Arrays.asList(
                "AdsEventsListener HandleInterstitialWillAttemptLoad {\"customEvent\":\"com.mopub.mobileads.MoPubInterstitial\",\"extras\":\"{adUnitId=inter-unit, keywords=level:3, localExtras=null}\"}",
                "AdsEventsListener HandleInterstitialAttemptSucceeded com.mopub.mobileads.MoPubInterstitial",
                "AdsEventsListener HandleInterstitialReady ",
                "AdsEventsListener HandleInterstitialDidAppear ",
                "AdsEventsListener HandleInterstitialTapped ",
                "AdsEventsListener HandleInterstitialFinished "), unity.all());
        // After the shown ad finishes, it counts as used, so availability is false again.
        assertFalse(InterstitialMopubMediator.isInterstitialAvailable());
    }

    @Test
    public void interstitialWithoutAdUnitFailsAndIsNotAvailable() {
        startGame();

        InterstitialMopubMediator.loadInterstitial(null, "level:3");
        idle();

        // The only line is the failure JSON, with no will-attempt-load before it, so a missing ad
        // unit is rejected before any load is tried.
        assertEquals(Arrays.asList(
                "AdsEventsListener HandleInterstitialLoadFailed {\"reason\":\"UNSPECIFIED\",\"detail\":\"MISSING_AD_UNIT_ID\"}"), unity.all());
        assertFalse(InterstitialMopubMediator.isInterstitialAvailable());
    }
}
