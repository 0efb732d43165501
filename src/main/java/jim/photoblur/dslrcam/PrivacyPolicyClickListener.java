/*
 * A click handler that starts AnimalPrivacyPolicyActivity with the main activity's application
 * context whenever its view is clicked.
 */
package jim.photoblur.dslrcam;

import android.content.Intent;
import android.view.View;

class PrivacyPolicyClickListener implements View.OnClickListener {
    final PhotoBlur_MainActivity activity;

    PrivacyPolicyClickListener(PhotoBlur_MainActivity photoBlur_MainActivity) {
        activity = photoBlur_MainActivity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity.getApplicationContext(), AnimalPrivacyPolicyActivity.class));
    }
}
