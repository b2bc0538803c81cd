package com.cydero.ads.networks.tapjoy;

import android.app.Activity;
import android.content.Context;

import com.cydero.ads.LaunchAdShowListener;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.networks.Providers;
import com.cydero.ads.networks.tapjoy.listeners.TapjoyOnConnectSuccessListener;
import com.cydero.ads.utils.EmptyActivityLifecycleCallbacks;
import com.cydero.ads.utils.analytics.AdEventManager;
import com.cydero.ads.utils.logging.AdLog;
import com.cydero.ads.utils.logging.enums.AdMediator;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.utils.logging.enums.AdType;
import com.cydero.ads.utils.logging.enums.EventType;
import com.cydero.ads.utils.logging.enums.SystemLayer;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

/**
 * The Tapjoy App Launch Ad, or "On App Launch" ad is requested once Tapjoy has connected. This
 * ad differs from a regular interstitial ad as it will not be displayed immediately after loading, but it will actually wait for the
 * host game to request to be displayed.
 */
public class TapjoyAppLaunchAdProvider extends EmptyActivityLifecycleCallbacks implements TapjoyOnConnectSuccessListener
{

    private final TapjoyConfig config;
    /**
     * Shared instance, created lazily by getInstance. The private constructor means this is the
     * only instance that init registers.
     */
    private static TapjoyAppLaunchAdProvider tapjoyAppLaunchAdProvider;
    private LaunchAdShowListener launchAdShowListener;
    private TJPlacement loadAdPlacement;

    private TJPlacementListener onLaunchPlacementListener = new TJPlacementListener() {
        @Override
        public void onRequestSuccess(TJPlacement tjPlacement)
        {
            // A successful request with no content counts as a failed load. When content does
            // arrive, success is reported from onContentReady, not here.
            if (!tjPlacement.isContentAvailable())
            {
                postEvent(EventType.AD_LOAD_FAILED, AdFailureReason.NO_AD_AVAILABLE);
            }
        }

        @Override
        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError)
        {
            postEvent(EventType.AD_LOAD_FAILED, AdFailureReason.NETWORK_ERROR);
        }

        @Override
        public void onContentReady(TJPlacement tjPlacement)
        {
            postEvent(EventType.AD_LOAD_SUCCEEDED, AdFailureReason.NONE);
        }

        @Override
        public void onContentShow(TJPlacement tjPlacement)
        {
            // The listener is set only by showOnAppLaunchAd, so a show without a prior show call
            // reaches analytics but no listener.
            if (launchAdShowListener != null)
            {
                launchAdShowListener.onLaunchAdShowing();
            }
            postEvent(EventType.AD_DISPLAYED, AdFailureReason.NONE);
        }

        @Override
        public void onContentDismiss(TJPlacement tjPlacement)
        {
            if (launchAdShowListener != null)
            {
                launchAdShowListener.onLaunchAdDismissed();
            }
            // Cleared after each dismissal. A later show must pass its listener again.
            launchAdShowListener = null;
            postEvent(EventType.AD_DISMISSED, AdFailureReason.NONE);
        }

        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId)
        {

        }

        @Override
        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity)
        {

        }

    };

    private TapjoyAppLaunchAdProvider(TapjoyConfig config)
    {
        this.config = config;
    }

    /**
     * The config is read from the resources of the first activity passed in. Activities passed on
     * later calls are ignored.
     */
    public static TapjoyAppLaunchAdProvider getInstance(Activity activity)
    {
        if (tapjoyAppLaunchAdProvider == null)
        {
            TapjoyConfig config = TapjoyConfig.fromResources(activity);
            tapjoyAppLaunchAdProvider = new TapjoyAppLaunchAdProvider(config);
        }
        return tapjoyAppLaunchAdProvider;
    }

    /**
     * This is the method that initializes the app launch ad. It will not be loaded, but will start listening for the Tapjoy connect
     * event. Once that event has occurred, it will load the ad.
     *
     * @param activity the activity used to obtain the Tapjoy provider
     */
    public void init(Activity activity)
    {
        // Registers before the Tapjoy provider is obtained, so the listener is already in place
        // whenever the connect event fires.
        TapjoyProvider.addConnectSuccessListener(tapjoyAppLaunchAdProvider);
        //instantiate the tapjoy provider
        Providers.getInstance().getTapjoy(activity);
    }

    public void loadOnAppLaunchAd(Context context)
    {
        // Each call replaces the previous placement, and showOnAppLaunchAd uses the latest one.
        // The placement is created even when not connected, so a later show reports NO_AD_READY
        // rather than SYSTEM_UNINITIALIZED.
        loadAdPlacement = new TJPlacement(context, config.appLaunchPlacement, onLaunchPlacementListener);

        if (Tapjoy.isConnected())
        {
            loadAdPlacement.requestContent();
            postEvent(EventType.AD_LOAD_REQUESTED, AdFailureReason.NONE);
        }
        else
        {
            postEvent(EventType.AD_LOAD_FAILED, AdFailureReason.SYSTEM_UNINITIALIZED);
        }
    }

    @Override
    public void onTapjoyConnectSuccessful(Context context)
    {
        // Every connect success triggers a fresh load.
        loadOnAppLaunchAd(context);
    }

    protected void postEvent(EventType eventType, AdFailureReason reason)
    {
        AdEventManager.postEvent(eventType, reason,
                AdNetwork.Tapjoy, AdType.APP_LAUNCH, AdMediator.None);
    }

    /**
     * display the launch ad, if possible immediately, otherwise let the calling listener know that it is not ready
     *
     * @param launchAdShowListener listener that accepts succeed and fail callbacks
     */
    public void showOnAppLaunchAd(LaunchAdShowListener launchAdShowListener)
    {
        // The listener is stored before the checks, so it is kept even when the show fails at
        // once. It must be non-null unless content is available, because both failure branches
        // call it directly.
        this.launchAdShowListener = launchAdShowListener;

        if (loadAdPlacement == null)
        {
            launchAdShowListener.onLaunchAdFailure(AdFailureReason.SYSTEM_UNINITIALIZED);
        }
        else if (loadAdPlacement.isContentAvailable())
        {
            loadAdPlacement.showContent();
            // Only a log entry. The AD_DISPLAYED analytics event is posted from onContentShow.
            AdLog.log(SystemLayer.PROVIDER, AdNetwork.Tapjoy, AdType.APP_LAUNCH, EventType.AD_DISPLAYED);
        }
        else
        {
            launchAdShowListener.onLaunchAdFailure(AdFailureReason.NO_AD_READY);
        }
    }

}
