package jim.photoblur.dslrcam;

import android.content.Intent;

// Leaves the splash screen and shows the interstitial ad
class SplashRunnable implements Runnable
{
	final PhotoBlur_SplashActivity activity;

	SplashRunnable(PhotoBlur_SplashActivity a)
	{
		super();
		this.activity = a;
	}

	@Override
	public void run()
	{
		// Launch main intent
		Intent mainIntent = new Intent( this.activity, PhotoBlur_MainActivity.class );
		this.activity.startActivity( mainIntent );

		try
		{
			// if the ad is available, show it
			if( this.activity.interstitialAd.isLoaded() )
			{
				this.activity.interstitialAd.show();
			}
		}
		catch( Exception df )
		{
			// Gracefully fail
		}

		this.activity.finish();
	}

}
