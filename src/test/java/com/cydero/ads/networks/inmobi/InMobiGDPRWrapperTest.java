package com.cydero.ads.networks.inmobi;

import static org.junit.Assert.assertEquals;

import com.mopub.mobileads.InMobiGDPR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InMobiGDPRWrapperTest {

    @Test
    public void consentReachesInMobiWithoutGdprWhileMopubDoesNotKnowIfItApplies() {
        InMobiGDPRWrapper.setConsent(true);
        assertEquals("{\"gdpr_consent_available\":true}", InMobiGDPR.getGDPRConsentDictionary().toString());

        InMobiGDPRWrapper.setConsent(false);
        assertEquals("{\"gdpr_consent_available\":false}", InMobiGDPR.getGDPRConsentDictionary().toString());
    }
}
