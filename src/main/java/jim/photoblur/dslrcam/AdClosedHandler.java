package jim.photoblur.dslrcam;

import com.google.android.gms.ads.a_2;

/**
 * Ad listener for the interstitial
 *
 */
class AdClosedHandler extends a_2{
	final PhotoBlur_MyShowImageActivity activity;

	AdClosedHandler(PhotoBlur_MyShowImageActivity a){
		super();
		this.activity = a;
	}

	@Override
	public void a() 
	{
		try 
		{ 
			if (this.activity.interstitialAd.a()) 
			{ 
				this.activity.interstitialAd.b(); 
			} 
		} 
		catch (Exception e) 
		{ 
			//Gracefully fail 
		}

		super.a();
	}
}
