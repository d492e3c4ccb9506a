package com.belvotor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.belvotor.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The push server here is the test's own, on 127.0.0.1:10000, open until the tests end; it keeps each
 * connection it accepts, so that none is closed behind a test's back and reconnects into another test.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	/**
	 * The exact first object sent on each connection; the city comes from location.city.
	 */
	private static final String REGISTRATION = "{\"city\":\"Hangzhou\"}";
	private static ServerSocket server;
	private static final List<Socket> apps = new ArrayList<>();

	@BeforeClass
	public static void listen() throws Exception {
		// Loopback port 10000 is where the app connects.
		server = new ServerSocket(10000, 50, InetAddress.getByName("127.0.0.1"));
		// An accept with no connection fails after ten seconds instead of hanging.
		server.setSoTimeout(10000);
	}

	private static PushService startApp() {
		// The stubbed LocationClient reads this, so it must be set before the activity starts the
		// service.
		System.setProperty("location.city", "Hangzhou");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = shadowOf(activity).getNextStartedService();
		return Robolectric.buildService(PushService.class, intent).create().startCommand(0, 0).get();
	}

	/**
	 * Takes the app's next connection once it has registered and sent its first heartbeat, so that a
	 * drop then finds the heartbeat thread asleep and only the read loop reconnects.
	 */
	private static Socket registered() throws Exception {
		Socket app = server.accept();
		apps.add(app);
		assertEquals(REGISTRATION, read(app));
		// An empty String is a heartbeat.
		assertEquals("", read(app));
		return app;
	}

	private static Object read(Socket app) throws Exception {
		// A new ObjectInputStream for each message, since each arrives in an object stream of its
		// own, header included.
		return new ObjectInputStream(app.getInputStream()).readObject();
	}

	/** Sends the message in one write, so that an app which hangs up at its class can't break the send. */
	private static void send(Socket app, Object message) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(message);
		app.getOutputStream().write(bytes.toByteArray());
	}

	private static Notification next(NotificationManager manager, Notification last) throws Exception {
		// Polls up to 200 times at 50 ms, about ten seconds, idling the main looper so posted
		// notifications show up.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Notification shown = shadowOf(manager).getNotification(0);
			// A reference check, since each new message puts a new object under id 0.
			if (shown != null && shown != last) {
				return shown;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no new notification");
	}

	@Test
	public void registersThenShowsEachMessageAsNotificationZero() throws Exception {
		PushService service = startApp();
		Socket app = registered();
		NotificationManager manager = service.getSystemService(NotificationManager.class);

		send(app, "{\"messageTitle\":\"Sale\",\"messageContent\":\"Half price today\"}");
		Notification first = next(manager, null);
		assertEquals("Sale", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Half price today", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Half price today", first.tickerText.toString());
		int cancel = Notification.FLAG_AUTO_CANCEL;
		// Of these three flags only auto-cancel is set, so the notification can be cleared and
		// goes away when tapped.
		assertEquals(cancel, first.flags & (cancel | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR));
		Intent open = shadowOf(first.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

		send(app, "{\"messageTitle\":\"News\",\"messageContent\":\"Opening hours\"}");
		Notification second = next(manager, first);
		assertEquals("News", second.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The second message replaced the first under id 0 instead of adding another.
		assertEquals(1, shadowOf(manager).size());
	}

	/**
	 * A reset right after the registration can fail the first heartbeat's write as well as the read
	 * loop's read; still each dropped connection is replaced by one new one.
	 */
	@Test
	public void registersAgainOnceEachTimeTheServerDropsTheConnection() throws Exception {
		startApp();
		// Closing after the first heartbeat forces one reconnect, from the read loop.
		registered().close();
		// Fifty drops in a row, each of which must bring exactly one new registration.
		for (int i = 0; i < 50; i++) {
			Socket app = server.accept();
			assertEquals(REGISTRATION, read(app));
			// Linger 0 makes close send a reset rather than a normal close.
			app.setSoLinger(true, 0);
			app.close();
		}
		registered();
		// A short wait is enough to show there is no extra connection. The ten-second timeout is
		// restored for later tests.
		server.setSoTimeout(1000);
		try {
			// Kept, so that a stray connection is not closed into another test.
			apps.add(server.accept());
			fail("more than one connection in place of a dropped one");
		} catch (SocketTimeoutException expected) {
		} finally {
			server.setSoTimeout(10000);
		}
	}

	@Test
	public void dropsAConnectionThatSendsAnythingButAString() throws Exception {
		startApp();
		// A message that is not a String makes the app drop this connection and register again.
		send(registered(), Integer.valueOf(7));
		registered();
	}
}
