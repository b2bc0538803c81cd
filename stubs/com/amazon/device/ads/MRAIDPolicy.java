/*
 * Stand-in for the Amazon ads SDK's MRAID policies: the one the program sets.
 */
package com.amazon.device.ads;

public enum MRAIDPolicy {
    MOPUB
}
