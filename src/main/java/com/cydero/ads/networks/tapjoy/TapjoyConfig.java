/*
 * Tapjoy settings read from string resources: the API key that TapjoyProvider connects with, and
 * the name of the app-launch placement.
 */
package com.cydero.ads.networks.tapjoy;

import android.content.Context;
import android.content.res.Resources;

import com.dralevo.hunters.resources.R;

/**
 * The app's Tapjoy settings, read from its string resources.
 */
public class TapjoyConfig {
    public final String apiKey;
    public final String appLaunchPlacement;

    /**
     * Package-private, so code outside this package can only build a config through fromResources.
     */
    TapjoyConfig(String apiKey, String appLaunchPlacement) {
        this.apiKey = apiKey;
        this.appLaunchPlacement = appLaunchPlacement;
    }

    public static TapjoyConfig fromResources(Context context) {
        Resources resources = context.getResources();
        return new TapjoyConfig(resources.getString(R.string.cydero_ads_config_network_tapjoy_api_key),
                resources.getString(R.string.cydero_ads_config_network_tapjoy_applaunch_placement));
    }
}
