/*
 * An Android screen that blurs parts of a photo with a brush, or lays the photo into mask, frame
 * or character overlays, then passes the result on as PNG bytes. onCreate scales AppData.bitmap,
 * keeps a box-blurred copy in the static blurredBitmap and starts LoadThumbsTask on it. Every
 * button goes through onClick. The brush tools capture what frameOne has drawn so far, put a fresh
 * BlurBrushView over that capture and place a blurred or plain image in glowView. The mode panels
 * switch layouts and set currentMode, and nextStep reads currentMode to decide which frame to
 * capture before starting PhotoBlur_MyShowImageActivity.
 */
package jim.photoblur.dslrcam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import jim.photoblur.view.BlurOptionView;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;

@SuppressLint("ClickableViewAccessibility") public class PhotoBlur_MyBlurActivity extends Activity implements View.OnClickListener {

	/**
	 * Brush-size slider. It is only shown by showSizeSlider, and most other actions hide its
	 * sliderLayout again.
	 */
	SeekBar seekBar;
	/**
	 * Image layer that holds either the blurred picture (reset, blur) or the plain copy (eraser).
	 * Its laid-out size is also used to size maskView and the rescale target.
	 */
	ImageView glowView;
	GPUImage gpuImage;
	/**
	 * Set to the current screen in onCreate and cleared in onDestroy only if it still points at
	 * that screen.
	 */
	public static PhotoBlur_MyBlurActivity instance;
	ArrayList maskList = null;
	ArrayList abcdList = null;
	ArrayList pipList = null;
	/**
	 * Pixel copy written by copyBitmap. It is shown in brushView on reset, in glowView by the
	 * eraser and in maskView by the overlay modes.
	 */
	static Bitmap sourceCopy;
	ProgressDialog progressDialog;
	HorizontalListView charBlurList, pipBlurList, maskBlurList;
	/**
	 * Returns null when the asset cannot be opened or read, because the IOException is swallowed,
	 * or when BitmapFactory cannot decode the stream.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String path) {
		AssetManager assetManager = context.getAssets();
		InputStream is = null;
		Bitmap bitmap = null;
		try {is = assetManager.open(path); 
		bitmap = BitmapFactory.decodeStream(is);
		is.close();} 
		catch (IOException e) {}
		return bitmap;
	}

	/**
	 * Builds a new bitmap of the same size and config and copies it pixel by pixel, column by
	 * column. It stores the result in the static sourceCopy as well as returning it, so each call
	 * replaces what the overlay and eraser modes show.
	 */
	public static Bitmap copyBitmap(Bitmap source) {
		sourceCopy = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
		int A, R, G, B;
		int width = source.getWidth();
		int height = source.getHeight();
		int pixel;
		for(int x = 0; x < width; x++) {
			for(int y = 0; y < height; y++) {
				pixel = source.getPixel(x, y);
				// Splitting the pixel into A, R, G and B and packing it again with Color.argb
				// gives back the same int, so each pixel is copied unchanged.
				A = Color.alpha(pixel);
				R = Color.red(pixel);
				G = Color.green(pixel);
				B = Color.blue(pixel);
				sourceCopy.setPixel(x, y, Color.argb(A, R, G, B));
			}
		}
		return sourceCopy;

	}
	/**
	 * Lists the entry names under the given asset path; list throws IOException if the path cannot
	 * be read.
	 */
	String[] loadThumbnails(String filename) throws IOException {
		return getAssets().list(filename);
	}

