/*
 * An ad load exception whose construction is timed. The public constructor passes startStats() as
 * an argument to the private constructor so the log call runs before super. selectMessage then
 * starts a measurement and picks the message. After the superclass constructor returns, the
 * measurement is stopped under the same method key.
 */
package com.amazon.device.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class DTBLoadException extends Exception {

    // Logs the call and returns the measuring instance before the inner constructor runs.
    private static StartTimeStats startStats() {
        Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/DTBLoadException;-><init>(Ljava/lang/String;)V");
        return StartTimeStats.getInstance();
    }

    // Starts measuring when the SDK is enabled; otherwise replaces the message.
    private static String selectMessage(String message) {
        Logger.d("AmazonAds|SafeDK: Execution> Lcom/amazon/device/ads/DTBLoadException;-><init>(Ljava/lang/String;)V");
        // When the SDK is disabled, the caller's message is dropped and the fixed disabled text
        // becomes the exception message instead.
        if (!DexBridge.startMeasureIfSDKEnabled("com.amazon.device.ads|Lcom/amazon/device/ads/DTBLoadException;-><init>(Ljava/lang/String;)V")) {
            return "SafeDK: SDK com.amazon.device.ads has been disabled";
        }
        return message;
    }

    private DTBLoadException(String message, StartTimeStats stats) {
        super(selectMessage(message));
    }

    public DTBLoadException(String message) {
        this(message, startStats());
        // This key must match the one passed to startMeasureIfSDKEnabled, without the package
        // prefix, so that start and stop pair up.
        StartTimeStats.getInstance().stopMeasure("Lcom/amazon/device/ads/DTBLoadException;-><init>(Ljava/lang/String;)V");
    }
}
