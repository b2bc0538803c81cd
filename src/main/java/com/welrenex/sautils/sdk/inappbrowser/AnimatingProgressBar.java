/*
 * A progress bar that, from API level 11, animates toward each requested value with a shared
 * accelerate-decelerate interpolator instead of jumping. Each public entry point first checks
 * whether the "com.WelreNex" SDK is enabled; if it is, the real work runs inside a StartTimeStats
 * measurement keyed by a signature string, and if not, it falls back to plain ProgressBar
 * behaviour or does nothing. Animation frames pass from the animator's listener through
 * applyAnimatedProgress and setProgressFromAnimator to superSetProgress. One animator per instance
 * is created lazily and reused, and reset and detach cancel it.
 */
package com.welrenex.sautils.sdk.inappbrowser;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AnimatingProgressBar extends ProgressBar {

	/**
	 * Shared by all instances; it stays null when the SDK was disabled at class load, since only
	 * the static block assigns it.
	 */
	private static Interpolator interpolator;
	/**
	 * True only if the SDK was enabled at construction and the API level is 11 or more; otherwise
	 * setProgressInternal sets progress directly.
	 */
	private boolean animationSupported;

	/**
	 * Created on the first animated setProgress call and reused for every later one.
	 */
	private ValueAnimator animator;

	// SafeDK instrumentation: the interpolator is only created while the SDK is enabled
	static {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.WelreNex")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.WelreNex",
					"Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;-><clinit>()V");
			initInterpolator();
			instance.stopMeasure("Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;-><clinit>()V");
		}
	}

	static void initInterpolator() {
		interpolator = new AccelerateDecelerateInterpolator();
	}

	public AnimatingProgressBar(Context context, AttributeSet attrs, int defStyle) {
		// The argument logConstruction() is evaluated before the delegated constructor runs, so
		// its log line comes first; the measurement started inside that constructor is closed on
		// the next line once it returns.
		this(context, attrs, defStyle, logConstruction());
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
	}

	private AnimatingProgressBar(Context context, AttributeSet attrs, int defStyle, StartTimeStats stats) {
		super(context, attrs, defStyle);
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
		// When the SDK is disabled this returns before animationSupported is set, leaving it
		// false.
		if (!DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
			return;
		}
		// there is no animation on older devices
		animationSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	// logs the construction before delegating to the measuring constructor
	private static StartTimeStats logConstruction() {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
		return StartTimeStats.getInstance();
	}

	@Override
	public void setProgress(int to) {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;->setProgress(I)V");
		// When disabled, behaves as a plain ProgressBar with no animation and no measurement.
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			super.setProgress(to);
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex",
				"Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;->setProgress(I)V");
		setProgressInternal(to);
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;->setProgress(I)V");
	}

	public void setProgressInternal(int to) {
		// there is no animation on older devices
		if (!animationSupported) {
			super.setProgress(to);
			return;
		}

		// Cancelling first stops a running animation at its current value, so the check below
		// compares against where the bar has actually got to. Example: at 50 while heading to 60,
		// setProgress(20) cancels and returns, leaving 50; setProgress(80) instead animates from
		// 50 to 80.
		if (animator != null) {
			animator.cancel();
			// progress never animates backwards
			if (getProgress() >= to) {
				return;
			}
		} else {
			// On the first call there is no earlier animation to compare with, so no backward
			// check is made on this path.
			animator = ValueAnimator.ofInt(getProgress(), to);
			animator.setInterpolator(interpolator);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				private Integer animatedValue;

				@Override
				public final void onAnimationUpdate(ValueAnimator animation) {
					animatedValue = (Integer) animation.getAnimatedValue();
					applyAnimatedProgress(AnimatingProgressBar.this, animatedValue);
				}
			});
		}

		// Restarting from getProgress() makes a new target continue smoothly from the current
		// position rather than from the old start value.
		animator.setIntValues(getProgress(), to);
		animator.start();
	}

	/**
	 * Called for every animation frame; frames have no effect while the SDK is disabled.
	 */
	static void applyAnimatedProgress(AnimatingProgressBar bar, int progress) {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;->a(Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;I)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex",
				"Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;->a(Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;I)V");
		setProgressFromAnimator(bar, progress);
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;->a(Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;I)V");
	}

	static void setProgressFromAnimator(AnimatingProgressBar bar, int progress) {
		bar.superSetProgress(progress);
	}

	/**
	 * Calls ProgressBar.setProgress directly, bypassing this class's override, so that a frame
	 * does not cancel and restart the animator.
	 */
	private void superSetProgress(int progress) {
		super.setProgress(progress);
	}

	 public final void reset() {
	 	Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;->a()V");
	 	if (!DexBridge.isSDKEnabled("com.WelreNex")) {
	 		return;
	 	}
	 	StartTimeStats instance = StartTimeStats.getInstance();
	 	instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;->a()V");
	 	resetInternal();
	 	instance.stopMeasure("Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;->a()V");
	 }

	 public void resetInternal() {
	 	// Progress is zeroed before cancelling, and cancelling keeps the animator from writing
	 	// further frames over the 0.
	 	super.setProgress(0);
	 	if (animator != null) {
	 		animator.cancel();
	 	}
	 }

	 @Override
	 protected void onDetachedFromWindow() {
	 	Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;->onDetachedFromWindow()V");
	 	if (!DexBridge.isSDKEnabled("com.WelreNex")) {
	 		super.onDetachedFromWindow();
	 		return;
	 	}
	 	StartTimeStats instance = StartTimeStats.getInstance();
	 	instance.startMeasure("com.WelreNex",
	 			"Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;->onDetachedFromWindow()V");
	 	onDetachedFromWindowInternal();
	 	instance.stopMeasure("Lcom/welrenex/sautils/sdk/inappbrowser/AnimatingProgressBar;->onDetachedFromWindow()V");
	 }

	 protected void onDetachedFromWindowInternal() {
	 	super.onDetachedFromWindow();
	 	// Stops the animator from driving a view that is no longer attached.
	 	if (animator != null) {
	 		animator.cancel();
	 	}
	 }

	 // the view takes no space while the SDK is disabled
	 @Override
	 protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	 	if (!DexBridge.isSDKEnabled("com.WelreNex")) {
	 		setMeasuredDimension(0, 0);
	 		return;
	 	}
	 	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	 }
}
