/*
 * Checks the privacy policy screen online and offline. Online, it must load the policy URL with a
 * progress dialog showing, toast a load error's description, close the dialog when the page
 * finishes, and finish on the back button. Offline, with a disconnected Wi-Fi network as the
 * active one, it must toast, load nothing, and never create the dialog.
 */
package jim.photoblur.dslrcam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

	@Test
	public void onlineItLoadsThePolicyUntilDoneShowsErrorsAndBackLeaves() {
		AnimalPrivacyPolicyActivity a = Robolectric.buildActivity(AnimalPrivacyPolicyActivity.class).setup().get();
		WebView web = a.findViewById(R.id.webview);
		String url = a.getString(R.string.privacy_policy_url);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(a.progressDialog.isShowing());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The registered client's callbacks are called by hand, first with an error and then with
		// a finished page.
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
		assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
		client.onPageFinished(web, url);
		assertFalse(a.progressDialog.isShowing());
		a.findViewById(R.id.btn_back_privacy).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void offlineItSaysSoAndLoadsNothing() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A disconnected Wi-Fi network is made the active one before the screen starts.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		AnimalPrivacyPolicyActivity a = Robolectric.buildActivity(AnimalPrivacyPolicyActivity.class).setup().get();
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
		assertNull(a.progressDialog);
	}
}
