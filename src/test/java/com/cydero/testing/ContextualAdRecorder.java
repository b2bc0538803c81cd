/*
 * Lets a test pass one object wherever any of the four app or provider contextual load and show
 * listener types is expected. Several recorders can share one list, so calls from different
 * listeners form a single ordered record that can be compared to an expected list.
 */
package com.cydero.testing;

import com.cydero.ads.ContextualAdLoadListener;
import com.cydero.ads.ContextualAdShowListener;
import com.cydero.ads.contextualAd.interfaces.ContextualAdProviderLoadListener;
import com.cydero.ads.contextualAd.interfaces.ContextualAdProviderShowListener;
import com.cydero.ads.manager.enums.AdFailureReason;

import java.util.List;

/**
 * A contextual ad listener of every kind, adding each call to a list as "who call placement".
 */
public class ContextualAdRecorder implements ContextualAdLoadListener, ContextualAdShowListener,
        ContextualAdProviderLoadListener, ContextualAdProviderShowListener {
    /**
     * This is the caller's list, used in place, so entries show up wherever else the list is held.
     */
    private final List<String> calls;
    /**
     * The prefix on every line, which tells apart recorders that share a list.
     */
    private final String who;

    public ContextualAdRecorder(List<String> calls, String who) {
        this.calls = calls;
        this.who = who;
    }

    @Override
    public void onContextualAdReady(String placement) {
        calls.add(who + " ready " + placement);
    }

    @Override
    public void onContextualAdShowing(String placement) {
        calls.add(who + " showing " + placement);
    }

    @Override
    public void onContextualAdDismissed(String placement) {
        calls.add(who + " dismissed " + placement);
    }

    @Override
    public void onFailure(AdFailureReason failureReason, String placement) {
        // Here the reason sits between the event name and the placement, as in "caller failure
        // NO_AD_READY Pause". A null reason or placement prints as "null".
        calls.add(who + " failure " + failureReason + " " + placement);
    }
}
