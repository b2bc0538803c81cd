/*
 * Stand-in for MoPub's personal-info manager. Whether GDPR applies comes from MoPub's servers,
 * which are not here, so it stays unknown (null) until forced; and the user's consent.
 */
package com.mopub.common.privacy;

public class PersonalInfoManager {

    private Boolean gdprApplies;
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    public Boolean gdprApplies() {
        return gdprApplies;
    }

    public void forceGdprApplies() {
        gdprApplies = Boolean.TRUE;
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
        return !Boolean.TRUE.equals(gdprApplies) || consentStatus == ConsentStatus.EXPLICIT_YES;
    }
}
