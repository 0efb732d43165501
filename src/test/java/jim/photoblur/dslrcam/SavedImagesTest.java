/*
 * Follows a saved picture from the main screen's saved-images button through the grid, the
 * single-image screen, share and delete. Two 200 x 100 JPEGs are written into the app-name folder
 * on mounted external storage, and the grid must list both with 128-px-wide thumbnails. A click
 * opens the image screen with the file's path under "imageID". Share starts an intent whose
 * EXTRA_INTENT is an ACTION_SEND for the file URI. Delete removes the file, issues a content
 * resolver delete keyed by the canonical path, and returns to the main screen.
 */
package jim.photoblur.dslrcam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedImagesTest {

	@Test
	public void savedImagesAreListedOpenedSharedAndDeleted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PhotoBlur_MainActivity main = Robolectric.buildActivity(PhotoBlur_MainActivity.class).setup().get();
		File dir = new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name));
		dir.mkdirs();
		for (String name : new String[] { "a.jpg", "b.jpg" }) {
			try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
				Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		main.findViewById(R.id.btn_imgs).performClick();
		PhotoBlur_SaveImagesShowActivity gallery = Robolectric
				.buildActivity(PhotoBlur_SaveImagesShowActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Lets posted work run before the grid and its thumbnails are read.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = gallery.findViewById(R.id.gridView1);
		assertEquals(2, grid.getAdapter().getCount());
		ImageView thumb = grid.getChildAt(1).findViewById(R.id.grid_item);
		assertEquals(128, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

		// The path is read from the adapter, so the test does not rely on the listing order.
		String path = ((ImageGridAdapter) grid.getAdapter()).getPath(1);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent open = shadowOf(gallery).getNextStartedActivity();
		assertEquals(path, open.getStringExtra("imageID"));
		PhotoBlur_Image_Activity image = Robolectric.buildActivity(PhotoBlur_Image_Activity.class, open).setup().get();

		image.findViewById(R.id.btn_share).performClick();
		Intent send = shadowOf(image).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));

		image.findViewById(R.id.btn_delete).performClick();
		assertFalse(new File(path).exists());
		// The delete's first selection argument must be the canonical path, not the path as
		// listed.
		assertEquals(new File(path).getCanonicalPath(),
				shadowOf(image.getContentResolver()).getDeleteStatements().get(0).getSelectionArgs()[0]);
		assertEquals(PhotoBlur_MainActivity.class.getName(),
				shadowOf(image).getNextStartedActivity().getComponent().getClassName());
	}
}
