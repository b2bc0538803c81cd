package com.cydero.unity;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

/**
 * Messages to the Unity game, and the device's Google advertising info, fetched once per start
 * off the main thread and kept for the process.
 */
public class UnitySupport {

    private static final String TAG = "UnitySupport";

    static volatile AdvertisingIdClient.Info googleAdInfo;

    public static void invokeSendMessage(String gameObject, String method, String message) {
        UnityPlayer.UnitySendMessage(gameObject, method, message);
    }

    public static void retrieveGlobalGoogleAdInfo(Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    googleAdInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                } catch (Exception e) {
                    Log.w(TAG, "Failed to retrieve the Google advertising info", e);
                }
            }
        }, "GoogleAdInfo").start();
    }
}
