/*
 * Writes each event as one info-level line under the Ads tag: layer, network, ad type and event
 * type separated by spaces, then each extra as key=value. reasonExtra builds the Reason extra for
 * failures.
 */
package com.cydero.ads.utils.logging;

import android.util.Log;
import android.util.Pair;

import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.utils.logging.enums.AdType;
import com.cydero.ads.utils.logging.enums.EventType;
import com.cydero.ads.utils.logging.enums.SystemLayer;

/**
 * The ads layer's log: one line per event, naming layer, network, ad type and event, then the
 * extras as key=value.
 */
public class AdLog {
    private static final String TAG = "Ads";

    @SafeVarargs
    public static void log(SystemLayer layer, AdNetwork network, AdType adType, EventType eventType,
                           Pair<String, Object>... extras) {
        // Example: PROVIDER, Tapjoy, CONTEXTUAL, AD_LOAD_FAILED with reasonExtra(NO_FILL) yields
        // "PROVIDER Tapjoy CONTEXTUAL AD_LOAD_FAILED Reason=NO_FILL".
        StringBuilder line = new StringBuilder()
                .append(layer).append(' ').append(network).append(' ').append(adType).append(' ').append(eventType);
        // A caller can pass an explicit null array, and this guard keeps the loop from failing on
        // it.
        if (extras != null) {
            for (Pair<String, Object> extra : extras) {
                line.append(' ').append(extra.first).append('=').append(extra.second);
            }
        }
        Log.i(TAG, line.toString());
    }

    public static Pair<String, Object> reasonExtra(AdFailureReason reason) {
        return new Pair<String, Object>("Reason", reason);
    }
}
