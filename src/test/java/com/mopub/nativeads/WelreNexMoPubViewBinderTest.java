/*
 * Checks that the Builder keeps the given ViewBinder by reference along with the video holder id.
 * Both are read straight from the built binder's fields.
 */
package com.mopub.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class WelreNexMoPubViewBinderTest {

    @Test
    public void builderBuildsBinderWithVideoHolderId() {
        ViewBinder viewBinder = new ViewBinder();
        WelreNexMoPubViewBinder binder = new WelreNexMoPubViewBinder.Builder(viewBinder).mainVideoHolderID(42).build();
        assertSame(viewBinder, binder.staticViewBinder);
        assertEquals(42, binder.mainVideoHolderID);
    }
}
