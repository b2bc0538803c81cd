package com.cydero.unity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher tap would: the application from the manifest, then the launcher
 * activity through create, start, resume and focus, then the game's setUnityReady. Every Unity
 * message is printed. Optional: -Duri=DEEP_LINK and -Dextras=key=value,key=value ("true" and
 * "false" become booleans).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        String uri = System.getProperty("uri", "");
        if (!uri.isEmpty()) {
            intent.setData(Uri.parse(uri));
        }
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] pair = extra.split("=", 2);
            if (pair.length < 2) {
                continue;
            }
            if (pair[1].equals("true") || pair[1].equals("false")) {
                intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
            } else {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        Robolectric.buildActivity(CyderoUnityActivity.class, intent).setup().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        CyderoUnityActivity.setUnityReady();
    }
}
