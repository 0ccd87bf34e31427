/* Stand-in for the Google Mobile Ads SDK (an ad service, not served here): ads load at once and show nothing. */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
	public void onRewardedAdLoaded() {
	}
}
