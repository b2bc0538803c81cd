/*
 * Stand-in for the WelreNex SDK's delayed start of a postitial screen: shows the screen's session
 * in it, or finishes the screen when it has no session.
 */
package com.welrenex;

import com.welrenex.activities.PostitialActivity;

public class PostDelayedTask implements Runnable {

    private final PostitialActivity activity;

    public PostDelayedTask(PostitialActivity activity, AdLoadTask loadTask, MainThreadHandler handler) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PostitialSession session = PostitialActivity.getSession(activity);
        if (session == null) {
            activity.finish();
        } else {
            session.show(activity);
        }
    }
}
