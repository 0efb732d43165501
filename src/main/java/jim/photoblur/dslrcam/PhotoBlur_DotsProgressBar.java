/*
 * Draws dotCount circles in a centred row, white at currentDot and gray elsewhere. DotsAnimator
 * changes currentDot; it is posted on the handler 300 ms after attach and removed on detach.
 */
package jim.photoblur.dslrcam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots with one highlighted dot that moves back and forth while the view is attached.
 */
public class PhotoBlur_DotsProgressBar extends View {

	int dotCount = 5;
	int currentDot = 0;
	int step = 1;
	Handler handler = new Handler();
	Runnable animationRunnable = new DotsAnimator(this);

	private final float radius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PhotoBlur_DotsProgressBar(Context context) {
		this(context, null);
	}

	public PhotoBlur_DotsProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 5 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing the runnable first means a second attach never leaves two copies of it queued.
		handler.removeCallbacks(animationRunnable);
		handler.postDelayed(animationRunnable, 300);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(animationRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The dots and the gaps between them span dotCount*2-1 diameters: five dots of radius 10
		// px give 9 × 20 = 180 px wide and 20 px high, which resolveSize may still cut to the
		// parent's limit.
		int width = (int) (radius * 2 * (dotCount * 2 - 1));
		int height = (int) (radius * 2);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// dots are one diameter apart, the row centred in the view
		float spacing = radius * 4;
		// This is the centre of the first dot: with width 180 and spacing 40, the four gaps take
		// 160, so x = 10, one radius in from the left edge.
		float x = (getWidth() - spacing * (dotCount - 1)) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < dotCount; i++) {
			paint.setColor(i == currentDot ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + i * spacing, y, radius, paint);
		}
	}
}
