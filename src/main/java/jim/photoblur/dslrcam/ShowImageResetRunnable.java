/*
 * Rebuilds the activity's composed image, then closes its progress dialog, which must already
 * exist when this runs.
 */
package jim.photoblur.dslrcam;

class ShowImageResetRunnable implements Runnable{

	final PhotoBlur_MyShowImageActivity activity;

	ShowImageResetRunnable(PhotoBlur_MyShowImageActivity a){
		super();
		this.activity = a;
	}

	@Override
	public void run()
	{
		//Reset compound image
		this.activity.composeLayers();
		//Dismiss progress dialog
		this.activity.progressDialog.dismiss();
	}
}
