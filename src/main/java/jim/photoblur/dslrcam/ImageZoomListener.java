/*
 * Turns pinch gestures into zoom on an ImageViewTouch. Each scale event multiplies its scale by
 * the gesture factor, clamps the result and asks for a redraw.
 */
package jim.photoblur.dslrcam;

import android.view.ScaleGestureDetector;

class ImageZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ImageViewTouch imageView;

    ImageZoomListener(ImageViewTouch imageViewTouch) {
        imageView = imageViewTouch;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        imageView.scale = imageView.scale * scaleGestureDetector.getScaleFactor();
        // keep the zoom between 0.1x and 20x
        imageView.scale = Math.max(0.1f, Math.min(imageView.scale, 20.0f));
        imageView.invalidate();
        // Returning true marks the factor as used, so the next event reports only the change since
        // this one.
        return true;
    }
}
