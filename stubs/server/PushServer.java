// Stand-in for the push server that SocketThread talks to, which can't be had here.
// Run: java stubs/server/PushServer.java [port]   (default 10000)
// Prints each registration an app sends (empty heartbeats skipped) and sends every line typed on
// standard input to every connected app, each message a String in an object stream of its own.
package server;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer {
	private static final List<Socket> apps = new CopyOnWriteArrayList<>();

	public static void main(String[] args) throws Exception {
		ServerSocket server = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 10000);
		System.out.println("push server on port " + server.getLocalPort());
		new Thread(PushServer::typed).start();
		while (true) {
			Socket app = server.accept();
			apps.add(app);
			new Thread(() -> read(app)).start();
		}
	}

	private static void read(Socket app) {
		try {
			InputStream in = app.getInputStream();
			while (true) {
				Object msg = new ObjectInputStream(in).readObject();
				if (!"".equals(msg)) {
					System.out.println(app.getRemoteSocketAddress() + " registered: " + msg);
				}
			}
		} catch (Exception e) {
			apps.remove(app);
			System.out.println(app.getRemoteSocketAddress() + " gone: " + e);
		}
	}

	private static void typed() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			for (String line; (line = in.readLine()) != null;) {
				for (Socket app : apps) {
					try {
						new ObjectOutputStream(app.getOutputStream()).writeObject(line);
					} catch (Exception e) {
						apps.remove(app);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
