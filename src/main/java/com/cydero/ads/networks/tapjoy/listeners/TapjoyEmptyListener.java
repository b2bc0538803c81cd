/*
 * Gives all seven placement callbacks empty bodies: request success and failure, content ready,
 * show, dismiss, and purchase and reward requests. A subclass receives only the events it
 * overrides.
 */
package com.cydero.ads.networks.tapjoy.listeners;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

/**
 * A placement listener that ignores every callback; subclasses override the ones they need.
 */
public class TapjoyEmptyListener implements TJPlacementListener {

    @Override
    public void onRequestSuccess(TJPlacement placement) {
    }

    /**
     * Left empty, so a subclass that does not override this drops request errors without a trace.
     */
    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
    }

    @Override
    public void onContentReady(TJPlacement placement) {
    }

    @Override
    public void onContentShow(TJPlacement placement) {
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
    }

    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
    }
}
