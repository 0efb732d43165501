// Replacement for the Edmodo cropper's CropImageView (com.edmodo.cropper; the published 1.0.1 has no
// getBitmap() or setViewSize()): shows a bitmap with a crop window the user drags.
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

	private Bitmap bitmap;
	// The crop window, in bitmap pixels.
	private final RectF window = new RectF();
	private boolean fixedAspectRatio;
	private int viewWidth = Integer.MAX_VALUE, viewHeight = Integer.MAX_VALUE;

	// Where the bitmap is drawn: view = bitmap * scale + (left, top).
	private float scale, left, top;

	// Drag state: moving the whole window, or the corner on the left/top or right/bottom sides.
	private boolean dragging, moving, leftSide, topSide;
	private float lastX, lastY;
	private final float touchRadius = 24 * getResources().getDisplayMetrics().density;

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public CropImageView(Context context) {
		super(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		if (bitmap != null) {
			window.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		invalidate();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setFixedAspectRatio(boolean fixedAspectRatio) {
		// The flag is stored but never read in this stub, unlike the cropper, which keeps the
		// window at the set aspect ratio.
		this.fixedAspectRatio = fixedAspectRatio;
	}

	// The bitmap is fitted into the smaller of this size and the view's; the window keeps its place on the bitmap.
	public void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
		invalidate();
	}

	public Bitmap getCroppedImage() {
		int x = Math.round(window.left), y = Math.round(window.top);
		return Bitmap.createBitmap(bitmap, x, y, Math.round(window.right) - x, Math.round(window.bottom) - y);
	}

	// Fits the bitmap, aspect kept, centred in the view.
	private void fit() {
		scale = Math.min(Math.min(getWidth(), viewWidth) / (float) bitmap.getWidth(),
				Math.min(getHeight(), viewHeight) / (float) bitmap.getHeight());
		left = (getWidth() - bitmap.getWidth() * scale) / 2;
		top = (getHeight() - bitmap.getHeight() * scale) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		fit();
		RectF image = new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
		RectF crop = new RectF(left + window.left * scale, top + window.top * scale,
				left + window.right * scale, top + window.bottom * scale);
		canvas.drawBitmap(bitmap, null, image, paint);

		Paint overlay = new Paint();
		overlay.setColor(0x99000000);
		canvas.drawRect(image.left, image.top, image.right, crop.top, overlay);
		canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, overlay);
		canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, overlay);
		canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, overlay);

		Paint border = new Paint();
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		border.setColor(Color.WHITE);
		canvas.drawRect(crop, border);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		fit();
		// Touch point in bitmap pixels.
		float x = (event.getX() - left) / scale, y = (event.getY() - top) / scale;
		float radius = touchRadius / scale;

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			leftSide = Math.abs(x - window.left) < Math.abs(x - window.right);
			topSide = Math.abs(y - window.top) < Math.abs(y - window.bottom);
			moving = !(Math.abs(x - (leftSide ? window.left : window.right)) < radius
					&& Math.abs(y - (topSide ? window.top : window.bottom)) < radius);
			dragging = !moving || window.contains(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				break;
			}
			float dx = x - lastX, dy = y - lastY;
			if (moving) {
				dx = Math.max(-window.left, Math.min(bitmap.getWidth() - window.right, dx));
				dy = Math.max(-window.top, Math.min(bitmap.getHeight() - window.bottom, dy));
				window.offset(dx, dy);
			} else {
				// The dragged corner stays inside the image and at least a touch radius from the opposite one.
				if (leftSide) {
					window.left = Math.max(0, Math.min(window.right - radius, window.left + dx));
				} else {
					window.right = Math.min(bitmap.getWidth(), Math.max(window.left + radius, window.right + dx));
				}
				if (topSide) {
					window.top = Math.max(0, Math.min(window.bottom - radius, window.top + dy));
				} else {
					window.bottom = Math.min(bitmap.getHeight(), Math.max(window.top + radius, window.bottom + dy));
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		lastX = x;
		lastY = y;
		return true;
	}
}
