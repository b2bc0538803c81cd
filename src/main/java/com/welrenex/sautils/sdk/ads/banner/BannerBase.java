/*
 * Base view for banner ads: subclasses supply the request, show, hide and id logic, and this class
 * decides when ad rules are evaluated and whether the banner is shown or hidden. Every method
 * first asks DexBridge whether the SDK is enabled; if not, it returns a neutral value (nothing,
 * zero, false or a generated empty object), and otherwise it wraps its body in StartTimeStats
 * start and stop measurements. Window attachment and focus set the attached flag, and
 * startRefreshTimer does nothing unless it is set. That method arms a one-shot Timer task and a
 * ThreadManager job, and both lead back to updateAdRules, which re-evaluates or reuses the cached
 * AdRulesResult. Click, first-load and rules state survive view recreation through a Bundle.
 */
package com.welrenex.sautils.sdk.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenex.sautils.common.ThreadManager;
import com.welrenex.sautils.common.hardware.HardwareAccelerator;
import com.welrenex.sautils.sdk.adsbase.adrules.AdRulesEvent;
import com.welrenex.sautils.sdk.adsbase.adrules.AdRulesManager;
import com.welrenex.sautils.sdk.adsbase.adrules.AdRulesResult;
import com.welrenex.sautils.sdk.adsbase.adrules.AdaptMetaData;
import com.welrenex.sautils.sdk.adsbase.AdEventListener2;
import com.welrenex.sautils.sdk.adsbase.util.DensityUtils;
import com.welrenex.sautils.sdk.adsbase.tracking.ViewabilityTracker;
import com.welrenex.sautils.sdk.adsbase.model.AdPreferences;
import com.welrenex.sautils.sdk.adsbase.remoteconfig.MetaData;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

public abstract class BannerBase extends RelativeLayout {

	/**
	 * Created only by startViewabilityTracking when none exists and cleared by releaseTracker, so
	 * at most one tracker watches the view at a time.
	 */
	private ViewabilityTracker viewTracker;
	/**
	 * Null until updateAdRules first evaluates rules or a restore brings a saved result back;
	 * RefreshTask also reads it so that a banner denied by rules is rechecked even when not shown.
	 */
	protected AdRulesResult adRules;
	/**
	 * True from attachment or focus gain until detachment or focus loss; startRefreshTimer does
	 * nothing while it is false, and it is also passed to the hardware acceleration check.
	 */
	private boolean attached;
	private int offset;
	private AdPreferences adPreferences;
	/**
	 * Starts true; reportAdRulesEvent clears it when it records the first event, and it is carried
	 * through saved state.
	 */
	private boolean firstLoad;
	/**
	 * Size in dp stored by loadAd, which sets it only when the view has no parent.
	 */
	protected Point adSize;
	/**
	 * Set true by loadAd; this class does not reset it.
	 */
	protected boolean loadRequested;
	private String errorMessage;
	protected boolean ready;

	protected int bannerId;
	protected int secondaryId;
	protected String adTag;
	private boolean clicked; //Whether the banner was clicked
	/**
	 * Set while saving state after a click, saved and restored itself, and consumed by the next
	 * focus gain.
	 */
	private boolean reloadOnResume; //Used to reload the ad the next time the window gains focus in case it was clicked before

	/**
	 * Delegates to the private constructor that does the setup; the stop measurement here closes
	 * the measurement that constructor started.
	 */
	public BannerBase(Context context) {
		this(context, StartTimeStats.getInstance());
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;-><init>(Landroid/content/Context;)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;-><init>(Landroid/content/Context;)V");
	}

	public BannerBase(Context context, AttributeSet attrs) {
		this(context, attrs, StartTimeStats.getInstance());
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
	}

