package com.cydero.ads.networks.tapjoy.listeners;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.cydero.ads.contextualAd.interfaces.ContextualAdProviderLoadListener;
import com.cydero.ads.contextualAd.interfaces.ContextualAdProviderShowListener;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.utils.logging.AdLog;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.utils.logging.enums.AdType;
import com.cydero.ads.utils.logging.enums.EventType;
import com.cydero.ads.utils.logging.enums.SystemLayer;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;

/**
 * This listener redirects tapjoy callbacks to both load and show listeners.
 */
public class TapjoyContextualAdListener extends TapjoyEmptyListener
{

    /**
     * Null until setShowListener is called. Show and dismiss callbacks that arrive before then are
     * only logged.
     */
    @Nullable private ContextualAdProviderShowListener showListener;
    private ContextualAdProviderLoadListener loadListener;
    /**
     * Every callback is posted through this activity. setShowListener may replace it, so callbacks
     * follow the activity that shows the ad.
     */
    private Activity activity;


    /**
     * Builds a listener that forwards load callbacks to the given load listener
     *
     * @param activity     The host activity
     * @param loadListener Defines what to do with the loaded ad.
     */
    public TapjoyContextualAdListener(@NonNull Activity activity, @NonNull ContextualAdProviderLoadListener loadListener)
    {
        this.activity = activity;
        this.loadListener = loadListener;
    }

    /**
     * Logged as INTERSTITIAL for every placement this listener serves.
     */
    private void log(EventType eventType, Pair<String, Object>... pairs)
    {
        AdLog.log(SystemLayer.PROVIDER, AdNetwork.Tapjoy, AdType.INTERSTITIAL, eventType, pairs);
    }

    /**
     * Called when content has successfully been retrieved from Tapjoy.
     */
    @Override
    public void onContentReady(final TJPlacement placement)
    {
        // Posting to the UI thread means load and show listeners always run on the activity's main
        // thread.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                log(EventType.AD_LOAD_SUCCEEDED);
                loadListener.onContextualAdReady(placement.getName());
            }
        });
    }

    /**
     * Called when the Tapjoy content is shown.
     */
    @Override
    public void onContentShow(final TJPlacement placement)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                log(EventType.AD_DISPLAYED);
                // showListener is read when the runnable runs, not when the Tapjoy callback fires.
                // A listener set in between is still notified.
                if (showListener != null)
                {
                    showListener.onContextualAdShowing(placement.getName());
                }
            }
        });
    }

    /**
     * Called when the Tapjoy content was dismissed.
     */
    @Override
    public void onContentDismiss(final TJPlacement placement)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                log(EventType.AD_DISMISSED);
                if (showListener != null)
                {
                    showListener.onContextualAdDismissed(placement.getName());
                }
            }
        });
    }


    /**
     * Called when a request for content was unsuccessful.
     *
     * @param error Details as to why the request was unsuccessful
     */
    @Override
    public void onRequestFailure(final TJPlacement placement, final TJError error)
    {
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                log(EventType.AD_LOAD_FAILED, new Pair<String, Object>("Message", error.toString()));
                // A request error is reported with the same reason as an empty response. The error
                // text appears only in the log.
                loadListener.onFailure(AdFailureReason.NO_AD_AVAILABLE, placement.getName());
            }
        });
    }

    /**
     * Called when a content request succeeded; reports a load failure if no content is available.
     */
    @Override
    public void onRequestSuccess(final TJPlacement placement)
    {
        // When content is available nothing is reported here. Readiness is reported from
        // onContentReady.
        if (!placement.isContentAvailable())
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    log(EventType.AD_LOAD_FAILED, new Pair<String, Object>("Message", "No Content"));
                    loadListener.onFailure(AdFailureReason.NO_AD_AVAILABLE, placement.getName());
                }
            });
        }
    }

    /**
     * Set the contextual show listener callback
     *
     * @param activity     The host activity
     * @param showListener Defines what happens when the content ad is shown.
     */
    public void setShowListener(Activity activity, ContextualAdProviderShowListener showListener)
    {
        // this.activity is never null here, since the constructor requires it. After this call,
        // callbacks are posted to the newly given activity.
        if(!this.activity.equals(activity))
        {
            this.activity = activity;
        }

        this.showListener = showListener;
    }

}
