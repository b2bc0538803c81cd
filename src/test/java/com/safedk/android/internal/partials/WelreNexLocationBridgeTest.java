/*
 * Checks that each WelreNexLocationBridge call matches the LocationManager it wraps. It covers the
 * provider list, the enabled flag, the last known fix, and location updates reaching a listener
 * registered through the bridge.
 */
package com.safedk.android.internal.partials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelreNexLocationBridgeTest {

    @Test
    public void passesLocationCallsThroughToLocationManager() {
        Application app = RuntimeEnvironment.getApplication();
        // Fine and coarse location are granted up front, so each call below runs with location
        // permission held.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.5);
        fix.setLongitude(13.4);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is enabled and given a known fix (latitude 52.5, longitude 13.4), which the checks
        // read back through the bridge.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        assertEquals(manager.getAllProviders(), WelreNexLocationBridge.locationManagerGetAllProviders(manager));
        assertTrue(WelreNexLocationBridge.locationManagerIsProviderEnabled(manager, LocationManager.GPS_PROVIDER));
        // A delta of 0 demands the exact latitude that was stored.
        assertEquals(52.5, WelreNexLocationBridge.locationManagerGetLastKnownLocation(manager, LocationManager.GPS_PROVIDER).getLatitude(), 0);

        final List<Location> updates = new ArrayList<>();
        LocationListener listener = updates::add;
        // Zero minimum time and distance mean the first simulated fix is reported.
        // simulateLocation hands the fix to registered listeners, and the idle delivers it on the
        // main looper, giving exactly one update.
        WelreNexLocationBridge.locationManagerRequestLocationUpdates(manager, LocationManager.GPS_PROVIDER, 0, 0, listener);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, updates.size());
        assertEquals(13.4, updates.get(0).getLongitude(), 0);
    }
}
