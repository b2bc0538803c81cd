/*
 * Wraps the BannerStandard banner view so that every construction is logged and timed, and so that
 * its layout size depends on an enabled check. Each public constructor logs through startStats,
 * fetches the StartTimeStats instance and hands it to a private twin. The twin logs again and
 * starts a measurement inside its super(...) argument, lets BannerStandard build the view, then
 * stops the measurement under the same method descriptor. The order is fixed: public log, private
 * log, start, superclass constructor, stop. onMeasure later collapses the view to zero size
 * whenever DexBridge reports "com.WelreNex" as not enabled.
 */
package com.welrenex.sautils.sdk.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.welrenex.sautils.sdk.ads.banner.bannerstandard.BannerStandard;
import com.welrenex.sautils.sdk.adsbase.model.AdPreferences;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Declares no fields of its own; everything it touches for logging and timing is reached through
 * static calls on Logger, DexBridge and StartTimeStats.
 */
public class Banner extends BannerStandard {

    // The private constructors log and start the measurement before the super call runs,
    // and stop it once the super call has returned, as the public constructors can't keep
    // the StartTimeStats instance across this(...).

    private Banner(Activity activity, StartTimeStats stats) {
        // beforeInit sits inside the super(...) argument list because Java allows no statement
        // before the superclass constructor call, so this is the only place where logging and the
        // start of timing can run before BannerStandard's constructor. The start key is the
        // descriptor prefixed with "com.WelreNex|", while the log string carries the "WelreNex|SafeDK:
        // Execution> " prefix instead.
        super(beforeInit(activity, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;)V"));
        // The stop key is the bare descriptor, without the "com.WelreNex|" prefix used to start. If
        // the superclass constructor throws, this line never runs and the measurement is left
        // open.
        stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;)V");
    }

