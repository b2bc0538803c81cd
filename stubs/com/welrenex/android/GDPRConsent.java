/*
 * Stand-in for the WelreNex SDK's GDPR consent.
 */
package com.welrenex.android;

public enum GDPRConsent { CONSENTED, DOES_NOT_CONSENT }
