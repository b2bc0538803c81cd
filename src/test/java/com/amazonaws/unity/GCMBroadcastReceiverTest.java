/*
 * Sends a push RECEIVE broadcast as an ordered broadcast. It checks that the app starts
 * GCMIntentService with the same action, the message extra and a wakeful-service lock id, and that
 * the final result code is RESULT_OK.
 */
package com.amazonaws.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GCMBroadcastReceiverTest {

    @Test
    public void pushStartsIntentServiceAsWakefulServiceAndAnswersOk() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName())
                .putExtra("message", "hello");
        // Starts at Integer.MIN_VALUE, so the assertion fails if the final receiver never runs;
        // the array lets the anonymous receiver write the value.
        final int[] result = {Integer.MIN_VALUE};
        // The initial result code is RESULT_CANCELED, so reading RESULT_OK at the end proves that
        // a receiver changed it.
        app.sendOrderedBroadcast(push, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = getResultCode();
            }
        }, null, Activity.RESULT_CANCELED, null, null);
        // Ordered broadcasts are delivered on the main looper, so idling it runs the receivers
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, GCMIntentService.class), started.getComponent());
        assertEquals("com.google.android.c2dm.intent.RECEIVE", started.getAction());
        assertEquals("hello", started.getStringExtra("message"));
        assertTrue(started.hasExtra("androidx.contentpager.content.wakelockid"));
        assertEquals(Activity.RESULT_OK, result[0]);
    }
}
