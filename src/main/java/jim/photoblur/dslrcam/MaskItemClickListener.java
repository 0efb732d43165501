/*
 * Applies a tapped mask list item. The mask view is sized to the glow view, reset onto the source
 * copy with any frame removed, and given the asset from the maskimage folder as its mask.
 */
package jim.photoblur.dslrcam;

import android.view.View;
import android.widget.AdapterView;

class MaskItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoBlur_MyBlurActivity activity;

    MaskItemClickListener(PhotoBlur_MyBlurActivity photoBlur_MyBlurActivity) {
        activity = photoBlur_MyBlurActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Copies the glow view's laid-out size, which is zero if the glow view has not been laid
        // out yet.
        activity.maskView.getLayoutParams().height = activity.glowView.getHeight();
        activity.maskView.getLayoutParams().width = activity.glowView.getWidth();
        activity.maskView.setUiImage(PhotoBlur_MyBlurActivity.sourceCopy);
        activity.maskView.reset();
        activity.maskView.setFrameImage(null);
        activity.maskView.setMaskImage(PhotoBlur_MyBlurActivity.getBitmapFromAsset(activity.getApplicationContext(), "maskimage/" + activity.maskList.get(position)));
    }
}
