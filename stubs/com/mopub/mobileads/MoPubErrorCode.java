/*
 * Stand-in for MoPub's error codes: the codes that the program maps, the one that the
 * stand-in ads report for a missing ad unit id, and a network adapter's successful start.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    NETWORK_TIMEOUT,
    NETWORK_INVALID_STATE,
    MISSING_AD_UNIT_ID,
    ADAPTER_INITIALIZATION_SUCCESS
}
