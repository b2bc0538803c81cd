/*
 * A RelativeLayout that shows a clickable info icon inside a transparent container. The config
 * comes from AdInformationObject, or the default config if none is set. The config supplies the
 * icon bitmap and its dp size for the given size key, plus the scale. The icon's position comes
 * from the overrides when they mark it overridden, and otherwise from the config for the
 * placement. When the SDK is disabled, construction leaves the view empty and onMeasure reports
 * zero size.
 */
package com.welrenex.sautils.sdk.adsbase.adinformation;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrenex.sautils.sdk.adsbase.utils.DensityUtils;
import com.welrenex.sautils.sdk.adsbase.model.AdPreferences;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AdInformationView extends RelativeLayout {
	private AdPreferences.Placement placement;
	private AdInformationConfig config;
	private ImageResourceConfig imageResource;
	private AdInformationPositions.Position position;
	private ImageView icon;
	private RelativeLayout container;
	/**
	 * Wraps the caller's listener and is set only when the SDK is enabled, so it stays null
	 * otherwise.
	 */
	private View.OnClickListener clickListener = null;

	/**
	 * The StartTimeStats parameter is never read here. It exists only so the public constructor
	 * can log before delegating.
	 */
	private AdInformationView(final Context context, final AdInformationObject.Size size, final AdPreferences.Placement placement, final AdInformationOverrides overrides,
			final View.OnClickListener onClickListener, final StartTimeStats stats) {
		super(context);
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/adsbase/adinformation/AdInformationView;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/adinformation/AdInformationObject$Size;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences$Placement;Lcom/welrenex/sautils/sdk/adsbase/adinformation/AdInformationOverrides;Landroid/view/View$OnClickListener;)V");
		// The view stays empty while the SDK is disabled
		if (!DexBridge.startMeasureIfSDKEnabled("com.WelreNex|Lcom/welrenex/sautils/sdk/adsbase/adinformation/AdInformationView;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/adinformation/AdInformationObject$Size;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences$Placement;Lcom/welrenex/sautils/sdk/adsbase/adinformation/AdInformationOverrides;Landroid/view/View$OnClickListener;)V")) {
			// Returning here leaves every field except clickListener null and adds no child views.
			return;
		}
		
		this.placement = placement;
		// onClickListener is stored as given, and the wrapper calls it on every click without a
		// null check.
		this.clickListener = new ClickListenerWrapper(this, onClickListener);

		
		config = AdInformationObject.getConfig();
		
		if (config == null) {
			config = AdInformationConfig.getDefault();
		}
					
		// The size key selects the image bitmap and its width and height in dp.
		imageResource = config.getImageResource(size.getSizeKey());
		
		// An override applies only when it reports its position as overridden. A non-null override
		// without that flag still falls through to the config's position for the placement.
		if (overrides != null && overrides.isPositionOverridden()) {
			position = overrides.getPosition();
		} else {
			position = config.getPosition(this.placement);
		}
					
		icon = new ImageView(getContext());
		icon.setContentDescription("info");
		icon.setId(1475346433);
		icon.setImageBitmap(imageResource.getBitmap(getContext()));
		
		container = new RelativeLayout(getContext());
		// Container size is the image size in dp times config.getScale(), truncated to int before
		// DensityUtils.dpToPx. For example, a 15 dp image at scale 2.0 gives a 30 dp container.
		RelativeLayout.LayoutParams containerParams = 
    			new RelativeLayout.LayoutParams(
    					DensityUtils.dpToPx(getContext(), (int)(imageResource.getWidth() * config.getScale())),
    		            DensityUtils.dpToPx(getContext(), (int)(imageResource.getHeight() * config.getScale())));
		// Color value 0 is fully transparent, so only the icon is visible.
		container.setBackgroundColor(Color.TRANSPARENT);

		
		// The icon keeps the unscaled image size, so with a scale above 1 the container has spare
		// room in which the position rules place the icon.
		RelativeLayout.LayoutParams iconParams = 
    			new RelativeLayout.LayoutParams(
    					DensityUtils.dpToPx(getContext(), imageResource.getWidth()),
    		            DensityUtils.dpToPx(getContext(), imageResource.getHeight()));
	
		iconParams.setMargins(0, 0, 0, 0);
		
		icon.setPadding(0, 0, 0, 0);
		
		// Alignment rules are added to iconParams before the icon is attached with them, so they
		// take effect within the container.
		position.addRules(iconParams);
		
		container.addView(icon, iconParams);
		
		// The whole container takes clicks, including its empty area around the icon.
		container.setOnClickListener(clickListener);
		
		addView(container, containerParams);
	}

	public AdInformationView(final Context context, final AdInformationObject.Size size, final AdPreferences.Placement placement, final AdInformationOverrides overrides,
			final View.OnClickListener onClickListener) {
		// logConstruction runs as an argument because this(...) must be the first statement. That
		// is how the log line is written before the private constructor runs.
		this(context, size, placement, overrides, onClickListener, logConstruction());
		// Stops the constructor's timing measure after the private constructor finishes, including
		// when it returned early.
		StartTimeStats.getInstance().stopMeasure("Lcom/welrenex/sautils/sdk/adsbase/adinformation/AdInformationView;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/adinformation/AdInformationObject$Size;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences$Placement;Lcom/welrenex/sautils/sdk/adsbase/adinformation/AdInformationOverrides;Landroid/view/View$OnClickListener;)V");
	}

	private static StartTimeStats logConstruction() {
		Logger.d("WelreNex|SafeDK: Execution> Lcom/welrenex/sautils/sdk/adsbase/adinformation/AdInformationView;-><init>(Landroid/content/Context;Lcom/welrenex/sautils/sdk/adsbase/adinformation/AdInformationObject$Size;Lcom/welrenex/sautils/sdk/adsbase/model/AdPreferences$Placement;Lcom/welrenex/sautils/sdk/adsbase/adinformation/AdInformationOverrides;Landroid/view/View$OnClickListener;)V");
		return StartTimeStats.getInstance();
	}
	
	/**
	 * The SDK state is checked on every measure pass, so a view built while the SDK was enabled
	 * still collapses if the SDK is disabled later.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Collapse to zero size while the SDK is disabled
		if (!DexBridge.isSDKEnabled("com.WelreNex")) {
			setMeasuredDimension(0, 0);
			return;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/*
	 * Click listener that passes each click, with the clicked view, unchanged to the listener given at
	 * construction, which must not be null.
	 */
	static final class ClickListenerWrapper implements View.OnClickListener {
		private AdInformationView owner;
		private View.OnClickListener listener;

		ClickListenerWrapper(final AdInformationView adInformationView, final View.OnClickListener onClickListener) {
			owner = adInformationView;
			listener = onClickListener;
		}

		@Override
		public final void onClick(View v) {
			listener.onClick(v);
		}
	}
}
