package com.cydero.ads.manager.enums;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Why an ad could not be loaded or shown.
 */
public enum AdFailureReason {
    NONE,
    NO_FILL,
    NO_AD_AVAILABLE,
    NO_AD_READY,
    NETWORK_ERROR,
    SYSTEM_UNINITIALIZED,
    UNSPECIFIED;

    /**
     * The failure payload sent to Unity: {"reason": name of the reason, "detail": detail}.
     */
    public static String createJsonString(AdFailureReason reason, String detail) {
        JSONObject json = new JSONObject();
        try {
            json.put("reason", reason == null ? UNSPECIFIED.name() : reason.name());
            json.put("detail", detail == null ? "" : detail);
        } catch (JSONException e) {
            // Both values are strings, which JSONObject always accepts.
        }
        return json.toString();
    }
}
