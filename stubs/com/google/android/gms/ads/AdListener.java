// Stand-in for Google Mobile Ads' AdListener. onAdLoaded() is the callback the app's listeners
// override; no ad ever loads here, so it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
