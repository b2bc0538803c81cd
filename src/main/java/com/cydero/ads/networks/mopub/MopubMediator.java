/*
 * Connects MoPub SDK interstitials and banners to the library's mediator interfaces, turning each
 * SDK callback into a provider-listener call, a log entry and an analytics event. An interstitial
 * moves from loadInterstitialAd, which attaches a load listener, to showInterstitialAd, which
 * swaps in a show listener. The showListener field is non-null while a show is in progress. It
 * decides whether loadInterstitialAd may destroy the stored interstitial, and it lets
 * onActivityResumed report a dismissal when the app comes back from a MoPub activity. Banners get
 * a fresh auto-refreshing view on each createBannerAd call. Keyword store updates can switch off
 * MoPub location awareness.
 */
package com.cydero.ads.networks.mopub;

import android.app.Activity;
import android.util.Pair;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubBrowser;
import com.mopub.mobileads.DefaultInterstitialAdListener;
import com.mopub.mobileads.MoPubActivity;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MraidActivity;
import com.mopub.mobileads.MraidVideoPlayerActivity;
import com.cydero.ads.Ads;
import com.cydero.ads.banner.interfaces.AdBanner;
import com.cydero.ads.banner.interfaces.BannerAdMediator;
import com.cydero.ads.banner.interfaces.BannerProviderListener;
import com.cydero.ads.interstitial.interfaces.InterstitialAdMediator;
import com.cydero.ads.interstitial.interfaces.InterstitialInvalidationListener;
import com.cydero.ads.interstitial.interfaces.InterstitialProviderLoadListener;
import com.cydero.ads.interstitial.interfaces.InterstitialProviderShowListener;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.utils.EmptyActivityLifecycleCallbacks;
import com.cydero.ads.utils.analytics.AdEventManager;
import com.cydero.ads.utils.keywords.KeywordStore;
import com.cydero.ads.utils.keywords.KeywordStoreUpdateListener;
import com.cydero.ads.utils.logging.AdLog;
import com.cydero.ads.utils.logging.enums.AdMediator;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.utils.logging.enums.AdType;
import com.cydero.ads.utils.logging.enums.EventType;
import com.cydero.ads.utils.logging.enums.SystemLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import static com.cydero.ads.utils.logging.enums.AdType.BANNER;
import static com.cydero.ads.utils.logging.enums.EventType.AD_ATTEMPTED;
import static com.cydero.ads.utils.logging.enums.EventType.AD_CLICKED;
import static com.cydero.ads.utils.logging.enums.EventType.AD_DISMISSED;
import static com.cydero.ads.utils.logging.enums.EventType.AD_DISPLAYED;
import static com.cydero.ads.utils.logging.enums.EventType.AD_DISPLAY_FAILED;
import static com.cydero.ads.utils.logging.enums.EventType.AD_LOAD_FAILED;
import static com.cydero.ads.utils.logging.enums.EventType.AD_LOAD_REQUESTED;
import static com.cydero.ads.utils.logging.enums.EventType.AD_LOAD_SUCCEEDED;

/**
 * This class is responsible for handling the necessary management of MoPub Interstitial and Banner Advertisements.
 */
public class MopubMediator extends EmptyActivityLifecycleCallbacks implements InterstitialAdMediator, BannerAdMediator, KeywordStoreUpdateListener {

    /**
     * Notified in registration order by invalidateInterstitial;
     * registerInterstitialInvalidationListener refuses duplicates.
     */
    private final List<InterstitialInvalidationListener> interstitialInvalidationListeners = new ArrayList<>();
    /**
     * Within this class it is used only to subscribe this mediator to updates; keyword strings are
     * read from Ads.getKeywordStore() instead.
     */
    KeywordStore keywordStore;
    /**
     * Supplies interstitialId for each new interstitial and bannerId for each banner load.
     */
    MopubConfig config;
    /**
     * Replaced on every loadInterstitialAd call, which destroys the one it replaces unless that
     * one is being shown. Set to null after its load failure or when its activity is destroyed,
     * which makes showInterstitialAd report NO_FILL.
     */
    MoPubInterstitial moPubInterstitial;
    /**
     * Latest banner view. createBannerAd replaces it without destroying the previous one, which
     * stays reachable through its own AdBanner.
     */
    MoPubView moPubView;
    /**
     * Wrapper whose destroy() acts on the view captured when this wrapper was built.
     */
    AdBanner adBanner;
    /**
     * Set just before show() and cleared on SDK dismissal, on show failure, or when
     * onActivityResumed detects a return from a MoPub activity.
     */
    @Nullable
    private InterstitialProviderShowListener showListener;
    /**
     * Whether the most recently resumed activity was one of the MoPub activity types in
     * isMopubActivity.
     */
    private boolean wasShowingMopubActivity;
    /**
     * Starts as an empty map; setLocalInterstitialExtras replaces the reference.
     */
    private Map<String, Object> localInterstitialExtras = new HashMap<>();

