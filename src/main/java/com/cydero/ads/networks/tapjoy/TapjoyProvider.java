/*
 * Wraps Tapjoy for contextual ads. The constructor starts Tapjoy's connect with the configured API
 * key and this object as connect listener; on success, every listener in the static list receives
 * the application context. loadContextualAd builds a TJPlacement for the name, stores it with its
 * listener and requests content. showContextualAd looks that pair up by name and shows it only
 * when its content is ready. The placement map belongs to each instance, but the connect listeners
 * are static and shared.
 */
package com.cydero.ads.networks.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.cydero.ads.contextualAd.interfaces.ContextualAdProvider;
import com.cydero.ads.contextualAd.interfaces.ContextualAdProviderLoadListener;
import com.cydero.ads.contextualAd.interfaces.ContextualAdProviderShowListener;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.networks.tapjoy.listeners.TapjoyContextualAdListener;
import com.cydero.ads.networks.tapjoy.listeners.TapjoyOnConnectSuccessListener;
import com.cydero.ads.utils.EmptyActivityLifecycleCallbacks;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shared Tapjoy provider: connects Tapjoy with the configured key when made, tells the
 * connect listeners once connected, and loads and shows contextual placements by name.
 */
public class TapjoyProvider extends EmptyActivityLifecycleCallbacks implements ContextualAdProvider, TJConnectListener {
    private static final String TAG = TapjoyProvider.class.getSimpleName();
    /**
     * Static, so listeners added before any provider exists are still told; a listener added after
     * the connect has succeeded is not called.
     */
    private static final List<TapjoyOnConnectSuccessListener> connectSuccessListeners = new ArrayList<>();

    private final Context context;
    /**
     * Keyed by placement name; loading the same name again replaces the earlier placement and its
     * listener.
     */
    private final Map<String, Pair<TJPlacement, TapjoyContextualAdListener>> placements = new HashMap<>();

    public TapjoyProvider(Activity activity, TapjoyConfig config) {
        // The provider's own field keeps the application context rather than the activity, and
        // that context goes to Tapjoy and to the connect listeners.
        context = activity.getApplicationContext();
        Tapjoy.connect(context, config.apiKey, null, this);
    }

    public static void addConnectSuccessListener(TapjoyOnConnectSuccessListener listener) {
        connectSuccessListeners.add(listener);
    }

    @Override
    public void onConnectSuccess() {
        for (TapjoyOnConnectSuccessListener listener : connectSuccessListeners) {
            listener.onTapjoyConnectSuccessful(context);
        }
    }

    @Override
    public void onConnectFailure() {
        Log.e(TAG, "Tapjoy failed to connect");
    }

    @Override
    public void loadContextualAd(Activity activity, String placementName, ContextualAdProviderLoadListener loadListener) {
        TapjoyContextualAdListener listener = new TapjoyContextualAdListener(activity, loadListener);
        TJPlacement placement = new TJPlacement(activity, placementName, listener);
        placements.put(placementName, Pair.create(placement, listener));
        placement.requestContent();
    }

    @Override
    public void showContextualAd(Activity activity, String placementName, ContextualAdProviderShowListener showListener) {
        Pair<TJPlacement, TapjoyContextualAdListener> loaded = placements.get(placementName);
        // An unknown name or content that is not yet ready fails at once with NO_AD_READY, and
        // nothing is shown.
        if (loaded == null || !loaded.first.isContentReady()) {
            showListener.onFailure(AdFailureReason.NO_AD_READY, placementName);
            return;
        }
        // This caller's show listener goes to the listener the placement was loaded with, and that
        // happens before showContent.
        loaded.second.setShowListener(activity, showListener);
        loaded.first.showContent();
    }

    @Override
    public AdNetwork network() {
        return AdNetwork.Tapjoy;
    }
}
