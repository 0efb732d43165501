/*
 * Draws a horizontal band, filled with a bitmap, that the user drags up and down. init loads a
 * bundled drawable into the static bitmap and builds a paint without a shader; setBitmap replaces
 * it with a scaled image shader and centres the band vertically. onTouchEvent moves the band's
 * centre to the touch y, and setPadding sets its half-height.
 */
package jim.photoblur.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import jim.photoblur.dslrcam.R;

public class RectangleDrawingView extends View {

	private Paint paint;
	private Rect bounds;
	Context context;
	/**
	 * Static, so it is shared by all instances; each constructor's init replaces it.
	 */
	private static Bitmap bitmap = null;

	int startX = 500;
	int centerY = 500;
	int padding = 50;
	int width = 200;

	public RectangleDrawingView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context);
	}

	public RectangleDrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	public RectangleDrawingView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	private void init(Context context) {

		bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.blur_ad1);
		bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, false);
		this.paint = new Paint();
		this.paint.setShadowLayer(10, 2, 2, 0xFF000000);
		this.paint.setColor(Color.WHITE);
		this.paint.setStrokeWidth(5);
		this.paint.setStyle(Paint.Style.FILL);
	}

	public void setBitmap(Bitmap bitmap, int width, int height) {
		this.bitmap = bitmap;
		this.bitmap = Bitmap.createScaledBitmap(this.bitmap, width, height,
				false);
		paint = new Paint();
		this.paint.setShadowLayer(10, 2, 2, 0xFF000000);
		// Rounds up for odd heights: a height of 801 gives 801 - 400 = 401.
		centerY = height - height / 2;
		this.width = width;
		this.paint.setColor(Color.WHITE);
		this.paint.setStrokeWidth(5);
		this.paint.setStyle(Paint.Style.FILL);

		// MIRROR reflects the image wherever the band extends past the scaled bitmap.
		BitmapShader shader = new BitmapShader(this.bitmap, Shader.TileMode.MIRROR,
				Shader.TileMode.MIRROR);

		paint.setShader(shader);

		invalidate();

	}

	@Override
	public void onDraw(Canvas canvas) {
		// The band spans x from 0 to width and is 2 * padding tall: centerY 500 with padding 50
		// covers y 450 to 550.
		canvas.drawRect(0, centerY - padding, width, centerY + padding, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.bounds = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {

		// Only the first pointer's y is read, so extra fingers do not move the band.
		switch (motionEvent.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			centerY = (int) motionEvent.getY();
			break;
		}

		case MotionEvent.ACTION_MOVE: {

			centerY = (int) motionEvent.getY();
			break;
		}

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP: {
			break;
		}

		case MotionEvent.ACTION_POINTER_DOWN: {
			break;
		}
		}
		// Redraws and returns true for every action, so the view keeps receiving the rest of the
		// gesture after ACTION_DOWN.
		invalidate();
		return true;
	}

	public void setPadding(int padding) {
		this.padding = padding;
		invalidate();
	}
}
