/*
 * initialize registers the single instance for lifecycle callbacks on the given Application, first
 * unregistering it from any earlier one so that callbacks are not doubled. Each resume replaces
 * the weakly held current activity, and destroying that same activity clears it.
 */
package com.cydero.unity;

import android.app.Activity;
import android.app.Application;

import com.cydero.ads.utils.EmptyActivityLifecycleCallbacks;

import java.lang.ref.WeakReference;

/**
 * Singleton that follows the app's activities once initialized, keeping the one that last
 * resumed.
 */
public class UnityActivityManager extends EmptyActivityLifecycleCallbacks {

    private static final UnityActivityManager instance = new UnityActivityManager();

    private Application application;
    /**
     * Held weakly so that a finished activity can still be garbage-collected.
     */
    WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static UnityActivityManager getInstance() {
        return instance;
    }

    public synchronized void initialize(Application application) {
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the activity held now is cleared; destroying an older activity leaves the newest
        // one in place.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
