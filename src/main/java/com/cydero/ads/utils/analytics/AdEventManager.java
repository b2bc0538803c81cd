/*
 * Keeps one process-wide set of listeners and hands every posted ad event to each of them in turn,
 * on the calling thread. The two longer postEvent overloads only build an AdEvent from their
 * arguments and pass it to the single-argument form. A listener gets events only between its
 * registerListener and unregisterListener calls.
 */
package com.cydero.ads.utils.analytics;

import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.utils.logging.enums.AdMediator;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.utils.logging.enums.AdType;
import com.cydero.ads.utils.logging.enums.EventType;

import java.util.HashSet;
import java.util.Set;

public class AdEventManager {
    /**
     * Shared by all callers. A HashSet ignores a listener that is already present (by
     * equals/hashCode) and gives no fixed delivery order.
     */
    private static Set<AdEventListener> listeners = new HashSet<>();


    public static void registerListener(AdEventListener listener) {
        listeners.add(listener);
    }

    public static void unregisterListener(AdEventListener listener) {
        listeners.remove(listener);
    }

    public static void postEvent(AdEvent event) {
        // Delivery is synchronous and in sequence, so an exception thrown by one listener stops
        // delivery to the listeners after it.
        for (AdEventListener listener : listeners) {
            listener.onReceiveEvent(event);
        }
    }

    public static void postEvent(
            EventType eventType,
            AdFailureReason failureReason,
            AdNetwork network,
            AdType adType,
            AdMediator mediator,
            String rewardItem,
            String rewardValue) {
        AdEvent event = new AdEvent(eventType, failureReason, network, adType, mediator, rewardItem, rewardValue);
        postEvent(event);
    }

    public static void postEvent(
            EventType eventType,
            AdFailureReason failureReason,
            AdNetwork network,
            AdType adType,
            AdMediator mediator) {
        // Form for events that carry no reward data.
        AdEvent event = new AdEvent(eventType, failureReason, network, adType, mediator);
        postEvent(event);
    }
}
