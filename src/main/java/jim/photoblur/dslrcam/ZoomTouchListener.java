package jim.photoblur.dslrcam;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Touch listener of the zoomable layout: two fingers scale its child, one finger drags it.
 */
class ZoomTouchListener implements View.OnTouchListener {
	final PhotoBlur_Zoomable_View view;
	final ScaleGestureDetector scaleDetector;

	ZoomTouchListener(PhotoBlur_Zoomable_View view, ScaleGestureDetector scaleDetector) {
		this.view = view;
		this.scaleDetector = scaleDetector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While zoom is off the touch is not taken, so the child keeps its transform.
		if (!view.zoomEnabled) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			view.mode = TouchMode.DRAG;
			view.downX = event.getX();
			view.downY = event.getY();
			// lastX/Y keep the translation the drag starts from.
			view.lastX = view.translateX;
			view.lastY = view.translateY;
			break;
		case MotionEvent.ACTION_MOVE:
			if (view.mode == TouchMode.DRAG) {
				// From the start translation plus the travel since down, so errors do not add up
				// over many moves.
				view.translateX = view.lastX + event.getX() - view.downX;
				view.translateY = view.lastY + event.getY() - view.downY;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger ends the drag; moves no longer translate.
			view.mode = TouchMode.ZOOM;
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// After a pinch the drag does not resume until a new first touch.
			view.mode = TouchMode.NONE;
			break;
		}
		// Fed every event, including the ones handled above, so the detector follows the whole
		// gesture.
		scaleDetector.onTouchEvent(event);
		// Applied after every event, whether or not anything changed.
		view.applyTransform();
		return true;
	}
}
