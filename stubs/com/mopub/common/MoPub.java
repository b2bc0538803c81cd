/*
 * Stand-in for MoPub's global settings: location awareness, and the personal-info manager.
 */
package com.mopub.common;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {

    public enum LocationAwareness {
        NORMAL,
        DISABLED
    }

    private static volatile LocationAwareness locationAwareness = LocationAwareness.NORMAL;
    private static final PersonalInfoManager personalInfoManager = new PersonalInfoManager();

    public static void setLocationAwareness(LocationAwareness awareness) {
        locationAwareness = awareness;
    }

    public static LocationAwareness getLocationAwareness() {
        return locationAwareness;
    }

    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }
}
