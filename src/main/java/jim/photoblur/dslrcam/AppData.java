/*
 * Holds the current image, its path and the brush size in static fields, so every screen shares
 * one copy for the life of the process.
 */
package jim.photoblur.dslrcam;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class AppData
{
	//Image data
	public static String imageName;
	public static String imagePath;
	public static Bitmap bitmap;
	public static Uri imageUri;
	public static byte[] imageBytes;
	public static File imageFile;
	public static int brushSize = 30;
}
