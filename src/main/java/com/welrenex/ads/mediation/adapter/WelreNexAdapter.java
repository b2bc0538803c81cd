/*
 * Connects Google Mobile Ads mediation to the WelreNex SDK for banner, interstitial, rewarded video
 * and native ads. It does so through two kinds of entry point: the mediation adapter methods,
 * which read the placement ID from the "ad_unit" key of a server Bundle, and the custom event
 * methods, which read it from a string of the form "ad_unit=ID". Every public callback logs itself
 * and returns a default when SafeDK reports the WelreNex SDK disabled; otherwise it wraps a matching
 * Impl method in StartTimeStats measurements. The Impl methods build the shared ad objects lazily
 * through initAdObjects, copy GDPR flags and user fields from the extras Bundle, and start a load.
 * Failures reach Google listeners only through the static dispatch helpers at the end.
 */
package com.welrenex.ads.mediation.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationBannerAdapter;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.mediation.MediationNativeAdapter;
import com.google.android.gms.ads.mediation.MediationNativeListener;
import com.google.android.gms.ads.mediation.NativeMediationAdRequest;
import com.google.android.gms.ads.mediation.OnContextChangedListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventNative;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.welrenex.AdLogger;
import com.welrenex.AdLoggerFactory;
import com.welrenex.AdapterBannerListener;
import com.welrenex.AdapterInterstitialListener;
import com.welrenex.AdapterNativeCallback;
import com.welrenex.AdapterNativeEventsListener;
import com.welrenex.AdapterRewardedListener;
import com.welrenex.android.AdEventsListener;
import com.welrenex.android.GDPR;
import com.welrenex.android.GDPRConsent;
import com.welrenex.android.WelreNexBannerView;
import com.welrenex.android.WelreNexInterstitialAdManager;
import com.welrenex.android.nativeads.WelreNexNativeAd;
import com.welrenex.timings.ReflectedTimingsReporter;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * google mediation adapter
 */
public class WelreNexAdapter implements MediationRewardedVideoAdAdapter, CustomEventInterstitial, CustomEventBanner, CustomEventNative, MediationBannerAdapter, MediationInterstitialAdapter, OnContextChangedListener, MediationNativeAdapter {
    /**
     * Assigned only in the static block, and only when the WelreNex SDK is enabled at class load, so
     * otherwise it stays null; loadAdImpl logs through it whenever its extras Bundle is non-null.
     */
    public static AdLogger logger;
    /**
     * Set to false in the static block and never changed in this class, so every timings branch
     * below runs only after it has been set to true elsewhere.
     */
    public static boolean timingAnalysis;
    public static final double SAMPLE_SDK_IMAGE_SCALE = 1d;
    /**
     * One banner view serves both banner request paths. It is built once from the application
     * context in initAdObjectsImpl and reused by every later request; onDestroyImpl clears it so
     * that the next request builds a fresh one.
     */
    public WelreNexBannerView currentBanner;
    /**
     * Serves both the mediation and the custom event interstitial paths. Its
     * AdapterInterstitialListener is handed this adapter, so load and show results are routed by
     * that listener and not by the request methods.
     */
    public WelreNexInterstitialAdManager currentInterstitial;
    /**
     * Stored by initializeImpl before anything else runs, so the initialization result below and
     * the later rewarded callbacks from AdapterRewardedListener can find it on this adapter.
     */
    public MediationRewardedVideoAdListener currentRewardedMediationListener;
    /**
     * A second WelreNexInterstitialAdManager kept apart from currentInterstitial, so a rewarded load
     * can be cancelled and shown without touching the interstitial one.
     */
    public WelreNexInterstitialAdManager currentRewarded;
    /**
     * Parsed from the "parameter" value in initializeImpl. Until both it and currentRewarded are
     * non-null, loadAdImpl does nothing and isInitializedImpl returns false.
     */
    public String rewardedPlacementID;
    /**
     * Load listener of the custom event banner path. Each new request disconnects it and replaces
     * it, so the field holds at most the newest one.
     */
    public BannerEventsListener currentBannerEventsListener;
    /**
     * Built on each mediation banner request around the shared banner. The previous one is
     * disconnected before it is replaced.
     */
    public MediationBannerEventsListener currentMediationListener;
    /**
     * Stored before the placement string is parsed, so even a malformed request reports its
     * failure to this listener.
     */
    public CustomEventInterstitialListener currentCustomEventInterstitialListener;
    /**
     * Used for the Bundle lookup in the interstitial path and for the substring checks on custom
     * event strings. Other places write the literal "ad_unit" directly, so changing this constant
     * alone does not change them.
     */
    public static final String AD_UNIT_KEY = "ad_unit";
    /**
     * Saved first in requestInterstitialAdImpl; the failure dispatch there reads this field rather
     * than the parameter.
     */
    public MediationInterstitialListener currentInterstitialMediationListener;

    /**
     * Saved on every mediation native request, including ones that then fail for lack of an
     * "ad_unit" key.
     */
    public MediationNativeListener currentNativeMediationListener;

    /**
     * Built only once a placement ID is known. Later requests for the same placement reuse it and
     * only update its GDPR flags and metadata, until onDestroyImpl clears it.
     */
    public WelreNexNativeAd currentNativeAd;
    /**
     * Read when currentNativeAd is constructed. A different ID stored while a native ad already
     * exists makes initAdObjectsImpl cancel and drop that ad and build one for the new ID.
     */
    public String currentNativePlacementID;

    /**
     * Saved on each custom event native request before the placement string is checked.
     */
    public CustomEventNativeListener currentNativeListener;
    /**
     * Set only by the mediation native path; the custom event native path leaves it unchanged.
     */
    public NativeMediationAdRequest currentNativeAdRequest;
    /**
     * Created together with currentNativeAd and passed into its constructor, so it is replaced
     * only when the native ad is rebuilt.
     */
    public AdEventsListener nativeListener;

    public static final String TAG = "";

    /**
     * A single-thread executor runs its submitted tasks one at a time, in the order they were
     * submitted. It stays null when the SDK check in the constructor fails.
     */
    public Executor callbackThread;

