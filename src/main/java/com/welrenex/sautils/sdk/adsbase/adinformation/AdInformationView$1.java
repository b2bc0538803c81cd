/*
 * Click listener that passes each click, with the clicked view, unchanged to the listener given at
 * construction, which must not be null.
 */
package com.welrenex.sautils.sdk.adsbase.adinformation;

import android.view.View;

final class AdInformationView$1 implements View.OnClickListener {
	private AdInformationView owner;
	private View.OnClickListener listener;

	AdInformationView$1(final AdInformationView adInformationView, final View.OnClickListener onClickListener) {
		owner = adInformationView;
		listener = onClickListener;
	}

	@Override
	public final void onClick(View v) {
		listener.onClick(v);
	}
}
