/*
 * Relays banner ad events from the WelreNex SDK to a Google Mobile Ads custom event banner listener.
 * Each AdEventsListener callback wraps this object and the current listener in a task and posts it
 * to a handler built on the main looper, so the listener is reached via the main thread rather
 * than the caller's thread. The listener and banner are held in public fields until disconnect
 * clears them. Before clearing them, disconnect reports a dismissal so the listener hears it
 * before being dropped.
 */
package com.welrenex.ads.mediation.adapter;

import android.os.Looper;

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.welrenex.AdLogger;
import com.welrenex.BannerClickedTask;
import com.welrenex.BannerDismissedTask;
import com.welrenex.BannerFailedTask;
import com.welrenex.BannerImpressionTask;
import com.welrenex.BannerLoadedTask;
import com.welrenex.LoggerFactory;
import com.welrenex.MainThreadHandler;
import com.welrenex.android.AdEventsListener;
import com.welrenex.android.WelreNexBannerView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class BannerEventsListener implements AdEventsListener {
	
	/**
	 * Stays null unless the SDK check in the static block passes and initLogger runs.
	 */
	public static AdLogger logger = null;
	
	static {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/BannerEventsListener;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.WelreNex")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.WelreNex", "Lcom/welrenex/ads/mediation/adapter/BannerEventsListener;-><clinit>()V");
			initLogger();
			instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/BannerEventsListener;-><clinit>()V");
		}
	}
    
    public CustomEventBannerListener currentListener;
    public WelreNexBannerView currentBanner;
    
    public BannerEventsListener(CustomEventBannerListener listener, WelreNexBannerView banner) {
        currentListener = listener;
        currentBanner = banner;
    }

	static void initLogger() {
		logger = LoggerFactory.getLogger(BannerEventsListener.class);
	}

    @Override
    public void adLoaded() {
    	new MainThreadHandler(Looper.getMainLooper()).post(new BannerLoadedTask(this, currentListener));
    }

    @Override
    public void adFailedToLoad() {
    	new MainThreadHandler(Looper.getMainLooper()).post(new BannerFailedTask(this, currentListener));
    }

    @Override
    public void adDismissed() {
    	new MainThreadHandler(Looper.getMainLooper()).post(new BannerDismissedTask(this, currentListener));
    }

    @Override
    public void adClicked() {
    	new MainThreadHandler(Looper.getMainLooper()).post(new BannerClickedTask(this, currentListener));
    }

    @Override
    public void adImpression() {
    	new MainThreadHandler(Looper.getMainLooper()).post(new BannerImpressionTask(this, currentListener));
    }

    /**
     * Video start and completion are not relayed for banners.
     */
    @Override
    public void videoStarted() {

    }

    @Override
    public void videoCompleted(boolean didComplete) {

    }

	/**
	 * adDismissed runs before the fields are cleared because the dismissed task takes
	 * currentListener when it is built; clearing first would hand it null.
	 */
	public void disconnect() {
		adDismissed();
		currentListener = null;
		currentBanner = null;
	}


}
