/*
 * Stand-in for MoPub's listener told when a mediated network has initialized.
 */
package com.mopub.common;

import com.mopub.mobileads.MoPubErrorCode;

public interface OnNetworkInitializationFinishedListener {

    void onNetworkInitializationFinished(Class<? extends BaseAdapterConfiguration> clazz, MoPubErrorCode errorCode);
}
