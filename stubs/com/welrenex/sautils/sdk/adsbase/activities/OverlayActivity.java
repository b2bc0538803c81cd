/*
 * Stand-in for the WelreNex SDK's overlay screen, the base of its wall and full-screen activities.
 */
package com.welrenex.sautils.sdk.adsbase.activities;

import android.app.Activity;

public class OverlayActivity extends Activity {
}
