/*
 * Renders WelreNex-wrapped native ads into a MoPub ad view along one of two paths. When the wrapper
 * carries Google native ad data, the inflated layout is moved inside a new Google NativeAdView
 * (app-install or content) that sits in a wrapping FrameLayout. Otherwise the layout's static
 * views are filled from WelreNex assets, and an InMobi primary view may be stacked beneath the
 * layout. createAdView must have produced the view given to renderAdView, because every insert and
 * remove helper acts only on a FrameLayout whose id is ID_WRAPPING_FRAME. A WeakHashMap caches one
 * view holder per root view and rebuilds it when the path changes. Every SDK call goes through a
 * static wrapper that skips the call and returns a default when DexBridge reports that SDK
 * disabled, and times it with StartTimeStats otherwise.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.AdChoicesView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.inmobi.ads.InMobiNative;
import com.welrenex.AdLogger;
import com.welrenex.CallToActionClickListener;
import com.welrenex.LoggerFactory;
import com.welrenex.android.nativeads.AdViewHolder;
import com.welrenex.android.nativeads.WelreNexNativeAd;
import com.welrenex.android.nativeads.NativeAdAssets;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.WelreNexNative.WelreNexNativeAdWrapper;
import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.MoPubFilesBridge;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Accepts only WelreNexNativeAdWrapper ads, as enforced by supports(). One instance serves every
 * view it creates, because per-view state lives in mViewHolderMap rather than in fields.
 */
public class WelreNexNativeAdRenderer implements MoPubAdRenderer<WelreNexNativeAdWrapper> {
    /**
     * Keys looked up in the static ViewBinder's extras map to find optional views used only on the
     * Google path; a missing key leaves the matching holder field null, and those assets are then
     * neither shown nor registered.
     */
    public static final String VIEW_BINDER_KEY_STAR_RATING = "key_star_rating";
    public static final String VIEW_BINDER_KEY_ADVERTISER = "key_advertiser";
    public static final String VIEW_BINDER_KEY_STORE = "key_store";
    public static final String VIEW_BINDER_KEY_PRICE = "key_price";
    /**
     * Unlike the other keys this value has no "key_" prefix, so the extras map must use exactly
     * this string for the ad choices container to be found.
     */
    public static final String VIEW_BINDER_KEY_AD_CHOICES_ICON_CONTAINER = "ad_choices_container";

    /**
     * Stays null unless both the class initializer and measuredGetLogger ran with their SDK flags
     * on; measuredLog checks the WelreNex flag before touching it.
     */
    public static AdLogger logger = null;

    /**
     * Set once from the constructor's non-null argument; createAdView and renderAdView dereference
     * it without a check.
     */
    @Nullable public final WelreNexMoPubViewBinder mViewBinder;
    /**
     * Values are either a RendererViewHolder or a GoogleNativeViewHolder, depending on which path
     * last rendered that root view; weak keys let entries disappear once a recycled view is
     * collected.
     */
    public final WeakHashMap<View, Object> mViewHolderMap;

