package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.content.Intent;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Reads the UDP replies that devices send to the socket and hands each on as the
 * "norvoro.basebroadcast" broadcast (the text under "msg", the sender's address under "ip"),
 * until stopThread.
 */
public class BroadcastThread extends Thread {

	public static final String ACTION = "norvoro.basebroadcast";

	private final DatagramSocket socket;
	private final Context context;
	private volatile boolean running = true;

	public BroadcastThread(DatagramSocket socket, Context context) {
		this.socket = socket;
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		if (socket == null) {
			return;
		}
		byte[] buf = new byte[1024];
		while (running) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				socket.receive(packet);
				if (!running) {
					return;
				}
				Intent intent = new Intent(ACTION);
				intent.putExtra("msg", new String(packet.getData(), 0, packet.getLength()));
				intent.putExtra("ip", packet.getAddress().getHostAddress());
				context.sendBroadcast(intent);
			} catch (Exception e) {
				if (running) {
					e.printStackTrace();
				}
				if (socket.isClosed()) {
					return;
				}
			}
		}
	}

	public void stopThread() {
		running = false;
		interrupt();
	}
}
