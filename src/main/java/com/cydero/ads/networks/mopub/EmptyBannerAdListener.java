package com.cydero.ads.networks.mopub;

import com.mopub.mobileads.DefaultBannerAdListener;

/**
 * A MoPub banner listener that ignores every callback; override the ones needed.
 */
public class EmptyBannerAdListener extends DefaultBannerAdListener {
}
