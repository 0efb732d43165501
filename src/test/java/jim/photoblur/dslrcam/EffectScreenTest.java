/*
 * Runs the effect screen on a PNG checkerboard placed in AppData.imageBytes and checks each mode.
 * These are whole-image blur, a sharp circle or band over a blurred copy, a pixel-blurred square
 * with the sharp image inset, slider values kept per mode, and saving into the app-name folder.
 * Before each start, the static progress values are set so every test begins from the same slider
 * state. sharp tells the crisp checkerboard from blurred grey by counting near-black and
 * near-white pixels, and shown captures a frame through its drawing cache.
 */
package jim.photoblur.dslrcam;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

import jim.photoblur.view.Circle;

// The frame_show area is 320x350 on the default screen.
@RunWith(RobolectricTestRunner.class)
public class EffectScreenTest {

	private PhotoBlur_MyShowImageActivity a;

	// Opens the screen on a 480x480 checkerboard of black and white 16-pixel squares.
	@Before
	public void open() {
		// Set before the build so the modes start at 4, 40 and 65; later asserts expect radial to
		// read 40.
		PhotoBlur_MyShowImageActivity.squareProgress = 4;
		PhotoBlur_MyShowImageActivity.radialProgress = 40;
		PhotoBlur_MyShowImageActivity.linearProgress = 65;
		a = start(480, 480);
	}

	private static PhotoBlur_MyShowImageActivity start(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// A square's colour flips with the parity of x/16 + y/16, so the square at (0..15,
				// 0..15) is black and the one from x 16 is white.
				b.setPixel(x, y, (x / 16 + y / 16) % 2 == 0 ? Color.BLACK : Color.WHITE);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the decoded pixels are exactly black and white.
		b.compress(Bitmap.CompressFormat.PNG, 100, png);
		AppData.imageBytes = png.toByteArray();
		PhotoBlur_MyShowImageActivity a = Robolectric.buildActivity(PhotoBlur_MyShowImageActivity.class).setup().get();
		// One second of looper time lets the screen's posted start-up work finish.
		ShadowLooper.idleMainLooper(1, SECONDS);
		return a;
	}

	// Whether most pixels of the 16x16 square around (x, y) are near black or white, as in the
	// sharp checkerboard; blurred pixels are grey.
	private static boolean sharp(Bitmap b, int x, int y) {
		int plain = 0;
		// Covers 256 pixels, from x - 8 to x + 7 and y - 8 to y + 7. More than 200 of them within
		// 30 of black or white counts as sharp.
		for (int j = y - 8; j < y + 8; j++) {
			for (int i = x - 8; i < x + 8; i++) {
				int red = Color.red(b.getPixel(i, j));
				plain += red < 30 || red > 225 ? 1 : 0;
			}
		}
		return plain > 200;
	}

	private Bitmap shown(int frame) {
		View f = a.findViewById(frame);
		// Destroying the cache first forces a fresh capture; otherwise the frame's earlier state
		// could be returned.
		f.destroyDrawingCache();
		f.setDrawingCacheEnabled(true);
		f.buildDrawingCache();
		return f.getDrawingCache();
	}

