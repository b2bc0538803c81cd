/*
 * Checks that BaseMediator tries its providers in list order to load a contextual ad, and then
 * shows through the one that filled. One shared calls list collects three kinds of entry in the
 * order they happen: analytics events heard by the registered listener, callbacks reaching the
 * caller recorder, and "shown by" lines from the fake providers. Because of this, each test
 * asserts the whole interleaving at once. The event listener is registered before each test and
 * removed after it, so events from other tests never land in this list.
 */
package com.cydero.ads.contextualAd.mediator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cydero.ads.contextualAd.interfaces.ContextualAdProvider;
import com.cydero.ads.contextualAd.interfaces.ContextualAdProviderLoadListener;
import com.cydero.ads.contextualAd.interfaces.ContextualAdProviderShowListener;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.utils.EmptyActivityLifecycleCallbacks;
import com.cydero.ads.utils.analytics.AdEvent;
import com.cydero.ads.utils.analytics.AdEventListener;
import com.cydero.ads.utils.analytics.AdEventManager;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.testing.ContextualAdRecorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseMediatorTest {

    private final List<String> calls = new ArrayList<>();
    private final BaseMediator mediator = new BaseMediator();
    private final AdEventListener events = new AdEventListener() {
        @Override
        public void onReceiveEvent(AdEvent event) {
            // Each event becomes "TYPE REASON NETWORK MEDIATOR", for example "AD_LOAD_FAILED
            // NO_FILL MoPub None"; fields the event leaves unset print as NONE or None.
            calls.add(event.eventType + " " + event.failureReason + " " + event.network + " " + event.mediator);
        }
    };
    /**
     * Writes into the same list with the prefix "caller", producing lines such as "caller ready
     * LevelEnd" or "caller failure NO_AD_AVAILABLE LevelEnd".
     */
    private final ContextualAdRecorder caller = new ContextualAdRecorder(calls, "caller");

    /** A provider that answers at once: fills or not, and shows what it filled. */
    private class Provider extends EmptyActivityLifecycleCallbacks implements ContextualAdProvider {
        private final AdNetwork network;
        private final boolean fills;

        Provider(AdNetwork network, boolean fills) {
            this.network = network;
            this.fills = fills;
        }

        @Override
        public void loadContextualAd(Activity activity, String placementName, ContextualAdProviderLoadListener listener) {
            // Answers synchronously inside the load call, so the mediator reacts before
            // loadContextualAd returns; a provider that does not fill always reports NO_FILL.
            if (fills) {
                listener.onContextualAdReady(placementName);
            } else {
                listener.onFailure(AdFailureReason.NO_FILL, placementName);
            }
        }

        @Override
        public void showContextualAd(Activity activity, String placementName, ContextualAdProviderShowListener listener) {
            calls.add("shown by " + network);
            listener.onContextualAdShowing(placementName);
        }

        @Override
        public AdNetwork network() {
            return network;
        }
    }

    @Before
    public void register() {
        AdEventManager.registerListener(events);
    }

    @After
    public void unregister() {
        AdEventManager.unregisterListener(events);
    }

    @Test
    public void loadFallsThroughToTheNextProviderAndShowUsesTheOneThatLoaded() {
        // The order of adds is the order of tries: MoPub fails first, then Tapjoy fills.
        mediator.providers.add(new Provider(AdNetwork.MoPub, false));
        mediator.providers.add(new Provider(AdNetwork.Tapjoy, true));

        mediator.loadContextualAd(null, "LevelEnd", caller);
        mediator.showContextualAd(null, "LevelEnd", caller);

        // Both load requests are posted before the caller hears ready from Tapjoy. MoPub's NO_FILL
        // event is posted only after Tapjoy's success. Show then goes to Tapjoy alone, and its
        // display and impression events follow.
        assertEquals(Arrays.asList(
                "AD_LOAD_REQUESTED NONE MoPub None",
                "AD_LOAD_REQUESTED NONE Tapjoy None",
                "caller ready LevelEnd",
                "AD_LOAD_SUCCEEDED NONE Tapjoy None",
                "AD_LOAD_FAILED NO_FILL MoPub None",
                "shown by Tapjoy",
                "caller showing LevelEnd",
                "AD_DISPLAYED NONE Tapjoy None",
                "AD_IMPRESSION NONE Tapjoy None"), calls);
    }

    @Test
    public void loadWithEveryProviderFailingAndShowWithNothingReadyFail() {
        mediator.providers.add(new Provider(AdNetwork.MoPub, false));

        mediator.loadContextualAd(null, "LevelEnd", caller);
        mediator.showContextualAd(null, "LevelEnd", caller);

        // With the only provider failing, the caller gets NO_AD_AVAILABLE rather than the
        // provider's NO_FILL. A show with nothing ready posts NO_AD_READY, while the caller again
        // hears NO_AD_AVAILABLE.
        assertEquals(Arrays.asList(
                "AD_LOAD_REQUESTED NONE MoPub None",
                "AD_LOAD_FAILED NO_AD_AVAILABLE None None",
                "caller failure NO_AD_AVAILABLE LevelEnd",
                "AD_LOAD_FAILED NO_FILL MoPub None",
                "AD_DISPLAY_FAILED NO_AD_READY None None",
                "caller failure NO_AD_AVAILABLE LevelEnd"), calls);
    }
}
