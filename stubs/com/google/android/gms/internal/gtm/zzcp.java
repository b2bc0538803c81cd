/*
 * Stand-in for the Google Analytics internal that receives the analytics broadcast: keeps each
 * broadcast it is handed, in order, for the dispatch that would send it.
 */
package com.google.android.gms.internal.gtm;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class zzcp {

    private static final List<Intent> received = new ArrayList<>();

    public static synchronized void onReceive(Context context, Intent intent) {
        received.add(intent);
    }

    public static synchronized List<Intent> getReceived() {
        return new ArrayList<>(received);
    }
}
