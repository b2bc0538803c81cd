/*
 * Activity that takes an APK Uri from its launching intent, hands it to the system package
 * installer, and reports the outcome as a local broadcast before finishing. When the SDK is
 * enabled, onCreate wraps safedkOnCreate in start-time measurement. That reads the Uri and calls
 * installApk, and the installer's answer arrives in onActivityResult. Every path ends in
 * sendInstallResult, which is reached either from onActivityResult or from the failure path in
 * installApk. The static safedk helpers wrap Intent and broadcast calls with logging and null
 * guards.
 */
package com.welrenex.highlander.downloadmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welrenex.AdLogger;
import com.welrenex.LoggerFactory;
import com.welrenex.InstallStatus;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.WelreNexCameraBridge;
import com.safedk.android.internal.partials.WelreNexFilesBridge;
import com.safedk.android.internal.partials.LocationBridge;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;

public class ApkInstallerActivity extends Activity {

    public AdLogger logger;
    public Uri apkUri;
    public int requestCode;

    /**
     * The private constructor receives the result of beginConstruction, so logging and measurement
     * start before any field is set; this constructor then stops that measurement.
     */
    public ApkInstallerActivity() {
        this(beginConstruction());
        StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/highlander/downloadmanager/ApkInstallerActivity;-><init>()V");
    }

    /**
     * When the SDK is disabled, requestCode stays 0 and logger stays null; onCreate then finishes
     * the activity without touching the logger.
     */
    private ApkInstallerActivity(boolean enabled) {
        if (!enabled) {
            return;
        }
        // Same value that installApk passes as the request code to startActivityForResult.
        this.requestCode = 1337;
        this.logger = LoggerFactory.getLogger(ApkInstallerActivity.class);
    }

