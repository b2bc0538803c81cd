/*
 * Stand-in for the WelreNex SDK's load task of a postitial screen: the session's ad is loaded
 * already, so starting it only logs that the screen began loading.
 */
package com.welrenex;

import android.util.Log;

public class AdLoadTask {

    public void start() {
        Log.d("AdLoadTask", "postitial load started");
    }
}
