/*
 * run() tries one TCP connect to host and port, with up to five seconds to succeed, and
 * isConnected() reports the outcome afterwards; until run() has finished it reports false.
 */
package com.brilavel.smartknorns.commonutil;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Probes whether a TCP port of a host takes connections (5 s to answer).
 */
public class ClientDetection implements Runnable {

	private static final int TIMEOUT = 5000;

	private final String host;
	private final int port;
	/**
	 * Volatile so that a thread other than the one that ran run() sees the outcome.
	 */
	private volatile boolean connected;

	public ClientDetection(String host, int port) {
		this.host = host;
		this.port = port;
	}

	@Override
	public void run() {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), TIMEOUT);
			connected = true;
		} catch (Exception e) {
			connected = false;
		} finally {
			try {
				// Closed after a success too: the class only tests the connect and sends no data.
				socket.close();
			} catch (Exception ignored) {
			}
		}
	}

	public boolean isConnected() {
		return connected;
	}
}