	public BannerBase(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, StartTimeStats.getInstance());
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
	}

	/**
	 * Calls the view super constructor before the SDK check, so the view always exists, but with
	 * the SDK off initialize is skipped and the refresh timer and task stay null.
	 */
	private BannerBase(Context context, StartTimeStats stats) {
		super(context);
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;-><init>(Landroid/content/Context;)V");
		// Fields stay unset while the SDK is disabled
		if (!DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;-><init>(Landroid/content/Context;)V")) {
			return;
		}
		initialize();
	}

	/**
	 * Goes through the public three-argument constructor with defStyle 0, so initialize and the
	 * XML ad tag read happen there; the measurement started afterwards is stopped by the public
	 * two-argument constructor that called this one.
	 */
	private BannerBase(Context context, AttributeSet attrs, StartTimeStats stats) {
		this(context, attrs, 0);
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
		DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
	}

	/**
	 * initialize resets adTag to null, so the XML attribute value can only be applied after it, as
	 * done below.
	 */
	private BannerBase(Context context, AttributeSet attrs, int defStyle, StartTimeStats stats) {
		super(context, attrs, defStyle);
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
		// Fields stay unset while the SDK is disabled
		if (!DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
			return;
		}
		initialize();
		
		BannerAttributes attributes = new BannerAttributes(context, attrs);
		setAdTag(attributes.getAdTag());
	}

	/**
	 * Resets the banner state. bannerId is the fixed base plus a random value from 0 to 99999; for
	 * example, nextInt returning 42 gives 159868269, and secondaryId is then 159868270. The timer
	 * and task made here are not scheduled; startRefreshTimer cancels and replaces them.
	 */
	private void initialize() {
		attached = false;
		offset = 0;
		firstLoad = true;
		ready = false;
		bannerId = new Random().nextInt(100000) + 159868227;
		secondaryId = bannerId + 1;
		adTag = null;
		clicked = false;
		reloadOnResume = false;
		refreshFuture = null;
		refreshTimer=new Timer();	
		refreshTask=new RefreshTask();
	}
	
	/**
	 * Requests an ad, or shows a placeholder in the layout editor
	 */
	protected final void setupBanner(){
		// Outside the layout editor this only calls the subclass requestAd. In the editor no ad is
		// requested: a grey box 300 dp wide and as tall as the subclass preview height shows the
		// preview text in its center.
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->a()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->a()V");
		
		if(!isInEditMode()){
			requestAd();
		} else {
			// placeholder banner for the layout editor
			setMinimumWidth(DensityUtils.dpToPx(getContext(), 300));
			setMinimumHeight(DensityUtils.dpToPx(getContext(), getPreviewHeight()));
			setBackgroundColor(Color.rgb(169, 169, 169));
			TextView view = new TextView(getContext());
			view.setText(getPreviewText());
			view.setTextColor(Color.BLACK);

			final LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			if(view != null)
			this.addView(view, params);
		}
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->a()V");
	}

	/**
	 * Requests an ad
	 */
	protected abstract void requestAd();
	
	/**
	 * Height of the editor preview
	 */
	protected abstract int getPreviewHeight(); 
	
	/**
	 * The text that you want to show on top of the
	 * banner for preview
	 */
	protected abstract String getPreviewText();
	
	/**
	 * Shows the banner
	 */
	protected abstract void loadBanner();
	
	/**
	 * Slot delay of the ad
	 */
	protected abstract int getSlotDelay();
	
	/**
	 * The banner ad type
	 */
	protected abstract int getBannerType();
	
	/**
	 * Loads an ad sized to the screen
	 */
	public void loadAd() {
		// The size asked for is the whole display converted from pixels to dp, not this view's own
		// bounds.
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->loadAd()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->loadAd()V");
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		int width = DensityUtils.pxToDp(getContext(), metrics.widthPixels);
		int height = DensityUtils.pxToDp(getContext(), metrics.heightPixels);
		loadAd(width, height);
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->loadAd()V");
	}

	/**
	 * Loads an ad of the given size
	 */
	public void loadAd(int width, int height) {
		// Only a view with no parent starts the ad cycle; when this view already sits in a layout
		// the call stores nothing and does nothing.
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->loadAd(II)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->loadAd(II)V");
		if(getParent() == null) {
			loadRequested = true;
			adSize = new Point(width, height);
			startAdCycle();
		}
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->loadAd(II)V");
	}

	/**
	 * Hides the banner
	 */
	protected abstract void hideBanner();

	/**
	 * Returns whatever setErrorMessage last stored, or null if it was never called; with the SDK
	 * off it returns DexBridge's generated empty object instead.
	 */
	public String getErrorMessage() {
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->getErrorMessage()Ljava/lang/String;");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->getErrorMessage()Ljava/lang/String;");
		String message = errorMessage;
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->getErrorMessage()Ljava/lang/String;");
		return message;
	}

	/**
	 * Delay before the refresh task runs
	 */
	protected int getScheduleDelay() {
		// The value is used as the Timer.schedule delay, which is in milliseconds, and comes
		// straight from the subclass slot delay; with the SDK off it is 0.
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->i()I");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return 0;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->i()I");
		int delay = getSlotDelay();
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->i()I");
		return delay;
	}

	/**
	 * Return true if the user clicked on the banner. 
	 */
	public boolean isClicked() {
		// Set through setClicked; onSaveInstanceState clears it and moves the pending click into
		// reloadOnResume.
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->isClicked()Z");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return false;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->isClicked()Z");
		boolean result = clicked;
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->isClicked()Z");
		return result;
	}
	
	/**
	 * Is this the first time the banner is loaded
	 */
	public boolean isFirstLoad() {
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->isFirstLoad()Z");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return false;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->isFirstLoad()Z");
		boolean result = firstLoad;
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->isFirstLoad()Z");
		return result;
	}

	/**
	 * The ad tag
	 */
	protected final String getAdTag() {
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->j()Ljava/lang/String;");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->j()Ljava/lang/String;");
		String tag = adTag;
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->j()Ljava/lang/String;");
		return tag;
	}
	
	/**
	 * The timer step is skipped unless attached is true, so a banner loaded before attachment gets
	 * its timers only later, from onAttachedToWindow or a focus gain; the rule evaluation runs
	 * either way.
	 */
	protected final void startAdCycle() {
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->k()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->k()V");
		startRefreshTimer();
		updateAdRules();
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->k()V");
	}
	
	/**
	 * Releases the viewability tracker first, so each show starts with no tracker and a new one
	 * can be made. Rules are evaluated again when none are cached or the global rules ask for a
	 * recheck, and the banner is then shown if allowed or hidden if not. With cached rules and no
	 * recheck, an allowed banner is shown again and a denied one is left as it is, with no
	 * hideBanner call.
	 */
	protected final void updateAdRules() {
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->l()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->l()V");
		releaseTracker();
		if (adRules == null || AdaptMetaData.getInstance().getAdRules().shouldRecheck()) {
			adRules = AdaptMetaData.getInstance().getAdRules().evaluate(AdPreferences.Placement.BANNER, adTag);
			if (adRules.isAllowed()) {
				loadBanner();
			} else {
				hideBanner();
			}
		} else if (adRules.isAllowed()) {
			loadBanner();
		}
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->l()V");
	}

	/**
	 * One-shot timer that runs RefreshTask after getScheduleDelay; it is replaced on each start
	 * and nulled on stop, because a cancelled java.util.Timer cannot schedule again.
	 */
	private Timer refreshTimer;
	/**
	 * Handle to the ThreadManager job that refreshes after the remote refresh interval; it is
	 * cancelled without interrupting a run already in progress.
	 */
	private ScheduledFuture<?> refreshFuture;
	private RefreshTask refreshTask;

	/**
	 * Runs on the Timer's background thread, so it posts its check to the view's message queue and
	 * updateAdRules runs on the UI thread. It refreshes when the banner is shown on screen, or
	 * when cached rules deny it, so a hidden banner is rechecked and can come back once the rules
	 * allow it.
	 */
	final class RefreshTask extends TimerTask {

		final BannerBase getOwner() {
			return BannerBase.this;
		}

		@Override
		public final void run() {
			final RefreshTask task = this;
			BannerBase.this.post(new Runnable() {
				@Override
				public final void run() {
					if (task.getOwner().isShown()
							|| (task.getOwner().adRules != null && !task.getOwner().adRules.isAllowed())) {
						task.getOwner().updateAdRules();
					}
				}
			});
		}

	}
	
	/**
	 * The view to track for viewability
	 */
	protected View getTrackedView() {
		// Defaults to this banner itself; subclasses may override it to track another view. With
		// the SDK off it returns a new View on the application context that is not attached
		// anywhere.
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->n()Landroid/view/View;");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return new View(SafeDK.getInstance().getApplicationContext());
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->n()Landroid/view/View;");
		View view = this;
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->n()Landroid/view/View;");
		return view;
	}

	/**
	 * Meta data limit passed to the viewability tracker
	 */
	protected static int getTrackingLimit() {
		// Read from the remote BannerMetaData banner options on every call; 0 when the SDK is off.
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->m()I");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return 0;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->m()I");
		int limit = BannerMetaData.getInstance().getBannerOptions().getTrackingLimit();
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->m()I");
		return limit;
	}

	/**
	 * Monitor the banner on the view
	 * @param listener
	 */
	protected final void startViewabilityTracking(AdEventListener2 listener) {
		// Does nothing if a tracker already exists, so repeated calls between releases keep the
		// first listener; updateAdRules and detachment release it.
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->a(Lcom/welrenex/sautils/sdk/adsbase/h;)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->a(Lcom/welrenex/sautils/sdk/adsbase/h;)V");
		if (viewTracker == null) {
			viewTracker = new ViewabilityTracker(getTrackedView(), listener, getTrackingLimit());
			viewTracker.start();
		}
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->a(Lcom/welrenex/sautils/sdk/adsbase/h;)V");
	}

	/**
	 * Schedules the next refresh of the banner
	 */
	protected void startRefreshTimer() {
		// Acts only while attached and outside the layout editor. Both the Timer task and the
		// scheduled future are cancelled and replaced, so at most one of each is pending, and a
		// second call restarts both countdowns instead of adding more.
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->o()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->o()V");
		if(attached && !isInEditMode()) {
		
			if (refreshTask != null)
				refreshTask.cancel();

			if (refreshTimer != null)
				refreshTimer.cancel();

			refreshTask = new RefreshTask();
			refreshTimer = new Timer();
			refreshTimer.schedule(refreshTask, getScheduleDelay());

			if (refreshFuture != null)
				refreshFuture.cancel(false);

			// The remote interval is in seconds and is multiplied by 1000; for example, 30 seconds
			// gives 30000. The job posts its check to the view's message queue, and refreshes only
			// if the banner is shown when that runs.
			refreshFuture = ThreadManager
					.schedule(new Runnable() {
						@Override
						public void run() {
							post(new Runnable() {
								@Override
								public void run() {
									if (isShown()) {
										updateAdRules();
									}
								}
							});
						}
					}, MetaData.getInstance().getRefreshIntervalSeconds() * 1000);
		}
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->o()V");
	}

	/**
	 * Cancels all three pieces and nulls them, so the next startRefreshTimer builds fresh ones; a
	 * repeated call finds nulls and does nothing more.
	 */
	protected final void stopRefreshTimer() {
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->p()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->p()V");
		if (!isInEditMode()) {
			if (refreshTask != null)
				refreshTask.cancel();
			if (refreshTimer != null)
				refreshTimer.cancel();
			if (refreshFuture != null)
				refreshFuture.cancel(false);

			refreshTask = null;
			refreshTimer = null;
			refreshFuture = null;
		}
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->p()V");
	}


	/**
	 * Reports an ad rules event on the first load, or on every load when the rules ask for it
	 */
	protected final void reportAdRulesEvent()
	{
		// firstLoad is cleared before the event is added, so later calls report only when the
		// global rules ask for a recheck.
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->q()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->q()V");
		if(isFirstLoad() || AdaptMetaData.getInstance().getAdRules().shouldRecheck())
		{
			setFirstLoad(false);
			AdRulesManager.getInstance().addEvent(new AdRulesEvent(AdPreferences.Placement.BANNER,adTag));
		}
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->q()V");
	}
	
	/**
	 * With the SDK off, super is still called so the View save path runs, but the generated empty
	 * object is returned. Otherwise the superclass state is nested under upperState, and every key
	 * written here must match a key read in onRestoreInstanceState.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->onSaveInstanceState()Landroid/os/Parcelable;");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			super.onSaveInstanceState();
			return (Parcelable) DexBridge.generateEmptyObject("Landroid/os/Parcelable;");
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->onSaveInstanceState()Landroid/os/Parcelable;");
		
		// Moving the click into reloadOnResume means a recreated banner reloads its rules on the
		// next focus gain instead of keeping the clicked state.
		if(isClicked()) {	//Save the clicked state in case we are saving an instance of the last banner that had a click
			setClicked(false);
			reloadOnResume = true;
		}
		
		Parcelable parcellable = super.onSaveInstanceState();

		Bundle state = new Bundle();
		state.putInt("bannerId", getBannerId());
		state.putParcelable("upperState", parcellable);
		state.putSerializable("adRulesResult", adRules);
		state.putSerializable("adPreferences", adPreferences);
		state.putInt("offset", offset);
		state.putBoolean("firstLoad", firstLoad);
		state.putBoolean("shouldReloadBanner", reloadOnResume);

		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->onSaveInstanceState()Landroid/os/Parcelable;");
		return state;
	}

	/**
	 * State that is not a Bundle did not come from onSaveInstanceState and goes straight to the
	 * superclass. Otherwise each saved key is read back; a missing key yields Bundle's default of
	 * 0, false or null. The nested superclass state is restored last.
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->onRestoreInstanceState(Landroid/os/Parcelable;)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			super.onRestoreInstanceState(state);
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->onRestoreInstanceState(Landroid/os/Parcelable;)V");
		if (!(state instanceof Bundle)) {
			super.onRestoreInstanceState(state);
		} else {
			Bundle bundle = (Bundle) state;
			setBannerId(bundle.getInt("bannerId"));
			adRules = (AdRulesResult) bundle.getSerializable("adRulesResult");
			adPreferences = (AdPreferences) bundle.getSerializable("adPreferences");
			offset = bundle.getInt("offset");
			firstLoad = bundle.getBoolean("firstLoad");
			reloadOnResume = bundle.getBoolean("shouldReloadBanner");
			
			super.onRestoreInstanceState(bundle.getParcelable("upperState"));
		}
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->onRestoreInstanceState(Landroid/os/Parcelable;)V");
	}

	/**
	 * attached must be set before startRefreshTimer, which does nothing while it is false.
	 */
	@Override
	protected void onAttachedToWindow() {
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->onAttachedToWindow()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			super.onAttachedToWindow();
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->onAttachedToWindow()V");
		super.onAttachedToWindow();
		attached = true;
		startRefreshTimer();
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->onAttachedToWindow()V");
	}

	/**
	 * Clears attached, cancels all refresh work and stops viewability tracking, so no timer, job
	 * or tracker keeps running for a view that is off the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->onDetachedFromWindow()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			super.onDetachedFromWindow();
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->onDetachedFromWindow()V");
		super.onDetachedFromWindow();
		attached = false;
		stopRefreshTimer();
		releaseTracker();
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->onDetachedFromWindow()V");
	}

	/**
	 * With the SDK off the banner measures as 0 by 0 and takes no layout space;
	 * setMeasuredDimension meets the measure contract, so super is skipped.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(!DexBridge.isSDKEnabled("com.WelreNex")) {
			setMeasuredDimension(0, 0);
			return;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Focus gain acts like attachment: a reload flagged from a saved click is applied once, then
	 * the timers restart. Focus loss clears attached and stops the timers but keeps the tracker,
	 * so refreshes pause whenever the window loses focus even while the view stays attached.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->onWindowFocusChanged(Z)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			super.onWindowFocusChanged(hasWindowFocus);
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->onWindowFocusChanged(Z)V");
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			if(reloadOnResume) {
				reloadOnResume = false;
				updateAdRules();
			}
			attached = true;
			startRefreshTimer();
		} else {
			attached = false;
			stopRefreshTimer();
		}
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->onWindowFocusChanged(Z)V");
	}
	
	/**
	 * Returns the banner id
	 */
	protected abstract int getBannerId();
	
	/**
	 * Set ad tag
	 * @param adTag
	 */
	public abstract void setAdTag(String adTag);
	
	/**
	 * Sets the banner id
	 * @param id
	 */
	protected abstract void setBannerId(int id);
	
	/**
	 * Set the first load of the banner
	 * @param firstLoad
	 */
	public void setFirstLoad(boolean firstLoad) {
		// Cleared by reportAdRulesEvent after the first event; setting it back to true makes the
		// next report unconditional.
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->setFirstLoad(Z)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->setFirstLoad(Z)V");
		this.firstLoad = firstLoad;
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->setFirstLoad(Z)V");
	}
	
	/**
	 * Set the click on the banner
	 * @param clicked
	 */
	public void setClicked(boolean clicked) {
		// The value is read back by isClicked and turned into a reload request when state is
		// saved.
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->setClicked(Z)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->setClicked(Z)V");
		this.clicked = clicked;
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->setClicked(Z)V");
	}
	
	/**
	 * Set the error message
	 * @param errorMessage
	 */
	public void setErrorMessage(String errorMessage) {
		// Stored as given, null included, and returned by getErrorMessage.
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->setErrorMessage(Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->setErrorMessage(Ljava/lang/String;)V");
		this.errorMessage = errorMessage;
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->setErrorMessage(Ljava/lang/String;)V");
	}
	
	/**
	 * Sets hardware acceleration on the preferences
	 * @param adPreferences
	 */
	protected final void applyHardwareAcceleration(AdPreferences adPreferences) {
		// Passes the current attached flag, so the result can differ before and after attachment;
		// adPreferences must not be null.
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->a(Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->a(Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");
		adPreferences.setHardwareAccelerated(HardwareAccelerator.isHardwareAccelerated(this, attached));
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->a(Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");
	}
	
	/**
	 * Unregister the tracker
	 */
	private void releaseTracker() {
		// Stops and drops the tracker so that startViewabilityTracking can create a new one; when
		// there is none, nothing happens.
		Logger.d("AdVendor|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->r()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->r()V");
		if (viewTracker != null) {
			viewTracker.stop();
			viewTracker = null;
		}
		stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/BannerBase;->r()V");
	}
}
