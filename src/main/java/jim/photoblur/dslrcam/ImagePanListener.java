/*
 * Adds each pan gesture's focus movement to the touch view's translation and requests a redraw, so
 * the offsets build up across pan events.
 */
package jim.photoblur.dslrcam;

import android.graphics.PointF;
import jim.gestures.PanGestureEvent;
import jim.gestures.PanGestureListener;

/**
 * Pan Listener
 *
 */
class ImagePanListener extends PanGestureListener
{
	final ImageViewTouch touchView;

	ImagePanListener(ImageViewTouch v)
	{
		super();
		this.touchView = v;
	}

	@Override
	public boolean onPan(PanGestureEvent e)
	{
		//Get pan values
		PointF panValues = e.getFocusDelta();

		//Set x translation
		this.touchView.translateX += panValues.x;
		//Set y translation
		this.touchView.translateY += panValues.y;

		this.touchView.invalidate();

		// Consumes the pan event.
		return true;
	}
}
