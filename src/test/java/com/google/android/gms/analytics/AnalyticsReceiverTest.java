/*
 * These tests check three things. The analytics receiver hands ANALYTICS_DISPATCH intents on to
 * zzcp, whose getReceived list records what it was given. Binding CampaignTrackingService returns
 * null and leaves it running. Setting the system property safedk.disabled to the analytics package
 * turns both off: the receiver records nothing and the service stops itself.
 */
package com.google.android.gms.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.internal.gtm.zzcp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReceiverTest {

    @Test
    public void analyticsBroadcastIsHandedOn() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps the broadcast within this app. The idle then delivers it.
        app.sendBroadcast(new Intent("com.google.android.gms.analytics.ANALYTICS_DISPATCH").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        // The received list is shared across tests and may hold earlier entries, so only its last
        // entry is checked.
        List<Intent> received = zzcp.getReceived();
        assertEquals("com.google.android.gms.analytics.ANALYTICS_DISPATCH", received.get(received.size() - 1).getAction());
    }

    @Test
    public void bindingCampaignTrackingServiceRunsItsBindPath() {
        ServiceController<CampaignTrackingService> controller = Robolectric.buildService(CampaignTrackingService.class).create();

        assertNull(controller.get().onBind(new Intent(RuntimeEnvironment.getApplication(), CampaignTrackingService.class)));
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void disabledSdkDropsBroadcastAndStopsBoundService() {
        // The property is cleared in finally, so later tests never run with the SDK disabled.
        System.setProperty("safedk.disabled", "com.google.android.gms.analytics");
        try {
            // Taking the size first means an unchanged count afterwards shows this intent was
            // dropped, whatever earlier tests left in the list.
            int before = zzcp.getReceived().size();
            new AnalyticsReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.google.android.gms.analytics.ANALYTICS_DISPATCH"));
            assertEquals(before, zzcp.getReceived().size());

            CampaignTrackingService service = Robolectric.buildService(CampaignTrackingService.class).create().get();
            assertNull(service.onBind(new Intent()));
            assertTrue(shadowOf(service).isStoppedBySelf());
        } finally {
            System.clearProperty("safedk.disabled");
        }
    }
}
