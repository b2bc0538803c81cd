/*
 * Holds one static string built from a byte array during class initialization, but only when the
 * SDK is enabled; otherwise constantValue stays null. The static block logs, measures start time
 * around safedkClinit, and stops the measurement.
 */
package com.welrenex.sautils.common;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class Constants {
    public static String constantValue = null;
    static {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/common/Constants;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.WelreNex")) {
            StartTimeStats.getInstance().startMeasure("com.WelreNex","Lcom/welrenex/sautils/common/Constants;-><clinit>()V");
            safedkClinit();
            StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/common/Constants;-><clinit>()V");
        }
    }

    static void safedkClinit() {
        byte[] randArray = new byte[]{99, 111, 109, 46, 97, 110, 100, 114, 111, 105, 100, 46, 118, 101, 110, 100, 105, 110, 103};
        // Decodes the bytes with the platform default charset.
        constantValue = new String(randArray);
    }
}
