/*
 * Declares a deprecated service whose binding passes through SafeDK checks before it reaches
 * handleBind. The two constructors bracket construction with a timer that the private one starts
 * and the public one stops. On bind, a disabled SDK makes the service stop itself and return a
 * placeholder. Otherwise the intent goes to location monitoring, and handleBind runs inside a
 * timed section.
 */
package com.google.android.gms.analytics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.common.util.VisibleForTesting;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.LocationBridge;

@Deprecated
@VisibleForTesting
public class CampaignTrackingService extends Service {
    private CampaignTrackingService(StartTimeStats stats) {
        super();
        com.safedk.android.utils.Logger.d("GooglePlayAnalytics|SafeDK: Execution> Lcom/google/android/gms/analytics/CampaignTrackingService;-><init>()V");
        // Starts timing construction when the SDK is enabled; construction proceeds either way.
        DexBridge.startMeasureIfSDKEnabled("com.google.android.gms.analytics|Lcom/google/android/gms/analytics/CampaignTrackingService;-><init>()V");
    }

    public CampaignTrackingService() {
        this(StartTimeStats.getInstance());
        com.safedk.android.utils.Logger.d("GooglePlayAnalytics|SafeDK: Execution> Lcom/google/android/gms/analytics/CampaignTrackingService;-><init>()V");
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/analytics/CampaignTrackingService;-><init>()V");
    }

    @Override
    public IBinder onBind(final Intent intent) {
        com.safedk.android.utils.Logger.d("GooglePlayAnalytics|SafeDK: Execution> Lcom/google/android/gms/analytics/CampaignTrackingService;->onBind(Landroid/content/Intent;)Landroid/os/IBinder;");
        if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
            // A disabled SDK leaves no running service behind. The binder returned is built by
            // DexBridge.generateEmptyObject for the IBinder type, and handleBind is never reached.
            stopSelf();
            return (IBinder) DexBridge.generateEmptyObject("Landroid/os/IBinder;");
        }
        LocationBridge.monitorLocationAccess("com.google.android.gms.analytics", intent, "onBind");
        final StartTimeStats instance = StartTimeStats.getInstance();
        // The stop call below uses the same signature string, so the timed span covers only
        // handleBind.
        instance.startMeasure("com.google.android.gms.analytics", "Lcom/google/android/gms/analytics/CampaignTrackingService;->onBind(Landroid/content/Intent;)Landroid/os/IBinder;");
        final IBinder result = handleBind(intent);
        instance.stopMeasure("Lcom/google/android/gms/analytics/CampaignTrackingService;->onBind(Landroid/content/Intent;)Landroid/os/IBinder;");
        return result;
    }

    /**
     * Always returns null, so a bind made while the SDK is enabled gets no binder.
     */
    public IBinder handleBind(Intent intent) {
        return null;
    }

}
