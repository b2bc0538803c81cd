/*
 * Checks the static banner path end to end. setBannerLayout adds a FrameLayout as the last child
 * of the activity's content view, at the given margins and size, invisible until an ad loads.
 * loadBanner fills it and posts messages to Unity; refreshes 60 seconds apart pick up keywords
 * from setNewKeywords. Taps, fading out and in, and hiding are also covered. Virtual time is
 * advanced with idleFor, and the UnityMessages rule captures each message in order.
 */
package com.cydero.ads.networks.mopub.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cydero.testing.BannerTesting;
import com.cydero.testing.UnityMessages;
import com.cydero.unity.CyderoUnityActivity;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BannerMopubMediatorTest {

    @Rule
    public final UnityMessages unity = new UnityMessages();

    @Before
    public void forgetBannerOfEarlierTests() throws Exception {
        // Banner state from an earlier test is cleared so each test places a fresh container.
        BannerTesting.forgetBanner();
    }

    private FrameLayout startGameAndPlaceBanner() {
        Activity activity = Robolectric.buildActivity(CyderoUnityActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idleFor(0);
        unity.clear();
        BannerMopubMediator.setBannerLayout(10, 20, 320, 50);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The container is taken to be the newest child of the content view, the one
        // setBannerLayout just added.
        return (FrameLayout) content.getChildAt(content.getChildCount() - 1);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bannerLoadsShowsRefreshesWithNewKeywordsTapsFadesAndHides() {
        FrameLayout container = startGameAndPlaceBanner();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        // Margins 10 and 20 and size 320x50 come straight from the layout call. The container is
        // INVISIBLE rather than GONE before any load.
        assertEquals(Arrays.asList(10, 20, 320, 50, View.INVISIBLE),
                Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height, container.getVisibility()));

        BannerMopubMediator.loadBanner("banner-unit", "level:3");
        idleFor(0);
        assertEquals(Arrays.asList(
                "AdsEventsListener HandleBannerWillAttemptLoad {\"customEvent\":\"com.mopub.mobileads.MoPubView\",\"extras\":\"{adUnitId=banner-unit, keywords=level:3}\"}",
                "AdsEventsListener HandleBannerAttemptSucceeded com.mopub.mobileads.MoPubView",
                "AdsEventsListener HandleBannerReady "), unity.all());
        // The container becomes visible once the ad is ready.
        assertEquals(View.VISIBLE, container.getVisibility());

        unity.clear();
        // New keywords are not loaded at once; they appear in the attempt made at the next
        // 60-second refresh.
        BannerMopubMediator.setNewKeywords("level:4");
        idleFor(60_000);
        assertEquals("AdsEventsListener HandleBannerWillAttemptLoad {\"customEvent\":\"com.mopub.mobileads.MoPubView\",\"extras\":\"{adUnitId=banner-unit, keywords=level:4}\"}",
                unity.all().get(0));

        unity.clear();
        // The MoPubView is the container's first child, and clicking it yields a
        // HandleBannerTapped message with an empty payload.
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("AdsEventsListener HandleBannerTapped "), unity.all());

        // After one idle second the faded-out container is GONE; fading back in restores VISIBLE
        // and full alpha 1.
        BannerMopubMediator.fadeOutBanner(0.5f);
        idleFor(1000);
        assertEquals(View.GONE, container.getVisibility());
        BannerMopubMediator.fadeInBanner(0.5f);
        idleFor(1000);
        assertEquals(Arrays.asList(View.VISIBLE, 1f), Arrays.asList(container.getVisibility(), container.getAlpha()));

        // Hiding sets GONE immediately without idling, and two minutes then pass with no messages,
        // so refreshes stop.
        BannerMopubMediator.hideBanner();
        assertEquals(View.GONE, container.getVisibility());
        unity.clear();
        idleFor(120_000);
        assertEquals(0, unity.all().size());
    }

    @Test
    public void bannerWithoutAdUnitFailsAndIsClearedAndFailedAttemptsReportTheirReason() {
        FrameLayout container = startGameAndPlaceBanner();

        // An empty ad unit fails with UNSPECIFIED and MISSING_AD_UNIT_ID. The container keeps
        // INVISIBLE and is left with no child view.
        BannerMopubMediator.loadBanner("", "level:3");
        idleFor(0);

        assertEquals(Arrays.asList(
                "AdsEventsListener HandleBannerFailed {\"reason\":\"UNSPECIFIED\",\"detail\":\"MISSING_AD_UNIT_ID\"}"), unity.all());
        assertEquals(Arrays.asList(View.INVISIBLE, 0), Arrays.asList(container.getVisibility(), container.getChildCount()));

        unity.clear();
        // A listener built directly on the container reports a failed attempt: NETWORK_TIMEOUT
        // arrives as HandleBannerAttemptFailed with reason NETWORK_ERROR.
        new BannerAdListener(container).onCustomEventBannerFailed(new MoPubView(container.getContext()), MoPubErrorCode.NETWORK_TIMEOUT);
        assertEquals(Arrays.asList(
                "AdsEventsListener HandleBannerAttemptFailed {\"reason\":\"NETWORK_ERROR\",\"detail\":\"NETWORK_TIMEOUT\"}"), unity.all());
    }
}
