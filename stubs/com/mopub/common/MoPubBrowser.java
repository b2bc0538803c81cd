/*
 * Stand-in for MoPub's in-app browser screen; the program only checks for it being in front.
 */
package com.mopub.common;

import android.app.Activity;

public class MoPubBrowser extends Activity {
}
