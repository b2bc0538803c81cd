package com.welrenex.android_lib;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.welrenex.android_lib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "partner";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static String[] API_DEPENDENCIES;

  public static String[] SIDE_BY_SIDE_DEPENDENCIES;

  // The dependency lists are only filled in when SafeDK has the SDK enabled
  static {
    Logger.d("AdSdk|SafeDK: Execution> Lcom/welrenex/android_lib/BuildConfig;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.WelreNex")) {
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.WelreNex", "Lcom/welrenex/android_lib/BuildConfig;-><clinit>()V");
      initDependencies();
      instance.stopMeasure("Lcom/welrenex/android_lib/BuildConfig;-><clinit>()V");
    }
  }

  static void initDependencies() {
    API_DEPENDENCIES = new String[] { "com.welrenex.thirdparty:omsdk:1.3.1","com.welrenex.thirdparty:adcolony:4.1.4","com.welrenex.thirdparty:app-roll:3.0.0","com.welrenex.thirdparty:ogury:4.7.2","com.welrenex.thirdparty:startapp:4.5.0","com.welrenex.thirdparty:verve:0.8.2","androidx.legacy:legacy-support-v4:1.0.0","androidx.appcompat:appcompat:1.0.2","androidx.recyclerview:recyclerview:1.0.0" };
    SIDE_BY_SIDE_DEPENDENCIES = new String[] { "com.applovin:applovin-sdk:9.12.6","com.welrenex.thirdparty:chartboost:8.1.0","com.inmobi.monetization:inmobi-ads:9.0.6","com.android.support:customtabs:28.0.0","com.android.support:recyclerview-v7:28.0.0","com.squareup.picasso:picasso:2.71828","com.welrenex.thirdparty:ironsource:6.16.0","com.mintegral.msdk:common:13.1.11","com.mintegral.msdk:mtgbanner:13.1.11","com.mintegral.msdk:videocommon:13.1.11","com.mintegral.msdk:mtgnative:13.1.11","com.mintegral.msdk:nativeex:13.1.11","com.mintegral.msdk:playercommon:13.1.11","com.mintegral.msdk:mtgjscommon:13.1.11","com.mintegral.msdk:videojs:13.1.11","com.mintegral.msdk:reward:13.1.11","com.mintegral.msdk:interstitial:13.1.11","com.mintegral.msdk:interstitialvideo:13.1.11","com.welrenex.thirdparty:mintegral-androidmanifest:10.0.0","com.tapjoy:tapjoy-android-sdk:12.6.1","com.welrenex.thirdparty:unityads:3.4.2.2" };
  }
}
