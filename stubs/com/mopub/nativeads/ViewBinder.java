/*
 * Stand-in for MoPub's native-ad view binder.
 */
package com.mopub.nativeads;

public class ViewBinder {
}
