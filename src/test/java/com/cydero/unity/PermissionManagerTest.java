/*
 * Robolectric tests drive PermissionManager's static calls against a launched CyderoUnityActivity.
 * They check the messages it sends to Unity, which the UnityMessages rule captures as "object
 * method argument" strings. Each test starts from a fresh, resumed activity. requestAndAnswer
 * plays the game's request and then feeds the system's answer back through the activity's
 * onRequestPermissionsResult. The shadow package manager's rationale flag decides which of the two
 * denial messages is sent.
 */
package com.cydero.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.cydero.testing.UnityMessages;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    @Rule
    public final UnityMessages unity = new UnityMessages();

    private ActivityController<CyderoUnityActivity> controller;
    private CyderoUnityActivity activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume. The idle after it lets work
        // posted during startup run before the captured messages are cleared.
        controller = Robolectric.buildActivity(CyderoUnityActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing after the idle drops whatever startup sent, so each assertion sees only the
        // messages its own test triggered.
        unity.clear();
    }

    /** Asks as the game does, then answers the system request the fragment made. */
    private void requestAndAnswer(int... grantResults) {
        PermissionManager.requestPermission(PHONE);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // An empty grantResults is an interrupted request. The permission array is then sent empty
        // too, matching what the system delivers when the user's interaction is cut off.
        String[] permissions = grantResults.length == 0 ? new String[0] : request.requestedPermissions;
        // The shadow's request code is passed back unchanged, so the answer matches the request
        // that is pending.
        activity.onRequestPermissionsResult(request.requestCode, permissions, grantResults);
    }

    @Test
    public void grantedAnswerReachesUnityAndTheAppSurvivesBackgroundWithoutAskingAgain() {
        requestAndAnswer(PackageManager.PERMISSION_GRANTED);
        ShadowActivity.PermissionsRequest answered = shadowOf(activity).getLastRequestedPermission();
        // Taking the app to the background and back must not start a new request. The assertSame
        // below checks that the last request is still the very object answered above.
        controller.pause().stop().restart().start().resume();

        assertSame(answered, shadowOf(activity).getLastRequestedPermission());
        assertEquals(Collections.singletonList("CyderoPlatform OnPermissionGranted " + PHONE), unity.all());
    }

    @Test
    public void deniedAnswerAfterAPlainDenialAsksForRationale() {
        // When a denial comes with the rationale flag true, the manager reports ShowRationale. The
        // next test sets the flag false and expects a plain denial.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        requestAndAnswer(PackageManager.PERMISSION_DENIED);

        assertEquals(Collections.singletonList("CyderoPlatform OnPermissionDeniedShowRationale " + PHONE), unity.all());
    }

    @Test
    public void deniedAnswerForGoodReportsDenial() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, false);
        requestAndAnswer(PackageManager.PERMISSION_DENIED);

        assertEquals(Collections.singletonList("CyderoPlatform OnPermissionDenied " + PHONE), unity.all());
    }

    @Test
    public void interruptedRequestSendsNothing() {
        requestAndAnswer();

        assertEquals(Collections.emptyList(), unity.all());
    }

    @Test
    public void grantedPermissionIsNotRequestedAgain() {
        // With the permission already granted, requestPermission makes no system request and sends
        // Unity nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);

        PermissionManager.requestPermission(PHONE);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(Collections.emptyList(), unity.all());
    }

    @Test
    public void hasPermissionAnswersFromTheAppsGrants() {
        // hasPermission reads the application's grants on each call, so flipping them between
        // calls changes its answer.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PHONE);
        assertFalse(PermissionManager.hasPermission(PHONE));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        assertTrue(PermissionManager.hasPermission(PHONE));
    }

    @Test
    public void showAppInfoOpensThisAppsDetails() {
        PermissionManager.showAppInfo();

        // The flags are compared for exact equality, so adding any other flag to the settings
        // intent fails this test.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals(Uri.parse("package:com.dralevo.hunters"), started.getData());
        assertTrue(started.hasCategory(Intent.CATEGORY_DEFAULT));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, started.getFlags());
    }
}
