/*
 * Wraps one native ad placement, from construction through loading, rendering and teardown, over
 * the shared AdEngineImpl. Each constructor wraps the caller's listener in an EventForwarder,
 * builds a NativeAdRequest that reports through a QueuedEventsListener, and pushes that request
 * onto its own SimpleAdSpaceStack. Load, render and cancel calls all pass that same request to the
 * engine, guarded by the loadRequested and rendered flags. Once the request holds a LoadedAd,
 * buildAssets turns the network-specific ad into one NativeAdAssets, with click and privacy
 * actions and any impression trackers, which getAdView then hands out in an AdViewHolder.
 */
package com.welrenex.android.nativeads;

import android.app.Activity;
import android.content.Context;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.inmobi.ads.InMobiNative;
import com.welrenex.AdConfig;
import com.welrenex.AdLoadResult;
import com.welrenex.AdLogger;
import com.welrenex.AdSpace;
import com.welrenex.AdSpaceException;
import com.welrenex.AdSpaceStack;
import com.welrenex.AppLovinClickAction;
import com.welrenex.AppLovinImpressionRunnable;
import com.welrenex.AppLovinPrivacyAction;
import com.welrenex.BaseAdResult;
import com.welrenex.ConfigProvider;
import com.welrenex.ConfigUtil;
import com.welrenex.DefaultConfigRunnable;
import com.welrenex.EngineContext;
import com.welrenex.InMobiClickAction;
import com.welrenex.InMobiPrivacyAction;
import com.welrenex.LoggerFactory;
import com.welrenex.MintegralAdHolder;
import com.welrenex.MintegralClickAction;
import com.welrenex.MintegralPrivacyAction;
import com.welrenex.MintegralRefreshedAd;
import com.welrenex.NativeAdRequest;
import com.welrenex.PropertyClickAction;
import com.welrenex.PropertyImpressionRunnable;
import com.welrenex.PropertyPrivacyAction;
import com.welrenex.QueuedEventsListener;
import com.welrenex.RefreshedAd;
import com.welrenex.SautilsClickAction;
import com.welrenex.SautilsPrivacyAction;
import com.welrenex.SautilsRefreshedNativeAd;
import com.welrenex.SdkChecks;
import com.welrenex.SimpleAdSpaceStack;
import com.welrenex.TrackedProperties;
import com.welrenex.TrackingStartCallback;
import com.welrenex.VerifiedLoadRunnable;
import com.welrenex.android.AdEventsListener;
import com.welrenex.android.GDPR;
import com.welrenex.android.GDPRConsent;
import com.welrenex.android.WelreNexInterstitialAd;
import com.welrenex.android.context.module.applovin.AppLovinRefreshedNativeAd;
import com.welrenex.android.context.module.inmobi.InMobiRefreshedNativeAd;
import com.welrenex.engine.AdEngineImpl;
import com.welrenex.engine.loader.LoadedAd;
import com.welrenex.sautils.sdk.ads.nativead.NativeAdDetails;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Every public method catches its own exceptions and logs them, so callers get null or false
 * instead of an exception when setup or loading fails.
 */
public class WelreNexNativeAd {
	
	public static final AdLogger log = LoggerFactory.getLogger(WelreNexNativeAd.class);
	
	public Activity activity;
	
	public EngineContext engineContext;
	
	public AdEventsListener listener;
	
	public BaseWelreNexNativeViewBinder binder;
	
	public Context context;
	
	public String adUnitId;
	
	public NativeAdRequest engineAd;
	
	/**
	 * Set by whichever load method runs first and never cleared, so each instance asks the engine
	 * for an ad at most once.
	 */
	public boolean loadRequested;
	
	/**
	 * Becomes true once a render call passes the isAdLoaded check; after that, cancel leaves the
	 * engine request alone.
	 */
	public boolean rendered;
	
	/**
	 * Read through isVerifiedPreload by EventForwarder.adLoaded to choose how the load event is
	 * delivered.
	 */
	public boolean verifiedPreload;
	
	/**
	 * Created lazily by addImpressionTracker; each buildAssets that finds a loaded ad clears it
	 * before its branch may add a tracker.
	 */
	public ArrayList<Runnable> impressionTrackers;
	
	public AdConfig config;
	
