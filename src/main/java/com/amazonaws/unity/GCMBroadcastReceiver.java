/*
 * Hands a received broadcast to GCMIntentService as a wakeful start, with SafeDK timing around
 * both construction and delivery. onReceive returns early when the com.amazonaws SDK is disabled.
 * Otherwise it reports the intent for location monitoring, starts a measurement, runs the renamed
 * body and stops the measurement. The body points the intent at the service through a null-guarded
 * setComponent wrapper, then sets RESULT_OK.
 */
package com.amazonaws.unity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.LocationBridge;
import com.safedk.android.utils.Logger;

public class GCMBroadcastReceiver extends androidx.legacy.content.WakefulBroadcastReceiver {

    // Logs the call and returns the measuring instance before the inner constructor runs.
    private static StartTimeStats startStats() {
        Logger.d("AWSMobile|SafeDK: Execution> Lcom/amazonaws/unity/GCMBroadcastReceiver;-><init>()V");
        return StartTimeStats.getInstance();
    }

    /**
     * The stats argument only forces startStats to run before this constructor body. Measurement
     * starts here, after super.
     */
    private GCMBroadcastReceiver(StartTimeStats stats) {
        super();
        Logger.d("AWSMobile|SafeDK: Execution> Lcom/amazonaws/unity/GCMBroadcastReceiver;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.amazonaws|Lcom/amazonaws/unity/GCMBroadcastReceiver;-><init>()V");
    }

    public GCMBroadcastReceiver() {
        this(startStats());
        // The stop key matches the start key above minus its package prefix, which pairs the two
        // calls.
        StartTimeStats.getInstance().stopMeasure("Lcom/amazonaws/unity/GCMBroadcastReceiver;-><init>()V");
    }

    public void safedk_GCMBroadcastReceiver_onReceive_bcad67aa8d6f77d1a46045e08a74995d(Context context, Intent intent) {
       // Explicitly specify that GCMIntentService will handle the intent.
       ComponentName comp = new ComponentName(context.getPackageName(),
	        GCMIntentService.class.getName());
	    // Start the service, keeping the device awake while it is launching.
	    startWakefulService(context, safedk_Intent_setComponent_ea0a84c42c8ed9ec4df35f45393ece53(intent, comp));
	    // The result code only reaches the sender when the broadcast was sent as ordered.
	    setResultCode(Activity.RESULT_OK);
    }

    /**
     * A null intent yields an empty Intent from DexBridge instead of throwing. Otherwise
     * setComponent changes the given intent and returns that same instance.
     */
    public static Intent safedk_Intent_setComponent_ea0a84c42c8ed9ec4df35f45393ece53(Intent intent, ComponentName comp) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setComponent(Landroid/content/ComponentName;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.setComponent(comp);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("AWSMobile|SafeDK: Execution> Lcom/amazonaws/unity/GCMBroadcastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // While the SDK is disabled, the service is never started and no result code is set.
        if (!DexBridge.isSDKEnabled("com.amazonaws")) {
            return;
        }
        LocationBridge.monitorLocationAccess("com.amazonaws", intent, "onReceive");
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazonaws", "Lcom/amazonaws/unity/GCMBroadcastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        safedk_GCMBroadcastReceiver_onReceive_bcad67aa8d6f77d1a46045e08a74995d(context, intent);
        instance.stopMeasure("Lcom/amazonaws/unity/GCMBroadcastReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }

}
