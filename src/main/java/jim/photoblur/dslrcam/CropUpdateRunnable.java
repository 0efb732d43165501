/*
 * Runnable that sizes the crop activity's crop view to the screen width and height fields stored
 * on that activity.
 */
package jim.photoblur.dslrcam;

/**
 * Update view size
 *
 */
class CropUpdateRunnable implements Runnable{
	final PhotoBlur_MyCropActivity activity;

	CropUpdateRunnable(PhotoBlur_MyCropActivity a){
		super();
		this.activity = a;
	}

	@Override
	public void run() {
		activity.cropImageView.setViewSize(activity.screenWidth, activity.screenHeight);		
	}
}
