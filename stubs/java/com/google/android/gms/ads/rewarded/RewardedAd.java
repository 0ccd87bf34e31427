/* Stand-in for the Google Mobile Ads SDK (an ad service, not served here): ads load at once and show nothing. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** Loads at once; a loaded ad is shown once: opened, reward earned, closed. */
public class RewardedAd {
	private boolean mLoaded;

	public RewardedAd(final Context pContext, final String pAdUnitId) {
	}

	public void loadAd(final AdRequest pAdRequest, final RewardedAdLoadCallback pLoadCallback) {
		this.mLoaded = true;
		// Called synchronously here; the real SDK calls back later, after a network load.
		pLoadCallback.onRewardedAdLoaded();
	}

	public boolean isLoaded() {
		return this.mLoaded;
	}

	public void show(final Activity pActivity, final RewardedAdCallback pCallback) {
		if (!this.mLoaded) {
			pCallback.onRewardedAdFailedToShow(0);
			return;
		}
		this.mLoaded = false;
		pCallback.onRewardedAdOpened();
		pCallback.onUserEarnedReward(new RewardItem() {
			@Override
			public String getType() {
				return "hint";
			}

			@Override
			public int getAmount() {
				return 1;
			}
		});
		pCallback.onRewardedAdClosed();
	}
}
