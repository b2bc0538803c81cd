/*
 * Checks for the UI thread; a thread without a looper counts as off it.
 */
package com.cydero.ads.utils;

import android.os.Looper;

public class Utils {

    public static boolean isOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
