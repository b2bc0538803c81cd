/*
 * Full-screen activity that shows a postitial session, looked up by the LOADED_AD intent extra,
 * and receives that session's callbacks as PostitialCallback2. Creation and destruction go through
 * onCreateInternal and onDestroyInternal only when DexBridge reports the com.WelreNex SDK enabled,
 * wrapped in SafeDK timing; otherwise the activity finishes at once. The static logger is shared
 * by all instances and is set only by the static initializer under the same check. Pause work and
 * delayed start work are handed to the main thread through PausePostTask and PostDelayedTask, and
 * the back key always finishes the activity.
 */
package com.welrenex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.welrenex.AdLoadTask;
import com.welrenex.AdEventsListenerFactory;
import com.welrenex.AdLogger;
import com.welrenex.LoggerFactory;
import com.welrenex.MainThreadHandler;
import com.welrenex.PausePostTask;
import com.welrenex.PostDelayedTask;
import com.welrenex.PostitialCallback2;
import com.welrenex.PostitialSession;
import com.welrenex.PostitialSessionManager;
import com.welrenex.android.AdEventsListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.LocationBridge;
import com.safedk.android.utils.Logger;

/**
 * Activity that shows a postitial ad session.
 */
public class PostitialActivity extends Activity implements PostitialCallback2 {

	/**
	 * Static, set by initLogger, and returned by getLogger.
	 */
	public static AdLogger logger;
	/**
	 * Read through the static getSession. It stays null if the extra is missing or the manager has
	 * no session for the id.
	 */
	public PostitialSession session;
	public AdEventsListener adEventsListener;
	/**
	 * Cleared after the first onResume, so session.resume() is skipped on the resume that follows
	 * onCreate and runs only on later ones.
	 */
	public boolean firstResume = true;

	static {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/activities/PostitialActivity;-><clinit>()V");
		// the logger is only created while the SDK is enabled
		if (DexBridge.isSDKEnabled("com.WelreNex")) {
			StartTimeStats startTimeStats = StartTimeStats.getInstance();
			startTimeStats.startMeasure("com.WelreNex", "Lcom/welrenex/activities/PostitialActivity;-><clinit>()V");
			initLogger();
			startTimeStats.stopMeasure("Lcom/welrenex/activities/PostitialActivity;-><clinit>()V");
		}
	}

	public PostitialActivity() {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/activities/PostitialActivity;-><init>()V");
		DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/activities/PostitialActivity;-><init>()V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/activities/PostitialActivity;-><init>()V");
	}

	static void initLogger() {
		logger = LoggerFactory.getLogger(PostitialActivity.class);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		logger.debug("onKeyDown postitial 2 "+event.getKeyCode());
		// Both the down and up events of the back key pass through here, so finish can be called
		// twice; the event is still dispatched normally afterwards.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			finish();
		
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		DexBridge.isSDKEnabled("com.WelreNex");
		// Every touch is passed to DetectTouchUtils before normal dispatch.
		DetectTouchUtils.activityOnTouch(event);
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public void onBackPressed() {
		logger.debug("onBackPressed postitial");
		super.onBackPressed();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		logger.debug("onKeyDown postitial "+keyCode);
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returning true marks every key down as handled, so the superclass onKeyDown is never
		// called.
		return true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		logger.debug("onPause postitial");
		// The pause work is posted rather than run here, so PausePostTask runs on the main looper
		// after onPause returns.
		new MainThreadHandler(Looper.getMainLooper()).post(new PausePostTask(this));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(!firstResume) {
			// Any failure from the session, including a null session, is logged and does not
			// interrupt the resume.
			try {
				session.resume();
			} catch(Throwable t) {
				logger.error("ERROR",t);
			}
		}
		firstResume=false;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/activities/PostitialActivity;->onCreate(Landroid/os/Bundle;)V");
		// With the SDK disabled, the platform onCreate is still called, as Activity requires,
		// before the activity finishes.
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			super.onCreate(savedInstanceState);
			finish();
			return;
		}
		LocationBridge.monitorLocationAccess("com.WelreNex", getIntent(), "onCreate");
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.WelreNex", "Lcom/welrenex/activities/PostitialActivity;->onCreate(Landroid/os/Bundle;)V");
		onCreateInternal(savedInstanceState);
		startTimeStats.stopMeasure("Lcom/welrenex/activities/PostitialActivity;->onCreate(Landroid/os/Bundle;)V");
	}
	
	public void onCreateInternal(Bundle savedInstanceState) {
		logger.debug("onCreate postitial");
		
		try {
			// requestWindowFeature has to come before any content is set, so it runs ahead of
			// super.onCreate.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			
			// For example, an intent without the extra yields the default -1, which takes the
			// finish branch below.
			int sessionId = getIntentIntExtra(getIntent(), "LOADED_AD", -1);
			
			logger.debug("loaded ad session " + sessionId);
			
			if (sessionId == -1) {
				logger.debug("session -1");
				finish();
			} else {
				
				logger.debug("getting postitial session " + sessionId);

				session = PostitialSessionManager.getSession(sessionId);
				
				// The load task is started even when the session lookup returns null.
				AdLoadTask adLoadTask = new AdLoadTask();
				adLoadTask.start();
				
				@SuppressWarnings("deprecation")
				MainThreadHandler mainThreadHandler = new MainThreadHandler();
				// PostDelayedTask runs on the main thread after 10 ms and receives this activity,
				// the load task and the same handler.
				mainThreadHandler.postDelayed(new PostDelayedTask(this, adLoadTask, mainThreadHandler), 10);
				
				// The listener and the callback are wired only for an existing session; a null
				// session leaves both fields null.
				if (session != null) {
					adEventsListener = AdEventsListenerFactory.getListener(sessionId);
					session.setCallback(this);
				}
			}
		} catch (Throwable t) {
			// Any failure during creation, including one inside super.onCreate, finishes the
			// activity.
			logger.error("ERROR in oncreate:", t);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/activities/PostitialActivity;->onDestroy()V");
		// Mirrors onCreate: the platform onDestroy is always called, but the session is notified
		// only when the SDK is enabled.
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			super.onDestroy();
			return;
		}
		StartTimeStats startTimeStats = StartTimeStats.getInstance();
		startTimeStats.startMeasure("com.WelreNex", "Lcom/welrenex/activities/PostitialActivity;->onDestroy()V");
		onDestroyInternal();
		startTimeStats.stopMeasure("Lcom/welrenex/activities/PostitialActivity;->onDestroy()V");
	}

	public void onDestroyInternal() {
		// super.onDestroy runs first, and then the session is told that its activity is gone.
		super.onDestroy();
		
		logger.debug("onDestroy postitial");
		logger.debug("onDestroy2");
		try {
			session.onActivityDestroyed();
		} catch (Throwable t) {
			logger.error("ERROR:", t);
		}
		finish();
	}

	public static int getIntentIntExtra(Intent intent, String name, int defaultValue) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getIntExtra(Ljava/lang/String;I)I");
		if (intent == null) {
			return 0;
		}
		// Callers rely on defaultValue being returned when the extra is absent, as
		// onCreateInternal does with -1.
		return intent.getIntExtra(name, defaultValue);
	}

	public static AdLogger getLogger() {
		return logger;
	}
	
	public static PostitialSession getSession(PostitialActivity postitialActivity) {
		// Static accessor for the public session field of the given activity.
		return postitialActivity.session;
	}
}
