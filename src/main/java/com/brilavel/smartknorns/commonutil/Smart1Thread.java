/*
 * Sends one command to a device over UDP, retrying up to five times, and posts the reply to the
 * handler with arg1 111. The first two attempts use the relay server when online and not direct or
 * always-LAN; later ones switch to the LAN address, "lan_phone" commands and a fixed port. When
 * confirmBeforeCmd is non-empty, a second exchange echoes back a confirm code. After the fifth
 * failure, brmode commands still report "open" or "close" with 111, and others post 112.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.DatagramSocket;
import java.net.InetAddress;

public class Smart1Thread extends Thread {

	private Context context;
	private String cmd;
	private String confirmBeforeCmd, confirmAfterCmd;
	private int port;
	private Handler handler;
	private boolean isDirect;
	private String userIp;

	private boolean isAlwaysLan;

	public Smart1Thread(String cmd, String confirmBeforeCmd,
			String confirmAfterCmd, Handler handler, int port,
			boolean isDirect, Context context) {
		super();
		this.cmd = cmd;
		this.confirmBeforeCmd = confirmBeforeCmd;
		this.handler = handler;
		this.port = port;
		this.confirmAfterCmd = confirmAfterCmd;
		this.context = context;
		this.isDirect = isDirect;

		
	}

	public Smart1Thread(String cmd, String confirmBeforeCmd,
			String confirmAfterCmd, Handler handler, int port,
			boolean isDirect, Context context, String userIp) {
		super();
		this.cmd = cmd;
		this.confirmBeforeCmd = confirmBeforeCmd;
		this.handler = handler;
		this.port = port;
		this.confirmAfterCmd = confirmAfterCmd;
		this.context = context;
		this.isDirect = isDirect;
		this.userIp = userIp;

	}


	public Smart1Thread(String cmd, String confirmBeforeCmd,
						String confirmAfterCmd, Handler handler, int port,
						boolean isDirect, Context context, String userIp,boolean isAlwaysLan) {
		super();
		this.cmd = cmd;
		this.confirmBeforeCmd = confirmBeforeCmd;
		this.handler = handler;
		this.port = port;
		this.confirmAfterCmd = confirmAfterCmd;
		this.context = context;
		this.isDirect = isDirect;
		this.userIp = userIp;
		this.isAlwaysLan = isAlwaysLan;
	}

	@Override
	public void run() {
		// 执行任务
		String backMsg = "";

		// When there is no network, run returns without posting any message.
		if(!NetUtil.isNetworkConnected(context)){
			return;
		}

		for (int i = 1; i <= 5; i++) {
			try {

				String serverIp = "";

				if (!isDirect && !isAlwaysLan  && i <= 2
						&& NetUtil.isNetConnect(context)) {
					serverIp = InetAddress.getByName("relay.server.example")
							.getHostAddress();
				} else {
					// The phone's own IP is used when online or direct, unless always-LAN, which
					// uses userIp.
					if ((NetUtil.isNetConnect(context)||isDirect) && !isAlwaysLan) {
						serverIp = GetMobieIpUtil.getIP(context);
					} else {
						serverIp = userIp;
					}
					if (isDirect) {
						if(DataUtil.isMiniDirect(context)){
							serverIp = "192.168.145.253";
						}
					}

                    cmd = cmd.replace("wan_phone", "lan_phone");
                    confirmBeforeCmd = confirmBeforeCmd.replace("wan_phone", "lan_phone");
					port = 27431;
				}
				DatagramSocket socket = new DatagramSocket();
				try {
					socket.setSoTimeout(3000);
					backMsg = OldConnectUtil.socketConnect(cmd, serverIp, socket,
							port);
					Log.e("Smart1Thread", "backMsg: " + backMsg); 
				} finally {
					socket.close();
				}
				// 构成消息格式
				if (!"".equals(confirmBeforeCmd)) {
					String backMsgTemp = backMsg.split("confirm#")[1];
					String confirmCode = backMsgTemp.split("%")[0];
					String confirmCmd = confirmBeforeCmd + confirmCode
							+ confirmAfterCmd;
					DatagramSocket socketTemp = new DatagramSocket();
					try {
						socketTemp.setSoTimeout(3000);
						backMsg = OldConnectUtil.socketConnect(confirmCmd,
								serverIp, socketTemp, port);
					} finally {
						socketTemp.close();
					}
				}

				Message msg = Message.obtain();
				msg.arg1 = 111;
				msg.obj = backMsg;
				handler.sendMessage(msg);
				// Setting i past 5 ends the loop after a successful send.
				i = 10;

			} catch (Exception e) {
				e.printStackTrace();
				// Only the fifth attempt reports; a brmode command then reports the intended state
				// taken from cmd.
				if (i > 4) {
					if (cmd.contains("brmode")) {
						Message msg = Message.obtain();
						msg.arg1 = 111;
						if (cmd.contains("open")) {
							msg.obj = "open";
						} else {
							msg.obj = "close";
						}
						handler.sendMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.arg1 = 112;
						handler.sendMessage(msg);
					}

				}
			}
		}
	}

}
