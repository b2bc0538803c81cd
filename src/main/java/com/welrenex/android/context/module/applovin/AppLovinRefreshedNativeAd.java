/*
 * Wraps a loaded AppLovin native ad with the listener, view, load time and properties it was
 * loaded with, and serves them through the RefreshedAd interface. The constructor makes two
 * separate copies of the property map. One copy goes inside a PropertyStates and the other is kept
 * as a plain map, which is what expires() reads. The class logger is set only on the static
 * initializer's enabled path and otherwise stays null.
 */
package com.welrenex.android.context.module.applovin;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.welrenex.AdLogger;
import com.welrenex.AdView;
import com.welrenex.AppLovinAdParams;
import com.welrenex.Callback;
import com.welrenex.LoadedParams;
import com.welrenex.LoggerFactory;
import com.welrenex.NativeAdListener;
import com.welrenex.PropertyStates;
import com.welrenex.RefreshedAd;
import com.welrenex.Result;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class AppLovinRefreshedNativeAd implements RefreshedAd {
	public static AdLogger logger = null;
			
	public final AppLovinNativeAd appLovinNativeAd;
	public final NativeAdListener listener;
	public final PropertyStates propertiesStates;
	public final AdView createdView;
	public final long loadedTime;
	/**
	 * A separate copy from the one given to PropertyStates; expiry is judged from this copy alone.
	 */
	public final Map<String,String> properties;
	public final Callback<Void,Result>onStart;
	
	// Static state is only set up when SafeDK has the SDK enabled
	static {
		Logger.d("AdSdk|SafeDK: Execution> Lcom/welrenex/android/context/module/applovin/AppLovinRefreshedNativeAd;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.WelreNex")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.WelreNex",
					"Lcom/welrenex/android/context/module/applovin/AppLovinRefreshedNativeAd;-><clinit>()V");
			initLogger();
			instance.stopMeasure("Lcom/welrenex/android/context/module/applovin/AppLovinRefreshedNativeAd;-><clinit>()V");
		}
	}
	
	public AppLovinRefreshedNativeAd(long loadedTime,Callback<Void,Result>onStart,AdView createdView,Map<String,String>props,NativeAdListener listener, AppLovinNativeAd nativeAd) {
		this.appLovinNativeAd = nativeAd;
		this.listener = listener;
		// Copying here and again below means later changes to the caller's props map reach neither
		// copy.
		this.propertiesStates = new PropertyStates(new HashMap<String,String>(props));
		this.createdView = createdView;
		this.loadedTime = loadedTime;
		this.onStart = onStart;
		this.properties = new HashMap<String,String>(props);
	}

	static void initLogger() {
		logger = LoggerFactory.getLogger(AppLovinRefreshedNativeAd.class);
	}

	public AppLovinNativeAd getAppLovinNative() {
		return appLovinNativeAd;
	}

	@Override
	public NativeAdListener getListener() {
		return listener;
	}

	@Override
	public LoadedParams getLoadedParams() {
		// Builds a new LoadedParams on every call, pairing the stored load time with params that
		// wrap this ad.
		return new LoadedParams(loadedTime,new AppLovinAdParams(this));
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
		// Only the key's presence matters, not its value: with props {"NOT_EXPIRING_AD": "x"} this
		// returns false, and with an empty map it returns true.
		return !this.properties.containsKey("NOT_EXPIRING_AD");
	}

}
