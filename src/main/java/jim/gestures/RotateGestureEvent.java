package jim.gestures;

import android.view.MotionEvent;

/**
 * Detects two-finger rotation in the MotionEvents fed to onTouchEvent and reports each turn to
 * its listener, passing itself as the event.
 */
public class RotateGestureEvent
{
	private final RotateGestureListener listener;
	/** Angle of the line from the first to the second finger at the last event; NaN with one finger. */
	private float lastAngle = Float.NaN;
	private float rotationDelta;

	public RotateGestureEvent(RotateGestureListener l)
	{
		listener = l;
	}

	/**
	 * Degrees the two fingers turned since the last event, positive when they turn anticlockwise
	 * on screen.
	 */
	public float getRotationDelta()
	{
		return rotationDelta;
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getActionMasked();
		// A finger going up still shows in its event; the angle is taken from two that stay.
		int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		// With pointers 0, 1 and 2 and pointer 1 going up, the angle uses 0 and 2; with pointer 0
		// going up, 1 and 2.
		int first = skip == 0 ? 1 : 0;
		int second = skip == 0 || skip == 1 ? 2 : 1;
		// A pointer going up from two fingers leaves second (2) past the count, so the angle is
		// reset too.
		if (action == MotionEvent.ACTION_UP || second >= event.getPointerCount()) {
			lastAngle = Float.NaN;
			return false;
		}
		// Screen y points down, so the angle grows as the line turns clockwise.
		float angle = (float) Math.toDegrees(Math.atan2(event.getY(second) - event.getY(first), event.getX(second) - event.getX(first)));
		boolean handled = false;
		// A finger coming down only stores the angle, so the next move starts from it without a
		// jump.
		if (action == MotionEvent.ACTION_MOVE && !Float.isNaN(lastAngle)) {
			// From 10 to 30 degrees (a clockwise turn) this gives -20.
			rotationDelta = lastAngle - angle;
			// Crossing the -180/180 seam is a small turn, not almost a whole one.
			if (rotationDelta > 180) {
				// From 170 to -170 the difference is 340, made -20 here.
				rotationDelta -= 360;
			} else if (rotationDelta < -180) {
				rotationDelta += 360;
			}
			handled = listener.onRotate(this);
		}
		lastAngle = angle;
		return handled;
	}
}
