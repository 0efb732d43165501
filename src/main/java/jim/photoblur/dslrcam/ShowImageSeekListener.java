/*
 * Applies the seek bar value only when the user releases the thumb, storing it in the static
 * progress field of each selected mode. Square mode starts a new ApplyFilterTask, radial mode
 * resizes the circle overlay, and linear mode sets the rectangle overlay's padding. Each flag is
 * checked separately, so more than one mode can act on one release.
 */
package jim.photoblur.dslrcam;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.SeekBar;

class ShowImageSeekListener implements SeekBar.OnSeekBarChangeListener{
	final PhotoBlur_MyShowImageActivity activity;

	ShowImageSeekListener(PhotoBlur_MyShowImageActivity a)
	{
		super();
		this.activity = a;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser)
	{
		//Do nothing
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		//Do nothing
	}

	@SuppressLint("NewApi")
	@Override
	public void onStopTrackingTouch( SeekBar seekBar )
	{
		//Set either square, circular or linear progress
		if( this.activity.squareSelected )
		{
			PhotoBlur_MyShowImageActivity.squareProgress = seekBar.getProgress();
			//Run apply bitmap
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
			{
				new ApplyFilterTask( this.activity ).executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, this.activity.originalBitmap );
			}
			else
			{
				new ApplyFilterTask( this.activity ).execute( this.activity.originalBitmap );
			}
		}
		if( this.activity.radialSelected )
		{
			PhotoBlur_MyShowImageActivity.radialProgress = seekBar.getProgress();
			//Set view
			this.activity.circlesView.setCircle( PhotoBlur_MyShowImageActivity.radialProgress );
		}
		if( this.activity.linearSelected )
		{
			PhotoBlur_MyShowImageActivity.linearProgress = seekBar.getProgress();
			//Set view
			this.activity.rectangleView.setPadding( PhotoBlur_MyShowImageActivity.linearProgress );
		}
	}
}
