/*
 * Stand-in for the Tapjoy SDK's placement. A content request answers on the main looper: an empty
 * or null placement name fails with a TJError, any other fills. Showing the content opens
 * TJAdUnitActivity, which reports the content shown, clicked and dismissed.
 */
package com.tapjoy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class TJPlacement {

    private final Context context;
    private final String name;
    final TJPlacementListener listener;
    private boolean contentAvailable;
    private boolean contentReady;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.context = context;
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void requestContent() {
        final TJPlacement placement = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (name == null || name.isEmpty()) {
                    listener.onRequestFailure(placement, new TJError(-1, "No placement name"));
                    return;
                }
                contentAvailable = true;
                listener.onRequestSuccess(placement);
                contentReady = true;
                listener.onContentReady(placement);
            }
        });
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    /** Opens the content's screen; content is shown once, and nothing happens without it. */
    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentAvailable = false;
        contentReady = false;
        TJAdUnitActivity.pending = this;
        context.startActivity(new Intent(context, TJAdUnitActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
