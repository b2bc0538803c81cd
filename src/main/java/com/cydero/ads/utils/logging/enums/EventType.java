/*
 * Ad lifecycle stages, from load request through display, impression and click to dismissal.
 */
package com.cydero.ads.utils.logging.enums;

// Enum values used for logging
public enum EventType {
    AD_LOAD_REQUESTED,
    AD_ATTEMPTED,
    AD_LOAD_SUCCEEDED,
    AD_LOAD_FAILED,
    AD_DISPLAY_REQUESTED,
    AD_DISPLAYED,
    AD_DISPLAY_FAILED,
    AD_IMPRESSION,
    AD_CLICKED,
    AD_DISMISSED
}
