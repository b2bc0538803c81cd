/*
 * Reads the display cutout's safe-area insets from the current activity into four static pixel
 * fields that other code can read once Init has run. On API 28 and later, all four values come
 * from the decor view's root window insets. On API 26 and 27, only the top inset is set, from a
 * vendor utility class reached by reflection; hasHuaweiNotch gates the call to getHuaweiNotchSize.
 * The fields start at zero and keep their previous values when no cutout is found.
 */
package com.cydero.unity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.lang.reflect.Method;

public class CutoutManager
{

	/**
	 * Stays 0 until Init finds a cutout, and it is the only inset the pre-28 branch sets.
	 */
	public static int topSafeInset = 0;

	public static int bottomSafeInset = 0;

	public static int leftSafeInset = 0;

	public static int rightSafeInset = 0;

	public static void Init()
	{
	    final Activity unityActivity = CyderoUnityActivity.activity;
		if (unityActivity == null)
		{
			// Without the activity there is no window to query, so the insets keep their current
			// values.
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
            WindowInsets insets = unityActivity.getWindow().getDecorView().getRootWindowInsets();
			DisplayCutout displayCutout = insets.getDisplayCutout();
			// A null cutout means the screen has none, and the fields are left untouched.
			if (displayCutout != null)
			{
				topSafeInset = displayCutout.getSafeInsetTop();
				bottomSafeInset = displayCutout.getSafeInsetBottom();
				leftSafeInset = displayCutout.getSafeInsetLeft();
				rightSafeInset = displayCutout.getSafeInsetRight();
			}

		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && hasHuaweiNotch(unityActivity))
		{
		    // Huawei reports the notch as {width, height}; only the height is used
		    final int[] huaweiNotchSize = getHuaweiNotchSize(unityActivity);
			topSafeInset = huaweiNotchSize[1];
		}

	}

	public static boolean hasHuaweiNotch(Context context)
	{
		final String TAG = "CutoutManager";
		boolean ret = false;
		try
		{
			ClassLoader cl = context.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			ret = (boolean)get.invoke(HwNotchSizeUtil);

		}
		catch (ClassNotFoundException e)
		{
			Log.e(TAG, "hasNotchInScreen ClassNotFoundException");
		}
		catch (NoSuchMethodException e)
		{
			Log.e(TAG, "hasNotchInScreen NoSuchMethodException");
		}
		catch (Exception e)
		{
			Log.e(TAG, "hasNotchInScreen Exception");
		} finally
		{
			// Returning from finally makes every path, whether logged or not, yield ret, so the
			// result is false unless the reflective call succeeded.
			return ret;
		}
	}


	public static int[] getHuaweiNotchSize(Context context)
	{
		// The default {0, 0} is returned when the reflective lookup fails, so Init then sets a top
		// inset of 0.
		int[] ret = new int[]{0, 0};
		try
		{
			ClassLoader cl = context.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("getNotchSize");
			ret = (int[]) get.invoke(HwNotchSizeUtil);
		}
		catch (ClassNotFoundException e)
		{
			Log.e("test", "getNotchSize ClassNotFoundException");
		}
		catch (NoSuchMethodException e)
		{
			Log.e("test", "getNotchSize NoSuchMethodException");
		}
		catch (Exception e)
		{
			Log.e("test", "getNotchSize Exception");
		} finally
		{
			return ret;
		}
	}

}