    /**
     * Default Constructor.
     *
     * @param config   {@link com.cydero.ads.networks.mopub.MopubConfig}
     * @param keystore {@link com.cydero.ads.utils.keywords.KeywordStore}
     */
    public MopubMediator(MopubConfig config, KeywordStore keystore) {
        this.config = config;
        moPubInterstitial = null;
        keywordStore = keystore;
        // Registration routes every updated key to onKeywordStoreUpdate for as long as the store
        // keeps this listener.
        keywordStore.addUpdateListener(this);
    }

    /**
     * Attempts to load an Interstitial Ad from MoPub
     *
     * @param activity Activity context
     * @param listener {@link com.cydero.ads.interstitial.interfaces.InterstitialProviderLoadListener}
     */
    @Override
    public void loadInterstitialAd(Activity activity, final InterstitialProviderLoadListener listener) {
        AdLog.log(SystemLayer.MEDIATOR, AdNetwork.MoPub, AdType.INTERSTITIAL, AD_LOAD_REQUESTED);
        // A shown interstitial is destroyed by its own dismissal or show failure.
        if (moPubInterstitial != null && showListener == null) {
            moPubInterstitial.destroy();
        }
        // The new object is stored before it loads, so showInterstitialAd and onActivityDestroyed
        // act on it from now on.
        moPubInterstitial = createInterstitialAd(activity, config.interstitialId);
        // getKeywords is read twice; when it yields null, the interstitial keeps no keywords set
        // here.
        if (getKeywords() != null) {
            moPubInterstitial.setKeywords(getKeywords());
        }
        // Each new interstitial gets the map stored by setLocalInterstitialExtras.
        moPubInterstitial.setLocalExtras(getLocalInterstitialExtras());
        // This load listener stays attached until showInterstitialAd replaces it with a show
        // listener.
        moPubInterstitial.setInterstitialAdListener(createInterstitialLoadListener(listener));
        moPubInterstitial.load();
        // The request is posted with AdNetwork.None, while every load outcome below is posted
        // under AdNetwork.MoPub.
        postEventInterstitial(AdNetwork.None, EventType.AD_LOAD_REQUESTED, AdFailureReason.NONE);
    }

