// Replacement for GPUImage's GPUImageBoxBlurFilter (setBlurSize sets the blur size): a box blur on
// the CPU whose radius grows with the size.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageBoxBlurFilter {

	private float size = 1f;

	public void setBlurSize(float size) {
		this.size = size;
	}

	// Horizontal then vertical running-sum pass; the source is left unchanged.
	Bitmap apply(Bitmap source) {
		int w = source.getWidth(), h = source.getHeight();
		int radius = Math.max(1, Math.round(size * 3));
		int[] pixels = new int[w * h];
		int[] tmp = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		pass(pixels, tmp, w, h, radius, 1, w);
		pass(tmp, pixels, h, w, radius, w, 1);
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	// Averages each of `lines` lines of `len` pixels over 2 * radius + 1 pixels, edges repeated.
	// Pixel i of line l is at l * lineStep + i * step.
	private static void pass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
		int div = 2 * radius + 1;
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			int[] sum = new int[4];
			for (int i = -radius; i <= radius; i++) {
				add(sum, in[base + clamp(i, len) * step], 1);
			}
			for (int i = 0; i < len; i++) {
				out[base + i * step] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
				add(sum, in[base + clamp(i + radius + 1, len) * step], 1);
				add(sum, in[base + clamp(i - radius, len) * step], -1);
			}
		}
	}

	private static void add(int[] sum, int color, int sign) {
		sum[0] += sign * (color >>> 24);
		sum[1] += sign * (color >> 16 & 0xFF);
		sum[2] += sign * (color >> 8 & 0xFF);
		sum[3] += sign * (color & 0xFF);
	}

	private static int clamp(int i, int len) {
		return Math.max(0, Math.min(len - 1, i));
	}
}
