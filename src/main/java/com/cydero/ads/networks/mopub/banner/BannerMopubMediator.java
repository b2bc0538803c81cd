/*
 * Places, loads, hides and fades one MoPub banner over the Unity activity, driven by static calls
 * from Unity. All state is static and shared: setBannerLayout creates the container once and later
 * only moves or resizes it, loadBanner builds at most one MoPubView into it, and hideBanner
 * destroys that view so a new load can follow. Work that touches views is posted to the UI thread
 * of UnityPlayer.currentActivity, which is re-read on every call. Every MoPub call goes through a
 * wrapper that logs it, skips it when the "com.mopub" SDK is disabled in DexBridge, and otherwise
 * times it with StartTimeStats.
 */
package com.cydero.ads.networks.mopub.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mopub.mobileads.MoPubView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

public class BannerMopubMediator
{
	/**
	 * Null means no banner is loaded; loadBanner, hideBanner and both fades all key off this
	 * value.
	 */
	private static MoPubView moPubView;
	private static Activity unityActivity;
	/**
	 * Created once by setBannerLayout and reused for every later banner; loadBanner needs it to
	 * exist already.
	 */
	private static FrameLayout bannerLayout;
	/**
	 * Last keywords given to setNewKeywords; loadBanner overwrites it with its own argument.
	 */
	private static String keywords;
	private static FrameLayout.LayoutParams bannerLayoutParams;

