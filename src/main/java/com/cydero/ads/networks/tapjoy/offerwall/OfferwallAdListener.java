/*
 * Receives Tapjoy placement callbacks for the offerwall and turns each into a message for the
 * Unity "AdsEventsListener" object. A successful request with no available content is reported as
 * a load failure with reason NO_FILL. A failed request is reported with the JSON from
 * TapjoyMediator.createJsonString. Ready, shown, dismissed and click events send empty payloads to
 * their own handlers, while purchase and reward requests are ignored. OfferwallTapjoyMediator
 * creates a new instance for each load.
 */
package com.cydero.ads.networks.tapjoy.offerwall;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.cydero.ads.manager.enums.AdFailureReason;
import com.cydero.ads.networks.tapjoy.TapjoyMediator;
import com.cydero.unity.UnitySupport;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

public class OfferwallAdListener implements TJPlacementListener {

    private static final String unityManagingGameObjectName = "AdsEventsListener";
    private static final String managingMethodNameOfferwallLoadFailed = "HandleOfferwallLoadFailed";
    private static final String managingMethodNameOfferwallTapped = "HandleOfferWallTapped";
    private static final String managingMethodNameOfferwallFinished = "HandleOfferWallFinished";
    private static final String managingMethodNameOfferwallShown = "HandleOfferWallShown";
    private static final String managingMethodNameOfferwallReady = "HandleOfferWallReady";

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        // A successful request with content sends nothing here; readiness reaches Unity later
        // through onContentReady. With the SDK disabled the wrapper returns false, so the request
        // is reported as NO_FILL.
        if (!safedk_TJPlacement_isContentAvailable_e57a119cea0a8b80d0896101631bff74(placement)) {
            UnitySupport.invokeSendMessage(
                    unityManagingGameObjectName,
                    managingMethodNameOfferwallLoadFailed,
                    AdFailureReason.createJsonString(AdFailureReason.NO_FILL, "No content available on load success")
            );
        }
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
        // error may be null; createJsonString then gives UNSPECIFIED with an empty detail.
        UnitySupport.invokeSendMessage(
                unityManagingGameObjectName,
                managingMethodNameOfferwallLoadFailed,
                TapjoyMediator.createJsonString(error)
        );
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameOfferwallReady, "");
    }

    @Override
    public void onContentShow(TJPlacement placement) {
        UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameOfferwallShown, "");
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        // Dismissal goes to the "Finished" handler; nothing here clears the placement held by
        // OfferwallTapjoyMediator.
        UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameOfferwallFinished, "");
    }

    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
        // not used
    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
        // not used
    }

    @Override
    public void onClick(TJPlacement placement) {
        // A click goes to the "Tapped" handler with an empty payload.
        UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameOfferwallTapped, "");
    }

    // SafeDK wrapper: reports no content when the Tapjoy SDK is disabled.
    public static boolean safedk_TJPlacement_isContentAvailable_e57a119cea0a8b80d0896101631bff74(TJPlacement placement) {
        Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/TJPlacement;->isContentAvailable()Z");
        if (!DexBridge.isSDKEnabled("com.tapjoy")) {
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.tapjoy", "Lcom/tapjoy/TJPlacement;->isContentAvailable()Z");
        // placement is dereferenced directly, so it must be non-null when the SDK is enabled.
        boolean contentAvailable = placement.isContentAvailable();
        stats.stopMeasure("Lcom/tapjoy/TJPlacement;->isContentAvailable()Z");
        return contentAvailable;
    }
}
