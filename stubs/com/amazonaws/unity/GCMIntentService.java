/*
 * Stand-in for the AWS push service: a plain service that takes each push handed to it and
 * releases the wake lock it was started with.
 */
package com.amazonaws.unity;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class GCMIntentService extends IntentService {

    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("GCMIntentService", "push received: " + intent);
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
}
