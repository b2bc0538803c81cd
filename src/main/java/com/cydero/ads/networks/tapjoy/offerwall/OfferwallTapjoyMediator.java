/*
 * Loads and shows one Tapjoy offerwall placement for the Unity game, keeping it in a static field
 * shared by the three entry points. loadOfferWall reapplies the stored user id, creates a
 * placement with a new OfferwallAdListener on UnityPlayer.currentActivity, and requests its
 * content; results come back through that listener. isOfferwallAvailable reports whether the
 * content is ready, and showOfferWall displays it. The expected order is load, wait for the ready
 * message, check, then show. Each load replaces the previous placement.
 */
package com.cydero.ads.networks.tapjoy.offerwall;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.cydero.ads.networks.tapjoy.TapjoyMediator;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.unity3d.player.UnityPlayer;

public class OfferwallTapjoyMediator {

    /**
     * Null until the first load, and still null after a load while the SDK is disabled, because
     * the init wrapper then returns null. Package-private, so other classes in this package can
     * read it.
     */
    static TJPlacement offerWallPlacement;

    /**
     * The placement name is the unique identifier to access offerwall ads on the Tapjoy Dashboard
     */
    public static void loadOfferWall(String placementName) {
        // Reapplies the id stored by TapjoyMediator.init; if init never ran, null is passed to
        // Tapjoy.
        TapjoyMediator.setTapjoyUserId();
        OfferwallAdListener tapjoyOfferwallListener = new OfferwallAdListener();
        offerWallPlacement = safedk_TJPlacement_init_c0878bcc27a285787c596ee51a27bb4a(UnityPlayer.currentActivity, placementName, tapjoyOfferwallListener);
        // With the SDK disabled, offerWallPlacement is null here, and the request wrapper returns
        // before dereferencing it.
        safedk_TJPlacement_requestContent_6dd97a52a52bfe80be03d92bd0c800d7(offerWallPlacement);
    }

    public static boolean isOfferwallAvailable() {
        // The null check comes first, so calling this before any load returns false instead of
        // failing. With the SDK disabled the ready wrapper also returns false.
        return (offerWallPlacement != null && safedk_TJPlacement_isContentReady_3241cdcadb2e677dbdbdc926545162ca(offerWallPlacement));
    }

    public static void showOfferWall() {
        // Precondition: when the SDK is enabled, a placement must exist, because the wrapper calls
        // showContent on it directly. Check isOfferwallAvailable first.
        safedk_TJPlacement_showContent_a49f07e9d6a483b40d6171ab0f9e7353(offerWallPlacement);
    }

    // SafeDK wrappers: each call is skipped when the Tapjoy SDK is disabled, and timed otherwise.

    public static TJPlacement safedk_TJPlacement_init_c0878bcc27a285787c596ee51a27bb4a(Context context, String placementName,
            TJPlacementListener listener) {
        Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/TJPlacement;-><init>(Landroid/content/Context;Ljava/lang/String;Lcom/tapjoy/TJPlacementListener;)V");
        if (!DexBridge.isSDKEnabled("com.tapjoy")) {
            // Disabled SDK: no placement is built, and callers receive null.
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.tapjoy",
                "Lcom/tapjoy/TJPlacement;-><init>(Landroid/content/Context;Ljava/lang/String;Lcom/tapjoy/TJPlacementListener;)V");
        // The listener passed here is the one that receives every request and content callback for
        // this placement.
        TJPlacement placement = new TJPlacement(context, placementName, listener);
        stats.stopMeasure("Lcom/tapjoy/TJPlacement;-><init>(Landroid/content/Context;Ljava/lang/String;Lcom/tapjoy/TJPlacementListener;)V");
        return placement;
    }

    public static boolean safedk_TJPlacement_isContentReady_3241cdcadb2e677dbdbdc926545162ca(TJPlacement placement) {
        Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/TJPlacement;->isContentReady()Z");
        if (!DexBridge.isSDKEnabled("com.tapjoy")) {
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.tapjoy", "Lcom/tapjoy/TJPlacement;->isContentReady()Z");
        boolean contentReady = placement.isContentReady();
        stats.stopMeasure("Lcom/tapjoy/TJPlacement;->isContentReady()Z");
        return contentReady;
    }

    public static void safedk_TJPlacement_requestContent_6dd97a52a52bfe80be03d92bd0c800d7(TJPlacement placement) {
        Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/TJPlacement;->requestContent()V");
        if (!DexBridge.isSDKEnabled("com.tapjoy")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.tapjoy", "Lcom/tapjoy/TJPlacement;->requestContent()V");
        placement.requestContent();
        stats.stopMeasure("Lcom/tapjoy/TJPlacement;->requestContent()V");
    }

    public static void safedk_TJPlacement_showContent_a49f07e9d6a483b40d6171ab0f9e7353(TJPlacement placement) {
        Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/TJPlacement;->showContent()V");
        if (!DexBridge.isSDKEnabled("com.tapjoy")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.tapjoy", "Lcom/tapjoy/TJPlacement;->showContent()V");
        placement.showContent();
        stats.stopMeasure("Lcom/tapjoy/TJPlacement;->showContent()V");
    }
}
