/*
 * Main Unity activity; it turns platform events into named messages queued through
 * PendingEventManager.addEventsForUnity. The events are deep-link URIs, notification launches,
 * extras marked by lp_version, trim-memory levels and the Firebase push token. setUnityReady
 * flushes the queue through PendingEventManager.sendPendingEvents. On create and resume the
 * activity also removes the CachedNotifs preference, and on resume it cancels this app's
 * notifications. It keeps the window immersive and publishes itself in the static activity field.
 * getCurrentNetworkType depends on that field, so onCreate must have run first.
 */
package com.cydero.unity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.utils.Logger;

public class CyderoUnityActivity extends CyderoUnityPlayerActivity
{
	/**
	 * Fetched on first use in getCurrentNetworkTypeImpl, then reused by this instance.
	 */
	private TelephonyManager telephonyManager;

	private static UnitySharedPrefsRepo prefsRepo;

	public void setUserId(String userIdInput) {

	}

	private static final String logTag = "CyderoUnityActivity";

	/**
	 * Event names handed to PendingEventManager; each queued event pairs one of these names with a
	 * string payload.
	 */
	private static final String HANDLE_NATIVE_TOKEN_RECEIVED = "HandleNativePushTokenReceived";
	private static final String HANDLE_NATIVE_OPEN_URL = "HandleNativeOpenUrl";
	private static final String HANDLE_NATIVE_LOCAL_NOTIFICATION_DATA = "HandleNativeLocalNotificationData";
	private static final String HANDLE_NATIVE_REMOTE_NOTIFICATION_DATA = "HandleNativeRemoteNotificationData";
	private static final String HANDLE_NATIVE_TRIM_MEMORY = "HandleNativeAndroidTrimMemory";

	private static String userId;
	private static boolean hasTrackedLaunch = false;

	public static CyderoUnityActivity activity;

