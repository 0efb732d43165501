/*
 * Drives the blur screen under Robolectric on a fixed-seed noise photo and checks what it draws.
 * It covers strokes that reveal the blurred layer, undo and redo, brush size, re-blur, erase and
 * reset, zoom, the shape rows, and the bytes that next and skip hand on. Each step goes through
 * click, which performs a view's click, lets the paused main looper run, and recentres cx and cy
 * on the frame. Results are then compared as rendered pixels: roughness tells sharp areas from
 * blurred ones, and pixels compares the central 300 x 200 block. touch and drag build the single-
 * and multi-finger motion events.
 */
package jim.photoblur.dslrcam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class BlurScreenTest {

	private PhotoBlur_MyBlurActivity a;
	private View frame;
	/**
	 * Centre of the frame in its own pixels, refreshed after every click so that drags and probes
	 * land mid-frame even after a click changes the layout.
	 */
	private int cx, cy;

	// A noise photo: sharp pixels differ from their neighbours, the blurred ones hardly do.
	@Before
	public void open() throws Exception {
		// Set before the activity is built, so its start already sees external storage as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Seed 7 makes the noise, and so every pixel compared below, the same on each run.
		Random random = new Random(7);
		int[] noise = new int[700 * 500];
		for (int i = 0; i < noise.length; i++) {
			// Forcing the alpha byte to FF keeps every pixel opaque, so a drawn pixel equals the
			// photo's colour and is not a blend with what lies behind it.
			noise[i] = random.nextInt() | 0xFF000000;
		}
		// Set before the build; the first test then checks that sourceCopy holds exactly these
		// pixels.
		AppData.bitmap = Bitmap.createBitmap(noise, 700, 500, Bitmap.Config.ARGB_8888);
		a = Robolectric.buildActivity(PhotoBlur_MyBlurActivity.class).setup().get();
		// brushView gains a parent only after posted work has run. This polls up to 400 times,
		// each time sleeping 25 ms of real time and idling 50 ms of looper time, so it waits at
		// most about 10 s before going on.
		for (int i = 0; i < 400 && a.brushView.getParent() == null; i++) {
			Thread.sleep(25);
			idle();
		}
		frame = a.findViewById(R.id.frame);
	}

	// Layout passes run on a frame callback, a few ms ahead of the paused clock.
	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private void click(int id) {
		a.findViewById(id).performClick();
		idle();
		// Recomputed after every click because a click can resize or relayout the frame.
		cx = frame.getWidth() / 2;
		cy = frame.getHeight() / 2;
	}

	/**
	 * The view must already be laid out; a width or height of 0 makes createBitmap throw.
	 */
	private static Bitmap render(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	// The middle 300 x 200 pixels, inside the photo (its blurred copy spreads past the edges).
	private static int[] pixels(Bitmap b) {
		int[] p = new int[300 * 200];
		// A stride of 300 packs the rows tightly. The origin is the centre minus half the block,
		// so a 480 x 800 bitmap gives the block from (90, 300).
		b.getPixels(p, 0, 300, b.getWidth() / 2 - 150, b.getHeight() / 2 - 100, 300, 200);
		return p;
	}

	private static Bitmap shown(ImageView v) {
		// Throws ClassCastException if the view holds anything other than a BitmapDrawable.
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	// One event with a finger at each x, all at height y.
	private static void touch(View v, int action, float y, float... xs) {
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			p[i] = new MotionEvent.PointerProperties();
			// Pointer ids follow the order of xs, so index 1 is the second finger that a later
			// ACTION_POINTER_DOWN adds.
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xs[i];
			c[i].y = y;
		}
		// Down and event times are 0, meta and button state are 0, x and y precision are 1, and
		// device, edge flags, source and flags are all 0.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static void drag(View v, float x0, float x1, float y) {
		touch(v, MotionEvent.ACTION_DOWN, y, x0);
		// Moves go in 10 px steps. From 100 to 300 they land at 110, 120 and so on up to 300; the
		// last move reaches x1 only when the span is a multiple of 10.
		for (float x = x0 + 10; x <= x1; x += 10) {
			touch(v, MotionEvent.ACTION_MOVE, y, x);
		}
		touch(v, MotionEvent.ACTION_UP, y, x1);
	}

	// Sum of differences between neighbouring pixels around (x, y): high where the photo is sharp.
	private static int roughness(Bitmap b, int x, int y) {
		int sum = 0;
		// i runs from -5 to 4 so that i + 1 stays within columns -5..5. That gives 10 x 11 = 110
		// green-channel differences.
		for (int i = -5; i < 5; i++) {
			for (int j = -5; j <= 5; j++) {
				sum += Math.abs(Color.green(b.getPixel(x + i, y + j)) - Color.green(b.getPixel(x + i + 1, y + j)));
			}
		}
		return sum;
	}

	// The vertical shift (-15..15 px) at which the photo's pixels around (x, y) best match the shown ones.
	private static int bestShift(Bitmap photo, Bitmap shown, int x, int y) {
		int best = 0;
		long least = Long.MAX_VALUE;
		// Tries 31 shifts, each summing 400 green differences over a 20 x 20 window. Because the
		// test is strict <, a tie keeps the smallest shift.
		for (int s = -15; s <= 15; s++) {
			long d = 0;
			for (int i = -10; i < 10; i++) {
				for (int j = -10; j < 10; j++) {
					// Rows y + j + s reach 25 px above and below y, so y ± 25 must lie inside the
					// photo bitmap.
					d += Math.abs(Color.green(photo.getPixel(x + i, y + j + s)) - Color.green(shown.getPixel(x + i, y + j)));
				}
			}
			if (d < least) {
				least = d;
				best = s;
			}
		}
		return best;
	}

	@Test
	public void strokeShowsTheBlurAndUndoRedoTakeItAwayAndBack() {
		click(R.id.touchblur);
		Bitmap sharp = render(frame), blurred = render(a.glowView);
		// The source copy must match the photo pixel for pixel, and brushView must show that very
		// object.
		assertArrayEquals(pixels(AppData.bitmap), pixels(PhotoBlur_MyBlurActivity.sourceCopy));
		assertSame(PhotoBlur_MyBlurActivity.sourceCopy, shown(a.brushView));
		// At the centre, the glow layer must be over four times smoother than the frame, which
		// shows that the glow layer really is blurred.
		assertTrue(roughness(sharp, cx, cy) > 4 * roughness(blurred, cx, cy));

		// A 200 px horizontal stroke through the centre.
		drag(a.brushView, cx - 100, cx + 100, cy);
		Bitmap stroked = render(frame);
		// Probes every 15 px from cx - 90 to cx + 90, staying 10 px inside the stroke's ends. Each
		// of these pixels must now equal the blurred layer's pixel.
		for (int x = cx - 90; x <= cx + 90; x += 15) {
			assertEquals(blurred.getPixel(x, cy), stroked.getPixel(x, cy));
		}
		// A point 40 px below the stroke must stay sharp, so the default brush must reach less
		// than 40 px from its path.
		assertEquals(sharp.getPixel(cx, cy + 40), stroked.getPixel(cx, cy + 40));

		// One undo restores the sharp frame. A second undo has nothing left to take back, so it
		// only toasts; redo behaves the same way in reverse.
		click(R.id.btn_undo);
		assertArrayEquals(pixels(sharp), pixels(render(frame)));
		click(R.id.btn_undo);
		assertEquals("Can't Undo More", ShadowToast.getTextOfLatestToast());
		click(R.id.btn_redo);
		assertArrayEquals(pixels(stroked), pixels(render(frame)));
		click(R.id.btn_redo);
		assertEquals("Can't Redo More", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void brushToolsSizeBlurEraseAndReset() {
		click(R.id.touchblur);
		Bitmap start = render(frame), startBlur = render(a.glowView);
		View slider = a.findViewById(R.id.sliderlinear);
		click(R.id.btn_size);
		assertEquals(View.VISIBLE, slider.getVisibility());
		// A down and up at 70% of the bar's width. The assertions then expect progress over 50,
		// with the same value copied into AppData.brushSize and into the brush view.
		touch(a.seekBar, MotionEvent.ACTION_DOWN, a.seekBar.getHeight() / 2f, a.seekBar.getWidth() * 0.7f);
		touch(a.seekBar, MotionEvent.ACTION_UP, a.seekBar.getHeight() / 2f, a.seekBar.getWidth() * 0.7f);
		assertTrue(a.seekBar.getProgress() > 50);
		assertEquals(a.seekBar.getProgress(), AppData.brushSize);
		assertEquals(AppData.brushSize, a.brushView.brushSize);
		assertEquals(View.GONE, slider.getVisibility());
		// a brush touch hides the slider too; the new brush keeps the chosen width (over 50 px)
		click(R.id.btn_size);
		drag(a.brushView, cx - 100, cx + 100, cy);
		assertEquals(View.GONE, slider.getVisibility());
		// 20 px off the stroke now falls inside the wider brush, so that pixel shows the blur.
		assertEquals(startBlur.getPixel(cx, cy + 20), render(frame).getPixel(cx, cy + 20));

		Bitmap before = render(frame);
		BlurBrushView old = a.brushView;
		// btn_blur replaces the brush view but must leave the frame looking unchanged.
		click(R.id.btn_blur);
		assertNotSame(old, a.brushView);
		assertArrayEquals(pixels(before), pixels(render(frame)));
		// For reference, a box blur of size 4 is applied to the frame as it looked before. It must
		// equal what glowView now holds, so re-blurring blurs the already-stroked image.
		GPUImage gpu = new GPUImage(a);
		GPUImageBoxBlurFilter filter = new GPUImageBoxBlurFilter();
		gpu.setFilter(filter);
		filter.setBlurSize(4f);
		assertArrayEquals(pixels(gpu.getBitmapWithFilterApplied(before)), pixels(shown(a.glowView)));

		old = a.brushView;
		// Erase also swaps the brush view and puts the untouched source back into glowView, so a
		// stroke paints the sharp photo back in.
		click(R.id.btn_erase);
		assertNotSame(old, a.brushView);
		assertSame(PhotoBlur_MyBlurActivity.sourceCopy, shown(a.glowView));
		drag(a.brushView, cx - 100, cx + 100, cy);
		assertEquals(start.getPixel(cx, cy), render(frame).getPixel(cx, cy));

		// Reset must bring back both the first frame and the first blurred layer.
		click(R.id.btn_reset_below);
		assertArrayEquals(pixels(start), pixels(render(frame)));
		assertArrayEquals(pixels(startBlur), pixels(render(a.glowView)));
	}

	@Test
	public void zoomMovesAndScalesThePictureUntilABrushToolIsChosen() {
		click(R.id.touchblur);
		click(R.id.zoom);
		View zoom = a.zoomableView;
		// A one-finger drag of 30 px pans the frame by 30 px.
		drag(zoom, 100, 130, 200);
		assertEquals(30f, frame.getTranslationX(), 0.01f);
		touch(zoom, MotionEvent.ACTION_DOWN, 200, 140);
		// A second finger joins at x 340; its pointer index 1 is packed into the action above
		// ACTION_POINTER_INDEX_SHIFT.
		touch(zoom, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 200, 140, 340);
		// The fingers spread from 200 px apart to 360 px apart (60 to 420), a ratio of 1.8. The
		// test only requires a scale above 1.3 and an unchanged pan.
		for (int s = 0; s <= 4; s++) {
			touch(zoom, MotionEvent.ACTION_MOVE, 200, 140 - 20 * s, 340 + 20 * s);
		}
		touch(zoom, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 200, 60, 420);
		touch(zoom, MotionEvent.ACTION_UP, 200, 60);
		assertTrue(frame.getScaleX() > 1.3f);
		assertEquals(30f, frame.getTranslationX(), 0.01f);

		// Choosing a brush tool turns zoom off. After that, the same drag on the zoom view changes
		// the pixels instead of the pan.
		click(R.id.btn_blur);
		assertFalse(a.zoomableView.zoomEnabled);
		Bitmap before = render(frame);
		drag(zoom, cx - 50, cx + 50, cy);
		assertEquals(30f, frame.getTranslationX(), 0.01f);
		assertFalse(Arrays.equals(pixels(before), pixels(render(frame))));
	}

	@Test
	public void shapeRowsShowTheSharpPhotoOnlyInsideTheShape() throws Exception {
		int[] open = {R.id.maskblur, R.id.pipblur, R.id.charblur};
		int[] close = {R.id.closemask, R.id.closepip, R.id.closechar};
		String[] folders = {"maskthumb", "pipthumb", "abcdthumb"};
		HorizontalListView[] rows = {a.maskBlurList, a.pipBlurList, a.charBlurList};
		View frame1 = a.findViewById(R.id.frame1);
		for (int r = 0; r < 3; r++) {
			click(open[r]);
			String[] names = a.getAssets().list(folders[r]);
			// A row must list every asset in its folder, in the order list() gives.
			assertEquals(names.length, rows[r].getAdapter().getCount());
			assertEquals(names[0], rows[r].getAdapter().getItem(0));
			ImageView item = (ImageView) rows[r].getChildAt(0);
			assertEquals(64, shown(item).getWidth());
			rows[r].performItemClick(item, 0, 0);
			idle();
			// Both views are rendered after the item click and one idle, so each shape is in
			// place.
			Bitmap shown = render(frame1), blurred = render(a.tmpBlurView);
			cx = frame1.getWidth() / 2;
			cy = frame1.getHeight() / 2;
			// (cx - 60, cy) lies inside every shape; no shape (400 px) reaches (cx - 210, cy - 160)
			assertTrue(roughness(shown, cx - 60, cy) > 4 * roughness(blurred, cx - 60, cy));
			assertEquals(blurred.getPixel(cx - 210, cy - 160), shown.getPixel(cx - 210, cy - 160));
			// a plain picture of the sharp photo where the blurred one is shown matches best unmoved
			ImageView sharp = new ImageView(a);
			sharp.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			sharp.setImageBitmap(PhotoBlur_MyBlurActivity.sourceCopy);
			sharp.layout(0, 0, a.tmpBlurView.getWidth(), a.tmpBlurView.getHeight());
			assertEquals(0, bestShift(render(sharp), shown, cx - 60, cy));
			if (r == 1) { // the frame's amber ring
				assertEquals(0xFFFFC107, shown.getPixel(cx - 140, cy));
			}
			if (r == 0) {
				// Dragging the mask 160 px to the right moves it off the probe point, which then
				// shows the blurred layer.
				drag(a.maskView, 100, 260, cy);
				assertEquals(blurred.getPixel(cx - 60, cy), render(frame1).getPixel(cx - 60, cy));
			}
			// Each row is closed before the next one opens.
			click(close[r]);
		}
	}

	@Test
	public void nextSendsWhatTheOpenPanelShows() {
		click(R.id.touchblur);
		drag(a.brushView, cx - 100, cx + 100, cy);
		Bitmap shown = render(frame);
		click(R.id.btn_next_blur);
		// imageBytes must decode to the same central pixels as the frame that was shown.
		assertArrayEquals(pixels(shown), pixels(BitmapFactory.decodeByteArray(AppData.imageBytes, 0, AppData.imageBytes.length)));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PhotoBlur_MyShowImageActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void skipSendsThePlainPhoto() {
		// The plain frame is captured before skip is clicked, as the picture it must send.
		Bitmap plain = render(a.findViewById(R.id.frame2));
		click(R.id.btn_skip);
		assertArrayEquals(pixels(plain), pixels(BitmapFactory.decodeByteArray(AppData.imageBytes, 0, AppData.imageBytes.length)));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PhotoBlur_MyShowImageActivity.class.getName(), next.getComponent().getClassName());
	}
}