    // Logs the construction once for the public and once for the measured constructor,
    // then starts the measurement if the SDK is enabled
    private static boolean beginConstruction() {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/highlander/downloadmanager/ApkInstallerActivity;-><init>()V");
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/highlander/downloadmanager/ApkInstallerActivity;-><init>()V");
        return DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/highlander/downloadmanager/ApkInstallerActivity;-><init>()V");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/highlander/downloadmanager/ApkInstallerActivity;->onCreate(Landroid/os/Bundle;)V");
        // Android requires super.onCreate even when the activity finishes at once, so the disabled
        // path still calls it before finish().
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            super.onCreate(savedInstanceState);
            this.finish();
            return;
        }
        LocationBridge.monitorLocationAccess("com.WelreNex", getIntent(), "onCreate");
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex",
                "Lcom/welrenex/highlander/downloadmanager/ApkInstallerActivity;->onCreate(Landroid/os/Bundle;)V");
        this.safedkOnCreate(savedInstanceState);
        instance.stopMeasure("Lcom/welrenex/highlander/downloadmanager/ApkInstallerActivity;->onCreate(Landroid/os/Bundle;)V");
    }

    public void safedkOnCreate(Bundle savedInstanceState) {
        // super.onCreate is called here rather than in onCreate, because the enabled path in
        // onCreate delegates straight to this method.
        super.onCreate(savedInstanceState);
        this.apkUri = (Uri) safedkGetParcelableExtra(this.getIntent(), "INTENT_EXTRA_URI");
        this.logger.debug("WelreNexApkInstallerActivity, uri: " + this.apkUri);
        this.installApk();
    }

    public final void installApk() {
        this.logger.debug("WelreNexApkInstallerActivity, installApk");
        // Set only after the install intent has been started, so any exception from resolving the
        // Uri or building and starting the intent leads to exactly one FAILED broadcast.
        boolean done = false;

        try {
            this.apkUri = this.resolveInstallUri(this.apkUri);
            Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
            safedkSetDataAndType(intent, this.apkUri, "application/vnd.android.package-archive");
            // Lets the installer read the content or FileProvider Uri that the activity itself was
            // given access to.
            safedkAddFlags(intent, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            safedkPutBooleanExtra(intent, "android.intent.extra.NOT_UNKNOWN_SOURCE", true);
            // Asks the installer to return a result code, which onActivityResult maps to an
            // InstallResult.
            safedkPutBooleanExtra(intent, "android.intent.extra.RETURN_RESULT", true);
            // Names the host application's own package as the installer.
            safedkPutStringExtra(intent, "android.intent.extra.INSTALLER_PACKAGE_NAME", this.getApplicationInfo().packageName);
            safedkStartActivityForResult(this, intent, 1337);
            done = true;
        } catch (Exception e) {
            this.logger.error("WelreNexApkInstallerActivity", ", installApk() " + e.toString());
        }

        if(!done) {
            this.sendInstallResult(InstallStatus.InstallResult.FAILED);
        }

    }

    /**
     * The requestCode is not checked, so any result delivered to this activity is reported.
     * RESULT_OK maps to SUCCEEDED, RESULT_CANCELED maps to CANCELED, and every other code, such as
     * 1, maps to FAILED.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        InstallStatus.InstallResult result;
        this.logger.debug("WelreNexApkInstallerActivity, onActivityResult() requestCode: " + requestCode + ", resultCode: " + resultCode);
        if(resultCode == Activity.RESULT_OK) {
            this.logger.debug("WelreNexApkInstallerActivity, Install succeeded!");
            result = InstallStatus.InstallResult.SUCCEEDED;
        } else if(resultCode == Activity.RESULT_CANCELED) {
            this.logger.debug("WelreNexApkInstallerActivity, Install canceled!");
            result = InstallStatus.InstallResult.CANCELED;
        } else {
            this.logger.debug("WelreNexApkInstallerActivity, Install Failed!");
            result = InstallStatus.InstallResult.FAILED;
        }

        this.sendInstallResult(result);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process get the
     * status. Finishing afterwards closes the activity once the result has been reported.
     */
    public final void sendInstallResult(InstallStatus.InstallResult result) {
        Intent intent = new Intent("WELRENEX_INSTALLER_ACTIVITY_RECEIVER");
        safedkPutSerializableExtra(intent, "WELRENEX_INTENT_EXTRA_APK_INSTALL_STATUS", result);
        safedkSendBroadcast(LocalBroadcastManager.getInstance(this), intent);
        this.finish();
    }

    /**
     * The stream is opened first, so a Uri that cannot be read throws here and installApk reports
     * FAILED. From Android N the stream is only closed and the original Uri is returned.
     */
    public final Uri resolveInstallUri(Uri uri) throws Exception {
        InputStream is = this.getContentResolver().openInputStream(uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            is.close();
            return uri;
        } else {
            // Inside this branch the SDK level is below N, so nougatOrAbove is false. The copy is
            // therefore written with MODE_WORLD_READABLE, and a file Uri is returned.
            boolean nougatOrAbove = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
            byte[] buf = new byte[16384];
            // try-with-resources closes both the input and the output stream, even when reading or
            // writing throws.
            try (is; FileOutputStream os = WelreNexFilesBridge.contextOpenFileOutput(this, "tmp.apk", nougatOrAbove ? Context.MODE_PRIVATE : Context.MODE_WORLD_READABLE)) {
                int len;
                // Copies in 16 KiB chunks until read returns -1. A 40,000-byte APK, for example,
                // takes writes of 16384, 16384 and 7232 bytes.
                while ((len = is.read(buf)) >= 0) {
                    WelreNexFilesBridge.fileOutputStreamWrite(os, buf, 0, len);
                }
            }

            // The fixed name tmp.apk means each install overwrites the previous copy in the app's
            // files directory.
            return nougatOrAbove ? FileProvider.getUriForFile(this, "com.example.android.apis.installapkprovider", new File(this.getFilesDir(), "tmp.apk")) : Uri.fromFile(this.getFileStreamPath("tmp.apk"));
        }
    }

    /**
     * A null intent is silently ignored. Otherwise the intent is passed to
     * BrandSafetyUtils.detectAdClick before the activity is started through the bridge.
     */
    public static void safedkStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.WelreNex");
        WelreNexCameraBridge.activityStartActivityForResult(activity, intent, requestCode);
    }

    /**
     * A null intent yields an empty placeholder from DexBridge.generateEmptyObject instead of a
     * NullPointerException. The other Intent helpers below follow the same pattern.
     */
    public static Intent safedkAddFlags(Intent intent, int flags) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.addFlags(flags);
    }

    /**
     * A missing extra returns null, which leaves apkUri null for installApk.
     */
    public static Parcelable safedkGetParcelableExtra(Intent intent, String name) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getParcelableExtra(Ljava/lang/String;)Landroid/os/Parcelable;");
        if (intent == null) {
            return (Parcelable) DexBridge.generateEmptyObject("Landroid/os/Parcelable;");
        }
        return intent.getParcelableExtra(name);
    }

    public static Intent safedkPutStringExtra(Intent intent, String name, String value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }

    public static Intent safedkPutBooleanExtra(Intent intent, String name, boolean value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Z)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }

    public static Intent safedkPutSerializableExtra(Intent intent, String name, Serializable value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/io/Serializable;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }

    public static Intent safedkSetDataAndType(Intent intent, Uri data, String type) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setDataAndType(Landroid/net/Uri;Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.setDataAndType(data, type);
    }

    /**
     * Only the intent is null-checked; a null intent returns false without broadcasting.
     */
    public static boolean safedkSendBroadcast(LocalBroadcastManager manager, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/localbroadcastmanager/content/LocalBroadcastManager;->sendBroadcast(Landroid/content/Intent;)Z");
        if (intent == null) {
            return false;
        }
        return manager.sendBroadcast(intent);
    }

    /**
     * The result of isSDKEnabled is discarded. Every touch goes to DetectTouchUtils before normal
     * dispatch, whose result is returned unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DexBridge.isSDKEnabled("com.WelreNex");
        DetectTouchUtils.activityOnTouch(event);
        return super.dispatchTouchEvent(event);
    }
}