	private static int getAppVersion(Context context)
	{
		try
		{
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public static void setUnityReady()
	{
		PendingEventManager.sendPendingEvents();
	}

	public static String getCurrentNetworkType()
	{
		// Dereferences the static activity field, which is null until onCreate has run, so an
		// earlier call throws NullPointerException.
		return CyderoUnityActivity.activity.getCurrentNetworkTypeImpl();
	}

	public String getCurrentNetworkTypeImpl()
	{
		try
		{
			if (telephonyManager == null)
			{
				telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			}
			// Returns the TelephonyManager network-type constant as a decimal string. Any
			// exception, such as a missing phone-state permission, yields "Unknown" instead.
			return Integer.toString(telephonyManager.getNetworkType());
		} catch (Exception ex)
		{
			Log.w(logTag, "Failed to get network type due to exception: " + ex);
			return "Unknown";
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The CachedNotifs entry is removed on every resume, as in onCreate, so it never persists
		// while the activity is in the foreground.
		SharedPreferences sharedpreferences = getSharedPreferences("CyderoPrefs", Context.MODE_PRIVATE);
		sharedpreferences.edit().remove("CachedNotifs").apply();

		NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		try
		{
			// Clears every notification this app has posted. A SecurityException is only logged so
			// that resume continues.
			nMgr.cancelAll();
		} catch (SecurityException ex)
		{
			Log.w(logTag, "Encountered exception dismissing notifications", ex);
		}
		try
		{
			// The token is fetched on every resume, so Unity may receive the same token many
			// times. A failed fetch is logged and sends nothing.
			FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>()
                {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task)
                    {
                        try
                        {
                            if (!task.isSuccessful() || task.getResult() == null)
                            {
                                Log.e(logTag, "Failed to register FCM. This is serious bug " +
										"the user won't receive any Push", task.getException());
                                return;
                            }
                            // Queued rather than sent directly, so the token waits until
                            // PendingEventManager flushes.
                            PendingEventManager.addEventsForUnity(HANDLE_NATIVE_TOKEN_RECEIVED, task.getResult().getToken());

                        } catch (Exception ex)
                        {
                            Log.w(logTag, "Failed to get result from FirebaseMessagingService", ex);
                        }
                    }
                });

		} catch (Exception ex)
		{
			Log.w(logTag, ex);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
		{
			// Applied on every focus gain rather than once, so the bars are hidden again each time
			// the window regains focus.
			getWindow().getDecorView().setSystemUiVisibility(
					// Set the content to appear under the system bars so that the
					// content doesn't resize when the system bars hide and show.
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							// Hide nav bar
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							// Hide status bar
							| View.SYSTEM_UI_FLAG_FULLSCREEN
							// Immersive mode
							| View.SYSTEM_UI_FLAG_IMMERSIVE
				);
		}
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		// Neither super nor setIntent is called, so getIntent still returns the intent that
		// launched the activity.
		handleIntent(intent);
	}

	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		Log.w(logTag, "Received onTrimMemory Level " + level);
		PendingEventManager.addEventsForUnity(HANDLE_NATIVE_TRIM_MEMORY, "" + level);
	}

	/**
	 * The URI check and the notification checks are independent, so one intent can queue both an
	 * open-URL event and a notification event. A NotificationLaunch extra takes precedence over
	 * lp_version.
	 */
	private void handleIntent(Intent intent)
	{
		try
		{
			Uri uri = intent.getData();
			if (uri != null)
			{
				PendingEventManager.addEventsForUnity(HANDLE_NATIVE_OPEN_URL, uri.toString());
			}

			if (intent.getBooleanExtra("NotificationLaunch", false))
			{
				String payload = intent.getStringExtra("payload");

				// IsLocalNotif selects the local or the remote event. The payload extra is passed
				// unchanged and is null if absent.
				boolean isLocal = intent.getBooleanExtra("IsLocalNotif", false);
				if (isLocal)
				{
					PendingEventManager.addEventsForUnity(HANDLE_NATIVE_LOCAL_NOTIFICATION_DATA, payload);
				}
				else
				{
					PendingEventManager.addEventsForUnity(HANDLE_NATIVE_REMOTE_NOTIFICATION_DATA, payload);
				}
			}
			else if (intent.hasExtra("lp_version")) // if LP push
			{
				// Build a remote notification payload from the extras
				JsonObject payload = new JsonObject();
				payload.addProperty("notification_type", "remote");

				JsonParser parser = new JsonParser();
				Bundle bundle = intent.getExtras();
				// Each non-null extra is stored as parsed JSON when its text parses and as a plain
				// string otherwise. For example, "5" becomes the number 5, "{\"a\":1}" becomes a
				// nested object, and "hello world" fails to parse and stays a string. An extra
				// named notification_type overwrites the "remote" value.
				for (String key : bundle.keySet())
				{
					Object value = bundle.get(key);
					if (value == null)
					{
						continue;
					}

					String strValue = value.toString();
					try
					{
						payload.add(key, parser.parse(strValue));
					}
					catch (JsonSyntaxException e)
					{
						payload.addProperty(key, strValue);
					}
				}

				String payloadStr = payload.toString();
				Log.d(logTag, "handleIntent: LP payload: " + payloadStr);
				PendingEventManager.addEventsForUnity(HANDLE_NATIVE_REMOTE_NOTIFICATION_DATA, payloadStr);
			}
		} catch (Exception ex)
		{
			// Any exception is logged, for example from a null intent. Events already queued
			// before the failure stay queued.
			Log.w(logTag, "Failed to send intent url to Unity", ex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Logger.d("SafeDK|SafeDK: Launcher> Lcom/cydero/unity/CyderoUnityActivity;->onCreate(Landroid/os/Bundle;)V");
		// Launch timing is marked as started here and cleared in onStart and onDestroy.
		StartTimeStats.getInstance().setLaunching(true,  StartTimeStats.LaunchStatus.LauncherActivity);
		super.onCreate(savedInstanceState);

        CyderoUnityActivity.prefsRepo = new UnitySharedPrefsRepo(this, logTag);

        // Runs before the activity field is set, which is fine because it only queues events.
        handleIntent(getIntent());

		SharedPreferences sharedpreferences = getSharedPreferences("CyderoPrefs", Context.MODE_PRIVATE);
		sharedpreferences.edit().remove("CachedNotifs").apply();

		// From here on the static helpers such as getCurrentNetworkType can be used.
		CyderoUnityActivity.activity = this;

		UnitySupport.retrieveGlobalGoogleAdInfo(this);

		try
		{
			// initializeApp returns null when no default Firebase options are found in the
			// resources. Both that case and exceptions are only logged.
			FirebaseApp app = FirebaseApp.initializeApp(this);
			if (app == null)
			{
				Log.w(logTag, "FirebaseApp after initialization is null no default project setup");
			}
		} catch (Exception e)
		{
			Log.w(logTag, "Failed to initialize the FirebaseApp", e);
		}
	}

	@Override
	protected void onDestroy()
	{
		Logger.d("SafeDK|SafeDK: Launcher> Lcom/cydero/unity/CyderoUnityActivity;->onDestroy()V");
		super.onDestroy();
		StartTimeStats.getInstance().setLaunching(false,  StartTimeStats.LaunchStatus.LauncherActivity);
	}

	@Override
	protected void onStart()
	{
		Logger.d("SafeDK|SafeDK: Launcher> Lcom/cydero/unity/CyderoUnityActivity;->onStart()V");
		super.onStart();
		StartTimeStats.getInstance().setLaunching(false,  StartTimeStats.LaunchStatus.LauncherActivity);
	}
}
