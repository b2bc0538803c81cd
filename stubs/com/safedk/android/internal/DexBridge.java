/*
 * Stand-in for SafeDK's instrumentation bridge. Every SDK counts as enabled unless it is named in
 * the system property "safedk.disabled" (comma-separated), and measuring starts through
 * StartTimeStats.
 */
package com.safedk.android.internal;

import android.app.Application;

import com.safedk.android.analytics.StartTimeStats;

import java.util.Arrays;

public class DexBridge {

    public static void appClassOnCreateBefore(Application application) {
        StartTimeStats.getInstance().setLaunching(true, StartTimeStats.LaunchStatus.Application);
    }

    public static boolean isSDKEnabled(String sdkPackage) {
        String disabled = System.getProperty("safedk.disabled", "");
        return !Arrays.asList(disabled.split(",")).contains(sdkPackage);
    }

    /** Takes "sdkPackage|signature"; starts measuring the signature when the SDK is enabled. */
    public static boolean startMeasureIfSDKEnabled(String sdkAndSignature) {
        int bar = sdkAndSignature.indexOf('|');
        String sdk = bar < 0 ? sdkAndSignature : sdkAndSignature.substring(0, bar);
        if (!isSDKEnabled(sdk)) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure(sdk, sdkAndSignature.substring(bar + 1));
        return true;
    }

    /** An empty value for a JVM type descriptor such as "Ljava/lang/String;". */
    public static Object generateEmptyObject(String descriptor) {
        switch (descriptor) {
            case "Ljava/lang/String;":
                return "";
            case "Ljava/lang/Boolean;":
                return Boolean.FALSE;
            case "Lorg/json/JSONObject;":
                return new org.json.JSONObject();
            default:
                return null;
        }
    }
}
