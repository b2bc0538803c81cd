/*
 * Stand-in for MoPub's personal-info manager. Whether GDPR applies comes from MoPub's servers,
 * which are not here, so it stays unknown (null).
 */
package com.mopub.common.privacy;

public class PersonalInfoManager {

    public Boolean gdprApplies() {
        return null;
    }
}
