/*
 * Stand-in for the WelreNex SDK's interstitial ad: keeps the activity it is attached to, without
 * keeping that activity alive.
 */
package com.welrenex.android;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class WelreNexInterstitialAd {

    private static WeakReference<Activity> attached = new WeakReference<>(null);

    public static void attach(Activity activity) {
        attached = new WeakReference<>(activity);
    }

    public static Activity getAttachedActivity() {
        return attached.get();
    }
}