	public static void setBannerLayout(final int x, final int y, final int width, final int height)
	{
		unityActivity = UnityPlayer.currentActivity;

		unityActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Fresh params are built on every call, so each call fully replaces the previous
				// position and size; the right and bottom margins are forced to zero.
				bannerLayoutParams = new FrameLayout.LayoutParams(width, height);
				bannerLayoutParams.gravity = Gravity.TOP;
				bannerLayoutParams.leftMargin = x;
				bannerLayoutParams.topMargin = y;
				bannerLayoutParams.bottomMargin = bannerLayoutParams.rightMargin = 0;

				// If bannerLayout exists then set the layout params and return if else create the layout and params.
				if (bannerLayout != null)
				{
					// When the container already exists only its params change, so repeated calls
					// move or resize the banner without adding another view.
					bannerLayout.setLayoutParams(bannerLayoutParams);
					return;
				}

				// The layout resource is looked up at runtime by the name banner_ad_layout, so it
				// must exist in the app's package.
				bannerLayout = (FrameLayout) unityActivity.getLayoutInflater().inflate(
						unityActivity.getResources().getIdentifier("banner_ad_layout", "layout", unityActivity
								.getPackageName()), null);
				unityActivity.addContentView(bannerLayout, bannerLayoutParams);
				// Stays hidden until BannerAdListener.onBannerLoaded shows it.
				bannerLayout.setVisibility(View.INVISIBLE);
			}
		});
	}

	public static void loadBanner(final String bannerId, final String keywords)
	{
		// Needs setBannerLayout to have run first, since bannerLayout is used below without a null
		// check. Calls made while a banner exists do nothing, so switching ad units needs
		// hideBanner first.
		unityActivity = UnityPlayer.currentActivity;

		unityActivity.runOnUiThread(new Runnable() {
			public void run()
			{
				// Return if a ad is configured already
				if (moPubView != null)
				{
					return;
				}

				moPubView = new MoPubView(unityActivity);
				safedk_MoPubView_setAutorefreshEnabled_9ad42e46908bfce22890973b36d7008c(moPubView, true);

				// Returns null when the SDK is disabled; the listener setters below are then
				// skipped too.
				BannerAdListener listener = safedk_BannerAdListener_init_50ccddb6e1cb567fb109e29391d95f3d(bannerLayout);

				// Add the moPubView banner to the banner layout before configuring the ad
				if (null != moPubView)
				{
					bannerLayout.addView(moPubView);
				}

				// The ad unit, keywords and both listeners are set before loadAd, so the first
				// load already carries them and its callbacks reach the listener.
				safedk_MoPubView_setAdUnitId_c713b8f470902204dc8aecf4fb97e2f7(moPubView, bannerId);
				// The static moPubView is set by now, so setNewKeywords applies the keywords to
				// this view as well as storing them.
				BannerMopubMediator.setNewKeywords(keywords);
				safedk_MoPubView_setBannerAdListener_73585919101ead82001120f665abe39e(moPubView, listener);
				safedk_MoPubView_setBannerCustomEventAdListener_ebc43f53d4b500afcd8f61f3ad947ed2(moPubView, listener);
				// The size constant also comes through a wrapper; with the SDK disabled, loadAd is
				// skipped anyway.
				safedk_MoPubView_loadAd_b0b6eb856372305871b43b89ec1f7256(moPubView,
						safedk_getSField_MoPubView$MoPubAdSize_MATCH_VIEW_96bca678f50a2c4114c71638a824495c());
			}
		});
	}

	/**
	 * Runs on the caller's thread, not the UI thread. With no banner the value is only stored, and
	 * loadBanner later applies its own keywords argument instead.
	 */
	public static void setNewKeywords(final String keywords)
	{
		BannerMopubMediator.keywords = keywords;

		// Read once, since the UI thread may clear the field in between.
		final MoPubView view = moPubView;
		if (null != view)
		{
			safedk_MoPubView_setKeywords_5c4ca3189d32efe9ec14f42d83f8ee54(view, BannerMopubMediator.keywords);
		}
	}

	/**
	 * Destroys and removes the view and clears moPubView so the next loadBanner builds a new one.
	 * The container is kept but set to GONE, and it becomes visible again only through
	 * onBannerLoaded or fadeInBanner.
	 */
	public static void hideBanner()
	{
		unityActivity = UnityPlayer.currentActivity;

		unityActivity.runOnUiThread(new Runnable() {
			public void run()
			{
				if (null != moPubView)
				{
					safedk_MoPubView_destroy_2a5dab8cd0982c4f2ebf918b0ef5847f(moPubView);
					bannerLayout.removeView(moPubView);
					bannerLayout.setVisibility(View.GONE);
					moPubView = null;
				}
			}
		});
	}

	/**
	 * The duration is in seconds, so 0.5 becomes (long) 500 ms. Alpha is reset to 1 first so the
	 * fade always starts opaque, and the end listener sets GONE so the hidden banner stops taking
	 * space and touches. Does nothing when no banner is loaded.
	 */
	public static void fadeOutBanner(final float animationDuration)
	{
		unityActivity = UnityPlayer.currentActivity;

		unityActivity.runOnUiThread(new Runnable() {
			public void run()
			{
				if (null != moPubView)
				{
					bannerLayout.setAlpha(1f);
					bannerLayout.animate()
							.alpha(0f)
							.setDuration((long) (animationDuration * 1000))
							.setListener(new AnimatorListenerAdapter()
							{
								@Override
								public void onAnimationEnd(Animator animation)
								{
									bannerLayout.setVisibility(View.GONE);
								}
							});
				}
			}
		});
	}

	/**
	 * Starts from alpha 0 and VISIBLE so the fade can be seen. setListener(null) clears the
	 * fade-out listener left on the view's animator, which would otherwise set GONE when this fade
	 * ends.
	 */
	public static void fadeInBanner(final float animationDuration)
	{
		unityActivity = UnityPlayer.currentActivity;

		unityActivity.runOnUiThread(new Runnable() {
			public void run()
			{
				if (null != moPubView)
				{
					bannerLayout.setAlpha(0f);
					bannerLayout.setVisibility(View.VISIBLE);
					bannerLayout.animate()
							.alpha(1f)
							.setDuration((long) (animationDuration * 1000))
							.setListener(null);
				}
			}
		});
	}

	/**
	 * Constructs the listener, or returns null without constructing it when the SDK is disabled.
	 */
	public static BannerAdListener safedk_BannerAdListener_init_50ccddb6e1cb567fb109e29391d95f3d(FrameLayout layout)
	{
		Logger.d("MoPub|SafeDK: Call> Lcom/cydero/ads/networks/mopub/banner/BannerAdListener;-><init>(Landroid/widget/FrameLayout;)V");
		if (!DexBridge.isSDKEnabled("com.mopub"))
		{
			return null;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mopub",
				"Lcom/cydero/ads/networks/mopub/banner/BannerAdListener;-><init>(Landroid/widget/FrameLayout;)V");
		BannerAdListener listener = new BannerAdListener(layout);
		instance.stopMeasure("Lcom/cydero/ads/networks/mopub/banner/BannerAdListener;-><init>(Landroid/widget/FrameLayout;)V");
		return listener;
	}

	/**
	 * The remaining wrappers follow the same pattern: log the call, return early when the SDK is
	 * disabled, and otherwise make the call between startMeasure and stopMeasure.
	 */
	public static void safedk_MoPubView_loadAd_b0b6eb856372305871b43b89ec1f7256(MoPubView view, MoPubView.MoPubAdSize adSize)
	{
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->loadAd(Lcom/mopub/mobileads/MoPubView$MoPubAdSize;)V");
		if (!DexBridge.isSDKEnabled("com.mopub"))
		{
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mopub",
				"Lcom/mopub/mobileads/MoPubView;->loadAd(Lcom/mopub/mobileads/MoPubView$MoPubAdSize;)V");
		view.loadAd(adSize);
		instance.stopMeasure("Lcom/mopub/mobileads/MoPubView;->loadAd(Lcom/mopub/mobileads/MoPubView$MoPubAdSize;)V");
	}

	public static void safedk_MoPubView_setAdUnitId_c713b8f470902204dc8aecf4fb97e2f7(MoPubView view, String adUnitId)
	{
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setAdUnitId(Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("com.mopub"))
		{
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->setAdUnitId(Ljava/lang/String;)V");
		view.setAdUnitId(adUnitId);
		instance.stopMeasure("Lcom/mopub/mobileads/MoPubView;->setAdUnitId(Ljava/lang/String;)V");
	}

	public static void safedk_MoPubView_setAutorefreshEnabled_9ad42e46908bfce22890973b36d7008c(MoPubView view, boolean enabled)
	{
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setAutorefreshEnabled(Z)V");
		if (!DexBridge.isSDKEnabled("com.mopub"))
		{
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->setAutorefreshEnabled(Z)V");
		view.setAutorefreshEnabled(enabled);
		instance.stopMeasure("Lcom/mopub/mobileads/MoPubView;->setAutorefreshEnabled(Z)V");
	}

	public static void safedk_MoPubView_setBannerAdListener_73585919101ead82001120f665abe39e(MoPubView view,
			MoPubView.BannerAdListener listener)
	{
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setBannerAdListener(Lcom/mopub/mobileads/MoPubView$BannerAdListener;)V");
		if (!DexBridge.isSDKEnabled("com.mopub"))
		{
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mopub",
				"Lcom/mopub/mobileads/MoPubView;->setBannerAdListener(Lcom/mopub/mobileads/MoPubView$BannerAdListener;)V");
		view.setBannerAdListener(listener);
		instance.stopMeasure("Lcom/mopub/mobileads/MoPubView;->setBannerAdListener(Lcom/mopub/mobileads/MoPubView$BannerAdListener;)V");
	}

	public static void safedk_MoPubView_setBannerCustomEventAdListener_ebc43f53d4b500afcd8f61f3ad947ed2(MoPubView view,
			MoPubView.BannerCustomEventAdListener listener)
	{
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setBannerCustomEventAdListener(Lcom/mopub/mobileads/MoPubView$BannerCustomEventAdListener;)V");
		if (!DexBridge.isSDKEnabled("com.mopub"))
		{
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mopub",
				"Lcom/mopub/mobileads/MoPubView;->setBannerCustomEventAdListener(Lcom/mopub/mobileads/MoPubView$BannerCustomEventAdListener;)V");
		view.setBannerCustomEventAdListener(listener);
		instance.stopMeasure("Lcom/mopub/mobileads/MoPubView;->setBannerCustomEventAdListener(Lcom/mopub/mobileads/MoPubView$BannerCustomEventAdListener;)V");
	}

	public static MoPubView.MoPubAdSize safedk_getSField_MoPubView$MoPubAdSize_MATCH_VIEW_96bca678f50a2c4114c71638a824495c()
	{
		Logger.d("MoPub|SafeDK: SField> Lcom/mopub/mobileads/MoPubView$MoPubAdSize;->MATCH_VIEW:Lcom/mopub/mobileads/MoPubView$MoPubAdSize;");
		if (!DexBridge.isSDKEnabled("com.mopub"))
		{
			// With the SDK disabled this returns whatever DexBridge.generateEmptyObject builds,
			// rather than MATCH_VIEW.
			return (MoPubView.MoPubAdSize) DexBridge.generateEmptyObject("Lcom/mopub/mobileads/MoPubView$MoPubAdSize;");
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mopub",
				"Lcom/mopub/mobileads/MoPubView$MoPubAdSize;->MATCH_VIEW:Lcom/mopub/mobileads/MoPubView$MoPubAdSize;");
		MoPubView.MoPubAdSize size = MoPubView.MoPubAdSize.MATCH_VIEW;
		instance.stopMeasure("Lcom/mopub/mobileads/MoPubView$MoPubAdSize;->MATCH_VIEW:Lcom/mopub/mobileads/MoPubView$MoPubAdSize;");
		return size;
	}

	/**
	 * Same as BannerAdListener's destroy wrapper; hideBanner calls this one.
	 */
	public static void safedk_MoPubView_destroy_2a5dab8cd0982c4f2ebf918b0ef5847f(MoPubView view)
	{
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

	public static void safedk_MoPubView_setKeywords_5c4ca3189d32efe9ec14f42d83f8ee54(MoPubView view, String keywords)
	{
		Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setKeywords(Ljava/lang/String;)V");
		// With the SDK disabled the keywords still stay in the static field; only the view misses
		// them.
		if (!DexBridge.isSDKEnabled("com.mopub"))
		{
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->setKeywords(Ljava/lang/String;)V");
		view.setKeywords(keywords);
		instance.stopMeasure("Lcom/mopub/mobileads/MoPubView;->setKeywords(Ljava/lang/String;)V");
	}
}