    private Banner(Activity activity, AdPreferences preferences, StartTimeStats stats) {
        // Same sequence as the Activity-only twin; preferences pass through untouched to the
        // superclass constructor that takes them.
        super(beforeInit(activity, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V"), preferences);
        stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");
    }

    private Banner(Activity activity, BannerListener listener, StartTimeStats stats) {
        // listener is forwarded as is. No null check is made here, so a null listener reaches
        // BannerStandard unchanged.
        super(beforeInit(activity, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V"), listener);
        stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
    }

    private Banner(Activity activity, AdPreferences preferences, BannerListener listener, StartTimeStats stats) {
        // preferences and listener keep their order, preferences first, in the superclass call.
        super(beforeInit(activity, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V"), preferences, listener);
        stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
    }

    private Banner(Activity activity, AttributeSet attrs, StartTimeStats stats) {
        // The AttributeSet variants match the constructor shape Android uses when a view is
        // inflated from XML; attrs is forwarded unchanged.
        super(beforeInit(activity, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;)V"), attrs);
        stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;)V");
    }

    private Banner(Activity activity, AttributeSet attrs, int defStyle, StartTimeStats stats) {
        // defStyle is passed on untouched as the third superclass argument, the slot that Android view
        // constructors reserve for a default style attribute.
        super(beforeInit(activity, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;I)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;I)V"), attrs, defStyle);
        stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;I)V");
    }

    private Banner(Context context, StartTimeStats stats) {
        // The Context overload of beforeInit is chosen here, so the superclass receives a value
        // whose static type is Context. The Activity twins call the Activity overload instead,
        // which returns Activity and so lets overload resolution pick the superclass constructor
        // that best matches an Activity. Merging the two overloads into one returning Context
        // would silently route Activity callers to the Context constructors.
        super(beforeInit(context, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;)V"));
        stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;)V");
    }

    private Banner(Context context, AdPreferences preferences, StartTimeStats stats) {
        // Context counterpart of the preferences constructor; it follows the same log, start,
        // super, stop order.
        super(beforeInit(context, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V"), preferences);
        stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");
    }

    private Banner(Context context, BannerListener listener, StartTimeStats stats) {
        // Context counterpart of the listener constructor.
        super(beforeInit(context, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V"), listener);
        stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
    }

    private Banner(Context context, AdPreferences preferences, BannerListener listener, StartTimeStats stats) {
        // Context counterpart taking both preferences and listener, in the same order.
        super(beforeInit(context, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V"), preferences, listener);
        stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
    }

    private Banner(Context context, AttributeSet attrs, StartTimeStats stats) {
        // Context counterpart of the XML-inflation constructor.
        super(beforeInit(context, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"), attrs);
        stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    private Banner(Context context, AttributeSet attrs, int defStyle, StartTimeStats stats) {
        // defStyle is forwarded unchanged, exactly as in the Activity version.
        super(beforeInit(context, "WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"), attrs, defStyle);
        stats.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    public Banner(Activity activity) {
        // startStats is evaluated as the this(...) argument, so its log line comes first. The
        // execution string is then logged a second time by beforeInit in the private twin. For
        // example, new Banner(activity) logs the "(Landroid/app/Activity;)V" line twice before the
        // measurement starts.
        this(activity, startStats("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;)V"));
    }

    public Banner(Activity activity, AttributeSet attrs) {
        // Each public constructor must pass exactly the descriptor its private twin uses. A
        // mismatch would log one constructor while timing another.
        this(activity, attrs, startStats("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;)V"));
    }

    public Banner(Activity activity, AttributeSet attrs, int defStyle) {
        // The int argument is only relayed, never read, on its way to the superclass.
        this(activity, attrs, defStyle, startStats("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;I)V"));
    }

    public Banner(Activity activity, BannerListener listener) {
        this(activity, listener, startStats("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V"));
    }

    public Banner(Activity activity, AdPreferences preferences) {
        this(activity, preferences, startStats("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V"));
    }

    public Banner(Activity activity, AdPreferences preferences, BannerListener listener) {
        this(activity, preferences, listener, startStats("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V"));
    }

    @Deprecated
    public Banner(Context context) {
        // The deprecated Context constructors run the same flow as the Activity ones, but through
        // the Context overload of beforeInit.
        this(context, startStats("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;)V"));
    }

    @Deprecated
    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, startStats("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
    }

    @Deprecated
    public Banner(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, startStats("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
    }

    @Deprecated
    public Banner(Context context, BannerListener listener) {
        this(context, listener, startStats("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V"));
    }

    @Deprecated
    public Banner(Context context, AdPreferences preferences) {
        this(context, preferences, startStats("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V"));
    }

    @Deprecated
    public Banner(Context context, AdPreferences preferences, BannerListener listener) {
        this(context, preferences, listener, startStats("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/Banner;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V"));
    }

    // Logs the public constructor's execution and returns the stats instance to measure with.
    private static StartTimeStats startStats(String executionLog) {
        // Logs the same string that beforeInit logs again later.
        Logger.d(executionLog);
        // The instance returned here is the one whose stopMeasure closes the measurement in the
        // private constructor.
        return StartTimeStats.getInstance();
    }

    // Logs the execution and starts the measurement before the super constructor runs.
    private static Activity beforeInit(Activity activity, String executionLog, String measureKey) {
        Logger.d(executionLog);
        // The start call goes through DexBridge with the prefixed key, while the stop call goes
        // through the StartTimeStats instance with the unprefixed one.
        DexBridge.startMeasureIfSDKEnabled(measureKey);
        // Returns its argument unchanged so the call can stand in for that argument in super(...).
        return activity;
    }

    // Logs the execution and starts the measurement before the super constructor runs.
    private static Context beforeInit(Context context, String executionLog, String measureKey) {
        Logger.d(executionLog);
        // Same steps as the Activity overload; only the parameter and return types differ, which
        // is what steers superclass overload choice.
        DexBridge.startMeasureIfSDKEnabled(measureKey);
        return context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Checked on every measure pass, not once at construction, so the result can change
        // between layouts.
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            // Android requires onMeasure to record a size before returning, so the disabled branch
            // still sets one. With any spec, for example an exact 320 by 50 request, the banner
            // reports 0 by 0 and takes no layout space.
            setMeasuredDimension(0, 0);
            return;
        }
        // When enabled, measurement is left entirely to BannerStandard, which also records the
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
