package com.cydero.ads.banner.interfaces;

/**
 * A created banner, as handed to its BannerProviderListener.
 */
public interface AdBanner {
    void destroy();
}
