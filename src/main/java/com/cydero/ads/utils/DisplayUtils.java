/*
 * Reads pixel width and height from Resources.getSystem(), which needs no Context, so any static
 * caller can use it.
 */
package com.cydero.ads.utils;

import android.content.res.Resources;

/**
 * The device display's size in pixels.
 */
public class DisplayUtils {

    public static int getDisplayWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
