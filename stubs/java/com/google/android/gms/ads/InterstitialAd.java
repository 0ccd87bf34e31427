/* Stand-in for the Google Mobile Ads SDK (an ad service, not served here): ads load at once and show nothing. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Loads at once; show() logs under the tag "Ads", then closes the ad. */
public class InterstitialAd {
	private boolean mLoaded;
	private AdListener mAdListener;

	public InterstitialAd(final Context pContext) {
	}

	public void setAdUnitId(final String pAdUnitId) {
	}

	public void setAdListener(final AdListener pAdListener) {
		this.mAdListener = pAdListener;
	}

	public void loadAd(final AdRequest pAdRequest) {
		// Loaded at once here; the real SDK loads asynchronously.
		this.mLoaded = true;
	}

	public boolean isLoaded() {
		return this.mLoaded;
	}

	public void show() {
		if (this.mLoaded) {
			this.mLoaded = false;
			Log.i("Ads", "Interstitial ad shown");
			if (this.mAdListener != null) {
				this.mAdListener.onAdClosed();
			}
		}
	}
}