	private void click(int id) {
		a.findViewById(id).performClick();
		// idle runs only the tasks due now and does not advance the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(View v, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	// The user taps the slider where it reads progress.
	private void slide(int progress) {
		SeekBar s = a.seekBar;
		// The track is the width between the paddings. The tap lands at padding plus track x
		// progress / max, so 30 of a max of 100 on a 300 px track lands 90 px in.
		float track = s.getWidth() - s.getPaddingLeft() - s.getPaddingRight();
		tap(s, s.getPaddingLeft() + track * progress / s.getMax(), s.getHeight() / 2f);
		assertEquals(progress, s.getProgress());
	}

	@Test
	public void blurShowsTheWholeImageBlurred() {
		click(R.id.blurbtn);
		assertEquals(View.GONE, a.findViewById(R.id.frame_show).getVisibility());
		assertEquals(View.VISIBLE, a.resultImageView.getVisibility());
		Bitmap result = ((BitmapDrawable) a.resultImageView.getDrawable()).getBitmap();
		Bitmap shown = shown(R.id.frame_show1);
		// the 480 image fills 320x320 from y = 27 of the 320x374 frame
		for (int p = 60; p < 300; p += 40) {
			// Diagonal probes from 60 to 260 must be blurred both in the result bitmap and in the
			// captured frame.
			assertTrue(!sharp(result, p, p) && !sharp(shown, p, p));
		}
	}

	@Test
	public void radialShowsTheSharpImageInACircleSizedBySliderAndMovedByTouch() {
		click(R.id.radialbtn);
		// The radius takes the stored radial progress of 40.
		assertEquals(40, Circle.radius);
		slide(30);
		// The tap moves the circle's centre to (100, 150).
		tap(a.circlesView, 100, 150);
		Bitmap shown = shown(R.id.frame_show);
		// At slider 30, a point 50 px to the right is already outside the sharp circle.
		assertTrue(sharp(shown, 100, 150) && !sharp(shown, 150, 150) && !sharp(shown, 250, 250));
		slide(80);
		// Slider 80 widens the circle until (150, 150) is inside it.
		assertTrue(sharp(shown(R.id.frame_show), 150, 150));
	}

	// The blurred copy behind the radial and linear views keeps a landscape photo's shape.
	@Test
	public void blurredBackgroundKeepsTheShapeOfALandscapePhoto() {
		a = start(480, 240);
		Bitmap background = ((BitmapDrawable) a.circlesView.getBackground()).getBitmap();
		assertEquals(480, background.getWidth());
		assertEquals(240, background.getHeight());
	}

	@Test
	public void linearShowsTheSharpImageInABandSizedBySliderAndMovedByTouch() {
		click(R.id.linearbtn);
		Bitmap shown = shown(R.id.frame_show);
		// With progress 65, the band covers y 175 and 225 but not y 260.
		assertTrue(sharp(shown, 160, 175) && sharp(shown, 160, 225) && !sharp(shown, 160, 260));
		slide(30);
		// The tap moves the band to y 100, and slider 30 narrows it so that y 150 falls outside.
		tap(a.rectangleView, 300, 100);
		shown = shown(R.id.frame_show);
		assertTrue(sharp(shown, 20, 100) && !sharp(shown, 20, 150) && !sharp(shown, 160, 175));
	}

	@Test
	public void squareShowsThePixelBlurredImageWithTheSharpOneInsetBySlider() throws Exception {
		Drawable before = a.displayImage.getDrawable();
		click(R.id.squarebtn);
		// The drawable changes later, so this polls up to 1000 times, with 10 ms of real time
		// each, until it differs.
		for (int i = 0; i < 1000 && a.displayImage.getDrawable() == before; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Bitmap blurred = ((BitmapDrawable) a.displayImage.getDrawable()).getBitmap();
		assertEquals(470, blurred.getWidth());
		assertTrue(!sharp(blurred, 100, 100) && !sharp(blurred, 235, 235));
		// inset 4 * 320 / 25 = 51 on each side
		Bitmap shown = shown(R.id.frame_show);
		// x 20 lies in the blurred margin, while 70 and 160 lie in the sharp inset.
		assertTrue(!sharp(shown, 20, 175) && sharp(shown, 70, 175) && sharp(shown, 160, 175));
		// Slider 8 gives an inset of 8 x 320 / 25 = 102, so x 70 now falls in the blur.
		slide(8);
		shown = shown(R.id.frame_show);
		assertTrue(!sharp(shown, 70, 175) && sharp(shown, 160, 175));
	}

	// Each mode button sets the slider to its own stored value; that must not be stored as
	// another mode's value.
	@Test
	public void modeButtonsKeepEachModesSliderValue() {
		click(R.id.squarebtn);
		slide(6);
		click(R.id.radialbtn);
		assertEquals(40, a.seekBar.getProgress());
		assertEquals(40, Circle.radius);
		click(R.id.squarebtn);
		assertEquals(6, a.seekBar.getProgress());
		// The inset padding is 6 x 320 / 25 = 76.
		assertEquals(6 * 320 / 25, a.zoomImageView.getPaddingLeft());
		click(R.id.radialbtn);
		assertEquals(40, Circle.radius);
		click(R.id.linearbtn);
		click(R.id.radialbtn);
		assertEquals(40, Circle.radius);
	}

	@Test
	public void saveWritesTheShownResultToTheGalleryAndCloses() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The radial tap places the sharp circle so the saved file can be checked for it.
		click(R.id.radialbtn);
		tap(a.circlesView, 100, 150);
		click(R.id.btn_save);
		// Exactly one file must appear in the folder named after the app.
		File[] saved = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name)).listFiles();
		assertEquals(1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(350, jpeg.getHeight());
		assertTrue(sharp(jpeg, 100, 150) && !sharp(jpeg, 250, 250));
		// The first insert goes to external images, with DATA holding the saved file's absolute
		// path.
		ShadowContentResolver.InsertStatement row = shadowOf(a.getContentResolver()).getInsertStatements().get(0);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
		assertEquals(saved[0].getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
		assertTrue(a.isFinishing());
	}

	@Test
	public void saveKeepsEveryEarlierImage() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name));
		dir.mkdirs();
		// Image-0 to Image-9999 already exist as empty files; the save must add Image-10000 with
		// content instead of overwriting any of them.
		for (int n = 0; n < 10000; n++) {
			assertTrue(new File(dir, "Image-" + n + ".jpg").createNewFile());
		}
		click(R.id.btn_save);
		assertEquals(10001, dir.list().length);
		assertTrue(new File(dir, "Image-10000.jpg").length() > 0);
		assertTrue(a.isFinishing());
	}

	// A file in the folder's place makes the save fail.
	@Test
	public void aFailedSaveSaysSoAndKeepsTheScreenOpen() throws Exception {
		assertTrue(new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name)).createNewFile());
		click(R.id.btn_save);
		assertEquals("Not Saved", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
