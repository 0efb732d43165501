/*
 * Shows the activity's interstitial ad as soon as it finishes loading, ignoring any exception from
 * the check or the show, then passes the event on to the base listener.
 */
package jim.photoblur.dslrcam;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener {
    final PhotoBlur_MyBlurActivity activity;

    AdCloseListener(PhotoBlur_MyBlurActivity photoBlur_MyBlurActivity) {
        activity = photoBlur_MyBlurActivity;
    }

    @Override
    public void onAdLoaded() {
        try {
            if (activity.interstitialAd.isLoaded()) {
                activity.interstitialAd.show();
            }
        } catch (Exception e) {
        }
        super.onAdLoaded();
    }
}
