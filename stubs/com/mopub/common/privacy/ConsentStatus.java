/*
 * Stand-in for MoPub's personal-information consent states.
 */
package com.mopub.common.privacy;

public enum ConsentStatus { EXPLICIT_YES, EXPLICIT_NO, UNKNOWN, DNT }
