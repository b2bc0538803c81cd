/*
 * Runs a postitial ad placement across an activity's attach and detach cycle. The first onAttached
 * builds a listener wrapper and a PostitialController, later attaches reuse that controller, and
 * cancel tears both down so the next attach starts fresh. App callbacks pass through a weakly held
 * listener, so clearing it stops events from reaching the app. Permission, GDPR and consent
 * settings are kept on the instance and handed to each controller when it is built. A static
 * counter supplies ids, and the static logger stays null unless the static initializer's enabled
 * check passes.
 */
package com.welrenex.android.postitial;

import android.app.Activity;
import android.content.Context;

import com.welrenex.AdLogger;
import com.welrenex.Callback;
import com.welrenex.ConfigUtil;
import com.welrenex.LoggerFactory;
import com.welrenex.PostitialCallback;
import com.welrenex.PostitialController;
import com.welrenex.PostitialListener;
import com.welrenex.PostitialStateCallback;
import com.welrenex.android.AdEventsListener;
import com.welrenex.android.GDPR;
import com.welrenex.android.GDPRConsent;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WelreNexPostitial {
	
	public static AdLogger logger = null;
	public static int counter;

	// Static state is only set up when SafeDK has the SDK enabled
	static {
		Logger.d("AdSdk|SafeDK: Execution> Lcom/welrenex/android/postitial/WelreNexPostitial;-><clinit>()V");
		if (DexBridge.isSDKEnabled("com.WelreNex")) {
			StartTimeStats instance = StartTimeStats.getInstance();
			instance.startMeasure("com.WelreNex", "Lcom/welrenex/android/postitial/WelreNexPostitial;-><clinit>()V");
			initStatics();
			instance.stopMeasure("Lcom/welrenex/android/postitial/WelreNexPostitial;-><clinit>()V");
		}
	}

	static void initStatics() {
		logger = LoggerFactory.getLogger(WelreNexPostitial.class);
		counter = 0;
	}

	public static AdLogger getLogger() {
		return logger;
	}

	/**
	 * Returns the current value and then advances it, so successive calls after initStatics yield
	 * 0, 1, 2.
	 */
	public static int nextId() {
		int toReturn=counter;
		counter++;
		return toReturn;
	}

	public static PostitialController getController(WelreNexPostitial postitial) {
		return postitial.controller;
	}

	public static PostitialController setController(WelreNexPostitial postitial, PostitialController controller) {
		postitial.controller = controller;
		return controller;
	}
	
	 /**
	  * Forwards ad events to a listener held through a WeakReference, so this wrapper does not
	  * keep the app listener alive; once the reference is cleared or collected, events are
	  * dropped.
	  */
	 public static class WeakAdListener implements AdEventsListener {
		 
		 public final WeakReference<AdEventsListener> listenerRef; 
		 public final Callback<Void, Void> onStart;

			public WeakAdListener(AdEventsListener listener, Callback<Void, Void> onStart) {
				this.onStart = onStart;
				this.listenerRef = new WeakReference<AdEventsListener>(listener);
			}

			public WeakAdListener(AdEventsListener listener, Callback onStart, PostitialCallback callback) {
				this(listener, onStart);
			}
			
			public void clearListener(){
				listenerRef.clear();
			}

			@Override
			public void adClicked() {
				AdEventsListener listener = listenerRef.get();
				if (listener != null)listener.adClicked();

			}

			@Override
			public void adDismissed() {
				AdEventsListener listener = listenerRef.get();
				if (listener != null)listener.adDismissed();
			}

			@Override
			public void adFailedToLoad() {
				AdEventsListener listener = listenerRef.get();
				if (listener != null)listener.adFailedToLoad();

				// Runs even when the wrapped listener is gone, so a load failure always reaches
				// onStart; onStart must be non-null here.
				onStart.apply(null);
			}

			@Override
			public void adImpression() {				
				AdEventsListener listener = listenerRef.get();
				if (listener != null)listener.adImpression();

			}
	
			@Override
			public void adLoaded() {
				AdEventsListener listener = listenerRef.get();
				if (listener != null)listener.adLoaded();
			}

			@Override
			public void videoCompleted(boolean allowSkip) {
				AdEventsListener listener = listenerRef.get();
				if (listener != null)listener.videoCompleted(allowSkip);
			}

			@Override
			public void videoStarted() {
				AdEventsListener listener = listenerRef.get();
				if (listener != null)listener.videoStarted();
			}
	 }
	 
		public final String placement;
		public boolean autoPermission=true;
		public final AdEventsListener listener;
		public WeakAdListener adListener;
		public final Context context;
		public final boolean tablet;
		public PostitialController controller;
		public final Map<String,String> properties;
		public GDPR gdpr=GDPR.DOES_NOT_APPLY;
		public GDPRConsent consent=GDPRConsent.CONSENTED;
		
		public WelreNexPostitial(Context context, String placement, AdEventsListener listener) {
			this(context,placement,listener,new HashMap<String, String>(),false);
		}

		public WelreNexPostitial(Context context, String placement, AdEventsListener listener, Map<String, String> properties, GDPR gdpr, GDPRConsent consent) {
			this(context,placement,listener,properties,false);
			// Null arguments leave the defaults DOES_NOT_APPLY and CONSENTED in place.
			if(gdpr != null)this.gdpr = gdpr;
			if(consent != null)this.consent = consent;
		}

		/**
		 * The placement is resolved through ConfigUtil before it is stored; the properties map is
		 * kept by reference, not copied.
		 */
		public WelreNexPostitial(Context context, String placement, AdEventsListener listener, Map<String, String> properties, boolean tablet) {
			this.listener = listener;
			this.context = context;
			this.placement=ConfigUtil.resolve(ConfigUtil.ParamType.PLACEMENT, placement);
			this.tablet = tablet;
			this.properties = properties;
   		}
		
		/**
		 * Clearing the listener first stops further callbacks from reaching the app; nulling
		 * controller makes the next onAttached build a new one.
		 */
		public void cancel(){
			if(adListener != null){
				adListener.clearListener();
			}
			if(controller != null){
				controller.cancel();
			}
			controller = null;
		}

		public void onAttached(Activity activity) {
			if(controller != null){
				controller.attach(activity);	
			} else {
				// The old wrapper is cleared so that a previous controller cannot still deliver
				// events to the app listener.
				if(adListener != null){
					adListener.clearListener();
				}

				adListener=new PostitialListener(this, listener, new PostitialCallback(this));
				// Takes the next id from the counter; gdpr, consent and tablet are taken as they stand
				// at this point.
				controller=new PostitialController(context, placement, adListener, properties, gdpr, consent, tablet, String.valueOf(nextId()), new PostitialStateCallback(this));
				// Applied before attach so the controller starts with the stored permission
				// setting.
				controller.setAutoPermission(autoPermission);
				controller.attach(activity);
			}
		}
		
		public void onDetached() {
			// Detaching keeps the controller, so a later onAttached reattaches it instead of
			// rebuilding it.
			if(controller != null){
				controller.detach();
			}
		}

		public void setAutoPermission(boolean auto){
			// Stored as well as pushed to any live controller, so a controller built later also
			// gets it.
			autoPermission=auto;
			if(controller != null)controller.setAutoPermission(auto);
		}

		public void setGdpr(GDPR gdpr) {
			this.gdpr=gdpr;
		}
		
		public void setConsent(GDPRConsent consent) {
			this.consent=consent;
		}
	}
