/*
 * Opens the image screen for the tapped grid item and finishes the save-images screen. The path is
 * looked up in a fresh adapter over a newly loaded path list, so the tapped position must match
 * that list's order.
 */
package jim.photoblur.dslrcam;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ImageItemClickListener implements AdapterView.OnItemClickListener
{
	final PhotoBlur_SaveImagesShowActivity activity;

	ImageItemClickListener(PhotoBlur_SaveImagesShowActivity a)
	{
		super();
		this.activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent mainIntent;
		mainIntent = new Intent( this.activity.getApplicationContext(), PhotoBlur_Image_Activity.class );
		// The chosen path is passed to the next screen under the "imageID" extra.
		mainIntent.putExtra( "imageID", new ImageGridAdapter( this.activity.getApplicationContext(), this.activity.loadImagePaths() ).getPath( position ) );
		this.activity.startActivity( mainIntent );
		this.activity.finish();
	}
}
