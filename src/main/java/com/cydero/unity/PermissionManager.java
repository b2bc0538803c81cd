/*
 * Lets Unity code ask for Android runtime permissions and get the outcome back as a message.
 * requestPermission first calls hasPermission, and only if the permission is missing does it
 * attach a fragment with no view to the current Unity activity. That fragment issues the system
 * request in onStart, and onRequestPermissionsResult maps the answer to one of three
 * UnitySupport.invokeSendMessage calls, posted to the UI thread. showAppInfo opens the system
 * app-details screen. Every entry point depends on UnityPlayer.currentActivity being a
 * FragmentActivity.
 */
package com.cydero.unity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.unity3d.player.UnityPlayer;

public class PermissionManager
{

	private static final String TAG = PermissionManager.class.getName();

	/**
	 * The target name and three method names passed to UnitySupport.invokeSendMessage. Each result
	 * path sends exactly one of them, with the permission name as its argument.
	 */
	private static final String CYDERO_PLATFORM = "CyderoPlatform";
	private static final String ON_PERMISSION_GRANTED = "OnPermissionGranted";
	private static final String ON_PERMISSION_DENIED_SHOW_RATIONALE = "OnPermissionDeniedShowRationale";
	private static final String ON_PERMISSION_DENIED = "OnPermissionDenied";

	/**
	 * Bundle key that carries the permission name from newInstance to onStart. Storing it in the
	 * fragment arguments lets the name survive fragment recreation.
	 */
	private static final String PERMISSION_NAME_ARG = "permissionName";


	/**
	 * Fragment that exists only to own one permission request, because Fragment.requestPermissions
	 * routes the answer back to this fragment's onRequestPermissionsResult.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static class PermimissionManagerFragment extends Fragment
	{

		public static PermimissionManagerFragment newInstance(String permissionName)
		{
			PermimissionManagerFragment fragment = new PermimissionManagerFragment();

			Bundle args = new Bundle();
			args.putString(PERMISSION_NAME_ARG, permissionName);
			fragment.setArguments(args);

			return fragment;
		}

		@Override
		public void onStart()
		{
			super.onStart();
			// The "" default turns a missing key into an empty name. An empty or null name skips
			// the request, so no message is ever sent for it.
			final String permissionName = getArguments().getString(PERMISSION_NAME_ARG, "");

			if (permissionName != null && !permissionName.isEmpty())
			{
				// Request code 0 must match the check in onRequestPermissionsResult. onStart runs
				// every time the fragment starts, so the request is issued again until an answer
				// removes the fragment.
				this.requestPermissions(new String[]{permissionName}, 0);
			}
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults)
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);

			// Only the first permission is reported. Android delivers empty arrays when the
			// request is interrupted, and that case sends nothing.
			if (requestCode == 0 && permissions != null && permissions.length > 0)
			{
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					PermissionManager.getUnityActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							UnitySupport.invokeSendMessage(CYDERO_PLATFORM, ON_PERMISSION_GRANTED, permissions[0]);
						}
					});
				} else
				{
					// Android returns true after an earlier plain denial and false after "don't
					// ask again" or a policy block. The false case therefore reports
					// ON_PERMISSION_DENIED.
					boolean showRequestPermissionRationale = this.shouldShowRequestPermissionRationale(permissions[0]);

					if (showRequestPermissionRationale)
					{
						PermissionManager.getUnityActivity().runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								UnitySupport.invokeSendMessage(CYDERO_PLATFORM, ON_PERMISSION_DENIED_SHOW_RATIONALE, permissions[0]);
							}
						});
					} else
					{
						PermissionManager.getUnityActivity().runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								UnitySupport.invokeSendMessage(CYDERO_PLATFORM, ON_PERMISSION_DENIED, permissions[0]);
							}
						});
					}
				}
				// Answered: the fragment goes, so it asks no more on later starts.
				getParentFragmentManager().beginTransaction().remove(this).commit();
			}


		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static void requestPermission(String permissionName)
	{

		// Below API 23, hasPermission returns true, so no fragment is added. A permission that is
		// already granted also sends no message at all.
		boolean hasPermission = PermissionManager.hasPermission(permissionName);

		if (!hasPermission)
		{
			FragmentActivity ctx = getUnityActivity();
			showPermissionFragment(permissionName, ctx);
		}

	}

	@TargetApi(Build.VERSION_CODES.M)
	private static void showPermissionFragment(String permissionName, FragmentActivity ctx)
	{
		FragmentManager supportFragmentManager = ctx.getSupportFragmentManager();

		PermimissionManagerFragment fragment = PermimissionManagerFragment.newInstance(permissionName);

		// Container id 0 places the fragment in no view. commit is asynchronous, so onStart and
		// the request run later. Every call adds another fragment instance, which stays until its
		// request is answered.
		supportFragmentManager.beginTransaction().add(0, fragment).commit();
	}

	public static void showAppInfo()
	{
		FragmentActivity ctx = getUnityActivity();

		// Without a current activity the call does nothing and reports nothing.
		if (ctx == null) return;

		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The package: URI selects this app's own details page. NO_HISTORY and
		// EXCLUDE_FROM_RECENTS keep that screen out of the back stack and the recents list.
		intent.setData(Uri.parse("package:" + ctx.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		ctx.startActivity(intent);
	}

	public static boolean hasPermission(String permissionName)
	{

		//Permission granted at install time, if not run on marshmallow or higher.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			Log.d(TAG, "Api version lower than 23 permission granted at install time.");
			return true;
		}
		// Throws NullPointerException if UnityPlayer.currentActivity is null.
		int permissionCheck = PermissionManager.getUnityActivity().getApplicationContext().checkCallingOrSelfPermission(permissionName);

		return permissionCheck == PackageManager.PERMISSION_GRANTED;
	}

	private static FragmentActivity getUnityActivity()
	{
		// Throws ClassCastException if the current Unity activity is not a FragmentActivity.
		return (FragmentActivity) UnityPlayer.currentActivity;
	}
}
