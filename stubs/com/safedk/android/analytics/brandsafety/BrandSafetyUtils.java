/*
 * Stand-in for SafeDK's brand-safety checks: logs each screen an SDK opens as an ad click.
 */
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

import com.safedk.android.utils.Logger;

public class BrandSafetyUtils {

    public static void detectAdClick(Intent intent, String sdkPackage) {
        Logger.d("BrandSafety|ad click by " + sdkPackage + ": " + intent);
    }
}
