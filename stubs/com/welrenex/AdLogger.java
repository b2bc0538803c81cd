/*
 * Stand-in for the WelreNex SDK's logger: writes each line to the Android log under the name of
 * the class it was made for.
 */
package com.welrenex;

import android.util.Log;

public class AdLogger {

    private final String tag;

    public AdLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void error(String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public void error(String message, String detail) {
        Log.e(tag, message + detail);
    }
}
