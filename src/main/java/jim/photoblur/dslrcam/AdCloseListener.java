package jim.photoblur.dslrcam;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener {
    final PhotoBlur_MyBlurActivity activity;

    AdCloseListener(PhotoBlur_MyBlurActivity photoBlur_MyBlurActivity) {
        activity = photoBlur_MyBlurActivity;
    }

    @Override
    public void a() {
        try {
            if (activity.interstitialAd.a()) {
                activity.interstitialAd.b();
            }
        } catch (Exception e) {
        }
        super.a();
    }
}
