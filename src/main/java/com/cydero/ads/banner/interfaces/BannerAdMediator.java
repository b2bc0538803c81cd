package com.cydero.ads.banner.interfaces;

import android.app.Activity;

/**
 * Creates and loads banners from one ad network.
 */
public interface BannerAdMediator {
    void createBannerAd(Activity activity, BannerProviderListener listener);
}
