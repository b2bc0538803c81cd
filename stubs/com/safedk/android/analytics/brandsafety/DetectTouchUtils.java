/*
 * Stand-in for SafeDK's touch detection: remembers when the screen was last touched.
 */
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

public class DetectTouchUtils {

    private static long lastTouchTime;

    public static void activityOnTouch(MotionEvent event) {
        if (event != null) {
            lastTouchTime = event.getEventTime();
        }
    }

    public static long getLastTouchTime() {
        return lastTouchTime;
    }
}
