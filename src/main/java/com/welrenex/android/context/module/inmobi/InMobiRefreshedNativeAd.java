/*
 * Holds a loaded InMobi native ad with its listener, view, load time and property state, and
 * serves them through the RefreshedAd interface. The PropertyStates passed in is kept by
 * reference, not copied. Expiry therefore reflects whatever properties that shared object reports
 * at the moment expires() is called. The logger is set only when the static initializer's enabled
 * check passes; otherwise it stays null.
 */
package com.welrenex.android.context.module.inmobi;

import com.inmobi.ads.InMobiNative;
import com.welrenex.AdLogger;
import com.welrenex.AdView;
import com.welrenex.Callback;
import com.welrenex.InMobiAdParams;
import com.welrenex.LoadedParams;
import com.welrenex.LoggerFactory;
import com.welrenex.NativeAdListener;
import com.welrenex.PropertyStates;
import com.welrenex.RefreshedAd;
import com.welrenex.Result;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class InMobiRefreshedNativeAd implements RefreshedAd {
	public static AdLogger logger = null;
			
	public final InMobiNative inMobiNative;
	public final NativeAdListener listener;
	public final PropertyStates propertiesStates;
	public final AdView createdView;
	public final long loadedTime;
	public final Callback<Void,Result>onStart;
	
	// Static state is only set up when SafeDK has the SDK enabled
	static {
		Logger.d("AdSdk|SafeDK: Execution> Lcom/welrenex/android/context/module/inmobi/InMobiRefreshedNativeAd;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.WelreNex")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.WelreNex",
					"Lcom/welrenex/android/context/module/inmobi/InMobiRefreshedNativeAd;-><clinit>()V");
			initLogger();
			instance.stopMeasure("Lcom/welrenex/android/context/module/inmobi/InMobiRefreshedNativeAd;-><clinit>()V");
		}
	}
	
	public InMobiRefreshedNativeAd(long loadedTime,Callback<Void,Result>onStart,AdView createdView,PropertyStates props,NativeAdListener listener, InMobiNative nativeAd) {
		this.inMobiNative = nativeAd;
		this.listener = listener;
		// Stored as given, so the caller and this ad share one PropertyStates instance.
		this.propertiesStates = props;
		this.createdView = createdView;
		this.loadedTime = loadedTime;
		this.onStart = onStart;
	}

	static void initLogger() {
		logger = LoggerFactory.getLogger(InMobiRefreshedNativeAd.class);
	}

	public InMobiNative getInMobiNative() {
		return inMobiNative;
	}

	@Override
	public NativeAdListener getListener() {
		return listener;
	}

	@Override
	public LoadedParams getLoadedParams() {
		// Each call creates a fresh LoadedParams from the stored load time and an InMobiAdParams
		// that wraps this ad.
		return new LoadedParams(loadedTime,new InMobiAdParams(this));
	}
	
	@Override
	public PropertyStates getPropertyStates() {
		return propertiesStates;
	}

	@Override
	public AdView adView() {
		return createdView;
	}
	
	@Override
	public boolean expires() {
		// Checks key presence only: NOT_EXPIRING_AD mapped to any value makes the ad non-expiring,
		// and an absent key makes it expire.
		return !propertiesStates.getProperties().containsKey("NOT_EXPIRING_AD");
	}

}
