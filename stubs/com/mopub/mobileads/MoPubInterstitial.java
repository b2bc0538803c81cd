/*
 * Stand-in for MoPub's interstitial. load() answers on the main looper: an empty or null ad unit
 * id fails with MISSING_AD_UNIT_ID; any other fills after one custom-event attempt (this class
 * serving the ad itself). show() opens MoPubActivity for a ready ad, which reports shown, a click
 * on the ad, and dismissed when the screen closes. destroy() drops pending answers and listeners.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String adUnitId;
    private String keywords;
    private Map<String, Object> localExtras;
    private boolean ready;
    private InterstitialAdListener listener;
    private InterstitialCustomEventAdListener customEventAdListener;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        this.localExtras = localExtras;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setInterstitialCustomEventAdListener(InterstitialCustomEventAdListener listener) {
        customEventAdListener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Fills without any ad request; the real SDK asks MoPub's ad server and can fail with NO_FILL
     * or a timeout, while here only an empty or null ad unit id fails.
     */
    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    if (listener != null) {
                        listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                    }
                    return;
                }
                // The attempt names this class and echoes the request as its extras; in the real
                // SDK both come from the ad server's response for a mediated network.
                String className = MoPubInterstitial.class.getName();
                if (customEventAdListener != null) {
                    customEventAdListener.onCustomEventInterstitialAttempted(MoPubInterstitial.this, className,
                            "{adUnitId=" + adUnitId + ", keywords=" + keywords + ", localExtras=" + localExtras + "}");
                    customEventAdListener.onCustomEventInterstitialAttemptSucceeded(MoPubInterstitial.this, className);
                }
                ready = true;
                if (listener != null) {
                    listener.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }
        });
    }

    /**
     * Opens the ad screen for a ready ad; returns false, and opens nothing, otherwise.
     */
    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        MoPubActivity.opening = this;
        activity.startActivity(new Intent(activity, MoPubActivity.class));
        return true;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        customEventAdListener = null;
        ready = false;
    }

    void screenShown() {
        if (listener != null) {
            listener.onInterstitialShown(this);
        }
    }

    void screenClicked() {
        if (listener != null) {
            listener.onInterstitialClicked(this);
        }
    }

    void screenClosed() {
        if (listener != null) {
            listener.onInterstitialDismissed(this);
        }
    }
}