	/**
	 * Copies the bitmap's raw pixels into a file-backed memory map on external storage, recycles
	 * the input and rebuilds a bitmap of the same width, height and config from the map. After a
	 * successful run the argument is recycled and only the returned bitmap may be used.
	 */
	public static Bitmap reloadThroughBuffer(Bitmap bitmap) {
		RandomAccessFile file = null;
		FileChannel channel = null;
		MappedByteBuffer buffer = null;
		File tempFile = null;
		// falls back to the input bitmap if the copy could not be created
		Bitmap newBitmap = bitmap;
		try {
			tempFile = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.tmp");
			file = new RandomAccessFile(tempFile, "rw");
			int bw = bitmap.getWidth();
			int bh = bitmap.getHeight();
			Bitmap.Config c = bitmap.getConfig();
			// The map needs room for every row including its padding. For example, a 700x350
			// ARGB_8888 bitmap has 2800 row bytes, which gives 980000 bytes.
			long imageSize = bitmap.getRowBytes() * bh;
			channel = file.getChannel();
			buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, imageSize);
			bitmap.copyPixelsToBuffer(buffer);
			bitmap.recycle();
			// The source is recycled and gc is requested before the second bitmap is allocated, so
			// the two full pixel buffers need not both be held on the heap.
			System.gc();
			newBitmap = Bitmap.createBitmap(bw, bh, c);
			// copyPixelsToBuffer advanced the buffer's position to the end, so it is rewound
			// before the pixels are read back.
			buffer.position(0);
			newBitmap.copyPixelsFromBuffer(buffer);
			channel.close();
			file.close();
			tempFile.delete();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return newBitmap;
	}


	/**
	 * Last capture of a frame's drawing cache. It is also the base image handed to each rebuilt
	 * brush view.
	 */
	Bitmap currentBitmap;
	ImageView simpleImageView, tmpBlurView;
	static Bitmap blurredBitmap;

	ImageButton backButton, nextButton, undoButton, redoButton, sizeButton, eraseButton, blurButton, resetButton, zoomButton, skipButton, pipButton, maskButton, touchButton, charButton, closeTouchButton, closeMaskButton, closePipButton, closeCharButton;
	Bitmap originalBitmap;
	PhotoBlur_Zoomable_View zoomableView;
	LinearLayout sliderLayout, touchLayout, maskLayout, pipLayout, mainLayout, charLayout;
	FrameLayout frameOne, frameTwo, frameThree;
	int targetWidth, targetHeight;
	DisplayMetrics displayMetrics;
	InterstitialAd interstitialAd;
	BlurOptionView maskAdapter, abcdAdapter, pipAdapter;
	BlurBrushView brushView;
	static ActionCallback brushCallback;
	ImageViewTouch maskView;
	/**
	 * One of "nothing", "touchblur", "maskblur", "pipblur" or "charblur". The show and hide
	 * methods set it, and skipToEditor and nextStep act on it.
	 */
	String currentMode = "nothing";


