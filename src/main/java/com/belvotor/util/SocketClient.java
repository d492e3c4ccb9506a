/*
 * Exchanges single strings over a socket as serialized Java objects, opening a fresh object stream
 * for each send and each receive, so the peer must begin a new stream per message.
 */
package com.belvotor.util;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.Socket;

public class SocketClient extends Socket {
	private ObjectOutputStream objos;
	private ObjectInputStream in;

	public SocketClient(String site, int port) throws Exception {
		super(site, port);

	}

	public void sendMsg(String s) throws IOException {
		objos = new ObjectOutputStream(this.getOutputStream());
		objos.writeObject(s);
	}

	public String getMessage() throws Exception {
		in = new ObjectInputStream(this.getInputStream()) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				// Any class other than String in the stream fails with InvalidClassException,
				// which getMessage passes to its caller; proxy classes are always refused.
				if (!String.class.getName().equals(desc.getName())) {
					throw new InvalidClassException(desc.getName(),
							"Unexpected class in message stream");
				}
				return super.resolveClass(desc);
			}

			@Override
			protected Class<?> resolveProxyClass(String[] interfaces)
					throws IOException, ClassNotFoundException {
				throw new InvalidClassException("Unexpected proxy class in message stream");
			}
		};
		return in.readObject().toString();
	}

	/**
	 * Only the streams from the latest send and receive are held; errors are printed, not thrown.
	 */
	public void closeSocket() {
		try {
			// objos or in is null until a message is sent or received; the socket is closed either way.
			if (objos != null) {
				objos.close();
			}
			if (in != null) {
				in.close();
			}
			this.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
