/*
 * Stand-in for MoPub's impression-level revenue listener.
 */
package com.mopub.network;

public interface ImpressionListener {
    void onImpression(String adUnitId, ImpressionData impressionData);
}
