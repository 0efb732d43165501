package jim.photoblur.dslrcam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import jim.gestures.PanGestureEvent;
import jim.gestures.RotateGestureEvent;

/**
 * Shows the ui image only where the mask is opaque, with the frame over it. The ui image is fitted
 * like an ImageView with scaleType centerInside; mask and frame sit in the centre, moved by
 * translateX/Y, turned by rotation (degrees, clockwise) and sized by scale, all set by touch.
 * Without a mask nothing is drawn.
 */
public class ImageViewTouch extends View
{
	float scale = 1f;
	float rotation;
	float translateX;
	float translateY;
	private Bitmap uiImage, maskImage, frameImage;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint maskedPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final ScaleGestureDetector zoomDetector;
	private final RotateGestureEvent rotateDetector;
	private final PanGestureEvent panDetector;

	public ImageViewTouch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// SRC_IN keeps the ui image only where the layer already holds mask pixels, at the mask's
		// alpha.
		maskedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		zoomDetector = new ScaleGestureDetector(context, new ImageZoomListener(this));
		rotateDetector = new RotateGestureEvent(new ImageRotateListener(this));
		panDetector = new PanGestureEvent(new ImagePanListener(this));
	}

	public void setUiImage(Bitmap bitmap)
	{
		uiImage = bitmap;
	}

	public void setMaskImage(Bitmap bitmap)
	{
		maskImage = bitmap;
	}

	public void setFrameImage(Bitmap bitmap)
	{
		frameImage = bitmap;
	}

	public void reset()
	{
		scale = 1f;
		rotation = 0f;
		translateX = 0f;
		translateY = 0f;
		invalidate();
	}

	public void refreshImage()
	{
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// All three detectors see every event, so zoom, turn and pan can act in the same gesture.
		zoomDetector.onTouchEvent(event);
		rotateDetector.onTouchEvent(event);
		panDetector.onTouchEvent(event);
		invalidate();
		// Taking the down is needed to receive the rest of the gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (uiImage == null || maskImage == null) {
			return;
		}
		int w = getWidth();
		int h = getHeight();
		// Same size and place as an ImageView with centerInside: scaled down to fit, never up.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Scaled from the bitmap's density to the display's, as ImageView sizes it.
		float bw = uiImage.getScaledWidth(metrics);
		float bh = uiImage.getScaledHeight(metrics);
		// Example: a 2000x1000 bitmap in a 1000x1000 view gets fit 0.5 and is drawn 1000x500; a
		// 500x500 bitmap stays 500x500.
		float fit = Math.min(1f, Math.min(w / bw, h / bh));
		bw *= fit;
		bh *= fit;
		RectF imageRect = new RectF((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
		// The layer covers the image only, so no part of the mask shows past the image's edge.
		int layer = canvas.saveLayer(imageRect, null);
		// The mask must go into the layer first; the SRC_IN draw that follows keeps the image only
		// over it.
		drawMoved(canvas, maskImage);
		canvas.drawBitmap(uiImage, null, imageRect, maskedPaint);
		canvas.restoreToCount(layer);
		if (frameImage != null) {
			// Drawn after the layer is restored, so the frame is not masked and may reach past the
			// image.
			drawMoved(canvas, frameImage);
		}
	}

	/** Draws the bitmap at its pixel size in the centre, moved by the touch transform. */
	private void drawMoved(Canvas canvas, Bitmap bitmap)
	{
		canvas.save();
		canvas.translate(getWidth() / 2f + translateX, getHeight() / 2f + translateY);
		// Rotation and scale act about the moved centre because translate comes first.
		canvas.rotate(rotation);
		canvas.scale(scale, scale);
		// Pixel size, not density-scaled: mask and frame are sized only by scale, unlike the ui
		// image.
		float bw = bitmap.getWidth() / 2f;
		float bh = bitmap.getHeight() / 2f;
		canvas.drawBitmap(bitmap, null, new RectF(-bw, -bh, bw, bh), paint);
		canvas.restore();
	}
}
