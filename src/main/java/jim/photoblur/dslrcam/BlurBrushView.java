/*
 * An image view whose touch strokes erase, with a CLEAR blend, into its own bitmap the size of the
 * display. A touch down calls the activity's brush callback and starts a path. Moves extend it
 * with smoothed curves and draw it onto the bitmap, and lifting the finger stores it with its own
 * paint in the undo list. onDraw paints the bitmap, then every stored path, then the stroke in
 * progress, all with the shared fill type.
 */
package jim.photoblur.dslrcam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

public class BlurBrushView extends ImageView {
    /**
     * When this is false, or before the constructor finishes, touch events are not consumed.
     */
    public boolean drawingEnabled = true;
    private Paint strokePaint;
    private Path currentPath;
    private float lastX, lastY;
    Context context;
    private Paint clearPaint;
    /**
     * Finished strokes as DrawPath entries, oldest first. undo moves the last one to redoStack and
     * redo moves it back, and only undoStack is replayed.
     */
    private ArrayList undoStack = new ArrayList();
    private ArrayList redoStack = new ArrayList();
    private Bitmap bitmap;
    public Canvas canvas;
    /**
     * Set once any stored path is replayed or any touch is handled, and read through getFlag.
     */
    boolean hasDrawn = false;
    int brushSize = 30;
    int fallbackSize = 20;
    Path.FillType fillType = Path.FillType.WINDING;

    public boolean ready = false;

    int hardness = 30;

    @SuppressLint("NewApi")
    public BlurBrushView(Activity activity) {
        super(activity);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int deviceWidth = dm.widthPixels;
        int deviceHeight = dm.heightPixels;

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        strokePaint.setDither(true);
        strokePaint.setColor(Color.TRANSPARENT);
        strokePaint.setMaskFilter(null);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(brushSize);

        context = activity;
        currentPath = new Path();
        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);

        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // The bitmap is sized to the display rather than to the view, and strokes are drawn onto
        // it in view coordinates.
        bitmap = Bitmap.createBitmap(deviceWidth, deviceHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        ready = true;
    }

    private void startStroke(float x, float y) {
        currentPath.moveTo(x, y);
        currentPath.setFillType(fillType);
        lastX = x;
        lastY = y;
    }

    private void continueStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves under 4 pixels on both axes are ignored. The curve uses the previous point as its
        // control point and ends at the midpoint, so going from (0,0) to (10,6) ends it at (5,3).
        if (dx >= 4 || dy >= 4) {
            currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
            canvas.drawPath(currentPath, strokePaint);
        }
    }

    private void endStroke() {
        // Extends the path from the last midpoint to the last accepted point, so a final move
        // under 4 pixels is not added.
        currentPath.lineTo(lastX, lastY);
        canvas.drawPath(currentPath, strokePaint);
        // The stored paint keeps the current width, so later setBrushSize calls don't change this
        // stroke.
        Paint clone = new Paint();
        clone.setAntiAlias(true);
        clone.setDither(true);
        clone.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clone.setStyle(Paint.Style.STROKE);
        clone.setStrokeJoin(Paint.Join.ROUND);
        clone.setStrokeCap(Paint.Cap.ROUND);
        clone.setStrokeWidth(brushSize);
        undoStack.add(new DrawPath(currentPath, clone));

        currentPath = new Path();
    }

    public void redo() {
        if (redoStack.size() > 0) {
            undoStack.add(redoStack.remove(redoStack.size() - 1));
            invalidate();
        } else {
            Toast.makeText(getContext(), "Can't Redo More", 2000)
                    .show();
        }
    }

    /**
     * Returns true when there was nothing to undo, not when an undo succeeded.
     */
    public boolean undo() {
        boolean nothingToUndo;
        if (undoStack.size() > 0) {
            redoStack.add(undoStack.remove(undoStack.size() - 1));
            invalidate();
            nothingToUndo = false;
        } else {
            nothingToUndo = true;
            Toast.makeText(getContext(), "Can't Undo More", 2000)
                    .show();
        }
        return nothingToUndo;
    }

    public boolean getFlag(){
        return hasDrawn;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        try{
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, 0, 0, null);
        DrawPath drawPath;
        Paint clone;
        for (Iterator it = undoStack.iterator(); it.hasNext(); ) {
            drawPath = (DrawPath) it.next();
            clone = drawPath.paint;
            Path path = drawPath.path;
            // Each stored path gets the current fill type, so setFillType changes how every past
            // stroke is replayed.
            path.setFillType(fillType);
            canvas.drawPath(path, clone);
            hasDrawn = true;
        }
        canvas.drawPath(currentPath, strokePaint);
        }catch(Exception e){

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!ready || !drawingEnabled) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The activity callback runs before the new stroke starts, on every touch down.
                PhotoBlur_MyBlurActivity.brushCallback.invoke();
                startStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                continueStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                endStroke();
                invalidate();
                break;
        }
        // Every handled event is consumed and marks the view as drawn, including actions other
        // than down, move and up.
        hasDrawn = true;
        return true;
    }

    public void setBrushSize(int brushsize) {
        brushSize = brushsize;
        strokePaint.setStrokeWidth(brushSize);
    }


    /**
     * Stores the opposite of the argument: WINDING becomes INVERSE_WINDING, and anything else
     * becomes WINDING.
     */
    public void setFillType(Path.FillType fillType) {
        if (fillType == Path.FillType.WINDING) {
            this.fillType = Path.FillType.INVERSE_WINDING;
        } else {
            this.fillType = Path.FillType.WINDING;
        }

    }

    /**
     * The hardness becomes the blur radius of the live stroke paint, so a larger value gives a
     * softer edge.
     */
    public void setHardnessSize(int hardness) {
        this.hardness = hardness;
        strokePaint.setMaskFilter(new BlurMaskFilter(this.hardness, BlurMaskFilter.Blur.NORMAL));

    }


}
