/*
 * Stand-in for MoPub's rewarded-video manager: the parameters of a rewarded-video request.
 */
package com.mopub.mobileads;

import android.location.Location;

public class MoPubRewardedVideoManager {

    public static class RequestParameters {
        public final String mKeywords;
        public final String mUserDataKeywords;
        public final Location mLocation;
        public final String mCustomerId;

        public RequestParameters(String keywords, String userDataKeywords, Location location, String customerId) {
            mKeywords = keywords;
            mUserDataKeywords = userDataKeywords;
            mLocation = location;
            mCustomerId = customerId;
        }
    }
}
