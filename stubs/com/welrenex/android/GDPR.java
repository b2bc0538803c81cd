/*
 * Stand-in for the WelreNex SDK's GDPR applicability.
 */
package com.welrenex.android;

public enum GDPR { APPLIES, DOES_NOT_APPLY }
