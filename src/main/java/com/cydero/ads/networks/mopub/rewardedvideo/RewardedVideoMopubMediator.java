package com.cydero.ads.networks.mopub.rewardedvideo;

import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;

/**
 * Loads MoPub rewarded videos for the game.
 */
public class RewardedVideoMopubMediator {

    /**
     * Loads a rewarded video for the ad unit; the user info goes to MoPub as the customer id, which
     * its reward callbacks name.
     */
    public static void loadRewarded(String adUnitId, String userInfo, String keywords) {
        MoPubRewardedVideos.loadRewardedVideo(adUnitId,
                new MoPubRewardedVideoManager.RequestParameters(keywords, null, null, userInfo));
    }
}
