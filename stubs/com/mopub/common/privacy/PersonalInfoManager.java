/*
 * Stand-in for MoPub's personal-info manager. Whether GDPR applies is told from the device's
 * country (the real SDK asks MoPub's servers, which are not here): true in the EEA, the UK and
 * Switzerland, unknown (null) without a country; and the user's consent.
 */
package com.mopub.common.privacy;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PersonalInfoManager {

    private static final List<String> GDPR_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY",
            "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL",
            "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");

    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    public Boolean gdprApplies() {
        String country = Locale.getDefault().getCountry();
        return country.isEmpty() ? null : GDPR_COUNTRIES.contains(country);
    }

    public ConsentStatus getPersonalInfoConsentStatus() {
        return consentStatus;
    }

    public void grantConsent() {
        consentStatus = ConsentStatus.EXPLICIT_YES;
    }

    public void revokeConsent() {
        consentStatus = ConsentStatus.EXPLICIT_NO;
    }

    public boolean canCollectPersonalInformation() {
        return !Boolean.TRUE.equals(gdprApplies()) || consentStatus == ConsentStatus.EXPLICIT_YES;
    }
}
