package jim.gestures;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Follows the focus point (the mean of the fingers down, one or more) in the MotionEvents fed to
 * onTouchEvent and reports each move to its listener, passing itself as the event.
 */
public class PanGestureEvent
{
	/**
	 * Called with this event on every move; onTouchEvent returns what it returns.
	 */
	private final PanGestureListener listener;
	private final PointF lastFocus = new PointF();
	/**
	 * getFocusDelta returns this one object, overwritten at each move; a listener that keeps it
	 * must copy it.
	 */
	private final PointF focusDelta = new PointF();

	public PanGestureEvent(PanGestureListener l)
	{
		listener = l;
	}

	/** Pixels the focus point moved since the last event. */
	public PointF getFocusDelta()
	{
		return focusDelta;
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getActionMasked();
		// A finger going up still shows in its event; it is left out of the focus.
		int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		float x = 0, y = 0;
		int count = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != skip) {
				x += event.getX(i);
				y += event.getY(i);
				count++;
			}
		}
		// count is at least 1: a POINTER_UP event holds two or more pointers, so one always stays.
		x /= count;
		y /= count;
		boolean handled = false;
		// When a finger comes or goes the focus jumps; only moves count as a pan.
		if (action == MotionEvent.ACTION_MOVE) {
			focusDelta.set(x - lastFocus.x, y - lastFocus.y);
			handled = listener.onPan(this);
		}
		// Set on every action, so the first move after a finger comes or goes measures from the
		// new focus.
		lastFocus.set(x, y);
		return handled;
	}
}
