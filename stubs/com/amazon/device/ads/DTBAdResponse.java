/*
 * Stand-in for the Amazon ads SDK's bid response: its MoPub keywords name each requested slot with
 * its size ("amznslot_<slot>:<size>", comma-separated).
 */
package com.amazon.device.ads;

public class DTBAdResponse {

    private final DTBAdSize[] sizes;

    DTBAdResponse(DTBAdSize[] sizes) {
        this.sizes = sizes;
    }

    public String getMoPubKeywords() {
        StringBuilder keywords = new StringBuilder();
        for (DTBAdSize size : sizes) {
            if (keywords.length() > 0) {
                keywords.append(',');
            }
            keywords.append("amznslot_").append(size.slotUUID).append(':').append(size.format());
        }
        return keywords.toString();
    }
}
