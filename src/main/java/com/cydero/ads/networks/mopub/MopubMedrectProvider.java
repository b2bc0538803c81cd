/*
 * Serves a MoPub medium-rectangle ad through the interstitial provider interface.
 * loadInterstitialAd builds a fresh MoPubView with keywords, location and the medrect ad unit.
 * showInterstitialAd hands that view to displayMedrect, inherited from MedrectProvider, and
 * invalidateInterstitial destroys it. The single view field is the only state, and every
 * onActivityPaused callback invalidates it, so a loaded medrect does not outlive a pause.
 */
package com.cydero.ads.networks.mopub;

import android.app.Activity;
import android.location.Location;
import android.util.Pair;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.cydero.ads.Ads;
import com.cydero.ads.interstitial.interfaces.InterstitialAdProvider;
import com.cydero.ads.interstitial.interfaces.InterstitialInvalidationListener;
import com.cydero.ads.interstitial.interfaces.InterstitialProviderLoadListener;
import com.cydero.ads.interstitial.interfaces.InterstitialProviderShowListener;
import com.cydero.ads.interstitial.medrect.MedrectConfig;
import com.cydero.ads.interstitial.medrect.MedrectProvider;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.utils.Utils;
import com.cydero.ads.utils.logging.AdLog;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.utils.logging.enums.SystemLayer;

import org.jetbrains.annotations.Nullable;

import static com.cydero.ads.utils.logging.enums.AdType.INTERSTITIAL;
import static com.cydero.ads.utils.logging.enums.EventType.AD_DISPLAY_FAILED;
import static com.cydero.ads.utils.logging.enums.EventType.AD_LOAD_FAILED;
import static com.cydero.ads.utils.logging.enums.EventType.AD_LOAD_REQUESTED;
import static com.cydero.ads.utils.logging.enums.EventType.AD_LOAD_SUCCEEDED;

/**
 * This class is responsible for handling the necessary management of Medrect Advertisements.
 */
public class MopubMedrectProvider extends MedrectProvider implements InterstitialAdProvider {

    /**
     * Null before the first load and after invalidation; replaced on each load.
     */
    @Nullable
    private MoPubView moPubView;
    private final MopubConfig mopubConfig;

    /**
     * Default Constructor
     *
     * @param config      {@link com.cydero.ads.interstitial.medrect.MedrectConfig}
     * @param mopubConfig {@link com.cydero.ads.networks.mopub.MopubConfig}
     */
    public MopubMedrectProvider(MedrectConfig config, MopubConfig mopubConfig) {
        super(config);
        this.mopubConfig = mopubConfig;
    }

    /**
     * Loads a medrect ad from MoPub.
     *
     * @param activity Activity context
     * @param listener {@link com.cydero.ads.interstitial.interfaces.InterstitialProviderLoadListener}
     */
    @Override
    public void loadInterstitialAd(Activity activity, final InterstitialProviderLoadListener listener) {
        // The previous view is destroyed without notifying invalidation listeners.
        if (moPubView != null) {
            moPubView.destroy();
        }
        moPubView = new MoPubView(activity);

        String keywords = Ads.getKeywordStore().toMopubString();
        if (keywords != null) {
            moPubView.setKeywords(keywords);
        }

        // A location is attached only when Utils.getLocation returns one.
        Location location = Utils.getLocation(activity);
        if (location != null) {
            moPubView.setLocation(location);
        }

        moPubView.setAdUnitId(mopubConfig.medrectId);
        // Unlike the mediator's banner listener, this one posts no analytics events and handles no
        // clicks.
        moPubView.setBannerAdListener(new EmptyBannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                AdLog.log(SystemLayer.PROVIDER, AdNetwork.MoPubMedrect, INTERSTITIAL, AD_LOAD_SUCCEEDED);
                listener.onInterstitialReady();
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                // Reuses the mediator's error mapping, so NO_FILL, network errors and UNSPECIFIED
                // mean the same for both ad types.
                AdFailureReason adFailureReason = MopubMediator.getFailureReason(errorCode);
                AdLog.log(SystemLayer.PROVIDER, AdNetwork.MoPubMedrect, INTERSTITIAL,
                        AD_LOAD_FAILED, new Pair<String, Object>("Error", errorCode), AdLog.reasonExtra(adFailureReason));
                listener.onInterstitialLoadFailure(adFailureReason);
            }
        });
        // Logged after the listener is attached and just before loadAd.
        AdLog.log(SystemLayer.PROVIDER, AdNetwork.MoPubMedrect, INTERSTITIAL, AD_LOAD_REQUESTED);
        moPubView.loadAd();
    }

    /**
     * Attempts to display the stored Interstitial
     *
     * @param activity Activity context
     * @param listener {@link com.cydero.ads.interstitial.interfaces.InterstitialProviderShowListener}
     */
    @Override
    public void showInterstitialAd(Activity activity, InterstitialProviderShowListener listener) {
        // The view is passed on whenever the field is non-null, which holds from the start of
        // loadInterstitialAd until invalidation.
        if (moPubView != null) {
            displayMedrect(activity, moPubView, listener);
        } else {
            AdFailureReason adFailureReason = AdFailureReason.NO_FILL;
            AdLog.log(SystemLayer.PROVIDER, AdNetwork.MoPubMedrect, INTERSTITIAL,
                    AD_DISPLAY_FAILED, AdLog.reasonExtra(adFailureReason));
            listener.onInterstitialShowFailure(adFailureReason);
        }
    }

    /**
     * Indicates to any registered listeners that the current interstitial has been invalidated.
     */
    @Override
    public void invalidateInterstitial() {
        // The view is destroyed and cleared before listeners are notified, so a later show reports
        // NO_FILL.
        if (moPubView != null) {
            moPubView.destroy();
            moPubView = null;
        }
        for (InterstitialInvalidationListener interstitialInvalidationListener : interstitialInvalidationListeners) {
            interstitialInvalidationListener.onInterstitialInvalidated(this);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Any pause discards the loaded medrect, and the next show fails with NO_FILL until
        // another load.
        invalidateInterstitial();
    }

    @Override
    public AdNetwork network() {
        return AdNetwork.MoPubMedrect;
    }
}
