/*
 * Subtracts each rotation gesture's delta from the touch view's rotation field and consumes the
 * event; unlike the pan listener, it does not request a redraw.
 */
package jim.photoblur.dslrcam;

import jim.gestures.RotateGestureEvent;
import jim.gestures.RotateGestureListener;

/**
 * Rotate Listener
 *
 */

class ImageRotateListener extends RotateGestureListener
{
	final ImageViewTouch touchView;

	ImageRotateListener(ImageViewTouch v)
	{
		super();
		this.touchView = v;
	}

	@Override
	public boolean onRotate(RotateGestureEvent e)
	{
		//Decrement the rotation
		this.touchView.rotation -= e.getRotationDelta();
		return true;
	}
}
