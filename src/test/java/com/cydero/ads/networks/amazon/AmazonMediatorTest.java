/*
 * Checks that AmazonMediator.init registers the given app key with AdRegistration, sets the MOPUB
 * MRAID policy, and turns logging and test mode on or off together with its boolean argument. A
 * second init with new values replaces the values from the first.
 */
package com.cydero.ads.networks.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.MRAIDPolicy;
import com.cydero.unity.CyderoUnityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmazonMediatorTest {

    @Test
    public void initRegistersTheAppWithMopubPolicyAndDebugFlags() {
        // The activity is set up first, and the main looper is idled after each init, so any work
        // init posts to the main thread has run before the asserts read AdRegistration.
        Robolectric.buildActivity(CyderoUnityActivity.class, new Intent(Intent.ACTION_MAIN)).setup();

        AmazonMediator.init("amazon-app-1", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("amazon-app-1", AdRegistration.getAppKey());
        assertEquals(MRAIDPolicy.MOPUB, AdRegistration.getMRAIDPolicy());
        assertTrue(AdRegistration.isLoggingEnabled());
        assertTrue(AdRegistration.isTestMode());

        AmazonMediator.init("amazon-app-2", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("amazon-app-2", AdRegistration.getAppKey());
        assertFalse(AdRegistration.isLoggingEnabled());
        assertFalse(AdRegistration.isTestMode());
    }
}
