/*
 * Shows the cropped image under several blur modes and saves what is on screen. onCreate decodes
 * AppData.imageBytes into originalBitmap, puts it in the plain and zoomable views, makes a blurred
 * copy with blurBitmap and gives it to ImageLayoutRunnable one second later. The square, radial
 * and linear buttons choose which overlay view is visible and share one SeekBar; each sets its own
 * flag and clears the other two, and the slider value for each mode lives in a static field, so it
 * outlives this activity instance. The blur button shows a second frame holding a GPU box-blurred
 * copy instead. Saving captures whichever of the two frames is visible, writes it as a JPEG to the
 * app folder and registers it with the media store.
 */
package jim.photoblur.dslrcam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore.Images;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import jim.photoblur.view.BlurUtils;
import jim.photoblur.view.CirclesDrawingView;
import jim.photoblur.view.RectangleDrawingView;
import jim.photoblur.view.ZoomImageView;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;

public class PhotoBlur_MyShowImageActivity extends Activity implements OnClickListener {

	ZoomImageView zoomImageView;
	CirclesDrawingView circlesView;
	RectangleDrawingView rectangleView;
	ImageView displayImage;
	ImageView resultImageView;

	int screenWidth, screenHeight;
	GPUImage gpuImage;
	ProgressDialog progressDialog;
	Bitmap originalBitmap;
	FrameLayout showFrame;
	FrameLayout showFrame1;
	Bitmap sourceBitmap;
	Bitmap scaledBitmap;
	Bitmap savedBitmap;
	Bitmap layerOne;
	Bitmap layerTwo;
	Bitmap layerThree;
	Bitmap snapshot;
	boolean saved = false;

	SeekBar seekBar;
	/**
	 * The defaults are 4 for square, 40 for radial and 65 for linear. The radial and linear slider
	 * runs 0–200, and the square slider runs 0–10.
	 */
	static int squareProgress = 4, radialProgress = 40, linearProgress = 65;

	RelativeLayout seekLayout;
	LinearLayout bottomLayout;
	ImageButton backButton, saveButton, blurButton, radialButton,
			linearButton, squareButton;
	boolean squareSelected = true, radialSelected = false, linearSelected = false;

	InterstitialAd interstitialAd;

