/*
 * Stand-in for the WelreNex SDK's postitial session manager: loaded sessions by id, the id a
 * postitial screen is opened with.
 */
package com.welrenex;

import android.util.SparseArray;

public class PostitialSessionManager {

    private static final SparseArray<PostitialSession> sessions = new SparseArray<>();
    private static int nextId;

    public static synchronized int addSession(PostitialSession session) {
        sessions.put(nextId, session);
        return nextId++;
    }

    public static synchronized PostitialSession getSession(int id) {
        return sessions.get(id);
    }
}
