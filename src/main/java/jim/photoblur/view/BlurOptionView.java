package jim.photoblur.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import jim.photoblur.dslrcam.PhotoBlur_MyBlurActivity;

/**
 * List adapter over the file names of one assets folder; each item is a square image of that
 * asset.
 */
public class BlurOptionView extends BaseAdapter {
	private final Context context;
	private final ArrayList<String> names;
	private final String folder;
	private final int size;

	public BlurOptionView(Context context, ArrayList<String> names, String folder) {
		this.context = context;
		this.names = names;
		this.folder = folder;
		// A 60 dp square in pixels: 120 at density 2.
		size = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when names are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		// A thumbnail that cannot be read leaves the item empty.
		imageView.setImageBitmap(PhotoBlur_MyBlurActivity.getBitmapFromAsset(context, folder + "/" + names.get(position)));
		return imageView;
	}
}
