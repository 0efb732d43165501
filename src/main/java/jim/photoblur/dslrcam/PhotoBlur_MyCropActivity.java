/*
 * Lets the user rotate and crop a picture, then passes the crop to the blur screen through shared
 * static state. onCreate loads the bitmap either from AppData.imageUri, sampled against the screen
 * height, or from AppData.imageFile when the "camera" extra is "cameraimage", and shows it in the
 * crop view. Each rotation replaces the crop view's bitmap with a rotated copy, so rotations
 * stack. The next and crop buttons put the cropped bitmap in AppData.bitmap and start
 * PhotoBlur_MyBlurActivity with no extras, so that static field is all the new screen is given.
 */
package jim.photoblur.dslrcam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class PhotoBlur_MyCropActivity extends Activity implements OnClickListener {

	CropImageView cropImageView;
	Bitmap bitmap;

	int screenHeight, screenWidth;
	ImageButton backButton;
	ImageButton cropButton;
	ImageButton nextButton;
	ImageButton leftButton;
	ImageButton rightButton;
	Uri imageUri;

	Boolean fromMain = false;

	private InterstitialAd interstitialAd;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.btnback);
		cropButton = (ImageButton) findViewById(R.id.Button_crop);
		nextButton = (ImageButton) findViewById(R.id.btn_next);
		leftButton = (ImageButton) findViewById(R.id.Button_left);
		rightButton = (ImageButton) findViewById(R.id.Button_right);

		cropImageView = (CropImageView) findViewById(R.id.cropImageView);
		cropImageView.setFixedAspectRatio(false);

		Handler handler = new Handler();
		// The handler is created on the main thread in onCreate, so the runnable runs there half a
		// second later, after the rest of onCreate has finished.
		handler.postDelayed(new CropUpdateRunnable(this), 500);
	}

	private void rotateLeft() {
		Bitmap bitmap = cropImageView.getBitmap();

		// A negative angle gives a quarter turn counterclockwise, and the rotated copy goes back
		// into the crop view.
		bitmap = rotate(bitmap, -90);

		cropImageView.setImageBitmap(bitmap);
	}

	private void rotateRight() {
		Bitmap bitmap = cropImageView.getBitmap();

		bitmap = rotate(bitmap, 90);

		cropImageView.setImageBitmap(bitmap);
	}

	public Bitmap rotate(Bitmap source, float angle) {
		Matrix matrix = new Matrix();

		matrix.preRotate(angle);
		// Filtering smooths the resampling, and width and height swap on a quarter turn, so a
		// 400×300 bitmap comes back 300×400.
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	@Override
	public void onBackPressed() {
		try {
			// Any exception from the ad is swallowed, including one from an ad that was never
			// created, so finish() is still reached.
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		} catch (Exception e) {
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback: {

			onBackPressed();

		}
			break;
		case R.id.btn_next: {
			// The cropped result must be stored before the blur activity starts, because the
			// intent carries nothing else.
			AppData.bitmap = cropImageView.getCroppedImage();
			Intent intent = new Intent(PhotoBlur_MyCropActivity.this,
					PhotoBlur_MyBlurActivity.class);
			startActivity(intent);

			onBackPressed();
		}
			break;
		case R.id.Button_left: {
			rotateLeft();
		}
			break;
		case R.id.Button_crop: {

			AppData.bitmap = cropImageView.getCroppedImage();

			// finish() only marks this activity to close, so the startActivity call below still
			// launches the blur screen; onBackPressed then gives a loaded ad its chance to show.
			finish();

			Intent intent = new Intent(PhotoBlur_MyCropActivity.this,
					PhotoBlur_MyBlurActivity.class);
			startActivity(intent);
			onBackPressed();

		}
			break;
		case R.id.Button_right: {
			rotateRight();
		}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoblur_activity_my_crop);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initViews();

		DisplayMetrics dm = getApplicationContext().getResources()
				.getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.loadAd(adRequest);
		} catch (Exception e1) {
		}
		try {
			interstitialAd = new InterstitialAd(PhotoBlur_MyCropActivity.this);
			interstitialAd.setAdUnitId(getString(R.string.dslr_full));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		} catch (Exception e) {
		}
		fromMain = getIntent().getBooleanExtra("isFromMain", false);

		// This extra decides the camera branch further down.
		AppData.imagePath = getIntent().getStringExtra("camera");

		if (AppData.imageUri != null) {

			imageUri = AppData.imageUri;

			try {
				// The image is decoded at a size chosen against the screen height; on an
				// IOException a toast appears and the activity finishes.
				bitmap = BitmapUtils.decodeSampled(
						getApplicationContext(), imageUri,
						screenHeight);
				// The copy is mutable and in ARGB_8888, whatever the decoder produced.
				bitmap = bitmap.copy(Config.ARGB_8888, true);

			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "Can't Open Image", Toast.LENGTH_LONG).show();
				finish();
			}

		}

		// This branch runs after the URI branch, so when both apply the camera file replaces the
		// URI image.
		if (AppData.imagePath.equals("cameraimage")) {
			bitmap = BitmapUtils.decodeFile(AppData.imageFile,
					screenHeight, screenWidth);
			bitmap = BitmapUtils.rotateBitmap(AppData.imageFile,
					bitmap);

			bitmap = bitmap.copy(Config.ARGB_8888, true);

		}

		cropImageView.setImageBitmap(bitmap);

		backButton.setOnClickListener(this);
		cropButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Clears the keep-screen-on flag that onCreate added.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

}
