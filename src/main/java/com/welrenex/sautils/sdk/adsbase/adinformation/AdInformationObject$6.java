/*
 * Builds a lookup table from DisplayMode ordinals to small case numbers, OVERLAY to 1 and INLINE
 * to 2. The table is built once, at class initialization, only if the SDK is enabled, and
 * StartTimeStats times that build.
 */
package com.welrenex.sautils.sdk.adsbase.adinformation;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

final class AdInformationObject$6 {
	/**
	 * Stays null when the SDK is disabled at class initialization, because initDisplayModeMap is
	 * then never called.
	 */
	static int displayModeMap[] = null;
	
	static {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/adsbase/adinformation/AdInformationObject$6;-><clinit>()V");
		// The map is only built while the SDK is enabled
		if (DexBridge.isSDKEnabled("com.WelreNex")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.WelreNex",
					"Lcom/welrenex/sautils/sdk/adsbase/adinformation/AdInformationObject$6;-><clinit>()V");
			initDisplayModeMap();
			instance.stopMeasure("Lcom/welrenex/sautils/sdk/adsbase/adinformation/AdInformationObject$6;-><clinit>()V");
		}
	}

	static void initDisplayModeMap() {
		// Sized by the number of enum constants, so any constant not set below maps to 0.
		displayModeMap = new int[AdInformationObject.DisplayMode.values().length];
		
		// A NoSuchFieldError for a missing constant leaves its entry at 0 instead of failing class
		// initialization.
		try {
			displayModeMap[AdInformationObject.DisplayMode.OVERLAY.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) { }
		
		try {
			displayModeMap[AdInformationObject.DisplayMode.INLINE.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) { }
	}
}
