// Stand-in for Google Mobile Ads' AdListener. a() is the callback the app's listeners override (the
// ad was closed); no ad ever shows here, so it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void a() {
	}
}
