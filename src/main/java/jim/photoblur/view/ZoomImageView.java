package jim.photoblur.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The sharp image of square mode, drawn over the blurred one and shrunk inside it by the slider.
 */
public class ZoomImageView extends ImageView {

	public ZoomImageView(Context context) {
		super(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Insets the image by level/25 of the view's shorter side on each side, so level 10 leaves the
	 * middle fifth of that side.
	 */
	public void setPadding(int level) {
		// Before layout the view is 0 wide and the inset is 0. From level 13 the two insets
		// together exceed the shorter side.
		int inset = level * Math.min(getWidth(), getHeight()) / 25;
		setPadding(inset, inset, inset, inset);
	}
}
