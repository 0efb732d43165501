/*
 * Checks the crop screen on a 200 x 100 white JPEG with a red top-left quarter, written to a temp
 * file. The rotate buttons must turn the picture a quarter each way. Both crop and next must put
 * the dragged window into AppData.bitmap, finish the screen, and start the blur screen. open
 * clears imageUri, points imageFile at the file, starts the activity with the "camera" extra, and
 * idles the looper 500 ms.
 */
package jim.photoblur.dslrcam;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropScreenTest {

	// Opens the screen on a 200x100 camera JPEG: white with a red top-left quarter.
	private PhotoBlur_MyCropActivity open() throws Exception {
		Bitmap src = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(src);
		c.drawColor(Color.WHITE);
		// The clip limits the second fill to the top-left 100 x 50, so only that quarter turns
		// red.
		c.clipRect(0, 0, 100, 50);
		c.drawColor(Color.RED);
		File f = File.createTempFile("cam", ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			src.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		AppData.imageUri = null;
		// With imageUri cleared, the screen's only source for the picture is this file.
		AppData.imageFile = f;
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PhotoBlur_MyCropActivity.class)
				.putExtra("camera", "cameraimage");
		PhotoBlur_MyCropActivity a = Robolectric.buildActivity(PhotoBlur_MyCropActivity.class, i).setup().get();
		ShadowLooper.idleMainLooper(500, MILLISECONDS);
		return a;
	}

	@Test
	public void rotateLeftAndRightTurnAQuarter() throws Exception {
		PhotoBlur_MyCropActivity a = open();
		Bitmap before = a.cropImageView.getBitmap();
		a.leftButton.performClick();
		Bitmap left = a.cropImageView.getBitmap();
		assertEquals(100, left.getWidth());
		assertEquals(200, left.getHeight());
		// A left turn maps (x, y) to (y, width - 1 - x), so (30, 20) lands at (20, 169).
		assertEquals(before.getPixel(30, 20), left.getPixel(20, 199 - 30));
		// Two right turns after one left end a quarter right of the start, where (x, y) goes to
		// (height - 1 - y, x). So (30, 20) lands at (79, 30).
		a.rightButton.performClick();
		a.rightButton.performClick();
		Bitmap right = a.cropImageView.getBitmap();
		assertEquals(100, right.getWidth());
		assertEquals(before.getPixel(30, 20), right.getPixel(99 - 20, 30));
	}

	@Test
	public void cropAndNextHandTheDraggedWindowToTheBlurScreen() throws Exception {
		for (int button : new int[] {R.id.Button_crop, R.id.btn_next}) {
			PhotoBlur_MyCropActivity a = open();
			CropImageView v = a.cropImageView;
			Bitmap shown = v.getBitmap();
			// The fit scale and the centring offsets convert bitmap pixels to view coordinates.
			float s = Math.min(v.getWidth() / 200f, v.getHeight() / 100f);
			float x = (v.getWidth() - 200 * s) / 2, y = (v.getHeight() - 100 * s) / 2;
			// top-left corner 50, 20 pixels in; then the window dragged 80 left, stopping at the edge
			drag(v, x, y, x + 50 * s, y + 20 * s);
			// The window is grabbed at (120, 60) and dragged to (40, 60), 80 px left. Its left
			// edge at 50 stops at 0, leaving the 150 x 80 window at (0, 20).
			drag(v, x + 120 * s, y + 60 * s, x + 40 * s, y + 60 * s);
			a.findViewById(button).performClick();
			assertTrue(Bitmap.createBitmap(shown, 0, 20, 150, 80).sameAs(AppData.bitmap));
			assertTrue(a.isFinishing());
			assertEquals(PhotoBlur_MyBlurActivity.class.getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	private static void drag(View v, float x, float y, float toX, float toY) {
		// Down, move and up are timed 10 ms apart from the current uptime.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
	}
}
