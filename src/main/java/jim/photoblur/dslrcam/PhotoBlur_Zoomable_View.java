/*
 * Layout that tracks pinch-zoom on itself with a ScaleGestureDetector, which each constructor
 * wires up through a touch listener; the scale stays between 1 and 4. applyTransform copies the
 * scale and translation fields onto the first child, which must exist when it is called.
 */
package jim.photoblur.dslrcam;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Layout that allows pinch-zoom
 *
 */
 public class PhotoBlur_Zoomable_View extends RelativeLayout implements
		ScaleGestureDetector.OnScaleGestureListener {

	public boolean zoomEnabled = true;

	TouchMode mode = TouchMode.NONE;

	/**
	 * Zoom level applied to the child; onScale clamps it to the range 1.0 to 4.0.
	 */
	float scale = 1.0f;
	private float lastScaleFactor = 0f;

	// Where the finger first  touches the screen
	float downX = 0f;
	float downY = 0f;

	// How much to translate the canvas
	float translateX = 0f;
	float translateY = 0f;

	float lastX = 0f;
	float lastY = 0f;

	public PhotoBlur_Zoomable_View(Context context) {
		super(context);
		init(context);
	}

	public PhotoBlur_Zoomable_View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PhotoBlur_Zoomable_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(
				context, this);

		setOnTouchListener(new ZoomTouchListener(
                this, scaleDetector));
	}

	final void applyTransform() {
		getChildView().setScaleX(scale);
		getChildView().setScaleY(scale);
		getChildView().setTranslationX(translateX);
		getChildView().setTranslationY(translateY);
	}

	final View getChildView() {
		return getChildAt(0);
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scaleFactor = detector.getScaleFactor();
		Log.i("ZoomLayout", "onScale" + scaleFactor);

		// A factor is applied if it is the first one after a reset or has the same sign as the
		// last one; otherwise the last factor is cleared and this event is skipped. Example: a
		// scale of 3.5 times a factor of 1.5 gives 5.25, which is clamped to 4.0.
		if (lastScaleFactor == 0f || (Math.signum(scaleFactor) == Math.signum(lastScaleFactor))) {
			scale *= scaleFactor;
			scale = Math.max(1.0f, Math.min(scale, 4.0f));
			lastScaleFactor = scaleFactor;
		} else {
			lastScaleFactor = 0f;
		}

		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		Log.i("ZoomLayout", "onScaleBegin");
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		Log.i("ZoomLayout", "onScaleEnd");
	}
}
