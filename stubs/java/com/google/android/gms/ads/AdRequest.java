/* Stand-in for the Google Mobile Ads SDK (an ad service, not served here): ads load at once and show nothing. */
package com.google.android.gms.ads;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
