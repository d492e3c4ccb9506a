/*
 * Builds a real MainActivity under Robolectric and checks the web behaviour it inherits: the start
 * URL and settings, when the progress bar shows, how links are followed, and a back key that steps
 * through history before two quick presses close the activity. The field initialisers give each
 * test a fresh activity, and the shadow WebView hands over its clients and history so that tests
 * can call the callbacks directly.
 */
package com.belvotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belvotor.hmjj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	private final WebView webView = activity.findViewById(R.id.webView);
	private final ProgressBar bar = activity.findViewById(R.id.web_progress);
	private final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@Test
	public void opensTheSiteAndHidesTheBarWhenLoaded() {
		assertEquals(activity.getString(R.string.url), shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(webView.getSettings().getBuiltInZoomControls());
		// At 99 the bar still shows, and only a progress of 100 hides it.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 99);
		assertEquals(View.VISIBLE, bar.getVisibility());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void aTapOnTheBarHidesIt() {
		shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://example.org/", null);
		bar.performClick();
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void followsALinkInTheWebView() {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// The bar is hidden first, so the test proves that following a link shows it again.
		bar.setVisibility(View.GONE);
		assertTrue(client.shouldOverrideUrlLoading(webView, "example.org/a"));
		assertEquals("http://example.org/a", shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/b"));
		assertEquals("https://example.org/b", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void backStepsThroughHistoryThenTwoQuickPressesExit() {
		// With this history, the first back press goes back in the WebView. The next press has no
		// page to return to, so it shows the exit prompt.
		shadowOf(webView).pushEntryToHistory("http://example.org/a");
		shadowOf(webView).pushEntryToHistory("http://example.org/b");
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertEquals(0, ShadowToast.shownToastCount());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按退出键退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aSlowSecondBackPressShowsTheToastAgain() throws InterruptedException {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// After a wait of just over two seconds, the second press counts as a first press again.
		Thread.sleep(2100);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
	}
}
