package com.cydero.ads.utils.analytics;

/**
 * Receives every event posted to {@link AdEventManager}.
 */
public interface AdEventListener {
    void onReceiveEvent(AdEvent event);
}
