/*
 * Builds the screen in onCreate. It makes the window full screen and wires the back button to
 * PrivacyBackClickListener. It then asks NetworkChecker whether the device is online, which picks
 * between loading the policy URL from resources behind a progress dialog and showing a long toast.
 */
package jim.photoblur.dslrcam;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 * Privacy policy screen: loads the policy page when online, otherwise says there is no
 * connection.
 */
public class AnimalPrivacyPolicyActivity extends Activity {

	ProgressDialog progressDialog;
	WebView webView;
	ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.photoblur_privacy_policy);

		webView = (WebView) findViewById(R.id.webview);
		backButton = (ImageButton) findViewById(R.id.btn_back_privacy);
		backButton.setOnClickListener(new PrivacyBackClickListener(this));

		// Nothing is loaded while offline, so the WebView stays blank.
		if (NetworkChecker.getInstance(this).isOnline(this)) {
			// Dismissed by PolicyWebViewClient when the page has finished loading.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("Loading");
			progressDialog.show();

			// The client is attached before loadUrl so it gets this page's load callbacks.
			webView.setWebViewClient(new PolicyWebViewClient(this, this));
			webView.loadUrl(getString(R.string.privacy_policy_url));
		} else {
			Toast.makeText(getApplicationContext(), "No Internet Connection",
					Toast.LENGTH_LONG).show();
		}
	}
}