	private Bitmap blurBitmap(Bitmap targetBitmap) {

		int width = targetBitmap.getWidth();
		int height = targetBitmap.getHeight();

		// Integer truncation sets the small size, so 1003×800 shrinks to 125×100. An input under 8
		// pixels in either direction gives a zero size, which createBitmap rejects.
		int scaledWidth = (int) (width / 8.0f);
		int scaledHeight = (int) (height / 8.0f);

		Bitmap scaled = Bitmap.createBitmap(scaledWidth, scaledHeight,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(scaled);
		// With the canvas scaled by one eighth, drawing the full bitmap at 0,0 fills the small
		// bitmap exactly. The filter flag averages pixels instead of dropping them.
		canvas.scale(1.0f / 8.0f, 1.0f / 8.0f);

		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(targetBitmap, 0, 0, paint);
		// Blurring happens at one eighth of the size. The later enlargement back to the original
		// width and height softens the result further and returns a bitmap the same size as the
		// input.
		scaled = BlurUtils.blur(scaled, 1, true);
		// scaleBitmap takes its size arguments as height and then width.
		scaled = scaleBitmap(scaled, height, width, true);

		return scaled;
	}

	// Repeatedly averages each pixel with its eight neighbours, halving the distance each pass
	final Bitmap blurPixels(Bitmap targetBitmap, int radius) {
		// Only the top-left region, 10 pixels short in each direction, is read, so the output is
		// 10 pixels smaller each way: 200×150 gives 190×140.
		int inputWidth = targetBitmap.getWidth() - 10;
		int inputHeight = targetBitmap.getHeight() - 10;
		int[] pixels = new int[inputWidth * inputHeight];
		targetBitmap.getPixels(pixels, 0, inputWidth, 0, 0, inputWidth,
				inputHeight);
		// The radius halves with integer division, so a radius of 8 makes passes at 8, 4, 2 and 1,
		// and a radius of 0 or less returns the cropped copy unchanged.
		while (radius >= 1) {
			// A band as wide as the radius along each edge is skipped in that pass, because its
			// neighbours would fall outside the array.
			for (int j = radius; j < inputHeight - radius; j++) {
				for (int i = radius; i < inputWidth - radius; i++) {
					int tl = pixels[(j - radius) * inputWidth + i - radius];
					int tr = pixels[(j - radius) * inputWidth + i + radius];
					int tc = pixels[(j - radius) * inputWidth + i];
					int bl = pixels[(j + radius) * inputWidth + i - radius];
					int br = pixels[(j + radius) * inputWidth + i + radius];
					int bc = pixels[(j + radius) * inputWidth + i];
					int cl = pixels[j * inputWidth + i - radius];
					int cr = pixels[j * inputWidth + i + radius];
					// The update is in place, so pixels above and to the left that this pass has
					// already changed feed into later ones. Each channel adds the eight
					// neighbours, with the centre pixel left out, and a shift by 3 divides by 8.
					// Eight full reds, 0xFF0000 each, sum to 0x7F80000 and shift back to 0xFF0000,
					// so no channel spills into the next. Alpha is forced to opaque.
					pixels[(j * inputWidth) + i] = 0xFF000000
							| (((tl & 0xFF0000) + (tr & 0xFF0000)
									+ (tc & 0xFF0000) + (bl & 0xFF0000)
									+ (br & 0xFF0000) + (bc & 0xFF0000)
									+ (cl & 0xFF0000) + (cr & 0xFF0000)) >> 3)
							& 0xFF0000
							| (((tl & 0x00FF00) + (tr & 0x00FF00)
									+ (tc & 0x00FF00) + (bl & 0x00FF00)
									+ (br & 0x00FF00) + (bc & 0x00FF00)
									+ (cl & 0x00FF00) + (cr & 0x00FF00)) >> 3)
							& 0x00FF00
							| (((tl & 0x0000FF) + (tr & 0x0000FF)
									+ (tc & 0x0000FF) + (bl & 0x0000FF)
									+ (br & 0x0000FF) + (bc & 0x0000FF)
									+ (cl & 0x0000FF) + (cr & 0x0000FF)) >> 3)
							& 0x0000FF;
				}
			}

			radius /= 2;
		}
		Bitmap bmOut = Bitmap.createBitmap(inputWidth, inputHeight,
				targetBitmap.getConfig());
		bmOut.setPixels(pixels, 0, inputWidth, 0, 0, inputWidth, inputHeight);
		return bmOut;
	}

	private void insertImageToGallery(File f) {
		try {

			ContentValues values = new ContentValues();
			// The row points the media store at the file's absolute path as a JPEG. Any failure is
			// ignored, so a save still counts as done.
			values.put(Images.Media.DATA, f.getAbsolutePath());
			values.put(Images.Media.MIME_TYPE, "image/jpeg");
			getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI,
					values);
		} catch (Exception e) {

		}
	}

	private void loadInterstitial() {
		try {
			// Each call builds and loads a new interstitial and replaces the field. Nothing in
			// this method shows it.
			interstitialAd = new InterstitialAd(PhotoBlur_MyShowImageActivity.this);
			interstitialAd.setAdUnitId(getString(R.string.dslr_full));
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
			interstitialAd.setAdListener(new AdClosedHandler(this));
		} catch (Exception e) {
		}

	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_back_show);
		saveButton = (ImageButton) findViewById(R.id.btn_save);
		showFrame = (FrameLayout) findViewById(R.id.frame_show);
		showFrame1 = (FrameLayout) findViewById(R.id.frame_show1);
		blurButton = (ImageButton) findViewById(R.id.blurbtn);
		radialButton = (ImageButton) findViewById(R.id.radialbtn);
		linearButton = (ImageButton) findViewById(R.id.linearbtn);
		squareButton = (ImageButton) findViewById(R.id.squarebtn);

		blurButton.setOnClickListener(this);
		radialButton.setOnClickListener(this);
		linearButton.setOnClickListener(this);
		squareButton.setOnClickListener(this);

		displayImage = (ImageView) findViewById(R.id.displayimage);
		resultImageView = (ImageView) findViewById(R.id.myimg2);
		gpuImage = new GPUImage(this);

