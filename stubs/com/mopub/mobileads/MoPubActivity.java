/*
 * Stand-in for MoPub's interstitial screen: shows the interstitial that opened it as a solid
 * placeholder, reports it shown, reports a tap on it as a click, and reports it dismissed once
 * when the screen closes (finishing or destroyed).
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class MoPubActivity extends Activity {

    /** Set by MoPubInterstitial.show() just before it starts this screen. */
    static MoPubInterstitial opening;

    private MoPubInterstitial interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitial = opening;
        opening = null;
        View ad = new View(this);
        ad.setBackgroundColor(Color.rgb(160, 60, 30));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitial != null) {
                    interstitial.screenClicked();
                }
            }
        });
        setContentView(ad);
        if (interstitial != null) {
            interstitial.screenShown();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            closed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closed();
    }

    private void closed() {
        MoPubInterstitial shown = interstitial;
        interstitial = null;
        if (shown != null) {
            shown.screenClosed();
        }
    }
}
