/*
 * Wraps LocationManager calls so that each one reaches the platform only when
 * LocationBridge.isLocationEnabled("com.WelreNex") is true. Otherwise it hands back a neutral value:
 * an empty list, null or false, or it does nothing. Reads of the last known location and location
 * callbacks are also reported through LocationBridge.monitorLocationAccess with the provider and
 * the method name. Every method logs its own signature first and no state is kept between calls.
 */
package com.safedk.android.internal.partials;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class WelreNexLocationBridge
{

	public static List<String> locationManagerGetAllProviders(LocationManager targetInstance)
	{
		Logger.d("WelreNexLocation|SafeDK: Partial-Location> Lcom/safedk/android/internal/partials/WelreNexLocationBridge;->locationManagerGetAllProviders(Landroid/location/LocationManager;)Ljava/util/List;");

		// When location is disabled the caller gets this empty list rather than null.
		List<String> result = new ArrayList<String>();

		if (LocationBridge.isLocationEnabled("com.WelreNex"))
		{
			result = targetInstance.getAllProviders();
		}

		return result;
	}

	public static Location locationManagerGetLastKnownLocation(LocationManager targetInstance, String provider)
	{
		Logger.d("WelreNexLocation|SafeDK: Partial-Location> Lcom/safedk/android/internal/partials/WelreNexLocationBridge;->locationManagerGetLastKnownLocation(Landroid/location/LocationManager;Ljava/lang/String;)Landroid/location/Location;");

		Location result = null;

		if (LocationBridge.isLocationEnabled("com.WelreNex"))
		{
			// The access is recorded before the read, so it is reported even if the platform
			// returns null for that provider.
			LocationBridge.monitorLocationAccess("com.WelreNex", provider, "getLastKnownLocation");
			result = targetInstance.getLastKnownLocation(provider);
		}

		return result;
	}

	public static boolean locationManagerIsProviderEnabled(LocationManager targetInstance, String provider)
	{
		Logger.d("WelreNexLocation|SafeDK: Partial-Location> Lcom/safedk/android/internal/partials/WelreNexLocationBridge;->locationManagerIsProviderEnabled(Landroid/location/LocationManager;Ljava/lang/String;)Z");

		boolean result = false;

		if (LocationBridge.isLocationEnabled("com.WelreNex"))
		{
			result = targetInstance.isProviderEnabled(provider);
		}

		return result;
	}

	public static void locationListenerOnLocationChanged(Location location)
	{
		Logger.d("WelreNexLocation|SafeDK: Partial-Location> Lcom/safedk/android/internal/partials/WelreNexLocationBridge;->locationListenerOnLocationChanged(Landroid/location/Location;)V");

		// A null location is neither logged nor recorded; the provider reported is the one the
		// location itself carries, not one passed in.
		if (location != null)
		{
			Logger.d("SafeDKLocation", "onLocationChanged (regular): " + location.getProvider());
			LocationBridge.monitorLocationAccess("com.WelreNex", location.getProvider(), "onLocationChanged");
		}
	}

	public static void locationManagerRequestLocationUpdates(LocationManager targetInstance, String provider, long minTime, float minDistance, LocationListener listener)
	{
		Logger.d("WelreNexLocation|SafeDK: Partial-Location> Lcom/safedk/android/internal/partials/WelreNexLocationBridge;->locationManagerRequestLocationUpdates(Landroid/location/LocationManager;Ljava/lang/String;JFLandroid/location/LocationListener;)V");

		// When disabled, the listener is never registered, so it receives no callbacks at all.
		if (LocationBridge.isLocationEnabled("com.WelreNex"))
		{
			targetInstance.requestLocationUpdates(provider, minTime, minDistance, listener);
		}

	}

}
