package com.cydero.ads.networks;

import android.app.Activity;

import com.cydero.ads.networks.tapjoy.TapjoyConfig;
import com.cydero.ads.networks.tapjoy.TapjoyProvider;

/**
 * The shared ad network providers, each made once, on first use, from the activity then given.
 */
public class Providers {
    private static Providers instance;
    private TapjoyProvider tapjoy;

    public static synchronized Providers getInstance() {
        if (instance == null) {
            instance = new Providers();
        }
        return instance;
    }

    public synchronized TapjoyProvider getTapjoy(Activity activity) {
        if (tapjoy == null) {
            tapjoy = new TapjoyProvider(activity, TapjoyConfig.fromResources(activity));
        }
        return tapjoy;
    }
}
