/*
 * Stand-in for Ogury's argument check: a named argument that must not be null.
 */
package com.ogury.cm;

public class accbb {

    public static void b(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
