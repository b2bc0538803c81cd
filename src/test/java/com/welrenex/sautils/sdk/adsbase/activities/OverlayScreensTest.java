/*
 * For both AppWallActivity and FullScreenActivity, checks that a touch dispatched to the opened
 * activity reaches its content view. It also checks that DetectTouchUtils records that event's
 * time as the last touch.
 */
package com.welrenex.sautils.sdk.adsbase.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlayScreensTest {

    @Test
    public void wallAndFullScreenOpenAndPassTouchesOn() {
        for (Class<? extends Activity> screen : List.of(AppWallActivity.class, FullScreenActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            final List<MotionEvent> touches = new ArrayList<>();
            View content = new View(activity);
            // The listener returns the result of List.add, which is true, so the content view
            // consumes the touch and dispatchTouchEvent returns true.
            content.setOnTouchListener((v, event) -> touches.add(event));
            activity.setContentView(content);
            shadowOf(Looper.getMainLooper()).idle();

            // The same value serves as both the down time and the event time, and getLastTouchTime
            // must then equal it.
            long time = SystemClock.uptimeMillis() + 1;
            MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 0, 0);
            assertTrue(activity.dispatchTouchEvent(down));
            assertEquals(1, touches.size());
            assertEquals(time, DetectTouchUtils.getLastTouchTime());
        }
    }
}
