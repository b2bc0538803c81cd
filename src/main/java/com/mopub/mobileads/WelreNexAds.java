/*
 * Holds process-wide GDPR applicability and consent in static fields; setGDPRApplies writes both
 * together, and the getters return null until it is first called.
 */
package com.mopub.mobileads;

import com.welrenex.android.GDPR;
import com.welrenex.android.GDPRConsent;

public class WelreNexAds {
    public static GDPR gdpr;
    public static GDPRConsent gdprConsent;
    public static boolean timingsAnalysis;

    public static GDPR getGdprApplies() {
        return gdpr;
    }

    public static GDPRConsent getGdprConsent() {
        return gdprConsent;
    }

    public static void setGDPRApplies(GDPR gdpr, GDPRConsent gdprConsent) {
        WelreNexAds.gdpr = gdpr;
        WelreNexAds.gdprConsent = gdprConsent;
    }
}
