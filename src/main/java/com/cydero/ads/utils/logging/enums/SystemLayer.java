package com.cydero.ads.utils.logging.enums;

// Enum values used for logging
public enum SystemLayer {
    SYSTEM,
    MEDIATOR,
    PROVIDER
}
