package com.belvotor;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.belvotor.activity.MainActivity;
import com.belvotor.hmjj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, with Robolectric as the host (README): starts MainActivity as the launcher would and prints
 * the address its WebView loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void run() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView webView = activity.findViewById(R.id.webView);
		System.out.println("WebView loaded " + shadowOf(webView).getLastLoadedUrl());
	}
}
