/*
 * Caches a grid cell's thumbnail and title views so that a reused cell skips findViewById.
 */
package jim.photoblur.dslrcam;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
	ImageView thumbnail;
	TextView title;
	final ImageGridAdapter adapter;

	ViewHolder(ImageGridAdapter a)
	{
		this.adapter = a;
	}
}
