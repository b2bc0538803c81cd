/*
 * Stand-in for SafeDK's camera bridge of the WelreNex SDK: passes the screen start through.
 */
package com.safedk.android.internal.partials;

import android.app.Activity;
import android.content.Intent;

public class WelreNexCameraBridge {

    public static void activityStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
