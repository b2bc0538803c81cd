package com.cydero;

import com.cydero.unity.UnityActivityManager;

/**
 * Holds the activity manager that the app registers at start.
 */
public class ActivityManagerFactory {

    static UnityActivityManager activityManager;

    public static void setActivityManager(UnityActivityManager manager) {
        activityManager = manager;
    }
}
