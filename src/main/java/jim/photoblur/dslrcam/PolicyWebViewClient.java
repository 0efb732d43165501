/*
 * Web view client for the privacy policy screen. It dismisses the screen's progress dialog when a
 * page finishes loading and shows the error description as a short toast when loading fails.
 */
package jim.photoblur.dslrcam;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class PolicyWebViewClient extends WebViewClient {
    /**
     * Separate context used only for the error toast.
     */
    private final Activity context;
    final AnimalPrivacyPolicyActivity activity;

    PolicyWebViewClient(AnimalPrivacyPolicyActivity a,Activity context) {
        super();
        this.activity = a;
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        this.activity.progressDialog.dismiss();
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,String failingUrl)
    {
        Toast.makeText(this.context, description, Toast.LENGTH_SHORT).show();
    }
}
