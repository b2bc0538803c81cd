/*
 * Stand-in for the Tapjoy SDK's entry point: connects with an SDK key (an empty or null key fails)
 * and answers on the main looper, remembers whether it is connected, and keeps the user id.
 */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {

    private static volatile boolean connected;
    private static volatile String userId;

    public static boolean connect(Context context, final String sdkKey, Hashtable<String, ?> connectFlags,
                                  final TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sdkKey == null || sdkKey.isEmpty()) {
                    listener.onConnectFailure();
                } else {
                    connected = true;
                    listener.onConnectSuccess();
                }
            }
        });
        return true;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setUserID(String id) {
        userId = id;
    }
}
