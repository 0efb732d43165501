/*
 * Applies a tapped background list item: it sizes the mask view to the glow view, resets it onto
 * the source copy with no frame, then loads the matching asset as its mask.
 */
package jim.photoblur.dslrcam;

import android.view.View;
import android.widget.AdapterView;

class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoBlur_MyBlurActivity activity;

    BackgroundItemClickListener(PhotoBlur_MyBlurActivity photoBlur_MyBlurActivity) {
        activity = photoBlur_MyBlurActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions 0, 3, 6 and so on also load an interstitial before the mask is swapped.
        if (position % 3 == 0) {
            activity.loadInterstitial();
        }
        activity.maskView.getLayoutParams().height = activity.glowView.getHeight();
        activity.maskView.getLayoutParams().width = activity.glowView.getWidth();
        activity.maskView.setUiImage(PhotoBlur_MyBlurActivity.sourceCopy);
        activity.maskView.reset();
        activity.maskView.setFrameImage(null);
        activity.maskView.setMaskImage(PhotoBlur_MyBlurActivity.getBitmapFromAsset(activity.getApplicationContext(), "abcd/" + activity.abcdList.get(position)));
    }
}
