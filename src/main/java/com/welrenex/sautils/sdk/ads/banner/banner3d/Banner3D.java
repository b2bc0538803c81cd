/*
 * Shows loaded ads as faces of a box that turns about its horizontal axis, bringing a new face
 * forward every 90 degrees. loadBannerImpl starts a load with this view as listener, and
 * onReceiveAdImpl passes the ad details to showAdsImpl. That method sizes the view, builds one
 * Banner3DFace per ad and starts a loop in which RotateRunnable steps the angle and re-posts
 * itself while the view is attached and ready. onDrawImpl paints the current and previous faces
 * from that angle, and a touch clicks the face most in view. SavedState carries the angle and
 * faces across state saves. Most methods return a neutral value when DexBridge reports the SDK
 * disabled, and otherwise time an Impl method.
 */
package com.welrenex.sautils.sdk.ads.banner.banner3d;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.welrenex.sautils.sdk.ads.banner.BannerBase;
import com.welrenex.sautils.sdk.ads.banner.BannerInterface;
import com.welrenex.sautils.sdk.ads.banner.BannerListener;
import com.welrenex.sautils.sdk.ads.banner.BannerMetaData;
import com.welrenex.sautils.sdk.ads.banner.BannerOptions;
import com.welrenex.sautils.sdk.adsbase.Ad;
import com.welrenex.sautils.sdk.adsbase.AdsCommonMetaData;
import com.welrenex.sautils.sdk.adsbase.JsonAd;
import com.welrenex.sautils.sdk.adsbase.adinformation.AdInformationObject;
import com.welrenex.sautils.sdk.adsbase.adinformation.AdInformationOverrides;
import com.welrenex.sautils.sdk.adsbase.adlisteners.AdEventListener;
import com.welrenex.sautils.sdk.adsbase.adrules.AdRulesResult;
import com.welrenex.sautils.sdk.adsbase.commontracking.TrackingParams;
import com.welrenex.sautils.sdk.adsbase.infoevents.ExceptionReporter;
import com.welrenex.sautils.sdk.adsbase.model.AdDetails;
import com.welrenex.sautils.sdk.adsbase.model.AdPreferences;
import com.welrenex.sautils.sdk.adsbase.util.DensityUtils;
import com.welrenex.sautils.sdk.layout.size.BannerSize;
import com.welrenex.sautils.sdk.tracking.AdTracker;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Use this class if you wish to add a banner placement in the application's UI
 * The ad will rotate between several ads that have been loaded
 * Use the AdPreferences object in the constructor for targeting
 */

public class Banner3D extends BannerBase implements BannerInterface, AdEventListener {
	/**
	 * Parcel form of the banner's state. It starts with an int visibility flag. Only when that
	 * flag is 1 do the rest follow: the image index, the angle, two first-rotation ints, the ad
	 * details, three load flags, a face count with each face, and three serializable objects. The
	 * Parcel constructor must read these back in exactly the order writeToParcel writes them, or
	 * every later field is misread.
	 */
	static class SavedState extends BaseSavedState {
		static {
			// The creator is only built when the SDK check passes; when it fails, CREATOR stays
			// null.
			Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D$SavedState;-><clinit>()V");
			if (DexBridge.isSDKEnabled("com.WelreNex")) {
				StartTimeStats instance = StartTimeStats.getInstance();
				instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D$SavedState;-><clinit>()V");
				initCreator();
				instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D$SavedState;-><clinit>()V");
			}
		}

		/**
		 * Builds the creator Android uses to rebuild a SavedState from a Parcel through the
		 * private Parcel constructor, and to allocate arrays of SavedState.
		 */
		static void initCreator() {

			CREATOR = new Parcelable.Creator<SavedState>() {
				public SavedState createFromParcel(Parcel in) {
					return new SavedState(in);
				}

				public SavedState[] newArray(int size) {
					return new SavedState[size];
				}
			};
		}
		/**
		 * Mirrors Banner3D.visible. When it is false the parcel carries nothing after the flag,
		 * and every other field keeps its default.
		 */
		public boolean bIsVisible;

		public boolean loaded;
		public boolean loading;
		public boolean bDefaultLoad;

		/**
		 * Snapshot of the banner's face list, written after its length so the reader knows how
		 * many faces follow.
		 */
		public Banner3DFace[] faces;

		public AdInformationOverrides overrides;
		public BannerOptions options;


		public void setCurrentImage(final int currentImage) {
			this.currentImage = currentImage;
		}

		public int getCurrentImage() {
			return currentImage;
		}

		public void setRotation(final float rotation) {
			this.rotation = rotation;
		}

		public AdRulesResult adRulesResult;

		private float rotation;

		/**
		 * These booleans are kept as the ints 1 or 0 so writeInt and readInt can move them
		 * unchanged; the accessors below convert to and from boolean.
		 */
		private int firstRotation;
		private int firstRotationFinished;
		private int currentImage;

		public float getRotation() {
			return rotation;
		}

		public boolean isFirstRotation() {
			return firstRotation == 1;
		}

		public void setFirstRotation(final boolean firstRotation) {
			this.firstRotation = firstRotation ? 1 : 0;
		}

		public boolean isFirstRotationFinished() {
			return firstRotationFinished == 1;
		}

		public void setFirstRotationFinished(final boolean firstRotationFinished) {
			this.firstRotationFinished = firstRotationFinished ? 1 : 0;
		}

		/**
		 * Copies the list into an array because writeParcelableArray takes an array; a null list
		 * throws on the size call.
		 */
		public void setDetails(final List<AdDetails> ads) {
			details = new AdDetails[ads.size()];
			for (int i = 0; i < ads.size(); i++) {
				details[i] = ads.get(i);
			}
		}

		/**
		 * Returns a fixed-size list view over the array, so callers cannot add or remove entries
		 * through it.
		 */
		public List<AdDetails> getDetails() {
			return Arrays.asList(details);
		}

		private AdDetails[] details;
		public static Parcelable.Creator<SavedState> CREATOR;

		/**
		 * Used when saving: wraps the parent view's state so it is written first and handed back
		 * through getSuperState on restore.
		 */
		SavedState(final Parcelable superState) {
			super(superState);
		}

		@Override
		public int describeContents() {
			// No file descriptors are written, so no content flags are reported.
			return 0;
		}

