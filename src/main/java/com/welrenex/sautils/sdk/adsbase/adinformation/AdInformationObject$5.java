/*
 * Runnable that, when run, adds a given container view to the owner's layout with the given layout
 * parameters, and does nothing if the container is null.
 */
package com.welrenex.sautils.sdk.adsbase.adinformation;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

final class AdInformationObject$5 implements Runnable {
	private AdInformationObject owner;
	private ViewGroup container;
	private RelativeLayout.LayoutParams layoutParams;

	AdInformationObject$5(final AdInformationObject adInformationObject, final ViewGroup viewGroup, final RelativeLayout.LayoutParams layoutParams) {
		owner = adInformationObject;
		container = viewGroup;
		this.layoutParams = layoutParams;
	}

	@Override
	public final void run() {
		if (container != null) {
			// owner.layout is read only when run() executes, not at construction, so it must be
			// set by then.
			owner.layout.addView(container, layoutParams);
		}
	}
}
