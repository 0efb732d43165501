/*
 * Adapter that shows a list of image file paths as a grid of square thumbnails. Each cell view is
 * inflated once and then reused through a ViewHolder kept in its tag. Every getView call decodes
 * the full file and crops it to a 128-pixel thumbnail.
 */
package jim.photoblur.dslrcam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	Context context;
	final int thumbSize = 128;
	/**
	 * Untyped list of path strings; getPath casts each element to String.
	 */
	ArrayList paths = new ArrayList();

	public ImageGridAdapter(Context context, ArrayList paths)
	{

		inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		this.context = context;
		this.paths = paths;
	}

	public String getPath(int index)
	{

		return (String) paths.get( index );
	}

	@Override
	public int getCount()
	{
		return paths.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getPath( position );
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are the positions, so an id matches the same image only while the path list keeps
		// its order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Bitmap thumb;

		ViewHolder holder;
		if( convertView == null )
		{
			holder = new ViewHolder( this );
			convertView = inflater.inflate( R.layout.photoblur_customgallerygrid, null );
			holder.title = (TextView) convertView.findViewById( R.id.title );
			holder.thumbnail = (ImageView) convertView.findViewById( R.id.grid_item );
			holder.thumbnail.setScaleType( ImageView.ScaleType.FIT_XY );
			convertView.setTag( holder );
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		//set thumbnail of image

		Bitmap bitmap = BitmapFactory.decodeFile( (String) paths.get( position ) );
		try
		{
			// extractThumbnail scales and center-crops to a thumbSize square; any exception is
			// printed, and a reused cell keeps the bitmap it showed before.
			thumb = ThumbnailUtils.extractThumbnail( bitmap, thumbSize, thumbSize );
			holder.thumbnail.setImageBitmap( thumb );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		return convertView;

	}

}
