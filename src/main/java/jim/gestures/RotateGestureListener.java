package jim.gestures;

/**
 * Told by a RotateGestureEvent each time two fingers turn.
 */
public abstract class RotateGestureListener
{
	/** Returns true when the turn was used; RotateGestureEvent.onTouchEvent passes it on. */
	public abstract boolean onRotate(RotateGestureEvent e);
}
