// Stand-in for Google Mobile Ads' AdRequest: the app only builds one and passes it on; no ad is ever
// requested.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
