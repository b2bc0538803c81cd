package com.cydero.ads.networks.tapjoy.listeners;

import android.content.Context;

/**
 * Told by TapjoyProvider when Tapjoy has connected.
 */
public interface TapjoyOnConnectSuccessListener {
    void onTapjoyConnectSuccessful(Context context);
}
