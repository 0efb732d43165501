/*
 * Shows every file in the app's folder on external storage in a grid. This is the same folder that
 * PhotoBlur_MyShowImageActivity saves into: external storage plus the app name. onCreate sets up
 * the image-loader singleton and the display options, loads a banner ad, and gives the list of
 * paths to ImageGridAdapter. Item clicks go to ImageItemClickListener and the back button to
 * BackClickListener.
 */
package jim.photoblur.dslrcam;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;

public class PhotoBlur_SaveImagesShowActivity extends Activity {

	ImageButton backButton;
	/**
	 * Holds absolute path strings and is never cleared.
	 */
	ArrayList imagePaths = new ArrayList();
	DisplayImageOptions imageOptions;

	File[] files;

	public static void initImageLoader(Context context) {
		// LIFO order loads the most recently requested images first. Only one size of each image
		// is kept in memory, and disk-cache files get MD5-based names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * Paths accumulate in a field, so each call appends duplicates. A directory that cannot be read
	 * lists nothing.
	 */
	public ArrayList loadImagePaths() {

		File file = new File(Environment.getExternalStorageDirectory(),
				getResources().getString(R.string.app_name));
		if (!file.exists()) {
			// Creating the folder lets a first visit show an empty grid instead of finding no
			// folder.
			file.mkdirs();
		}

		if (file.isDirectory()) {
			files = file.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {

				imagePaths.add(files[i].getAbsolutePath());
			}
		}

		return imagePaths;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initImageLoader(getApplicationContext());

		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(0)
				.showImageForEmptyUri(Color.GREEN)
				.showImageOnFail(Color.BLACK)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Config.RGB_565).build();

		setContentView(R.layout.photoblur_activity_saveimageshow);

		AdRequest adRequest = new AdRequest.Builder().build();
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(adRequest);

		backButton = (ImageButton) findViewById(R.id.btn_back_image);
		backButton.setOnClickListener(new BackClickListener(this));

		GridView gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setAdapter(new ImageGridAdapter(
				PhotoBlur_SaveImagesShowActivity.this, loadImagePaths()));
		gridView.setOnItemClickListener(new ImageItemClickListener(this));

	}

}
