package com.cydero.ads.utils.logging.enums;

// Enum values used for logging
public enum AdType {
    INTERSTITIAL,
    BANNER,
    APP_LAUNCH,
    CONTEXTUAL
}
