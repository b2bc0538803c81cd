/*
 * Checks that InMobiGDPRWrapper.setConsent writes the consent flag into InMobi's GDPR dictionary.
 * It adds "gdpr" as 1 or 0 according to the default locale, and leaves the key out for a locale
 * that has no country. The default locale is saved and restored after each test because it is
 * shared across the whole JVM.
 */
package com.cydero.ads.networks.inmobi;

import static org.junit.Assert.assertEquals;

import com.mopub.mobileads.InMobiGDPR;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class InMobiGDPRWrapperTest {

    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void consentReachesInMobiWithWhetherGdprApplies() {
        // Germany gives gdpr 1 and the US gives 0, each paired with the consent value just set.
        Locale.setDefault(Locale.GERMANY);
        InMobiGDPRWrapper.setConsent(true);
        assertEquals("{\"gdpr_consent_available\":true,\"gdpr\":1}", InMobiGDPR.getGDPRConsentDictionary().toString());

        Locale.setDefault(Locale.US);
        InMobiGDPRWrapper.setConsent(false);
        assertEquals("{\"gdpr_consent_available\":false,\"gdpr\":0}", InMobiGDPR.getGDPRConsentDictionary().toString());
    }

    @Test
    public void consentReachesInMobiWithoutGdprWhileMopubDoesNotKnowIfItApplies() {
        // Locale.ENGLISH has no country, and the dictionary then carries only the consent flag.
        Locale.setDefault(Locale.ENGLISH);
        InMobiGDPRWrapper.setConsent(true);
        assertEquals("{\"gdpr_consent_available\":true}", InMobiGDPR.getGDPRConsentDictionary().toString());
    }
}