	/**
	 * Must run before any listener is wired, because onCreate and the show and hide methods use
	 * these fields directly. The three overlay lists each get their own item listener bound to
	 * this screen.
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_back_blur);
		nextButton = (ImageButton) findViewById(R.id.btn_next_blur);
		sizeButton = (ImageButton) findViewById(R.id.btn_size);
		eraseButton = (ImageButton) findViewById(R.id.btn_erase);
		blurButton = (ImageButton) findViewById(R.id.btn_blur);
		resetButton = (ImageButton) findViewById(R.id.btn_reset_below);
		undoButton = (ImageButton) findViewById(R.id.btn_undo);
		redoButton = (ImageButton) findViewById(R.id.btn_redo);

		frameOne = (FrameLayout) findViewById(R.id.frame);
		frameTwo = (FrameLayout) findViewById(R.id.frame1);
		frameThree = (FrameLayout) findViewById(R.id.frame2);

		seekBar = (SeekBar) findViewById(R.id.slider_view_seek_bar);
		sliderLayout = (LinearLayout) findViewById(R.id.sliderlinear);

		glowView = (ImageView) findViewById(R.id.imglow);
		tmpBlurView = (ImageView) findViewById(R.id.imgtmpblur);
		simpleImageView = (ImageView) findViewById(R.id.simpleImage);
		zoomButton = (ImageButton) findViewById(R.id.zoom);
		zoomableView = (PhotoBlur_Zoomable_View) findViewById(R.id.zoomble);

		maskView = (ImageViewTouch)findViewById(R.id.imageViewTouch1);
		skipButton = (ImageButton) findViewById(R.id.btn_skip);

		mainLayout = (LinearLayout) findViewById(R.id.mainBlurLay);
		touchLayout = (LinearLayout) findViewById(R.id.touchBlurLay);
		maskLayout = (LinearLayout) findViewById(R.id.maskBlurlay);
		pipLayout = (LinearLayout) findViewById(R.id.pipBlurlay);
		charLayout = (LinearLayout) findViewById(R.id.charBlurlay);

		touchButton = (ImageButton) findViewById(R.id.touchblur);
		maskButton = (ImageButton) findViewById(R.id.maskblur);
		pipButton = (ImageButton) findViewById(R.id.pipblur);
		charButton = (ImageButton) findViewById(R.id.charblur);
		closeTouchButton = (ImageButton) findViewById(R.id.closetouch);
		closeMaskButton = (ImageButton) findViewById(R.id.closemask);
		closePipButton = (ImageButton) findViewById(R.id.closepip);
		closeCharButton = (ImageButton) findViewById(R.id.closechar);

		touchButton.setOnClickListener(this);
		maskButton.setOnClickListener(this);
		pipButton.setOnClickListener(this);
		charButton.setOnClickListener(this);
		closeTouchButton.setOnClickListener(this);
		closeMaskButton.setOnClickListener(this);
		closePipButton.setOnClickListener(this);
		closeCharButton.setOnClickListener(this);

		maskBlurList = (HorizontalListView) findViewById(R.id.maskblurlist);
		pipBlurList = (HorizontalListView) findViewById(R.id.pipblurlist);
		charBlurList = (HorizontalListView) findViewById(R.id.charblurlist);

		charBlurList.setOnItemClickListener(new BackgroundItemClickListener(this));
		maskBlurList.setOnItemClickListener(new MaskItemClickListener(this));
		pipBlurList.setOnItemClickListener(new FrameItemClickListener(this));
	}

	private void showTouchBlur() {
		// The touch mode works directly on frameOne through zoomableView, so both overlay frames
		// are hidden and no maskView setup is done here.
		mainLayout.setVisibility(LinearLayout.GONE);
		touchLayout.setVisibility(LinearLayout.VISIBLE);
		zoomableView.setVisibility(ImageView.VISIBLE);
		frameTwo.setVisibility(View.GONE);
		frameThree.setVisibility(View.GONE);
		// Marks the brush view as in use for this mode; the hide methods set it back to false.
		brushView.ready = true;
		showNextButton();
		currentMode = "touchblur";
	}

	private void showCharBlur() {
		mainLayout.setVisibility(LinearLayout.GONE);
		charLayout.setVisibility(LinearLayout.VISIBLE);
		zoomableView.setVisibility(ImageView.GONE);
		frameTwo.setVisibility(View.VISIBLE);
		frameThree.setVisibility(View.GONE);
		// maskView is given glowView's current pixel size so the overlay panels match the
		// blur area. This reads 0 if glowView has not been laid out yet.
		maskView.getLayoutParams().height = glowView.getHeight();
		maskView.getLayoutParams().width = glowView.getWidth();
		maskView.setUiImage(sourceCopy);
		maskView.refreshImage();
		brushView.ready = true;
		showNextButton();
		currentMode = "charblur";
	}

	private void showMaskBlur() {
		loadInterstitial();
		mainLayout.setVisibility(LinearLayout.GONE);
		// The mask mode shows frameTwo, which holds maskView, and sizes maskView to glowView the
		// same way the char mode does.
		maskLayout.setVisibility(LinearLayout.VISIBLE);
		zoomableView.setVisibility(ImageView.GONE);
		frameTwo.setVisibility(View.VISIBLE);
		frameThree.setVisibility(View.GONE);
		maskView.getLayoutParams().height = glowView.getHeight();
		maskView.getLayoutParams().width = glowView.getWidth();
		// maskView starts from sourceCopy, so the overlay is applied to the plain image rather
		// than to any brush work in frameOne.
		maskView.setUiImage(sourceCopy);
		maskView.refreshImage();
		brushView.ready = true;
		showNextButton();
		currentMode = "maskblur";
	}

	private void showPipBlur() {
		mainLayout.setVisibility(LinearLayout.GONE);
		pipLayout.setVisibility(LinearLayout.VISIBLE);
		zoomableView.setVisibility(ImageView.GONE);
		frameTwo.setVisibility(View.VISIBLE);
		frameThree.setVisibility(View.GONE);
		maskView.getLayoutParams().height = glowView.getHeight();
		maskView.getLayoutParams().width = glowView.getWidth();
		maskView.setUiImage(sourceCopy);
		maskView.refreshImage();
		brushView.ready = true;
		showNextButton();
		currentMode = "pipblur";
	}

	/**
	 * Returns to the main panel, shows frameThree again and sets the mode to "nothing", which is
	 * the only mode in which skipToEditor acts.
	 */
	private void hideTouchBlur() {
		zoomableView.setVisibility(View.GONE);
		frameTwo.setVisibility(View.GONE);
		frameThree.setVisibility(View.VISIBLE);
		touchLayout.setVisibility(LinearLayout.GONE);
		mainLayout.setVisibility(LinearLayout.VISIBLE);
		brushView.ready = false;
		showSkipButton();
		currentMode = "nothing";
	}

