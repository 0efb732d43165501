/*
 * Sizes the two edit overlays to the measured display image, gives each the original bitmap at
 * that size, and sets the same background drawable on both. The size comes from getWidth and
 * getHeight, which are zero until displayImage has been laid out, so the overlays only get a real
 * size when this runs after layout.
 */
package jim.photoblur.dslrcam;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.FrameLayout;

/**
 * Provide layout runner for editing views
 *
 */

class ImageLayoutRunnable implements Runnable{
	final PhotoBlur_MyShowImageActivity activity;
	private final Drawable background;

	ImageLayoutRunnable(PhotoBlur_MyShowImageActivity a, Drawable d)
	{
		super();
		this.activity = a;
		this.background = d;
	}

	@Override
	public void run() 
	{
		FrameLayout.LayoutParams params;
		// The measured view size overwrites the activity's screenHeight and screenWidth fields,
		// which the setBitmap calls below also receive.
		activity.screenHeight = activity.displayImage.getHeight();
		activity.screenWidth = activity.displayImage.getWidth();

		//Size edit views to match the displayed image
		params = new FrameLayout.LayoutParams(activity.screenWidth, activity.screenHeight);
		activity.circlesView.setLayoutParams( params );
		activity.rectangleView.setLayoutParams( params );

		activity.circlesView.setBitmap(activity.originalBitmap, activity.screenWidth, activity.screenHeight);
		// Versions before JELLY_BEAN only have setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			activity.circlesView.setBackground(background);
		} else {
			activity.circlesView.setBackgroundDrawable(background);
		}
		activity.rectangleView.setBitmap(activity.originalBitmap, activity.screenWidth, activity.screenHeight);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			activity.rectangleView.setBackground(background);
		} else {
			activity.rectangleView.setBackgroundDrawable(background);
		}

	}
}
