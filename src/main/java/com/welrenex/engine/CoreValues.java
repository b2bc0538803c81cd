/*
 * Holds build-wide constants and values filled in at class load: the CV and PI values sent with
 * shown reports, the demo flag, and the environment name, which becomes "dev" only when the
 * debug.welrenex.environment system property says so.
 */
package com.welrenex.engine;

import com.welrenex.AdLogger;
import com.welrenex.LoggerFactory;
import com.welrenex.SystemPropertyReader;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class CoreValues {
    public static final boolean GOOGLE_MODE = false;

    public static final String BUILD_TYPE = "examplepartner";
    public static String environment;

    public static String getCV() {
        return CV;
    }

    public static final String getEnvironment() {
        return environment;
    }

    public static int PI;
    public static boolean demoMode;

    public static int getPI() {
        return PI;
    }

    public static boolean isDemoMode() {
        return demoMode;
    }

    public static String CV;

    public static boolean isChinese() {

        return false;
    }

    public static final boolean startMuted() {
        return false;
    }

    /**
     * True only when the property read at class load was exactly "dev"; otherwise the environment
     * is the empty string, or null when the SDK check failed, and this returns false.
     */
    public static final boolean isDevEnvironment() {
        return "dev".equals(getEnvironment());
    }

    public static AdLogger logger = null;

    static {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/engine/CoreValues;-><clinit>()V");
        // Values are assigned only when the SDK check passes; otherwise the statics keep Java
        // defaults: null strings, 0 and false.
        if (DexBridge.isSDKEnabled("com.WelreNex")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.WelreNex", "Lcom/welrenex/engine/CoreValues;-><clinit>()V");
            initValues();
            stats.stopMeasure("Lcom/welrenex/engine/CoreValues;-><clinit>()V");
        }
    }

    static void initValues() {

        logger = LoggerFactory.getLogger(CoreValues.class);

        PI = 199;
        CV = "2177";
        demoMode = false;
        environment = "";

        String property = SystemPropertyReader.get("debug.welrenex.environment");
        // For example, a property value of "dev" sets the environment to "dev" and logs at info
        // level; any other value, or none, leaves "" and logs at debug level.
        if ("dev".equals(property)) {
            environment = property;
            logger.info("CoreValues using DEV environment");
        } else {
            logger.debug("CoreValues using PROD environment");
        }
    }
}
