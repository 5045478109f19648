/*
 * Sends the Wi-Fi name and password to a device over TCP on a background thread and reports the
 * device's reply to the caller's Handler. The constructor stores the settings and starts
 * ConfigThread at once. That thread sends the encrypted payload built by getSendMsg and reads one
 * encrypted reply. It posts a JSON string with what=1 on a usable reply, or what=10 on I/O
 * failure. The socket and streams are fields used by that thread and closed in its finally block.
 */
package com.norvoro.smartconf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvoro.util.IxneraEncrypt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Locale;

public class ApConfMannager {

	private static final String TAG = "===ApConfMannager=";

	private Context context;
	private Handler handler;
	private String ssid;
	private String passwd;
	private String productId;

	private Socket socket;
	private OutputStream outputStream;
	private InputStream inputStream;
	private String connServerType;
	private String username;


	public ApConfMannager(Context context, Handler handler, String ssid,
			String passwd, String productId, String connServerType, String username) {
		super();
		this.ssid = ssid;
		this.context = context;
		this.passwd = passwd;
		this.productId = productId;
		this.handler = handler;
		this.connServerType = connServerType;
		this.username = username;
		// The thread is started last, so every field above is set before run reads it; each
		// instance makes one attempt.
		new ConfigThread().start();
	}
	private class ConfigThread extends Thread {
		@Override
		public void run() {
			// 目前对应的手机端ap地址
			String address = "192.168.10.253";
			// productId "1" picks a different device address and, in getSendMsg, the longer
			// payload format.
			if (productId.equals("1")) {
				address = "192.168.145.253";
			}
			try {
				socket = new Socket(address, 37092);
				// Reads time out after two seconds; a timeout is an IOException and ends in the
				// what=10 message.
				socket.setSoTimeout(2000);

				outputStream = socket.getOutputStream();
				outputStream.write(getSendMsg());
				outputStream.flush();
				// Half-closing the output marks the end of the request while the input stays open
				// for the reply.
				socket.shutdownOutput();
				inputStream = socket.getInputStream();
				byte[] recbuffer = new byte[512];
				// One read of up to 512 bytes; only the bytes it returns are decoded.
				int length = inputStream.read(recbuffer);
				String recvStr = new String(IxneraEncrypt.decodeRecvData(recbuffer, length));
				Log.d(TAG, "recvStr length:== " + recvStr.length());
				// The fields split on %: index 1 is the MAC, 2 to 4 the device password, type and
				// encryption type, and 5 a status. For example "x%AA%pw%3%1%0" gives code 1000
				// with all four values.
				String[] datas = recvStr.split("%");
				// A reply without % posts nothing, so the handler gets neither success nor
				// failure.
				if (datas.length > 1) {
					Message msg = Message.obtain();
					msg.obj = "{\"code\":1000," + "\"msg\":\"success\", \"mac\":\"" + datas[1] + "\"}";
					if (datas.length > 4) {
						msg.obj = "{\"code\":1000," + "\"msg\":\"success\",\"mac\":\"" + datas[1]
								+ "\",\"devicePasswd\":\"" + datas[2] + "\",\"deviceType\":\"" + datas[3] + "\", \"deviceEncryptType\":\"" + datas[4] + "\"}";

						// 第6段不为"0"时，"#"后面是设备返回的报错信息
						if (datas.length > 5 && !"0".equals(datas[5])) {
							String[] errorParts = datas[5].split("#");
							// "1#bad key" gives the text "bad key"; a status without # is used
							// whole as the message.
							String errorText = errorParts.length > 1 ? errorParts[1] : datas[5];
							msg.obj = "{\"code\":8002," + "\"msg\":\"" + errorText + "\",\"mac\":\"" + datas[1] + "\",\"devicePasswd\":\""
									+ datas[2] + "\",\"deviceType\":\"" + datas[3] + "\", \"deviceEncryptType\":\"" + datas[4] + "\"}";
						}
					}

					msg.what = 1;
					// 通过Handler发送消息
					handler.sendMessage(msg);
				}

			} catch (UnknownHostException e) {
				// An unknown host is only logged, and no message is posted.
				e.printStackTrace();
			} catch (IOException e) {
				Log.d(TAG, "IOException: AP_CONFIG_FAIL");
				e.printStackTrace();
				Message msg = Message.obtain();
				msg.what = 10;
				handler.sendMessage(msg);
			} finally {
				// Streams close before the socket; an exception from one close skips the closes
				// after it.
				try {
					if (outputStream != null)
						outputStream.close();
					if(inputStream != null)
						inputStream.close();
					if (socket != null)
						socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds "phone%ssid%passwd%nopassword%name%" plus the time zone text. For productId "1" it
	 * also appends connServerType and, if set, the username. Returns the message encrypted.
	 */
	private byte[] getSendMsg(){
		Calendar c = Calendar.getInstance(Locale.getDefault());
		// The offset in milliseconds includes daylight saving time.
		int timeZone = c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
		String timeZoneStr = "GMT";
		int hour = timeZone / (60*60*1000);
		// For GMT+5:30 (19800000 ms) hour is 5 and minute is 30, giving "GMT+530". Negative
		// offsets keep their sign in both, and Math.abs below removes it.
		int minute = timeZone / 1000 % 3600 / 60;
		if (hour < 0) {
			timeZoneStr = timeZoneStr + "-";
		} else {
			timeZoneStr = timeZoneStr + "+";
		}
		if (Math.abs(hour) < 10) {
			timeZoneStr = timeZoneStr + "" + Math.abs(hour);
		} else {
			timeZoneStr = timeZoneStr + Math.abs(hour) + "";
		}
		if (Math.abs(minute) < 10) {
			timeZoneStr = timeZoneStr + "0" + Math.abs(minute);
		} else {
			timeZoneStr = timeZoneStr + Math.abs(minute) + "";
		}
		// Whole-hour offsets drop the trailing "00", so GMT+8 gives "GMT+8", not "GMT+800".
		if ("00".equals(timeZoneStr.substring(timeZoneStr.length() - 2))) {
			timeZoneStr = timeZoneStr.substring(0, timeZoneStr.length() - 2);
		}

		int num = 0;
		for (num = 0; num < CommonMap.TIME_ZONES.length; num++) {
			if (timeZoneStr.equals(CommonMap.TIME_ZONES[num])) {
				break;
			}
		}

		String message;
		if (productId.equals("1")) {
			StringBuilder b = new StringBuilder();
			b.append("%").append(connServerType);
			if(username == null) {
				message = "phone%" + ssid + "%" + passwd + "%nopassword%name%" + timeZoneStr + b;
			} else {
				message = "phone%" + ssid + "%" + passwd + "%nopassword%name%" + timeZoneStr + b + "%" + username;
			}
		} else {
			message = "phone%" + ssid + "%" + passwd + "%nopassword%name%" + timeZoneStr;
		}

		Log.d(TAG, "getSendMsg length: " + message.length());
		byte[] encryptMsg = IxneraEncrypt.encryptData("", "", "1000", message, message.length());

		return encryptMsg;
	}
}
