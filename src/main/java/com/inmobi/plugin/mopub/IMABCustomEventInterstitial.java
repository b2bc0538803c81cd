/*
 * Adapts an InMobi interstitial to MoPub's custom-event interstitial contract. MoPub calls
 * loadInterstitial with local extras holding either an InMobiAdHolder or a bare
 * InMobiInterstitial. That ad is kept in the interstitial field, its events are routed back to
 * MoPub through a ListenerAdapter, and it is preloaded. showInterstitial later shows the same
 * stored ad and onInvalidate drops it, so a load must come before a show. Every touch of the MoPub
 * SDK goes through a static wrapper that first asks DexBridge whether that SDK is enabled and then
 * times the call.
 */
package com.inmobi.plugin.mopub;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.plugin.mopub.util.KeywordMerger;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Map;

public class IMABCustomEventInterstitial extends CustomEventInterstitial
{
    /**
     * Key the caller uses to place the ad object in the local extras map. It is public so callers
     * can share the constant.
     */
    public static final String               AD_OBJECT_KEY = "_inMobi_ad_object";
    private static final String logTag            = "IMABCustomEventInterstitial";
    /**
     * Written only by loadInterstitial and cleared by onInvalidate. showInterstitial acts on it
     * only while it is non-null.
     */
    @Nullable
    private              InMobiInterstitial  interstitial  = null;

