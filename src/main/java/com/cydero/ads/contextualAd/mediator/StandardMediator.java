/*
 * Adds the Tapjoy provider, obtained with an Activity, as the only provider, and does so at the
 * first onActivityCreated call. Loads made before any activity is created find no providers and
 * fail at once with NO_AD_AVAILABLE.
 */
package com.cydero.ads.contextualAd.mediator;

import android.app.Activity;
import android.os.Bundle;

import com.cydero.ads.networks.Providers;
import com.cydero.ads.utils.logging.enums.AdNetwork;

public class StandardMediator extends BaseMediator {
  private boolean initialized = false;

  @Override
  public AdNetwork network() {
    return AdNetwork.None;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    // The flag keeps later activity creations from adding Tapjoy again, so the provider list never
    // holds duplicates.
    if (!initialized) {
      initialized = true;
      providers.add(Providers.getInstance().getTapjoy(activity));
    }

    // Runs after the add, so the new provider also receives this first onActivityCreated.
    super.onActivityCreated(activity, savedInstanceState);
  }

}
