/*
 * A fixed-size cover banner that feeds its label, type code and height to BannerStandard through
 * hook methods and turns every enabled load into a 300 by 157 request. Each overridden hook and
 * loadAd follows one pattern: log the call, then ask DexBridge whether the "com.WelreNex" SDK is
 * enabled. If it is not, the superclass version runs and a neutral result is returned; otherwise
 * the matching Impl method is timed between startMeasure and stopMeasure. While the SDK is
 * disabled the view also measures to zero size. Every public constructor delegates to a private
 * twin with an extra StartTimeStats argument, so logging and timing start before the superclass
 * constructor runs and stop after the whole chain returns.
 */
package com.welrenex.sautils.sdk.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.welrenex.sautils.sdk.ads.banner.bannerstandard.BannerStandard;
import com.welrenex.sautils.sdk.adsbase.model.AdPreferences;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * The hooks c, d and r are final here, so a subclass of Cover changes its height, label or type by
 * overriding getAdHeightImpl, getAdLabelImpl or getAdTypeImpl.
 */
public class Cover extends BannerStandard {

	/**
	 * Reaches callers only through d(), and only while the SDK is enabled.
	 */
	protected String getAdLabelImpl() {
		return "StartApp Cover";
	}

	/**
	 * Handed back through r(); while the SDK is disabled, r() returns 0 instead.
	 */
	protected int getAdTypeImpl() {
		return 2;
	}

	/**
	 * Kept equal to the height that loadAdImpl requests, so the size reported by c() agrees with
	 * the size actually loaded.
	 */
	protected int getAdHeightImpl() {
		return 157;
	}
	
	/**
	 * Ignores both arguments: a call with 320 by 50 still requests 300 by 157.
	 */
	public void loadAdImpl(int width, int height) {
		// Calls super.loadAd, not loadAd, because the override below routes back into loadAdImpl,
		// and calling it here would recurse until the stack overflows.
		super.loadAd(300, 157);
	}

