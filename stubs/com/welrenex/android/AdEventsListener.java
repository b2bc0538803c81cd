/*
 * Stand-in for the WelreNex SDK's ad events listener, the events a postitial session reports.
 */
package com.welrenex.android;

public interface AdEventsListener {

    void adImpression();

    void adDismissed();
}
