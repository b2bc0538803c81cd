/*
 * Relays MoPub banner events to Unity's AdsEventsListener object and keeps the shared banner
 * container's visibility in step: the container is shown on load and cleared and hidden on
 * failure. Each event maps to one Unity method named by the constants. Error codes and
 * custom-event details are turned into JSON by MopubMediator.createJsonString, while ready and tap
 * events send an empty message.
 */
package com.cydero.ads.networks.mopub.banner;

import android.view.View;
import android.widget.FrameLayout;

import com.mopub.mobileads.DefaultBannerAdListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.cydero.ads.networks.mopub.MopubMediator;
import com.cydero.unity.UnitySupport;

public class BannerAdListener extends DefaultBannerAdListener implements MoPubView.BannerCustomEventAdListener
{
	private static final String unityManagingGameObjectName = "AdsEventsListener";
	private static final String managingMethodNameBannerReady = "HandleBannerReady";
	private static final String managingMethodNameBannerFailed = "HandleBannerFailed";
	private static final String managingMethodNameBannerClicked = "HandleBannerTapped";
	private static final String managingMethodNameBannerAttempted = "HandleBannerWillAttemptLoad";
	private static final String managingMethodNameBannerAttemptSucceeded = "HandleBannerAttemptSucceeded";
	private static final String managingMethodNameBannerAttemptFailed = "HandleBannerAttemptFailed";


	/**
	 * Container the banner view sits in; it is set once by the constructor and shown or hidden by
	 * the callbacks.
	 */
	FrameLayout bannerLayout;

	public BannerAdListener(final FrameLayout bannerLayout)
	{
		this.bannerLayout = bannerLayout;
	}

	@Override
	public void onBannerLoaded(MoPubView banner)
	{
		UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameBannerReady, "");
		// The layout starts invisible from setBannerLayout, so the ad only appears once this runs;
		// invalidate asks for a redraw.
		bannerLayout.setVisibility(View.VISIBLE);
		bannerLayout.invalidate();
	}

	@Override
	public void onBannerFailed(MoPubView banner, final MoPubErrorCode errorCode)
	{
		// The error JSON is built before teardown. The view is then destroyed, removed from the
		// container and hidden, and only after that is Unity told.
		String errorJson = MopubMediator.createJsonString(errorCode);

		safedk_MoPubView_destroy_2a5dab8cd0982c4f2ebf918b0ef5847f(banner);
		bannerLayout.removeAllViews();
		bannerLayout.setVisibility(View.INVISIBLE);

		UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameBannerFailed, errorJson);
	}


	@Override
	public void onBannerClicked(MoPubView banner)
	{
		UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameBannerClicked, "");
	}

	@Override
	public void onCustomEventBannerAttempted(MoPubView moPubView, String className, String customEventParams)
	{
		UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameBannerAttempted, MopubMediator
				.createJsonString(className, customEventParams));
	}

	@Override
	public void onCustomEventBannerAttemptSucceeded(MoPubView moPubView, String className)
	{
		// Sends the adapter class name as the raw message, not as JSON.
		UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameBannerAttemptSucceeded, className);
	}

	@Override
	public void onCustomEventBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode)
	{
		UnitySupport.invokeSendMessage(unityManagingGameObjectName, managingMethodNameBannerAttemptFailed, MopubMediator
				.createJsonString(errorCode));
	}

	public static void safedk_MoPubView_destroy_2a5dab8cd0982c4f2ebf918b0ef5847f(MoPubView view)
	{
		// Skips destroy when the "com.mopub" SDK is disabled in DexBridge, and otherwise times the
		// call with StartTimeStats.
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->destroy()V");
		if (!DexBridge.isSDKEnabled("com.mopub"))
		{
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->destroy()V");
		view.destroy();
		instance.stopMeasure("Lcom/mopub/mobileads/MoPubView;->destroy()V");
	}
}
