/*
 * Requests an Amazon video bid sized to the current display, then always starts MoPub's rewarded
 * load with the caller's ad unit, user info and keywords, adding Amazon's keywords when the bid
 * succeeds. loadRewarded builds the request, sets one DTBVideo size and starts it with a callback
 * whose two branches both call RewardedVideoMopubMediator.loadRewarded. The Amazon calls pass
 * through static wrappers that log, skip when the Amazon package is reported disabled, and time
 * the call; the MoPub load is called directly, with no wrapper.
 */
package com.cydero.ads.networks.amazon.rewardedvideo;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.cydero.ads.networks.mopub.rewardedvideo.RewardedVideoMopubMediator;
import com.cydero.ads.utils.DisplayUtils;
import com.cydero.ads.utils.StringUtils;

public class AmazonRewardedVideoMopubMediator {


        /**
         * userInfo is carried unchanged into both MoPub branches; only the keywords differ between
         * success and failure.
         */
        public static void loadRewarded(final String adUnitId,
                                        final String userInfo,
                                        final String slotId,
                                        final String keywords) {

            // Null when the Amazon SDK is reported disabled; setSizes and loadAd then return
            // before touching it, no callback runs, and the rewarded load starts below instead.
            DTBAdRequest loader = safedk_DTBAdRequest_init_21a30cd56bd8ca14487ffc1ab4451e2a();
            // Width and height are read once, at request time: a display reporting 1080 by 1920
            // yields DTBVideo(1080, 1920, slotId) as the request's only size.
            safedk_DTBAdRequest_setSizes_7e534a9b86bbb5863b63d87d736ddf3c(loader,
                    new DTBAdSize[]{safedk_DTBAdSize$DTBVideo_init_9d55b50e243af066bef34ecf1915ba6e(DisplayUtils.getDisplayWidth(),
                    DisplayUtils.getDisplayHeight(), slotId)});
            final DTBAdCallback callback = new DTBAdCallback() {
                @Override
                public void onFailure(final AdError adError) {
                    // This call has no enabled check and no timing, so every failure reply from
                    // Amazon reaches MoPub with the caller's original keywords.
                    RewardedVideoMopubMediator.loadRewarded(adUnitId, userInfo, keywords);
                }

                @Override
                public void onSuccess(final DTBAdResponse dtbAdResponse) {
                    // Amazon's keywords are passed first and the caller's second; the joining
                    // rule, including empty inputs, lives in concatenateKeywords.
                    String finalKeywords = StringUtils.concatenateKeywords(
                            safedk_DTBAdResponse_getMoPubKeywords_72353bfc4424b2ead9983c6c43291ef5(dtbAdResponse),
                            keywords);
                    RewardedVideoMopubMediator.loadRewarded(adUnitId, userInfo, finalKeywords);
                }
            };

            // The rewarded load happens inside the callback, or below when Amazon is disabled; this
            // method returns without waiting for the callback.
            safedk_DTBAdRequest_loadAd_230b47e480812dbbeb3ed08f06d076a4(loader, callback);
            if (loader == null) {
                RewardedVideoMopubMediator.loadRewarded(adUnitId, userInfo, keywords);
            }
        }

        /* SafeDK wrappers: each call is skipped when its SDK is disabled and timed otherwise */

        static String safedk_DTBAdResponse_getMoPubKeywords_72353bfc4424b2ead9983c6c43291ef5(DTBAdResponse response) {
            Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdResponse;->getMoPubKeywords()Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
                // The response is not read; the caller receives whatever generateEmptyObject
                // builds for the String descriptor instead of real keywords.
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            // The descriptor given to startMeasure must match the one given to stopMeasure for the
            // pair to line up; if getMoPubKeywords throws, stopMeasure is skipped and the
            // exception propagates.
            instance.startMeasure("com.amazon.device.ads",
                    "Lcom/amazon/device/ads/DTBAdResponse;->getMoPubKeywords()Ljava/lang/String;");
            String moPubKeywords = response.getMoPubKeywords();
            instance.stopMeasure("Lcom/amazon/device/ads/DTBAdResponse;->getMoPubKeywords()Ljava/lang/String;");
            return moPubKeywords;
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

        /**
         * Arguments are width, height and slot id in that order, matching how loadRewarded passes
         * the DisplayUtils values.
         */
        public static DTBAdSize.DTBVideo safedk_DTBAdSize$DTBVideo_init_9d55b50e243af066bef34ecf1915ba6e(int width, int height,
                String slotId) {
            Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdSize$DTBVideo;-><init>(IILjava/lang/String;)V");
            if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
                return null;
            }
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.amazon.device.ads",
                    "Lcom/amazon/device/ads/DTBAdSize$DTBVideo;-><init>(IILjava/lang/String;)V");
            DTBAdSize.DTBVideo video = new DTBAdSize.DTBVideo(width, height, slotId);
            instance.stopMeasure("Lcom/amazon/device/ads/DTBAdSize$DTBVideo;-><init>(IILjava/lang/String;)V");
            return video;
        }

}
