/*
 * Checks that a rewarded video load passes the customer id and keywords to MoPub, with the bid
 * keyword sized to the system display. A display W pixels wide and H high gives
 * "amznslot_video-slot:videoWxH,level:3". The outcome is read from the first log line under the
 * tag "MoPub".
 */
package com.cydero.ads.networks.amazon.rewardedvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.cydero.unity.CyderoUnityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AmazonRewardedVideoMopubMediatorTest {

    @Test
    public void videoBidSizedToTheDisplayThenMopubLoadsTheRewardedVideo() {
        Robolectric.buildActivity(CyderoUnityActivity.class, new Intent(Intent.ACTION_MAIN)).setup();

        AmazonRewardedVideoMopubMediator.loadRewarded("rewarded-unit", "player-7", "video-slot", "level:3");
        shadowOf(Looper.getMainLooper()).idle();

        // The size uses the Resources.getSystem display metrics, width before height, joined
        // directly to "video" with no separator.
        DisplayMetrics display = Resources.getSystem().getDisplayMetrics();
        String size = display.widthPixels + "x" + display.heightPixels;
        assertEquals("Rewarded video loaded for ad unit rewarded-unit (keywords: amznslot_video-slot:video" + size
                        + ",level:3, customer id: player-7)",
                ShadowLog.getLogsForTag("MoPub").get(0).msg);
    }

    @Test
    public void withAmazonDisabledMopubStillLoadsTheRewardedVideo() {
        Robolectric.buildActivity(CyderoUnityActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // The property is set only around the call and cleared before idling. The logged keywords
        // still lack the bid, so the disabled state is read when loadRewarded is called.
        System.setProperty("safedk.disabled", "com.amazon.device.ads");
        try {
            AmazonRewardedVideoMopubMediator.loadRewarded("rewarded-unit", "player-7", "video-slot", "level:3");
        } finally {
            System.clearProperty("safedk.disabled");
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Rewarded video loaded for ad unit rewarded-unit (keywords: level:3, customer id: player-7)",
                ShadowLog.getLogsForTag("MoPub").get(0).msg);
    }
}
