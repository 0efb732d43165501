/*
 * Robolectric checks of start-up and the main screen. The launcher is the splash: its dots advance
 * after 300 ms, and it starts the main screen and finishes at exactly 5 s. The main screen's timer
 * steps a sliding image through three drawables in a loop, and its buttons start the store, web,
 * share, more-apps and privacy intents. Each main-screen test builds a fresh activity through
 * main().
 */
package jim.photoblur.dslrcam;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	final Application app = RuntimeEnvironment.getApplication();
	final String pkg = app.getPackageName();

	/**
	 * Depth-first search that tries a group's children before the group itself and returns the
	 * first PhotoBlur_DotsProgressBar, or null.
	 */
	static View dots(View v) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View d = dots(((ViewGroup) v).getChildAt(i));
			if (d != null) return d;
		}
		return v instanceof PhotoBlur_DotsProgressBar ? v : null;
	}

	PhotoBlur_MainActivity main() {
		return Robolectric.buildActivity(PhotoBlur_MainActivity.class).setup().get();
	}

	@Test
	public void launcherIsTheSplashWhoseDotsMoveUntilTheMainScreenReplacesIt() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(pkg);
		assertEquals(PhotoBlur_SplashActivity.class.getName(), launch.getComponent().getClassName());
		PhotoBlur_SplashActivity splash = Robolectric.buildActivity(PhotoBlur_SplashActivity.class, launch).setup().get();
		PhotoBlur_DotsProgressBar dots = (PhotoBlur_DotsProgressBar) dots(splash.getWindow().getDecorView());
		assertEquals(0, dots.currentDot);
		// 300 ms is the delay the dots use for their first step after attach.
		ShadowLooper.idleMainLooper(300, MILLISECONDS);
		assertEquals(1, dots.currentDot);
		// At 300 + 4600 = 4900 ms nothing has started yet; the next 100 ms reach 5000 ms, when the
		// main screen must start.
		ShadowLooper.idleMainLooper(4600, MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, MILLISECONDS);
		assertEquals(PhotoBlur_MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void slideCyclesThroughTheThreeImagesUntilTheScreenCloses() throws Exception {
		// This screen is destroyed right after setup and must still show slide 0 after the live
		// one has ticked.
		PhotoBlur_MainActivity closed = Robolectric.buildActivity(PhotoBlur_MainActivity.class).setup().destroy().get();
		PhotoBlur_MainActivity a = main();
		// the Timer thread posts its first tick after 1 s of real time
		for (int i = 0; i < 100 && a.slideIndex == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The loop polls up to 100 × 50 ms, about 5 s of real time, for the first tick.
		assertEquals(1, a.slideIndex);
		assertEquals(0, closed.slideIndex);
		Handler handler = new Handler(Looper.getMainLooper());
		// Each manual run of the timer task is one tick, so the image goes ad1, ad2, ad3, then
		// back to ad1.
		for (int ad : new int[] { R.drawable.blur_ad1, R.drawable.blur_ad2, R.drawable.blur_ad3, R.drawable.blur_ad1 }) {
			assertEquals(ad, shadowOf(a.slidingImage.getDrawable()).getCreatedFromResId());
			new HandlerTimerTask(a, handler, new MainActivityRefresher(a)).run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void slideAndRateUsOpenTheStoreOrElseItsWebPage() {
		PhotoBlur_MainActivity a = main();
		a.slidingImage.performClick();
		assertEquals("market://details?id=" + pkg, shadowOf(a).getNextStartedActivity().getDataString());
		String web = "http://play.google.com/store/apps/details?id=" + pkg;
		// With checkActivities on, only intents with a registered resolver can start. The web
		// address gets one and the store link none, so rate us is expected to fall back to the web
		// page.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
		shadowOf(app).checkActivities(true);
		a.findViewById(R.id.btn_rateus).performClick();
		assertEquals(web, shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void shareMoreAppsAndPrivacyOpenTheirTargets() {
		PhotoBlur_MainActivity a = main();
		a.findViewById(R.id.btn_share_link).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent under EXTRA_INTENT; its text is the share
		// message with the package name appended.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(a.getString(R.string.share_message) + pkg, share.getStringExtra(Intent.EXTRA_TEXT));
		a.findViewById(R.id.btn_moreapp).performClick();
		assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio",
				shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.imageView1).performClick();
		assertEquals(AnimalPrivacyPolicyActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
