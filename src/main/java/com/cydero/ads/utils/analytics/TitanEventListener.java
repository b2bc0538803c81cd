/*
 * Listener that, on the first event it receives, checks by reflection whether the tracker class is
 * on the classpath and caches the answer in two flags. After that it returns without further work
 * on each event. The static helpers translate this library's event, failure-reason and ad-type
 * enums into the analytics model's values, giving null or "unknown" for constants they do not
 * list. A failed check is logged as an error through AdLog.
 */
package com.cydero.ads.utils.analytics;

import android.util.Pair;

import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.utils.logging.AdLog;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.utils.logging.enums.EventType;
import com.cydero.ads.utils.logging.enums.SystemLayer;
import com.cydero.analytics.model.AdType;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.Nullable;

/**
 * An AdEventListener that checks whether the Titan Analytics Tracker is present.
 */
public class TitanEventListener implements AdEventListener {
    AtomicBoolean hasCheckedExistence = new AtomicBoolean(false);
    AtomicBoolean titanExists = new AtomicBoolean(false);

    public TitanEventListener() {
    }

    @Override
    public void onReceiveEvent(AdEvent event) {
        // hasCheckedExistence is set before the lookup, so the check runs once per instance and a
        // failed lookup is never retried.
        if (!hasCheckedExistence.get()) {
            performExistenceCheck();
        }

        if (!titanExists.get()) {
            return;
        }
    }

    private void performExistenceCheck() {
        hasCheckedExistence.set(true);
        try {
            // Passing false loads the class without running its static initializers, using this
            // class's loader. Catching Throwable also covers linkage errors such as
            // NoClassDefFoundError, not only ClassNotFoundException.
            Class.forName("com.cydero.analytics.Tracker", false, getClass().getClassLoader());
            titanExists.set(true);
        } catch (Throwable ex) {
            logError("Cannot track ad events through Titan because Titan does not exist.");
        }
    }

    @Nullable
    private static com.cydero.analytics.model.AdEvent toTitanAdEvent(EventType eventType) {
        // Switching on a null enum throws NullPointerException. Both failure events map to
        // FAILURE, and any constant not listed falls through to null.
        switch(eventType) {
            case AD_LOAD_REQUESTED:
                return com.cydero.analytics.model.AdEvent.REQUEST;
            case AD_LOAD_SUCCEEDED:
                return com.cydero.analytics.model.AdEvent.LOADED;
            case AD_LOAD_FAILED:
            case AD_DISPLAY_FAILED:
                return com.cydero.analytics.model.AdEvent.FAILURE;
            case AD_DISPLAYED:
                return com.cydero.analytics.model.AdEvent.SHOW;
            case AD_CLICKED:
                return com.cydero.analytics.model.AdEvent.CLICK;
            case NONE:
                return com.cydero.analytics.model.AdEvent.NONE;
        }
        return null;
    }

    private static String toTitanReasonString(AdFailureReason reason) {
        // Constants not listed here give "unknown". A null reason throws NullPointerException.
        switch (reason) {
            case NO_FILL:
                return "no_fill";
            case NO_ACTIVITY:
                return "no_activity";
            case TIMEOUT:
                return "timeout";
            case NETWORK_ERROR:
                return "network_error";
            case INTERSTITIAL_ALREADY_DISPLAYING:
                return "ad_already_displaying";
            case SYSTEM_UNINITIALIZED:
                return "system_uninitialized";
            case UNCAUGHT_EXCEPTION:
                return "uncaught_exception";
        }
        return "unknown";
    }

    @Nullable
    private static com.cydero.analytics.model.AdType toTitanAdType(com.cydero.ads.utils.logging.enums.AdType adType) {
        switch (adType) {
            case INTERSTITIAL:
                return com.cydero.analytics.model.AdType.INTERSTITIAL;
            case REWARDED:
                // REWARDED maps to the model's INCENTIVIZED.
                return com.cydero.analytics.model.AdType.INCENTIVIZED;
            case BANNER:
                return com.cydero.analytics.model.AdType.BANNER;
            case OFFERWALL:
                return com.cydero.analytics.model.AdType.OFFERWALL;
            case APP_LAUNCH:
                return com.cydero.analytics.model.AdType.APP_LAUNCH;
            case CONTEXTUAL:
                return com.cydero.analytics.model.AdType.CONTEXTUAL;
            case NONE:
                return com.cydero.analytics.model.AdType.NONE;
        }
        return null;
    }

    private static void logError(String errorMessage) {
        // The error is not tied to an ad, so it is logged with the neutral NONE/None values.
        AdLog.log(
                SystemLayer.SYSTEM,
                AdNetwork.None,
                com.cydero.ads.utils.logging.enums.AdType.NONE,
                EventType.NONE,
                new Pair<String, Object>("Error", errorMessage)
        );
    }
}