		/**
		 * The super constructor consumes the parent state first. A visibility flag of 0 stops
		 * reading here, because the writer wrote nothing more after it.
		 */
		private SavedState(final Parcel in) {
			super(in);
			final int bIsVisInt = in.readInt();
			if (bIsVisInt == 1) {
				bIsVisible = true;
			} else {
				bIsVisible = false;
				return;
			}

			currentImage = in.readInt();
			rotation = in.readFloat();
			firstRotation = in.readInt();
			firstRotationFinished = in.readInt();
			// The AdDetails class loader lets the array elements be rebuilt. A null array in the
			// parcel leaves details null.
			final Parcelable[] parcelables = in.readParcelableArray(AdDetails.class.getClassLoader());
			if ((parcelables != null)) {
				details = new AdDetails[parcelables.length];
				System.arraycopy(parcelables, 0, details, 0, parcelables.length);
			}

			loaded = in.readInt() == 1;
			loading = in.readInt() == 1;
			bDefaultLoad = in.readInt() == 1;
			// Faces are read one at a time, matching the per-face writeParcelable loop. A count of
			// 0 leaves faces null rather than an empty array.
			final int facesLength = in.readInt();
			// restore the saved faces
			if (facesLength > 0) {
				faces = new Banner3DFace[facesLength];
				for (int count = 0; count < facesLength; count++) {
					faces[count] = in.readParcelable(Banner3DFace.class.getClassLoader());
				}
			}

			// These casts rely on the writer having put the three objects in this order:
			// overrides, options, rules result.
			overrides = (AdInformationOverrides) in.readSerializable();
			options = (BannerOptions) in.readSerializable();
			adRulesResult = (AdRulesResult) in.readSerializable();
		}



		@Override
		public void writeToParcel(final Parcel out, final int flags) {
			// Parent state goes first so that super(in) in the Parcel constructor reads it back
			// before the visibility flag.
			super.writeToParcel(out, flags);

			// A hidden banner saves only the 0 flag and the reader stops right after it, so
			// restoring keeps no angle, ads or faces for a hidden banner.
			if (!bIsVisible) {
				out.writeInt(0);
				return;
			}
			out.writeInt(1);
			out.writeInt(currentImage);
			out.writeFloat(rotation);
			out.writeInt(firstRotation);
			out.writeInt(firstRotationFinished);
			// writeParcelableArray also accepts a null array, which readParcelableArray turns back
			// into null details.
			out.writeParcelableArray(details, flags);
			out.writeInt(loaded ? 1 : 0);
			out.writeInt(loading ? 1 : 0);
			out.writeInt(bDefaultLoad ? 1 : 0);

			// The length comes before the faces so the reader can size its array. writeParcelable
			// records each face's class for readParcelable.
			out.writeInt(faces.length);
			for (int i = 0; i < faces.length; i++) {
				out.writeParcelable(faces[i], flags);
			}

			out.writeSerializable(overrides);
			out.writeSerializable(options);
			out.writeSerializable(adRulesResult);

		}
	}

	/**
	 * While this is false, RotateRunnable still re-posts itself but skips the angle step. A click
	 * sets it false for the click delay.
	 */
	protected boolean interactive;
	/**
	 * Only read when window focus is lost: if true, the pending rotation tick is not removed.
	 */
	protected boolean keepRunning;
	/**
	 * firstRotation starts true and is cleared on attach or focus gain when options are null or
	 * disable the first rotation. Once firstRotationFinished is true, onDrawImpl scales faces by
	 * angle instead of holding them at the minimum scale.
	 */
	protected boolean firstRotation;
	protected boolean firstRotationFinished;

	/**
	 * True from attach or focus gain until detach or focus loss. scheduleRotationImpl only posts a
	 * tick while this and ready are both true.
	 */
	protected boolean attached;
	protected boolean paused;
	/**
	 * Set on ACTION_DOWN and cleared by an upward drag of 10 px or more, so ACTION_UP only counts
	 * as a click after a press with no such drag.
	 */
	private boolean pressed;
	/**
	 * Makes sure only the first successful showAdsImpl pass after a load starts the rotation loop;
	 * loadBannerImpl clears it for each new load.
	 */
	private boolean started;

	/**
	 * Targeting sent with each load. It is replaced by a default AdPreferences wherever it is
	 * found null.
	 */
	protected AdPreferences preferences;
	/**
	 * Loader for the current ad request, replaced on every loadBannerImpl. It supplies the ad id
	 * for display tracking, the info overrides and the banner type.
	 */
	private Banner3DAd ad;

	// Display
	// Camera used to rotate the faces in 3D
	private Camera camera = null;

	// Position of the card in 3D view
	private Matrix matrix = null;

	// Paint used to draw the faces
	private Paint paint = null;

	// Faces of the banner
	protected List<Banner3DFace> faces;
	/**
	 * Index in faces of the face drawn in front. rotateImpl, previousImageImpl and
	 * getNextImageImpl keep it within 0 to faces.size()-1 by modulo arithmetic.
	 */
	private int currentImage;

	// Current rotation angle, in degrees
	protected float rotation = 45;

	// Listener for the banner's ad events
	private BannerListener bannerListener;
	/**
	 * Y coordinate of the touch reference point, used to detect an upward drag during a press.
	 */
	private float touchY = 0;

	/**
	 * Requested visibility. When it is false, onDrawImpl draws no faces and SavedState keeps
	 * nothing but this flag.
	 */
	protected boolean visible;
	protected boolean defaultLoad;

	/**
	 * loading is true from a load request until onReceiveAdImpl. While it is true, onDrawImpl will
	 * not mark the view ready, so the rotation loop waits for the ad.
	 */
	protected boolean loaded;
	private boolean loading;

	private AdInformationOverrides adInformationOverrides;
	protected BannerOptions options;
	/**
	 * Details of the last received ad. They are saved into SavedState and replayed through showAds
	 * on restore.
	 */
	protected List<AdDetails> adDetails;

	/**
	 * True until the first ad arrives. onReceiveAdImpl passes it as doNotify, so only the first
	 * successful load calls onReceiveAd on the listener, and later reloads update the faces
	 * silently.
	 */
	private boolean firstAdLoad;

	/**
	 * A single instance is re-posted for every tick, so removeCallbacks can cancel whatever tick
	 * is pending and at most one stays queued.
	 */
	private Runnable rotateRunnable;