	public WelreNexNativeAd(Activity context, String placementId, AdEventsListener listener, Map<String, String> metaData, BaseWelreNexNativeViewBinder binder) {
		// Delegates with a DefaultConfigRunnable as the extra configuration passed on to the
		// NativeAdRequest.
		this(context, placementId, listener, metaData, binder, new DefaultConfigRunnable());
	}
	
	public WelreNexNativeAd(Activity context, String placementId, AdEventsListener listener, Map<String, String> metaData, BaseWelreNexNativeViewBinder binder, Runnable runnable) {
		// The whole setup shares one catch, so an exception part way leaves the later fields null;
		// later methods then hit their own catch blocks and return their defaults.
		try {
		AdEventsListener forwarder;
		// The request gets the forwarder rather than the raw listener, so adLoaded can be rerouted
		// for verified preloads.
		forwarder = new EventForwarder(listener);
		this.config = ConfigProvider.getInstance().getConfig();
		this.listener =forwarder;
		this.binder = binder;
		// This engine context carries the binder; the render methods later build a fresh context
		// without it.
		this.engineContext = new EngineContext(context.getApplicationContext(), config, binder);
		AdEngineImpl.getInstance(engineContext);
		WelreNexInterstitialAd.attach(context);
		this.context = context.getApplicationContext();
		// The placement id passes through ConfigUtil first, whereas the Context constructor below
		// stores it unchanged.
		this.adUnitId = ConfigUtil.resolve(ConfigUtil.ParamType.PLACEMENT_ID,placementId);
		SdkChecks.verify();
		final AdSpaceStack<AdSpace> embedInterstitialAdSpace = new SimpleAdSpaceStack<AdSpace>();
		// The QueuedEventsListener gets the same stack the request is pushed onto below, linking
		// events to this ad space.
		this.engineAd = new NativeAdRequest(engineContext,this.context,adUnitId,new QueuedEventsListener(forwarder,embedInterstitialAdSpace), metaData, binder, runnable);
		try {
			
			// A failed push is only logged; the request still exists and can be loaded.
			embedInterstitialAdSpace.push(engineAd);
		} catch (AdSpaceException e) {
			log.logError("ERROR", e);
		}
		// Attaches the activity a second time here, which also stores it in the activity field.
		this.onAttached(context);
		} catch (Exception e) {log.logError("ERROR", e);}
	}
	
	/**
	 * Accepts any Context; only when it is an Activity is it attached for interstitials, and the
	 * activity field is never set, because onAttached is not called.
	 */
	public WelreNexNativeAd(Context context, String placementId, AdEventsListener listener, Map<String, String> metaData, WelreNexNativeViewBinder binder, Runnable additionalConfig, boolean dummy) {
		try {
			AdEventsListener forwarder;
			forwarder = new EventForwarder(listener);
			this.config = ConfigProvider.getInstance().getConfig();
			this.listener =forwarder;
			this.binder = binder;
			this.engineContext = new EngineContext(context.getApplicationContext(),config);
			AdEngineImpl.getInstance(engineContext);
			if(context instanceof Activity ){
				WelreNexInterstitialAd.attach((Activity)context);
			}
			this.context = context.getApplicationContext();
			// Stored as given, with no ConfigUtil resolution.
			this.adUnitId = placementId;
			SdkChecks.verify();
			final AdSpaceStack<AdSpace> embedInterstitialAdSpace = new SimpleAdSpaceStack<AdSpace>();
			this.engineAd = new NativeAdRequest(engineContext,this.context,adUnitId,new QueuedEventsListener(forwarder,embedInterstitialAdSpace), metaData, binder, additionalConfig);
			try {
			embedInterstitialAdSpace.push(engineAd);
			} catch (AdSpaceException e) {
			log.logError("ERROR", e);
			}
		} catch (Exception e) {log.logError("ERROR", e);}
	}//WelreNexNativeAd
	
	public static Context getContext(WelreNexNativeAd ad) {
		return ad.context;
	}
	
	public static EngineContext getEngineContext(WelreNexNativeAd ad) {
		return ad.engineContext;
	}
	
	public static NativeAdRequest getEngineAd(WelreNexNativeAd ad) {
		return ad.engineAd;
	}
	
