/*
 * Stand-in for the WelreNex SDK's listener factory: the events listener of a postitial session.
 */
package com.welrenex;

import com.welrenex.android.AdEventsListener;

public class AdEventsListenerFactory {

    public static AdEventsListener getListener(int sessionId) {
        PostitialSession session = PostitialSessionManager.getSession(sessionId);
        return session == null ? null : session.getListener();
    }
}
