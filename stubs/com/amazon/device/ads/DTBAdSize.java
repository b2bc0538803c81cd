/*
 * Stand-in for the Amazon ads SDK's ad sizes: a banner size, an interstitial and a video, each for
 * one slot.
 */
package com.amazon.device.ads;

public class DTBAdSize {

    final int width;
    final int height;
    final String slotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
    }

    /** How the size reads in the MoPub keywords of a bid. */
    String format() {
        return width + "x" + height;
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {

        public DTBInterstitialAdSize(String slotUUID) {
            super(0, 0, slotUUID);
        }

        @Override
        String format() {
            return "interstitial";
        }
    }

    public static class DTBVideo extends DTBAdSize {

        public DTBVideo(int playerWidth, int playerHeight, String slotUUID) {
            super(playerWidth, playerHeight, slotUUID);
        }

        @Override
        String format() {
            return "video" + super.format();
        }
    }
}
