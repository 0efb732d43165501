package jim.photoblur.view;

import android.graphics.Bitmap;

/**
 * Tent blur: each pixel becomes a weighted average of the pixels up to radius away, the weight
 * falling linearly from the centre, done along rows and then along columns. Pixels past the border
 * repeat the edge pixel.
 */
public class BlurUtils {

	public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		// When reuse is allowed the given bitmap is changed and returned; it must then be mutable
		// for setPixels.
		Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		// A separate buffer: the column pass must read whole row results, not pixels it has
		// already written.
		int[] rowBlurred = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				rowBlurred[y * w + x] = average(pixels, y * w, 1, w, x, radius);
			}
		}
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				pixels[y * w + x] = average(rowBlurred, x, w, h, y, radius);
			}
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	// Average around position pos of a line of len pixels that starts at index start, step apart;
	// the pixel at distance d weighs radius + 1 - d, so the weights add up to (radius + 1)^2.
	private static int average(int[] line, int start, int step, int len, int pos, int radius) {
		int a = 0, r = 0, g = 0, b = 0;
		for (int d = -radius; d <= radius; d++) {
			int weight = radius + 1 - Math.abs(d);
			// Clamped to the line: with radius 2 at position 0, pixel 0 is read three times (d -2,
			// -1 and 0).
			int color = line[start + Math.min(Math.max(pos + d, 0), len - 1) * step];
			// The unsigned shift keeps alpha from sign-extending.
			a += weight * (color >>> 24);
			r += weight * ((color >> 16) & 0xFF);
			g += weight * ((color >> 8) & 0xFF);
			b += weight * (color & 0xFF);
		}
		// Radius 2: weights 1, 2, 3, 2, 1 add up to 9. Each sum stays under 255 * total, so an int
		// holds it up to radius about 2900.
		int total = (radius + 1) * (radius + 1);
		return (a / total) << 24 | (r / total) << 16 | (g / total) << 8 | (b / total);
	}
}
