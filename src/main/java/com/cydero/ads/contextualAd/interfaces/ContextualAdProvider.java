package com.cydero.ads.contextualAd.interfaces;

import android.app.Activity;
import android.app.Application;

import com.cydero.ads.utils.logging.enums.AdNetwork;

/**
 * One ad network's contextual ads: loads and shows placements by name, and follows the activity
 * lifecycle that its mediator hands on.
 */
public interface ContextualAdProvider extends Application.ActivityLifecycleCallbacks {
    void loadContextualAd(Activity activity, String placementName, ContextualAdProviderLoadListener loadListener);

    void showContextualAd(Activity activity, String placementName, ContextualAdProviderShowListener showListener);

    AdNetwork network();
}
