/*
 * Same construction timing and touch reporting as the wall activity, applied to the full-screen
 * overlay. The static beginMeasure starts the measurement and yields the StartTimeStats instance
 * before super() runs. The private constructor stops that measurement once OverlayActivity is
 * built. Touches go to DetectTouchUtils and then on to normal dispatch.
 */
package com.welrenex.sautils.sdk.adsbase.activities;

import android.view.MotionEvent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class FullScreenActivity extends OverlayActivity {

	private FullScreenActivity(StartTimeStats instance) {
		super();
		// The label must match the one started in beginMeasure so the start and stop pair up.
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/adsbase/activities/FullScreenActivity;-><init>()V");
	}

	public FullScreenActivity() {
		this(beginMeasure());
	}

	// Runs the logging and measurement that has to happen before the superclass constructor.
	private static StartTimeStats beginMeasure() {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/adsbase/activities/FullScreenActivity;-><init>()V");
		StartTimeStats instance = StartTimeStats.getInstance();
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/adsbase/activities/FullScreenActivity;-><init>()V");
		DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/adsbase/activities/FullScreenActivity;-><init>()V");
		return instance;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		DexBridge.isSDKEnabled("com.WelreNex");
		// Every event reaches the superclass, because nothing before this line returns early.
		DetectTouchUtils.activityOnTouch(me);
		return super.dispatchTouchEvent(me);
	}

}
