/*
 * A click handler that passes any click on its view to the main activity's rateApp.
 */
package jim.photoblur.dslrcam;

import android.view.View;

class MainButtonClickListener implements View.OnClickListener {
    final PhotoBlur_MainActivity activity;

    MainButtonClickListener(PhotoBlur_MainActivity photoBlur_MainActivity) {
        activity = photoBlur_MainActivity;
    }

    @Override
    public void onClick(View view) {
        activity.rateApp();
    }
}
