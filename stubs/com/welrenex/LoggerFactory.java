/*
 * Stand-in for the WelreNex SDK's logger factory: one logger per class, tagged with its simple
 * name.
 */
package com.welrenex;

public class LoggerFactory {

    public static AdLogger getLogger(Class<?> owner) {
        return new AdLogger(owner.getSimpleName());
    }
}
