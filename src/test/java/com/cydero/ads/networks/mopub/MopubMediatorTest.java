/*
 * Drives MopubMediator inside a Robolectric game activity and records, in one ordered list, the
 * provider listener callbacks and the analytics events the mediator posts. Each test calls
 * startMediator first. It builds the activity and creates the mediator from a config and the
 * shared keyword store. It then registers the mediator for activity lifecycle callbacks and
 * registers the event listener, which @After removes. Interstitial tests open MoPubActivity from
 * the intent the show started, and drive pause and resume by hand to control lifecycle order.
 * Banner tests use a recording listener that keeps the created view and AdBanner for later clicks
 * and destroy.
 */
package com.cydero.ads.networks.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cydero.ads.Ads;
import com.cydero.ads.banner.interfaces.AdBanner;
import com.cydero.ads.banner.interfaces.BannerProviderListener;
import com.cydero.ads.interstitial.interfaces.InterstitialAdMediator;
import com.cydero.ads.interstitial.interfaces.InterstitialInvalidationListener;
import com.cydero.ads.interstitial.interfaces.InterstitialProviderLoadListener;
import com.cydero.ads.interstitial.interfaces.InterstitialProviderShowListener;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.utils.analytics.AdEvent;
import com.cydero.ads.utils.analytics.AdEventListener;
import com.cydero.ads.utils.analytics.AdEventManager;
import com.cydero.unity.CyderoUnityActivity;
import com.mopub.common.MoPub;
import com.mopub.mobileads.InterstitialCustomEventAdListener;
import com.mopub.mobileads.MoPubActivity;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import org.junit.After;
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
public class MopubMediatorTest {

    /** What the listeners heard, in order: provider calls by name, ad events as "TYPE EVENT NETWORK REASON". */
    private final List<String> heard = new ArrayList<>();
    /**
     * Gives lines such as "BANNER AD_CLICKED MoPub NONE". A load request is posted before any
     * network is attempted, so its network prints as None.
     */
    private final AdEventListener events = new AdEventListener() {
        @Override
        public void onReceiveEvent(AdEvent event) {
            heard.add(event.adType + " " + event.eventType + " " + event.network + " " + event.failureReason);
        }
    };
    /**
     * Records load results; a failure keeps its reason, for example "load failed UNSPECIFIED".
     */
    private final InterstitialProviderLoadListener loadListener = new InterstitialProviderLoadListener() {
        @Override
        public void onInterstitialReady() {
            heard.add("ready");
        }

        @Override
        public void onInterstitialLoadFailure(AdFailureReason reason) {
            heard.add("load failed " + reason);
        }
    };
    /**
     * Records show results; a failure keeps its reason, for example "show failed NO_FILL".
     */
    private final InterstitialProviderShowListener showListener = new InterstitialProviderShowListener() {
        @Override
        public void onInterstitialShown() {
            heard.add("shown");
        }

        @Override
        public void onInterstitialDismissed() {
            heard.add("dismissed");
        }

        @Override
        public void onInterstitialShowFailure(AdFailureReason reason) {
            heard.add("show failed " + reason);
        }
    };

    /**
     * Both are null until startMediator sets them.
     */
    private ActivityController<CyderoUnityActivity> game;
    private MopubMediator mediator;

