/*
 * Pairs a drawing path with the paint used to stroke it; both fields are public and mutable.
 */
package jim.photoblur.dslrcam;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * Custom drawing path with paint
 *
 */
public class DrawPath {
	public Path path;
	public Paint paint;

	public DrawPath(Path path, Paint paint) 
	{
		this.path = path;
		this.paint = paint;
	}
}
