/*
 * Shows a circular window onto a bitmap that the user drags with one or more fingers. setBitmap
 * scales the image and turns it into a shader on a fill paint, so the single disc drawn in onDraw
 * shows the part of the image beneath it. The touch handler maps each pointer id to the circle it
 * grabbed and moves the shared Circle.x and Circle.y position under that pointer. findCircle and
 * onDraw both read that shared position and Circle.radius, which setCircle changes.
 */
package jim.photoblur.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

public class CirclesDrawingView extends View {
	private final static String TAG = "CirclesDrawingView";

	private final Random random = new Random();

	private HashSet circles = new HashSet(1);
	/**
	 * Maps pointer id to the circle that pointer grabbed; only mapped pointers move the circle on
	 * ACTION_MOVE.
	 */
	private SparseArray pointerCircles = new SparseArray(
			1);

	/**
	 * Static, so every instance of this view shares the last bitmap passed to setBitmap.
	 */
	private static Bitmap sourceBitmap = null;

	private Paint paint;
	private Rect bounds;
	Context context;

	int initialX = 400;
	int initialY = 400;

	boolean dirty = false;

	public CirclesDrawingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context);
	}

	public CirclesDrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	public CirclesDrawingView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	private void init(Context context) {
	}

	private Circle getOrAddCircle(int x, int y) {
		Circle circle = findCircle(x, y);
		if (circle == null) {

			circle = new Circle(x, y, Circle.radius);
			// The set holds 0 or 1 entries here, so emptying it at 1 keeps it at one circle after
			// the add below.
			if (circles.size() == 1) {
				// clear out all the circles
				Log.w(TAG, "Clear all circles, size is " + circles.size());
				circles.clear();
			}

			Log.w(TAG, "Added circle " + circle);

			circles.add(circle);
		}
		return circle;
	}

	private Circle findCircle(int x, int y) {
		// Returns the first entry when the point lies within Circle.radius of the shared centre,
		// edge included: centre (400,400), radius 50, touch (430,440) gives 900 + 1600 = 2500 <=
		// 2500, a hit.
		for (Iterator iterator = circles.iterator(); iterator.hasNext();) {
			Circle circle = (Circle) iterator.next();
			// position and radius are shared by all circles
			if ((Circle.x - x) * (Circle.x - x) + (Circle.y - y)
					* (Circle.y - y) <= Circle.radius * Circle.radius) {
				return circle;
			}
		}
		return null;
	}

	private void clearPointers() {
		Log.w(TAG, "clearCirclePointer");
		pointerCircles.clear();
	}

	public void setBitmap(Bitmap bitmap, int width, int height) {
		sourceBitmap = bitmap;
		// Scaling to the requested size lines the image up with view coordinates, since the shader
		// is anchored at the canvas origin; CLAMP repeats edge pixels where the disc passes beyond
		// the image.
		sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height,
				false);
		dirty = false;
		this.paint = new Paint();
		this.paint.setShadowLayer(10, 2, 2, 0xFF000000);
		this.paint.setColor(Color.WHITE);
		this.paint.setStrokeWidth(5);
		this.paint.setStyle(Paint.Style.FILL);
		BitmapShader shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);

		paint.setShader(shader);
		invalidate();

	}

	@Override
	public void onDraw(Canvas canvas) {
		// The shader fills the disc with the image pixels at the same view position, so the circle
		// acts as a window rather than a copy.
		canvas.drawCircle(Circle.x, Circle.y, Circle.radius, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.bounds = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		boolean handled = false;

		int pointerIndex = motionEvent.getActionIndex();

		int action = motionEvent.getActionMasked();

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			// The coordinates of the current screen contact, relative to
			// the responding View.
			clearPointers();
			int x = (int) motionEvent.getX(0);
			int y = (int) motionEvent.getY(0);

			// A fresh gesture has just dropped old mappings; pointer 0 takes the circle under it
			// or a new one, and the shared centre jumps to the touch point.
			Circle circle = getOrAddCircle(x, y);

			Circle.x = x;
			Circle.y = y;

			pointerCircles.put(motionEvent.getPointerId(0), circle);
			handled = true;
			invalidate();
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			int pointerCount = motionEvent.getPointerCount();
			Log.w(TAG, "Move");
			// With several mapped pointers each one overwrites the shared centre in turn, so the
			// highest-index mapped pointer decides where the circle is drawn.
			for (int i = 0; i < pointerCount; ++i) {
				int id = motionEvent.getPointerId(i);
				int x = (int) motionEvent.getX(i);
				int y = (int) motionEvent.getY(i);
				Circle circle = (Circle) pointerCircles.get(id);
				if (null != circle) {
					// only move when this pointer holds a circle
					Circle.x = x;
					Circle.y = y;
				}
			}
			handled = true;
			invalidate();
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			handled = true;
			break;
		}

		case MotionEvent.ACTION_UP: {
			clearPointers();
			handled = true;
			invalidate();
			break;
		}

		case MotionEvent.ACTION_POINTER_UP: {
			int pointerId = motionEvent.getPointerId(pointerIndex);

			// Dropping the lifted pointer's mapping stops its later positions from moving the
			// circle; the other fingers keep theirs.
			pointerCircles.remove(pointerId);

			handled = true;
			invalidate();
			break;
		}

		case MotionEvent.ACTION_POINTER_DOWN: {
			Log.w(TAG, "Pointer down");
			int pointerId = motionEvent.getPointerId(pointerIndex);
			int x = (int) motionEvent.getX(pointerIndex);
			int y = (int) motionEvent.getY(pointerIndex);

			// A second finger also grabs or creates the circle and moves the centre, so it can
			// take over the drag.
			Circle circle = getOrAddCircle(x, y);
			pointerCircles.put(pointerId, circle);

			Circle.x = x;
			Circle.y = y;

			handled = true;
			invalidate();
			break;
		}
		}

		// handled is true for the six cases above; any other action reports only what
		// View.onTouchEvent returns.
		return super.onTouchEvent(motionEvent) || handled;
	}

	/**
	 * Changes the shared radius, which affects both drawing and the hit test in findCircle.
	 */
	public void setCircle(int radius) {
		Circle.radius = radius;
		invalidate();

	}

}
