/*
 * Stand-in for MoPub's impression data: the impression as the JSON it was made from.
 */
package com.mopub.network;

import org.json.JSONObject;

public class ImpressionData {

    private final JSONObject json;

    public ImpressionData(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJsonRepresentation() {
        return json;
    }
}
