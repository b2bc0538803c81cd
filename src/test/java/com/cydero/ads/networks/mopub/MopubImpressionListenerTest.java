/*
 * Checks that a MoPub impression is forwarded as a single HandleMopubImpression message whose
 * payload is the impression's JSON. Null impression data becomes "{}".
 */
package com.cydero.ads.networks.mopub;

import static org.junit.Assert.assertEquals;

import com.cydero.testing.UnityMessages;
import com.mopub.network.ImpressionData;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MopubImpressionListenerTest {

    @Rule
    public final UnityMessages unity = new UnityMessages();

    @Test
    public void impressionReachesUnityAsItsJson() throws Exception {
        // The revenue 0.25 is put as a double and appears unquoted in the expected payload.
        JSONObject impression = new JSONObject().put("adunit_id", "banner-unit").put("publisher_revenue", 0.25);

        MopubImpressionListener.getInstance().onImpression("banner-unit", new ImpressionData(impression));

        assertEquals(Arrays.asList(
                "AdsEventsListener HandleMopubImpression {\"adunit_id\":\"banner-unit\",\"publisher_revenue\":0.25}"), unity.all());
    }

    @Test
    public void impressionWithoutDataReachesUnityAsAnEmptyObject() {
        // Null data does not throw; Unity still receives one message, with an empty JSON object.
        MopubImpressionListener.getInstance().onImpression("banner-unit", null);

        assertEquals(Arrays.asList("AdsEventsListener HandleMopubImpression {}"), unity.all());
    }
}