	private void hideMaskBlur() {
		maskLayout.setVisibility(LinearLayout.GONE);
		mainLayout.setVisibility(LinearLayout.VISIBLE);
		zoomableView.setVisibility(ImageView.GONE);
		frameTwo.setVisibility(View.GONE);
		frameThree.setVisibility(View.VISIBLE);
		brushView.ready = false;
		showSkipButton();
		currentMode = "nothing";
	}

	private void hidePipBlur() {
		// Closing the pip or char panel starts a new interstitial load; closing the mask panel
		// does not, because its load happened on opening.
		loadInterstitial();
		pipLayout.setVisibility(LinearLayout.GONE);
		mainLayout.setVisibility(LinearLayout.VISIBLE);
		zoomableView.setVisibility(ImageView.GONE);
		frameTwo.setVisibility(View.GONE);
		frameThree.setVisibility(View.VISIBLE);
		brushView.ready = false;
		showSkipButton();
		currentMode = "nothing";
	}

	private void hideCharBlur() {
		loadInterstitial();
		charLayout.setVisibility(LinearLayout.GONE);
		mainLayout.setVisibility(LinearLayout.VISIBLE);
		zoomableView.setVisibility(ImageView.GONE);
		frameTwo.setVisibility(View.GONE);
		frameThree.setVisibility(View.VISIBLE);
		brushView.ready = false;
		showSkipButton();
		currentMode = "nothing";
	}

