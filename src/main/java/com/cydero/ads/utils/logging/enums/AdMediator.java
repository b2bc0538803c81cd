package com.cydero.ads.utils.logging.enums;

// Enum values used for logging
public enum AdMediator {
    /**
     * None is a real constant, distinct from a null mediator.
     */
    None,
    MoPub,
    Upsight
}
