/*
 * Stand-in for the WelreNex SDK's handler: a Handler on the given looper, the main one by default.
 */
package com.welrenex;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler extends Handler {

    @Deprecated
    public MainThreadHandler() {
        this(Looper.getMainLooper());
    }

    public MainThreadHandler(Looper looper) {
        super(looper);
    }
}
