/*
 * Checks that SDKException builds its message as "<message> <uri>, status <code>, retry", and that
 * status and the retry flag can also be read on their own.
 */
package com.welrenex.sautils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDKExceptionTest {

    @Test
    public void keepsMessageStatusAndRetry() {
        SDKException error = new SDKException("load failed", Uri.parse("https://ads.example/get"), 503, true);
        assertEquals("load failed https://ads.example/get, status 503, retry", error.getMessage());
        assertEquals(503, error.getStatus());
        assertTrue(error.isRetry());
    }
}
