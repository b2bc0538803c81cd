/*
 * Runs under Robolectric and checks that a DTBLoadException built with a message returns that same
 * message from getMessage.
 */
package com.amazon.device.ads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DTBLoadExceptionTest {

    @Test
    public void keepsItsMessage() {
        assertEquals("No bid for slot", new DTBLoadException("No bid for slot").getMessage());
    }
}
