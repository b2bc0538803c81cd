/*
 * Stand-in for SafeDK's start-time statistics: records which launch phases are running and the
 * start time of each measured SDK call until it stops.
 */
package com.safedk.android.analytics;

import android.os.SystemClock;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class StartTimeStats {

    public enum LaunchStatus { Application, LauncherActivity }

    private static final StartTimeStats instance = new StartTimeStats();

    private final EnumSet<LaunchStatus> launching = EnumSet.noneOf(LaunchStatus.class);
    private final Map<String, Long> measuring = new HashMap<>();

    public static StartTimeStats getInstance() {
        return instance;
    }

    public synchronized void setLaunching(boolean isLaunching, LaunchStatus status) {
        if (isLaunching) {
            launching.add(status);
        } else {
            launching.remove(status);
        }
    }

    public synchronized void startMeasure(String sdkPackage, String signature) {
        measuring.put(signature, SystemClock.uptimeMillis());
    }

    public synchronized void stopMeasure(String signature) {
        measuring.remove(signature);
    }
}
