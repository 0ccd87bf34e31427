/*
 * Tests WebViewActivity on its own, built without an intent, by calling its WebView's client
 * callbacks and sending key events directly. The tests cover the waiting dialog around a page
 * load, the close button, back navigation through history, and which origins may get location.
 */
package jp.gr.teammoko.game.adv.imocho;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	/**
	 * JUnit makes a new test object for each test, so each test gets its own activity and WebView.
	 */
	private final WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
	private final WebView webView = activity.findViewById(R.id.webViewMain);

	@Test
	public void spinnerShowsWhileAPageLoadsAndCloseFinishes() {
		shadowOf(webView).getWebViewClient().onPageStarted(webView, CommonUtil.getMyAppUrl(), null);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.wait_msg), shadowOf(dialog).getMessage());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, CommonUtil.getMyAppUrl());
		assertFalse(dialog.isShowing());
		// The close button is taken as the first child of the first view in the content frame.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		((Button) layout.getChildAt(0)).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backStepsThroughHistoryThenLeaves() {
		shadowOf(webView).setCanGoBack(true);
		back();
		// While the page can go back, the back key moves the page back once and keeps the
		// activity.
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		shadowOf(webView).setCanGoBack(false);
		back();
		assertTrue(activity.isFinishing());
	}

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void geolocationIsAllowedOnlyForTheAppsOwnOrigin() {
		// Only the homepage's HTTPS origin is allowed, with case ignored; another scheme or host,
		// an explicit port, or null is refused.
		assertTrue(allowed("https://homepage.example"));
		assertTrue(allowed("HTTPS://Homepage.Example"));
		assertFalse("an explicit default port is another origin", allowed("https://homepage.example:443"));
		assertFalse(allowed("http://homepage.example"));
		assertFalse(allowed("https://app-server.example"));
		assertFalse(allowed(null));
	}

	private boolean allowed(String origin) {
		// A one-element array lets the anonymous callback hand back its answer; it stays false if
		// the callback is never called.
		boolean[] allow = new boolean[1];
		shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(origin,
				new GeolocationPermissions.Callback() {
					@Override
					public void invoke(String origin, boolean allowed, boolean retain) {
						allow[0] = allowed;
					}
				});
		return allow[0];
	}
}
