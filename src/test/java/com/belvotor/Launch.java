package com.belvotor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.belvotor.activity.MainActivity;
import com.belvotor.hmjj.R;
import com.belvotor.service.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, with Robolectric as the host (README): starts MainActivity as the launcher would, prints
 * the address its WebView loaded, starts the PushService it asked for, then prints each notification
 * that appears until it is stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void run() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView webView = activity.findViewById(R.id.webView);
		System.out.println("WebView loaded " + shadowOf(webView).getLastLoadedUrl());
		// Robolectric does not run started services by itself, so the intent MainActivity recorded
		// is started by hand.
		Intent intent = shadowOf(activity).getNextStartedService();
		PushService service = Robolectric.buildService(PushService.class, intent).create().startCommand(0, 0).get();
		NotificationManager manager = service.getSystemService(NotificationManager.class);
		Notification shown = null;
		// This loop never ends on its own; the run stops only when it is killed.
		while (true) {
			// Work posted to the main thread runs only when this looper is idled.
			shadowOf(Looper.getMainLooper()).idle();
			// Every message uses id 0, so only the latest one is kept.
			Notification latest = shadowOf(manager).getNotification(0);
			// Both start as null, so nothing prints before the first notification. A new message
			// brings a new object.
			if (latest != shown) {
				shown = latest;
				System.out.println("Notification: " + latest.extras.getCharSequence(Notification.EXTRA_TITLE)
						+ " | " + latest.extras.getCharSequence(Notification.EXTRA_TEXT));
			}
			Thread.sleep(200);
		}
	}
}