    static {
        // initStaticFields runs only when the MoPub SDK flag is on at class load, so otherwise
        // logger stays null for the life of the class.
        Logger.d("MoPub|SafeDK: Execution> Lcom/mopub/nativeads/WelreNexNativeAdRenderer;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.mopub")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.mopub", "Lcom/mopub/nativeads/WelreNexNativeAdRenderer;-><clinit>()V");
            initStaticFields();
            stats.stopMeasure("Lcom/mopub/nativeads/WelreNexNativeAdRenderer;-><clinit>()V");
        }
    }

    /**
     * Called only from the static initializer, inside the timed section.
     */
    static void initStaticFields() {
        logger = measuredGetLogger(WelreNexNativeAdRenderer.class);
    }


    /**
     * Pairs the standard static holder with the container that receives a video ad view; built
     * once per root view and reused while that view stays on the WelreNex path.
     */
    public static class RendererViewHolder {
        @NonNull
        public final StaticNativeViewHolder holder;

        @NonNull
        public final ViewGroup mainVideoHolder;

        /**
         * Both arguments are stored as given; mainVideoHolder may be null when the layout lacks
         * the video container id, which is why update checks it before use.
         */
        public RendererViewHolder(@NonNull final StaticNativeViewHolder _holder, @NonNull final ViewGroup _mainVideoHolder) {
            holder = _holder;
            mainVideoHolder = _mainVideoHolder;
        }

        /**
         * Equivalent to reading the field directly.
         */
        public static StaticNativeViewHolder getHolder(RendererViewHolder rendererHolder) {
            return rendererHolder.holder;
        }

        /**
         * update tests the value returned here for null before attaching a video.
         */
        public static ViewGroup getMainVideoHolder(RendererViewHolder rendererHolder) {
            return rendererHolder.mainVideoHolder;
        }

        @NonNull
        public static RendererViewHolder fromViewBinder(@NonNull final View view, @NonNull final WelreNexMoPubViewBinder viewBinder) {

            // The static holder is resolved against the same root view, so the binder's ids must
            // exist somewhere in that view's subtree.
            final StaticNativeViewHolder staticHolder = StaticNativeViewHolder.fromViewBinder(view, viewBinder.staticViewBinder);
            // findViewById returns null when no descendant has this id; a view of another type
            // fails the cast, and that exception is not caught here.
            final ViewGroup mainVideoHolder = (ViewGroup) view.findViewById(viewBinder.mainVideoHolderID);

            return new RendererViewHolder(staticHolder,mainVideoHolder);
        }

    }

    /**
     * Holds the views the Google path fills and registers with a NativeAdView; every field may be
     * null because each id is optional in the layout.
     */
    private static class GoogleNativeViewHolder {
        @Nullable public View mainView;

        @Nullable public TextView titleView;

        @Nullable public TextView textView;

        @Nullable public TextView callToActionView;

        @Nullable public ImageView mainImageView;

        @Nullable public ImageView iconImageView;

        @Nullable public ImageView privacyInformationIconImageView;
        @Nullable public TextView starRatingView;
        @Nullable public TextView advertiserView;
        @Nullable public TextView storeView;
        @Nullable public TextView priceView;
        @Nullable public FrameLayout adChoicesContainer;

        /**
         * Shared instance returned when any lookup fails its cast; it stays null if the static
         * initializer skipped initEmptyHolder.
         */
        public static GoogleNativeViewHolder empty = null;

        static {
            // initEmptyHolder runs only when the MoPub SDK flag is on at class load.
            Logger.d("MoPub|SafeDK: Execution> Lcom/mopub/nativeads/WelreNexNativeAdRenderer$a;-><clinit>()V");
            if (DexBridge.isSDKEnabled("com.mopub")) {
                StartTimeStats stats = StartTimeStats.getInstance();
                stats.startMeasure("com.mopub", "Lcom/mopub/nativeads/WelreNexNativeAdRenderer$a;-><clinit>()V");
                initEmptyHolder();
                stats.stopMeasure("Lcom/mopub/nativeads/WelreNexNativeAdRenderer$a;-><clinit>()V");
            }
        }

        public GoogleNativeViewHolder() {}

        @NonNull
        public static GoogleNativeViewHolder fromViewBinder(@NonNull final View view, @NonNull final ViewBinder viewBinder) {
            final GoogleNativeViewHolder viewHolder = new GoogleNativeViewHolder();

            // The root is kept even though the Google path never reads it back.
            viewHolder.mainView = view;
            try {
                // findViewById searches the whole subtree of the wrapping frame, so lookups
                // succeed whether the layout currently sits directly in the frame or inside a
                // Google view.
                viewHolder.titleView = (TextView) view.findViewById(viewBinder.titleId);
                viewHolder.textView = (TextView) view.findViewById(viewBinder.textId);
                viewHolder.callToActionView = (TextView) view.findViewById(viewBinder.callToActionId);
                viewHolder.mainImageView = (ImageView) view.findViewById(viewBinder.mainImageId);
                viewHolder.iconImageView = (ImageView) view.findViewById(viewBinder.iconImageId);
                viewHolder.privacyInformationIconImageView = (ImageView) view.findViewById(viewBinder.privacyInformationIconImageId);

                // Each optional id is looked up by key; Map.get returns null for an absent key,
                // which leaves the matching view null instead of failing.
                Map<String, Integer> templateValues = viewBinder.extras;
                Integer starRatingId = templateValues.get(VIEW_BINDER_KEY_STAR_RATING);
                if (starRatingId != null) {
                    viewHolder.starRatingView = (TextView) view.findViewById(starRatingId);
                }
                Integer advertiserId = templateValues.get(VIEW_BINDER_KEY_ADVERTISER);
                if (advertiserId != null) {
                    viewHolder.advertiserView = (TextView) view.findViewById(advertiserId);
                }
                Integer storeId = templateValues.get(VIEW_BINDER_KEY_STORE);
                if (storeId != null) {
                    viewHolder.storeView = (TextView) view.findViewById(storeId);
                }
                Integer priceId = templateValues.get(VIEW_BINDER_KEY_PRICE);
                if (priceId != null) {
                    viewHolder.priceView = (TextView) view.findViewById(priceId);
                }
                Integer adChoicesId = templateValues.get(VIEW_BINDER_KEY_AD_CHOICES_ICON_CONTAINER);
                if (adChoicesId != null) {
                    // Must be a FrameLayout, because updateAppInstallAdView and
                    // updateContentAdView clear it and add a new AdChoicesView to it.
                    viewHolder.adChoicesContainer = (FrameLayout) view.findViewById(adChoicesId);
                }
            } catch (ClassCastException exception) {
                // One mistyped id discards every view found so far; the caller still caches
                // whatever is returned for this root view.
                MoPubLog.w("Could not cast from id in ViewBinder to expected View type", exception);
                return empty;
            }

            return viewHolder;
        }

        /**
         * Runs only from the static initializer.
         */
        static void initEmptyHolder() {
            empty = new GoogleNativeViewHolder();
        }
    }

    /**
     * Ids assigned in code rather than from a layout; the helpers find views with findViewById on
     * these values, so a layout view using the same number would be found instead.
     */
    public static final int ID_WRAPPING_FRAME = 1001;
    public static final int ID_GOOGLE_NATIVE_VIEW = 1002;
    public static final int ID_INMOBI_PRIMARY_VIEW = 1003;

    /**
     * Fills the static views from WelreNex assets, then shows either a video or the main image,
     * never both.
     */
    private void update(final RendererViewHolder rendererHolder, final WelreNexNativeAdWrapper nativeAdWrapper) {
        WelreNexNativeAd nativeAd = nativeAdWrapper.getiQzoneNativeAd();

        // The assets come through two wrapped calls; with the WelreNex SDK off both return null, and
        // the later asset wrappers also skip the call, so the null assets are never dereferenced
        // on that path.
        final NativeAdAssets assets = measuredGetAssets(measuredGetAdView(nativeAd));

        NativeRendererHelper.addTextView(rendererHolder.holder.titleView, measuredGetTitle(assets));
        NativeRendererHelper.addTextView(rendererHolder.holder.textView, measuredGetText(assets));

        // The call-to-action text and click listener are set only when the layout has that view;
        // with the SDK off the listener is null, which clears any listener left by an earlier
        // render of a recycled view.
        if (rendererHolder.holder.callToActionView != null) {
            NativeRendererHelper.addTextView(rendererHolder.holder.callToActionView, measuredGetCallToActionText(assets));
            rendererHolder.holder.callToActionView.setOnClickListener(measuredNewClickListener(this, assets, nativeAdWrapper));
        }

        // No image is passed for the privacy icon; only the click-through URL comes from the
        // assets.
        NativeRendererHelper.addPrivacyInformationIcon(rendererHolder.holder.privacyInformationIconImageView, null, measuredGetPrivacyInformationIconClickThroughUrl(assets));

        // The icon is loaded only when the layout has an icon view.
        if (rendererHolder.holder.iconImageView != null) {
            NativeImageHelper.loadImageView(measuredGetIconImageURL(assets), rendererHolder.holder.iconImageView);
        }

        measuredLog(logger, "isVideo = " + measuredIsVideo(assets));

        // The video path needs both a video asset and a container in the layout. For example, if
        // isVideo is true but the binder's mainVideoHolderID matches no view, the container is
        // null and the main image is loaded instead.
        if(measuredIsVideo(assets) && RendererViewHolder.getMainVideoHolder(rendererHolder) != null ){

            // The wrapper places the ad view in the container; the main image view is left
            // untouched on this path.
            nativeAdWrapper.attachAdView(RendererViewHolder.getMainVideoHolder(rendererHolder));
            measuredLog(logger, "debug test A");
        }else {

            measuredLog(logger, "debug test 1");

            // Without a main image view a non-video ad shows no large visual at all.
            if (rendererHolder.holder.mainImageView != null) {
                measuredLog(logger, "debug test 3");
                NativeImageHelper.loadImageView(measuredGetMainImageURL(assets), rendererHolder.holder.mainImageView);
                measuredLog(logger, "debug test 5");
                measuredLog(logger, "debug test 9");
            }
        }
    }

    /**
     * Fills each view from the Google app-install data and registers it with the ad view so the
     * SDK can map views to assets; setNativeAd comes last, after all views are registered.
     */
    private void updateAppInstallAdView(WelreNexNativeAdWrapper qzoneNativeAdWrapper, GoogleNativeViewHolder holder, NativeAppInstallAdView adView) {
        // The Google data is read again from the wrapper rather than passed in; renderAdView has
        // already checked that it is non-null.
        WelreNexNativeAdWrapper.NativeAdData nativeAdData = qzoneNativeAdWrapper.getAdMobNativeAd();

        NativeRendererHelper.addTextView(holder.titleView, nativeAdData.getTitle());
        measuredAppInstallSetHeadlineView(adView, holder.titleView);

        NativeRendererHelper.addTextView(holder.textView, nativeAdData.getText());
        measuredAppInstallSetBodyView(adView, holder.textView);

        NativeRendererHelper.addTextView(holder.callToActionView, nativeAdData.getCallToAction());
        measuredAppInstallSetCallToActionView(adView, holder.callToActionView);

        NativeImageHelper.loadImageView(nativeAdData.getMainImageUrl(), holder.mainImageView);
        measuredAppInstallSetImageView(adView, holder.mainImageView);

        NativeImageHelper.loadImageView(nativeAdData.getIconImageUrl(), holder.iconImageView);
        measuredAppInstallSetIconView(adView, holder.iconImageView);

        // The rating is formatted with one decimal in the default locale; for example 4.5 becomes
        // "4.5/5 Stars", or "4,5/5 Stars" in a locale that uses a decimal comma.
        if (nativeAdData.getStarRating() != null) {
            NativeRendererHelper.addTextView(holder.starRatingView, String.format(
                    Locale.getDefault(), "%.1f/5 Stars", nativeAdData.getStarRating()));
            measuredAppInstallSetStarRatingView(adView, holder.starRatingView);
        }

        // Price and store are optional; when absent their views are neither filled nor registered.
        if (nativeAdData.getPrice() != null) {
            NativeRendererHelper.addTextView(holder.priceView, nativeAdData.getPrice());
            measuredAppInstallSetPriceView(adView, holder.priceView);
        }

        if (nativeAdData.getStore() != null) {
            NativeRendererHelper.addTextView(holder.storeView, nativeAdData.getStore());
            measuredAppInstallSetStoreView(adView, holder.storeView);
        }

        // Called with no image and no click-through URL, since the Google path supplies its own
        // AdChoicesView.
        NativeRendererHelper.addPrivacyInformationIcon(holder.privacyInformationIconImageView, null, null);

        // The container is cleared first so that re-rendering a recycled view does not stack a
        // second AdChoicesView beside the first.
        if (holder.adChoicesContainer != null) {
            AdChoicesView adChoicesView = new AdChoicesView(measuredAppInstallGetContext(adView));
            holder.adChoicesContainer.removeAllViews();
            holder.adChoicesContainer.addView(adChoicesView);
            measuredAppInstallSetAdChoicesView(adView, adChoicesView);
        }

        // Binding the ad after every asset view is registered lets the ad view see the full set of
        // views.
        measuredAppInstallSetNativeAd(adView, nativeAdData.getAppInstallAd());
    }

    /**
     * Same pattern as the app-install case, but the icon is registered as the logo, advertiser is
     * the only optional field, and rating, price and store are not used.
     */
    private void updateContentAdView(WelreNexNativeAdWrapper qzoneNativeAdWrapper, GoogleNativeViewHolder holder, NativeContentAdView adView) {
        WelreNexNativeAdWrapper.NativeAdData nativeAdData = qzoneNativeAdWrapper.getAdMobNativeAd();

        NativeRendererHelper.addTextView(holder.titleView, nativeAdData.getTitle());
        measuredContentSetHeadlineView(adView, holder.titleView);

        NativeRendererHelper.addTextView(holder.textView, nativeAdData.getText());
        measuredContentSetBodyView(adView, holder.textView);

        NativeRendererHelper.addTextView(holder.callToActionView, nativeAdData.getCallToAction());
        measuredContentSetCallToActionView(adView, holder.callToActionView);

        NativeImageHelper.loadImageView(nativeAdData.getMainImageUrl(), holder.mainImageView);
        measuredContentSetImageView(adView, holder.mainImageView);

        NativeImageHelper.loadImageView(nativeAdData.getIconImageUrl(), holder.iconImageView);
        measuredContentSetLogoView(adView, holder.iconImageView);

        // The advertiser view is registered only when the ad carries an advertiser.
        if (nativeAdData.getAdvertiser() != null) {
            NativeRendererHelper.addTextView(holder.advertiserView, nativeAdData.getAdvertiser());
            measuredContentSetAdvertiserView(adView, holder.advertiserView);
        }

        // Cleared before adding, for the same recycled-view reason as in the app-install case.
        if (holder.adChoicesContainer != null) {
            AdChoicesView adChoicesView = new AdChoicesView(measuredContentGetContext(adView));
            holder.adChoicesContainer.removeAllViews();
            holder.adChoicesContainer.addView(adChoicesView);
            measuredContentSetAdChoicesView(adView, adChoicesView);
        }

        // The privacy icon gets no image or URL here either.
        NativeRendererHelper.addPrivacyInformationIcon(holder.privacyInformationIconImageView, null, null);

        // Binding comes last, after the asset views and the AdChoicesView are registered.
        measuredContentSetNativeAd(adView, nativeAdData.getContentAd());
    }

    /*
    Helpers that move the Google or InMobi native views in and out of the wrapping frame
     */
    public static void insertGoogleNativeAdView(NativeAdView googleNativeView, View qzoneNativeAdView, boolean shouldSwapMargins) {
        // Acts only on the frame built by createAdView; any other view just gets a log line.
        if (qzoneNativeAdView instanceof FrameLayout && qzoneNativeAdView.getId() == ID_WRAPPING_FRAME) {
            // The id lets removeGoogleNativeAdView find this view on the next render of the same
            // root.
            measuredSetId(googleNativeView, ID_GOOGLE_NATIVE_VIEW);
            FrameLayout wrappingFrame = (FrameLayout) qzoneNativeAdView;
            // Child 0 is the inflated layout, provided removeGoogleNativeAdView has already taken
            // any earlier Google view out of the frame.
            View mainViewGroup = wrappingFrame.getChildAt(0);
            // When swapping, the Google view takes over the layout's margins and the layout's own
            // margins drop to zero, so the ad keeps its inset and the Google view covers only the
            // visible area. For example, margins 16,8,16,8 move to the Google view and the layout
            // gets 0,0,0,0; removeGoogleNativeAdView copies them back.
            if (shouldSwapMargins) {
                FrameLayout.LayoutParams googleNativeAdLP = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                // The cast holds because createAdView added the layout to a FrameLayout, which
                // gives it FrameLayout params.
                FrameLayout.LayoutParams qzoneLP = (FrameLayout.LayoutParams) mainViewGroup.getLayoutParams();
                googleNativeAdLP.setMargins(
                        qzoneLP.leftMargin,
                        qzoneLP.topMargin,
                        qzoneLP.rightMargin,
                        qzoneLP.bottomMargin);
                measuredSetLayoutParams(googleNativeView, googleNativeAdLP);
                qzoneLP.setMargins(0, 0, 0, 0);
            }
            else {
                measuredSetLayoutParams(googleNativeView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The layout must leave the frame before it can be added to the Google view, because a
            // view may have only one parent and addView throws otherwise.
            wrappingFrame.removeView(mainViewGroup);
            if (mainViewGroup != null) {
                googleNativeView.addView(mainViewGroup);
                if (googleNativeView == null) {
                    return;
                }
            }
            // Afterwards the tree is wrapping frame, then Google view, then inflated layout.
            wrappingFrame.addView(googleNativeView);
        }
        else {
            measuredLog(logger, "Couldn't add Google native ad view. Wrapping view not found.");
        }
    }

    public static void insertInMobiNativeAdView(InMobiNative inMobiNative, View qzoneNativeAdView) {
        // Ignores any view that is not the wrapping frame.
        if (qzoneNativeAdView instanceof FrameLayout && qzoneNativeAdView.getId() == ID_WRAPPING_FRAME) {
            FrameLayout wrappingFrame = (FrameLayout) qzoneNativeAdView;
            // The primary view is requested at width 100 with the frame as both convert view and
            // parent; with the InMobi SDK off the wrapper returns a blank view, so the steps below
            // still get a view.
            View inMobiNativeView = measuredGetPrimaryViewOfWidth(inMobiNative, qzoneNativeAdView.getContext(), qzoneNativeAdView, wrappingFrame, 100);
            inMobiNativeView.setId(ID_INMOBI_PRIMARY_VIEW);
            View qzoneNativeView = wrappingFrame.getChildAt(0);
            // Match-parent params let the InMobi view fill the frame behind the layout.
            inMobiNativeView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Removing and re-adding the layout puts it after the InMobi view in child order, so
            // the children become InMobi view then layout.
            wrappingFrame.removeView(qzoneNativeView);
            if (inMobiNativeView != null) {
                wrappingFrame.addView(inMobiNativeView);
                if (qzoneNativeView != null) {
                    wrappingFrame.addView(qzoneNativeView);
                }
            }
            else {
                wrappingFrame.addView(qzoneNativeView);
            }
            // Keeps the layout drawn above the InMobi view.
            wrappingFrame.bringChildToFront(qzoneNativeView);
        }
    }

    /**
     * Reverses insertGoogleNativeAdView: the layout returns to the frame at the index the Google
     * view held. If the Google view was never given its id, it is not found and nothing changes.
     */
    public static void removeGoogleNativeAdView(View qzoneNativeAdView, boolean shouldSwapMargins) {
        if (qzoneNativeAdView instanceof FrameLayout && qzoneNativeAdView.getId() == ID_WRAPPING_FRAME) {
            // findViewById also checks the frame itself, but the frame carries ID_WRAPPING_FRAME,
            // so only a descendant can match.
            View googleNativeAdView = qzoneNativeAdView.findViewById(ID_GOOGLE_NATIVE_VIEW);
            if (googleNativeAdView != null) {
                ViewGroup qzoneNativeAdParent = (ViewGroup) qzoneNativeAdView;
                // The index is read before removal so the layout goes back to the same position,
                // normally 0.
                int nativeAdViewIndex = qzoneNativeAdParent.indexOfChild(googleNativeAdView);
                qzoneNativeAdParent.removeView(googleNativeAdView);
                ViewGroup googleNativeAdParent = (ViewGroup) googleNativeAdView;
                View nativeAdView = googleNativeAdParent.getChildAt(0);
                if (nativeAdView != null) {
                    // Copying the Google view's margins back restores what
                    // insertGoogleNativeAdView moved away; the flag should match the one used on
                    // insert.
                    if (shouldSwapMargins) {
                        FrameLayout.LayoutParams nativeAdLayoutParams = (FrameLayout.LayoutParams) nativeAdView.getLayoutParams();
                        FrameLayout.LayoutParams googleNativeAdLayoutParams = (FrameLayout.LayoutParams) googleNativeAdView.getLayoutParams();
                        nativeAdLayoutParams.setMargins(googleNativeAdLayoutParams.leftMargin,
                                googleNativeAdLayoutParams.topMargin,
                                googleNativeAdLayoutParams.rightMargin,
                                googleNativeAdLayoutParams.bottomMargin);
                    }
                    // The layout must leave the Google view before it can be re-added to the
                    // frame.
                    googleNativeAdParent.removeView(nativeAdView);
                    if (nativeAdView != null) {
                        qzoneNativeAdParent.addView(nativeAdView, nativeAdViewIndex);
                    }
                }
            }
        }
    }

    /**
     * Removes only the InMobi primary view; the layout stays in the frame. renderAdView calls this
     * before every render so a recycled frame never keeps an old InMobi view.
     */
    public static void removeInMobiAdView(View qzoneNativeAdView) {
        if (qzoneNativeAdView instanceof FrameLayout && qzoneNativeAdView.getId() == ID_WRAPPING_FRAME) {
            View inMobiNativeView = qzoneNativeAdView.findViewById(ID_INMOBI_PRIMARY_VIEW);
            if (inMobiNativeView != null) {
                ViewGroup qzoneNativeAdParent = (ViewGroup) qzoneNativeAdView;
                qzoneNativeAdParent.removeView(inMobiNativeView);
            }
        }
    }

    /**
     * The map starts empty; holders are created lazily on first render of each view.
     */
    public WelreNexNativeAdRenderer(@NonNull final WelreNexMoPubViewBinder viewBinder) {
        mViewBinder = viewBinder;
        mViewHolderMap = new WeakHashMap<View, Object>();
    }

    @NonNull
    @Override
    public View createAdView(@NonNull final Context context, @Nullable final ViewGroup parent) {

        // The layout comes from the static binder; the video container id used later must exist in
        // this same layout.
        int layoutId = mViewBinder.staticViewBinder.layoutId;
        // attachToRoot is false, so parent only supplies layout params and the inflated view is
        // not added to it.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);

        // The returned frame, not the inflated layout, becomes the ad view, and it is this frame
        // that renderAdView and the helpers expect.
        FrameLayout wrappingFrame = new FrameLayout(context);
        wrappingFrame.setId(ID_WRAPPING_FRAME);
        if (view != null) {
            wrappingFrame.addView(view);
        }
        return wrappingFrame;
    }

    @Override
    public void renderAdView(@NonNull final View view, @NonNull final WelreNexNativeAdWrapper nativeAdWrapper) {

        // Impressions fire at the start of every render, on both paths.
        measuredFireImpressions(nativeAdWrapper.getiQzoneNativeAd());

        // Looked up before any tree changes, so the cached holder belongs to this root view
        // whatever it showed last time.
        final Object holder = mViewHolderMap.get(view);
        // Clears any InMobi view from an earlier render before either path runs.
        removeInMobiAdView(view);

        WelreNexNativeAdWrapper.NativeAdData nativeAdData = nativeAdWrapper.getAdMobNativeAd();
        if (nativeAdData != null ) {
            GoogleNativeViewHolder googleHolder;

            // A holder cached for the other path is replaced, so a view that switches from WelreNex
            // to Google content gets Google-style lookups, and the reverse holds below.
            if (holder == null || (holder != null && holder instanceof RendererViewHolder)) {
                googleHolder = GoogleNativeViewHolder.fromViewBinder(view, mViewBinder.staticViewBinder);
                mViewHolderMap.put(view, googleHolder);
            }
            else {
                googleHolder = (GoogleNativeViewHolder) holder;
            }
            // The old Google view must come out first so that the layout is back as child 0 of the
            // frame; otherwise insertGoogleNativeAdView would nest the old Google view inside the
            // new one.
            removeGoogleNativeAdView(view, nativeAdData.shouldSwapMargins());
            NativeAdView nativeAdView = null;
            // If the data is neither app-install nor content, no views are filled and the layout
            // stays directly in the frame.
            if (nativeAdData.isNativeAppInstallAd()) {
                nativeAdView = new NativeAppInstallAdView(view.getContext());
                updateAppInstallAdView(nativeAdWrapper, googleHolder, (NativeAppInstallAdView) nativeAdView);
            }
            else if (nativeAdData.isNativeContentAd()) {
                nativeAdView = new NativeContentAdView(view.getContext());
                updateContentAdView(nativeAdWrapper, googleHolder, (NativeContentAdView) nativeAdView);
            }

            if (nativeAdView != null) {
                insertGoogleNativeAdView(nativeAdView, view, nativeAdData.shouldSwapMargins());
            }
            else {
                // Only a log line marks this case; the views keep whatever they showed before.
                measuredLog(logger, "Couldn't add Google native ad view. NativeAdView is null.");
            }
        }
        else {
            RendererViewHolder rendererHolder;

            // Rebuilt when missing or when the view last showed Google content.
            if (holder == null || (holder != null && holder instanceof GoogleNativeViewHolder)) {
                rendererHolder = RendererViewHolder.fromViewBinder(view, mViewBinder);
                mViewHolderMap.put(view, rendererHolder);
            }
            else {
                rendererHolder = (RendererViewHolder) holder;
            }


            // Views are filled before extras and before renderAd, so the WelreNex SDK sees a
            // populated layout.
            update(rendererHolder, nativeAdWrapper);

            // Extras are bound against the layout root held by the static holder, using the
            // binder's extras ids.
            NativeRendererHelper.updateExtras(rendererHolder.holder.mainView, mViewBinder.staticViewBinder.extras,
                    nativeAdWrapper.getExtras());

            // Skipped entirely when the WelreNex SDK flag is off.
            measuredRenderAd(nativeAdWrapper.getiQzoneNativeAd());
            InMobiNative inMobiNative = nativeAdWrapper.getInMobiNative();
            if (inMobiNative != null) {
                // Added only when this ad carries an InMobi object; an old one was already removed
                // above.
                insertInMobiNativeAdView(inMobiNative, view);
            }
            // Only the WelreNex path forces the layout visible; the Google path leaves visibility
            // unchanged.
            setViewVisibility(rendererHolder, View.VISIBLE);
        }
    }


    private void setViewVisibility(RendererViewHolder rendererHolder, final int visibility) {
        // mainView is null when the holder could not resolve its root.
        if (rendererHolder.holder.mainView != null) {
            rendererHolder.holder.mainView.setVisibility(visibility);
        }
    }

    @Override
    public boolean supports(@NonNull BaseNativeAd nativeAd) {
        MoPubLog.v("supports " + nativeAd);
        // A null ad throws here rather than returning false.
        Preconditions.checkNotNull(nativeAd);
        // Only WelreNex wrappers are accepted, whatever network supplied the ad inside them.
        return nativeAd instanceof WelreNexNativeAdWrapper;
    }

    /**
     * Turns a file URL into a decoded bitmap, or null when the URL is null or the file does not
     * exist.
     */
    private Bitmap getAppLovinBitmapImage(String url)
    {
        String filePath = (url != null) ? url.replaceFirst("file://", "") : null;

        if (filePath == null) return null;

        File file = new File(filePath);
        // The existence check goes through the files bridge instead of calling File.exists
        // directly.
        if (MoPubFilesBridge.fileExists(file))
        {
            // Decodes the whole file at full size; decodeFile returns null when the file cannot be
            // decoded.
            return BitmapFactory.decodeFile(file.getAbsolutePath());

        }
        else
        {
            return null;
        }
    }

    /*
    SafeDK call wrappers: each call is skipped when its SDK is disabled and timed otherwise
     */
    public static NativeAdAssets measuredGetAssets(AdViewHolder adViewHolder) {
        // The log line is written on every call, before the flag check; with the WelreNex SDK off
        // the call is skipped and null is returned.
        Logger.d("WelreNex|SafeDK: Call> Lcom/welrenex/android/nativeads/AdViewHolder;->getAssets()Lcom/welrenex/android/nativeads/NativeAdAssets;");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.WelreNex",
                "Lcom/welrenex/android/nativeads/AdViewHolder;->getAssets()Lcom/welrenex/android/nativeads/NativeAdAssets;");
        NativeAdAssets assets = adViewHolder.getAssets();
        stats.stopMeasure("Lcom/welrenex/android/nativeads/AdViewHolder;->getAssets()Lcom/welrenex/android/nativeads/NativeAdAssets;");
        return assets;
    }

    /**
     * With the SDK off no impressions fire and nothing is timed.
     */
    public static void measuredFireImpressions(WelreNexNativeAd nativeAd) {
        Logger.d("WelreNex|SafeDK: Call> Lcom/welrenex/android/nativeads/WelreNexNativeAd;->fireImpressions()V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.WelreNex", "Lcom/welrenex/android/nativeads/WelreNexNativeAd;->fireImpressions()V");
        nativeAd.fireImpressions();
        stats.stopMeasure("Lcom/welrenex/android/nativeads/WelreNexNativeAd;->fireImpressions()V");
    }

    /**
     * Returns null when the WelreNex SDK is off, and measuredGetAssets then also returns null
     * without touching it.
     */
    public static AdViewHolder measuredGetAdView(WelreNexNativeAd nativeAd) {
        Logger.d("WelreNex|SafeDK: Call> Lcom/welrenex/android/nativeads/WelreNexNativeAd;->getAdView()Lcom/welrenex/android/nativeads/AdViewHolder;");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.WelreNex",
                "Lcom/welrenex/android/nativeads/WelreNexNativeAd;->getAdView()Lcom/welrenex/android/nativeads/AdViewHolder;");
        AdViewHolder adView = nativeAd.getAdView();
        stats.stopMeasure("Lcom/welrenex/android/nativeads/WelreNexNativeAd;->getAdView()Lcom/welrenex/android/nativeads/AdViewHolder;");
        return adView;
    }

    /**
     * A disabled SDK makes this a no-op, so the WelreNex path renders without notifying the SDK.
     */
    public static void measuredRenderAd(WelreNexNativeAd nativeAd) {
        Logger.d("WelreNex|SafeDK: Call> Lcom/welrenex/android/nativeads/WelreNexNativeAd;->renderAd()V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.WelreNex", "Lcom/welrenex/android/nativeads/WelreNexNativeAd;->renderAd()V");
        nativeAd.renderAd();
        stats.stopMeasure("Lcom/welrenex/android/nativeads/WelreNexNativeAd;->renderAd()V");
    }

    /**
     * Unlike the other wrappers, this one returns a usable object when its SDK is off: a blank
     * View built on the application context, so the caller never receives null from this branch.
     */
    public static View measuredGetPrimaryViewOfWidth(InMobiNative inMobiNative,
            Context context, View convertView, ViewGroup parent, int width) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiNative;->getPrimaryViewOfWidth(Landroid/content/Context;Landroid/view/View;Landroid/view/ViewGroup;I)Landroid/view/View;");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return new View(SafeDK.getInstance().getApplicationContext());
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.inmobi",
                "Lcom/inmobi/ads/InMobiNative;->getPrimaryViewOfWidth(Landroid/content/Context;Landroid/view/View;Landroid/view/ViewGroup;I)Landroid/view/View;");
        View primaryView = inMobiNative.getPrimaryViewOfWidth(context, convertView, parent, width);
        stats.stopMeasure("Lcom/inmobi/ads/InMobiNative;->getPrimaryViewOfWidth(Landroid/content/Context;Landroid/view/View;Landroid/view/ViewGroup;I)Landroid/view/View;");
        return primaryView;
    }

    /**
     * Builds the call-to-action listener from the renderer, the assets and the wrapper; with the
     * WelreNex SDK off it returns null.
     */
    public static CallToActionClickListener measuredNewClickListener(WelreNexNativeAdRenderer renderer, NativeAdAssets assets,
            WelreNexNativeAdWrapper nativeAdWrapper) {
        Logger.d("WelreNex|SafeDK: Call> Lcom/welrenex/Mz;-><init>(Lcom/mopub/nativeads/WelreNexNativeAdRenderer;Lcom/welrenex/android/nativeads/NativeAdAssets;Lcom/mopub/nativeads/WelreNexNative$a;)V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.WelreNex",
                "Lcom/welrenex/Mz;-><init>(Lcom/mopub/nativeads/WelreNexNativeAdRenderer;Lcom/welrenex/android/nativeads/NativeAdAssets;Lcom/mopub/nativeads/WelreNexNative$a;)V");
        CallToActionClickListener listener = new CallToActionClickListener(renderer, assets, nativeAdWrapper);
        stats.stopMeasure("Lcom/welrenex/Mz;-><init>(Lcom/mopub/nativeads/WelreNexNativeAdRenderer;Lcom/welrenex/android/nativeads/NativeAdAssets;Lcom/mopub/nativeads/WelreNexNative$a;)V");
        return listener;
    }

    /**
     * With the SDK off, returns whatever DexBridge.generateEmptyObject yields for a String instead
     * of reading the assets.
     */
    public static String measuredGetCallToActionText(NativeAdAssets assets) {
        Logger.d("WelreNex|SafeDK: Call> Lcom/welrenex/android/nativeads/NativeAdAssets;->getCallToActionText()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.WelreNex",
                "Lcom/welrenex/android/nativeads/NativeAdAssets;->getCallToActionText()Ljava/lang/String;");
        String callToActionText = assets.getCallToActionText();
        stats.stopMeasure("Lcom/welrenex/android/nativeads/NativeAdAssets;->getCallToActionText()Ljava/lang/String;");
        return callToActionText;
    }

    /**
     * Same default as the other string getters when the SDK is off; the result is passed straight
     * to NativeImageHelper.
     */
    public static String measuredGetIconImageURL(NativeAdAssets assets) {
        Logger.d("WelreNex|SafeDK: Call> Lcom/welrenex/android/nativeads/NativeAdAssets;->getIconImageURL()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.WelreNex",
                "Lcom/welrenex/android/nativeads/NativeAdAssets;->getIconImageURL()Ljava/lang/String;");
        String iconImageURL = assets.getIconImageURL();
        stats.stopMeasure("Lcom/welrenex/android/nativeads/NativeAdAssets;->getIconImageURL()Ljava/lang/String;");
        return iconImageURL;
    }

    /**
     * Read only on the non-video branch of update.
     */
    public static String measuredGetMainImageURL(NativeAdAssets assets) {
        Logger.d("WelreNex|SafeDK: Call> Lcom/welrenex/android/nativeads/NativeAdAssets;->getMainImageURL()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.WelreNex",
                "Lcom/welrenex/android/nativeads/NativeAdAssets;->getMainImageURL()Ljava/lang/String;");
        String mainImageURL = assets.getMainImageURL();
        stats.stopMeasure("Lcom/welrenex/android/nativeads/NativeAdAssets;->getMainImageURL()Ljava/lang/String;");
        return mainImageURL;
    }

    /**
     * The URL becomes the privacy icon's click-through target in update.
     */
    public static String measuredGetPrivacyInformationIconClickThroughUrl(NativeAdAssets assets) {
        Logger.d("WelreNex|SafeDK: Call> Lcom/welrenex/android/nativeads/NativeAdAssets;->getPrivacyInformationIconClickThroughUrl()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.WelreNex",
                "Lcom/welrenex/android/nativeads/NativeAdAssets;->getPrivacyInformationIconClickThroughUrl()Ljava/lang/String;");
        String privacyInformationIconClickThroughUrl = assets.getPrivacyInformationIconClickThroughUrl();
        stats.stopMeasure("Lcom/welrenex/android/nativeads/NativeAdAssets;->getPrivacyInformationIconClickThroughUrl()Ljava/lang/String;");
        return privacyInformationIconClickThroughUrl;
    }

    /**
     * Feeds the body text view in update.
     */
    public static String measuredGetText(NativeAdAssets assets) {
        Logger.d("WelreNex|SafeDK: Call> Lcom/welrenex/android/nativeads/NativeAdAssets;->getText()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.WelreNex",
                "Lcom/welrenex/android/nativeads/NativeAdAssets;->getText()Ljava/lang/String;");
        String text = assets.getText();
        stats.stopMeasure("Lcom/welrenex/android/nativeads/NativeAdAssets;->getText()Ljava/lang/String;");
        return text;
    }

    /**
     * Feeds the title view in update.
     */
    public static String measuredGetTitle(NativeAdAssets assets) {
        Logger.d("WelreNex|SafeDK: Call> Lcom/welrenex/android/nativeads/NativeAdAssets;->getTitle()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.WelreNex",
                "Lcom/welrenex/android/nativeads/NativeAdAssets;->getTitle()Ljava/lang/String;");
        String title = assets.getTitle();
        stats.stopMeasure("Lcom/welrenex/android/nativeads/NativeAdAssets;->getTitle()Ljava/lang/String;");
        return title;
    }

    /**
     * Returns false when the SDK is off, so update always takes the image branch in that case.
     */
    public static boolean measuredIsVideo(NativeAdAssets assets) {
        Logger.d("WelreNex|SafeDK: Call> Lcom/welrenex/android/nativeads/NativeAdAssets;->isVideo()Z");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.WelreNex", "Lcom/welrenex/android/nativeads/NativeAdAssets;->isVideo()Z");
        boolean video = assets.isVideo();
        stats.stopMeasure("Lcom/welrenex/android/nativeads/NativeAdAssets;->isVideo()Z");
        return video;
    }

    /**
     * When the Google SDK flag is off the id is never set, so removeGoogleNativeAdView cannot find
     * that Google view on a later render.
     */
    public static void measuredSetId(NativeAdView adView, int id) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeAdView;->setId(I)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/formats/NativeAdView;->setId(I)V");
        adView.setId(id);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeAdView;->setId(I)V");
    }

    /**
     * Skipped when the Google SDK is off, leaving the Google view with whatever params addView
     * assigns by default.
     */
    public static void measuredSetLayoutParams(NativeAdView adView,
            ViewGroup.LayoutParams layoutParams) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeAdView;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeAdView;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
        adView.setLayoutParams(layoutParams);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeAdView;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
    }

    /**
     * The context is used to construct the AdChoicesView; with the SDK off it comes from
     * DexBridge.generateEmptyObject.
     */
    public static Context measuredAppInstallGetContext(NativeAppInstallAdView adView) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->getContext()Landroid/content/Context;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return (Context) DexBridge.generateEmptyObject("Landroid/content/Context;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->getContext()Landroid/content/Context;");
        Context context = adView.getContext();
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->getContext()Landroid/content/Context;");
        return context;
    }

    /**
     * Registers the AdChoicesView that updateAppInstallAdView has already placed in the layout's
     * container.
     */
    public static void measuredAppInstallSetAdChoicesView(NativeAppInstallAdView adView,
            AdChoicesView adChoicesView) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setAdChoicesView(Lcom/google/android/gms/ads/formats/AdChoicesView;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setAdChoicesView(Lcom/google/android/gms/ads/formats/AdChoicesView;)V");
        adView.setAdChoicesView(adChoicesView);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setAdChoicesView(Lcom/google/android/gms/ads/formats/AdChoicesView;)V");
    }

    /**
     * Each app-install setter below follows the same pattern: it logs, returns at once when the
     * Google SDK is off, and otherwise times one registration call on the ad view.
     */
    public static void measuredAppInstallSetBodyView(NativeAppInstallAdView adView,
            View bodyView) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setBodyView(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setBodyView(Landroid/view/View;)V");
        adView.setBodyView(bodyView);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setBodyView(Landroid/view/View;)V");
    }

    /**
     * Registers the call-to-action view; a null view from a missing id is passed through as is.
     */
    public static void measuredAppInstallSetCallToActionView(NativeAppInstallAdView adView,
            View callToActionView) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setCallToActionView(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setCallToActionView(Landroid/view/View;)V");
        adView.setCallToActionView(callToActionView);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setCallToActionView(Landroid/view/View;)V");
    }

    /**
     * Registers the title view as the headline.
     */
    public static void measuredAppInstallSetHeadlineView(NativeAppInstallAdView adView,
            View headlineView) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setHeadlineView(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setHeadlineView(Landroid/view/View;)V");
        adView.setHeadlineView(headlineView);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setHeadlineView(Landroid/view/View;)V");
    }

    /**
     * Registers the icon view.
     */
    public static void measuredAppInstallSetIconView(NativeAppInstallAdView adView,
            View iconView) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setIconView(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setIconView(Landroid/view/View;)V");
        adView.setIconView(iconView);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setIconView(Landroid/view/View;)V");
    }

    /**
     * Registers the main image view.
     */
    public static void measuredAppInstallSetImageView(NativeAppInstallAdView adView,
            View imageView) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setImageView(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setImageView(Landroid/view/View;)V");
        adView.setImageView(imageView);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setImageView(Landroid/view/View;)V");
    }

    /**
     * The final step of updateAppInstallAdView; when skipped, the views are filled but no ad is
     * bound to the ad view.
     */
    public static void measuredAppInstallSetNativeAd(NativeAppInstallAdView adView,
            NativeAd nativeAd) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setNativeAd(Lcom/google/android/gms/ads/formats/NativeAd;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setNativeAd(Lcom/google/android/gms/ads/formats/NativeAd;)V");
        adView.setNativeAd(nativeAd);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setNativeAd(Lcom/google/android/gms/ads/formats/NativeAd;)V");
    }

    /**
     * Called only when the ad has a price.
     */
    public static void measuredAppInstallSetPriceView(NativeAppInstallAdView adView,
            View priceView) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setPriceView(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setPriceView(Landroid/view/View;)V");
        adView.setPriceView(priceView);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setPriceView(Landroid/view/View;)V");
    }

    /**
     * Called only when the ad has a star rating.
     */
    public static void measuredAppInstallSetStarRatingView(NativeAppInstallAdView adView,
            View starRatingView) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setStarRatingView(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setStarRatingView(Landroid/view/View;)V");
        adView.setStarRatingView(starRatingView);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setStarRatingView(Landroid/view/View;)V");
    }

    /**
     * Called only when the ad has a store value.
     */
    public static void measuredAppInstallSetStoreView(NativeAppInstallAdView adView,
            View storeView) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setStoreView(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setStoreView(Landroid/view/View;)V");
        adView.setStoreView(storeView);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeAppInstallAdView;->setStoreView(Landroid/view/View;)V");
    }

    /**
     * Content-ad counterpart of measuredAppInstallGetContext, with the same default when the SDK
     * is off.
     */
    public static Context measuredContentGetContext(NativeContentAdView adView) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeContentAdView;->getContext()Landroid/content/Context;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return (Context) DexBridge.generateEmptyObject("Landroid/content/Context;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeContentAdView;->getContext()Landroid/content/Context;");
        Context context = adView.getContext();
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeContentAdView;->getContext()Landroid/content/Context;");
        return context;
    }

    /**
     * Registers the AdChoicesView placed in the container by updateContentAdView.
     */
    public static void measuredContentSetAdChoicesView(NativeContentAdView adView,
            AdChoicesView adChoicesView) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeContentAdView;->setAdChoicesView(Lcom/google/android/gms/ads/formats/AdChoicesView;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeContentAdView;->setAdChoicesView(Lcom/google/android/gms/ads/formats/AdChoicesView;)V");
        adView.setAdChoicesView(adChoicesView);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeContentAdView;->setAdChoicesView(Lcom/google/android/gms/ads/formats/AdChoicesView;)V");
    }

    /**
     * Called only when the content ad has an advertiser.
     */
    public static void measuredContentSetAdvertiserView(NativeContentAdView adView,
            View advertiserView) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeContentAdView;->setAdvertiserView(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeContentAdView;->setAdvertiserView(Landroid/view/View;)V");
        adView.setAdvertiserView(advertiserView);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeContentAdView;->setAdvertiserView(Landroid/view/View;)V");
    }

    /**
     * Registers the body text view.
     */
    public static void measuredContentSetBodyView(NativeContentAdView adView,
            View bodyView) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeContentAdView;->setBodyView(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeContentAdView;->setBodyView(Landroid/view/View;)V");
        adView.setBodyView(bodyView);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeContentAdView;->setBodyView(Landroid/view/View;)V");
    }

    /**
     * Registers the call-to-action view.
     */
    public static void measuredContentSetCallToActionView(NativeContentAdView adView,
            View callToActionView) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeContentAdView;->setCallToActionView(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeContentAdView;->setCallToActionView(Landroid/view/View;)V");
        adView.setCallToActionView(callToActionView);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeContentAdView;->setCallToActionView(Landroid/view/View;)V");
    }

    /**
     * Registers the title view as the headline.
     */
    public static void measuredContentSetHeadlineView(NativeContentAdView adView,
            View headlineView) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeContentAdView;->setHeadlineView(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeContentAdView;->setHeadlineView(Landroid/view/View;)V");
        adView.setHeadlineView(headlineView);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeContentAdView;->setHeadlineView(Landroid/view/View;)V");
    }

    /**
     * Registers the main image view.
     */
    public static void measuredContentSetImageView(NativeContentAdView adView,
            View imageView) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeContentAdView;->setImageView(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeContentAdView;->setImageView(Landroid/view/View;)V");
        adView.setImageView(imageView);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeContentAdView;->setImageView(Landroid/view/View;)V");
    }

    /**
     * The icon view is registered as the content ad's logo.
     */
    public static void measuredContentSetLogoView(NativeContentAdView adView,
            View logoView) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeContentAdView;->setLogoView(Landroid/view/View;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeContentAdView;->setLogoView(Landroid/view/View;)V");
        adView.setLogoView(logoView);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeContentAdView;->setLogoView(Landroid/view/View;)V");
    }

    /**
     * The final step of updateContentAdView, run after every view is registered.
     */
    public static void measuredContentSetNativeAd(NativeContentAdView adView,
            NativeAd nativeAd) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/formats/NativeContentAdView;->setNativeAd(Lcom/google/android/gms/ads/formats/NativeAd;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/formats/NativeContentAdView;->setNativeAd(Lcom/google/android/gms/ads/formats/NativeAd;)V");
        adView.setNativeAd(nativeAd);
        stats.stopMeasure("Lcom/google/android/gms/ads/formats/NativeContentAdView;->setNativeAd(Lcom/google/android/gms/ads/formats/NativeAd;)V");
    }

    /**
     * Only the WelreNex flag is checked here, so the message is dropped whenever that SDK is off.
     */
    public static void measuredLog(AdLogger adLogger, String message) {
        Logger.d("WelreNex|SafeDK: Call> Lcom/welrenex/nC;->a(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.WelreNex", "Lcom/welrenex/nC;->a(Ljava/lang/String;)V");
        adLogger.log(message);
        stats.stopMeasure("Lcom/welrenex/nC;->a(Ljava/lang/String;)V");
    }

    /**
     * Returns null when the WelreNex SDK is off; it is called once, from initStaticFields.
     */
    public static AdLogger measuredGetLogger(Class type) {
        Logger.d("WelreNex|SafeDK: Call> Lcom/welrenex/oC;->a(Ljava/lang/Class;)Lcom/welrenex/nC;");
        if (!DexBridge.isSDKEnabled("com.WelreNex")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.WelreNex", "Lcom/welrenex/oC;->a(Ljava/lang/Class;)Lcom/welrenex/nC;");
        AdLogger adLogger = LoggerFactory.getLogger(type);
        stats.stopMeasure("Lcom/welrenex/oC;->a(Ljava/lang/Class;)Lcom/welrenex/nC;");
        return adLogger;
    }
}