	/**
	 * Works only from the main panel. It captures frameThree rather than the brush or overlay
	 * frames, writes it as PNG into AppData.imageBytes and replaces this screen with the
	 * show-image screen.
	 */
	private void skipToEditor() {
		if(currentMode.equals("nothing")) {
			sliderLayout.setVisibility(LinearLayout.GONE);
			// Turning the drawing cache off drops the old capture, so turning it on again and
			// building gives a fresh render of the current state rather than a stale one.
			frameThree.setDrawingCacheEnabled(false);
			frameThree.setDrawingCacheEnabled(true);
			frameThree.buildDrawingCache();
			currentBitmap = frameThree.getDrawingCache();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			AppData.imageBytes = stream.toByteArray();
			Intent intent = new Intent(PhotoBlur_MyBlurActivity.this, PhotoBlur_MyShowImageActivity.class);
			intent.putExtra("boolean_value", false);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Creates and requests a new interstitial on each call, replacing the field. Any exception
	 * during setup is ignored, so a failed load leaves the screen working without an ad.
	 */
	final void loadInterstitial() {
		try{interstitialAd =new InterstitialAd(PhotoBlur_MyBlurActivity.this);
		interstitialAd.setAdUnitId(getString(R.string.dslr_full));
		AdRequest adRequest1 =	new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest1);
		interstitialAd.setAdListener(new AdCloseListener(PhotoBlur_MyBlurActivity.this));
		}catch(Exception e){}
	}

	/**
	 * Drawing and zoom flags are flipped in opposite ways, so zoom is on exactly while drawing is off.
	 */
	private void toggleZoom() {
		if (brushView.drawingEnabled) {
			brushView.drawingEnabled = false;
			zoomableView.zoomEnabled = true;
		} else {
			brushView.drawingEnabled = true;
			zoomableView.zoomEnabled = false;
		}
		// Whichever way the flags flip, the zoom button is given its pressed image and the other
		// tool buttons their unpressed images.
		sizeButton.setImageResource(R.drawable.blur_size_unpress);
		eraseButton.setImageResource(R.drawable.blur_eraser_unpress);
		resetButton.setImageResource(R.drawable.blur_reset_unpress);
		blurButton.setImageResource(R.drawable.blur_blurunpress);
		zoomButton.setImageResource(R.drawable.blur_zoom_presed);
		sliderLayout.setVisibility(LinearLayout.GONE);
	}

	/**
	 * Starts the brush work over: blurs originalBitmap again and replaces brushView with a new
	 * view showing sourceCopy, over the blurred glowView. All brush work done so far is dropped
	 * with the old view.
	 */
	private void resetBlur() {
		try{
			brushView.ready = true;
			sizeButton.setImageResource(R.drawable.blur_size_unpress);
			eraseButton.setImageResource(R.drawable.blur_eraser_unpress);
			resetButton.setImageResource(R.drawable.blur_reset_press);
			blurButton.setImageResource(R.drawable.blur_blurunpress);
			zoomButton.setImageResource(R.drawable.blur_zoom_unpresed1);

			sliderLayout.setVisibility(LinearLayout.GONE);
			GPUImageBoxBlurFilter blurFilter = new GPUImageBoxBlurFilter();
			gpuImage.setFilter(blurFilter);
			// The blur size is set on the filter after it is handed to gpuImage. The same order
			// and the size 4 are used in onCreate and applyBlurBrush.
			blurFilter.setBlurSize(4f);

			blurredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
			// The old brush view is removed and a new one is added to frameOne. The new view
			// starts with the brush size from AppData and has zoom turned off.
			frameOne.removeView(brushView);
			brushView  = new BlurBrushView(PhotoBlur_MyBlurActivity.this);
			frameOne.addView(brushView);
			zoomableView.zoomEnabled = false;
			brushView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			brushView.setImageBitmap(sourceCopy);
			glowView.setImageBitmap(blurredBitmap);
			brushView.setBrushSize(AppData.brushSize);
		}catch(Exception e){}
	}

	/**
	 * Blurs again on top of what is already on screen. It captures frameOne, blurs that capture
	 * and shows it in glowView, and a new brush view shows the unblurred capture. Strokes then
	 * reveal the blur of the edited image, so repeated use stacks the blur.
	 */
	@SuppressLint("NewApi") private void applyBlurBrush() {
		try{brushView.ready = true;
		sizeButton.setImageResource(R.drawable.blur_size_unpress);
		eraseButton.setImageResource(R.drawable.blur_eraser_unpress);
		resetButton.setImageResource(R.drawable.blur_reset_unpress);
		blurButton.setImageResource(R.drawable.blur_blurbtnpress);
		zoomButton.setImageResource(R.drawable.blur_zoom_unpresed1);

		sliderLayout.setVisibility(LinearLayout.GONE);
		// glowView's current laid-out size is the target for rescaling the static blurredBitmap
		// further down.
		targetHeight = glowView.getHeight();
		targetWidth = glowView.getWidth();
		frameOne.setDrawingCacheEnabled(false);
		frameOne.setDrawingCacheEnabled(true);
		frameOne.buildDrawingCache();
		currentBitmap = frameOne.getDrawingCache();
		// The drawing cache bitmap belongs to the view, so it is turned into a separate bitmap
		// before it is filtered and shown.
		currentBitmap = reloadThroughBuffer(currentBitmap);
		GPUImageBoxBlurFilter blurFilter = new GPUImageBoxBlurFilter();
		gpuImage.setFilter(blurFilter);
		blurFilter.setBlurSize(4f);
		Bitmap filteredBitmap = gpuImage.getBitmapWithFilterApplied(currentBitmap);

		frameOne.removeView(brushView);
		brushView  = new BlurBrushView(PhotoBlur_MyBlurActivity.this);
		frameOne.addView(brushView);
		zoomableView.zoomEnabled = false;
		blurredBitmap = Bitmap.createScaledBitmap(blurredBitmap, targetWidth, targetHeight,
				false);
		glowView.setImageBitmap(filteredBitmap);
		brushView.setImageBitmap(currentBitmap);
		brushView.setBrushSize(AppData.brushSize);
		}catch(Exception e){}
	}

	/**
	 * Captures frameOne like the blur tool, but places sourceCopy in glowView. Strokes on the new
	 * brush view then uncover the plain image instead of the blurred one.
	 */
	private void applyEraser() {
		try{brushView.ready = true;
		sizeButton.setImageResource(R.drawable.blur_size_unpress);
		eraseButton.setImageResource(R.drawable.blur_eraser_press);
		resetButton.setImageResource(R.drawable.blur_reset_unpress);
		blurButton.setImageResource(R.drawable.blur_blurunpress);
		zoomButton.setImageResource(R.drawable.blur_zoom_unpresed1);
		sliderLayout.setVisibility(LinearLayout.GONE);
		frameOne.setDrawingCacheEnabled(false);
		frameOne.setDrawingCacheEnabled(true);
		frameOne.buildDrawingCache();
		currentBitmap = frameOne.getDrawingCache();
		currentBitmap = reloadThroughBuffer(currentBitmap);
		frameOne.removeView(brushView);
		brushView  = new BlurBrushView(PhotoBlur_MyBlurActivity.this);
		frameOne.addView(brushView);
		zoomableView.zoomEnabled = false;
		glowView.setImageBitmap(sourceCopy); 
		brushView.setImageBitmap(currentBitmap);
		brushView.setBrushSize(AppData.brushSize);
		}catch(Exception e){}
	}

	/**
	 * Bakes the current strokes into a new brush view the same way the other tools do, then shows
	 * the slider at AppData.brushSize. BrushSizeListener takes over slider changes from then on.
	 */
	private void showSizeSlider() {
		try{brushView.ready = true;
		sizeButton.setImageResource(R.drawable.blur_size_press);
		eraseButton.setImageResource(R.drawable.blur_eraser_unpress);
		resetButton.setImageResource(R.drawable.blur_reset_unpress);
		blurButton.setImageResource(R.drawable.blur_blurunpress);
		zoomButton.setImageResource(R.drawable.blur_zoom_unpresed1);

		frameOne.setDrawingCacheEnabled(false);
		frameOne.setDrawingCacheEnabled(true);
		frameOne.buildDrawingCache();
		currentBitmap = frameOne.getDrawingCache();
		currentBitmap = reloadThroughBuffer(currentBitmap);
		frameOne.removeView(brushView);
		brushView  = new BlurBrushView(PhotoBlur_MyBlurActivity.this);
		frameOne.addView(brushView);
		zoomableView.zoomEnabled = false;
		brushView.setImageBitmap(currentBitmap);
		brushView.setBrushSize(AppData.brushSize);

		sliderLayout.setVisibility(LinearLayout.VISIBLE);
		seekBar.setProgress(AppData.brushSize);
		seekBar.setOnSeekBarChangeListener(new BrushSizeListener(PhotoBlur_MyBlurActivity.this));
		}catch(Exception e){}
	}

	/**
	 * The touch mode captures frameOne, where the brush view lives. The mask, pip and char modes
	 * capture frameTwo, which holds maskView. Any other mode does nothing.
	 */
	private void nextStep() {
		try{if(currentMode.equals("touchblur")) {
			sliderLayout.setVisibility(LinearLayout.GONE);
			frameOne.setDrawingCacheEnabled(false);
			frameOne.setDrawingCacheEnabled(true);
			frameOne.buildDrawingCache();
			currentBitmap = frameOne.getDrawingCache();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The quality argument is ignored for PNG, which is lossless, so the captured pixels
			// reach the next screen unchanged.
			currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			AppData.imageBytes = stream.toByteArray();
			Intent intent = new Intent(PhotoBlur_MyBlurActivity.this, PhotoBlur_MyShowImageActivity.class);
			intent.putExtra("boolean_value", false);
			startActivity(intent);
			finish();
		}else if(currentMode.equals("maskblur") || currentMode.equals("pipblur") || currentMode.equals("charblur")) {
			sliderLayout.setVisibility(LinearLayout.GONE);
			frameTwo.setDrawingCacheEnabled(false);
			frameTwo.setDrawingCacheEnabled(true);
			frameTwo.buildDrawingCache();
			currentBitmap = frameTwo.getDrawingCache();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			AppData.imageBytes = stream.toByteArray();
			Intent intent = new Intent(PhotoBlur_MyBlurActivity.this, PhotoBlur_MyShowImageActivity.class);
			intent.putExtra("boolean_value", false);
			startActivity(intent);
			finish();
		}}catch(Exception e){}
	}

	/**
	 * Scales so the longer side equals the given value and keeps the aspect ratio. For example,
	 * 1400x700 with 700 gives a ratio of 2 and a result of 700x350, and 600x1200 with 700 gives a
	 * ratio of 0.5 and a result of 350x700. A square image takes the second branch and comes out
	 * as width by width.
	 */
	public Bitmap scaleToWidth(Bitmap bitmap, int width) {
		float aspectRatio = (float)bitmap.getWidth() / (float)bitmap.getHeight();
		if(aspectRatio > 1) { //wide
			int height = (int)(width / aspectRatio);
			return Bitmap.createScaledBitmap(bitmap, width, height, true);
		}else { //not wide
			int scaledWidth = (int) (width * aspectRatio);
			return Bitmap.createScaledBitmap(bitmap, scaledWidth, width, true);
		}
	}



	/**
	 * The next and skip buttons are never both visible: entering a mode shows next, and leaving it
	 * shows skip.
	 */
	public void showNextButton() {
		nextButton.setVisibility(View.VISIBLE);
		skipButton.setVisibility(View.GONE);
	}

	public void showSkipButton() {
		nextButton.setVisibility(View.GONE);
		skipButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the slider, then lets the activity handle back and also finishes it explicitly.
	 */
	@Override public void onBackPressed() {
		sliderLayout.setVisibility(View.GONE);
		super.onBackPressed();finish();
	}

	public void onClick(View v) {

		// Routes every button registered in onCreate and initViews. The erase and reset actions
		// also start an interstitial load after running, and reset also shows the next button.
		switch (v.getId()) {
		case R.id.btn_back_blur:
			onBackPressed();
			break;

		case R.id.btn_undo:

			sliderLayout.setVisibility(View.GONE);
			brushView.undo();
			break;

		case R.id.btn_redo:
			sliderLayout.setVisibility(View.GONE);
			brushView.redo();
			break;

		case R.id.btn_skip:
			skipToEditor();
			break;

		case R.id.btn_next_blur:
			nextStep();
			break;

		case R.id.touchblur:
			showTouchBlur();
			break;

		case R.id.maskblur:
			showMaskBlur();
			break;

		case R.id.charblur:
			showCharBlur();
			break;

		case R.id.pipblur:
			showPipBlur();
			break;

		case R.id.closemask:
			hideMaskBlur();
			break;

		case R.id.closechar:
			hideCharBlur();
			break;

		case R.id.closepip:
			hidePipBlur();
			break;

		case R.id.closetouch:
			hideTouchBlur();
			break;

		case R.id.zoom:
			Toast.makeText(getApplicationContext(), "Touch to zoom-in and zom-out", Toast.LENGTH_LONG).show();
			toggleZoom();
			break;

		case R.id.btn_size:
			showSizeSlider();
			break;

		case R.id.btn_erase:
			applyEraser();
			loadInterstitial();
			break;

		case R.id.btn_blur:
			applyBlurBrush();
			break;

		case R.id.btn_reset_below:
			resetBlur();
			showNextButton();
			loadInterstitial();
			break;
		}
	}

	/**
	 * Order matters here. The layout and initViews must come before any view field is used, and
	 * originalBitmap must be scaled and blurred before LoadThumbsTask receives it.
	 */
	@SuppressLint("NewApi") @Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoblur_activity_my_blur);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		initViews();
		instance = this;

		try{	
			AdRequest adRequest = new AdRequest.Builder().build();
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.loadAd(adRequest);
		}catch(Exception e){}

		// This first brush view is not added to frameOne here; resetBlur and the brush tools add
		// their own new views.
		brushView  = new BlurBrushView(PhotoBlur_MyBlurActivity.this);
		brushView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		zoomableView.zoomEnabled = false;
		// The callback only hides the slider layout. onDestroy clears it together with instance.
		brushCallback = new ActionCallback() {
			public void invoke() {
				sliderLayout.setVisibility(LinearLayout.GONE);
			}
		};
		gpuImage = new GPUImage(this.getApplicationContext());
		originalBitmap = AppData.bitmap;	
		displayMetrics = new DisplayMetrics();
		// Brush size is reset to 20 each time the screen opens, whatever was chosen earlier.
		AppData.brushSize=20;
		originalBitmap = scaleToWidth(originalBitmap, 700);
		try{
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			int height = size.y;
			// Large screens get a bigger working image, scaled again from the unscaled
			// AppData.bitmap. For example, a 1080x2160 display gives a longer side of 1000 instead
			// of 700.
			if(width >=1080 && height> 1900) {
				originalBitmap = scaleToWidth(AppData.bitmap, 1000);
			}
		}catch(Exception e) {}

		GPUImageBoxBlurFilter blurFilter = new GPUImageBoxBlurFilter();
		gpuImage.setFilter(blurFilter);
		blurFilter.setBlurSize(4f);
		blurredBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);

