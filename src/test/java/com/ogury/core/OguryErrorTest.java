/*
 * Checks that an OguryError built from a code and a message returns both unchanged.
 */
package com.ogury.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OguryErrorTest {

    @Test
    public void keepsCodeAndMessage() {
        OguryError error = new OguryError(2002, "no fill");
        assertEquals(2002, error.getErrorCode());
        assertEquals("no fill", error.getMessage());
    }
}
