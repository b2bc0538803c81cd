package com.cydero.ads.utils;

/**
 * Logged when an ads call that must run on the UI thread comes from another thread.
 */
public class CalledFromWrongThreadException extends RuntimeException {
}
