/*
 * Click listener that makes the save-images screen act as if the device back button was pressed.
 */
package jim.photoblur.dslrcam;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	final PhotoBlur_SaveImagesShowActivity activity;

	BackClickListener(PhotoBlur_SaveImagesShowActivity a)
	{
		super();
		this.activity = a;
	}

	@Override
	public void onClick(View v)
	{
		this.activity.onBackPressed();
	}
}
