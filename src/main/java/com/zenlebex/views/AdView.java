/*
 * Hosts one ad inside a RelativeLayout. load asks a RequestManager for an ad, and the manager
 * calls back onRequestSuccess or onRequestFail. A successful ad is either rendered at once
 * (auto-show) or kept until show() is called. Rendering builds an AdPresenter through
 * BannerPresenterFactory, whose onAdLoaded callback hands back the view that setupAdView centres
 * and tracks. Every outcome reaches the caller through the nested Listener, and cleanup runs
 * before every load so only one ad and one presenter are held at a time. destroy nulls the request
 * manager, so it is meant to be the last call.
 */
package com.zenlebex.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenlebex.api.RequestManager;
import com.zenlebex.banner.presenter.BannerPresenterFactory;
import com.zenlebex.models.AdSize;
import com.zenlebex.models.IntegrationType;
import com.zenlebex.models.PAd;
import com.zenlebex.presenter.AdPresenter;
import com.zenlebex.utils.Logger;

/**
 * View which can be used to embedded an ad in any layout.
 * @see RelativeLayout
 */
public class AdView extends RelativeLayout implements
        RequestManager.RequestListener, AdPresenter.Listener {

    /**
     * When true, a loaded ad is rendered straight from onRequestSuccess, and onAdLoaded is
     * reported only after the rendered view is attached.
     */
    private boolean autoShowOnLoad = false;
    private AdPresenter mPresenter;
    private RequestManager mRequestManager;
    protected PAd mAd;
    protected Listener mListener;

    public AdView(Context context) {
        super(context);
        init(getRequestManager());
    }

    /**
     * Package-private factory called from every constructor, so a subclass can supply another
     * manager by overriding it; it runs before any subclass fields are initialised.
     */
    RequestManager getRequestManager() {
        return new RequestManager();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(getRequestManager());
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(getRequestManager());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(getRequestManager());
    }

    /**
     * Every instance starts as STANDALONE; setMediation can switch the integration type later.
     */
    private void init(RequestManager manager) {
        mRequestManager = manager;
        mRequestManager.setIntegrationType(IntegrationType.STANDALONE);
    }

    /**
     * Loads a new ad.
     * @param listener Set a listener to be triggered once the new ad is loaded.
     */
    public void load(Listener listener) {
        // Discards the previous ad, its views and its presenter before the listener is replaced,
        // so the new request starts from an empty view.
        cleanup();
        mListener = listener;
        mRequestManager.setRequestListener(this);
        mRequestManager.requestAd();
    }

    /**
     * Used to load an ad using a specific zone id.
     * @param zoneId The zone id.
     * @param listener Set a listener to be triggered once the new ad is loaded.
     */
    public void load(String zoneId, Listener listener) {
        // Same sequence as load(Listener), except that the zone id is set on the manager before
        // the request is made.
        cleanup();
        mRequestManager.setZoneId(zoneId);
        mListener = listener;
        mRequestManager.setRequestListener(this);
        mRequestManager.requestAd();
    }

    /**
     * Renders a valid loaded ad.
     */
    public void show() { renderAd(); }

    /**
     * Sets an ad size for future ad requests.
     */
    public void setAdSize(AdSize size) {
        mRequestManager.setAdSize(size);
    }

    /**
     * Sets the view to automatically show an ad as soon as it gets loaded.
     * @param showOnLoad set to true to have the ad appearing as soon as it's loaded
     */
    public void setAutoShowOnLoad(boolean showOnLoad) { autoShowOnLoad = showOnLoad; }

    public boolean isAutoShowOnLoad() { return autoShowOnLoad; }

    /**
     * To be called if ad mediation is used.
     * Should be called before load() is called to affect the ad request properly.
     * @param mediationEnabled Set to true if mediation is used.
     */
    public void setMediation(boolean mediationEnabled) {
        // Guards against calls after destroy, which nulls the manager; as documented, the type
        // only affects requests made after this call.
        if (mRequestManager != null) {
            mRequestManager.setIntegrationType(mediationEnabled ?
                    IntegrationType.MEDIATION : IntegrationType.STANDALONE);
        }
    }

    /**
     * Overridable so that subclasses log under their own tag in invokeOnLoadFailed.
     */
    protected String getLogTag() {
        return AdView.class.getSimpleName();
    }

    @Override
    public void onRequestSuccess(PAd ad) {
        // A null ad is reported as a failure and never stored, so mAd keeps the null that cleanup
        // left.
        if (ad != null) {
            mAd = ad;
            // Without auto-show, only the load is reported, and the ad waits in mAd until show()
            // is called.
            if (autoShowOnLoad) {
                renderAd();
            } else {
                invokeOnLoadFinished();
            }
        } else {
            invokeOnLoadFailed(new Exception("Server returned null ad"));
        }
    }

    @Override
    public void onRequestFail(Throwable throwable) {
        // Wraps the throwable so that invokeOnLoadFailed always gets an Exception, whose message
        // is the cause's toString().
        invokeOnLoadFailed(new Exception(throwable));
    }

    /**
     * Used by both show() and auto-show. A presenter from an earlier render stops tracking, loses
     * its view and is destroyed first, keeping the loaded ad. The presenter reports back through
     * onAdLoaded, onAdError or onAdClicked, because this view is passed to it as the listener.
     */
    protected void renderAd() {
        stopTracking();
        removeAllViews();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.load();
        } else {
            invokeOnLoadFailed(new Exception("The server has returned an unsupported ad asset"));
        }
    }

    /**
     * Overridable hook; a null return is reported by renderAd as an unsupported ad asset.
     */
    protected AdPresenter createPresenter() {
        return new BannerPresenterFactory(getContext()).createPresenter(mAd, this);
    }

    protected void setupAdView(View adView) {
        // The ad view keeps its own wrapped size and is centred in this layout.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        if (adView!= null) {
            addView(adView, layoutParams);
        }

        // In auto-show mode, onAdLoaded was held back in onRequestSuccess, so it fires here, just
        // before tracking starts and the impression is reported.
        if (autoShowOnLoad) {
            invokeOnLoadFinished();
        }
        // Tracking and the impression callback run even when adView is null, although onAdLoaded
        // only calls this method with a non-null view.
        startTracking();
        invokeOnImpression();
    }

    protected void startTracking() {
        if (mPresenter != null) {
            mPresenter.startTracking();
        }
    }
    protected void stopTracking() {
        if (mPresenter != null) {
            mPresenter.stopTracking();
        }
    }

    /**
     * Tracking stops before the views are removed and the presenter is destroyed; nulling
     * mPresenter afterwards turns later startTracking or stopTracking calls into no-ops.
     */
    protected void cleanup() {
        stopTracking();
        removeAllViews();
        mAd = null;

        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
    }

    /**
     * Destroys the AdView instance. Should be called within onDestroy() of the calling activity.
     */
    public void destroy() {
        // After this the manager is null, so setMediation does nothing.
        cleanup();
        if (mRequestManager != null) {
            mRequestManager.destroy();
            mRequestManager = null;
        }
    }

    /**
     * Returns the impression id of the ad currently loaded.
     * @return An impression id, or null if no ad is loaded.
     */
    public String getImpressionId() { return (mAd != null) ? mAd.getImpressionId() : null; }

    /**
     * Returns the creative id of the ad currently loaded.
     * @return A creative id, or null if no ad is loaded.
     */
    public String getCreativeId() { return (mAd != null) ? mAd.getCreativeId() : null; }

    /**
     * Interface to receive callbacks from AdView.
     */
    public interface Listener {
        /**
         * Called once the ad is ready: immediately without auto-show, or after the view is
         * attached with it.
         */
        void onAdLoaded();
        /**
         * Receives the Exception built for null ads, request failures, unsupported assets and
         * render errors.
         */
        void onAdLoadFailed(Throwable e);
        /**
         * Fired from setupAdView right after tracking starts.
         */
        void onAdImpression();
        /**
         * Forwarded from the presenter's onAdClicked.
         */
        void onAdClick();
    }

    @Override
    public void onAdLoaded(AdPresenter presenter, View adView) {
        // A presenter that reports success without a view is treated as a render error.
        if (adView != null) {
            setupAdView(adView);
        } else {
            invokeOnLoadFailed(new Exception("An error has occurred while rendering the ad"));
        }
    }

    @Override
    public void onAdError(AdPresenter presenter) {
        invokeOnLoadFailed(new Exception("An error has occurred while rendering the ad"));
    }

    @Override
    public void onAdClicked(AdPresenter presenter) {
        invokeOnClick();
    }

    protected void invokeOnLoadFinished() {
        // Every invoke method tolerates a null listener, which is the state before the first load.
        if (mListener != null) {
            mListener.onAdLoaded();
        }
    }

    protected void invokeOnLoadFailed(Exception e) {
        // Logs before notifying, so failures are logged even when no listener is set.
        Logger.e(getLogTag(), e.getMessage());
        if (mListener != null) {
            mListener.onAdLoadFailed(e);
        }
    }

    protected void invokeOnClick() {
        if (mListener != null) {
            mListener.onAdClick();
        }
    }

    protected void invokeOnImpression() {
        if (mListener != null) {
            mListener.onAdImpression();
        }
    }
}
