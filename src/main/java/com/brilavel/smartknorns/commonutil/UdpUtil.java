/*
 * Sends one encrypted command over UDP broadcast to devices on the local network and hands a
 * matching reply to a Handler. The constructor splits the comma-separated MAC string into a
 * waiting list, opens a shared socket, and starts a sender. It also starts a receiver unless the
 * mode string is "null". The sender broadcasts up to three times, one second apart. The receiver
 * gives each datagram its own analysis thread, and the reply that completes the wait stops both
 * loops and is posted as a Message whose code depends on the mode.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norvoro.util.IxneraEncrypt;
import com.brilavel.smartknorns.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

public class UdpUtil {
	private static final String TAG = "UdpUtil";
	/**
	 * Receive timeout in milliseconds; each instance reads it when opening its socket, so a change
	 * affects only later instances.
	 */
	public static int configSleepTime = 5000;
	public String cmd;

	IxneraEncrypt jnic = new IxneraEncrypt();
	/**
	 * MACs that have not replied yet; analysis threads lock on it, so only one of them can end the
	 * exchange.
	 */
	private List<String> list = new ArrayList<String>();
	
	private String mac = "";
	public Context context;
	private String isopen;
	public DatagramSocket udpSocket;
	ReviceThread receiveThread;
	SendThread sendThread;
	String macd[];
	private Handler handler;
	public UdpUtil(String cmd, Context context, String isopen, Handler handler,String strUdpMac) {
		this.cmd = cmd;
		this.context = context;
		this.isopen = isopen;
		this.handler = handler;
		mac = strUdpMac;
		// For example "aa,bb" yields two awaited entries, while a string with no comma becomes a
		// single entry.
		if(mac.contains(",")){
			macd = mac.split(",");
		}else{
			macd = new String[1];
			macd[0] = mac+"";
		}
		if (list.size() > 0) {
			list.clear();
		}
		for (int i = 0; i < macd.length; i++) {
			list.add(macd[i]);
		}
		try {
			udpSocket = new DatagramSocket();
			// With the timeout, receive throws an IOException every five seconds instead of
			// blocking, so the receiver loop can recheck its condition.
			udpSocket.setSoTimeout(configSleepTime);
		} catch (SocketException e) {
			e.printStackTrace();
		}
		receiveThread = new ReviceThread();
		sendThread = new SendThread();
		// The sender starts first: the receiver listens only while the sender is alive.
		sendThread.start();
		if(!"null".equals(isopen)){
			receiveThread.start();
		}
	}

	private class ReviceThread extends Thread {
		public ReviceThread() {
			needRun = !"null".equals(isopen);
		}

		boolean needRun;

		@Override
		public void run() {
			// The loop ends once a reply clears needRun or the sender has finished its rounds,
			// checked after each packet or timeout.
			while (needRun && sendThread.isAlive()) {
				try {
					if (udpSocket == null) {
						udpSocket = new DatagramSocket();
					}

					// A fresh buffer per packet is needed because the analysis thread keeps this
					// array while the loop receives the next datagram.
					byte[] buf = new byte[1024];
					DatagramPacket dpCom = new DatagramPacket(buf, 1024);
					udpSocket.receive(dpCom);
					int len = dpCom.getLength();
					if (len > 0 && needRun) {
						new AnalyseThread(buf, len).start();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			try {
				sendThread.needRun = false;
				
			int time = 0;
				// Interrupts the sender up to 20 times at 50 ms intervals, about one second, to
				// cut short its sleep, then waits 50 ms more before closing the socket both
				// threads share.
				while (sendThread.isAlive()&&time<20) {
					sleep(50);
					sendThread.interrupt();
					time++;
					

				}
                if(sendThread.isAlive()){
                    sendThread.join((long) 50);
                }		
				udpSocket.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class AnalyseThread extends Thread {
		byte[] buf;
		int len;

		public AnalyseThread(byte[] buf, int len) {
			super();
			this.buf = buf;
			this.len = len;
		}

		@Override
		public void run() {
			 byte[] newBuf = jnic.decryptData("", "", "1000", buf, len);
			String reply = new String(newBuf);
			String[] strs = reply.split("%");
			// Replies are '%'-separated; the first field must be "lan_device" and the second is
			// matched against the awaited MACs.
			if (!"lan_device".equals(strs[0]))
				return;

			synchronized (list) {
				if (!receiveThread.needRun) {
					return;
				}
				// Within the first two send rounds every listed MAC must reply: with "aa,bb", a
				// reply from aa only shrinks the list and a later one from bb ends the exchange;
				// from the third round on any reply ends it. Only the first thread to clear
				// needRun gets past this block, so at most one reply is posted.
				if (sendThread.sendCount < 2) {
					if (list.contains(strs[1])) {
						list.remove(strs[1]);
					}
					if (list.size() > 0)
						return;
					receiveThread.needRun = false;
					sendThread.needRun = false;
				} else {
					receiveThread.needRun = false;
					sendThread.needRun = false;
				}
			}
			Log.INSTANCE.d(TAG, "响应的命令：" + reply);
			// Only the first matching branch posts; the "delay", "timer" and "delete" modes put
			// their code in arg1 rather than what, and "chageView" posts any reply.
			if((reply.contains("klack") || reply.contains("kback")) && "isclose".equals(isopen)){
				Message msg = Message.obtain();
				msg.what = 121;
				msg.obj = reply;
				handler.sendMessage(msg);
			}else if((reply.contains("klack") || reply.contains("kback")) && "isopen".equals(isopen)){
				Message msg = Message.obtain();
				msg.what = 222;
				msg.obj = reply;
				handler.sendMessage(msg);
			}else if(reply.contains("tack") && "delay".equals(isopen)){
				Message msg = Message.obtain();
				msg.arg1 = 111;
				msg.obj = reply;
				handler.sendMessage(msg);
			}else if("chageView".equals(isopen)){
				Message msg = Message.obtain();
				msg.what = 22;
				msg.obj = reply;
				handler.sendMessage(msg);
			}else if(reply.contains("tack") && "timer".equals(isopen)){
				Message msg = Message.obtain();
				msg.arg1 = 111;
				msg.obj = reply;
				handler.sendMessage(msg);
			}else if((reply.contains("klack") || reply.contains("kback")) && "doLongClick".equals(isopen)){
				Message msg = Message.obtain();
				msg.what = 2020;
				msg.obj = reply;
				handler.sendMessage(msg);
			}else if(reply.contains("tack") && "delete".equals(isopen)){
				Message msg = Message.obtain();
				msg.arg1 = 111;
				msg.obj = reply;
				handler.sendMessage(msg);
			}
			
		}
	}

	private class SendThread extends Thread {
		boolean needRun = true;
		int sendCount;
		int sendTimes = 3;
		public SendThread() {
			// In "null" mode nobody listens, so the command is sent once and this thread closes
			// the socket itself in the finally block.
			sendTimes = !"null".equals(isopen) ? 3 : 1;
		}

		@Override
		public void run() {
			try {
				sendCount = 0;

				while (needRun && sendCount < sendTimes ) {
					if (udpSocket == null) {
						udpSocket = new DatagramSocket();
					}
					if (NetUtil.isWifiConnected(context)) {
						String hs="255.255.255.255";
						if(DataUtil.isMiniDirect(context)){
							hs="192.168.145.253";
						}
						InetAddress serverAddress = InetAddress
								.getByName(hs);
						Log.INSTANCE.d(TAG, "提交的命令：" + cmd);
						byte[] newBuf =  jnic.encryptData("", "", "1000", cmd, cmd.length());
						DatagramPacket dp = new DatagramPacket(newBuf,
								newBuf.length, serverAddress, 27431);
						udpSocket.send(dp);
					}
					try 
					{
						// Skipping the sleep once stopped lets the thread end at once; the count
						// below rises even when Wi-Fi is down, so offline rounds still use up the
						// tries.
						if (needRun && sendTimes > 1) {
							Thread.sleep(1000);
						}
					} catch (Exception e) {

					}
					sendCount++;

				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(sendTimes==1){
					udpSocket.close();
				}
			}
		}
	}
}
