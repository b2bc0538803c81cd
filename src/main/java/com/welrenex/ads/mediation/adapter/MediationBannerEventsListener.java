/*
 * Relays banner ad events from the WelreNex SDK to a Google Mobile Ads mediation banner listener,
 * logging each one first. Every AdEventsListener callback posts a task holding this object and the
 * current listener to a handler built on the main looper, so the listener is reached via the main
 * thread. The listener, banner and adapter stay in public fields until disconnect, which reports a
 * dismissal and then drops all three.
 */
package com.welrenex.ads.mediation.adapter;

import android.os.Looper;

import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.welrenex.AdLogger;
import com.welrenex.LoggerFactory;
import com.welrenex.MainThreadHandler;
import com.welrenex.MediationClickedTask;
import com.welrenex.MediationDismissedTask;
import com.welrenex.MediationFailedTask;
import com.welrenex.MediationImpressionTask;
import com.welrenex.MediationLoadedTask;
import com.welrenex.android.AdEventsListener;
import com.welrenex.android.WelreNexBannerView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MediationBannerEventsListener implements AdEventsListener {
	
	/**
	 * Assigned only by initLogger, which the static block calls only when the SDK check passes;
	 * each event callback logs through it.
	 */
	public static AdLogger logger = null;
	
	static {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/MediationBannerEventsListener;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.WelreNex")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.WelreNex",
					"Lcom/welrenex/ads/mediation/adapter/MediationBannerEventsListener;-><clinit>()V");
			initLogger();
			instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/MediationBannerEventsListener;-><clinit>()V");
		}
	}
    
    public MediationBannerListener currentListener;
    public WelreNexBannerView currentBanner;
    /**
     * Set by the constructor and released by disconnect along with the listener and banner.
     */
    public WelreNexAdapter adapter;
    
    public MediationBannerEventsListener(MediationBannerListener listener, WelreNexBannerView banner, WelreNexAdapter adapter) {
    	this.adapter = adapter;
        currentListener = listener;
        currentBanner = banner;
    }

	static void initLogger() {
		logger = LoggerFactory.getLogger(MediationBannerEventsListener.class);
	}

    @Override
    public void adLoaded() {
    	logger.log("admob adapter loaded banner");
    	new MainThreadHandler(Looper.getMainLooper()).post(new MediationLoadedTask(this, currentListener));
    }

    @Override
    public void adFailedToLoad() {
    	logger.log("admob adapter failed banner");
    	new MainThreadHandler(Looper.getMainLooper()).post(new MediationFailedTask(this, currentListener));
    }

    @Override
    public void adDismissed() {
    	logger.log("admob adapter dismissed banner");
    	new MainThreadHandler(Looper.getMainLooper()).post(new MediationDismissedTask(this, currentListener));
    }

    @Override
    public void adClicked() {
    	logger.log("admob adapter clicked banner");
    	new MainThreadHandler(Looper.getMainLooper()).post(new MediationClickedTask(this, currentListener));
    }

    @Override
    public void adImpression() {
    	logger.log("admob adapter impression banner");
    	new MainThreadHandler(Looper.getMainLooper()).post(new MediationImpressionTask(this, currentListener));
    }

    /**
     * Video start and completion are not forwarded for banners.
     */
    @Override
    public void videoStarted() {

    }

    @Override
    public void videoCompleted(boolean didComplete) {

    }

	/**
	 * The dismissal is posted before the fields are nulled, since the task captures
	 * currentListener at construction; reversing the order would pass it null.
	 */
	public void disconnect() {
		adDismissed();
		currentListener = null;
		currentBanner = null;
		adapter = null;
	}


}