		backButton.setOnClickListener(PhotoBlur_MyBlurActivity.this);
		nextButton.setOnClickListener(PhotoBlur_MyBlurActivity.this);
		undoButton.setOnClickListener(PhotoBlur_MyBlurActivity.this);
		redoButton.setOnClickListener(PhotoBlur_MyBlurActivity.this);
		sizeButton.setOnClickListener(PhotoBlur_MyBlurActivity.this);
		eraseButton.setOnClickListener(PhotoBlur_MyBlurActivity.this);
		blurButton.setOnClickListener(PhotoBlur_MyBlurActivity.this);
		zoomButton.setOnClickListener(PhotoBlur_MyBlurActivity.this);
		resetButton.setOnClickListener(PhotoBlur_MyBlurActivity.this);
		skipButton.setOnClickListener(PhotoBlur_MyBlurActivity.this);

		// From Honeycomb on, AsyncTask.execute runs tasks one after another, so the thread pool
		// executor is named so the task can run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new LoadThumbsTask(PhotoBlur_MyBlurActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, originalBitmap);} 
		else {
			new LoadThumbsTask(PhotoBlur_MyBlurActivity.this).execute(originalBitmap);}
	}

	@Override protected void onDestroy() {
		// The static fields let go of this screen, unless a newer blur screen has taken them.
		if (instance == this) {
			instance = null;
			brushCallback = null;
		}
		super.onDestroy();
	}

	/**
	 * Only id 0 is known here. It builds a spinner dialog labelled "Loading" that cannot be
	 * cancelled by back or an outside touch, and shows it before returning it. Any other id
	 * returns null.
	 */
	@Override protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Loading");
			progressDialog.setProgress(2);
			progressDialog.setMax(100);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.getVolumeControlStream();
			progressDialog.show();
			return progressDialog;

		default:
			return null;
		}
	}
}
