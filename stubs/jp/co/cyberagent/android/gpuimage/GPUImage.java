// Replacement for GPUImage (jp.co.cyberagent.android.gpuimage), whose real filters need OpenGL ES:
// applies the set blur filter on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

	private GPUImageBoxBlurFilter filter;

	public GPUImage(Context context) {
	}

	public void setFilter(GPUImageBoxBlurFilter filter) {
		this.filter = filter;
	}

	// Returns a new blurred bitmap; the filter's size is read now, so it may be set after setFilter.
	public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		// Without setFilter this throws NullPointerException, unlike GPUImage, which starts with a
		// pass-through filter.
		return filter.apply(bitmap);
	}
}
