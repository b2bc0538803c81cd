/*
 * Stand-in for the WelreNex SDK's postitial session: a loaded ad that a postitial screen shows. It
 * keeps the screen it is shown in and how often that screen paused and resumed, and reports shown
 * and dismissed to its listener.
 */
package com.welrenex;

import android.app.Activity;

import com.welrenex.android.AdEventsListener;

public class PostitialSession {

    private final AdEventsListener listener;
    private PostitialCallback2 callback;
    private Activity shownIn;
    private int pauses;
    private int resumes;
    private boolean destroyed;

    public PostitialSession(AdEventsListener listener) {
        this.listener = listener;
    }

    public AdEventsListener getListener() {
        return listener;
    }

    public void setCallback(PostitialCallback2 callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        shownIn = activity;
        if (listener != null) {
            listener.adImpression();
        }
    }

    public Activity getShownIn() {
        return shownIn;
    }

    public void pause() {
        pauses++;
    }

    public void resume() {
        resumes++;
    }

    public int getPauses() {
        return pauses;
    }

    public int getResumes() {
        return resumes;
    }

    public void onActivityDestroyed() {
        destroyed = true;
        if (listener != null) {
            listener.adDismissed();
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
