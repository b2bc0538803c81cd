package com.cydero.ads.networks.mopub;

/**
 * The MoPub ad units that MopubMediator loads.
 */
public class MopubConfig {
    public final String interstitialId;
    public final String bannerId;

    public MopubConfig(String interstitialId, String bannerId) {
        this.interstitialId = interstitialId;
        this.bannerId = bannerId;
    }
}
