/*
 * Receives analytics broadcasts and hands them to zzcp, wrapping the work in SafeDK gating,
 * logging and timing. Construction runs through both constructors: the private one logs and starts
 * a timer, and the public one logs again and stops it. Each broadcast is first checked against
 * DexBridge's enabled flag. Only when it is enabled does the intent go through location
 * monitoring, and then to handleReceive inside a timed section.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.RequiresPermission;

import com.google.android.gms.internal.gtm.zzcp;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.LocationBridge;

public final class AnalyticsReceiver extends BroadcastReceiver {
    /**
     * Stays null until the first handleReceive call, which creates it. After that it is kept for
     * the life of this receiver instance.
     */
    private zzcp delegate;

    private AnalyticsReceiver(StartTimeStats stats) {
        super();
        com.safedk.android.utils.Logger.d("GooglePlayAnalytics|SafeDK: Execution> Lcom/google/android/gms/analytics/AnalyticsReceiver;-><init>()V");
        // Starts timing construction when the SDK is enabled; construction proceeds either way.
        DexBridge.startMeasureIfSDKEnabled("com.google.android.gms.analytics|Lcom/google/android/gms/analytics/AnalyticsReceiver;-><init>()V");
    }

    @RequiresPermission(allOf = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"})
    public void handleReceive(Context context, Intent intent) {
        if (this.delegate == null) {
            this.delegate = new zzcp();
        }
        zzcp.onReceive(context, intent);
    }

    public AnalyticsReceiver() {
        // Chaining to the private constructor first means its timer is already running when the
        // stop call below runs, so the measurement spans both constructors.
        this(StartTimeStats.getInstance());
        com.safedk.android.utils.Logger.d("GooglePlayAnalytics|SafeDK: Execution> Lcom/google/android/gms/analytics/AnalyticsReceiver;-><init>()V");
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/analytics/AnalyticsReceiver;-><init>()V");
    }

    @Override
    @RequiresPermission(allOf = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"})
    public final void onReceive(final Context context, final Intent intent) {
        com.safedk.android.utils.Logger.d("GooglePlayAnalytics|SafeDK: Execution> Lcom/google/android/gms/analytics/AnalyticsReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // When the SDK is disabled, the broadcast is dropped silently, with no location check,
        // timing or forwarding.
        if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
            return;
        }
        LocationBridge.monitorLocationAccess("com.google.android.gms.analytics", intent, "onReceive");
        final StartTimeStats instance = StartTimeStats.getInstance();
        // The stop call below passes the same signature string as this start.
        instance.startMeasure("com.google.android.gms.analytics", "Lcom/google/android/gms/analytics/AnalyticsReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        handleReceive(context, intent);
        instance.stopMeasure("Lcom/google/android/gms/analytics/AnalyticsReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }

}
