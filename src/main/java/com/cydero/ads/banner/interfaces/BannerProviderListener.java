package com.cydero.ads.banner.interfaces;

import android.view.View;

import com.cydero.ads.manager.enums.AdFailureReason;

public interface BannerProviderListener {
    /**
     * Called with the banner's view before it loads, so the view can be placed.
     */
    void onBannerCreated(View bannerView, AdBanner adBanner);

    void onBannerAdLoaded();

    void onBannerLoadFailed(AdBanner adBanner, AdFailureReason reason);

    void onBannerClicked();
}
