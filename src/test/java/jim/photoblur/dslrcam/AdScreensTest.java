/*
 * Opens five screens that hold a banner under R.id.adView, each fed one sample image through
 * AppData. For each it checks that the banner view is an AdView, clicks the screen's back button
 * and checks the result: the first four finish, while the image viewer starts the main screen. No
 * ad load is awaited.
 */
package jim.photoblur.dslrcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

	@Test
	public void screensWithAnAdOpenAndGoBackWithNoAdLoaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// One 60×40 image is stored in every form the screens read: the bitmap, PNG bytes and a
		// JPEG temp file. imageUri stays null.
		Bitmap image = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		File jpeg = File.createTempFile("img", ".jpg");
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			image.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		AppData.bitmap = image;
		AppData.imageBytes = png.toByteArray();
		AppData.imageUri = null;
		AppData.imageFile = jpeg;

		assertTrue(back(PhotoBlur_MyCropActivity.class, new Intent().putExtra("camera", "cameraimage"), R.id.btnback).isFinishing());
		assertTrue(back(PhotoBlur_MyBlurActivity.class, new Intent(), R.id.btn_back_blur).isFinishing());
		assertTrue(back(PhotoBlur_MyShowImageActivity.class, new Intent(), R.id.btn_back_show).isFinishing());
		assertTrue(back(PhotoBlur_SaveImagesShowActivity.class, new Intent(), R.id.btn_back_image).isFinishing());
		// The image viewer is given the JPEG's path as its imageID extra.
		Activity single = back(PhotoBlur_Image_Activity.class, new Intent().putExtra("imageID", jpeg.getPath()), R.id.btn_back_gallary);
		assertEquals(PhotoBlur_MainActivity.class.getName(),
				shadowOf(single).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * setup() drives the activity through create, start and resume, so its layout is inflated
	 * before the views are looked up.
	 */
	private static Activity back(Class<? extends Activity> screen, Intent intent, int backButton) {
		intent.setClass(RuntimeEnvironment.getApplication(), screen);
		Activity a = Robolectric.buildActivity(screen, intent).setup().get();
		assertTrue(a.findViewById(R.id.adView) instanceof AdView);
		a.findViewById(backButton).performClick();
		return a;
	}
}