	/**
	 * Does nothing on null, so a null activity never replaces one that is already stored.
	 */
	public void onAttached(Activity activity) {
		try {
		if(activity != null){
			log.debug("attaching");
			WelreNexInterstitialAd.attach(activity);
			this.activity = activity;
		}
		} catch (Exception e) {log.logError("ERROR", e);}
	}
	
	/**
	 * Order matters: the forwarder reports adDismissed first, then the interstitial attachment and
	 * activity are dropped, and cancel releases the request only if it was never rendered.
	 */
	public void onDetached(){
		
		try {
		log.debug("onDetached");
		final AdEventsListener eventsListener = listener;
		if(eventsListener != null){
			eventsListener.adDismissed();
		}
		WelreNexInterstitialAd.detach();
		this.activity = null;
		cancel();
		} catch (Exception e) {log.logError("ERROR", e);}
	}
	
	
	

	public void setMetaData(Map<String, String> metaData) {
		try {
		engineAd.setMetaData(metaData);
		} catch (Exception e) {log.logError("ERROR", e);}
	}
	
	/**
	 * Same as loadAd, except the request is flagged as a verified preload, so the later adLoaded
	 * event arrives on the forwarder's background thread.
	 */
	public void loadVerifiedPreloadedAd(){
		try {
		if(loadRequested){
			return;
		}
		verifiedPreload = true;
		loadRequested = true;
		engineAd.setVerifiedPreload(true);
		AdEngineImpl.getInstance(engineContext).loadAd(engineAd);
		} catch (Exception e) {log.logError("ERROR", e);}
	}
	
	/**
	 * A no-op after any earlier load call, including loadVerifiedPreloadedAd.
	 */
	public void loadAd() {
		
		try {
		if(loadRequested){
			return;
		}
		verifiedPreload = false;
		loadRequested = true;
		engineAd.setVerifiedPreload(false);
		AdEngineImpl.getInstance(engineContext).loadAd(engineAd);
		} catch (Exception e) {
			log.logError("ERROR", e);
		}
	}

	/**
	 * Asks the engine about this request; any exception, such as a null request after failed
	 * construction, reads as not loaded.
	 */
	public boolean isAdLoaded() {
		
		try {
			return AdEngineImpl.getInstance(engineContext).isAdLoaded(engineAd);
		
		} catch (Exception e) {log.logError("ERROR", e);}
		return false;
	}
	
	

	/**
	 * Returns quietly if nothing is loaded yet; rendered is set before presenting, so a failure
	 * inside presentIfLoaded still stops cancel from running.
	 */
	public void renderAd() {
		try {
		SdkChecks.verify();
		if(!isAdLoaded()){
			return;
		}
		rendered = true;
		// A new engine context built from the stored application context and config, with no
		// binder, is enough to fetch the engine instance here.
		EngineContext renderEngineContext= new EngineContext(context,config);
		AdEngineImpl.getInstance(renderEngineContext).presentIfLoaded(engineAd);
		} catch (Exception e) {log.logError("ERROR", e);}
	}
	
	/**
	 * Works like renderAd but first gives the request the binder passed in, so a preloaded ad can
	 * be drawn with a view binder chosen at render time.
	 */
	public void renderVerifiedPreloadedAd(BaseWelreNexNativeViewBinder binderParam){
		try {
		SdkChecks.verify();
		if(!isAdLoaded()){
			return;
		}
		rendered = true;
		// Must come before presentIfLoaded so the engine presents using the new binder.
		engineAd.setBinder(binderParam);
		EngineContext renderEngineContext = new EngineContext(context,config);
		AdEngineImpl.getInstance(renderEngineContext).presentIfLoaded(engineAd);
		} catch (Exception e) {log.logError("ERROR", e);}
	}
	
	
	
	/**
	 * Skips a rendered ad and a missing request; otherwise the engine drops the pending request.
	 */
	public void cancel() {
		try {
		 if(!rendered && engineAd != null){
			 AdEngineImpl.getInstance(engineContext).cancel(engineAd);
		 }
		} catch (Throwable e) {
			try {
				log.error("ERROR");
			} catch (Exception ex) {log.logError("ERROR", ex);}
		}
	}

	public void setGDPRApplies(GDPR applies, GDPRConsent consent) {
		try {
		engineAd.setGDPRApplies(applies,consent);
		} catch (Exception e) {log.logError("ERROR", e);}
	}
	
