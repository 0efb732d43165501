/*
 * Decodes photos into bitmaps that are scaled down toward a target size and turned upright.
 * decodeSampled reads the bounds first, gets the stored rotation through getOrientation, picks a
 * sample size and rotates the result. decodeFile uses a power-of-two sample size instead.
 * rotateBitmap reads the EXIF orientation and returns a mutable ARGB_8888 copy.
 */
package jim.photoblur.dslrcam;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Static fields that rotateBitmap overwrites with its source dimensions on each call.
     */
    static int width;
    static int height;
    /**
     * Returns -1 when no provider answers or the query does not yield exactly one row; otherwise
     * the stored rotation in degrees.
     */
    public static int getOrientation(Context c, Uri photoUri) {

        // Only the orientation column is requested, so column 0 below holds that value.
        Cursor cursor = c.getContentResolver().query(photoUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        if (cursor == null) {
            return -1;
        }

        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }

        cursor.moveToFirst();
        int orientation = cursor.getInt(0);
        cursor.close();
        return orientation;
    }

    public static Bitmap decodeSampled(Context context, Uri selectedImage, int sampleSize ) throws IOException {

        InputStream input = context.getContentResolver().openInputStream(selectedImage);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(input, null, options);
        input.close();
        int width =  options.outWidth;
        int height =  options.outHeight;
        int orientation = getOrientation(context, selectedImage);
        // The sides are swapped for 90 or 270 degrees so the size check compares the dimensions as
        // they will look after rotation.
        if( orientation == 90 || orientation == 270 ){
            width =  options.outHeight;
            height =  options.outWidth;
        }

        // The bounds-only decode consumed the first stream, so a fresh one is opened for the real
        // decode.
        input = context.getContentResolver().openInputStream(selectedImage);
        Bitmap bm = null;

        if (width > sampleSize || height > sampleSize) {
            float widthRatio = (float)width / (float)sampleSize;
            float heightRatio = (float)height / (float)sampleSize;
            float maxRatio = Math.max(widthRatio, heightRatio);
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // The ratio is truncated, not rounded. A 4000x3000 image with sampleSize 1000 gives
            // ratios 4 and 3, so 4 is used. A ratio of 1.9 becomes 1, so no reduction is asked
            // for.
            o2.inSampleSize = (int)maxRatio;
            bm = BitmapFactory.decodeStream(input, null, o2);
        } else {
            bm = BitmapFactory.decodeStream(input);
        }
        input.close();

        // A -1 from getOrientation fails this test, so an image with no known rotation is returned
        // as decoded.
        if( orientation > 0 ) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        }

        return bm;
    }

    /**
     * Takes the height before the width and returns null if the file can't be read. For a
     * 4000x3000 file with a required 1000x750, scale goes 1, 2, 4 and stops because 4000/4/2 is
     * 500, giving about 1000x750.
     */
    public static Bitmap decodeFile(File f, int requiredHeight, int requiredWidth) {
    Bitmap bitmap = null;
    try {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        FileInputStream in = new FileInputStream(f);
        BitmapFactory.decodeStream(in, null, opts);
        in.close();

        // largest power-of-two sample size that still keeps the image above the required size
        int scale = 1;
        while (opts.outWidth / scale / 2 >= requiredWidth
                && opts.outHeight / scale / 2 >= requiredHeight)
            scale *= 2;

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        in = new FileInputStream(f);
        bitmap = BitmapFactory.decodeStream(in, null, o2);
        in.close();
        } catch (IOException e) {}
        return bitmap;
    }

    /**
     * Rotates src by an EXIF orientation of 90, 180 or 270. Any other tag leaves it unrotated.
     * Returns null when the EXIF data can't be read.
     */
    public static Bitmap rotateBitmap(File file,Bitmap src) {
        ExifInterface exif;
        Bitmap newBitmap = null;
        try {
            exif = new ExifInterface(file.getAbsolutePath());

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION ,ExifInterface.ORIENTATION_UNDEFINED );
            int angle = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                angle = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                angle = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                angle = 270;
            } else {
                // 1 marks no rotation, because the check below rotates only when the angle exceeds
                // 1.
                angle = 1;
            }
            Matrix mat = new Matrix();
            width = src.getWidth();
            height = src.getHeight();
            if ( angle > 1) {
                mat.preRotate(angle);
                src = Bitmap.createBitmap(src, 0, 0, width, height, mat, false);
            }
            newBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        } catch (IOException e) {
        }

        return newBitmap;
    }
}
