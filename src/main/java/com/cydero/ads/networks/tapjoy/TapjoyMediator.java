package com.cydero.ads.networks.tapjoy;

import android.app.Activity;

import com.cydero.ads.contextualAd.interfaces.ContextualAdMediator;
import com.cydero.ads.contextualAd.interfaces.ContextualAdProviderLoadListener;
import com.cydero.ads.contextualAd.interfaces.ContextualAdProviderShowListener;
import com.cydero.ads.interstitial.interfaces.InterstitialProviderLoadListener;
import com.cydero.ads.interstitial.interfaces.InterstitialProviderShowListener;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.utils.EmptyActivityLifecycleCallbacks;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.tapjoy.TJError;
import com.tapjoy.Tapjoy;

/**
 * Delegates every contextual ad call to the shared TapjoyProvider. The config is kept for
 * subclasses, which can see it.
 */
public class TapjoyMediator extends EmptyActivityLifecycleCallbacks implements ContextualAdMediator
{
    protected TapjoyConfig config;
    protected TapjoyProvider tapjoy;
    private static String userId;

    public TapjoyMediator(TapjoyProvider tapjoy, TapjoyConfig config)
    {
        this.config = config;
        this.tapjoy = tapjoy;
    }

    /**
     * Stores the game's user id for Tapjoy and applies it.
     */
    public static void init(String userId)
    {
        TapjoyMediator.userId = userId;
        setTapjoyUserId();
    }

    /**
     * Reapplies the stored user id; null when init never ran.
     */
    public static void setTapjoyUserId()
    {
        Tapjoy.setUserID(userId);
    }

    /**
     * The failure payload sent to Unity for a failed Tapjoy request; a null error gives
     * UNSPECIFIED with an empty detail.
     */
    public static String createJsonString(TJError error)
    {
        if (error == null)
        {
            return AdFailureReason.createJsonString(AdFailureReason.UNSPECIFIED, "");
        }
        return AdFailureReason.createJsonString(AdFailureReason.NETWORK_ERROR, error.message);
    }

    /**
     * Adapts an interstitial load listener to the contextual interface. The placement name is
     * dropped, so the interstitial side cannot tell placements apart.
     */
    private ContextualAdProviderLoadListener contextualForInterstitial(final InterstitialProviderLoadListener interstitialListener)
    {
        return new ContextualAdProviderLoadListener()
        {
            @Override
            public void onContextualAdReady(String placementName)
            {
                interstitialListener.onInterstitialReady();
            }


            @Override
            public void onFailure(AdFailureReason errorCode, String placementName)
            {
                interstitialListener.onInterstitialLoadFailure(errorCode);
            }

        };
    }


    /**
     * Overload chosen by parameter type. It maps show, dismiss and failure onto the matching
     * interstitial callbacks and drops the placement name.
     */
    private ContextualAdProviderShowListener contextualForInterstitial(final InterstitialProviderShowListener interstitialListener)
    {
        return new ContextualAdProviderShowListener()
        {
            @Override
            public void onContextualAdDismissed(String placementName)
            {
                interstitialListener.onInterstitialDismissed();
            }

            @Override
            public void onContextualAdShowing(String placementName)
            {
                interstitialListener.onInterstitialShown();
            }


            @Override
            public void onFailure(AdFailureReason errorCode, String placementName)
            {
                interstitialListener.onInterstitialShowFailure(errorCode);
            }
        };
    }

    /**
     * Cache a Tapjoy content ad
     *
     * @param activity      The host activity
     * @param placementName Placement name corresponding to a Tapjoy content ad
     * @param loadListener  Defines what to do with a cached Ad.
     */
    @Override
    public void loadContextualAd(Activity activity, final String placementName, final ContextualAdProviderLoadListener loadListener)
    {
        // Passed straight through. Listener wiring and logging happen in TapjoyProvider.
        tapjoy.loadContextualAd(activity, placementName, loadListener);
    }

    /**
     * Show previously cached content ad if available.
     *
     * @param activity          The host activity
     * @param placementName     Placement name corresponding to a Tapjoy content ad
     * @param contentShowListener Defines what happens when the content ad is shown.
     */
    @Override
    public void showContextualAd(Activity activity, String placementName, ContextualAdProviderShowListener contentShowListener)
    {
        // Passed straight through with the same arguments. A failed show is reported by
        // TapjoyProvider, not here.
        tapjoy.showContextualAd(activity, placementName, contentShowListener);
    }

    @Override
    public AdNetwork network()
    {
        return AdNetwork.Tapjoy;
    }
}
