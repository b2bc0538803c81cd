/*
 * Stand-in for MoPub's banner view: a plain view that answers loadAd on the main looper. An empty
 * or null ad unit id fails with MISSING_AD_UNIT_ID; any other fills after one custom-event
 * attempt (this class serving the ad itself), and the view then shows a solid placeholder. With
 * autorefresh on, a filled banner loads again after a minute, with the keywords set by then. A
 * tap on a filled banner reports a click. destroy() drops pending answers and listeners.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

    public enum MoPubAdSize {
        MATCH_VIEW
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);
    }

    public interface BannerCustomEventAdListener {
        void onCustomEventBannerAttempted(MoPubView moPubView, String className, String customEventParams);

        void onCustomEventBannerAttemptSucceeded(MoPubView moPubView, String className);

        void onCustomEventBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode);
    }

    /**
     * Fixed at one minute here; the real SDK takes the refresh interval from the ad server's
     * response.
     */
    private static final long REFRESH_MILLIS = 60_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private String keywords;
    /**
     * Starts false, so this stub never refreshes unless asked to, unlike MoPub, whose banners
     * refresh by default.
     */
    private boolean autorefreshEnabled;
    private boolean filled;
    private BannerAdListener bannerAdListener;
    private BannerCustomEventAdListener customEventAdListener;

    public MoPubView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filled && bannerAdListener != null) {
                    bannerAdListener.onBannerClicked(MoPubView.this);
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setAutorefreshEnabled(boolean enabled) {
        autorefreshEnabled = enabled;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        bannerAdListener = listener;
    }

    public void setBannerCustomEventAdListener(BannerCustomEventAdListener listener) {
        customEventAdListener = listener;
    }

    public void loadAd() {
        loadAd(MoPubAdSize.MATCH_VIEW);
    }

    /**
     * Fills without any ad request to MoPub's server, so only a missing ad unit id fails; the real
     * banner can also fail with NO_FILL or a timeout.
     */
    public void loadAd(final MoPubAdSize adSize) {
        final String requestedUnit = adUnitId;
        final String requestedKeywords = keywords;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (requestedUnit == null || requestedUnit.isEmpty()) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onBannerFailed(MoPubView.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                    }
                    return;
                }
                String className = MoPubView.class.getName();
                if (customEventAdListener != null) {
                    customEventAdListener.onCustomEventBannerAttempted(MoPubView.this, className,
                            "{adUnitId=" + requestedUnit + ", keywords=" + requestedKeywords + "}");
                    customEventAdListener.onCustomEventBannerAttemptSucceeded(MoPubView.this, className);
                }
                filled = true;
                // A solid colour stands in for the ad creative that the real banner would render.
                setBackgroundColor(Color.rgb(30, 90, 160));
                if (bannerAdListener != null) {
                    bannerAdListener.onBannerLoaded(MoPubView.this);
                }
                if (autorefreshEnabled && filled) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadAd(adSize);
                        }
                    }, REFRESH_MILLIS);
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        bannerAdListener = null;
        customEventAdListener = null;
        filled = false;
    }
}
