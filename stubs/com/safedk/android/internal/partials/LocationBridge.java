/*
 * Stand-in for SafeDK's location bridge: location counts as enabled for an SDK while the SDK is
 * (DexBridge), and each location access is logged.
 */
package com.safedk.android.internal.partials;

import android.content.Intent;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class LocationBridge {

    public static boolean isLocationEnabled(String sdkPackage) {
        return DexBridge.isSDKEnabled(sdkPackage);
    }

    public static void monitorLocationAccess(String sdkPackage, Intent intent, String method) {
        Logger.d("SafeDKLocation|" + sdkPackage + " " + method + ": " + intent);
    }

    public static void monitorLocationAccess(String sdkPackage, String provider, String method) {
        Logger.d("SafeDKLocation|" + sdkPackage + " " + method + ": " + provider);
    }
}
