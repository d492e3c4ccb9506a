package com.belvotor.util;

import android.os.Message;

import com.belvotor.entity.Device;
import com.belvotor.service.PushService;
import com.google.gson.Gson;

import java.io.IOException;

public class SocketThread extends Thread {
	private static final String HOST = System.getProperty("push.host", "203.0.113.10");
	private static final int PORT = 10000;
	private SocketClient client;
	private Device device;
	private PushService parentService;
	private volatile boolean isAlive;

	public SocketThread(Device device, PushService parentService) {
		this.device = device;
		this.parentService = parentService;
	}

	/**
	 * Closes this failed connection's socket; clearing the service's thread field lets startPushThread
	 * build a fresh connection in its place, which only the first of the read loop and the heartbeat
	 * to fail does.
	 */
	private void reStart() {
		if (client != null) {
			client.closeSocket();
		}
		synchronized (parentService) {
			if (parentService.getThread() == this) {
				parentService.setThread(null);
				parentService.startPushThread();
			}
		}

	}

	@Override
	public void run() {
		try {
			client = new SocketClient(HOST, PORT);
			client.setKeepAlive(true);
			Gson gson = new Gson();
			String deviceJson = gson.toJson(device);
			System.out.println(deviceJson);
			client.sendMsg(deviceJson);
			// isAlive is set only after the device JSON is sent, so the heartbeat thread never
			// writes before registration.
			isAlive = true;
			new SocketSendThread().start();
			while (isAlive) {
				String result = client.getMessage();
				Message message = new Message();
				message.what = 1;
				message.obj = result;
				parentService.handler.sendMessage(message);
			}

		} catch (Exception e) {
			isAlive = false;
			reStart();
			e.printStackTrace();
		}
	}

	public class SocketSendThread extends Thread {
		@Override
		public void run() {
			while (isAlive) {
				try {
					// An empty string acts as a heartbeat every 36 seconds; a write failure closes
					// the socket, which also ends the blocked read loop, and reconnects.
					client.sendMsg("");
					sleep(36000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (IOException e) {
					isAlive = false;
					reStart();
					e.printStackTrace();
				}
			}
		}

	}
}
