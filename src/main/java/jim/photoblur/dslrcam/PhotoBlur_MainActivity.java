/*
 * Home screen: it starts the gallery picker or the camera, opens the saved-images list, rates or
 * shares the app, opens a store page, and rotates promotional images. Picked and captured images
 * reach PhotoBlur_MyCropActivity through shared AppData fields. onCreate chooses AppData.imageFile
 * as the camera's output file, and a gallery result stores AppData.imageName and AppData.imageUri.
 * The "camera" extra tells the crop activity which source was used. A Timer started in onCreate
 * drives periodic refreshes through a handler and is cancelled in onDestroy.
 */
package jim.photoblur.dslrcam;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Timer;

public class PhotoBlur_MainActivity extends Activity implements View.OnClickListener {

	Context context;

	ImageButton galleryButton;
	ImageButton cameraButton;
	ImageButton imagesButton;
	ImageButton rateUsButton;
	ImageButton shareLinkButton;
	ImageButton moreAppButton;

	ImageView slidingImage;

	/**
	 * onActivityResult uses these to tell the two results apart; they only need to differ.
	 */
	private final int PICK_REQUEST_CODE = 11, CAMERA_REQUEST_CODE = 12;

	/**
	 * Promotional drawables that showNextSlide cycles through in order.
	 */
	private int[] adImages = { R.drawable.blur_ad1, R.drawable.blur_ad2,
			R.drawable.blur_ad3 };

	public int slideIndex = 0;

	Timer timer;

	/**
	 * First tries the store page in its own task with no history. If no activity handles it, it
	 * retries with a plain view intent. Any other failure, including the retry failing, shows a
	 * toast.
	 */
	private void openDeveloperPage()
	{
		try {
			Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
					| Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {

				startActivity(new Intent(Intent.ACTION_VIEW, uri));

			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Please Install Google Play Store!", Toast.LENGTH_LONG).show();
		}
	}
	
	private void bindViews() {

		galleryButton = (ImageButton) findViewById(R.id.btn_gallery);
		cameraButton = (ImageButton) findViewById(R.id.btn_camera);
		imagesButton = (ImageButton) findViewById(R.id.btn_imgs);
		rateUsButton = (ImageButton) findViewById(R.id.btn_rateus);
		shareLinkButton = (ImageButton) findViewById(R.id.btn_share_link);
		moreAppButton = (ImageButton) findViewById(R.id.btn_moreapp);

	}

	final void showNextSlide() {
		// Post-increment uses the current index, then advances it. For example, slideIndex 4 gives
		// 4 % 3 = 1, which shows blur_ad2 and leaves the index at 5.
		slidingImage.setImageResource(adImages[slideIndex++ % adImages.length]);
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.alpha);
		slidingImage.startAnimation(myFadeInAnimation);

	}

	private void openGalleryPicker() {
		startActivityForResult(new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				PICK_REQUEST_CODE);
	}

	private void openCamera() {
		Intent intent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full photo to AppData.imageFile, so onCreate must have set that
		// file before this runs.
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(AppData.imageFile));
		startActivityForResult(intent, CAMERA_REQUEST_CODE);
	}

	final void rateApp() {
		// The market scheme opens an installed store app. If none handles it, the fallback below
		// opens the web page instead. A failure of that fallback is not caught here.
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
		intent1.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
				| Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		try {
			startActivity(intent1);
		} catch (ActivityNotFoundException e) {

			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ context.getPackageName())));

		}
	}

	private void shareApp() {

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(
				Intent.EXTRA_TEXT,
				getResources().getString(R.string.share_message)
						+ getPackageName());
		startActivity(Intent.createChooser(share, "share via"));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK continues to cropping; a cancelled capture or pick does nothing.
		if (requestCode == CAMERA_REQUEST_CODE) {

			if (resultCode == Activity.RESULT_OK) {

				Intent intent = new Intent(PhotoBlur_MainActivity.this,
						PhotoBlur_MyCropActivity.class);
				intent.putExtra("isFromMain", true);
				intent.putExtra("camera", "cameraimage");
				startActivity(intent);

			}

		} else if (requestCode == PICK_REQUEST_CODE) {

			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {

					final Uri uri = data.getData();

					// Queries the DATA column to get the file path behind the picked Uri. The path
					// is read from the first row, so the provider must return one.
					String[] filePath = { MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(uri, filePath,
							null, null, null);

					cursor.moveToFirst();

					AppData.imageName = cursor.getString(cursor
							.getColumnIndex(filePath[0]));
					cursor.close();
					AppData.imageUri = uri;

					Intent intent = new Intent(PhotoBlur_MainActivity.this,
							PhotoBlur_MyCropActivity.class);
					intent.putExtra("isFromMain", true);
					intent.putExtra("camera", "gallery");
					startActivity(intent);

				}

			}

		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_gallery:
			openGalleryPicker();
			break;
		case R.id.btn_camera:
			openCamera();
			break;
		case R.id.btn_imgs:
			startActivity(new Intent(this, PhotoBlur_SaveImagesShowActivity.class));
			break;
		case R.id.btn_rateus:
			rateApp();
			break;
		case R.id.btn_share_link:
			shareApp();
			break;
		case R.id.btn_moreapp:
			openDeveloperPage();
			break;
		default:
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.photoblur_activity_main);
		context = this;

		((ImageView) findViewById(R.id.imageView1)).setOnClickListener(new PrivacyPolicyClickListener(this));

		AdRequest adRequest1 = new AdRequest.Builder().build();
		AdView mAdView = (AdView) this.findViewById(R.id.adView);
		mAdView.loadAd(adRequest1);


		slidingImage = (ImageView) findViewById(R.id.slidingimage);

		// Uses temp.jpg on external storage when it is mounted, otherwise in the app's private
		// files directory. Either way the same name is reused, so each capture overwrites the
		// last.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			AppData.imageFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		} else {
			AppData.imageFile = new File(this.getFilesDir(), "temp.jpg");
		}

		bindViews();

		final Handler uiHandler = new Handler();

		// Every 6 seconds, starting after 1 second, the task is scheduled on a timer thread; the
		// handler brings the refresh back to the UI thread. The timer is cancelled in onDestroy.
		timer = new Timer();
		timer.scheduleAtFixedRate(new HandlerTimerTask(this, uiHandler, new MainActivityRefresher(this)), 1000, 6000);
		

		// Slideshow taps go to a separate listener, not to onClick below.
		slidingImage.setOnClickListener(new MainButtonClickListener(this));

		galleryButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		imagesButton.setOnClickListener(this);
		rateUsButton.setOnClickListener(this);
		shareLinkButton.setOnClickListener(this);
		moreAppButton.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread so no further refreshes are scheduled after the activity is
		// destroyed.
		timer.cancel();
		super.onDestroy();
	}

}
