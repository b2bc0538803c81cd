/*
 * Stand-in for MoPub's rewarded-video API. A load answers on the main looper and logs the outcome
 * (tag "MoPub"): an empty or null ad unit id fails with MISSING_AD_UNIT_ID, any other loads a
 * video for that ad unit with the request's keywords and customer id.
 */
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPubRewardedVideos {

    private static final String TAG = "MoPub";

    public static void loadRewardedVideo(final String adUnitId,
                                         final MoPubRewardedVideoManager.RequestParameters requestParameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    Log.w(TAG, "Rewarded video failed to load: " + MoPubErrorCode.MISSING_AD_UNIT_ID);
                    return;
                }
                Log.i(TAG, "Rewarded video loaded for ad unit " + adUnitId
                        + " (keywords: " + requestParameters.mKeywords
                        + ", customer id: " + requestParameters.mCustomerId + ")");
            }
        });
    }
}