    private MopubMediator startMediator(String interstitialId, String bannerId) {
        game = Robolectric.buildActivity(CyderoUnityActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // The keyword store is the shared one from Ads, so the later setString calls in the
        // location test reach this mediator. The lifecycle registration on the next line lets the
        // mediator see the game and ad screen pause and resume, which the dismissal tests rely on.
        mediator = new MopubMediator(new MopubConfig(interstitialId, bannerId), Ads.getKeywordStore());
        ((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(mediator);
        AdEventManager.registerListener(events);
        return mediator;
    }

    @After
    public void stopListening() {
        AdEventManager.unregisterListener(events);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the loaded interstitial and opens its ad screen as Android would. */
    private ActivityController<MoPubActivity> showAdScreen() {
        mediator.showInterstitialAd(game.get(), showListener);
        // Robolectric records the started activity instead of launching it; this takes that intent
        // so the ad screen can be built from it.
        Intent adScreen = shadowOf(game.get()).getNextStartedActivity();
        // The game is paused before the ad screen is set up, the order Android uses when a new
        // activity comes to the front.
        game.pause();
        return Robolectric.buildActivity(MoPubActivity.class, adScreen).setup();
    }

    @Test
    public void interstitialLoadsAndShowsThroughProviderListenersAndEveryEventIsPosted() {
        startMediator("inter-unit", "banner-unit");

        mediator.loadInterstitialAd(game.get(), loadListener);
        idle();
        // The ad screen is closed in the order finish, pause, game resume, then stop and destroy;
        // "dismissed" is expected exactly once across these steps.
        ActivityController<MoPubActivity> ad = showAdScreen();
        ad.get().finish();
        ad.pause();
        game.resume();
        ad.stop().destroy();

        // "ready" reaches the load listener before AD_ATTEMPTED is posted, and the load request
        // carries network None because no attempt has started yet.
        assertEquals(Arrays.asList(
                "INTERSTITIAL AD_LOAD_REQUESTED None NONE",
                "ready",
                "INTERSTITIAL AD_ATTEMPTED MoPub NONE",
                "INTERSTITIAL AD_LOAD_SUCCEEDED MoPub NONE",
                "shown",
                "INTERSTITIAL AD_DISPLAYED MoPub NONE",
                "dismissed",
                "INTERSTITIAL AD_DISMISSED MoPub NONE"), heard);
    }

    @Test
    public void adScreenLeavingTheFrontWithoutDismissalReportsOneDismissal() {
        startMediator("inter-unit", "banner-unit");
        mediator.loadInterstitialAd(game.get(), loadListener);
        idle();
        showAdScreen();
        heard.clear();

        // Resuming the game, then pausing and resuming it again, without closing the ad screen
        // gives one dismissal, not two.
        game.resume();
        game.pause().resume();

        assertEquals(Arrays.asList("dismissed"), heard);
    }

    @Test
    public void extrasSetBeforeALoadReachItAndAnEarlierFailingLoadLeavesTheNewOne() {
        // An empty interstitial id makes the first load fail. The config is then swapped so the
        // second load uses "inter-unit".
        startMediator("", "banner-unit");
        final List<String> sent = new ArrayList<>();
        mediator.setLocalInterstitialExtras(Collections.<String, Object>singletonMap("level", 3));
        mediator.loadInterstitialAd(game.get(), loadListener);
        // config is a writable field, and the next load reads the new value.
        mediator.config = new MopubConfig("inter-unit", "banner-unit");
        mediator.loadInterstitialAd(game.get(), loadListener);
        // The attempt listener is installed after both loads but before idling, so it receives the
        // attempt the second load posts once the looper runs.
        mediator.moPubInterstitial.setInterstitialCustomEventAdListener(new InterstitialCustomEventAdListener() {
            @Override
            public void onCustomEventInterstitialAttempted(MoPubInterstitial interstitial, String customEventName, String serverExtras) {
                sent.add(serverExtras);
            }

            @Override
            public void onCustomEventInterstitialAttemptSucceeded(MoPubInterstitial interstitial, String customEventName) {
            }

            @Override
            public void onCustomEventInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            }
        });
        idle();

        // Extras set before the failing first load still reach the second load. The first load's
        // failure adds no callback or event to heard, so the second load's result stands alone.
        assertTrue(sent.get(0), sent.get(0).endsWith("localExtras={level=3}}"));
        assertEquals(Arrays.asList(
                "INTERSTITIAL AD_LOAD_REQUESTED None NONE",
                "INTERSTITIAL AD_LOAD_REQUESTED None NONE",
                "ready",
                "INTERSTITIAL AD_ATTEMPTED MoPub NONE",
                "INTERSTITIAL AD_LOAD_SUCCEEDED MoPub NONE"), heard);
    }

    @Test
    public void failedLoadShowWithoutReadyAdAndFailedBannerReportTheirReasons() {
        startMediator("", "");
        final List<InterstitialAdMediator> invalidated = new ArrayList<>();
        InterstitialInvalidationListener invalidation = new InterstitialInvalidationListener() {
            @Override
            public void onInterstitialInvalidated(InterstitialAdMediator invalid) {
                invalidated.add(invalid);
            }
        };
        // The same listener is registered twice, yet the load failure invalidates once, giving
        // size 1. The failing show adds exactly one more, giving two entries of the mediator.
        mediator.registerInterstitialInvalidationListener(invalidation);
        mediator.registerInterstitialInvalidationListener(invalidation);

        mediator.loadInterstitialAd(game.get(), loadListener);
        idle();
        assertEquals(1, invalidated.size());
        // Showing with no ready ad reports NO_FILL to the show listener and invalidates the
        // mediator again.
        mediator.showInterstitialAd(game.get(), showListener);
        assertEquals(Arrays.asList(mediator, mediator), invalidated);

        // An empty banner id: the listener hears created and then failed UNSPECIFIED before the
        // banner events. The event itself reports NO_FILL.
        mediator.createBannerAd(game.get(), new RecordingBannerListener());
        idle();

        assertEquals(Arrays.asList(
                "INTERSTITIAL AD_LOAD_REQUESTED None NONE",
                "load failed UNSPECIFIED",
                "INTERSTITIAL AD_ATTEMPTED MoPub NONE",
                "INTERSTITIAL AD_LOAD_FAILED MoPub UNSPECIFIED",
                "show failed NO_FILL",
                "banner created",
                "banner failed UNSPECIFIED",
                "BANNER AD_LOAD_REQUESTED None NONE",
                "BANNER AD_ATTEMPTED MoPub NONE",
                "BANNER AD_LOAD_FAILED MoPub NO_FILL"), heard);
    }

    @Test
    public void bannerIsCreatedThenLoadsAndReportsTaps() {
        startMediator("inter-unit", "banner-unit");
        RecordingBannerListener listener = new RecordingBannerListener();

        mediator.createBannerAd(game.get(), listener);
        idle();
        // Clicking the MoPubView runs the click path, giving the listener callback and then the
        // AD_CLICKED event.
        listener.view.performClick();

        assertTrue(listener.view instanceof MoPubView);
        // Listener callbacks precede the banner events, and AD_DISPLAYED follows AD_LOAD_SUCCEEDED
        // with no separate show call.
        assertEquals(Arrays.asList(
                "banner created",
                "banner loaded",
                "BANNER AD_LOAD_REQUESTED None NONE",
                "BANNER AD_ATTEMPTED MoPub NONE",
                "BANNER AD_LOAD_SUCCEEDED MoPub NONE",
                "BANNER AD_DISPLAYED MoPub NONE",
                "banner clicked",
                "BANNER AD_CLICKED MoPub NONE"), heard);
    }

    @Test
    public void bannersNeedNoListenerAndDestroyingOneReleasesItsOwnView() {
        startMediator("inter-unit", "banner-unit");
        RecordingBannerListener first = new RecordingBannerListener();
        RecordingBannerListener second = new RecordingBannerListener();
        mediator.createBannerAd(game.get(), first);
        mediator.createBannerAd(game.get(), second);
        // A null listener is accepted, and creating this third banner does not fail.
        mediator.createBannerAd(game.get(), null);
        idle();
        heard.clear();

        // After the first banner is destroyed, a click on its view records nothing, while the
        // second view's click is still reported exactly once.
        first.adBanner.destroy();
        first.view.performClick();
        second.view.performClick();

        assertEquals(Arrays.asList("banner clicked", "BANNER AD_CLICKED MoPub NONE"), heard);
    }

    @Test
    public void locationTrackingKeywordTurnsLocationAwarenessOffOnlyForMopubFalse() {
        // Location awareness is static MoPub state, so it is reset to NORMAL before the mediator
        // starts.
        MoPub.setLocationAwareness(MoPub.LocationAwareness.NORMAL);
        startMediator("inter-unit", "banner-unit");

        // Here the value is matched without regard to case: "mopub:true" leaves awareness NORMAL,
        // while "MoPub:False" turns it to DISABLED.
        Ads.getKeywordStore().setString("locationTracking", "mopub:true");
        assertEquals(MoPub.LocationAwareness.NORMAL, MoPub.getLocationAwareness());
        Ads.getKeywordStore().setString("locationTracking", "MoPub:False");
        assertEquals(MoPub.LocationAwareness.DISABLED, MoPub.getLocationAwareness());
    }

    @Test
    public void errorCodesMapToFailureReasonsInTheUnityPayload() {
        // createJsonString pairs a coarse reason with the code's name as detail. NO_FILL maps to
        // NO_FILL, timeout and invalid state map to NETWORK_ERROR, and a missing ad unit maps to
        // UNSPECIFIED.
        assertEquals(Arrays.asList(
                "{\"reason\":\"NO_FILL\",\"detail\":\"NO_FILL\"}",
                "{\"reason\":\"NETWORK_ERROR\",\"detail\":\"NETWORK_TIMEOUT\"}",
                "{\"reason\":\"NETWORK_ERROR\",\"detail\":\"NETWORK_INVALID_STATE\"}",
                "{\"reason\":\"UNSPECIFIED\",\"detail\":\"MISSING_AD_UNIT_ID\"}"),
                Arrays.asList(
                        MopubMediator.createJsonString(MoPubErrorCode.NO_FILL),
                        MopubMediator.createJsonString(MoPubErrorCode.NETWORK_TIMEOUT),
                        MopubMediator.createJsonString(MoPubErrorCode.NETWORK_INVALID_STATE),
                        MopubMediator.createJsonString(MoPubErrorCode.MISSING_AD_UNIT_ID)));
    }

    /**
     * Keeps the most recently created view and AdBanner so a test can click or destroy that banner
     * later.
     */
    private class RecordingBannerListener implements BannerProviderListener {
        View view;
        AdBanner adBanner;

        @Override
        public void onBannerCreated(View bannerView, AdBanner adBanner) {
            view = bannerView;
            this.adBanner = adBanner;
            heard.add("banner created");
        }

        @Override
        public void onBannerAdLoaded() {
            heard.add("banner loaded");
        }

        @Override
        public void onBannerLoadFailed(AdBanner adBanner, AdFailureReason reason) {
            heard.add("banner failed " + reason);
        }

        @Override
        public void onBannerClicked() {
            heard.add("banner clicked");
        }
    }
}
