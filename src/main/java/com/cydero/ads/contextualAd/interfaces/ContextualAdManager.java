package com.cydero.ads.contextualAd.interfaces;

import android.app.Activity;
import android.app.Application;

import com.cydero.ads.ContextualAdLoadListener;
import com.cydero.ads.ContextualAdShowListener;

/**
 * Entry point for contextual ads; registered for the activity lifecycle so that its providers
 * follow the activities.
 */
public interface ContextualAdManager extends Application.ActivityLifecycleCallbacks {
    void loadContextualAd(Activity activity, String name, ContextualAdLoadListener listener);

    void showContextualAd(Activity activity, String name, ContextualAdShowListener listener);
}
