/*
 * Stand-in for the InMobi adapter's GDPR holder in the MoPub mediation: keeps the consent
 * dictionary it is given for the adapter to hand to InMobi.
 */
package com.mopub.mobileads;

import org.json.JSONObject;

public class InMobiGDPR {

    private static JSONObject consentDictionary;

    public static void setGDPRConsentDictionary(JSONObject dictionary) {
        consentDictionary = dictionary;
    }

    public static JSONObject getGDPRConsentDictionary() {
        return consentDictionary;
    }
}
