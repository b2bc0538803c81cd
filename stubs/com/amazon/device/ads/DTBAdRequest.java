/*
 * Stand-in for the Amazon ads SDK's bid request. loadAd answers on the main looper: without sizes,
 * or with a size whose slot id is empty or null, it fails; otherwise the bid fills for its sizes.
 */
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {

    private DTBAdSize[] sizes;

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(final DTBAdCallback callback) {
        final DTBAdSize[] requested = sizes;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (requested == null || requested.length == 0) {
                    callback.onFailure(new AdError("No ad size set"));
                    return;
                }
                for (DTBAdSize size : requested) {
                    if (size.slotUUID == null || size.slotUUID.isEmpty()) {
                        callback.onFailure(new AdError("Empty slot id"));
                        return;
                    }
                }
                callback.onSuccess(new DTBAdResponse(requested));
            }
        });
    }
}
