/*
 * Requests an Amazon interstitial bid for one slot, then always starts the MoPub interstitial
 * load, adding Amazon's keywords to the caller's when the bid succeeds. loadInterstitial builds a
 * DTBAdRequest, gives it a single interstitial size and starts it with a callback whose two
 * branches both end in the MoPub wrapper. Every SDK call goes through a static wrapper that logs
 * it, skips it when its SDK package is reported disabled, and otherwise times it with
 * StartTimeStats.
 */
package com.cydero.ads.networks.amazon.interstitial;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.cydero.ads.networks.mopub.interstitial.InterstitialMopubMediator;
import com.cydero.ads.utils.StringUtils;

public class AmazonInterstitialMopubMediator {

    public static void loadInterstitial(final String adUnitId,
                                        final String slotId,
                                        final String keywords) {

        // With the Amazon SDK reported disabled this is null, but it is never dereferenced because
        // setSizes and loadAd test the same flag first and return; then no callback runs, and the
        // MoPub load starts below with the caller's keywords.
        DTBAdRequest loader = safedk_DTBAdRequest_init_21a30cd56bd8ca14487ffc1ab4451e2a();
        // The request carries exactly one size, an interstitial size keyed by slotId, and it must
        // be set before loadAd starts the request below.
        safedk_DTBAdRequest_setSizes_7e534a9b86bbb5863b63d87d736ddf3c(loader,
                new DTBAdSize[]{safedk_DTBAdSize$DTBInterstitialAdSize_init_29cedbff8ba4efad5b51eb4fbd86ed2f(slotId)});
        final DTBAdCallback callback = new DTBAdCallback() {
            @Override
            public void onFailure(final AdError adError) {
                // A failed bid still loads MoPub, with the caller's keywords unchanged, so the
                // MoPub load does not depend on Amazon succeeding.
                safedk_InterstitialMopubMediator_loadInterstitial_c1d8d6f63ff06bbeb9046d860b95583f(adUnitId, keywords);
            }

            @Override
            public void onSuccess(final DTBAdResponse dtbAdResponse) {
                // Amazon's keywords go first and the caller's second; how they are joined, and
                // what happens when either is empty, is decided inside concatenateKeywords.
                String finalKeywords = StringUtils.concatenateKeywords(
                        safedk_DTBAdResponse_getMoPubKeywords_72353bfc4424b2ead9983c6c43291ef5(dtbAdResponse),
                        keywords);
                safedk_InterstitialMopubMediator_loadInterstitial_c1d8d6f63ff06bbeb9046d860b95583f(adUnitId, finalKeywords);
            }
        };

        // Nothing here waits for the callback; the MoPub load starts inside whichever callback
        // branch the Amazon SDK invokes, or below when Amazon is disabled and invokes none.
        safedk_DTBAdRequest_loadAd_230b47e480812dbbeb3ed08f06d076a4(loader, callback);
        if (loader == null) {
            safedk_InterstitialMopubMediator_loadInterstitial_c1d8d6f63ff06bbeb9046d860b95583f(adUnitId, keywords);
        }
    }

    /* SafeDK wrappers: each call is skipped when its SDK is disabled and timed otherwise */

    static String safedk_DTBAdResponse_getMoPubKeywords_72353bfc4424b2ead9983c6c43291ef5(DTBAdResponse response) {
        // Logging comes before the enabled check, so skipped calls are logged too.
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdResponse;->getMoPubKeywords()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            // The response is not read here; the caller gets whatever generateEmptyObject builds
            // for the String descriptor in place of real keywords.
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        // startMeasure and stopMeasure are paired by the same descriptor string, so both literals
        // must stay identical; if the wrapped call throws, stopMeasure is skipped and the
        // exception reaches the caller.
        instance.startMeasure("com.amazon.device.ads",
                "Lcom/amazon/device/ads/DTBAdResponse;->getMoPubKeywords()Ljava/lang/String;");
        String moPubKeywords = response.getMoPubKeywords();
        instance.stopMeasure("Lcom/amazon/device/ads/DTBAdResponse;->getMoPubKeywords()Ljava/lang/String;");
        return moPubKeywords;
    }

    static void safedk_InterstitialMopubMediator_loadInterstitial_c1d8d6f63ff06bbeb9046d860b95583f(String adUnitId,
            String keywords) {
        Logger.d("MoPub|SafeDK: Call> Lcom/cydero/ads/networks/mopub/interstitial/InterstitialMopubMediator;->loadInterstitial(Ljava/lang/String;Ljava/lang/String;)V");
        // This gate uses the MoPub package key, not the Amazon one, so with MoPub disabled both
        // callback branches end without loading anything.
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/cydero/ads/networks/mopub/interstitial/InterstitialMopubMediator;->loadInterstitial(Ljava/lang/String;Ljava/lang/String;)V");
        InterstitialMopubMediator.loadInterstitial(adUnitId, keywords);
        instance.stopMeasure("Lcom/cydero/ads/networks/mopub/interstitial/InterstitialMopubMediator;->loadInterstitial(Ljava/lang/String;Ljava/lang/String;)V");
    }

    public static DTBAdRequest safedk_DTBAdRequest_init_21a30cd56bd8ca14487ffc1ab4451e2a() {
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

    public static void safedk_DTBAdRequest_loadAd_230b47e480812dbbeb3ed08f06d076a4(DTBAdRequest request, DTBAdCallback callback) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdRequest;->loadAd(Lcom/amazon/device/ads/DTBAdCallback;)V");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.ads",
                "Lcom/amazon/device/ads/DTBAdRequest;->loadAd(Lcom/amazon/device/ads/DTBAdCallback;)V");
        request.loadAd(callback);
        instance.stopMeasure("Lcom/amazon/device/ads/DTBAdRequest;->loadAd(Lcom/amazon/device/ads/DTBAdCallback;)V");
    }

    public static void safedk_DTBAdRequest_setSizes_7e534a9b86bbb5863b63d87d736ddf3c(DTBAdRequest request, DTBAdSize[] sizes) {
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

    public static DTBAdSize.DTBInterstitialAdSize safedk_DTBAdSize$DTBInterstitialAdSize_init_29cedbff8ba4efad5b51eb4fbd86ed2f(String slotId) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdSize$DTBInterstitialAdSize;-><init>(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.ads",
                "Lcom/amazon/device/ads/DTBAdSize$DTBInterstitialAdSize;-><init>(Ljava/lang/String;)V");
        // slotId is passed through as given; when this returns null the sizes array holds a null,
        // but setSizes is skipped under the same flag.
        DTBAdSize.DTBInterstitialAdSize size = new DTBAdSize.DTBInterstitialAdSize(slotId);
        instance.stopMeasure("Lcom/amazon/device/ads/DTBAdSize$DTBInterstitialAdSize;-><init>(Ljava/lang/String;)V");
        return size;
    }

}
