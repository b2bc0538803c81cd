/*
 * Checks how an interstitial load combines the bid keyword "amznslot_<slot>:interstitial" with the
 * game's keywords. Both are joined by a comma; the bid's keyword is sent alone when the game gives
 * an empty string. The game's keywords are sent alone when the slot is null or the Amazon package
 * is named in the safedk.disabled property. Each load idles the main looper, so the posted work
 * and its Unity messages appear before the asserts.
 */
package com.cydero.ads.networks.amazon.interstitial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cydero.testing.UnityMessages;
import com.cydero.unity.CyderoUnityActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AmazonInterstitialMopubMediatorTest {

    @Rule
    public final UnityMessages unity = new UnityMessages();

    @Before
    public void startGame() {
        Robolectric.buildActivity(CyderoUnityActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        unity.clear();
    }

    /**
     * localExtras is null because none of these tests sets interstitial extras.
     */
    private static String attempt(String keywords) {
        return "AdsEventsListener HandleInterstitialWillAttemptLoad {\"customEvent\":\"com.mopub.mobileads.MoPubInterstitial\","
                + "\"extras\":\"{adUnitId=interstitial-unit, keywords=" + keywords + ", localExtras=null}\"}";
    }

    private void load(String slotId, String keywords) {
        AmazonInterstitialMopubMediator.loadInterstitial("interstitial-unit", slotId, keywords);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialLoadsWithTheBidsKeywordsJoinedToTheGames() {
        load("interstitial-slot", "level:3");
        assertEquals(Arrays.asList(attempt("amznslot_interstitial-slot:interstitial,level:3"),
                "AdsEventsListener HandleInterstitialAttemptSucceeded com.mopub.mobileads.MoPubInterstitial",
                "AdsEventsListener HandleInterstitialReady "), unity.all());
    }

    @Test
    public void keywordsAreTheBidsAloneWhenTheGameGivesNoneAndTheGamesAloneWhenTheBidFails() {
        // Empty game keywords leave no trailing comma after the bid keyword.
        load("interstitial-slot", "");
        assertEquals(attempt("amznslot_interstitial-slot:interstitial"), unity.all().get(0));

        unity.clear();
        // A null slot id produces no bid keyword.
        load(null, "level:3");
        assertEquals(attempt("level:3"), unity.all().get(0));
    }

    @Test
    public void withAmazonDisabledTheInterstitialLoadsWithTheGamesKeywords() {
        System.setProperty("safedk.disabled", "com.amazon.device.ads");
        // The load and its idling both run while the property is set. Clearing it in finally still
        // happens if the load throws, so other tests never see it.
        try {
            load("interstitial-slot", "level:3");
        } finally {
            System.clearProperty("safedk.disabled");
        }
        assertEquals(attempt("level:3"), unity.all().get(0));
    }
}
