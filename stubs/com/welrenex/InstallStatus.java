/*
 * Stand-in for the WelreNex SDK's install status: the outcomes of an APK install.
 */
package com.welrenex;

public class InstallStatus {

    public enum InstallResult { SUCCEEDED, CANCELED, FAILED }
}
