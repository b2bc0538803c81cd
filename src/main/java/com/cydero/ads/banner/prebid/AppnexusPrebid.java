/*
 * Wraps the MoPubBidManager prebid calls for the AppNexus placement in the given config, always
 * using a 320x50 banner size: cacheBidsForPlacement requests bids for that placement,
 * setPreBidKeywords attaches them to a MoPubView, and removePreBidKeywords clears them from the
 * view.
 */
package com.cydero.ads.banner.prebid;

import android.app.Activity;

import com.appnexus.prebid.MoPubBidManager;
import com.mopub.mobileads.MoPubView;
import com.cydero.ads.networks.appnexus.AppnexusConfig;

public class AppnexusPrebid {
    private AppnexusConfig config;
    private Integer bannerWidth = 320;
    private Integer bannerHeight = 50;

    public AppnexusPrebid(AppnexusConfig config) {
        this.config = config;
    }

    public void cacheBidsForPlacement(Activity activity) {
        MoPubBidManager.cacheBidsForPlacement(activity, config.placementIdToInt(), getBannerWidth(), getBannerHeight());
    }

    public Integer getBannerHeight() {
        return bannerHeight;
    }

    public Integer getBannerWidth() {
        return bannerWidth;
    }

    public void removePreBidKeywords(MoPubView moPubView) {
        MoPubBidManager.removePreBidKeywords(moPubView);
    }

    public void setPreBidKeywords(MoPubView moPubView) {
        // Without a placement id nothing is attached, and placementIdToInt is not called on this
        // path.
        if (config.hasPlacementId()) {
            MoPubBidManager.setPreBidKeywords(moPubView, config.placementIdToInt(), getBannerWidth(), getBannerHeight());
        }
    }
}
