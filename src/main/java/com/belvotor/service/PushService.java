/*
 * Runs in the background and, on each location fix, records the city on a shared Device and starts
 * at most one socket thread. That thread sends the device and relays each incoming message as a
 * what=1 message to the handler. The handler runs on the main thread, parses the JSON into a
 * message entity and posts it as a notification that opens MainActivity. SocketThread reads and
 * clears the thread field through getThread and setThread when its connection fails, so that a new
 * one can start.
 */
package com.belvotor.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.belvotor.activity.MainActivity;
import com.belvotor.entity.Device;
import com.belvotor.hmjj.R;
import com.belvotor.util.SocketThread;
import com.google.gson.Gson;

public class PushService extends Service {

	private Device device = new Device();
	private SocketThread thread;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; it only runs when started.
		return null;
	}

	public Device getDevice() {
		return device;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LocationClient locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new PushLocationListener());
		locationClient.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);

	}

	/**
	 * Synchronized on the service, the same lock SocketThread's restart holds, so repeated
	 * location fixes create a thread only while the field is null.
	 */
	public synchronized void startPushThread() {
		if (thread == null) {
			thread = new SocketThread(device, this);
			thread.start();
		}

	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Gson gson = new Gson();
				// msg.obj carries the raw JSON string that SocketThread read from the socket.
				com.belvotor.entity.Message message = gson.fromJson(msg.obj
						.toString(), com.belvotor.entity.Message.class);
				showNotification(message);
				break;
			}
		}
	};

	public void showNotification(com.belvotor.entity.Message message) {// 发出Notification的method
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);// 取得NotificationManager对象
		Notification notification = new Notification(R.drawable.icon, message
				.getMessageContent(), System.currentTimeMillis());// 创建Notification对象
		notification.flags |= Notification.FLAG_ONGOING_EVENT; // 开启一个正在进行的提示
		notification.flags |= Notification.FLAG_NO_CLEAR; // 设置Notification
															// flags的FLAG_NO_CLEAR标记，这样可以确保不会被用户UI中的“Clear
															// notifications”按钮清除
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000; // 闪烁时间，毫秒
		CharSequence contentTitle = message.getMessageTitle(); // 通知栏标题
		CharSequence contentText = message.getMessageContent(); // 通知栏内容
		Intent notificationIntent = new Intent(this, MainActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(this, contentTitle, contentText,
				contentIntent);

		// Every notification uses id 0, so a new message replaces the one already shown.
		notificationManager.notify(0, notification);
	}

	public class PushLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Each non-null fix updates the city, but the device sent to the server is the one
			// serialized when the thread connects.
			if (null != location) {
				device.setCity(location.getCity());
				startPushThread();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}

	}

	public SocketThread getThread() {
		return thread;
	}

	public void setThread(SocketThread thread) {
		this.thread = thread;
	}

}
