/*
 * Stand-in for the WelreNex SDK's pause work of a postitial screen: tells the screen's session that
 * it was paused.
 */
package com.welrenex;

import com.welrenex.activities.PostitialActivity;

public class PausePostTask implements Runnable {

    private final PostitialActivity activity;

    public PausePostTask(PostitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PostitialSession session = PostitialActivity.getSession(activity);
        if (session != null) {
            session.pause();
        }
    }
}
