/*
 * Hosts one WelreNex banner view inside a RelativeLayout and swaps it in on demand; every public
 * entry point is gated by the SafeDK enabled check and wrapped in start and stop timing calls.
 * Public constructors run beginInit inside their this(...) call, so logging and the start of
 * measurement happen before the superclass constructor. The private constructor they reach
 * attaches a listener only if measuring began, and the public one stops the measurement
 * afterwards. setShowable replaces the held child through applyShowable, and onMeasure collapses
 * the view when the SDK is disabled. The static getBanner and getLogger give gated access to the
 * stored banner and logger, with readBanner and readLogger as the ungated reads behind them.
 */
package com.welrenex.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welrenex.AdLogger;
import com.welrenex.LoggerFactory;
import com.welrenex.WaitToShowAttributeAttachListener;
import com.welrenex.WaitToShowDefaultAttachListener;
import com.welrenex.WaitToShowStyledAttachListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class WaitToShowViewHolder extends RelativeLayout {

    /**
     * Left null unless the static block's SDK check passes and calls initLogger.
     */
    public static AdLogger logger = null;

    /**
     * The banner last passed to applyShowable, or null after it was given null.
     */
    public WelreNexBannerView currentBanner;

    static {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/android/WaitToShowViewHolder;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.WelreNex")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.WelreNex", "Lcom/welrenex/android/WaitToShowViewHolder;-><clinit>()V");
            initLogger();
            instance.stopMeasure("Lcom/welrenex/android/WaitToShowViewHolder;-><clinit>()V");
        }
    }

    public WaitToShowViewHolder(Context context) {
        // beginInit is evaluated as an argument because Java requires this(...) to be the first
        // statement, so this is the only way to log and start measuring before the layout is
        // built.
        this(context, beginInit("WelreNex|SafeDK: Execution> Lcom/welrenex/android/WaitToShowViewHolder;-><init>(Landroid/content/Context;)V",
                "com.WelreNex|Lcom/welrenex/android/WaitToShowViewHolder;-><init>(Landroid/content/Context;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/android/WaitToShowViewHolder;-><init>(Landroid/content/Context;)V");
    }

    public WaitToShowViewHolder(Context context, AttributeSet attrs) {
        this(context, attrs, beginInit("WelreNex|SafeDK: Execution> Lcom/welrenex/android/WaitToShowViewHolder;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V",
                "com.WelreNex|Lcom/welrenex/android/WaitToShowViewHolder;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/android/WaitToShowViewHolder;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public WaitToShowViewHolder(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, beginInit("WelreNex|SafeDK: Execution> Lcom/welrenex/android/WaitToShowViewHolder;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V",
                "com.WelreNex|Lcom/welrenex/android/WaitToShowViewHolder;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/android/WaitToShowViewHolder;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * The boolean is the result of beginInit; when it is false, this constructor adds no
     * attach-state listener to the holder.
     */
    private WaitToShowViewHolder(Context context, boolean measured) {
        super(context);
        if (measured) {
            addOnAttachStateChangeListener(new WaitToShowDefaultAttachListener(this));
        }
    }

    /**
     * Same pattern as the context-only form, but with the attribute-aware super constructor and
     * listener.
     */
    private WaitToShowViewHolder(Context context, AttributeSet attrs, boolean measured) {
        super(context, attrs);
        if (measured) {
            addOnAttachStateChangeListener(new WaitToShowAttributeAttachListener(this));
        }
    }

    private WaitToShowViewHolder(Context context, AttributeSet attrs, int defStyle, boolean measured) {
        super(context, attrs, defStyle);
        if (measured) {
            addOnAttachStateChangeListener(new WaitToShowStyledAttachListener(this));
        }
    }

    // Logs the call for the public and for the inner constructor, then starts measuring; true if the SDK is enabled.
    private static boolean beginInit(String execution, String measureKey) {
        Logger.d(execution);
        Logger.d(execution);
        // Its result becomes the measured flag of the private constructor.
        return DexBridge.startMeasureIfSDKEnabled(measureKey);
    }

    static void initLogger() {
        logger = LoggerFactory.getLogger(WaitToShowViewHolder.class);
    }

    public static WelreNexBannerView readBanner(WaitToShowViewHolder holder) {
        return holder.currentBanner;
    }

    public static AdLogger readLogger() {
        return logger;
    }

    public static WelreNexBannerView getBanner(WaitToShowViewHolder holder) {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/android/WaitToShowViewHolder;->a(Lcom/welrenex/android/WaitToShowViewHolder;)Lcom/welrenex/android/WelreNexBannerView;");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            // When the SDK is disabled, callers get an object produced by DexBridge for the banner
            // type instead of the stored banner, and no timing is recorded.
            return (WelreNexBannerView) DexBridge.generateEmptyObject("Lcom/welrenex/android/WelreNexBannerView;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex",
                "Lcom/welrenex/android/WaitToShowViewHolder;->a(Lcom/welrenex/android/WaitToShowViewHolder;)Lcom/welrenex/android/WelreNexBannerView;");
        WelreNexBannerView view = readBanner(holder);
        instance.stopMeasure("Lcom/welrenex/android/WaitToShowViewHolder;->a(Lcom/welrenex/android/WaitToShowViewHolder;)Lcom/welrenex/android/WelreNexBannerView;");
        return view;
    }

    public static AdLogger getLogger() {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/android/WaitToShowViewHolder;->a()Lcom/welrenex/nC;");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            // Unlike getBanner, the disabled case yields null here.
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex", "Lcom/welrenex/android/WaitToShowViewHolder;->a()Lcom/welrenex/nC;");
        AdLogger result = readLogger();
        instance.stopMeasure("Lcom/welrenex/android/WaitToShowViewHolder;->a()Lcom/welrenex/nC;");
        return result;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the SDK disabled, the holder reports a 0 by 0 size and skips RelativeLayout
        // measurement, so it takes no room in its parent whatever the specs ask for.
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            setMeasuredDimension(0, 0);
            return;
        }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void shown() {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/android/WaitToShowViewHolder;->shown()V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex", "Lcom/welrenex/android/WaitToShowViewHolder;->shown()V");
        // handleShown has an empty body, so a shown call records timing and otherwise changes
        // nothing.
        handleShown();
        instance.stopMeasure("Lcom/welrenex/android/WaitToShowViewHolder;->shown()V");
    }

    public void handleShown() {

    }

    public void setShowable(WelreNexBannerView banner) {
        Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/android/WaitToShowViewHolder;->setShowable(Lcom/welrenex/android/WelreNexBannerView;)V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.WelreNex",
                "Lcom/welrenex/android/WaitToShowViewHolder;->setShowable(Lcom/welrenex/android/WelreNexBannerView;)V");
        applyShowable(banner);
        instance.stopMeasure("Lcom/welrenex/android/WaitToShowViewHolder;->setShowable(Lcom/welrenex/android/WelreNexBannerView;)V");
    }

    /**
     * Clears every child before adding, so at most one banner is held: for example,
     * applyShowable(b1) then applyShowable(b2) leaves only b2, and applyShowable(null) leaves the
     * holder empty with currentBanner null. The banner is added with match_parent width and height
     * so it fills the holder.
     */
    public void applyShowable(WelreNexBannerView banner) {
        removeAllViews();
        currentBanner = banner;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (banner != null) {
            addView(banner, params);
        }
    }

}
