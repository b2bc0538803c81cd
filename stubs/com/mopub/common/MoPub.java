/*
 * Stand-in for MoPub's global settings: location awareness, the personal-info manager and the
 * privacy answers drawn from it.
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
    private static boolean allowLegitimateInterest;

    public static void setLocationAwareness(LocationAwareness awareness) {
        locationAwareness = awareness;
    }

    public static LocationAwareness getLocationAwareness() {
        return locationAwareness;
    }

    /**
     * Unlike MoPub, whose manager is null until MoPub.initializeSdk has run, this stub hands out a
     * manager from class load on.
     */
    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }

    public static boolean canCollectPersonalInformation() {
        return personalInfoManager.canCollectPersonalInformation();
    }

    public static void setAllowLegitimateInterest(boolean allow) {
        allowLegitimateInterest = allow;
    }

    public static boolean shouldAllowLegitimateInterest() {
        return allowLegitimateInterest;
    }
}
