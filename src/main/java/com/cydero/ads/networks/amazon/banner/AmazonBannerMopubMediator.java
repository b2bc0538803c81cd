/*
 * Drives a banner that first asks Amazon for a bid and then loads or updates a MoPub banner.
 * setBannerLayout must be called first: it stores the pixel size in static fields that every later
 * load and refresh reads to build the Amazon DTBAdSize, and it passes the position and size on to
 * BannerMopubMediator. loadBanner builds a request with one size and loads it. On success it
 * merges Amazon's MoPub keywords with the caller's keywords and loads the MoPub banner; on failure
 * it loads with the caller's keywords only. refreshBanner follows the same path but only replaces
 * the keywords on the existing banner. All Amazon calls go through helpers that check
 * DexBridge.isSDKEnabled and time each call.
 */
package com.cydero.ads.networks.amazon.banner;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.cydero.ads.networks.mopub.banner.BannerMopubMediator;
import com.cydero.ads.utils.StringUtils;

public class AmazonBannerMopubMediator {

    /**
     * Pixel size from the last setBannerLayout; both are 0 until it is called and are shared by
     * every later load and refresh.
     */
    private static int width;
    private static int height;

    public static void setBannerLayout(int x, int y, int w, int h, int widthPx, int heightPx) {
        width = widthPx;
        height = heightPx;
        // MoPub gets the layout values while Amazon later gets the pixel values; for example
        // setBannerLayout(0, 100, 320, 50, 960, 150) places a 320 by 50 MoPub banner at 0,100 and
        // requests a 960 by 150 Amazon size.
        BannerMopubMediator.setBannerLayout(x, y, w, h);
    }

    public static void loadBanner(final String adUnitId, String size, final String keywords) {
        DTBAdRequest adLoader = createAdRequest();
        // The size string is passed as the slotUuid argument of DTBAdSize, and the one-element
        // array means only one size is requested.
        setSizes(adLoader, new DTBAdSize[]{createAdSize(width, height, size)});
        // When the SDK is disabled, loadAd returns without using the callback, so neither branch
        // runs, and the MoPub banner is loaded below with the caller's keywords.
        loadAd(adLoader, new DTBAdCallback() {

            @Override
            public void onFailure(AdError adError) {
                // A failed Amazon bid still loads the MoPub banner, using only the caller's
                // keywords.
                BannerMopubMediator.loadBanner(adUnitId, keywords);
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                // Amazon's keywords are passed first and the caller's second to
                // StringUtils.concatenateKeywords.
                BannerMopubMediator.loadBanner(adUnitId, StringUtils.concatenateKeywords(getMoPubKeywords(dtbAdResponse), keywords));
            }

            public static String getMoPubKeywords(DTBAdResponse response) {
                Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdResponse;->getMoPubKeywords()Ljava/lang/String;");
                if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
                    // Unreachable in practice while disabled, since loadAd never invokes the
                    // callback then; it returns a generated empty String rather than null.
                    return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.amazon.device.ads",
                        "Lcom/amazon/device/ads/DTBAdResponse;->getMoPubKeywords()Ljava/lang/String;");
                String moPubKeywords = response.getMoPubKeywords();
                instance.stopMeasure("Lcom/amazon/device/ads/DTBAdResponse;->getMoPubKeywords()Ljava/lang/String;");
                return moPubKeywords;
            }
        });
        if (adLoader == null) {
            BannerMopubMediator.loadBanner(adUnitId, keywords);
        }
    }

    /**
     * Refresh reuses the stored width and height and loads no new banner; it only pushes new
     * keywords to the existing MoPub banner.
     */
    public static void refreshBanner(String size, final String keywords) {
        DTBAdRequest adLoader = createAdRequest();
        setSizes(adLoader, new DTBAdSize[]{createAdSize(width, height, size)});
        loadAd(adLoader, new DTBAdCallback() {

            @Override
            public void onFailure(AdError adError) {
                // On failure the caller's keywords alone are passed to setNewKeywords.
                BannerMopubMediator.setNewKeywords(keywords);
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                BannerMopubMediator.setNewKeywords(StringUtils.concatenateKeywords(getMoPubKeywords(dtbAdResponse), keywords));
            }

            public static String getMoPubKeywords(DTBAdResponse response) {
                Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdResponse;->getMoPubKeywords()Ljava/lang/String;");
                if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
                    return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.amazon.device.ads",
                        "Lcom/amazon/device/ads/DTBAdResponse;->getMoPubKeywords()Ljava/lang/String;");
                String moPubKeywords = response.getMoPubKeywords();
                instance.stopMeasure("Lcom/amazon/device/ads/DTBAdResponse;->getMoPubKeywords()Ljava/lang/String;");
                return moPubKeywords;
            }
        });
        if (adLoader == null) {
            BannerMopubMediator.setNewKeywords(keywords);
        }
    }

    public static void hideBanner() {
        // Hiding touches no Amazon state; the next load or refresh still uses the stored size.
        BannerMopubMediator.hideBanner();
    }

    // The helpers below call the Amazon SDK only when it is enabled and measure the call time.
    public static DTBAdRequest createAdRequest() {
        // Returns null when disabled; setSizes and loadAd check the same flag first and return, so
        // they never dereference it.
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdRequest;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/DTBAdRequest;-><init>()V");
        DTBAdRequest request = new DTBAdRequest();
        instance.stopMeasure("Lcom/amazon/device/ads/DTBAdRequest;-><init>()V");
        return request;
    }

    public static void loadAd(DTBAdRequest request, DTBAdCallback callback) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdRequest;->loadAd(Lcom/amazon/device/ads/DTBAdCallback;)V");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.ads",
                "Lcom/amazon/device/ads/DTBAdRequest;->loadAd(Lcom/amazon/device/ads/DTBAdCallback;)V");
        // The measure covers only the time loadAd takes to return.
        request.loadAd(callback);
        instance.stopMeasure("Lcom/amazon/device/ads/DTBAdRequest;->loadAd(Lcom/amazon/device/ads/DTBAdCallback;)V");
    }

    public static void setSizes(DTBAdRequest request, DTBAdSize[] sizes) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdRequest;->setSizes([Lcom/amazon/device/ads/DTBAdSize;)V");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.ads",
                "Lcom/amazon/device/ads/DTBAdRequest;->setSizes([Lcom/amazon/device/ads/DTBAdSize;)V");
        request.setSizes(sizes);
        instance.stopMeasure("Lcom/amazon/device/ads/DTBAdRequest;->setSizes([Lcom/amazon/device/ads/DTBAdSize;)V");
    }

    public static DTBAdSize createAdSize(int sizeWidth, int sizeHeight, String slotUuid) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdSize;-><init>(IILjava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.ads",
                "Lcom/amazon/device/ads/DTBAdSize;-><init>(IILjava/lang/String;)V");
        // slotUuid is the size string given to loadBanner or refreshBanner, while the width and
        // height come from the stored pixel values.
        DTBAdSize adSize = new DTBAdSize(sizeWidth, sizeHeight, slotUuid);
        instance.stopMeasure("Lcom/amazon/device/ads/DTBAdSize;-><init>(IILjava/lang/String;)V");
        return adSize;
    }
}