    // SafeDK instrumentation: the statics are only set up while the WelreNex SDK is enabled
    static {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.WelreNex")) {
            // The setup is bracketed by startMeasure and stopMeasure under the class initializer
            // signature, so its cost is recorded against WelreNex.
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.WelreNex", "Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;-><clinit>()V");
            logger = AdLoggerFactory.getLogger(WelreNexAdapter.class);
            timingAnalysis = false;
            instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;-><clinit>()V");
        }
    }

    /**
     * creates an empty adapter
     */
    public WelreNexAdapter() {
        // The public constructor delegates to the private one and then closes the measurement that
        // was opened there by startMeasureIfSDKEnabled.
        this(StartTimeStats.getInstance());
        StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;-><init>()V");
    }

    // the stats argument only tells this constructor apart from the public one
    private WelreNexAdapter(StartTimeStats stats) {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;-><init>()V");
        // This call both checks whether the SDK is enabled and opens the measurement. When it
        // returns false, the constructor leaves the executor unset.
        if (!DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;-><init>()V")) {
            return;
        }
        callbackThread = Executors.newSingleThreadExecutor();
    }

    /**
     * Every request path and onContextChangedImpl call this guarded wrapper before they touch the
     * ad objects. While the SDK is disabled it builds nothing and returns.
     */
    private void initAdObjects(Context context) {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->initAdObjects(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex", "Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->initAdObjects(Landroid/content/Context;)V");
        initAdObjectsImpl(context);
        instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->initAdObjects(Landroid/content/Context;)V");
    }

    /**
     * Each ad object is built only when its field is null, so repeated calls keep the existing
     * instances along with their GDPR flags and attached activity; only a native ad built for
     * another placement ID is replaced. A null context builds nothing at all.
     */
    private void initAdObjectsImpl(Context context) {
        if (context == null) {
            return;
        }
        if (currentBanner == null) {
            //we don't have to worry about leaking this, it's just an applicationContext
            currentBanner = new WelreNexBannerView(context.getApplicationContext());
            // Auto render is set only when the view is first built, not each time it is reused.
            currentBanner.setAutoRender(true);
            if (timingAnalysis) {
                // The reporter is given a context before timings are enabled on the object, and
                // each ad type below follows the same order.
                ReflectedTimingsReporter.getInstance().setContext(currentBanner.getContext());
                currentBanner.enableTimingsAnalysis();
            }
        }
        if (currentInterstitial == null) {
            // Unlike the banner, the interstitial manager receives the context as passed in. This
            // may be an Activity.
            currentInterstitial = new WelreNexInterstitialAdManager(
                    context, null,
                    new AdapterInterstitialListener(this)
            );
            if (timingAnalysis) {
                ReflectedTimingsReporter.getInstance().setContext(context);
                currentInterstitial.enableTimingsAnalysis();
            }
        }

        // The native ad needs its placement ID at construction, so it is skipped until a native
        // request has stored currentNativePlacementID. Both native Impl methods therefore set the
        // ID before they call initAdObjects.
        if (currentNativeAd != null && currentNativePlacementID != null && !currentNativePlacementID.equals(currentNativeAd.adUnitId)) {
            currentNativeAd.cancel();
            currentNativeAd = null;
        }
        if (currentNativeAd == null && currentNativePlacementID != null) {

            nativeListener = new AdapterNativeEventsListener(this);

            // It starts with an empty metadata map; the request paths later replace it through
            // setMetaData when their extras Bundle is non-null.
            currentNativeAd = new WelreNexNativeAd(context, currentNativePlacementID, nativeListener,new HashMap<String,String>(), null, new AdapterNativeCallback(this), false);
            if (timingAnalysis) {
                ReflectedTimingsReporter.getInstance().setContext(context);
                currentNativeAd.enableTimingsAnalysis();
            }
        }
        if (currentRewarded == null) {
            // It is built the same way as the interstitial manager but with an
            // AdapterRewardedListener, so rewarded events go to the rewarded callbacks.
            currentRewarded = new WelreNexInterstitialAdManager(
                    context, null,
                    new AdapterRewardedListener(this)
            );
            if (timingAnalysis) {
                if (context != null) {
                    ReflectedTimingsReporter.getInstance().setContext(context);
                }
                currentRewarded.enableTimingsAnalysis();
            }
        }
    }

    /**
     * While the SDK is disabled, a blank View on SafeDK's application context is returned, so this
     * method never returns null in that case.
     */
    @Override
    public View getBannerView() {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->getBannerView()Landroid/view/View;");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return new View(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex", "Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->getBannerView()Landroid/view/View;");
        View view = getBannerViewImpl();
        instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->getBannerView()Landroid/view/View;");
        return view;
    }

    public View getBannerViewImpl() {
        // Returns null before any request or context change has built the banner, and again after
        // onDestroyImpl.
        return currentBanner;
    }

    /**
     * This and the other guarded overrides below return without calling any Google listener while
     * the WelreNex SDK is disabled, so a request made in that state gets no callback at all.
     */
    @Override
    public void initialize(Context context, MediationAdRequest mediationAdRequest, String userId, MediationRewardedVideoAdListener mediationRewardedVideoAdListener, Bundle serverParameters, Bundle mediationExtras) {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->initialize(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/MediationAdRequest;Ljava/lang/String;Lcom/google/android/gms/ads/reward/mediation/MediationRewardedVideoAdListener;Landroid/os/Bundle;Landroid/os/Bundle;)V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex", "Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->initialize(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/MediationAdRequest;Ljava/lang/String;Lcom/google/android/gms/ads/reward/mediation/MediationRewardedVideoAdListener;Landroid/os/Bundle;Landroid/os/Bundle;)V");
        initializeImpl(context, mediationAdRequest, userId, mediationRewardedVideoAdListener, serverParameters, mediationExtras);
        instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->initialize(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/MediationAdRequest;Ljava/lang/String;Lcom/google/android/gms/ads/reward/mediation/MediationRewardedVideoAdListener;Landroid/os/Bundle;Landroid/os/Bundle;)V");
    }

    /**
     * Example: parameter "ad_unit=12345" contains "ad_unit", and split("=") gives
     * ["ad_unit", "12345"]. rewardedPlacementID becomes "12345" and onInitializationSucceeded
     * fires.
     */
    public void initializeImpl(Context context, MediationAdRequest mediationAdRequest, String userId, MediationRewardedVideoAdListener mediationRewardedVideoAdListener, Bundle serverParameters, Bundle mediationExtras) {
        currentRewardedMediationListener = mediationRewardedVideoAdListener;
        initAdObjects(context);
        // A missing "parameter" key, or a value that lacks "ad_unit" or an ID after "=", takes the
        // else branch. That branch reports onAdFailedToLoad with error code 1, not an initialization
        // failure.
        if (serverParameters.containsKey("parameter") && serverParameters.getString("parameter").contains(AD_UNIT_KEY) && serverParameters.getString("parameter").split("=").length > 1) {
            rewardedPlacementID = serverParameters.getString("parameter").split("=")[1];
            dispatchRewardedVideoInitializationSucceeded(currentRewardedMediationListener, this);
        } else {
            dispatchRewardedVideoFailedToLoad(currentRewardedMediationListener, this, AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    /**
     * Returns false while the SDK is disabled, whatever state the fields are in.
     */
    @Override
    public boolean isInitialized() {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->isInitialized()Z");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex", "Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->isInitialized()Z");
        boolean initialized = isInitializedImpl();
        instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->isInitialized()Z");
        return initialized;
    }

    public boolean isInitializedImpl() {
        // True only after initializeImpl has parsed an ID and initAdObjects has built the rewarded
        // manager. After onDestroyImpl nulls currentRewarded it is false until a context change or
        // request rebuilds it.
        return currentRewarded != null && rewardedPlacementID != null;
    }

    /**
     * The Google SDK calls this to load a rewarded ad after initialize; it uses the ID saved there
     * and not one from these Bundles.
     */
    @Override
    public void loadAd(MediationAdRequest mediationAdRequest, Bundle serverParameters, Bundle mediationExtras) {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->loadAd(Lcom/google/android/gms/ads/mediation/MediationAdRequest;Landroid/os/Bundle;Landroid/os/Bundle;)V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex", "Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->loadAd(Lcom/google/android/gms/ads/mediation/MediationAdRequest;Landroid/os/Bundle;Landroid/os/Bundle;)V");
        loadAdImpl(mediationAdRequest, serverParameters, mediationExtras);
        instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->loadAd(Lcom/google/android/gms/ads/mediation/MediationAdRequest;Landroid/os/Bundle;Landroid/os/Bundle;)V");
    }

    public void loadAdImpl(MediationAdRequest mediationAdRequest, Bundle serverParameters, Bundle mediationExtras) {
        // If initialize has not succeeded, nothing is loaded and no failure callback is sent.
        if (currentRewarded != null && rewardedPlacementID != null) {
            // Any earlier request on the shared rewarded manager is cancelled before the new one
            // starts.
            currentRewarded.cancel();
            HashMap<String, String> metadata = new HashMap<>();
            // GDPR flags and user fields come only from mediationExtras. When it is null, neither
            // setGDPRApplies nor setMetaData is called for this load.
            if (mediationExtras != null) {
                logger.log("rewarded gdpr in load ad " + mediationExtras.containsKey("gdpr") + " " + mediationExtras.containsKey("gdprConsent"));
                // GDPR is set only when both keys are present; a Bundle with just one of them
                // leaves the flags as they were.
                if (mediationExtras.containsKey("gdpr") && mediationExtras.containsKey("gdprConsent")) {
                    currentRewarded.setGDPRApplies(GDPR.valueOf(mediationExtras.getString("gdpr")), GDPRConsent.valueOf(mediationExtras.getString("gdprConsent")));
                }
                // Only the keys present are copied: "age" to "AGE", "gender" to "GENDER",
                // "yearOfBirth" to "YEAR_OF_BIRTH", "maritalStatus" to "MARITAL_STATUS",
                // "userDataForFamilies" to "USER_DATA_FOR_FAMILIES". getString gives null for a
                // value stored under a non-String type.
                if (mediationExtras.containsKey("age")) {
                    String age = mediationExtras.getString("age");
                    metadata.put("AGE", age);
                }
                if (mediationExtras.containsKey("gender")) {
                    String gender = mediationExtras.getString("gender");
                    metadata.put("GENDER", gender);
                }
                if (mediationExtras.containsKey("yearOfBirth")) {
                    String yearOfBirth = mediationExtras.getString("yearOfBirth");
                    metadata.put("YEAR_OF_BIRTH", yearOfBirth);
                }
                if (mediationExtras.containsKey("maritalStatus")) {
                    String maritalStatus = mediationExtras.getString("maritalStatus");
                    metadata.put("MARITAL_STATUS", maritalStatus);
                }
                if (mediationExtras.containsKey("userDataForFamilies")) {
                    String userDataForFamilies = mediationExtras.getString("userDataForFamilies");
                    metadata.put("USER_DATA_FOR_FAMILIES", userDataForFamilies);
                }
                // It is called even when no user keys matched, so the map passed may be empty.
                currentRewarded.setMetaData(metadata);
            }
            if (timingAnalysis) {
                currentRewarded.enableTimingsAnalysis();
            }
            // The load uses rewardedPlacementID from initializeImpl; the result arrives through
            // AdapterRewardedListener.
            currentRewarded.loadInterstitial(rewardedPlacementID);
        }
    }

    /**
     * The Google SDK reports context changes here, and the Impl attaches or detaches every
     * existing ad object accordingly.
     */
    @Override
    public void onContextChanged(Context context) {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->onContextChanged(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex", "Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->onContextChanged(Landroid/content/Context;)V");
        onContextChangedImpl(context);
        instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->onContextChanged(Landroid/content/Context;)V");
    }

    /**
     * initAdObjects runs first, so a new non-null context can build missing objects before they
     * are attached. A null context builds nothing and takes the detach branch.
     */
    public void onContextChangedImpl(Context context) {
        initAdObjects(context);
        // An Activity is handed to every ad object that exists. The native ad is included only if
        // a native placement ID had already been stored.
        if (context instanceof Activity) {
            if (currentBanner != null) {
                currentBanner.onAttached((Activity) context);
            }
            if (currentInterstitial != null) {
                currentInterstitial.onAttached((Activity) context);
            }
            if (currentRewarded != null) {
                currentRewarded.onAttached((Activity) context);
            }
            if (currentNativeAd != null) {
                currentNativeAd.onAttached((Activity) context);
            }
        } else if (context == null) {
            if (currentBanner != null) {
                currentBanner.onDetached();
            }
            if (currentInterstitial != null) {
                currentInterstitial.onDetached();
            }
            if (currentRewarded != null) {
                currentRewarded.onDetached();
            }
            if (currentNativeAd != null) {
                currentNativeAd.onDetached();
            }
        }
    }

    /**
     * When guarded out, the ad objects stay alive and attached.
     */
    @Override
    public void onDestroy() {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->onDestroy()V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex", "Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->onDestroy()V");
        onDestroyImpl();
        instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->onDestroy()V");
    }

    /**
     * Each object is detached and then nulled, so the next initAdObjects builds new ones.
     * Listeners, placement IDs and callbackThread are kept, so a rebuilt native ad reuses the
     * stored currentNativePlacementID.
     */
    public void onDestroyImpl() {
        if (currentBanner != null) {
            currentBanner.onDetached();
            currentBanner = null;
        }
        if (currentInterstitial != null) {
            currentInterstitial.onDetached();
            currentInterstitial = null;
        }
        if (currentRewarded != null) {
            currentRewarded.onDetached();
            currentRewarded = null;
        }
        if (currentNativeAd != null) {
            currentNativeAd.onDetached();
            currentNativeAd = null;
        }
    }

    @Override
    public void onPause() {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->onPause()V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex", "Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->onPause()V");
        onPauseImpl();
        instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->onPause()V");
    }

    /**
     * Pause is logged and measured by the wrapper, but no ad object is told about it.
     */
    public void onPauseImpl() {
        //implement this if you need to handle pause events
    }

    @Override
    public void onResume() {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->onResume()V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex", "Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->onResume()V");
        onResumeImpl();
        instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->onResume()V");
    }

    /**
     * As with pause, resume reaches no ad object.
     */
    public void onResumeImpl() {
        //implement this if you need to handle resume events
    }

    /**
     * This is the mediation banner entry point; its placement ID comes from the "ad_unit" entry of
     * serverParameters.
     */
    @Override
    public void requestBannerAd(Context context, MediationBannerListener mediationBannerListener, Bundle serverParameters, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle mediationExtras) {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->requestBannerAd(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/MediationBannerListener;Landroid/os/Bundle;Lcom/google/android/gms/ads/AdSize;Lcom/google/android/gms/ads/mediation/MediationAdRequest;Landroid/os/Bundle;)V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex", "Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->requestBannerAd(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/MediationBannerListener;Landroid/os/Bundle;Lcom/google/android/gms/ads/AdSize;Lcom/google/android/gms/ads/mediation/MediationAdRequest;Landroid/os/Bundle;)V");
        requestBannerAdImpl(context, mediationBannerListener, serverParameters, adSize, mediationAdRequest, mediationExtras);
        instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->requestBannerAd(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/MediationBannerListener;Landroid/os/Bundle;Lcom/google/android/gms/ads/AdSize;Lcom/google/android/gms/ads/mediation/MediationAdRequest;Landroid/os/Bundle;)V");
    }

    /**
     * initAdObjects runs before the key check, so the shared banner is built even for a request
     * that then fails.
     */
    public void requestBannerAdImpl(Context context, MediationBannerListener mediationBannerListener, Bundle serverParameters, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle mediationExtras) {
        initAdObjects(context);
        // For an absent key, Bundle.getString gives null, but the containsKey check below returns
        // with error code 1 before that value is used.
        final String pID = serverParameters.getString("ad_unit");
        if (!serverParameters.containsKey(AD_UNIT_KEY)) {
            dispatchMediationBannerFailedToLoad(mediationBannerListener, this, AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        // This listener receives the load callbacks passed to loadAd. The
        // MediationBannerEventsListener built below is stored in currentMediationListener but is
        // not passed to loadAd.
        final AdapterBannerListener bannerEventsListener = new AdapterBannerListener(this, mediationBannerListener);
        Map<String, String> metadata = new HashMap<>();
        if (mediationExtras != null) {
            // GDPR flags go straight onto the shared banner and persist for later requests. The
            // metadata map is passed with loadAd instead of being set on the banner.
            if (mediationExtras.containsKey("gdpr") && mediationExtras.containsKey("gdprConsent")) {
                currentBanner.setGDPRApplies(GDPR.valueOf(mediationExtras.getString("gdpr")), GDPRConsent.valueOf(mediationExtras.getString("gdprConsent")));
            }
            if (mediationExtras.containsKey("age")) {
                String age = mediationExtras.getString("age");
                metadata.put("AGE", age);
            }
            if (mediationExtras.containsKey("gender")) {
                String gender = mediationExtras.getString("gender");
                metadata.put("GENDER", gender);
            }
            if (mediationExtras.containsKey("yearOfBirth")) {
                String yearOfBirth = mediationExtras.getString("yearOfBirth");
                metadata.put("YEAR_OF_BIRTH", yearOfBirth);
            }
            if (mediationExtras.containsKey("maritalStatus")) {
                String maritalStatus = mediationExtras.getString("maritalStatus");
                metadata.put("MARITAL_STATUS", maritalStatus);
            }
            if (mediationExtras.containsKey("userDataForFamilies")) {
                String userDataForFamilies = mediationExtras.getString("userDataForFamilies");
                metadata.put("USER_DATA_FOR_FAMILIES", userDataForFamilies);
            }
        }

        // The banner is reused across requests, so timings are enabled again on each request when
        // analysis is on.
        if (timingAnalysis) {
            ReflectedTimingsReporter.getInstance().setContext(currentBanner.getContext());
            currentBanner.enableTimingsAnalysis();
        }
        // The previous mediation listener is disconnected before the new one is stored, so the
        // field never holds two at once.
        if (currentMediationListener != null) {
            currentMediationListener.disconnect();
        }
        currentMediationListener = new MediationBannerEventsListener(mediationBannerListener, currentBanner, this);
        // An Activity context is attached before the load; for any other context no attach call is
        // made here.
        if (context instanceof Activity) {
            currentBanner.onAttached((Activity) context);
        }
        currentBanner.loadAd(pID, 0, bannerEventsListener, metadata);
    }


    /**
     * This is the custom event banner entry point; the placement arrives as a string such as
     * "ad_unit=777".
     */
    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener customEventBannerListener, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle bundle) {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->requestBannerAd(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/customevent/CustomEventBannerListener;Ljava/lang/String;Lcom/google/android/gms/ads/AdSize;Lcom/google/android/gms/ads/mediation/MediationAdRequest;Landroid/os/Bundle;)V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex", "Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->requestBannerAd(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/customevent/CustomEventBannerListener;Ljava/lang/String;Lcom/google/android/gms/ads/AdSize;Lcom/google/android/gms/ads/mediation/MediationAdRequest;Landroid/os/Bundle;)V");
        requestBannerAdImpl(context, customEventBannerListener, serverParameter, adSize, mediationAdRequest, bundle);
        instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->requestBannerAd(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/customevent/CustomEventBannerListener;Ljava/lang/String;Lcom/google/android/gms/ads/AdSize;Lcom/google/android/gms/ads/mediation/MediationAdRequest;Landroid/os/Bundle;)V");
    }

    /**
     * Example: serverParameter = "ad_unit=777" passes both checks, and split("=")[1] gives pID
     * "777". A string without an ID after "=" goes straight to the failure branch with error code 1.
     */
    public void requestBannerAdImpl(Context context, CustomEventBannerListener customEventBannerListener, String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle bundle) {
        initAdObjects(context);
        if (serverParameter.contains(AD_UNIT_KEY) && serverParameter.split("=").length > 1) {
            final String pID = serverParameter.split("=")[1];

            Map<String, String> metadata = new HashMap<>();
            // A null bundle skips GDPR and metadata, and the load still runs with an empty map.
            if (bundle != null) {
                if (bundle.containsKey("gdpr") && bundle.containsKey("gdprConsent")) {
                    currentBanner.setGDPRApplies(GDPR.valueOf(bundle.getString("gdpr")), GDPRConsent.valueOf(bundle.getString("gdprConsent")));
                }
                if (bundle.containsKey("age")) {
                    String age = bundle.getString("age");
                    metadata.put("AGE", age);
                }
                if (bundle.containsKey("gender")) {
                    String gender = bundle.getString("gender");
                    metadata.put("GENDER", gender);
                }
                if (bundle.containsKey("yearOfBirth")) {
                    String yearOfBirth = bundle.getString("yearOfBirth");
                    metadata.put("YEAR_OF_BIRTH", yearOfBirth);
                }
                if (bundle.containsKey("maritalStatus")) {
                    String maritalStatus = bundle.getString("maritalStatus");
                    metadata.put("MARITAL_STATUS", maritalStatus);
                }
                if (bundle.containsKey("userDataForFamilies")) {
                    String userDataForFamilies = bundle.getString("userDataForFamilies");
                    metadata.put("USER_DATA_FOR_FAMILIES", userDataForFamilies);
                }
            }

            if (timingAnalysis) {
                ReflectedTimingsReporter.getInstance().setContext(currentBanner.getContext());
                currentBanner.enableTimingsAnalysis();
            }
            // Unlike the mediation path, this stored listener is the one passed to loadAd, so
            // disconnecting it detaches the previous request's callbacks.
            if (currentBannerEventsListener != null) {
                currentBannerEventsListener.disconnect();
            }
            currentBannerEventsListener = new BannerEventsListener(customEventBannerListener, currentBanner);
            if (context instanceof Activity) {
                currentBanner.onAttached((Activity) context);
            }
            // The shared banner loads pID with the newest listener and this request's metadata.
            currentBanner.loadAd(pID, 0, currentBannerEventsListener, metadata);
        } else {
            // It fails through the static helper, which reaches the listener only while the Google
            // ads SDK is enabled.
            dispatchCustomEventBannerFailedToLoad(customEventBannerListener, AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    /**
     * This is the mediation interstitial entry point; showing happens later through
     * showInterstitial.
     */
    @Override
    public void requestInterstitialAd(Context context, MediationInterstitialListener mediationInterstitialListener, Bundle serverParameters, MediationAdRequest mediationAdRequest, Bundle mediationExtras) {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->requestInterstitialAd(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/MediationInterstitialListener;Landroid/os/Bundle;Lcom/google/android/gms/ads/mediation/MediationAdRequest;Landroid/os/Bundle;)V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex", "Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->requestInterstitialAd(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/MediationInterstitialListener;Landroid/os/Bundle;Lcom/google/android/gms/ads/mediation/MediationAdRequest;Landroid/os/Bundle;)V");
        requestInterstitialAdImpl(context, mediationInterstitialListener, serverParameters, mediationAdRequest, mediationExtras);
        instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->requestInterstitialAd(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/MediationInterstitialListener;Landroid/os/Bundle;Lcom/google/android/gms/ads/mediation/MediationAdRequest;Landroid/os/Bundle;)V");
    }

    /**
     * Unlike the custom event path, this path does not cancel an earlier load before it starts a
     * new one.
     */
    public void requestInterstitialAdImpl(Context context, MediationInterstitialListener mediationInterstitialListener, Bundle serverParameters, MediationAdRequest mediationAdRequest, Bundle mediationExtras) {
        currentInterstitialMediationListener = mediationInterstitialListener;
        initAdObjects(context);
        // The placement ID is the raw "ad_unit" value, with no "=" parsing; for example a Bundle
        // holding "ad_unit" → "42" loads "42".
        if (serverParameters.containsKey(AD_UNIT_KEY)) {
            final String pID = serverParameters.getString(AD_UNIT_KEY);
            Map<String, String> metadata = new HashMap<>();
            if (mediationExtras != null) {
                if (mediationExtras.containsKey("gdpr") && mediationExtras.containsKey("gdprConsent")) {
                    currentInterstitial.setGDPRApplies(GDPR.valueOf(mediationExtras.getString("gdpr")), GDPRConsent.valueOf(mediationExtras.getString("gdprConsent")));
                }
                if (mediationExtras.containsKey("age")) {
                    String age = mediationExtras.getString("age");
                    metadata.put("AGE", age);
                }
                if (mediationExtras.containsKey("gender")) {
                    String gender = mediationExtras.getString("gender");
                    metadata.put("GENDER", gender);
                }
                if (mediationExtras.containsKey("yearOfBirth")) {
                    String yearOfBirth = mediationExtras.getString("yearOfBirth");
                    metadata.put("YEAR_OF_BIRTH", yearOfBirth);
                }
                if (mediationExtras.containsKey("maritalStatus")) {
                    String maritalStatus = mediationExtras.getString("maritalStatus");
                    metadata.put("MARITAL_STATUS", maritalStatus);
                }
                if (mediationExtras.containsKey("userDataForFamilies")) {
                    String userDataForFamilies = mediationExtras.getString("userDataForFamilies");
                    metadata.put("USER_DATA_FOR_FAMILIES", userDataForFamilies);
                }
                // Metadata is replaced only when extras are present; otherwise the manager keeps
                // whatever was set before.
                currentInterstitial.setMetaData(metadata);
            }
            // Load results reach currentInterstitialMediationListener through the
            // AdapterInterstitialListener built in initAdObjectsImpl.
            currentInterstitial.loadInterstitial(pID);
        } else {
            // A Bundle without "ad_unit" fails with error code 1 to the stored mediation listener.
            dispatchMediationInterstitialFailedToLoad(currentInterstitialMediationListener, this, AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    /**
     * This is the custom event interstitial entry point; the placement string has the form
     * "ad_unit=ID".
     */
    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener customEventInterstitialListener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle bundle) {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->requestInterstitialAd(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;Ljava/lang/String;Lcom/google/android/gms/ads/mediation/MediationAdRequest;Landroid/os/Bundle;)V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex", "Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->requestInterstitialAd(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;Ljava/lang/String;Lcom/google/android/gms/ads/mediation/MediationAdRequest;Landroid/os/Bundle;)V");
        requestInterstitialAdImpl(context, customEventInterstitialListener, serverParameter, mediationAdRequest, bundle);
        instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->requestInterstitialAd(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;Ljava/lang/String;Lcom/google/android/gms/ads/mediation/MediationAdRequest;Landroid/os/Bundle;)V");
    }

    public void requestInterstitialAdImpl(Context context, CustomEventInterstitialListener customEventInterstitialListener, String serverParameter, MediationAdRequest mediationAdRequest, Bundle bundle) {
        // A pending load is cancelled before anything else. On the first call the manager does not
        // exist yet, so nothing is cancelled and initAdObjects builds it below.
        if (currentInterstitial != null) {
            currentInterstitial.cancel();
        }
        currentCustomEventInterstitialListener = customEventInterstitialListener;
        initAdObjects(context);
        // Example: serverParameter = "ad_unit=42" gives pID "42"; serverParameter = "ad_unit" or
        // "ad_unit=" has no ID after "=" and reports error code 1 instead.
        if (serverParameter.contains(AD_UNIT_KEY) && serverParameter.split("=").length > 1) {
            final String pID = serverParameter.split("=")[1];
            Map<String, String> metadata = new HashMap<>();
            if (bundle != null) {
                if (bundle.containsKey("gdpr") && bundle.containsKey("gdprConsent")) {
                    currentInterstitial.setGDPRApplies(GDPR.valueOf(bundle.getString("gdpr")), GDPRConsent.valueOf(bundle.getString("gdprConsent")));
                }
                if (bundle.containsKey("age")) {
                    String age = bundle.getString("age");
                    metadata.put("AGE", age);
                }
                if (bundle.containsKey("gender")) {
                    String gender = bundle.getString("gender");
                    metadata.put("GENDER", gender);
                }
                if (bundle.containsKey("yearOfBirth")) {
                    String yearOfBirth = bundle.getString("yearOfBirth");
                    metadata.put("YEAR_OF_BIRTH", yearOfBirth);
                }
                if (bundle.containsKey("maritalStatus")) {
                    String maritalStatus = bundle.getString("maritalStatus");
                    metadata.put("MARITAL_STATUS", maritalStatus);
                }
                if (bundle.containsKey("userDataForFamilies")) {
                    String userDataForFamilies = bundle.getString("userDataForFamilies");
                    metadata.put("USER_DATA_FOR_FAMILIES", userDataForFamilies);
                }
                // As in the other paths, metadata is set only when the bundle is non-null, so it
                // may be an empty map.
                currentInterstitial.setMetaData(metadata);
            }
            currentInterstitial.loadInterstitial(pID);
        } else {
            // The failure goes to the stored field, which was assigned from the parameter above,
            // so both refer to the same listener.
            dispatchCustomEventInterstitialFailedToLoad(currentCustomEventInterstitialListener, AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    /**
     * This is the mediation native entry point; the request object is stored for later use by the
     * native callbacks on this adapter.
     */
    @Override
    public void requestNativeAd(Context context, MediationNativeListener mediationNativeListener, Bundle serverParameters, NativeMediationAdRequest nativeMediationAdRequest, Bundle mediationExtras) {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->requestNativeAd(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/MediationNativeListener;Landroid/os/Bundle;Lcom/google/android/gms/ads/mediation/NativeMediationAdRequest;Landroid/os/Bundle;)V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex", "Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->requestNativeAd(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/MediationNativeListener;Landroid/os/Bundle;Lcom/google/android/gms/ads/mediation/NativeMediationAdRequest;Landroid/os/Bundle;)V");
        requestNativeAdImpl(context, mediationNativeListener, serverParameters, nativeMediationAdRequest, mediationExtras);
        instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->requestNativeAd(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/MediationNativeListener;Landroid/os/Bundle;Lcom/google/android/gms/ads/mediation/NativeMediationAdRequest;Landroid/os/Bundle;)V");
    }

    /**
     * The listener and request are stored before the key check, so a failing request still
     * replaces the previous ones.
     */
    public void requestNativeAdImpl(Context context, MediationNativeListener mediationNativeListener, Bundle serverParameters, NativeMediationAdRequest nativeMediationAdRequest, Bundle mediationExtras) {

        currentNativeMediationListener = mediationNativeListener;
        currentNativeAdRequest = nativeMediationAdRequest;

        if (serverParameters.containsKey("ad_unit")) {
            // The ID must be stored before initAdObjects, because initAdObjectsImpl builds the
            // native ad only when currentNativePlacementID is non-null.
            currentNativePlacementID = serverParameters.getString("ad_unit");

            initAdObjects(context);

            Map<String, String> metadata = new HashMap<>();
            if (mediationExtras != null) {
                if (mediationExtras.containsKey("gdpr") && mediationExtras.containsKey("gdprConsent")) {
                    // GDPR flags are set on the native ad object, so they persist across requests
                    // that reuse it.
                    currentNativeAd.setGDPRApplies(GDPR.valueOf(mediationExtras.getString("gdpr")), GDPRConsent.valueOf(mediationExtras.getString("gdprConsent")));
                }
                if (mediationExtras.containsKey("age")) {
                    String age = mediationExtras.getString("age");
                    metadata.put("AGE", age);
                }
                if (mediationExtras.containsKey("gender")) {
                    String gender = mediationExtras.getString("gender");
                    metadata.put("GENDER", gender);
                }
                if (mediationExtras.containsKey("yearOfBirth")) {
                    String yearOfBirth = mediationExtras.getString("yearOfBirth");
                    metadata.put("YEAR_OF_BIRTH", yearOfBirth);
                }
                if (mediationExtras.containsKey("maritalStatus")) {
                    String maritalStatus = mediationExtras.getString("maritalStatus");
                    metadata.put("MARITAL_STATUS", maritalStatus);
                }
                if (mediationExtras.containsKey("userDataForFamilies")) {
                    String userDataForFamilies = mediationExtras.getString("userDataForFamilies");
                    metadata.put("USER_DATA_FOR_FAMILIES", userDataForFamilies);
                }
                currentNativeAd.setMetaData(metadata);
            }
            // loadAd takes no ID; it loads the placement given to the native ad when it was
            // constructed.
            currentNativeAd.loadAd();

        } else {
            // A missing "ad_unit" key reports error code 1 and leaves the stored placement ID and
            // native ad untouched.
            dispatchMediationNativeFailedToLoad(currentNativeMediationListener, this, AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    /**
     * This is the custom event native entry point; the placement string has the form "ad_unit=ID".
     */
    @Override
    public void requestNativeAd(Context context, CustomEventNativeListener customEventNativeListener, String serverParameter, NativeMediationAdRequest nativeMediationAdRequest, Bundle bundle) {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->requestNativeAd(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/customevent/CustomEventNativeListener;Ljava/lang/String;Lcom/google/android/gms/ads/mediation/NativeMediationAdRequest;Landroid/os/Bundle;)V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex", "Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->requestNativeAd(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/customevent/CustomEventNativeListener;Ljava/lang/String;Lcom/google/android/gms/ads/mediation/NativeMediationAdRequest;Landroid/os/Bundle;)V");
        requestNativeAdImpl(context, customEventNativeListener, serverParameter, nativeMediationAdRequest, bundle);
        instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->requestNativeAd(Landroid/content/Context;Lcom/google/android/gms/ads/mediation/customevent/CustomEventNativeListener;Ljava/lang/String;Lcom/google/android/gms/ads/mediation/NativeMediationAdRequest;Landroid/os/Bundle;)V");
    }

    public void requestNativeAdImpl(Context context, CustomEventNativeListener customEventNativeListener, String serverParameter, NativeMediationAdRequest nativeMediationAdRequest, Bundle bundle) {
        // Only the custom event listener is stored here; currentNativeAdRequest keeps whatever the
        // mediation path last set.
        currentNativeListener = customEventNativeListener;

        if (serverParameter.contains(AD_UNIT_KEY) && serverParameter.split("=").length > 1) {
            // Example: "ad_unit=9001" stores "9001"; an existing native ad built for another ID is
            // replaced by initAdObjects.
            currentNativePlacementID = serverParameter.split("=")[1];

            initAdObjects(context);

            Map<String, String> metadata = new HashMap<>();
            if (bundle != null) {
                if (bundle.containsKey("gdpr") && bundle.containsKey("gdprConsent")) {
                    currentNativeAd.setGDPRApplies(GDPR.valueOf(bundle.getString("gdpr")), GDPRConsent.valueOf(bundle.getString("gdprConsent")));
                }
                if (bundle.containsKey("age")) {
                    String age = bundle.getString("age");
                    metadata.put("AGE", age);
                }
                if (bundle.containsKey("gender")) {
                    String gender = bundle.getString("gender");
                    metadata.put("GENDER", gender);
                }
                if (bundle.containsKey("yearOfBirth")) {
                    String yearOfBirth = bundle.getString("yearOfBirth");
                    metadata.put("YEAR_OF_BIRTH", yearOfBirth);
                }
                if (bundle.containsKey("maritalStatus")) {
                    String maritalStatus = bundle.getString("maritalStatus");
                    metadata.put("MARITAL_STATUS", maritalStatus);
                }
                if (bundle.containsKey("userDataForFamilies")) {
                    String userDataForFamilies = bundle.getString("userDataForFamilies");
                    metadata.put("USER_DATA_FOR_FAMILIES", userDataForFamilies);
                }
                currentNativeAd.setMetaData(metadata);
            }
            // The load result arrives through AdapterNativeCallback and nativeListener, both of
            // which are handed this adapter.
            currentNativeAd.loadAd();

        } else {
            // A malformed string reports error code 1 directly to the parameter listener.
            dispatchCustomEventNativeFailedToLoad(customEventNativeListener, AdRequest.ERROR_CODE_INVALID_REQUEST);
        }

    }

    /**
     * The Google SDK calls this after a successful interstitial load on either path.
     */
    @Override
    public void showInterstitial() {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->showInterstitial()V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex", "Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->showInterstitial()V");
        showInterstitialImpl();
        instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->showInterstitial()V");
    }

    public void showInterstitialImpl() {
        // Whichever path loaded last, the shared manager shows its ad. After onDestroyImpl the
        // field is null and nothing is shown.
        if (currentInterstitial != null) {
            currentInterstitial.showInterstitial();
        }
    }

    /**
     * The Google SDK calls this to show the rewarded ad loaded through loadAd.
     */
    @Override
    public void showVideo() {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->showVideo()V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex", "Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->showVideo()V");
        showVideoImpl();
        instance.stopMeasure("Lcom/welrenex/ads/mediation/adapter/WelreNexAdapter;->showVideo()V");
    }

    public void showVideoImpl() {
        // The rewarded manager is an interstitial manager, so the rewarded ad is shown through
        // showInterstitial. Nothing happens if it was destroyed.
        if (currentRewarded != null) {
            currentRewarded.showInterstitial();
        }
    }

    // Listener callbacks only reach the Google SDK while SafeDK has it enabled
    public static void dispatchCustomEventBannerFailedToLoad(CustomEventBannerListener listener, int errorCode) {
        // Each helper logs the call, skips it while SafeDK reports the Google ads SDK disabled,
        // and measures the listener call under its signature. Every caller in this class passes
        // error code 1.
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/mediation/customevent/CustomEventBannerListener;->onAdFailedToLoad(I)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/mediation/customevent/CustomEventBannerListener;->onAdFailedToLoad(I)V");
        listener.onAdFailedToLoad(errorCode);
        instance.stopMeasure("Lcom/google/android/gms/ads/mediation/customevent/CustomEventBannerListener;->onAdFailedToLoad(I)V");
    }

    /**
     * Reached only from the custom event interstitial path when its placement string lacks
     * "ad_unit" or an ID after "=".
     */
    public static void dispatchCustomEventInterstitialFailedToLoad(CustomEventInterstitialListener listener, int errorCode) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdFailedToLoad(I)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdFailedToLoad(I)V");
        listener.onAdFailedToLoad(errorCode);
        instance.stopMeasure("Lcom/google/android/gms/ads/mediation/customevent/CustomEventInterstitialListener;->onAdFailedToLoad(I)V");
    }

    /**
     * Reached only from the custom event native path, with the parameter listener rather than the
     * stored field.
     */
    public static void dispatchCustomEventNativeFailedToLoad(CustomEventNativeListener listener, int errorCode) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/mediation/customevent/CustomEventNativeListener;->onAdFailedToLoad(I)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/mediation/customevent/CustomEventNativeListener;->onAdFailedToLoad(I)V");
        listener.onAdFailedToLoad(errorCode);
        instance.stopMeasure("Lcom/google/android/gms/ads/mediation/customevent/CustomEventNativeListener;->onAdFailedToLoad(I)V");
    }

    /**
     * The adapter argument is passed to the listener along with the error code; callers pass this
     * adapter.
     */
    public static void dispatchMediationBannerFailedToLoad(MediationBannerListener listener, MediationBannerAdapter adapter, int errorCode) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/mediation/MediationBannerListener;->onAdFailedToLoad(Lcom/google/android/gms/ads/mediation/MediationBannerAdapter;I)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/mediation/MediationBannerListener;->onAdFailedToLoad(Lcom/google/android/gms/ads/mediation/MediationBannerAdapter;I)V");
        listener.onAdFailedToLoad(adapter, errorCode);
        instance.stopMeasure("Lcom/google/android/gms/ads/mediation/MediationBannerListener;->onAdFailedToLoad(Lcom/google/android/gms/ads/mediation/MediationBannerAdapter;I)V");
    }

    /**
     * It is used when the interstitial server Bundle has no "ad_unit" key.
     */
    public static void dispatchMediationInterstitialFailedToLoad(MediationInterstitialListener listener, MediationInterstitialAdapter adapter, int errorCode) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/mediation/MediationInterstitialListener;->onAdFailedToLoad(Lcom/google/android/gms/ads/mediation/MediationInterstitialAdapter;I)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/mediation/MediationInterstitialListener;->onAdFailedToLoad(Lcom/google/android/gms/ads/mediation/MediationInterstitialAdapter;I)V");
        listener.onAdFailedToLoad(adapter, errorCode);
        instance.stopMeasure("Lcom/google/android/gms/ads/mediation/MediationInterstitialListener;->onAdFailedToLoad(Lcom/google/android/gms/ads/mediation/MediationInterstitialAdapter;I)V");
    }

    /**
     * It is used when the native server Bundle has no "ad_unit" key.
     */
    public static void dispatchMediationNativeFailedToLoad(MediationNativeListener listener, MediationNativeAdapter adapter, int errorCode) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/mediation/MediationNativeListener;->onAdFailedToLoad(Lcom/google/android/gms/ads/mediation/MediationNativeAdapter;I)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/mediation/MediationNativeListener;->onAdFailedToLoad(Lcom/google/android/gms/ads/mediation/MediationNativeAdapter;I)V");
        listener.onAdFailedToLoad(adapter, errorCode);
        instance.stopMeasure("Lcom/google/android/gms/ads/mediation/MediationNativeListener;->onAdFailedToLoad(Lcom/google/android/gms/ads/mediation/MediationNativeAdapter;I)V");
    }

    /**
     * It is called from initializeImpl when the "parameter" value cannot be parsed, so an
     * initialization problem is reported as a load failure.
     */
    public static void dispatchRewardedVideoFailedToLoad(MediationRewardedVideoAdListener listener, MediationRewardedVideoAdAdapter adapter, int errorCode) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/mediation/MediationRewardedVideoAdListener;->onAdFailedToLoad(Lcom/google/android/gms/ads/reward/mediation/MediationRewardedVideoAdAdapter;I)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/reward/mediation/MediationRewardedVideoAdListener;->onAdFailedToLoad(Lcom/google/android/gms/ads/reward/mediation/MediationRewardedVideoAdAdapter;I)V");
        listener.onAdFailedToLoad(adapter, errorCode);
        instance.stopMeasure("Lcom/google/android/gms/ads/reward/mediation/MediationRewardedVideoAdListener;->onAdFailedToLoad(Lcom/google/android/gms/ads/reward/mediation/MediationRewardedVideoAdAdapter;I)V");
    }

    /**
     * This is the only success callback this class sends itself; other success events come from
     * the Adapter*Listener objects.
     */
    public static void dispatchRewardedVideoInitializationSucceeded(MediationRewardedVideoAdListener listener, MediationRewardedVideoAdAdapter adapter) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/mediation/MediationRewardedVideoAdListener;->onInitializationSucceeded(Lcom/google/android/gms/ads/reward/mediation/MediationRewardedVideoAdAdapter;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/reward/mediation/MediationRewardedVideoAdListener;->onInitializationSucceeded(Lcom/google/android/gms/ads/reward/mediation/MediationRewardedVideoAdAdapter;)V");
        listener.onInitializationSucceeded(adapter);
        instance.stopMeasure("Lcom/google/android/gms/ads/reward/mediation/MediationRewardedVideoAdListener;->onInitializationSucceeded(Lcom/google/android/gms/ads/reward/mediation/MediationRewardedVideoAdAdapter;)V");
    }

}
