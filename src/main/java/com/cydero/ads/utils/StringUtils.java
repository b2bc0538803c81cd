package com.cydero.ads.utils;

/**
 * String helpers of the ads layer.
 */
public class StringUtils {

    /**
     * Joins two MoPub keyword strings ("key:value" pairs, comma-separated) into one, skipping
     * either side when it is null or empty.
     */
    public static String concatenateKeywords(String first, String second) {
        if (first == null || first.isEmpty()) {
            return second;
        }
        if (second == null || second.isEmpty()) {
            return first;
        }
        return first + "," + second;
    }
}
