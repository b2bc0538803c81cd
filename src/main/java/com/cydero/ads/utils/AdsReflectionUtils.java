package com.cydero.ads.utils;

import android.util.Log;

/**
 * Reaches classes that may be absent from the app (optional ad SDK adapters) by name.
 */
public class AdsReflectionUtils {
    private static final String TAG = "Ads";

    /** The class of that name, or null when the app does not hold it. */
    public static Class getClassForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Calls a static method of the class; returns its result, or null when the call fails. */
    public static Object invokeStaticMethod(Class clazz, String methodName, Class[] parameterTypes, Object[] args) {
        try {
            return clazz.getMethod(methodName, parameterTypes).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "Could not call " + clazz.getName() + "." + methodName, e);
            return null;
        }
    }
}
