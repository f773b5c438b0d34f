// Stand-in for the Google Mobile Ads SDK, which is not served here: loadAd marks an ad as loaded,
// show uses it up and draws nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		// isLoaded is true as soon as this returns. The SDK loads in the background and reports
		// completion later.
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
	}
}
