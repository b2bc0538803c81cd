/*
 * These tests check ApkInstallerActivity, which is started with an APK URI in INTENT_EXTRA_URI. It
 * asks the system installer for the package through a result request, then reports an
 * InstallResult in a local broadcast on WELRENEX_INSTALLER_ACTIVITY_RECEIVER. Before each test a
 * receiver collects every reported status into results, in order, and a small game.apk is written
 * into the app's files directory. RESULT_OK gives SUCCEEDED, RESULT_CANCELED gives CANCELED, and
 * another code gives FAILED. An unreadable file fails without any result being answered.
 */
package com.welrenex.highlander.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welrenex.InstallStatus.InstallResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApkInstallerActivityTest {

    private final List<Object> results = new ArrayList<>();
    private File apk;

    @Before
    public void listenAndWriteApk() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast adds its status extra to results, so the order of the list is the
                // order of the reports.
                results.add(intent.getSerializableExtra("WELRENEX_INTENT_EXTRA_APK_INSTALL_STATUS"));
            }
        }, new IntentFilter("WELRENEX_INSTALLER_ACTIVITY_RECEIVER"));
        apk = new File(app.getFilesDir(), "game.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[] {'P', 'K', 3, 4});
        }
    }

    /**
     * install starts the activity for uri and answers its pending result request with resultCode.
     * A null resultCode leaves the request unanswered, for a file the activity fails on before
     * asking. The idle then delivers the local broadcast.
     */
    private void install(Uri uri, Integer resultCode) {
        Activity activity = Robolectric.buildActivity(ApkInstallerActivity.class,
                new Intent().putExtra("INTENT_EXTRA_URI", uri)).setup().get();
        if (resultCode != null) {
            ShadowActivity shadow = shadowOf(activity);
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, null);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksInstallerForApkAndBroadcastsSuccess() {
        // FileProvider keeps its roots for the whole run, so only this test asks it for a URI.
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.example.android.apis.installapkprovider", apk);
        Activity activity = Robolectric.buildActivity(ApkInstallerActivity.class,
                new Intent().putExtra("INTENT_EXTRA_URI", uri)).setup().get();

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.intent.action.INSTALL_PACKAGE", request.intent.getAction());
        assertEquals(uri, request.intent.getData());
        assertEquals("application/vnd.android.package-archive", request.intent.getType());
        // The installer intent must carry only the read grant, so the installer can open the
        // provider URI.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, request.intent.getFlags());
        // RETURN_RESULT asks the installer to report its outcome. The result must come back under
        // request code 1337.
        assertTrue(request.intent.getBooleanExtra("android.intent.extra.RETURN_RESULT", false));
        assertEquals("com.dralevo.hunters", request.intent.getStringExtra("android.intent.extra.INSTALLER_PACKAGE_NAME"));
        assertEquals(1337, request.requestCode);

        // RESULT_OK must produce a single SUCCEEDED report, and the activity must finish after
        // sending it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(InstallResult.SUCCEEDED), results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void broadcastsCanceledOrFailedFromResultAndFailsOnUnreadableApk() {
        install(Uri.fromFile(apk), Activity.RESULT_CANCELED);
        install(Uri.fromFile(apk), Activity.RESULT_FIRST_USER);
        install(Uri.fromFile(new File("/nonexistent/game.apk")), null);
        // results accumulates across all three installs, so the expected list follows the calls in
        // order.
        assertEquals(List.of(InstallResult.CANCELED, InstallResult.FAILED, InstallResult.FAILED), results);
    }
}
