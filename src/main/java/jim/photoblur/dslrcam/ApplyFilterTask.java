/*
 * Runs the square blur off the UI thread. onPreExecute shows a progress dialog. doInBackground
 * calls the activity's blurPixels on its original bitmap with the shared squareProgress.
 * onPostExecute puts the stored result into the display image and dismisses the dialog.
 */
package jim.photoblur.dslrcam;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

//Run apply filter asynchronously
public class ApplyFilterTask extends AsyncTask<Bitmap, Void, Bitmap>{

	final PhotoBlur_MyShowImageActivity activity;
	Bitmap result = null;
	ProgressDialog progressDialog;

	public ApplyFilterTask(PhotoBlur_MyShowImageActivity a){
		super();
		this.activity = a;
	}

	protected Bitmap applyFilter(Bitmap... images)
	{
		this.result = this.activity.blurPixels(this.activity.originalBitmap, PhotoBlur_MyShowImageActivity.squareProgress);
		// Returns null because the blurred bitmap reaches showResult through the result field, not
		// through the task result.
		return null;
	}

	protected void showResult(Bitmap dummy)
	{
		if(this.result != null)
		{
			this.activity.displayImage.setImageBitmap(this.result);
		}

		progressDialog.dismiss();
	}

	@Override
	protected Bitmap doInBackground(Bitmap... images)
	{
		return applyFilter(images);    
	}

	@SuppressLint("ShowToast")
	@Override
	protected void onPreExecute()
	{
		progressDialog = new ProgressDialog(this.activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);    
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		super.onPreExecute();
	}
	@Override
	protected void onPostExecute( Bitmap result )
	{
		showResult(result);
	}
}
