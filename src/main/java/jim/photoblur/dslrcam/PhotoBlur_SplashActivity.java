/*
 * Shows a splash layout and loads an interstitial, then runs SplashRunnable after five seconds.
 * Pressing back first cancels that pending run, finishes and ends the process. The keep-screen-on
 * flag is added in onCreate and cleared in both onStop and onDestroy.
 */
package jim.photoblur.dslrcam;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PhotoBlur_SplashActivity extends Activity {

	private static int SPLASH_DELAY = 5000;
	Handler handler;
	Runnable launchRunnable;
	InterstitialAd interstitialAd;

	@Override
	public void onBackPressed() {

		try {
			// Removal only matches the same runnable instance that was posted, which is why it is
			// kept in a field.
			handler.removeCallbacks(launchRunnable);
		} catch (Exception e) {
		}
		finish();
		// Ends the whole process, not just this activity.
		System.exit(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.photoblur_activity_splash);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		interstitialAd = new InterstitialAd(PhotoBlur_SplashActivity.this);
		interstitialAd.setAdUnitId(getString(R.string.dslr_full));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

		handler = new Handler();
		launchRunnable = new SplashRunnable(this);

		handler.postDelayed(launchRunnable, SPLASH_DELAY);

	}

	@Override
	protected void onDestroy() {
		System.gc();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}
}
