/*
 * Stand-in for one of MoPub's ad screens; the program only checks for it being in front.
 */
package com.mopub.mobileads;

import android.app.Activity;

public class MraidVideoPlayerActivity extends Activity {
}