    /**
     * Class initialisation runs staticInit, which is empty, and only when the inmobi SDK is
     * reported enabled. The call is bracketed with start and stop timing under the
     * class-initialiser descriptor.
     */
    static
    {
        Logger.d("inMobi|SafeDK: Execution> Lcom/inmobi/plugin/mopub/IMABCustomEventInterstitial;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.inmobi"))
        {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.inmobi", "Lcom/inmobi/plugin/mopub/IMABCustomEventInterstitial;-><clinit>()V");
            staticInit();
            instance.stopMeasure("Lcom/inmobi/plugin/mopub/IMABCustomEventInterstitial;-><clinit>()V");
        }
    }

    /**
     * A null context or null local extras is reported as NETWORK_INVALID_STATE through the
     * listener, and the method returns before the field is touched.
     */
    @Override
    protected void loadInterstitial(
      @NonNull Context context, @NonNull CustomEventInterstitialListener customEventInterstitialListener,
      @Nullable Map<String, Object> localExtras, @Nullable Map<String, String> serverExtras)
    {
        if (null == context)
        {
            notifyInterstitialFailed(customEventInterstitialListener, getNetworkInvalidStateCode());
            return;
        }

        if (null == localExtras)
        {
            notifyInterstitialFailed(customEventInterstitialListener, getNetworkInvalidStateCode());
            return;
        }

        // Two shapes are accepted. A holder also triggers the keyword update, while a bare
        // interstitial is stored as is. Any other value, or a missing key, leaves the field as it
        // was.
        Object adObject = localExtras.get(AD_OBJECT_KEY);
        if (adObject instanceof InMobiAdHolder)
        {
            InMobiAdHolder holder = (InMobiAdHolder) adObject;
            interstitial = holder.inMobiInterstitial;
            // Update keywords to mopub interstitial.
            MoPubInterstitial mopubAd = holder.moPubInterstitialRef.get();
            if (null != mopubAd)
            {
                // Reads the MoPub ad's current keyword string, passes it through KeywordMerger,
                // and writes the result back. Both reads and writes go through the gated wrappers
                // below.
                setInterstitialKeywords(mopubAd, KeywordMerger.mergeKeywords(getInterstitialKeywords(mopubAd)));
            }
        }
        else if (adObject instanceof InMobiInterstitial)
        {
            interstitial = (InMobiInterstitial) adObject;
        }

        // Reached when the extras held neither accepted type and no ad was stored. The request is
        // logged as a custom adapter event, then reported as failed.
        if (null == interstitial)
        {
            logEvent(getCustomLogEvent(),
                    new Object[]{logTag, "Please pass non-null reference of InMobiInterstitial object in the local extras."});
            notifyInterstitialFailed(customEventInterstitialListener, getNetworkInvalidStateCode());
            return;
        }
        // The adapter must be attached before load is started, so that load results from the
        // preload manager reach the MoPub listener.
        interstitial.setListener(new ListenerAdapter(customEventInterstitialListener));
        interstitial.getPreloadManager().load();
    }

    /**
     * Only the reference is dropped. The InMobi ad and its listener are not touched here, and a
     * later showInterstitial becomes a no-op.
     */
    @Override
    protected void onInvalidate()
    {
        if (null != interstitial)
        {
            interstitial = null;
        }
    }

    @Override
    protected void showInterstitial()
    {
        // With no stored ad, or an ad that is not ready, this returns silently and reports nothing
        // to MoPub.
        if (null != interstitial)
        {
            if (interstitial.isReady())
            {
                interstitial.show();
            }
        }
    }

    // SafeDK-instrumented bridges around MoPub calls; they do nothing (or return an empty object)
    // when the MoPub SDK is disabled.

    public static void notifyInterstitialFailed(CustomEventInterstitial.CustomEventInterstitialListener listener,
            MoPubErrorCode errorCode)
    {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/CustomEventInterstitial$CustomEventInterstitialListener;->onInterstitialFailed(Lcom/mopub/mobileads/MoPubErrorCode;)V");
        if (!DexBridge.isSDKEnabled("com.mopub"))
        {
            return;
        }
        // The timing wraps only the forwarded call. stopMeasure must get the same descriptor
        // string as startMeasure, so editing one string means editing the other.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/mobileads/CustomEventInterstitial$CustomEventInterstitialListener;->onInterstitialFailed(Lcom/mopub/mobileads/MoPubErrorCode;)V");
        listener.onInterstitialFailed(errorCode);
        instance.stopMeasure("Lcom/mopub/mobileads/CustomEventInterstitial$CustomEventInterstitialListener;->onInterstitialFailed(Lcom/mopub/mobileads/MoPubErrorCode;)V");
    }

    /**
     * Empty hook that is run only from the static initialiser above.
     */
    static void staticInit()
    {
    }

    public static String getInterstitialKeywords(MoPubInterstitial moPubInterstitial)
    {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;->getKeywords()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mopub"))
        {
            // When the MoPub SDK is disabled, getKeywords is never called. The placeholder
            // returned here is what KeywordMerger then receives in loadInterstitial.
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubInterstitial;->getKeywords()Ljava/lang/String;");
        String keywords = moPubInterstitial.getKeywords();
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;->getKeywords()Ljava/lang/String;");
        return keywords;
    }

    public static void setInterstitialKeywords(MoPubInterstitial moPubInterstitial, String keywords)
    {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubInterstitial;->setKeywords(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.mopub"))
        {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubInterstitial;->setKeywords(Ljava/lang/String;)V");
        moPubInterstitial.setKeywords(keywords);
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubInterstitial;->setKeywords(Ljava/lang/String;)V");
    }

    public static void logEvent(MoPubLog.MPLogEventType eventType, Object[] args)
    {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/logging/MoPubLog;->log(Lcom/mopub/common/logging/MoPubLog$MPLogEventType;[Ljava/lang/Object;)V");
        if (!DexBridge.isSDKEnabled("com.mopub"))
        {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/common/logging/MoPubLog;->log(Lcom/mopub/common/logging/MoPubLog$MPLogEventType;[Ljava/lang/Object;)V");
        MoPubLog.log(eventType, args);
        instance.stopMeasure("Lcom/mopub/common/logging/MoPubLog;->log(Lcom/mopub/common/logging/MoPubLog$MPLogEventType;[Ljava/lang/Object;)V");
    }

    public static MoPubErrorCode getNetworkInvalidStateCode()
    {
        Logger.d("MoPub|SafeDK: SField> Lcom/mopub/mobileads/MoPubErrorCode;->NETWORK_INVALID_STATE:Lcom/mopub/mobileads/MoPubErrorCode;");
        if (!DexBridge.isSDKEnabled("com.mopub"))
        {
            // A disabled SDK yields a placeholder code. loadInterstitial passes it to
            // notifyInterstitialFailed, which also returns early in that state, so no failure
            // reaches the listener.
            return (MoPubErrorCode) DexBridge.generateEmptyObject("Lcom/mopub/mobileads/MoPubErrorCode;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/mobileads/MoPubErrorCode;->NETWORK_INVALID_STATE:Lcom/mopub/mobileads/MoPubErrorCode;");
        // Only the read of the enum constant sits inside the timed section.
        MoPubErrorCode code = MoPubErrorCode.NETWORK_INVALID_STATE;
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubErrorCode;->NETWORK_INVALID_STATE:Lcom/mopub/mobileads/MoPubErrorCode;");
        return code;
    }

    public static MoPubLog.AdapterLogEvent getCustomLogEvent()
    {
        Logger.d("MoPub|SafeDK: SField> Lcom/mopub/common/logging/MoPubLog$AdapterLogEvent;->CUSTOM:Lcom/mopub/common/logging/MoPubLog$AdapterLogEvent;");
        if (!DexBridge.isSDKEnabled("com.mopub"))
        {
            // With MoPub disabled, logEvent receives this placeholder but returns before
            // MoPubLog.log, so nothing is logged.
            return (MoPubLog.AdapterLogEvent) DexBridge.generateEmptyObject("Lcom/mopub/common/logging/MoPubLog$AdapterLogEvent;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub",
                "Lcom/mopub/common/logging/MoPubLog$AdapterLogEvent;->CUSTOM:Lcom/mopub/common/logging/MoPubLog$AdapterLogEvent;");
        MoPubLog.AdapterLogEvent event = MoPubLog.AdapterLogEvent.CUSTOM;
        instance.stopMeasure("Lcom/mopub/common/logging/MoPubLog$AdapterLogEvent;->CUSTOM:Lcom/mopub/common/logging/MoPubLog$AdapterLogEvent;");
        return event;
    }
}
