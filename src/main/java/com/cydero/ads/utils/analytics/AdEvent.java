/*
 * Immutable record of one ad event: what happened, the failure reason, the network, the ad type
 * and the mediator, plus an optional reward item and value. The shorter constructor passes null
 * for both reward fields.
 */
package com.cydero.ads.utils.analytics;

import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.utils.logging.enums.AdMediator;
import com.cydero.ads.utils.logging.enums.AdNetwork;
import com.cydero.ads.utils.logging.enums.AdType;
import com.cydero.ads.utils.logging.enums.EventType;

/**
 * One ad event as posted to {@link AdEventManager}; the reward fields are null for events
 * without a reward.
 */
public class AdEvent {
    /**
     * The fields are public and final and are set once in the constructor, so readers access them
     * directly without getters.
     */
    public final EventType eventType;
    public final AdFailureReason failureReason;
    public final AdNetwork network;
    public final AdType adType;
    public final AdMediator mediator;
    public final String rewardItem;
    /**
     * Kept as a string, so a reader that needs a number must parse it.
     */
    public final String rewardValue;

    public AdEvent(EventType eventType, AdFailureReason failureReason, AdNetwork network, AdType adType,
                   AdMediator mediator, String rewardItem, String rewardValue) {
        this.eventType = eventType;
        this.failureReason = failureReason;
        this.network = network;
        this.adType = adType;
        this.mediator = mediator;
        this.rewardItem = rewardItem;
        this.rewardValue = rewardValue;
    }

    public AdEvent(EventType eventType, AdFailureReason failureReason, AdNetwork network, AdType adType,
                   AdMediator mediator) {
        this(eventType, failureReason, network, adType, mediator, null, null);
    }
}
