/*
 * Stand-in for the WelreNex SDK's system property reader: reads an Android system property, the
 * empty string when it is unset or unreadable.
 */
package com.welrenex;

public class SystemPropertyReader {

    public static String get(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