		seekBar = (SeekBar) findViewById(R.id.slider_view_seek_bar);
		circlesView = (CirclesDrawingView) findViewById(R.id.circleview1);
		seekLayout = (RelativeLayout) findViewById(R.id.seekLay);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomlay);
		rectangleView = (RectangleDrawingView) findViewById(R.id.rectangleDrawingView1);
		zoomImageView = (ZoomImageView) findViewById(R.id.topimage);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// The user's moves of the slider drive whichever mode is currently selected and record
			// its value for that mode; the mode buttons set the slider themselves and apply the
			// value, so their changes are skipped here.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (!fromUser)
					return;
				if (squareSelected) {
					zoomImageView.setPadding(progress);
					squareProgress = seekBar.getProgress();
				} else if (radialSelected) {
					circlesView.setCircle(progress);
					radialProgress = seekBar.getProgress();
				} else {
					rectangleView.setPadding(progress);
					linearProgress = seekBar.getProgress();
				}

			}
		});

	}

	/**
	 * Saves whichever frame is visible as a JPEG at quality 100 in a folder named after the app.
	 * The name uses a random number from 0 to 9999, counted up past any name already taken, so an
	 * earlier image is never replaced.
	 */
	private void saveImage() {
		String storagePath = Environment.getExternalStorageDirectory().toString();

		File folder = new File(storagePath + "/" + getResources().getString(R.string.app_name));
		if (!folder.exists()) {
			folder.mkdirs();
		}
		String prefix = "Image-";
		int number = new Random().nextInt(10000);
		// Example: if the draw is 42 and Image-42.jpg and Image-43.jpg exist, the file is
		// Image-44.jpg. The counter can go past 9999.
		while (new File(folder, prefix + number + ".jpg").exists())
			number++;
		String filename = prefix + number + ".jpg";

		File myFile = new File(folder.getAbsolutePath(), filename);
		FileOutputStream fos = null;
		try {
			// The bitmap from any earlier save is recycled before a new capture replaces it.
			if (savedBitmap != null) {
				savedBitmap.recycle();
				savedBitmap = null;
			}
			// If neither frame is visible, no file is written and saved stays false, so the screen
			// stays open.
			if (showFrame.getVisibility() == View.VISIBLE) {
				showFrame.setDrawingCacheEnabled(true);
				showFrame.refreshDrawableState();
				showFrame.buildDrawingCache();
				savedBitmap = Bitmap.createBitmap(showFrame.getWidth(),
						showFrame.getHeight(), Bitmap.Config.RGB_565);
				// The capture is copied because the drawing cache belongs to the view and is
				// dropped when caching is turned off below.
				savedBitmap = Bitmap.createBitmap(showFrame.getDrawingCache());
				fos = new FileOutputStream(myFile);
				savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				Toast.makeText(getApplicationContext(), "Saved",
						Toast.LENGTH_LONG).show();
				// If anything above throws, the finally block closes the stream.
				fos.flush();
				fos.close();
				showFrame.setDrawingCacheEnabled(false);
				// This flag is set only after the JPEG has been written, and onClick reads it to
				// decide whether to finish.
				saved = true;

				insertImageToGallery(myFile);
			} else if (showFrame1.getVisibility() == View.VISIBLE) {
				showFrame1.setDrawingCacheEnabled(true);
				showFrame1.refreshDrawableState();
				showFrame1.buildDrawingCache();
				savedBitmap = Bitmap.createBitmap(showFrame1.getWidth(),
						showFrame1.getHeight(), Bitmap.Config.RGB_565);
				savedBitmap = Bitmap.createBitmap(showFrame1.getDrawingCache());
				fos = new FileOutputStream(myFile);
				savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				Toast.makeText(getApplicationContext(), "Saved",
						Toast.LENGTH_LONG).show();
				fos.flush();
				fos.close();
				showFrame1.setDrawingCacheEnabled(false);
				saved = true;

				insertImageToGallery(myFile);
			}

		} catch (Exception e) {

			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Not Saved",
					Toast.LENGTH_LONG).show();
		} finally {
			try {
				// After the normal path this closes the stream a second time, which is harmless
				// for a FileOutputStream, and any error is ignored.
				if (fos != null)
					fos.close();
			} catch (Exception e) {
			}
		}
	}

	public Bitmap scaleBitmap(Bitmap bm, int newHeight, int newWidth,
			boolean oneScaleFactorForBothDimensions) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		// Each axis gets its own factor, so the aspect ratio can change: 125×100 stretched to
		// 1003×800 scales width by 8.024 and height by 8. The result is also left in the
		// scaledBitmap field.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		scaledBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return scaledBitmap;
	}

	// Draws three shrunken copies centred over the current result image
	public void composeLayers() {
		resultImageView.setDrawingCacheEnabled(true);
		resultImageView.buildDrawingCache();
		// The cached bitmap belongs to the view and is read here only as a source for the copies.
		snapshot = resultImageView.getDrawingCache();

		int heightPercent = 100;
		int widthPercent = 65;

		// For a 1000×800 snapshot, the three layers come out 650×795, 500×555 and 300×395. The
		// first is drawn at offset 175, 2, where integer division rounds 2.5 down.
		int newHeightFirst = (snapshot.getHeight() * heightPercent / 100);
		int newWidthFirst = (snapshot.getWidth() * widthPercent / 100);

		layerOne = Bitmap.createScaledBitmap(snapshot, newWidthFirst,
				newHeightFirst - 5, false);

		int heightPercent1 = 70;
		int widthPercent1 = 50;

		int newHeight1 = (snapshot.getHeight() * heightPercent1 / 100);
		int newWidth1 = (snapshot.getWidth() * widthPercent1 / 100);

		layerTwo = Bitmap.createScaledBitmap(snapshot, newWidth1,
				newHeight1 - 5, false);

		int heightPercent2 = 50;
		int widthPercent2 = 30;

		int newHeight2 = (snapshot.getHeight() * heightPercent2 / 100);
		int newWidth2 = (snapshot.getWidth() * widthPercent2 / 100);

		// Unlike the other two layers, this one is scaled from sourceBitmap rather than from the
		// snapshot, so the smallest centre patch shows the source image.
		layerThree = Bitmap.createScaledBitmap(sourceBitmap, newWidth2,
				newHeight2 - 5, false);

		Bitmap composed = Bitmap.createBitmap(snapshot.getWidth(),
				snapshot.getHeight(), snapshot.getConfig());
		Canvas canvas = new Canvas(composed);

		Matrix matrix = new Matrix();
		// The layers are drawn largest first, so each smaller one sits on top of the one before
		// it.
		canvas.drawBitmap(snapshot, matrix, null);
		canvas.drawBitmap(layerOne,
				(snapshot.getWidth() - layerOne.getWidth()) / 2,
				(snapshot.getHeight() - layerOne.getHeight()) / 2,
				new Paint());

		canvas.drawBitmap(layerTwo,
				(snapshot.getWidth() - layerTwo.getWidth()) / 2,
				(snapshot.getHeight() - layerTwo.getHeight()) / 2,
				new Paint());

		canvas.drawBitmap(layerThree,
				(snapshot.getWidth() - layerThree.getWidth()) / 2,
				(snapshot.getHeight() - layerThree.getHeight()) / 2,
				new Paint());

		resultImageView.setImageBitmap(composed);
	}

	@Override
	public void onBackPressed() {
		// Only requests an ad before the normal back handling closes the screen.
		loadInterstitial();
		super.onBackPressed();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_show: {
			onBackPressed();

		}
			break;
		case R.id.btn_save: {
			saveImage();
			// A failed save keeps the screen open, so the edited image is not lost.
			if (saved)
				finish();
		}

			break;
		case R.id.blurbtn: {
			progressDialog.show();
			blurButton.setBackgroundResource(R.drawable.blur_press2);
			radialButton.setBackgroundResource(R.drawable.radial_unpress);
			linearButton.setBackgroundResource(R.drawable.linear_unpress);
			squareButton.setBackgroundResource(R.drawable.square_unpress);
			seekLayout.setVisibility(View.GONE);
			showFrame.setVisibility(View.GONE);
			showFrame1.setVisibility(View.VISIBLE);
			resultImageView.setVisibility(View.VISIBLE);

			Bitmap filteredBitmap = blurBitmap(originalBitmap);

			// The box-blur result from the GPU replaces the bitmap from blurBitmap before anything
			// shows it.
			GPUImageBoxBlurFilter filter = new GPUImageBoxBlurFilter();
			filter.setBlurSize(3.0f);
			gpuImage.setFilter(filter);

			filteredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
			resultImageView.setImageBitmap(filteredBitmap);

			// The dialog closes after a fixed half second, whatever the filtering took.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					progressDialog.dismiss();
				}
			}, 500);
			break;
		}
		case R.id.radialbtn: {
			// Only the radial mode requests an interstitial when picked.
			loadInterstitial();

			blurButton.setBackgroundResource(R.drawable.blur_unpress2);
			radialButton.setBackgroundResource(R.drawable.radial_press);
			linearButton.setBackgroundResource(R.drawable.linear_unpress);
			squareButton.setBackgroundResource(R.drawable.square_unpress);

			seekLayout.setVisibility(View.VISIBLE);
			showFrame.setVisibility(View.VISIBLE);
			showFrame1.setVisibility(View.GONE);
			displayImage.setVisibility(View.GONE);
			circlesView.setVisibility(View.VISIBLE);
			rectangleView.setVisibility(View.GONE);
			zoomImageView.setVisibility(View.GONE);
			// The slider range is set before the stored progress is restored, so a value such as
			// 40 is not clamped to an older, smaller maximum.
			seekBar.setMax(200);
			seekBar.setProgress(radialProgress);
			circlesView.setCircle(radialProgress);
			radialSelected = true;
			squareSelected = false;
			linearSelected = false;
			break;
		}
		case R.id.linearbtn: {

			blurButton.setBackgroundResource(R.drawable.blur_unpress2);
			radialButton.setBackgroundResource(R.drawable.radial_unpress);
			linearButton.setBackgroundResource(R.drawable.linear_press);
			squareButton.setBackgroundResource(R.drawable.square_unpress);

			seekLayout.setVisibility(View.VISIBLE);
			showFrame.setVisibility(View.VISIBLE);
			showFrame1.setVisibility(View.GONE);
			circlesView.setVisibility(View.GONE);
			rectangleView.setVisibility(View.VISIBLE);
			zoomImageView.setVisibility(View.GONE);
			displayImage.setVisibility(View.GONE);
			seekBar.setMax(200);
			seekBar.setProgress(linearProgress);
			rectangleView.setPadding(linearProgress);
			linearSelected = true;
			squareSelected = false;
			radialSelected = false;
			break;
		}
		case R.id.squarebtn: {

			blurButton.setBackgroundResource(R.drawable.blur_unpress2);
			radialButton.setBackgroundResource(R.drawable.radial_unpress);
			linearButton.setBackgroundResource(R.drawable.linear_unpress);
			squareButton.setBackgroundResource(R.drawable.square_press);

			seekLayout.setVisibility(View.VISIBLE);
			showFrame.setVisibility(View.VISIBLE);
			showFrame1.setVisibility(View.GONE);
			circlesView.setVisibility(View.GONE);
			rectangleView.setVisibility(View.GONE);
			zoomImageView.setVisibility(View.VISIBLE);
			displayImage.setVisibility(View.VISIBLE);
			// The square mode has a 0–10 range, unlike the 0–200 range of the other two modes.
			seekBar.setMax(10);
			seekBar.setProgress(squareProgress);
			zoomImageView.setPadding(squareProgress);

			// From Honeycomb on, plain execute() runs AsyncTasks one after another on one thread.
			// The thread pool lets this filter run without waiting behind other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new ApplyFilterTask(PhotoBlur_MyShowImageActivity.this)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								originalBitmap);
			} else {
				new ApplyFilterTask(PhotoBlur_MyShowImageActivity.this)
						.execute(originalBitmap);
			}
			squareSelected = true;
			radialSelected = false;
			linearSelected = false;
			break;
		}

		default:
			break;

		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoblur_activity_my_show_image);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Intent intent = getIntent();
		boolean value = intent.getBooleanExtra("boolean_value", false);

		initViews();

		// Either value of the extra leaves the bottom bar hidden.
		if (!value) {
			bottomLayout.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.GONE);
		}

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		progressDialog.setMessage("Please Wait...");

		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.loadAd(adRequest);
		} catch (Exception e1) {
		}

		byte[] byteArray = AppData.imageBytes;
		// AppData.imageBytes must hold an encoded image by now. If decoding fails it returns null,
		// and the later calls on that bitmap would throw.
		originalBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

		// sourceBitmap and originalBitmap point to the same object, not to two copies.
		sourceBitmap = originalBitmap;

		displayImage.setImageBitmap(sourceBitmap);
		zoomImageView.setImageBitmap(sourceBitmap);

		Bitmap blurred = blurBitmap(sourceBitmap);

		BitmapDrawable blurImage = new BitmapDrawable(this.getResources(),
				blurred);

		Handler handler = new Handler();
		// The blurred background is handed over a second later, after the first layout pass has
		// had time to run.
		handler.postDelayed(
				new ImageLayoutRunnable(this, blurImage), 1000);

		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

}
