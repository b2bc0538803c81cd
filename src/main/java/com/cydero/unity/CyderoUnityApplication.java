/*
 * Application subclass that prepares the process before any activity starts. attachBaseContext
 * installs multidex support. onCreate records the instance, forces AsyncTask class initialization,
 * and sets up UnityActivityManager and registers it with ActivityManagerFactory. The work is
 * wrapped in SafeDK launch-timing calls.
 */
package com.cydero.unity;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.cydero.ActivityManagerFactory;

public class CyderoUnityApplication extends Application {


    private static final String TAG = "CyderoUnityApplication";
    private static CyderoUnityApplication instance;

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        try {
            // A NoClassDefFoundError from the androidx installer is logged and ignored. The
            // support-library installer on the next call runs unconditionally, and any failure
            // there propagates.
            MultiDex.install(this);
        } catch (NoClassDefFoundError e) {
            Log.i(TAG, "MultiDex.install() failed, but this is normal for non-Multidex builds.");
        }
        android.support.multidex.MultiDex.install(this);
    }

    @Nullable
    public static CyderoUnityApplication getInstance() {
        return instance;
    }

    /**
     * Both methods throw unconditionally, with no message, after logging a debug line.
     */
    public static void causeAndroidRuntimeException() {
        Log.d(TAG, "CyderoUnityApplication causeAndroidRuntimeException");
        throw new RuntimeException();
    }

    public static void causeAndroidOutOfRangeException() {
        Log.d(TAG, "CyderoUnityApplication causeAndroidOutOfRangeException");

        throw new IndexOutOfBoundsException();
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/cydero/unity/CyderoUnityApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        instance = this;

        try {
            // Makes sure this class is initialized on the main thread.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }

        UnityActivityManager manager = UnityActivityManager.getInstance();
        manager.initialize(this);
        // Registers the same singleton that was just initialized.
        ActivityManagerFactory.setActivityManager(UnityActivityManager.getInstance());
        StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.Application);
    }
}
