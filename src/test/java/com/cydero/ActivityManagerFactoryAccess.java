package com.cydero;

import com.cydero.unity.UnityActivityManager;

/** Reads the manager that the app registered. */
public class ActivityManagerFactoryAccess {
    public static UnityActivityManager registered() {
        return ActivityManagerFactory.activityManager;
    }
}
