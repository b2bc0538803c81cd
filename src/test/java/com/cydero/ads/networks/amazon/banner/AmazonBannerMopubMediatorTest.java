/*
 * Checks the banner path in which an Amazon bid becomes a keyword placed before the game's own
 * keywords. For example, slot "banner-slot" at 960x150 with game keywords "level:3" gives
 * "amznslot_banner-slot:960x150,level:3". Messages bound for Unity are captured in order by the
 * UnityMessages rule. The main looper is advanced in virtual time to fire refreshes.
 */
package com.cydero.ads.networks.amazon.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cydero.testing.BannerTesting;
import com.cydero.testing.UnityMessages;
import com.cydero.unity.CyderoUnityActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AmazonBannerMopubMediatorTest {

    @Rule
    public final UnityMessages unity = new UnityMessages();

    @Before
    public void startGameAndPlaceBanner() throws Exception {
        // Clears banner state left by an earlier test before a new activity is built.
        BannerTesting.forgetBanner();
        Robolectric.buildActivity(CyderoUnityActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        idleFor(0);
        // The last two arguments, 960 and 150, are the size that appears in the bid keyword as
        // "960x150".
        AmazonBannerMopubMediator.setBannerLayout(0, 100, 320, 50, 960, 150);
        idleFor(0);
        // Drops messages from startup and layout, so each test sees only the messages it causes.
        unity.clear();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The expected will-attempt message, whose extras carry the ad unit and the final joined
     * keyword string.
     */
    private static String attempt(String keywords) {
        return "AdsEventsListener HandleBannerWillAttemptLoad {\"customEvent\":\"com.mopub.mobileads.MoPubView\","
                + "\"extras\":\"{adUnitId=banner-unit, keywords=" + keywords + "}\"}";
    }

    @Test
    public void bannerLoadsAndRefreshesWithTheBidsKeywordsJoinedToTheGamesAndHides() {
        AmazonBannerMopubMediator.loadBanner("banner-unit", "banner-slot", "level:3");
        idleFor(0);
        assertEquals(Arrays.asList(attempt("amznslot_banner-slot:960x150,level:3"),
                "AdsEventsListener HandleBannerAttemptSucceeded com.mopub.mobileads.MoPubView",
                "AdsEventsListener HandleBannerReady "), unity.all());

        unity.clear();
        // The new slot and keywords take effect on the next refresh, which the test reaches by
        // advancing 60 seconds.
        AmazonBannerMopubMediator.refreshBanner("banner-slot-2", "level:4");
        idleFor(60_000);
        assertEquals(attempt("amznslot_banner-slot-2:960x150,level:4"), unity.all().get(0));

        // After hiding, two minutes of idling produce no messages, so no further refresh happens.
        AmazonBannerMopubMediator.hideBanner();
        idleFor(0);
        unity.clear();
        idleFor(120_000);
        assertEquals(Collections.emptyList(), unity.all());
    }

    @Test
    public void withAmazonDisabledTheBannerLoadsAndRefreshesWithTheGamesKeywords() {
        // With this property naming the Amazon ads package, only the game's keywords are sent. The
        // property is cleared in finally so later tests do not inherit it.
        System.setProperty("safedk.disabled", "com.amazon.device.ads");
        try {
            AmazonBannerMopubMediator.loadBanner("banner-unit", "banner-slot", "level:3");
            idleFor(0);
            assertEquals(attempt("level:3"), unity.all().get(0));

            unity.clear();
            AmazonBannerMopubMediator.refreshBanner("banner-slot", "level:4");
            idleFor(60_000);
            assertEquals(attempt("level:4"), unity.all().get(0));
        } finally {
            System.clearProperty("safedk.disabled");
        }
    }

    @Test
    public void failedBidLoadsTheBannerWithTheGamesKeywordsAlone() {
        // An empty slot id yields no bid keyword, so only "level:3" is sent.
        AmazonBannerMopubMediator.loadBanner("banner-unit", "", "level:3");
        idleFor(0);
        assertEquals(attempt("level:3"), unity.all().get(0));
    }
}
