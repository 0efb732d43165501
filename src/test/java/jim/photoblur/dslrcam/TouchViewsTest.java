/*
 * Robolectric tests that feed made-up touch events to HorizontalListView and ImageViewTouch and
 * check what they report or draw. One test checks the adapter position a tap gives after drags
 * scroll the list; the other checks which pixels of a drawn frame show the image under a mask
 * moved by a one-finger pan and a two-finger turn. show lays the view out in the activity, touch
 * sends one event, and drag and tap are built from touch calls.
 */
package jim.photoblur.dslrcam;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchViewsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Shared by touch and drag so that the event times of a whole test only ever increase.
	 */
	private long time = SystemClock.uptimeMillis();

	private View show(View v, int w, int h) {
		activity.setContentView(v, new ViewGroup.LayoutParams(w, h));
		// Runs pending main-looper work, such as layout, so the view has its size before any event
		// arrives.
		shadowOf(Looper.getMainLooper()).idle();
		return v;
	}

	// Sends one event; xy holds x, y for each finger (two fingers: the second one moves, goes down or up).
	private void touch(View v, int action, float... xy) {
		// Pointer ids run 0..n-1, the same as their index; an odd trailing value in xy is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xy[2 * i];
			c[i].y = xy[2 * i + 1];
		}
		// Each event comes at least 100 ms after the last one and never earlier than the clock.
		time = Math.max(time, SystemClock.uptimeMillis()) + 100;
		v.dispatchTouchEvent(MotionEvent.obtain(time, time, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void drag(View v, float fromX, float toX) {
		touch(v, MotionEvent.ACTION_DOWN, fromX, 30);
		for (int i = 1; i <= 4; i++) {
			time += 2000; // slow, so no fling
			// Steps evenly in four moves; a drag from 250 to 100 passes 212.5, 175, 137.5 and 100.
			touch(v, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 30);
		}
		touch(v, MotionEvent.ACTION_UP, toX, 30);
	}

	private int tap(HorizontalListView list, float x) {
		List<Integer> clicked = new ArrayList<>();
		list.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
		touch(list, MotionEvent.ACTION_DOWN, x, 30);
		touch(list, MotionEvent.ACTION_UP, x, 30);
		// Runs callbacks posted up to 400 ms ahead so the click reaches the listener; get(0)
		// throws if no click came.
		ShadowLooper.idleMainLooper(400, MILLISECONDS);
		return clicked.get(0);
	}

	@Test
	public void tapOnScrolledListGivesTheAdapterPositionUnderTheFinger() {
		// ten items 100 px wide in a 300 px row
		HorizontalListView list = new HorizontalListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, 0) {
			{ for (int i = 0; i < 10; i++) add("" + i); }

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View item = new View(activity);
				item.setLayoutParams(new ViewGroup.LayoutParams(100, 60));
				return item;
			}
		});
		show(list, 300, 64);
		// Scrolls 150 px, so x 120 falls on content x 270, which is item 2 (200..300).
		drag(list, 250, 100);
		// items 1 (half), 2, 3, 4 (half) in view
		assertEquals(2, tap(list, 120));
		// Three drags of 290 px ask for 870 px, more than the 700 px of scroll range (1000 - 300);
		// x 10 maps to 710 (item 7) and x 290 to 990 (item 9).
		drag(list, 290, 0);
		drag(list, 290, 0);
		drag(list, 290, 0);
		// stopped at the end: items 7, 8, 9 in view
		assertEquals(7, tap(list, 10));
		assertEquals(9, tap(list, 290));
	}

	private static Bitmap filled(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	@Test
	public void imageShowsOnlyUnderTheMaskThatFollowsPanAndTurn() {
		ImageViewTouch view = new ImageViewTouch(activity, null);
		view.setUiImage(filled(100, 100, Color.RED));
		// a 160x20 bar across the centre of a 200x200 view; the image (not enlarged) covers 50..150
		view.setMaskImage(filled(160, 20, Color.BLACK));
		show(view, 200, 200);
		Bitmap shot = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		assertEquals(Color.RED, shot.getPixel(125, 100));
		// The bar covers y 90..110, so this point lies below it.
		assertEquals(0, shot.getPixel(100, 115));
		// the bar's ends past the image's edges show nothing
		assertEquals(0, shot.getPixel(40, 100));
		// one finger drags the bar 20 px down
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 100, 110);
		touch(view, MotionEvent.ACTION_MOVE, 100, 120);
		touch(view, MotionEvent.ACTION_UP, 100, 120);
		// two fingers turn 45 degrees clockwise about 100, 120: the bar now runs down to the right
		touch(view, MotionEvent.ACTION_DOWN, 50, 120);
		// The 1 << 8 puts pointer index 1 into the action's index bits.
		touch(view, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 50, 120, 150, 120);
		for (int deg = 15; deg <= 45; deg += 15) {
			// Puts the fingers on a 50 px circle about 100, 120; at 45 degrees they are near 64.6,
			// 84.6 and 135.4, 155.4.
			float dx = 50 * (float) Math.cos(Math.toRadians(deg)), dy = 50 * (float) Math.sin(Math.toRadians(deg));
			touch(view, MotionEvent.ACTION_MOVE, 100 - dx, 120 - dy, 100 + dx, 120 + dy);
		}
		shot.eraseColor(0);
		view.draw(new Canvas(shot));
		// After the turn the bar's axis runs through 85, 105 and 115, 135. The points 115, 105 and
		// 140, 120 lie off that axis. 155, 175 is on the axis but outside the image.
		assertEquals(Color.RED, shot.getPixel(115, 135));
		assertEquals(Color.RED, shot.getPixel(85, 105));
		assertEquals(0, shot.getPixel(115, 105));
		assertEquals(0, shot.getPixel(140, 120));
		assertEquals(0, shot.getPixel(155, 175));
	}
}
