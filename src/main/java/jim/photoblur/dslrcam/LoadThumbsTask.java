/*
 * Prepares the blur screen in two steps. In the background it copies the original bitmap through a
 * static helper and reads three thumbnail name lists by folder name. On the UI thread it fills the
 * image views, adds the brush view and builds an option adapter for each list that loaded. A
 * failed read leaves its array null, and that grid gets no adapter. brushView.ready is set last,
 * so the brush is enabled only after every view is set up.
 */
package jim.photoblur.dslrcam;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import jim.photoblur.view.BlurOptionView;

public class LoadThumbsTask extends AsyncTask<Bitmap, Void, Bitmap>
{
	final PhotoBlur_MyBlurActivity activity;
	/**
	 * Filled in the background and read later in showThumbnails; null means that list could not be
	 * read.
	 */
	String[] maskThumbs;
	String[] pipThumbs;
	String[] abcdThumbs;
	int index = 0;

	public LoadThumbsTask(PhotoBlur_MyBlurActivity a)
	{
		super();
		this.activity = a;
	}

	protected Bitmap loadThumbnails(Bitmap... images)
	{
		// The static copy runs on the background thread before any thumbnail list is read.
		PhotoBlur_MyBlurActivity.copyBitmap( this.activity.originalBitmap );
		//load the mask thumbnails
		try
		{
			maskThumbs = this.activity.loadThumbnails( "maskthumb" );
		}
		catch( IOException e )
		{
			maskThumbs = null;
		}

		//load the pip thumbnails
		try
		{
			pipThumbs = this.activity.loadThumbnails( "pipthumb" );
		}
		catch( IOException e )
		{
			pipThumbs = null;
		}

		//load the abcd thumbnails
		try
		{
			abcdThumbs = this.activity.loadThumbnails( "abcdthumb" );
		}
		catch( IOException e )
		{
			abcdThumbs = null;
		}

		return null;
	}

	protected void showThumbnails(Bitmap dummy)
	{
		// Closes the dialog shown in onPreExecute, then the activity's own progress dialog.
		activity.dismissDialog( 0 );
		this.activity.progressDialog.dismiss();
		this.activity.glowView.setImageBitmap( PhotoBlur_MyBlurActivity.blurredBitmap );

		// The brush view is added to frameOne here, so this method may run only once per activity;
		// Android throws if a view that already has a parent is added again.
		this.activity.frameOne.addView( this.activity.brushView );
		this.activity.brushView.setImageBitmap( PhotoBlur_MyBlurActivity.sourceCopy );

		this.activity.tmpBlurView.setImageBitmap( PhotoBlur_MyBlurActivity.blurredBitmap );

		if( maskThumbs != null )
		{
			this.activity.maskList = new ArrayList<String>( Arrays.asList( maskThumbs ) );
			this.activity.maskAdapter = new BlurOptionView( this.activity.getApplicationContext(), this.activity.maskList, "maskthumb" );
			this.activity.maskBlurList.setAdapter( this.activity.maskAdapter );
		}
		if( abcdThumbs != null )
		{
			this.activity.abcdList = new ArrayList<String>( Arrays.asList( abcdThumbs ) );
			this.activity.abcdAdapter = new BlurOptionView( this.activity.getApplicationContext(), this.activity.abcdList, "abcdthumb" );
			this.activity.charBlurList.setAdapter( this.activity.abcdAdapter );
		}
		if( pipThumbs != null )
		{
			this.activity.pipList = new ArrayList<String>( Arrays.asList( pipThumbs ) );
			this.activity.pipAdapter = new BlurOptionView( this.activity.getApplicationContext(), this.activity.pipList, "pipthumb" );
			this.activity.pipBlurList.setAdapter( this.activity.pipAdapter );
		}

		this.activity.simpleImageView.setImageBitmap( PhotoBlur_MyBlurActivity.sourceCopy );
		// Set last, once every view and grid is set up.
		this.activity.brushView.ready = true;
	}

	@Override
	protected Bitmap doInBackground(Bitmap... images)
	{
		return loadThumbnails( images );
	}

	@Override
	protected void onPostExecute(Bitmap result)
	{
		showThumbnails( result );
	}

	@SuppressLint("ShowToast")
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		this.activity.showDialog( 0 );
	}
}
