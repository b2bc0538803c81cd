/*
 * Stand-in for the Tapjoy SDK's content screen: a plain view naming the placement. It reports the
 * content shown when created, a click when the view is tapped, and dismissed when it is destroyed.
 */
package com.tapjoy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class TJAdUnitActivity extends Activity {

    static TJPlacement pending;
    private TJPlacement placement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        placement = pending;
        pending = null;
        if (placement == null) {
            finish();
            return;
        }
        TextView content = new TextView(this);
        content.setText(placement.getName());
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                placement.listener.onClick(placement);
            }
        });
        setContentView(content);
        placement.listener.onContentShow(placement);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (placement != null) {
            placement.listener.onContentDismiss(placement);
        }
    }
}