	/**
	 * Returns the AppLovin ad inside the holder, or null when the ad is from another network or
	 * the holder has no loaded ad.
	 */
	public static AppLovinRefreshedNativeAd isAppLovin(AdViewHolder adViewHolder){
		try {
		RefreshedAd ref = adViewHolder.getLoadedAd().getRefreshedAd();
		if(ref instanceof AppLovinRefreshedNativeAd){
			return (AppLovinRefreshedNativeAd) ref;
		}
		} catch (Exception e) {log.logError("ERROR", e);}
		return null;
	}
	
	public static InMobiRefreshedNativeAd isInMobiNative(AdViewHolder adViewHolder){
		try {
		RefreshedAd ref = adViewHolder.getLoadedAd().getRefreshedAd();
		if(ref instanceof InMobiRefreshedNativeAd){
			return (InMobiRefreshedNativeAd) ref;
		}
		} catch (Exception e) {log.logError("ERROR", e);}
		return null;
	}
	
	/**
	 * Passes every event straight on to the wrapped listener, except adLoaded for verified
	 * preloads.
	 */
	public class EventForwarder implements AdEventsListener{
		
		public final AdEventsListener listener;
		
		/**
		 * One single-thread executor per forwarder, used only for verified-preload load events,
		 * which therefore run one at a time off the calling thread; the thread ends once idle.
		 */
		public final Executor executor = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		
		public EventForwarder(AdEventsListener listener) {
			super();
			this.listener = listener;
		}

		public static AdEventsListener getListener(EventForwarder forwarder) {
			return forwarder.listener;
		}

		@Override
		public void adClicked() {
			listener.adClicked();
		}

		@Override
		public void adDismissed() {
			listener.adDismissed();
		}

		@Override
		public void adFailedToLoad() {
			listener.adFailedToLoad();
			
		}

		@Override
		public void adImpression() {
			listener.adImpression();
		}

		@Override
		public void adLoaded() {
			// verified preloads report the load from a background executor
			if(isVerifiedPreload(WelreNexNativeAd.this)){
				executor.execute(new VerifiedLoadRunnable(this));
				return;
			}
			// A normal load is reported on whatever thread the engine calls adLoaded from.
			listener.adLoaded();
		}

		@Override
		public void videoCompleted(boolean didComplete) {
			listener.videoCompleted(didComplete);
		}

		@Override
		public void videoStarted() {
			listener.videoStarted();
			
		}
		
	}//EventForwarder
	
	
	public static boolean isVerifiedPreload(WelreNexNativeAd ad){
		return ad.verifiedPreload;
	}
	
	public void enableTimingsAnalysis() {
		engineAd.enableTimingsAnalysis();	
	}//enableTimingsAnalysis
	