	/**
	 * Height hook. When the SDK is disabled, the superclass c() still runs but its result is
	 * dropped and 0 is returned.
	 */
	@Override
	protected final int c() {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;->c()I");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			super.c();
			return 0;
		}
		// Timing brackets only the Impl call, and stopMeasure names the same signature string that
		// startMeasure was given.
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/Cover;->c()I");
		int height = getAdHeightImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Cover;->c()I");
		return height;
	}

	/**
	 * Label hook, gated in the same way as c().
	 */
	@Override
	protected final String d() {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;->d()Ljava/lang/String;");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			super.d();
			// Instead of the label, returns whatever DexBridge generates for the String
			// descriptor; the result of the superclass d() is dropped.
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/Cover;->d()Ljava/lang/String;");
		String label = getAdLabelImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Cover;->d()Ljava/lang/String;");
		return label;
	}

	/**
	 * Type hook, gated like c(): with the SDK disabled it runs the superclass r() and then returns
	 * 0.
	 */
	@Override
	protected final int r() {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;->r()I");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			super.r();
			return 0;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/Cover;->r()I");
		int adType = getAdTypeImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Cover;->r()I");
		return adType;
	}

	/**
	 * Public load entry point. With the SDK disabled, the caller's width and height reach the
	 * superclass unchanged; with it enabled, they go to loadAdImpl, which replaces them with 300
	 * by 157.
	 */
	@Override
	public void loadAd(int width, int height) {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;->loadAd(II)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			super.loadAd(width, height);
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/Cover;->loadAd(II)V");
		loadAdImpl(width, height);
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Cover;->loadAd(II)V");
	}

	/** Takes no space while the SDK is disabled. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Returning early is allowed only because setMeasuredDimension is called first, since
		// Android requires onMeasure to record a size; 0 by 0 keeps the disabled view from taking
		// layout space.
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			setMeasuredDimension(0, 0);
			return;
		}
		// With the SDK enabled, the superclass measures normally.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** Logs the constructor call and returns the measurement instance handed to the private constructor. */
	private static StartTimeStats logExecution(String message) {
		// Called inside the argument list of this(...), so the log line is written before any
		// delegated constructor work begins. The returned instance only fills the extra parameter
		// that selects the private overload.
		Logger.d(message);
		return StartTimeStats.getInstance();
	}

	/** Logs the constructor call and starts its measurement before the super constructor runs. */
	private static <T> T beginExecution(T first, String message, String measureKey) {
		// Only argument expressions may run before super(...), so this wraps the first superclass
		// argument and returns it unchanged; the superclass receives the caller's Activity or
		// Context.
		Logger.d(message);
		// Starts constructor timing only when the SDK is enabled, under a key that joins the SDK
		// id and the signature with a bar.
		DexBridge.startMeasureIfSDKEnabled(measureKey);
		return first;
	}

	/** @param activity The Activity context in which the Banner is created. */
	public Cover(Activity activity) {
		// Order of work: logExecution runs first, then the private twin, whose beginExecution
		// starts timing before BannerStandard's constructor runs; the stopMeasure below runs last.
		this(activity,logExecution("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;)V"));
		// Stops under the bare signature; this line runs whether or not the SDK is enabled,
		// because only the start is gated.
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;)V");
	}

	/** @param activity The Activity context in which the Banner is created. */
	public Cover(Activity activity, BannerListener bannerListener) {
		// Same sequence as the Activity-only constructor, with the listener passed through to the
		// superclass.
		this(activity, bannerListener,logExecution("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V"));
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
	}

	/** @param context The Context the view is running in, through which it can access the current theme, resources, etc. */
	@Deprecated
	public Cover(Context context) {
		// The Context overloads mirror the Activity ones. Because beginExecution keeps the static
		// type of its argument, the Context form of the superclass constructor is selected.
		this(context,logExecution("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;)V"));
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;)V");
	}
	
	/** @param context The Context the view is running in, through which it can access the current theme, resources, etc. */
	@Deprecated
	public Cover(Context context, BannerListener bannerListener) {
		this(context, bannerListener,logExecution("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V"));
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
	}

	/** @param activity The Activity context in which the Banner is created. */
	public Cover(Activity activity, AttributeSet attrs) {
		// The attribute set passes through untouched; only the first argument is wrapped.
		this(activity,attrs,logExecution("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;)V"));
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;)V");
	}

	/** @param context The Context the view is running in, through which it can access the current theme, resources, etc. */
	@Deprecated
	public Cover(Context context, AttributeSet attrs) {
		this(context,attrs,logExecution("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
	}

	/** @param activity The Activity context in which the Banner is created. */
	public Cover(Activity activity, AttributeSet attrs, int defStyle) {
		// As above, with defStyle also forwarded to the superclass.
		this(activity,attrs,defStyle,logExecution("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;I)V"));
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;I)V");
	}

	/** @param context The Context the view is running in, through which it can access the current theme, resources, etc. */
	@Deprecated
	public Cover(Context context, AttributeSet attrs, int defStyle) {
		this(context,attrs,defStyle,logExecution("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
	}

	/** @param activity The Activity context in which the Banner is created. */
	public Cover(Activity activity, AdPreferences adPreferences) {
		// The preferences object is forwarded as given; this class never reads or changes it.
		this(activity,adPreferences,logExecution("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V"));
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");
	}

	/** @param activity The Activity context in which the Banner is created. */
	public Cover(Activity activity, AdPreferences adPreferences, BannerListener bannerListener) {
		// Preferences and listener are forwarded in that order, matching the private twin's
		// parameter list.
		this(activity,adPreferences,bannerListener,logExecution("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V"));
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
	}

	/** @param context The Context the view is running in, through which it can access the current theme, resources, etc. */
	@Deprecated
	public Cover(Context context, AdPreferences adPreferences) {
		this(context,adPreferences,logExecution("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V"));
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");
	}
	
	/** @param context The Context the view is running in, through which it can access the current theme, resources, etc. */
	@Deprecated
	public Cover(Context context, AdPreferences adPreferences, BannerListener bannerListener) {
		this(context,adPreferences,bannerListener,logExecution("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V"));
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
	}

	/**
	 * The trailing StartTimeStats parameter gives this overload a signature distinct from the
	 * public Cover(Activity); the body never reads it.
	 */
	private Cover(Activity activity,StartTimeStats startTimeStats) {
		// Its log message and measure key repeat the public constructor's signature, so the start
		// here pairs with the stop issued by the public caller.
		super(beginExecution(activity, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;)V"));
	}

	private Cover(Activity activity, BannerListener bannerListener,StartTimeStats startTimeStats) {
		// The listener goes to the superclass as its second argument, after the wrapped Activity.
		super(beginExecution(activity, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V"), bannerListener);
	}

	private Cover(Context context,StartTimeStats startTimeStats) {
		// Context twin; the superclass receives the Context that beginExecution passes back.
		super(beginExecution(context, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;)V"));
	}
	
	private Cover(Context context, BannerListener bannerListener,StartTimeStats startTimeStats) {
		super(beginExecution(context, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V"), bannerListener);
	}
	
	private Cover(Activity activity, AttributeSet attrs,StartTimeStats startTimeStats) {
		// Timing starts here, before the superclass processes attrs.
		super(beginExecution(activity, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;)V"),attrs);
	}

	private Cover(Activity activity, AttributeSet attrs, int defStyle,StartTimeStats startTimeStats) {
		// Three-argument superclass form; defStyle is forwarded unchanged.
		super(beginExecution(activity, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;I)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;I)V"),attrs, defStyle);
	}

	private Cover(Context context, AttributeSet attrs,StartTimeStats startTimeStats) {
		super(beginExecution(context, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"),attrs);
	}

	private Cover(Context context, AttributeSet attrs, int defStyle,StartTimeStats startTimeStats) {
		super(beginExecution(context, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"),attrs, defStyle);
	}

	private Cover(Activity activity, AdPreferences adPreferences,StartTimeStats startTimeStats) {
		// Activity with preferences; the superclass receives both.
		super(beginExecution(activity, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V"),adPreferences);
	}

	private Cover(Activity activity, AdPreferences adPreferences, BannerListener bannerListener,StartTimeStats startTimeStats) {
		// Preferences come before the listener, matching the superclass parameter order.
		super(beginExecution(activity, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V"),adPreferences, bannerListener);
	}

	private Cover(Context context, AdPreferences adPreferences,StartTimeStats startTimeStats) {
		super(beginExecution(context, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V"),adPreferences);
	}
	
	private Cover(Context context, AdPreferences adPreferences, BannerListener bannerListener,StartTimeStats startTimeStats) {
		// Last Context twin; like the others, it only wraps the first argument and forwards the
		// rest in order.
		super(beginExecution(context, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Cover;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V"),adPreferences, bannerListener);
	}

}
