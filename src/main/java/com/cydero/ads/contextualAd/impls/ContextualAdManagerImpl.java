/*
 * Entry point for contextual (placement-named) ads: it logs each load or show request, rejects
 * calls made off the UI thread, and hands the work to a StandardMediator, relaying the mediator's
 * callbacks to the caller's listener. Activity lifecycle events are forwarded to the mediator
 * unchanged. init must run before any other method, because it is the only place the mediator is
 * created. A currentlyShowing flag, set and cleared by the show callbacks, blocks new show
 * requests while an ad is on screen.
 */
package com.cydero.ads.contextualAd.impls;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.cydero.ads.ContextualAdLoadListener;
import com.cydero.ads.ContextualAdShowListener;
import com.cydero.ads.contextualAd.interfaces.ContextualAdManager;
import com.cydero.ads.contextualAd.interfaces.ContextualAdMediator;
import com.cydero.ads.contextualAd.interfaces.ContextualAdProviderLoadListener;
import com.cydero.ads.contextualAd.interfaces.ContextualAdProviderShowListener;
import com.cydero.ads.contextualAd.mediator.StandardMediator;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.utils.CalledFromWrongThreadException;
import com.cydero.ads.utils.Utils;
import com.cydero.ads.utils.logging.AdLog;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.utils.logging.enums.AdType;
import com.cydero.ads.utils.logging.enums.EventType;
import com.cydero.ads.utils.logging.enums.SystemLayer;

import java.util.List;

public class ContextualAdManagerImpl implements ContextualAdManager {
  private static final String TAG = ContextualAdManagerImpl.class.getSimpleName();
  protected ContextualAdMediator mediator;
  protected List<ContextualAdLoadListener> loadListeners;

  /**
   * Set true only when the provider reports the ad as showing, and reset on dismissal or failure.
   */
  private boolean currentlyShowing = false;
  /**
   * Returns this so construction and init can be chained; until it runs, mediator is null and
   * every other method would fail.
   */
  public ContextualAdManagerImpl init() {
    mediator = new StandardMediator();

    return this;
  }

  @Override
  public void loadContextualAd(Activity activity, final String name, final ContextualAdLoadListener listener) {
    // The request is logged before the thread check, so rejected calls still appear in the log.
    AdLog.log(SystemLayer.SYSTEM, AdNetwork.None, AdType.CONTEXTUAL, EventType.AD_LOAD_REQUESTED,
        new Pair<String, Object>("Context Name", name));
    // Off-thread calls are only logged with a CalledFromWrongThreadException and return without
    // calling the listener, so the caller gets no callback at all.
    if (!Utils.isOnUiThread()) {
      Log.e(TAG, "Load/show ad methods must be called on the UI thread", new CalledFromWrongThreadException());
      return;
    }

    // The anonymous listener only forwards both outcomes, so the caller receives the mediator's
    // contextName, which may differ from the requested name after a waterfall retry.
    mediator.loadContextualAd(activity, name, new ContextualAdProviderLoadListener() {
      @Override
      public void onContextualAdReady(String contextName) {
        listener.onContextualAdReady(contextName);
      }

      @Override
      public void onFailure(AdFailureReason adFailureReason, String contextName) {
        listener.onFailure(adFailureReason, contextName);
      }
    });
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    mediator.onActivityCreated(activity, savedInstanceState);
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    mediator.onActivityDestroyed(activity);
  }

  @Override
  public void onActivityPaused(Activity activity) {
    mediator.onActivityPaused(activity);
  }

  @Override
  public void onActivityResumed(Activity activity) {
    mediator.onActivityResumed(activity);
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    mediator.onActivitySaveInstanceState(activity, bundle);
  }

  @Override
  public void onActivityStarted(Activity activity) {
    mediator.onActivityStarted(activity);
  }

  @Override
  public void onActivityStopped(Activity activity) {
    mediator.onActivityStopped(activity);
  }

  @Override
  public void showContextualAd(Activity activity, final String name, final ContextualAdShowListener listener) {
    AdLog.log(SystemLayer.SYSTEM, AdNetwork.None, AdType.CONTEXTUAL, EventType.AD_DISPLAY_REQUESTED,
        new Pair<String, Object>("Context Name", name));
    if (!Utils.isOnUiThread()) {
      Log.e(TAG, "Load/show ad methods must be called on the UI thread", new CalledFromWrongThreadException());
      return;
    }

    // While an ad is showing, a second request is ignored silently and the listener gets no
    // callback. A request made before the first onContextualAdShowing arrives still passes this
    // check.
    if (!currentlyShowing) {
      mediator.showContextualAd(activity, name, new ContextualAdProviderShowListener() {
        @Override
        public void onContextualAdDismissed(String contextName) {
          // Clearing the flag here and in onFailure is what lets the next showContextualAd call
          // reach the mediator.
          currentlyShowing = false;
          AdLog.log(SystemLayer.SYSTEM, AdNetwork.None, AdType.CONTEXTUAL, EventType.AD_DISMISSED,
              new Pair<String, Object>("Context Name", contextName));
          listener.onContextualAdDismissed(contextName);
        }

        @Override
        public void onContextualAdShowing(String contextName) {
          currentlyShowing = true;
          AdLog.log(SystemLayer.SYSTEM, AdNetwork.None, AdType.CONTEXTUAL, EventType.AD_DISPLAYED,
              new Pair<String, Object>("Context Name", contextName));
          listener.onContextualAdShowing(contextName);
        }

        @Override
        public void onFailure(AdFailureReason adFailureReason, String contextName) {
          currentlyShowing = false;
          Log.d("AdsSdk", adFailureReason.toString());
          // Unlike the other events, this one is logged without the context name.
          AdLog.log(SystemLayer.SYSTEM, AdNetwork.None, AdType.CONTEXTUAL, EventType.AD_DISPLAY_FAILED);
          listener.onFailure(adFailureReason, contextName);
        }
      });
    }
  }
}
