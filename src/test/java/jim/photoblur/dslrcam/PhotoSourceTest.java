/*
 * Checks both ways a photo reaches the crop screen: a gallery pick and a camera capture. Gallery
 * is a stub provider registered under a test authority or under the media store authority. Its
 * query returns one row with the file's DATA path and orientation 0. Its openFile serves the file
 * except for media store URIs, and its call answers with a file URI for the given path. jpeg
 * writes a 60 x 30 JPEG and stamps an EXIF orientation, and cropScreenImage starts the crop
 * activity on an intent and returns its bitmap.
 */
package jim.photoblur.dslrcam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoSourceTest {

	/** Gallery: one picture (row with its DATA path, its bytes). Media store: scan_file keeps file URIs. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric builds the provider itself; each test sets it before the
		 * provider is used.
		 */
		static File file;
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
			// Built from the caller's columns; RowBuilder.add by name skips any column the caller
			// did not ask for.
			MatrixCursor c = new MatrixCursor(columns);
			c.newRow().add(MediaStore.Images.Media.DATA, file.getPath()).add(MediaStore.Images.Media.ORIENTATION, 0);
			return c;
		}
		public ParcelFileDescriptor openFile(Uri u, String mode) throws java.io.FileNotFoundException {
			if (MediaStore.AUTHORITY.equals(u.getAuthority())) throw new java.io.FileNotFoundException(); // no original format
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		}
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			// Echoes the path argument back as a file URI under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	static File jpeg(File f, String orientation) throws Exception {
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(f.getPath());
		// The orientation is written as the string form of its EXIF code.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
		exif.saveAttributes();
		return f;
	}

	static Bitmap cropScreenImage(Intent intent) {
		return Robolectric.buildActivity(PhotoBlur_MyCropActivity.class, intent).setup().get().cropImageView.getBitmap();
	}

	@Test
	public void galleryPickOpensTheCropScreenWithThePicture() throws Exception {
		PhotoBlur_MainActivity a = Robolectric.buildActivity(PhotoBlur_MainActivity.class).setup().get();
		// 1 is EXIF's normal orientation, so the picture should stay 60 px wide.
		Gallery.file = jpeg(new File(a.getCacheDir(), "picked.jpg"), "1");
		Robolectric.setupContentProvider(Gallery.class, "jim.test.gallery");
		Uri picked = Uri.parse("content://jim.test.gallery/images/7");
		a.findViewById(R.id.btn_gallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Hands the picked content URI back as the pick's successful result.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("gallery", crop.getStringExtra("camera"));
		assertEquals(picked, AppData.imageUri);
		assertEquals(Gallery.file.getPath(), AppData.imageName);
		assertEquals(60, cropScreenImage(crop).getWidth());
	}

	@Test
	public void cameraPhotoOpensTheCropScreenTurnedUpright() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppData.imageUri = null;
		// below target SDK 30 the camera's file URI goes through the media store's scan
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		PhotoBlur_MainActivity a = Robolectric.buildActivity(PhotoBlur_MainActivity.class).setup().get();
		a.findViewById(R.id.btn_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		// The capture intent must point the camera at temp.jpg on external storage.
		assertEquals(Uri.fromFile(temp), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// A rotate-90 tag on the 60 x 30 file must come out upright as 30 x 60.
		jpeg(temp, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Bitmap shown = cropScreenImage(shadowOf(a).getNextStartedActivity());
		assertEquals(30, shown.getWidth());
		assertEquals(60, shown.getHeight());
	}
}
