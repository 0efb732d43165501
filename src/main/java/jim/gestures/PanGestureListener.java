package jim.gestures;

/**
 * Told by a PanGestureEvent each time the fingers move.
 */
public abstract class PanGestureListener
{
	/** Returns true when the move was used; PanGestureEvent.onTouchEvent passes it on. */
	public abstract boolean onPan(PanGestureEvent e);
}
