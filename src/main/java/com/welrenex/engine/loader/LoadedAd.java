/*
 * Immutable result holder for a loaded ad. It carries the refreshed ad, the way its loading ended
 * and an integer ad type. All three are set once in the constructor and exposed both as public
 * final fields and through getters.
 */
package com.welrenex.engine.loader;

import com.welrenex.BaseAdResult;
import com.welrenex.RefreshedAd;
import com.welrenex.TerminationType;

public class LoadedAd extends BaseAdResult {

	public final RefreshedAd refreshedAd;

	public final TerminationType terminationType;

	public final int adType;

	public LoadedAd(RefreshedAd refreshedAd, TerminationType terminationType, int adType) {
		this.adType = adType;
		this.refreshedAd = refreshedAd;
		this.terminationType = terminationType;
	}

	public int getAdType() {
		return adType;
	}

	public RefreshedAd getRefreshedAd() {
		return refreshedAd;
	}

	public TerminationType getTerminationType() {
		return terminationType;
	}

}
