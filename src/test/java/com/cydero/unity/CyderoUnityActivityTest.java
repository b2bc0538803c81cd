/*
 * Tests the game activity and application under Robolectric: start-up wiring, queuing of events
 * taken from intents until Unity is ready, resume behaviour, trim-memory forwarding, network type
 * lookup, immersive flags and two crash helpers. Messages sent to Unity are read through the
 * UnityMessages rule. The static ready flag and pending-event queue are reset before each test,
 * since they outlive a single test.
 */
package com.cydero.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.cydero.testing.UnityMessages;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CyderoUnityActivityTest {

    @Rule
    public final UnityMessages unity = new UnityMessages();

    @Before
    public void resetQueue() {
        // Unity starts out not ready, so events queue instead of being sent, and leftover events
        // from earlier tests are dropped.
        PendingEventManager.unityReady = false;
        PendingEventManager.pendingEvents.clear();
    }

    private static ActivityController<CyderoUnityActivity> launch(Intent intent) {
        return Robolectric.buildActivity(CyderoUnityActivity.class, intent).setup();
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN);
    }

    @Test
    public void appStartSetsUpManagerPublishesActivityAndDropsCachedNotifs() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the cached key is stored before launch reads the
        // preferences.
        app.getSharedPreferences("CyderoPrefs", Context.MODE_PRIVATE)
                .edit().putString("CachedNotifs", "[1]").commit();

        CyderoUnityActivity activity = launch(launcherIntent()).get();

        // The application object comes from the manifest, so this checks that the manifest names
        // this class.
        assertTrue(app instanceof CyderoUnityApplication);
        assertSame(app, CyderoUnityApplication.getInstance());
        // The manager has to be the one registered with the activity manager factory.
        assertSame(UnityActivityManager.getInstance(), com.cydero.ActivityManagerFactoryAccess.registered());
        assertSame(activity, UnityActivityManager.getInstance().currentActivity.get());
        assertSame(activity, UnityPlayer.currentActivity);
        assertSame(activity, CyderoUnityActivity.activity);
        // After launch the preferences file holds nothing at all, so start-up removed the cached
        // notifications.
        assertTrue(app.getSharedPreferences("CyderoPrefs", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void launchAndNewIntentsAreQueuedUntilUnityIsReadyThenSentInOrder() {
        // The launch intent carries a deep link and local notification extras, giving the URL and
        // local-data events.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("hunters://open/shop?id=3"))
                .putExtra("NotificationLaunch", true)
                .putExtra("IsLocalNotif", true)
                .putExtra("payload", "local-data");
        ActivityController<CyderoUnityActivity> controller = launch(launch);
        // A later intent marked as a notification launch, carrying only a payload, is queued as
        // remote notification data.
        controller.newIntent(new Intent().putExtra("NotificationLaunch", true).putExtra("payload", "remote-data"));
        // This intent has no NotificationLaunch flag; its lp_version, title and data extras are
        // turned into a remote-notification JSON.
        controller.newIntent(new Intent()
                .putExtra("lp_version", "5")
                .putExtra("title", "hello world")
                .putExtra("data", "{\"a\":1}"));
        shadowOf(Looper.getMainLooper()).idle();
        // Events are still held in the queue, so clearing drops only earlier output, not them.
        unity.clear();

        // Marking Unity ready flushes the queue in arrival order.
        CyderoUnityActivity.setUnityReady();

        // The push token's value changes between runs, so it is taken from the output and its
        // prefix is checked afterwards.
        String token = unity.all().get(2);
        // In the last JSON, notification_type "remote" is added, lp_version "5" becomes the number
        // 5, data is parsed into an object, and title stays a string.
        assertEquals(Arrays.asList(
                "CyderoPlatform HandleNativeOpenUrl hunters://open/shop?id=3",
                "CyderoPlatform HandleNativeLocalNotificationData local-data",
                token,
                "CyderoPlatform HandleNativeRemoteNotificationData remote-data",
                "CyderoPlatform HandleNativeRemoteNotificationData "
                        + "{\"notification_type\":\"remote\",\"lp_version\":5,\"data\":{\"a\":1},\"title\":\"hello world\"}"),
                unity.all());
        assertTrue(token.startsWith("CyderoPlatform HandleNativePushTokenReceived "));
    }

    @Test
    public void intentsWithNothingToReportQueueNothing() {
        ActivityController<CyderoUnityActivity> controller = launch(launcherIntent());
        // An unrelated extra and a null intent both add nothing.
        controller.get().onNewIntent(new Intent().putExtra("other", "x"));
        controller.get().onNewIntent(null);

        // The only event left is the push token queued during launch.
        assertEquals(1, PendingEventManager.pendingEvents.size());
        assertEquals("HandleNativePushTokenReceived", PendingEventManager.pendingEvents.get(0)[0]);
    }

    @Test
    public void resumeSendsTheSamePushTokenAndCancelsNotifications() {
        // With Unity ready before launch, messages go out at once instead of waiting in the queue.
        CyderoUnityActivity.setUnityReady();
        ActivityController<CyderoUnityActivity> controller = launch(launcherIntent());
        NotificationManager notifications = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting notification 7 lets the test check that resuming clears it.
        notifications.notify(7, new Notification());

        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly two messages come out, the token sent on the first resume and the one sent on
        // the resume after pause.
        assertEquals(2, unity.all().size());
        assertTrue(unity.all().get(0).startsWith("CyderoPlatform HandleNativePushTokenReceived "));
        assertEquals(unity.all().get(0), unity.all().get(1));
        // The resume cancelled the posted notification.
        assertEquals(Collections.emptyList(), shadowOf(notifications).getAllNotifications());
    }

    @Test
    public void trimMemoryReachesUnity() {
        CyderoUnityActivity.setUnityReady();
        CyderoUnityActivity activity = launch(launcherIntent()).get();
        unity.clear();

        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);

        // TRIM_MEMORY_RUNNING_LOW has the value 10, and that level is sent as the message.
        assertEquals(Collections.singletonList("CyderoPlatform HandleNativeAndroidTrimMemory 10"), unity.all());
    }

    @Test
    public void networkTypeIsAnsweredOrUnknownWithoutPermission() {
        CyderoUnityActivity activity = launch(launcherIntent()).get();
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // NETWORK_TYPE_LTE has the value 13, which is returned as a decimal string.
        assertEquals("13", CyderoUnityActivity.getCurrentNetworkType());

        CyderoUnityActivity withoutTelephony = launch(launcherIntent()).get();
        ((ShadowContextImpl) Shadow.extract(withoutTelephony.getBaseContext())).removeSystemService(Context.TELEPHONY_SERVICE);
        // Once the telephony service is removed from this activity's base context, the instance
        // lookup returns "Unknown".
        assertEquals("Unknown", withoutTelephony.getCurrentNetworkTypeImpl());
    }

    @Test
    public void focusAppliesImmersiveFlags() {
        // The flags are applied on focus, so the controller reports focus gained.
        CyderoUnityActivity activity = launch(launcherIntent()).windowFocusChanged(true).get();

        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // The flags are compared as a whole, so a missing or extra flag fails.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE, flags);
    }

    @Test(expected = RuntimeException.class)
    public void runtimeCrashHelperThrows() {
        // Only the exception type is checked.
        CyderoUnityApplication.causeAndroidRuntimeException();
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void outOfRangeCrashHelperThrows() {
        // The helper has to throw IndexOutOfBoundsException for the test to pass.
        CyderoUnityApplication.causeAndroidOutOfRangeException();
    }
}
