/*
 * Shows one saved image, full-screen with the screen kept on, and offers back, share and delete
 * buttons through a single click handler. onCreate loads a banner and an interstitial ad, decodes
 * the file named by the "imageID" extra into the image view, and registers this activity as
 * listener for the three buttons. Back and a successful delete both restart the main activity with
 * clearing flags. Share sends the file as a stream. onBackPressed shows the interstitial first if
 * it has finished loading.
 */
package jim.photoblur.dslrcam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

public class PhotoBlur_Image_Activity extends Activity implements View.OnClickListener {

	Context context;
	
	// Removes the file's media store entry, by canonical path first and then by absolute path.
	@SuppressLint("NewApi")
	public static void deleteFromMediaStore(ContentResolver contentResolver, File file){
	
		// All errors are swallowed. A second delete runs only when the first matched no rows and
		// the two path forms differ, as when part of the path is a symbolic link.
		try {
			String canonicalPath;
			try {
			    canonicalPath = file.getCanonicalPath();
			}
			catch (IOException e) {
			    // With this fallback both strings are equal, so the retry below is skipped.
			    canonicalPath = file.getAbsolutePath();
			}

			Uri uri = MediaStore.Files.getContentUri("external");
			// Rows are matched on the _data column, which holds the file's path. The result is the
			// number of rows removed.
			int result = contentResolver.delete(uri, "_data=?", new String[] { canonicalPath });

			if (result == 0) {
			    String absolutePath = file.getAbsolutePath();
			    if (!absolutePath.equals(canonicalPath)) {
			        contentResolver.delete(uri, "_data=?", new String[] { absolutePath });
			    }
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Created in onCreate. If construction throws, this stays null and the catch in onBackPressed
	 * absorbs the failure.
	 */
	private InterstitialAd interstitialAd;

	ImageButton backButton, shareButton, deleteButton;
	String appName, imagePath;

	@Override 
	public void onBackPressed() {
		
		// Any exception from the ad is ignored, so back navigation at the end still runs.
		try{
        		if(interstitialAd.isLoaded())
        		{
        			interstitialAd.show();
        		}
        		
        }catch(Exception e){}
        
        super.onBackPressed();
        
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.btn_back_gallary:
			this.finish();
			// The flags ask the system to drop activities stacked above the main screen instead of
			// adding a new copy on top.
			Intent intent3 = new Intent(getApplicationContext(),PhotoBlur_MainActivity.class);
	        intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_CLEAR_TASK);
	        startActivity(intent3);
	        
			break;

		case R.id.btn_share:
			String shareBody = getResources().getString(R.string.app_name);

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
			// Builds a file Uri from imagePath, which onCreate read from the intent extras.
			Uri myUri = Uri.fromFile(new File(imagePath));
			sharingIntent.setType("image/jpg");
			sharingIntent.putExtra(Intent.EXTRA_STREAM, myUri);
			startActivity(Intent.createChooser(sharingIntent, "Share Image"));
			break;

		case R.id.btn_delete:
			
			// Rereads the same "imageID" extra that onCreate stored in imagePath, so both name the
			// same file.
			final String path = getIntent().getExtras().getString("imageID");
			String ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory().toString(); 
		    File imageFile = new File(path);
		    
		    if (imageFile.exists()) {
		        if (imageFile.delete()) {
		            Log.e("-->", "file Deleted :" + path);
		            
		            Intent intent = new Intent(getApplicationContext(),PhotoBlur_MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					
		            // Runs after the file is gone, so gallery views stop listing a file that no
		            // longer exists.
		            deleteFromMediaStore(this.getContentResolver(), imageFile);
		            
		            // The break skips the call after the if block, so onBackPressed runs once.
		            onBackPressed();
		            break;
		        } else {
		            Log.e("-->", "file not Deleted :" + path);
		        }
		    }
		    // Reached when the file is missing or could not be deleted; the activity just goes
		    // back.
		    onBackPressed();
		    break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.photoblur_neweffectdslr);

		try {

			// Look up the AdView as a resource and load a request.
			AdRequest adRequest1 = new AdRequest.Builder().build();
			AdView mAdView = (AdView) this.findViewById(R.id.adView);
			mAdView.loadAd(adRequest1);

		} catch (Exception e) {
		}
		
		try{
	        	interstitialAd = new InterstitialAd(this);
    	        			
    			interstitialAd.setAdUnitId(getString(R.string.dslr_full));
        		
    	        AdRequest adRequest = new AdRequest.Builder().build();
    	        
    	        interstitialAd.loadAd(adRequest);
	        
        }catch(Exception e){}


		context = this;

		// Stays null if the extra is absent. decodeFile then returns null, and the view shows
		// nothing.
		imagePath = getIntent().getExtras().getString("imageID");

		// Default options decode the image at full size, with no sampling.
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap imgBitmap = BitmapFactory.decodeFile(imagePath, options);

		ImageView imgView = (ImageView) findViewById(R.id.displayimage);

		imgView.setImageBitmap(imgBitmap);

		appName = getResources().getString(R.string.app_name);

		backButton = (ImageButton) findViewById(R.id.btn_back_gallary);
		backButton.setOnClickListener(this);

		shareButton = (ImageButton) findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);

		deleteButton = (ImageButton) findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
	}

}
