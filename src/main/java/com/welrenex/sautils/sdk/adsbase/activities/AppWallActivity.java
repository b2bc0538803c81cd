/*
 * Times construction of an OverlayActivity subclass and reports its touch events. The public
 * constructor calls beginMeasure first because Java allows no statements before this(...), and the
 * returned StartTimeStats carries the open measurement through super() to stopMeasure.
 * dispatchTouchEvent hands each event to DetectTouchUtils before normal dispatch.
 */
package com.welrenex.sautils.sdk.adsbase.activities;

import android.view.MotionEvent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

@Deprecated
public class AppWallActivity extends OverlayActivity {

	/**
	 * Reached only from the public constructor, so every stopMeasure here follows the start made
	 * in beginMeasure.
	 */
	private AppWallActivity(StartTimeStats instance) {
		super();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/adsbase/activities/AppWallActivity;-><init>()V");
	}

	public AppWallActivity() {
		this(beginMeasure());
	}

	// Runs the logging and measurement that has to happen before the superclass constructor.
	private static StartTimeStats beginMeasure() {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/adsbase/activities/AppWallActivity;-><init>()V");
		StartTimeStats instance = StartTimeStats.getInstance();
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/adsbase/activities/AppWallActivity;-><init>()V");
		DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/adsbase/activities/AppWallActivity;-><init>()V");
		return instance;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		DexBridge.isSDKEnabled("com.WelreNex");
		DetectTouchUtils.activityOnTouch(me);
		// The superclass result is returned unchanged, so the overlay still handles each touch
		// after it is reported.
		return super.dispatchTouchEvent(me);
	}

}
