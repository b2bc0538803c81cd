/*
 * Stand-in for the Amazon ads SDK's bid callback.
 */
package com.amazon.device.ads;

public interface DTBAdCallback {

    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse dtbAdResponse);
}
