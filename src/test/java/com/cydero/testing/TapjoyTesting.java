package com.cydero.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cydero.ads.networks.Providers;
import com.cydero.ads.networks.tapjoy.TapjoyAppLaunchAdProvider;
import com.cydero.ads.networks.tapjoy.TapjoyProvider;
import com.tapjoy.TJAdUnitActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Tapjoy helpers for tests: a fresh start of the shared Tapjoy objects, and the content screen
 * that the last show opened.
 */
public final class TapjoyTesting {

    /** Forgets the shared provider, the app-launch ad and the connect listeners, as a new process would. */
    public static void resetShared() throws Exception {
        field(Providers.class, "instance").set(null, null);
        field(TapjoyAppLaunchAdProvider.class, "tapjoyAppLaunchAdProvider").set(null, null);
        ((List<?>) field(TapjoyProvider.class, "connectSuccessListeners").get(null)).clear();
    }

    /** Opens the content screen whose start the last showContent asked for, and idles. */
    public static ActivityController<TJAdUnitActivity> openContentScreen() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<TJAdUnitActivity> screen = Robolectric.buildActivity(TJAdUnitActivity.class, started).setup();
        idle();
        return screen;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
