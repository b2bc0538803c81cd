/*
 * Runs contextual ads as a waterfall over an ordered providers list that subclasses fill in. A
 * load tries providers one at a time through a shared iterator, moving to the next only on
 * failure. Each provider that reports ready is recorded in readyProviders, and a show always uses
 * the first entry there. Lifecycle events go to every provider, and each step posts an analytics
 * event tagged with the provider's network.
 */
package com.cydero.ads.contextualAd.mediator;

import android.app.Activity;
import android.os.Bundle;

import com.cydero.ads.contextualAd.interfaces.ContextualAdMediator;
import com.cydero.ads.contextualAd.interfaces.ContextualAdProvider;
import com.cydero.ads.contextualAd.interfaces.ContextualAdProviderLoadListener;
import com.cydero.ads.contextualAd.interfaces.ContextualAdProviderShowListener;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.utils.analytics.AdEventManager;
import com.cydero.ads.utils.logging.AdLog;
import com.cydero.ads.utils.logging.enums.AdMediator;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.utils.logging.enums.AdType;
import com.cydero.ads.utils.logging.enums.EventType;
import com.cydero.ads.utils.logging.enums.SystemLayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseMediator implements ContextualAdMediator {
  /**
   * Order sets waterfall priority: index 0 is asked first on every load.
   */
  protected final List<ContextualAdProvider> providers = new ArrayList<>();
  // Keep track of the providers returning Ad loaded successfully, so they can be used when calling showContextualAd
  protected final List<ContextualAdProvider> readyProviders = new ArrayList<>();

  @Override
  public void loadContextualAd(final Activity activity, final String placement, final ContextualAdProviderLoadListener listener) {
    // A fresh iterator per call means each load restarts from the first provider.
    loadContextualAdForProvider(providers.iterator(), activity, placement, listener);
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    for (ContextualAdProvider p : providers) {
      p.onActivityCreated(activity, savedInstanceState);
    }
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    for (ContextualAdProvider p : providers) {
      p.onActivityDestroyed(activity);
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    for (ContextualAdProvider p : providers) {
      p.onActivityPaused(activity);
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
    for (ContextualAdProvider p : providers) {
      p.onActivityResumed(activity);
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    for (ContextualAdProvider p : providers) {
      p.onActivitySaveInstanceState(activity, bundle);
    }
  }

  @Override
  public void onActivityStarted(Activity activity) {
    for (ContextualAdProvider p : providers) {
      p.onActivityStarted(activity);
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
    for (ContextualAdProvider p : providers) {
      p.onActivityStopped(activity);
    }
  }

  /**
   * Every event is tagged AdMediator.None, whatever subclass posts it.
   */
  protected void postEvent(final EventType et, AdFailureReason reason, AdNetwork network, AdType adType) {
    AdEventManager.postEvent(et, reason, network, adType, AdMediator.None);
  }

  @Override
  public void showContextualAd(final Activity activity, final String placement, final ContextualAdProviderShowListener listener) {
    // This class only adds to readyProviders, so the provider that first loaded successfully keeps
    // serving shows even if later loads succeeded elsewhere.
    if (!readyProviders.isEmpty()) {
      final ContextualAdProvider provider = readyProviders.get(0);
      provider.showContextualAd(activity, placement, new ContextualAdProviderShowListener() {
        @Override
        public void onContextualAdDismissed(String contextName) {
          listener.onContextualAdDismissed(contextName);
          postEvent(EventType.AD_DISMISSED, AdFailureReason.NONE, provider.network(), AdType.CONTEXTUAL);
        }

        @Override
        public void onContextualAdShowing(String contextName) {
          listener.onContextualAdShowing(contextName);

          postEvent(EventType.AD_DISPLAYED, AdFailureReason.NONE, provider.network(), AdType.CONTEXTUAL);
          postEvent(EventType.AD_IMPRESSION, AdFailureReason.NONE, provider.network(), AdType.CONTEXTUAL);
        }

        @Override
        public void onFailure(AdFailureReason adFailureReason, String contextName) {
          listener.onFailure(adFailureReason, contextName);

          postEvent(EventType.AD_DISPLAY_FAILED, adFailureReason, provider.network(), AdType.CONTEXTUAL);
        }

      });
    } else {
      // The posted event says NO_AD_READY while the listener below is told NO_AD_AVAILABLE.
      postEvent(EventType.AD_DISPLAY_FAILED, AdFailureReason.NO_AD_READY, AdNetwork.None, AdType.CONTEXTUAL);

      if (listener != null) {
        listener.onFailure(AdFailureReason.NO_AD_AVAILABLE, placement);
      }
    }
  }

  /**
   * Recurses once per failure. Example with providers [A, B]: A fails, so B is asked. If B also
   * fails, hasNext is false and the listener gets NO_AD_AVAILABLE. If A succeeds, B is never
   * asked.
   */
  private void loadContextualAdForProvider(final Iterator<ContextualAdProvider> iterator, final Activity activity, final String placement, final ContextualAdProviderLoadListener listener) {
    if (iterator.hasNext()) {
      final ContextualAdProvider provider = iterator.next();
      postEvent(EventType.AD_LOAD_REQUESTED, AdFailureReason.NONE, provider.network(), AdType.CONTEXTUAL);
      provider.loadContextualAd(activity, placement, new ContextualAdProviderLoadListener() {
        @Override
        public void onContextualAdReady(String contextName) {
          // Repeated successful loads from the same provider would otherwise add duplicate
          // entries.
          if (!readyProviders.contains(provider)) {
            readyProviders.add(provider);
          }

          listener.onContextualAdReady(contextName);

          postEvent(EventType.AD_LOAD_SUCCEEDED, AdFailureReason.NONE, provider.network(), AdType.CONTEXTUAL);
        }

        @Override
        public void onFailure(AdFailureReason adFailureReason, String contextName) {
          // The next provider receives contextName from the failure callback as its placement, not
          // the original placement argument. The failure event is posted only after that next load
          // has started.
          loadContextualAdForProvider(iterator, activity, contextName, listener);

          postEvent(EventType.AD_LOAD_FAILED, adFailureReason, provider.network(), AdType.CONTEXTUAL);
        }
      });
    } else {
      AdFailureReason reason = AdFailureReason.NO_AD_AVAILABLE;

      // The final failure event is posted even when listener is null. Only the log entry and
      // callback depend on a listener.
      postEvent(EventType.AD_LOAD_FAILED, reason, AdNetwork.None, AdType.CONTEXTUAL);

      if (listener != null) {
        AdLog.log(SystemLayer.MEDIATOR, AdNetwork.None, AdType.CONTEXTUAL, EventType.AD_LOAD_FAILED, AdLog.reasonExtra(reason));
        listener.onFailure(reason, placement);
      }
    }
  }

  @Override
  public AdNetwork network() {
    return AdNetwork.None;
  }
}
