package com.cydero.testing;

import com.cydero.ads.networks.mopub.banner.BannerMopubMediator;

import java.lang.reflect.Field;

/**
 * Test support for the Unity banner bridge, whose state is static and outlives one test.
 */
public class BannerTesting {

    /** Forgets the banner view and layout that an earlier test left in BannerMopubMediator. */
    public static void forgetBanner() throws Exception {
        for (String name : new String[]{"moPubView", "bannerLayout"}) {
            Field field = BannerMopubMediator.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
