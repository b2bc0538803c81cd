package com.cydero.unity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds named events for Unity until the game says it is ready. sendPendingEvents delivers the
 * queued events in order to the CyderoPlatform object; from then on each event is sent at once.
 */
public class PendingEventManager {

    private static final String CYDERO_PLATFORM = "CyderoPlatform";

    static final List<String[]> pendingEvents = new ArrayList<>();
    static boolean unityReady = false;

    public static void addEventsForUnity(String eventName, String payload) {
        synchronized (pendingEvents) {
            if (!unityReady) {
                pendingEvents.add(new String[] { eventName, payload });
                return;
            }
        }
        UnitySupport.invokeSendMessage(CYDERO_PLATFORM, eventName, payload);
    }

    public static void sendPendingEvents() {
        List<String[]> events;
        synchronized (pendingEvents) {
            unityReady = true;
            events = new ArrayList<>(pendingEvents);
            pendingEvents.clear();
        }
        for (String[] event : events) {
            UnitySupport.invokeSendMessage(CYDERO_PLATFORM, event[0], event[1]);
        }
    }
}
