/*
 * Stand-in for Google Play services' VisibleForTesting marker.
 */
package com.google.android.gms.common.util;

public @interface VisibleForTesting {
}