	/**
	 * Runs every tracker added so far, in the order added; one that throws stops the rest, and the
	 * exception is logged.
	 */
	public void fireImpressions(){
		try {
		if(impressionTrackers == null){
			return;
		}
		for(final Runnable r:impressionTrackers){
			r.run();
		}
		} catch (Exception e) {log.logError("ERROR", e);}
	}

	
	/**
	 * Returns null until the request has a load result holding a LoadedAd; after that it picks a
	 * branch by the concrete type of the refreshed ad and fills in the eleven NativeAdAssets
	 * fields for that network.
	 */
	public final NativeAdAssets buildAssets() {
		
		try {
		if(engineAd.getLoadResult() == null){
			return null;
		}
		
		final BaseAdResult data = engineAd.getLoadResult().getResult();
		if(!(data instanceof LoadedAd)){
			return null;
		}
		final LoadedAd loaded = (LoadedAd)data;
		// Trackers belong to the assets built last, so an earlier build's trackers are dropped.
		impressionTrackers = null;

		RefreshedAd raw = loaded.getRefreshedAd();
		
		// The check is against MintegralRefreshedAd but the cast is to MintegralAdHolder; every
		// field comes from the holder's campaign.
		if(raw instanceof MintegralRefreshedAd){
			MintegralAdHolder mintegral = (MintegralAdHolder) raw;
			final String title= mintegral.getCampaign().getTitle();
			final String text= mintegral.getCampaign().getDescription();
			final String ctaLink= mintegral.getCampaign().getClickUrl();
			final String ctaText= "Click";
			final String icon= mintegral.getCampaign().getIconUrl();
			final String image= mintegral.getCampaign().getImageUrl();
			// No privacy icon URL is set for this network, only a fixed privacy action link.
			final String privacyIcon= null;
			final String privacyAction= "https://www.mintegral.com/en/privacy";
			final NativeAction action = new MintegralClickAction(this);
			final NativeAction privacyAc= new MintegralPrivacyAction(this);
			final boolean isVideo=false;

			return new NativeAdAssets(title, text, ctaLink, ctaText, icon, image, privacyIcon, privacyAction, action, privacyAc,
					isVideo);
		}
		else if(raw instanceof InMobiRefreshedNativeAd){
			// Title, text, landing page, CTA text and icon all come from the InMobiNative; the
			// click action is built with that object as well.
			final InMobiNative native_ = ((InMobiRefreshedNativeAd) raw).getInMobiNative();
			final String title= native_.getAdTitle();
			final String text= native_.getAdDescription();
			final String ctaLink= native_.getAdLandingPageUrl();
			final String ctaText= native_.getAdCtaText();
			final String icon= native_.getAdIconUrl();
			final String image= native_.getAdIconUrl();
			final String privacyIcon= null;
			final String privacyAction= "";
			final NativeAction action = new InMobiClickAction(this,native_);
			final NativeAction privacyAc= new InMobiPrivacyAction(this);
			final boolean isVideo=false;

			return new NativeAdAssets(title, text, ctaLink, ctaText, icon, image, privacyIcon, privacyAction, action, privacyAc,
					isVideo);
			
		}
		else if(raw instanceof SautilsRefreshedNativeAd){
			
			final String title;
			final String text;
			final String ctaLink;
			final String ctaText;
			final String icon;
			final String image;
			final String privacyAction;
			final NativeAction action;
			final NativeAction privacyAc;
			final boolean isVideo ;
			// Only the first entry of the source's ad list is used; an empty list throws here, so
			// the method logs and returns null.
			final NativeAdDetails native_ = ((SautilsRefreshedNativeAd) raw).getNativeAdSource().getNativeAds().get(0);
			title = native_.getTitle();
			text= native_.getDescription();
			// An empty link with fixed Install text; the click itself is left to
			// SautilsClickAction.
			ctaLink= "";
			ctaText= "Install";
			icon= native_.getSecondaryImageUrl();
			image= native_.getImageUrl();
			privacyAction= "";
			action = new SautilsClickAction(this);
			privacyAc= new SautilsPrivacyAction(this);
			isVideo=false;

			return new NativeAdAssets(title, text, ctaLink, ctaText, icon, image, null, privacyAction, action,privacyAc,
					isVideo);
		}else if (raw instanceof AppLovinRefreshedNativeAd) {
			final AppLovinNativeAd native_ = ((AppLovinRefreshedNativeAd) raw).getAppLovinNative();
			String imageUrl = native_.getImageUrl();
			// Writes every AppLovin field to the debug log before it is copied.
			log.debug("AppLovin imageURL = " + imageUrl);
			log.debug("AppLovin getIconUrl = " + native_.getIconUrl());
			log.debug("AppLovin getVideoUrl = " + native_.getVideoUrl());
			log.debug("AppLovin getCtaText = " + native_.getCtaText());
			log.debug("AppLovin getDescriptionText = " + native_.getDescriptionText());
			log.debug("AppLovin getTitle = " + native_.getTitle());
			log.debug("AppLovin getZoneId = " + native_.getZoneId());
			log.debug("AppLovin getCaptionText = " + native_.getCaptionText());
			final String title;
			final String text;
			final String ctaLink;
			final String ctaText;
			final String icon;
			final String image;
			final String privacyAction;
			final NativeAction action;
			final NativeAction privacyAc;
			final boolean isVideo;

			title = native_.getTitle();
			text = native_.getDescriptionText();
			ctaLink = null;
			ctaText = native_.getCtaText();
			icon = native_.getIconUrl();
			image = imageUrl;
			privacyAction = "";
			action = new AppLovinClickAction(this, native_);
			privacyAc = new AppLovinPrivacyAction(this);
			// Counts as video only when a video URL exists and is not empty; for example, a null
			// or empty URL gives false.
			isVideo = native_.getVideoUrl() != null && !native_.getVideoUrl().isEmpty();

			NativeAdAssets assets = new NativeAdAssets(title, text, ctaLink, ctaText,
					icon, image, null,
					privacyAction,
					action, privacyAc,
					isVideo);
			
			// AppLovin impressions are not sent here; a runnable is queued and runs when
			// fireImpressions is called.
			addImpressionTracker(new AppLovinImpressionRunnable(this, native_));
			

			return assets;
		}
		else{
			// Any other ad type is read from its property states by fixed keys, and missing values
			// fall back to defaults below.
			final String title;
			final String text;
			final String ctaLink;
			final String ctaText;
			final String icon;
			final String image;
			final String privacyIcon;
			final String privacyAction;
			final NativeAction action;
			final NativeAction privacyAc;
			final boolean isVideo = false;
			
			title = raw.getPropertyStates().getValue("NATIVE_TITLE_PROPERTY");
			text = raw.getPropertyStates().getValue("NATIVE_TEXT_PROPERTY");
			ctaLink = raw.getPropertyStates().getValue("NATIVE_CALL_TO_ACTION_PROPERTY");
			ctaText = raw.getPropertyStates().getValue("NATIVE_CALL_TO_ACTION_TEXT_PROPERTY");
			icon = raw.getPropertyStates().getValue("NATIVE_ICON_PROPERTY");
			image = raw.getPropertyStates().getValue("MAIN_IMAGE_PROPERTY");
			privacyIcon = raw.getPropertyStates().getValue("NATIVE_PRIVACY_ICON_PROPERTY");
			privacyAction = raw.getPropertyStates().getValue("NATIVE_PRIVACY_ACTION_PROPERTY");
			// The start time goes to the TrackingStartCallback with the full property map, so
			// tracking can be measured from the moment assets were built.
			final long start= System.currentTimeMillis();
			final TrackedProperties toTrack = new TrackedProperties(
				raw.getPropertyStates().getValues(),
				new TrackingStartCallback(this,start)
			);
			// The click and impression runnables share the same TrackedProperties object.
			action = new PropertyClickAction(this,ctaLink, raw, toTrack);

			privacyAc = new PropertyPrivacyAction(this, privacyAction);
			// Null title, text, CTA text, link and privacy action get fixed defaults, and a null
			// image becomes an empty string; icon and privacy icon may stay null.
			NativeAdAssets assets = new NativeAdAssets(title == null ? "nativeTitle" : title, 
								text == null ? "nativeText" : text, 
										ctaLink == null ? "http://www.google.com" : ctaLink,
										ctaText == null ? "Follow Link" : ctaText, 
										icon, 
										image == null ? "" : image,
										privacyIcon, 
										privacyAction == null ? "http://www.google.com" : privacyAction,
										action, privacyAc, isVideo);
			// buildAssets cleared the trackers of any earlier build, so this one is the only one.
			addImpressionTracker(new PropertyImpressionRunnable(this, raw, toTrack));
			return assets;
		}
		
		}catch (Exception e) {log.logError("ERROR", e);}
		return null;
	}
	
	/**
	 * The first call creates the list; duplicates are kept.
	 */
	public final void addImpressionTracker(Runnable r){
		try {
		if(impressionTrackers == null){
			impressionTrackers = new ArrayList<Runnable>();
		}
		impressionTrackers.add(r);
		} catch (Exception e) {log.logError("ERROR", e);}
	}
	
	
	/**
	 * Builds a holder from the request's view, freshly built assets and the loaded ad; assets and
	 * ad may be null if nothing loaded, and null is returned only when an exception occurs.
	 */
	public AdViewHolder getAdView(){
		try {
		// Reads the loadResult field directly, where buildAssets uses getLoadResult.
		final AdLoadResult loadResult = engineAd.loadResult;
		final LoadedAd ad;
		if(loadResult != null){
			if(loadResult.getResult() != null && loadResult.getResult() instanceof LoadedAd){
				ad = (LoadedAd) loadResult.getResult();
			}else{
				ad = null;
			}
		}else{
			ad = null;
		}
		// buildAssets runs again on every call here and replaces the impression trackers.
		return new AdViewHolder(engineAd.getView(),buildAssets(), ad);
		}catch (Exception e) {log.logError("ERROR", e);}
		return null;
	}

}//WelreNexNativeAd