	@Override
	public void hideBanner() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->hideBanner()V");
		// Every wrapper has this shape. When DexBridge reports the SDK disabled it returns at once
		// with a neutral result. Otherwise it runs the Impl method between startMeasure and
		// stopMeasure under a label for the method. Because Impl methods call other wrappers, the
		// check and the timing repeat for each nested call.
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->hideBanner()V");
		hideBannerImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->hideBanner()V");
	}

	public void hideBannerImpl() {

		// Clearing visible also stops onDrawImpl from drawing faces. showAdsImpl only re-shows the
		// view on later loads while visible is true.
		visible = false;
		this.setVisibility(View.GONE);
	}

	@Override
	public void showBanner() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->showBanner()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->showBanner()V");
		showBannerImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->showBanner()V");
	}

	public void showBannerImpl() {
		// Setting visible first means ads received later keep the view shown, since showAdsImpl
		// calls showBannerView only when visible is true.
		visible = true;
		showBannerView();
	}

	private void showBannerView() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->u()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->u()V");
		showBannerViewImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->u()V");
	}

	private void showBannerViewImpl() {
		setVisibility(View.VISIBLE);
		// Each time the view is shown with a loader present, the display tracker records a banner
		// display under that loader's ad id; before the first load nothing is recorded.
		if (ad != null) AdTracker.getInstance(getContext()).getDisplayTracker().markShown(AdPreferences.Placement.BANNER, ad.getAdId());
	}

	protected final BannerOptions getBannerOptions() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->r()Lcom/welrenex/sautils/sdk/ads/banner/BannerOptions;");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			// With the SDK disabled this yields null instead of the options.
			return null;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->r()Lcom/welrenex/sautils/sdk/ads/banner/BannerOptions;");
		BannerOptions result = getBannerOptionsImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->r()Lcom/welrenex/sautils/sdk/ads/banner/BannerOptions;");
		return result;
	}

	/**
	 * Returns the options held by the view. They are set from BannerMetaData in requestAdImpl or
	 * from SavedState on restore.
	 */
	protected BannerOptions getBannerOptionsImpl() {
		return options;
	}

	@Override
	protected final void requestAd() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->b()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->b()V");
		requestAdImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->b()V");
	}

	protected void requestAdImpl() {
		// A request made while a load is pending is ignored, so the current faces and options are
		// not reset mid-load.
		if (!loading) {
			// Options are re-read from the shared BannerMetaData on every request, so sizes and
			// scales follow the latest settings.
			options = BannerMetaData.getInstance().getOptions();
			adDetails = new ArrayList<AdDetails>();
			if (preferences == null) preferences = new AdPreferences();
			adInformationOverrides = AdInformationOverrides.create();

			// Old faces are released before the list is replaced, so the faces that will never be
			// drawn again do not keep holding their resources.
			releaseFaces();
			faces = new ArrayList<Banner3DFace>();
			loading = true;
			setBackgroundColor(Color.TRANSPARENT);

			// Android only saves state for views with an id, so a view without one is given
			// bannerId.
			if (getId() == View.NO_ID) setId(bannerId);

			// The listener removes itself on the first layout pass and then tries to start the
			// rotation loop. That start only posts if the view is attached and ready by then.
			getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					getViewTreeObserver().removeGlobalOnLayoutListener(this);
					scheduleRotation();
				}
			});
		}
	}

	@Override
	protected final void loadBanner() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->e()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->e()V");
		loadBannerImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->e()V");
	}

	protected void loadBannerImpl() {
		// Resets all per-load state. With ready false and loading true, onDrawImpl cannot restart
		// the rotation loop until onReceiveAdImpl clears loading.
		loaded = false;
		loading = true;
		started = false;
		interactive = true;
		firstRotation = true;
		firstRotationFinished = false;
		paused = false;

		ready = false;

		adRules = null;

		releaseFaces();
		faces = new ArrayList<Banner3DFace>();

		// getBannerType is evaluated before the new loader is assigned, so it reads the previous
		// loader's type, or 0 on the first load.
		ad = new Banner3DAd(getContext(), getBannerType());
		if (preferences == null) preferences = new AdPreferences();
		// This view is the AdEventListener, so the result comes back through onReceiveAd or
		// onFailedToReceiveAd.
		ad.load(preferences, this);
	}

	protected final void showAds(final List<AdDetails> adsDetails, boolean doNotify) {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->a(Ljava/util/List;Z)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->a(Ljava/util/List;Z)V");
		showAdsImpl(adsDetails, doNotify);
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->a(Ljava/util/List;Z)V");
	}

	/**
	 * Lays out and starts the faces for the given ads. doNotify decides whether the listener hears
	 * of success or failure: a restore passes false, and onReceiveAdImpl passes its first-load
	 * flag.
	 */
	protected void showAdsImpl(final List<AdDetails> adsDetails, boolean doNotify) {
		this.adDetails = adsDetails;

		// A null list is reported as a failure. An empty list passes this check and builds no
		// faces.
		if (this.adDetails != null) {
			// fitsInParent decides whether the banner fits its parent and fills banner3DSize with
			// the size to use for MATCH_PARENT dimensions. A false result hides the view and
			// reports failure.
			BannerSize banner3DSize = new BannerSize();
			// The minimum size is set in three passes, each overriding the last. First comes the
			// options size in dp, then the fitted size for any MATCH_PARENT dimension, then any
			// explicit positive pixel size from the layout params. For example, options of 300 by
			// 50 dp on a density-2 screen give 600 by 100 px, unless the layout asks for 320 px
			// wide, which then wins.
			if (Banner3DSize.fitsInParent(getContext(), getParent(), options, this, banner3DSize)) {

				// Use screen density
				setMinimumWidth(DensityUtils.dpToPx(getContext(), options.getWidth()));
				setMinimumHeight(DensityUtils.dpToPx(getContext(), options.getHeight()));
				if ((getLayoutParams() != null) && (getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT)) setMinimumWidth(DensityUtils.dpToPx(
						getContext(), banner3DSize.getWidth()));
				if ((getLayoutParams() != null) && (getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT)) setMinimumHeight(DensityUtils.dpToPx(
						getContext(), banner3DSize.getHeight()));

				// Consider the given size
				if (getLayoutParams() != null) {
					if (getLayoutParams().width > 0) {
						setMinimumWidth(getLayoutParams().width);
					}
					if (getLayoutParams().height > 0) {
						setMinimumHeight(getLayoutParams().height);
					}
					// The loader is told the size is fixed only when both dimensions are given in
					// pixels.
					if ((getLayoutParams().width > 0) && (getLayoutParams().height > 0)) {
						ad.setFixedSize();
					}
				}

				// A fresh load builds one face per ad detail and restarts at face 0. When faces
				// already exist, as after a state restore, they are restarted instead of rebuilt,
				// and the passed ads are not turned into faces.
				if (hasNoFaces()) {
					releaseFaces();
					this.removeAllViews();
					faces = new ArrayList<Banner3DFace>();
					// The loop variable shadows the ad field. Each face gets its own tracking
					// params built from the ad tag.
					for (AdDetails ad : adsDetails) {
						faces.add(new Banner3DFace(getContext(), this, ad, options, new TrackingParams(getAdTag())));
					}
					currentImage = 0;
				} else {
					startFaces();
				}

				// A centered child sized to the content area hosts the ad information icon. Its
				// margins equal the centering offsets, so the icon sits on the drawn faces rather
				// than on the whole view.
				RelativeLayout rl = new RelativeLayout(this.getContext());
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getContentWidth(), getContentHeight());
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				lp.leftMargin = getLeftMargin();
				lp.rightMargin = lp.leftMargin;
				lp.bottomMargin = getTopMargin();
				lp.topMargin = lp.bottomMargin;

				if (rl != null) {
					this.addView(rl, lp);
				}

				final AdInformationObject adInformation = new AdInformationObject(getContext(), AdInformationObject.Size.SMALL,
						AdPreferences.Placement.BANNER, adInformationOverrides);
				adInformation.attachTo(rl);

				// Paint used to draw the faces
				if (paint == null) {
					// The paint is created once and kept across loads. Anti-aliasing and bitmap
					// filtering smooth the edges and scaling of the rotated bitmaps.
					paint = new Paint();
					paint.setAntiAlias(true);
					paint.setFilterBitmap(true);
				}

				// Only the first successful pass after a new load starts the loop; later passes
				// rely on the loop already running.
				if (!started) {
					started = true;

					scheduleRotation();
				}

				// Show banner if it has been hidden
				if (visible) {
					showBannerView();
				}

				if ((bannerListener != null) && (doNotify)) {
					bannerListener.onReceiveAd(this);
				}

			} else {
				setErrorMessage("Error in banner screen size");
				setVisibility(View.GONE);
				if ((bannerListener != null) && (doNotify)) {
					bannerListener.onFailedToReceiveAd(this);
				}
			}
		} else {
			setErrorMessage("No ads to load");
			if ((bannerListener != null) && (doNotify)) {
				bannerListener.onFailedToReceiveAd(this);
			}
		}
	}

	private void startFaces() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->v()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->v()V");
		startFacesImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->v()V");
	}

	/**
	 * Restarts every existing face with the current options. showAdsImpl uses this when it finds
	 * faces already present.
	 */
	private void startFacesImpl() {
		for (Banner3DFace face : faces) {
			face.start(getContext(), options, this);
		}
	}

	/**
	 * @return true if there are no faces at all
	 */
	private boolean hasNoFaces() {
		// With the SDK disabled this reports that faces exist.
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->w()Z");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return false;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->w()Z");
		boolean result = hasNoFacesImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->w()Z");
		return result;
	}

	private boolean hasNoFacesImpl() {
		// True for a null list as well as an empty one; callers use it to skip drawing or to
		// rebuild the faces.
		return (faces == null) || (faces.size() == 0);
	}

	/**
	 * @return The face identifier that is currently displayed
	 */
	protected final int getCurrentFace() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->s()I");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return 0;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->s()I");
		int result = getCurrentFaceImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->s()I");
		return result;
	}

	protected int getCurrentFaceImpl() {
		return currentImage;
	}

	/**
	 * @return The identifier of the next image
	 */
	protected final int getNextImage() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->t()I");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return 0;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->t()I");
		int result = getNextImageImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->t()I");
		return result;
	}

	protected int getNextImageImpl() {
		// Steps forward with wraparound: with 3 faces, image 2 gives (2+1)%3 = 0.
		return (currentImage + 1) % getFaceCount();
	}

	/**
	 * @return The number of faces
	 */
	private int getFaceCount() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->x()I");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return 0;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->x()I");
		int result = getFaceCountImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->x()I");
		return result;
	}

	private int getFaceCountImpl() {
		// This count is the modulus for all index stepping.
		return faces.size();
	}

	/**
	 * Decrements the current face identifier
	 */
	private void previousImage() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->y()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->y()V");
		previousImageImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->y()V");
	}

	private void previousImageImpl() {
		// Adding the count before the modulo keeps the result non-negative, because Java's % keeps
		// the sign of the dividend. With 3 faces, image 0 gives (0-1+3)%3 = 2 rather than -1.
		currentImage = ((currentImage - 1) + getFaceCount()) % getFaceCount();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onDraw(Landroid/graphics/Canvas;)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			// With the SDK disabled only the parent's drawing runs.
			super.onDraw(canvas);
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onDraw(Landroid/graphics/Canvas;)V");
		onDrawImpl(canvas);
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onDraw(Landroid/graphics/Canvas;)V");
	}

	protected void onDrawImpl(final Canvas canvas) {
		super.onDraw(canvas);

		// Drawing is what starts the rotation loop after a load: the first draw after loading ends
		// marks the view ready and posts the first tick.
		if (!ready && !loading) {
			ready = true;
			scheduleRotation();
		}

		// The layout editor preview gets no faces drawn.
		if (isInEditMode()) return;

		if (visible == false) return;

		if (hasNoFaces()) {
			return;
		}

		try {
			int width = getContentWidth();
			int height = getContentHeight();
			int leftMargin = getLeftMargin();
			int topMargin = getTopMargin();

			// Scale grows with the distance of the angle from 45, raised to the scale power, so
			// faces shrink to minScale mid-turn at 45 and return to full size at 0 and 90. For
			// example, minScale 0.8, power 2 and rotation 22.5 give (22.5/45)^2 = 0.25 and a scale
			// of 0.8 + 0.25 * 0.2 = 0.85.
			float minScale = options.getMinScale();
			float maxScale = 1;
			float expProgress = (float) Math.pow((Math.abs(rotation - 45) / 45), options.getScalePower());
			float scale = minScale + expProgress * (maxScale - minScale);

			// Until the first rotation has finished, both faces stay at the minimum scale whatever
			// the angle.
			if (firstRotationFinished == false) {
				scale = minScale;
			}

			// The back face is the one before the current face, with wraparound: with 4 faces and
			// face 0 current, it is face 3.
			int backIndex = (currentImage - 1 + faces.size()) % faces.size();

			Bitmap backImage = faces.get(backIndex).getImage();
			Bitmap frontImage = faces.get(currentImage).getImage();

			// Both bitmaps must be ready. If either is still null, nothing is drawn this frame and
			// a later tick's invalidate tries again.
			if (frontImage == null) return;
			if (backImage == null) return;

			// The face nearer to facing the viewer is drawn last so it covers the other. Below 45
			// that is the back face at rotation degrees; from 45 up it is the front face at
			// rotation-90 degrees. The hidden face is skipped when it is almost edge-on: for the
			// front face at 3 or below, for the back face from 87 up. At rotation 30, for example,
			// the front face is drawn at -60 and the back face at 30 on top. The rotation mode's
			// multiplier scales both angles.
			if (rotation < 45) {
				if (rotation > 3) {
					drawFace(canvas, frontImage, topMargin, leftMargin, (width) / 2, (height) / 2, scale, (rotation - 90)
							* options.getRotationMode().getRotationMultiplier());
				}
				drawFace(canvas, backImage, topMargin, leftMargin, (width) / 2, (height) / 2, scale, rotation
						* options.getRotationMode().getRotationMultiplier());
			} else {
				if (rotation < 87) {
					drawFace(canvas, backImage, topMargin, leftMargin, (width) / 2, (height) / 2, scale, rotation
							* options.getRotationMode().getRotationMultiplier());
				}
				drawFace(canvas, frontImage, topMargin, leftMargin, (width) / 2, (height) / 2, scale, (rotation - 90)
						* options.getRotationMode().getRotationMultiplier());

				// Finish first rotation animation
				if (firstRotation == false) {
					// firstRotationFinished only becomes true here, once the angle is at or past
					// 45 and the first rotation is switched off.
					firstRotationFinished = true;
				}
			}

		} catch (Exception e) {
			// drawing errors are ignored
		}
	}

	private int getTopMargin() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->z()I");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return 0;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->z()I");
		int result = getTopMarginImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->z()I");
		return result;
	}

	/**
	 * Centers the content vertically with half the leftover space: a 120 px tall view with 100 px
	 * of content gives a top margin of 10.
	 */
	private int getTopMarginImpl() {
		return (getHeight() - getContentHeight()) / 2;
	}

	private int getLeftMargin() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->A()I");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return 0;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->A()I");
		int result = getLeftMarginImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->A()I");
		return result;
	}

	/**
	 * Same centering horizontally: a 400 px wide view with 300 px of content gives a left margin
	 * of 50.
	 */
	private int getLeftMarginImpl() {
		return (getWidth() - getContentWidth()) / 2;
	}

	private int getContentHeight() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->B()I");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return 0;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->B()I");
		int result = getContentHeightImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->B()I");
		return result;
	}

	/**
	 * Content height is the options height converted from dp to pixels, times the height scale.
	 * The int cast truncates, so 100 px times 0.95 gives 95.
	 */
	private int getContentHeightImpl() {
		// Scale factor depends on screen density
		return (int) (DensityUtils.dpToPx(getContext(), options.getHeight()) * options.getHeightScale());
	}

	private int getContentWidth() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->C()I");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return 0;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->C()I");
		int result = getContentWidthImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->C()I");
		return result;
	}

	/**
	 * Width follows the same rule with the width scale; 600 px times 0.9 gives 540.
	 */
	private int getContentWidthImpl() {
		// Scale factor depends on screen density
		return (int) (DensityUtils.dpToPx(getContext(), options.getWidth()) * options.getWidthScale());
	}

	private void drawFace(Canvas canvas, Bitmap image, int beginHeight, int beginWidth, int width, int height, float scale, float degrees) {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->a(Landroid/graphics/Canvas;Landroid/graphics/Bitmap;IIIIFF)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex",
				"Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->a(Landroid/graphics/Canvas;Landroid/graphics/Bitmap;IIIIFF)V");
		drawFaceImpl(canvas, image, beginHeight, beginWidth, width, height, scale, degrees);
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->a(Landroid/graphics/Canvas;Landroid/graphics/Bitmap;IIIIFF)V");
	}

	/**
	 * Draw a face rotated about the X axis
	 * 
	 * @param canvas
	 *            Canvas on which to draw
	 * @param image
	 *            Image to draw
	 * @param beginHeight
	 *            Top offset of the content
	 * @param beginWidth
	 *            Left offset of the content
	 * @param width
	 *            Half of the content width
	 * @param height
	 *            Half of the content height
	 * @param scale
	 *            Scale applied to the face
	 * @param degrees
	 *            Rotation angle of the card about X
	 */
	private void drawFaceImpl(Canvas canvas, Bitmap image, int beginHeight, int beginWidth, int width, int height, float scale, float degrees) {

		// The camera and matrix are created on first use and reused for every face of every frame.
		// The camera's save and restore keep its transform from building up between faces. The
		// translate, rotate and translate-back sequence makes each face turn about an axis half
		// the content height behind it, like a side of a cube whose edge is the content height.
		if (camera == null) camera = new Camera();

		// Save old position
		camera.save();

		// Move the camera away from the card
		camera.translate(0, 0, height);

		// Rotation
		camera.rotateX(degrees);

		// Plots around the reference origin
		camera.translate(0, 0, -height);

		// Compute the rotation matrix
		if (matrix == null) {
			matrix = new Matrix();
		}
		// The matrix is overwritten from the camera on each call. preTranslate then moves the
		// face's center to the origin, so rotation and scale act about the center before
		// postTranslate places the face at the content center.
		camera.getMatrix(matrix);

		// Restore the camera position
		camera.restore();

		// Define a reference for the rotation
		matrix.preTranslate(-width, -height);

		// Apply the scale
		matrix.postScale(scale, scale);

		// Move the face to its place
		matrix.postTranslate((beginWidth + width), (beginHeight + height));

		// Draw on the canvas
		canvas.drawBitmap(image, matrix, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onTouchEvent(Landroid/view/MotionEvent;)Z");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			super.onTouchEvent(event);
			return false;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex",
				"Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onTouchEvent(Landroid/view/MotionEvent;)Z");
		boolean result = onTouchEventImpl(event);
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onTouchEvent(Landroid/view/MotionEvent;)Z");
		return result;
	}

	/**
	 * Touches only apply inside the content rectangle. Outside it, or before any faces exist, the
	 * event is not consumed and goes on to views underneath. Inside, every event is consumed, so
	 * Android keeps delivering the rest of the gesture here.
	 */
	public boolean onTouchEventImpl(MotionEvent event) {

		int width = getContentWidth();
		int height = getContentHeight();
		int leftMargin = getLeftMargin();
		int topMargin = getTopMargin();

		boolean insideControl = !(((event.getX() < leftMargin) || (event.getY() < topMargin)
				|| (event.getX() > (width + leftMargin)) || (event.getY() > (height + topMargin))));

		if (insideControl == false) return false;

		if (faces == null || faces.size() == 0) return false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			pressed = true;
			touchY = event.getY();
			break;
		}

		// A release after an unbroken press is a click. Below 45 degrees the back face is the one
		// drawn on top, so the click goes to the face before the current one, which the user
		// sees; the current index stays as it is.
		case MotionEvent.ACTION_UP: {
			if (pressed) {

				int clickedImage = currentImage;
				if (rotation < 45) {
					clickedImage = (currentImage - 1 + faces.size()) % faces.size();
				}
				pressed = false;
				// Rotation pauses for the click delay from AdsCommonMetaData. A posted runnable
				// then sets interactive back to true, and the loop keeps ticking meanwhile without
				// moving.
				interactive = false;
				setClicked(true);

				postDelayed(new Runnable() {

					@Override
					public void run() {
						interactive = true;
					}
				}, AdsCommonMetaData.getInstance().getClickDelay());

				// The face handles the click itself before the listener is told.
				faces.get(clickedImage).onClick(this.getContext());

				if (bannerListener != null) {
					bannerListener.onClick(this);
				}
			}
			break;
		}

		case MotionEvent.ACTION_MOVE: {

			// Only an upward drag of at least 10 px from the reference point cancels the press and
			// moves the reference. Downward or smaller moves keep the press, since touchY minus y
			// is then below 10. For example, a press at y 100 moved to 88 gives 12 and cancels.
			if ((touchY - event.getY()) < 10) {
			} else {
				pressed = false;
				touchY = event.getY();
			}

			break;
		}

		default:
			break;
		}

		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With the SDK disabled the view measures to 0 by 0 and takes no space in the layout.
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			setMeasuredDimension(0, 0);
			return;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected final int getPreviewHeight() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->c()I");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return 0;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->c()I");
		int result = getPreviewHeightImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->c()I");
		return result;
	}

	/**
	 * Fixed value returned through the getPreviewHeight override, as getPreviewTextImpl returns
	 * fixed text through getPreviewText.
	 */
	protected int getPreviewHeightImpl() {
		return 50;
	}

	@Override
	protected final String getPreviewText() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->d()Ljava/lang/String;");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->d()Ljava/lang/String;");
		String result = getPreviewTextImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->d()Ljava/lang/String;");
		return result;
	}

	protected String getPreviewTextImpl() {
		return "Globex Banner3D";
	}

	private void releaseFaces() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->D()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->D()V");
		releaseFacesImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->D()V");
	}

	/**
	 * Releases each non-null face but leaves it in the list. Every caller replaces faces with a
	 * new list right after, so released faces are not drawn again.
	 */
	private void releaseFacesImpl() {

		if (faces == null) return;
		if (faces.isEmpty()) return;
		for (Banner3DFace face : faces) {
			if (face != null) face.release();
		}
	}

	protected final void rotate(float rotationSpeed) {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->a(F)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->a(F)V");
		rotateImpl(rotationSpeed);
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->a(F)V");
	}

	/**
	 * Adds the step and wraps the angle back into the 0 to 90 range, moving the front index at
	 * each boundary. With rotation 89 and a step of 1.8, the angle reaches 90.8, the next face
	 * comes to the front and the angle becomes 0.8. Crossing 0 downward works the same way through
	 * previousImage.
	 */
	protected void rotateImpl(float rotationSpeed) {
		rotation += rotationSpeed;

		// On switch la face
		if (rotation >= 90) {
			currentImage = (currentImage + 1) % getFaceCount();
			rotation -= 90;
		}
		if (rotation <= 0) {
			previousImage();
			rotation += 90;
		}

		// invalidate requests a redraw, and onDrawImpl paints the new angle.
		invalidate();
	}

	/**
	 * One tick of the rotation loop. It turns 1.8 degrees when interactive, so each face change
	 * takes 50 ticks of 50 ms, 2.5 seconds. In finally it always tries to post the next tick, even
	 * if rotate throws. The loop ends by itself once attached or ready is false, because
	 * scheduleRotationImpl then posts nothing.
	 */
	private class RotateRunnable implements Runnable {
		public void run() {
			try {
				if (interactive) {
					rotate(1.8f);
				}
			} finally {
				scheduleRotation();
			}
		}
	}

	@Override
	public void onReceiveAd(final Ad ad) {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onReceiveAd(Lcom/welrenex/sautils/sdk/adsbase/Ad;)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex",
				"Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onReceiveAd(Lcom/welrenex/sautils/sdk/adsbase/Ad;)V");
		onReceiveAdImpl(ad);
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onReceiveAd(Lcom/welrenex/sautils/sdk/adsbase/Ad;)V");
	}

	/**
	 * The parameter is the loaded Ad, while this.ad is the loader: overrides come from the loader,
	 * and details come from the Ad, which must be a JsonAd. Clearing loading lets the next draw
	 * mark the view ready and start rotation.
	 */
	public void onReceiveAdImpl(final Ad ad) {
		loaded = true;
		loading = false;
		adInformationOverrides = this.ad.getAdInfoOverride();
		adDetails = ((JsonAd) ad).getAdsDetails();
		showAds(adDetails, firstAdLoad);
		firstAdLoad = false;
	}

	@Override
	public void onFailedToReceiveAd(final Ad ad) {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onFailedToReceiveAd(Lcom/welrenex/sautils/sdk/adsbase/Ad;)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex",
				"Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onFailedToReceiveAd(Lcom/welrenex/sautils/sdk/adsbase/Ad;)V");
		onFailedToReceiveAdImpl(ad);
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onFailedToReceiveAd(Lcom/welrenex/sautils/sdk/adsbase/Ad;)V");
	}

	/**
	 * Failures always reach the listener, unlike successes, which are only reported for the first
	 * load.
	 */
	public void onFailedToReceiveAdImpl(final Ad ad) {
		setErrorMessage(ad.getErrorMessage());
		if (bannerListener != null) {
			bannerListener.onFailedToReceiveAd(this);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onSaveInstanceState()Landroid/os/Parcelable;");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			super.onSaveInstanceState();
			return (Parcelable) DexBridge.generateEmptyObject("Landroid/os/Parcelable;");
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex",
				"Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onSaveInstanceState()Landroid/os/Parcelable;");
		Parcelable result = onSaveInstanceStateImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onSaveInstanceState()Landroid/os/Parcelable;");
		return result;
	}

	/**
	 * Captures the live fields into a SavedState. The faces are copied into a new array, but that
	 * array holds the same face objects as the live list.
	 */
	protected Parcelable onSaveInstanceStateImpl() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);

		ss.bIsVisible = visible;
		ss.setDetails(adDetails);
		ss.setRotation(rotation);
		ss.setFirstRotation(firstRotation);
		ss.setFirstRotationFinished(firstRotationFinished);
		ss.setCurrentImage(currentImage);
		ss.options = options;
		ss.faces = new Banner3DFace[faces.size()];
		ss.loaded = loaded;
		ss.loading = loading;
		ss.bDefaultLoad = defaultLoad;

		ss.overrides = adInformationOverrides;

		for (int i = 0; i < faces.size(); i++) {
			ss.faces[i] = faces.get(i);
		}

		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onRestoreInstanceState(Landroid/os/Parcelable;)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			super.onRestoreInstanceState(state);
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex",
				"Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onRestoreInstanceState(Landroid/os/Parcelable;)V");
		onRestoreInstanceStateImpl(state);
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onRestoreInstanceState(Landroid/os/Parcelable;)V");
	}

	/**
	 * Mirrors the save. The visibility flag is always restored, and when it is false nothing else
	 * was written, so the method stops there. Old faces are released before the saved faces
	 * replace them.
	 */
	protected void onRestoreInstanceStateImpl(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState ss = (SavedState) state;

		super.onRestoreInstanceState(ss.getSuperState());

		visible = ss.bIsVisible;

		if (!visible) return;

		adDetails = ss.getDetails();
		rotation = ss.getRotation();
		firstRotation = ss.isFirstRotation();
		firstRotationFinished = ss.isFirstRotationFinished();
		currentImage = ss.getCurrentImage();
		final Banner3DFace[] savedFaces = ss.faces;
		releaseFaces();
		faces = new ArrayList<Banner3DFace>();
		if (savedFaces != null) {
			for (int i = 0; i < savedFaces.length; i++) {
				faces.add(savedFaces[i]);
			}
		}

		loaded = ss.loaded;
		loading = ss.loading;
		defaultLoad = ss.bDefaultLoad;
		adInformationOverrides = ss.overrides;
		options = ss.options;

		// With no saved ads, defaultLoad is set and render is called. Otherwise the saved ads are
		// shown again from the view's message queue with doNotify false, so the listener is not
		// told of an ad it already received. Because faces were restored, showAdsImpl restarts
		// them instead of rebuilding them.
		if (adDetails.size() == 0) {
			defaultLoad = true;
			render();
		} else
			post(new Runnable() {
				@Override
				public void run() {
					showAds(adDetails, false);
				}
			});
	}

	private void scheduleRotation() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->E()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->E()V");
		scheduleRotationImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->E()V");
	}

	/**
	 * Removing any pending tick before posting keeps exactly one tick queued, however many places
	 * ask to schedule. Nothing is posted until the view is both attached and ready. Each tick runs
	 * 50 ms after it is posted.
	 */
	private void scheduleRotationImpl() {
		if (attached && ready) {
			removeCallbacks(rotateRunnable);
			postDelayed(rotateRunnable, 50);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onAttachedToWindow()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			super.onAttachedToWindow();
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex",
				"Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onAttachedToWindow()V");
		onAttachedToWindowImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onAttachedToWindow()V");
	}

	/**
	 * Attachment makes the view eligible for ticks. When options are null or disable the first
	 * rotation, the first-rotation phase is skipped and faces scale by angle from the start.
	 */
	protected void onAttachedToWindowImpl() {
		super.onAttachedToWindow();
		attached = true;
		if ((options == null) || (!options.isFirstRotationEnabled())) {
			firstRotation = false;
			firstRotationFinished = true;
		}

		scheduleRotation();
	}

	@Override
	protected void onDetachedFromWindow() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onDetachedFromWindow()V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			super.onDetachedFromWindow();
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex",
				"Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onDetachedFromWindow()V");
		onDetachedFromWindowImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onDetachedFromWindow()V");
	}

	/**
	 * Stops the loop by clearing attached and removing the queued tick, then stops each face. The
	 * faces are stopped but stay in the list.
	 */
	protected void onDetachedFromWindowImpl() {
		super.onDetachedFromWindow();
		attached = false;
		removeCallbacks(rotateRunnable);

		if (faces != null) {
			for (Banner3DFace face : faces) {
				face.stop();
			}
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onWindowFocusChanged(Z)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			super.onWindowFocusChanged(hasWindowFocus);
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex",
				"Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onWindowFocusChanged(Z)V");
		onWindowFocusChangedImpl(hasWindowFocus);
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->onWindowFocusChanged(Z)V");
	}

	/**
	 * Focus gain behaves like attachment. On focus loss attached goes false, so no new tick is
	 * posted. With keepRunning, an already queued tick still runs once, but it cannot re-post
	 * itself.
	 */
	public void onWindowFocusChangedImpl(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			attached = true;
			if ((options == null) || (!options.isFirstRotationEnabled())) {
				firstRotation = false;
				firstRotationFinished = true;
			}
			scheduleRotation();
		} else {
			attached = false;
			if (keepRunning == false) {
				removeCallbacks(rotateRunnable);
			}
		}

	}

	@Override
	public void setBannerListener(final BannerListener listener) {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->setBannerListener(Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex",
				"Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->setBannerListener(Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
		setBannerListenerImpl(listener);
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->setBannerListener(Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
	}

	public void setBannerListenerImpl(final BannerListener listener) {
		bannerListener = listener;
	}

	@Override
	public void setAdTag(String adTag) {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->setAdTag(Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex",
				"Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->setAdTag(Ljava/lang/String;)V");
		setAdTagImpl(adTag);
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->setAdTag(Ljava/lang/String;)V");
	}

	/**
	 * showAdsImpl later passes this tag, through getAdTag, into each face's tracking params.
	 */
	public void setAdTagImpl(String adTag) {
		this.adTag = adTag;
	}

	@Override
	protected final int getSlotDelay() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->f()I");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return 0;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->f()I");
		int result = getSlotDelayImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->f()I");
		return result;
	}

	/**
	 * The slot delay is read from the shared BannerMetaData settings on every call, not from the
	 * options saved with the view.
	 */
	protected int getSlotDelayImpl() {
		return BannerMetaData.getInstance().getSettings().getSlotDelay();
	}

	@Override
	protected final int getBannerType() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->g()I");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return 0;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->g()I");
		int result = getBannerTypeImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->g()I");
		return result;
	}

	/**
	 * Stays 0 until the first loader exists.
	 */
	protected int getBannerTypeImpl() {
		if (ad != null) {
			return ad.getType();
		}
		return 0;
	}

	@Override
	protected final int getBannerId() {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->h()I");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return 0;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->h()I");
		int result = getBannerIdImpl();
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->h()I");
		return result;
	}

	protected int getBannerIdImpl() {
		return bannerId;
	}

	@Override
	protected final void setBannerId(final int bannerId) {
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->a(I)V");
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.WelreNex", "Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->a(I)V");
		setBannerIdImpl(bannerId);
		instance.stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;->a(I)V");
	}

	protected void setBannerIdImpl(final int bannerId) {
		this.bannerId = bannerId;
	}

	/**
	 * Each private constructor starts timing under the label of its public twin, and that twin
	 * stops the timing once the constructor chain returns.
	 */
	private Banner3D(Context context, StartTimeStats metrics) {
		this(context, true, (AdPreferences) null);
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;)V");
		DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;)V");
	}

	/**
	 * Deprecated Context constructors chain to the core constructor, passing defaultLoad true and
	 * null preferences unless the caller supplies them.
	 */
	@Deprecated
	public Banner3D(Context context) {
		this(context, StartTimeStats.getInstance());
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;)V");
	}

	private Banner3D(Context context, BannerListener adListener, StartTimeStats metrics) {
		this(context, true, (AdPreferences) null);
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
		// The listener is stored only when the SDK check passes.
		if (!DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V")) {
			return;
		}
		this.setBannerListener(adListener);

	}

	@Deprecated
	public Banner3D(Context context, BannerListener adListener) {
		this(context, adListener, StartTimeStats.getInstance());
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");

	}

	private Banner3D(Context context, AdPreferences adPreferences, StartTimeStats metrics) {
		this(context, true, adPreferences);
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");
		DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");

	}

	@Deprecated
	public Banner3D(Context context, AdPreferences adPreferences) {
		this(context, adPreferences, StartTimeStats.getInstance());
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");

	}

	private Banner3D(Context context, AdPreferences adPreferences, BannerListener adListener, StartTimeStats metrics) {
		this(context, true, adPreferences);
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
		if (!DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V")) {
			return;
		}
		this.setBannerListener(adListener);
	}

	@Deprecated
	public Banner3D(Context context, AdPreferences adPreferences, BannerListener adListener) {
		this(context, adPreferences, adListener, StartTimeStats.getInstance());
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
	}

	private Banner3D(Context context, boolean defaultLoad, StartTimeStats metrics) {
		this(context, defaultLoad, (AdPreferences) null);
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Z)V");
		DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Z)V");
	}

	@Deprecated
	public Banner3D(Context context, boolean defaultLoad) {
		this(context, defaultLoad, StartTimeStats.getInstance());
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Z)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Z)V");
	}

	/**
	 * Core constructor for code-created banners. With the SDK disabled it returns before setting
	 * any field, leaving faces and rotateRunnable null. Otherwise it resets all state, and any
	 * Throwable from choosing preferences or from render is reported through ExceptionReporter, so
	 * such a failure does not escape the constructor.
	 */
	private Banner3D(Context context, boolean defaultLoad, AdPreferences adPreferences, StartTimeStats metrics) {
		super(context);
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;ZLcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");
		if (!DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;ZLcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V")) {
			return;
		}
		interactive = true;
		keepRunning = false;
		firstRotation = true;
		firstRotationFinished = false;
		paused = false;
		pressed = false;
		started = false;
		visible = true;
		// defaultLoad is set true here and then replaced by the argument inside the try.
		this.defaultLoad = true;
		loaded = false;
		loading = false;
		attached = false;
		firstAdLoad = true;
		faces = new ArrayList<Banner3DFace>();
		currentImage = 0;
		rotateRunnable = new RotateRunnable();
		try {
			this.defaultLoad = defaultLoad;
			this.preferences = (adPreferences == null ? new AdPreferences() : adPreferences);
			render();
		} catch (Throwable e) {
			new ExceptionReporter(e).report(context);
		}
	}

	@Deprecated
	public Banner3D(Context context, boolean defaultLoad, AdPreferences adPreferences) {
		this(context, defaultLoad, adPreferences, StartTimeStats.getInstance());
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;ZLcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;ZLcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");
	}

	private Banner3D(Context context, AttributeSet attrs, StartTimeStats metrics) {
		this(context, attrs, 0);
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
		DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
	}

	@Deprecated
	public Banner3D(Context context, AttributeSet attrs) {
		this(context, attrs, StartTimeStats.getInstance());
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
	}

	/**
	 * Core constructor for layout inflation. It sets the same defaults, but preferences stay null
	 * until requestAdImpl or loadBannerImpl fills in a default.
	 */
	private Banner3D(Context context, AttributeSet attrs, int defStyle, StartTimeStats metrics) {
		super(context, attrs, defStyle);
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
		if (!DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
			return;
		}
		interactive = true;
		keepRunning = false;
		firstRotation = true;
		firstRotationFinished = false;
		paused = false;
		pressed = false;
		started = false;
		visible = true;
		defaultLoad = true;
		loaded = false;
		loading = false;
		attached = false;
		firstAdLoad = true;
		faces = new ArrayList<Banner3DFace>();
		currentImage = 0;
		rotateRunnable = new RotateRunnable();
		try {
			render();
		} catch (Throwable e) {
			new ExceptionReporter(e).report(context);
		}
	}

	@Deprecated
	public Banner3D(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, StartTimeStats.getInstance());
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
	}

	/**
	 * Activity constructors cast to Context and delegate to the matching Context constructors,
	 * adding their own timing label.
	 */
	private Banner3D(Activity activity, StartTimeStats metrics) {
		this((Context) activity);
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;)V");
		DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;)V");

	}

	private Banner3D(Activity activity, BannerListener adListener, StartTimeStats metrics) {
		this((Context) activity, adListener);
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
		DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");

	}

	private Banner3D(Activity activity, AdPreferences adPreferences, StartTimeStats metrics) {
		this((Context) activity, adPreferences);
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");
		DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");

	}

	private Banner3D(Activity activity, AdPreferences adPreferences, BannerListener adListener, StartTimeStats metrics) {
		this((Context) activity, adPreferences, adListener);
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
		DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");

	}

	private Banner3D(Activity activity, boolean defaultLoad, StartTimeStats metrics) {
		this((Context) activity, defaultLoad);
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Z)V");
		DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Z)V");

	}

	private Banner3D(Activity activity, boolean defaultLoad, AdPreferences adPreferences, StartTimeStats metrics) {
		this((Context) activity, defaultLoad, adPreferences);
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;ZLcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");
		DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;ZLcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");

	}

	private Banner3D(Activity activity, AttributeSet attrs, StartTimeStats metrics) {
		this((Context) activity, attrs);
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;)V");
		DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;)V");

	}

	private Banner3D(Activity activity, AttributeSet attrs, int defStyle, StartTimeStats metrics) {
		this((Context) activity, attrs, defStyle);
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;I)V");
		DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;I)V");

	}

	/**
	 * The public Activity constructors are the non-deprecated entry points. Each goes through its
	 * private twin and then stops the timing that twin started.
	 */
	public Banner3D(Activity activity) {
		this(activity, StartTimeStats.getInstance());
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;)V");
	}

	public Banner3D(Activity activity, BannerListener listener) {
		this(activity, listener, StartTimeStats.getInstance());
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
	}

	public Banner3D(Activity activity, AdPreferences preferences) {
		this(activity, preferences, StartTimeStats.getInstance());
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");
	}

	public Banner3D(Activity activity, AdPreferences preferences, BannerListener listener) {
		this(activity, preferences, listener, StartTimeStats.getInstance());
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;Lcom/welrenex/sautils/sdk/ads/banner/BannerListener;)V");
	}

	public Banner3D(Activity activity, boolean defaultLoad) {
		this(activity, defaultLoad, StartTimeStats.getInstance());
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Z)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Z)V");
	}

	public Banner3D(Activity activity, boolean defaultLoad, AdPreferences preferences) {
		this(activity, defaultLoad, preferences, StartTimeStats.getInstance());
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;ZLcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;ZLcom/welrenex/sautils/sdk/adsbase/model/AdPreferences;)V");
	}

	public Banner3D(Activity activity, AttributeSet attrs) {
		this(activity, attrs, StartTimeStats.getInstance());
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;)V");
	}

	public Banner3D(Activity activity, AttributeSet attrs, int defStyle) {
		this(activity, attrs, defStyle, StartTimeStats.getInstance());
		Logger.d("Acme|SafeDK: Execution> Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;I)V");
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/ads/banner/banner3d/Banner3D;-><init>(Landroid/app/Activity;Landroid/util/AttributeSet;I)V");
	}
}
