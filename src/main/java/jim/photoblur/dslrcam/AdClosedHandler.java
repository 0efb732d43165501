/*
 * Shows the owning activity's interstitial ad as soon as it finishes loading, ignores any
 * exception the show attempt throws, and then passes the event on to the base listener.
 */
package jim.photoblur.dslrcam;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener for the interstitial
 *
 */
class AdClosedHandler extends AdListener{
	final PhotoBlur_MyShowImageActivity activity;

	AdClosedHandler(PhotoBlur_MyShowImageActivity a){
		super();
		this.activity = a;
	}

	@Override
	public void onAdLoaded() 
	{
		try 
		{ 
			if (this.activity.interstitialAd.isLoaded()) 
			{ 
				this.activity.interstitialAd.show(); 
			} 
		} 
		catch (Exception e) 
		{ 
			//Gracefully fail 
		}

		super.onAdLoaded();
	}
}
