/*
 * These tests check the MoPub adapter configuration for WelreNex. They cover its fixed network
 * name and versions, and check that initializeNetwork reports success to its listener and attaches
 * the given activity to WelreNexInterstitialAd. They also check that setConsent copies MoPub's
 * GDPR state into WelreNexAds. The default locale is saved and restored after each test, because
 * the consent test changes it.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.welrenex.android.GDPR;
import com.welrenex.android.GDPRConsent;
import com.welrenex.android.WelreNexInterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WelreNexAdapterConfigurationTest {

    /**
     * JUnit makes a new instance for each test, so this holds the locale as it was before that
     * test ran.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void mopubReadsNamesAndVersionsAndInitializesNetworkWithActivityAttached() {
        WelreNexAdapterConfiguration config = new WelreNexAdapterConfiguration();
        assertEquals("welrenex", config.getMoPubNetworkName());
        assertEquals("2.3.2177", config.getNetworkSdkVersion());
        assertEquals("2.3.2177.1", config.getAdapterVersion());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> finished = new ArrayList<>();
        // The listener adds the class and then the code, so the expected list below also fixes
        // their order.
        config.initializeNetwork(activity, Collections.emptyMap(), (clazz, code) -> {
            finished.add(clazz);
            finished.add(code);
        });
        assertEquals(List.of(WelreNexAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS), finished);
        assertSame(activity, WelreNexInterstitialAd.getAttachedActivity());
    }

    @Test
    public void setConsentCopiesMoPubGdprState() {
        PersonalInfoManager pim = MoPub.getPersonalInformationManager();
        // The test expects GDPR to apply with a German default locale and legitimate interest off.
        // setConsent is called again after the revoke, so the second check sees the state copied
        // at that call.
        Locale.setDefault(Locale.GERMANY);
        MoPub.setAllowLegitimateInterest(false);
        pim.grantConsent();
        WelreNexAdapterConfiguration.setConsent();
        assertEquals(GDPR.APPLIES, WelreNexAds.getGdprApplies());
        assertEquals(GDPRConsent.CONSENTED, WelreNexAds.getGdprConsent());

        pim.revokeConsent();
        WelreNexAdapterConfiguration.setConsent();
        assertEquals(GDPRConsent.DOES_NOT_CONSENT, WelreNexAds.getGdprConsent());
    }
}
