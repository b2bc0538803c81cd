/*
 * Exception carrying a message, an optional Uri, a status code and a retry flag. Each public
 * constructor calls beginConstruction inside its this(...) argument, so logging and measurement
 * start before the superclass is built and stop after delegation. When the SDK is disabled, the
 * message becomes DISABLED_MESSAGE, the cause is dropped, and status and retry keep their
 * defaults. getStatus and isRetry then return 0 and false as well.
 */
package com.welrenex.sautils.common;

import android.net.Uri;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class SDKException extends Exception {
    private static final String DISABLED_MESSAGE = "SafeDK: SDK com.WelreNex has been disabled";

    /**
     * Assigned only by the Uri-carrying constructor; getMessage() returns the composed superclass
     * message instead.
     */
    private String message;
    private Uri uri;
    private int status;
    private boolean retry;

    public int safedkGetStatus() {
        return this.status;
    }

    public boolean safedkIsRetry() {
        return this.retry;
    }

    /**
     * With the SDK enabled, the exception has a null message.
     */
    public SDKException() {
        this(beginConstruction("-><init>()V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/common/SDKException;-><init>()V");
    }

    public SDKException(String message, Uri uri, int status, boolean retry) {
        this(message, uri, status, retry, (Throwable)null, beginConstruction("-><init>(Ljava/lang/String;Landroid/net/Uri;IZ)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/common/SDKException;-><init>(Ljava/lang/String;Landroid/net/Uri;IZ)V");
    }

    public SDKException(String message, Uri uri, int status, boolean retry, Throwable err) {
        this(message, uri, status, retry, err, beginConstruction("-><init>(Ljava/lang/String;Landroid/net/Uri;IZLjava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/common/SDKException;-><init>(Ljava/lang/String;Landroid/net/Uri;IZLjava/lang/Throwable;)V");
    }

    /**
     * Message and cause pass through unchanged when enabled.
     */
    public SDKException(String message, Throwable err) {
        this(message, err, beginConstruction("-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/common/SDKException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    private SDKException(boolean enabled) {
        super(enabled ? null : DISABLED_MESSAGE);
    }

    private SDKException(String message, Uri uri, int status, boolean retry, Throwable err, boolean enabled) {
        // For example, message "load failed", Uri x, status 404 and retry true give "load failed
        // x, status 404, retry". A status of 0 omits the status part, and a null Uri prints as
        // "null".
        super(enabled ? message + ' ' + uri + (status != 0?", status " + status:"") + (retry?", retry":"") : DISABLED_MESSAGE,
                enabled ? err : null);
        if (!enabled) {
            return;
        }
        this.message = message;
        this.uri = uri;
        this.status = status;
        this.retry = retry;
    }

    private SDKException(String message, Throwable err, boolean enabled) {
        super(enabled ? message : DISABLED_MESSAGE, enabled ? err : null);
    }

    // Logs the constructor once for the public and once for the measured constructor,
    // then starts the measurement if the SDK is enabled
    private static boolean beginConstruction(String signature) {
        String method = "Lcom/welrenex/sautils/common/SDKException;" + signature;
        Logger.d("WelreNex|SafeDK: Execution> " + method);
        Logger.d("WelreNex|SafeDK: Execution> " + method);
        return DexBridge.startMeasureIfSDKEnabled("com.WelreNex|" + method);
    }

    /**
     * Returns 0 whenever the SDK is disabled, whatever status was stored; otherwise the stored
     * status is read inside a start-time measurement.
     */
    public final int getStatus() {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/common/SDKException;->a()I");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return 0;
        } else {
            StartTimeStats.getInstance().startMeasure("com.WelreNex","Lcom/welrenex/sautils/common/SDKException;->a()I");
            int res = this.safedkGetStatus();
            StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/common/SDKException;->a()I");
            return res;
        }

    }

    /**
     * Returns false whenever the SDK is disabled; otherwise the stored flag is read under
     * measurement.
     */
    public final boolean isRetry() {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/common/SDKException;->b()Z");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return false;
        } else {
            StartTimeStats.getInstance().startMeasure("com.WelreNex","Lcom/welrenex/sautils/common/SDKException;->b()Z");
            boolean res = this.safedkIsRetry();
            StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/common/SDKException;->b()Z");
            return res;
        }
    }
}