    /**
     * Success notifies the provider listener first, then posts AD_ATTEMPTED and AD_LOAD_SUCCEEDED
     * in that order.
     */
    protected DefaultInterstitialAdListener createInterstitialLoadListener(final InterstitialProviderLoadListener listener) {
        return new DefaultInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                AdLog.log(SystemLayer.MEDIATOR, AdNetwork.MoPub, AdType.INTERSTITIAL, AD_LOAD_SUCCEEDED);
                listener.onInterstitialReady();
                postEventInterstitial(AdNetwork.MoPub, EventType.AD_ATTEMPTED, AdFailureReason.NONE);
                postEventInterstitial(AdNetwork.MoPub, EventType.AD_LOAD_SUCCEEDED, AdFailureReason.NONE);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // Invalidation listeners hear of the failure before the load listener does.
                // AD_ATTEMPTED is still posted with NONE, and the mapped reason travels only with
                // AD_LOAD_FAILED.
                AdFailureReason adFailureReason = getFailureReason(errorCode);
                AdLog.log(SystemLayer.MEDIATOR, AdNetwork.MoPub, AdType.INTERSTITIAL,
                        AD_LOAD_FAILED, new Pair<String, Object>("Error", errorCode), AdLog.reasonExtra(adFailureReason));
                invalidateInterstitial();
                listener.onInterstitialLoadFailure(adFailureReason);
                postEventInterstitial(AdNetwork.MoPub, EventType.AD_ATTEMPTED, AdFailureReason.NONE);
                postEventInterstitial(AdNetwork.MoPub, EventType.AD_LOAD_FAILED, adFailureReason);

                // The field can already be null if onActivityDestroyed ran first, or hold a newer
                // interstitial, which is left alone.
                if (moPubInterstitial != null && moPubInterstitial == interstitial) {
                    moPubInterstitial.destroy();
                    moPubInterstitial = null;
                }
            }
        };
    }

    /**
     * Displays the stored interstitial
     *
     * @param activity Activity context
     * @param listener {@link com.cydero.ads.interstitial.interfaces.InterstitialProviderShowListener}
     */
    @Override
    public void showInterstitialAd(Activity activity, final InterstitialProviderShowListener listener) {
        // A null field or an interstitial that is not ready both end in NO_FILL, with invalidation
        // listeners told before the show listener.
        if (moPubInterstitial != null && moPubInterstitial.isReady()) {
            // Setting this before show() means a loadInterstitialAd call during the show leaves
            // this interstitial for its own callbacks to destroy.
            showListener = listener;
            moPubInterstitial.setInterstitialAdListener(createInterstitialShowListener(listener));
            moPubInterstitial.show();
        } else {
            AdLog.log(SystemLayer.MEDIATOR, AdNetwork.MoPub, AdType.INTERSTITIAL, EventType.AD_DISPLAY_FAILED, AdLog.reasonExtra(AdFailureReason.NO_FILL));
            invalidateInterstitial();
            listener.onInterstitialShowFailure(AdFailureReason.NO_FILL);
        }
    }

    protected DefaultInterstitialAdListener createInterstitialShowListener(final InterstitialProviderShowListener listener) {
        return new DefaultInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // A load reported while the show listener is attached is shown at once, with this
                // listener re-attached.
                interstitial.setInterstitialAdListener(this);
                interstitial.show();
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                AdFailureReason adFailureReason = getFailureReason(errorCode);
                AdLog.log(SystemLayer.MEDIATOR, AdNetwork.MoPub, AdType.INTERSTITIAL,
                        AD_DISPLAY_FAILED, new Pair<String, Object>("Error", errorCode), AdLog.reasonExtra(adFailureReason));

                // Detaching the listener first keeps later SDK callbacks for this interstitial
                // away from this object.
                if (interstitial != null) {
                    interstitial.setInterstitialAdListener(null);
                    interstitial.destroy();
                }
                // Clearing this lets the next loadInterstitialAd destroy the stored interstitial,
                // and stops onActivityResumed from reporting a dismissal.
                showListener = null;
                listener.onInterstitialShowFailure(adFailureReason);
                // Analytics record NO_AD_READY here, while the show listener received the reason
                // mapped from the SDK error code.
                postEventInterstitial(AdNetwork.MoPub, EventType.AD_DISPLAY_FAILED, AdFailureReason.NO_AD_READY);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                AdLog.log(SystemLayer.MEDIATOR, AdNetwork.MoPub, AdType.INTERSTITIAL, AD_DISPLAYED);
                listener.onInterstitialShown();
                postEventInterstitial(AdNetwork.MoPub, EventType.AD_DISPLAYED, AdFailureReason.NONE);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                AdLog.log(SystemLayer.MEDIATOR, AdNetwork.MoPub, AdType.INTERSTITIAL, AD_DISMISSED);
                if (interstitial != null) {
                    interstitial.setInterstitialAdListener(null);
                    interstitial.destroy();
                }
                // Clearing this before notifying keeps onActivityResumed from calling
                // onInterstitialDismissed a second time for the same show.
                showListener = null;
                listener.onInterstitialDismissed();
                postEventInterstitial(AdNetwork.MoPub, EventType.AD_DISMISSED, AdFailureReason.NONE);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                // Clicks are only posted to analytics; the show listener is not told.
                postEventInterstitial(AdNetwork.MoPub, EventType.AD_CLICKED, AdFailureReason.NONE);
            }
        };
    }

    /**
     * Indicates to any registered listeners that the stored interstitial is no longer valid.
     */
    @Override
    public void invalidateInterstitial() {
        // Only notifies; the stored interstitial is neither destroyed nor cleared here.
        for (InterstitialInvalidationListener interstitialInvalidationListener : interstitialInvalidationListeners) {
            interstitialInvalidationListener.onInterstitialInvalidated(this);
        }
    }

    /**
     * Allows other systems to register for Interstitial invalidation callbacks.
     *
     * @param listener A listener reference
     */
    @Override
    public void registerInterstitialInvalidationListener(InterstitialInvalidationListener listener) {
        // contains() compares with equals, so a listener equal to one already registered is
        // ignored.
        if (!interstitialInvalidationListeners.contains(listener)) {
            interstitialInvalidationListeners.add(listener);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * Example: the interstitial opens in a MoPubActivity, so the flag becomes true. When the game
     * activity resumes, the flag is true, the new activity is not MoPub and showListener is set,
     * so a dismissal is reported and the listener is cleared.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        boolean mopubNowVisible = isMopubActivity(activity);
        if (wasShowingMopubActivity && !mopubNowVisible && showListener != null) {
            showListener.onInterstitialDismissed();
            showListener = null;
        }
        // Updated on every resume, so only a direct switch from a MoPub activity to another
        // activity counts.
        wasShowingMopubActivity = mopubNowVisible;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only an interstitial created with the destroyed activity is released; those tied to
        // other activities are kept.
        if (moPubInterstitial != null && moPubInterstitial.getActivity().equals(activity)) {
            invalidateInterstitial();
            moPubInterstitial.destroy();
            moPubInterstitial = null;
        }
    }

    /**
     * True for the MoPub SDK activity classes that display full-screen ads or their browser.
     */
    private static boolean isMopubActivity(Activity activity) {
        return activity instanceof MoPubActivity ||
                activity instanceof MraidActivity ||
                activity instanceof MraidVideoPlayerActivity ||
                activity instanceof MoPubBrowser;
    }

    /**
     * Subclasses can override this to supply a different interstitial instance.
     */
    protected MoPubInterstitial createInterstitialAd(Activity activity, String interstitialId) {
        return new MoPubInterstitial(activity, interstitialId);
    }

    /**
     * Subclasses can override this to supply a different banner view.
     */
    protected MoPubView createMoPubBannerAd(Activity activity) {
        return new MoPubView(activity);
    }

    /**
     * Create a Mopub BannerAd
     *
     * @param activity Activity context
     * @param listener {@link com.cydero.ads.banner.interfaces.BannerProviderListener}
     */
    @Override
    public void createBannerAd(Activity activity, final BannerProviderListener listener) {
        AdLog.log(SystemLayer.MEDIATOR, AdNetwork.MoPub, BANNER, AD_LOAD_REQUESTED);
        moPubView = createMoPubBannerAd(activity);
        // With auto-refresh on, the view keeps loading new ads after this first load.
        moPubView.setAutorefreshEnabled(true);

        String keywords = getKeywords();
        if (keywords != null) {
            moPubView.setKeywords(keywords);
        }

        // destroy() acts on the view created here, even after a newer banner replaced the field.
        final MoPubView bannerView = moPubView;
        adBanner = new AdBanner() {
            @Override
            public void destroy() {
                bannerView.destroy();
            }
        };
        if (listener != null) {
            // The listener gets the view and its wrapper before loadBannerAd starts the request.
            listener.onBannerCreated(moPubView, adBanner);
        }
        loadBannerAd(moPubView, listener, adBanner);
    }

    /**
     * Returns the stored map itself, so changes made by the caller reach later loads.
     */
    public Map<String, Object> getLocalInterstitialExtras() {
        return localInterstitialExtras;
    }

    public void setLocalInterstitialExtras(final Map<String, Object> extras) {
        localInterstitialExtras = extras;
        // Also applies to the interstitial already created, so a pending or ready ad sees the new
        // map.
        if (moPubInterstitial != null) {
            moPubInterstitial.setLocalExtras(extras);
        }
    }

    /**
     * The ad unit id is set here, just before loading, and not when the view is created.
     */
    protected void loadBannerAd(MoPubView moPubView, final BannerProviderListener listener, final AdBanner adBanner) {
        moPubView.setAdUnitId(config.bannerId);
        moPubView.setBannerAdListener(createBannerAdListener(listener, adBanner));
        moPubView.loadAd();
    }

    protected MoPubView.BannerAdListener createBannerAdListener(final BannerProviderListener listener, final AdBanner adBanner) {
        return new EmptyBannerAdListener() {
            // Each load the view reports posts the whole request, attempt, success and display
            // sequence, because createBannerAd only logs its request and posts nothing.
            @Override
            public void onBannerLoaded(MoPubView banner) {
                AdLog.log(SystemLayer.MEDIATOR, AdNetwork.MoPub, BANNER, AD_LOAD_SUCCEEDED);
                if (listener != null) {
                    listener.onBannerAdLoaded();
                }

                postEventBanner(AdNetwork.None, AD_LOAD_REQUESTED, AdFailureReason.NONE);
                postEventBanner(AdNetwork.MoPub, AD_ATTEMPTED, AdFailureReason.NONE);
                postEventBanner(AdNetwork.MoPub, AD_LOAD_SUCCEEDED, AdFailureReason.NONE);
                postEventBanner(AdNetwork.MoPub, AD_DISPLAYED, AdFailureReason.NONE);
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                // The listener gets the reason mapped from the error code, while analytics always
                // record NO_FILL.
                AdLog.log(SystemLayer.MEDIATOR, AdNetwork.MoPub, BANNER,
                        AD_LOAD_FAILED, new Pair<String, Object>("Error", errorCode), AdLog.reasonExtra(getFailureReason(errorCode)));
                if (listener != null) {
                    listener.onBannerLoadFailed(adBanner, getFailureReason(errorCode));
                }

                postEventBanner(AdNetwork.None, AD_LOAD_REQUESTED, AdFailureReason.NONE);
                postEventBanner(AdNetwork.MoPub, AD_ATTEMPTED, AdFailureReason.NONE);
                postEventBanner(AdNetwork.MoPub, AD_LOAD_FAILED, AdFailureReason.NO_FILL);
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                if (listener != null) {
                    listener.onBannerClicked();
                }
                postEventBanner(AdNetwork.MoPub, AD_CLICKED, AdFailureReason.NONE);
            }
        };
    }

    /**
     * After one createBannerAd call, adBanner and moPubView refer to the same view; after several
     * calls, adBanner and moPubView both act on the latest view.
     */
    public void destroyBannerAd() {
        if (adBanner != null) {
            adBanner.destroy();
        }
        if (moPubView != null) {
            moPubView.destroy();
        }
    }

    /**
     * Callers skip setKeywords when this returns null.
     */
    protected String getKeywords() {
        return Ads.getKeywordStore().toMopubString();
    }

    /**
     * Example: NETWORK_TIMEOUT maps to NETWORK_ERROR, NO_FILL keeps its meaning, and any code not
     * listed becomes UNSPECIFIED.
     */
    static AdFailureReason getFailureReason(MoPubErrorCode moPubErrorCode) {
        AdFailureReason reason = AdFailureReason.UNSPECIFIED;
        switch (moPubErrorCode) {
            case NO_FILL:
                reason = AdFailureReason.NO_FILL;
                break;
            case NETWORK_INVALID_STATE:
            case NETWORK_TIMEOUT:
                reason = AdFailureReason.NETWORK_ERROR;
                break;
            default:
                break;
        }
        return reason;
    }

    /**
     * The failure payload sent to Unity for a MoPub error: the mapped reason, with the code as
     * detail, under the keys of AdFailureReason.createJsonString.
     */
    public static String createJsonString(MoPubErrorCode errorCode) {
        return AdFailureReason.createJsonString(getFailureReason(errorCode), errorCode.name());
    }

    /**
     * The payload sent to Unity for a network attempt: {"customEvent": name, "extras": extras}.
     */
    public static String createJsonString(String customEventName, String extras) {
        // Both keys are always present in the result, even when the values are empty strings.
        JSONObject json = new JSONObject();
        try {
            json.put("customEvent", customEventName);
            json.put("extras", extras);
        } catch (JSONException e) {
            // Both values are strings, which JSONObject always accepts.
        }
        return json.toString();
    }

    @Override
    public AdNetwork network() {
        return AdNetwork.MoPub;
    }

    @Override
    public void onKeywordStoreUpdate(String updatedKey) {
        // Matching is by substring, so any key containing "locationTracking" is checked.
        if (updatedKey.contains("locationTracking")) {
            setLocationTracking(updatedKey);
        }
    }

    /**
     * Only a value equal to "mopub:false", ignoring case, changes anything; it disables location
     * awareness and nothing here turns it back on.
     */
    private void setLocationTracking(String updatedKey) {
        String locationString = Ads.getKeywordStore().getString(updatedKey);
        if (locationString != null) {
            if (locationString.equalsIgnoreCase("mopub:false")) {
                MoPub.setLocationAwareness(MoPub.LocationAwareness.DISABLED);
            }
        }
    }

    /**
     * The log entry always names MoPub as the network; the network argument reaches only the
     * analytics event.
     */
    private void postEventInterstitial(AdNetwork network, EventType eventType, AdFailureReason failureReason) {
        AdLog.log(SystemLayer.MEDIATOR, AdNetwork.MoPub, AdType.INTERSTITIAL, eventType);
        AdEventManager.postEvent(eventType, failureReason, network, AdType.INTERSTITIAL, AdMediator.MoPub);
    }

    private void postEventBanner(AdNetwork network, EventType eventType, AdFailureReason failureReason) {
        AdLog.log(SystemLayer.MEDIATOR, AdNetwork.MoPub, BANNER, eventType);
        AdEventManager.postEvent(eventType, failureReason, network, BANNER, AdMediator.MoPub);
    }
}
