/*
 * Applies a tapped frame list item to the mask view. The view is sized to the glow view, reset
 * onto the source copy, then given a frame and a mask loaded from two asset folders under the same
 * file name.
 */
package jim.photoblur.dslrcam;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

class FrameItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoBlur_MyBlurActivity activity;

    FrameItemClickListener(PhotoBlur_MyBlurActivity photoBlur_MyBlurActivity) {
        this.activity = photoBlur_MyBlurActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.maskView.getLayoutParams().height = activity.glowView.getHeight();
        activity.maskView.getLayoutParams().width = activity.glowView.getWidth();
        activity.maskView.setUiImage(PhotoBlur_MyBlurActivity.sourceCopy);
        activity.maskView.reset();
        // The mask comes from the mask folder and the frame from the moby folder, both under the
        // item's name, so each item needs a matching file in both folders.
        Bitmap mask = PhotoBlur_MyBlurActivity.getBitmapFromAsset(activity.getApplicationContext(), "mask/" + activity.pipList.get(position));
        Bitmap frame = PhotoBlur_MyBlurActivity.getBitmapFromAsset(activity.getApplicationContext(), "moby/" + activity.pipList.get(position));
        activity.maskView.setFrameImage(frame);
        activity.maskView.setMaskImage(mask);
    }
}
