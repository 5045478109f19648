/*
 * Uploads a firmware image from external storage to a device over the device's own Wi-Fi network,
 * then returns the phone to the network it was on before. A click opens the file and starts
 * UpdateThread. The thread joins the device network, connects a socket and sends an encrypted
 * command carrying the file length. It then streams the file, reads a reply and rejoins the saved
 * network. The thread reports 0 for success or 1 for failure through mHandler, whose callback on
 * the main thread closes the dialog and the shared file stream and shows a toast.
 */
package com.brilavel.smartknorns.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norvoro.util.IxneraEncrypt;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.WiFiUtil;
import com.valvato.smartplugcronus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class UpdateFirewareActivity extends Activity implements
		View.OnClickListener, Handler.Callback {

	/**
	 * Host the upload socket connects to once the phone is on the device network.
	 */
	private static final String SERVER_HOST_IP = "192.168.145.253";

	private Button update_firmware_btn;
	/**
	 * SSID the phone was on when the activity started, in the form getSSID returns; used later to
	 * find and rejoin that network.
	 */
	private String preWifiName;
	private WiFiUtil wiFiUtil;
	/**
	 * fileLength and inputFileStream are set by onClick and read by UpdateThread; handleMessage
	 * closes the stream.
	 */
	private int fileLength;
	private FileInputStream inputFileStream;
	private ProgressDialog myDialog;
	private Handler mHandler;
	/**
	 * Position of the previous network in the saved configuration list, or -1 when no entry
	 * matches.
	 */
	private int wifiIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_firmware);
		wiFiUtil = new WiFiUtil(UpdateFirewareActivity.this);
		update_firmware_btn = (Button) this
				.findViewById(R.id.update_firmware_btn);
		mHandler = new Handler(this);

		// init listener
		update_firmware_btn.setOnClickListener(this);

		// initialize variable
		preWifiName = wiFiUtil.getSSID();
	}

	@Override
	public void onClick(View v) {
		try {
			// Any failure here, such as a missing k2.bin (FileNotFoundException), lands in the
			// catch and shows the failure alert instead of starting the thread.
			File file = new File(Environment.getExternalStorageDirectory(), "k2.bin");
			inputFileStream = new FileInputStream(file);
			this.fileLength = (int) file.length();
			myDialog = ShowDialogUtil.showDialog(myDialog,
					UpdateFirewareActivity.this,
					getResources().getString(R.string.common_uploading),
					getResources().getString(R.string.wait_for_moment_1416));
			new UpdateThread().start();
		} catch (Exception e) {
			AlertUtil.nomalAlert(
					getResources().getString(R.string.common_tips), getResources()
							.getString(R.string.updateFirmwareFail),
					UpdateFirewareActivity.this);
		}
	}

	public class UpdateThread extends Thread {
		Socket socket = null;
		String offSsid = null;
		private String cmd = null;
		PrintStream output;
		String psd;
		private int number = 0;
		private byte[] buf;
		private int size = 0;

		public void run() {

			// The length goes in as text; for example, a 1048576-byte file gives
			// phone%changefirm%1048576.
			cmd = "phone%changefirm%" + Integer.toString(fileLength);
			wiFiUtil.startScan();
			IxneraEncrypt ke = new IxneraEncrypt();
			// Encrypted once up front and written to the socket before any file data.
			byte[] cmdbyte = ke.encryptData("", "", "1000", cmd, cmd.length());
			wiFiUtil
					.addNetwork(wiFiUtil.CreateWifiInfo("0K_SP3", "", 1, 0));
			ConnectivityManager connectService = (ConnectivityManager) UpdateFirewareActivity.this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Each pass checks whether the phone is on 0K_SP3. If not, it sleeps one second, and
			// the 20th miss reports failure.
			while (true) {
				NetworkInfo.State state = null;
				int sum = 0;
				// Polls the Wi-Fi state up to three times, one second apart, and stops early once
				// a state is returned.
				while (state == null && sum < 3) {
					state = connectService.getNetworkInfo(
							ConnectivityManager.TYPE_WIFI).getState();
					try {
						Thread.sleep(1000);
						sum++;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				wiFiUtil.updateWifi();
				String networkSSID = wiFiUtil.getSSID();
				// Spins without sleeping until getSSID gives a non-empty name.
				while (networkSSID == null || networkSSID.equals("")) {
					wiFiUtil.updateWifi();
					networkSSID = wiFiUtil.getSSID();
				}

				if ((NetworkInfo.State.CONNECTED == state && networkSSID
						.equals("0K_SP3"))) {// 连接上设备
					wiFiUtil.updateWifi();
					String ip = intToIp(wiFiUtil.getIPAddress());
					while (ip.equals("0.0.0.0") || ip == null) {
						wiFiUtil.updateWifi();
						ip = intToIp(wiFiUtil.getIPAddress());
					}

					boolean connected = false;
					int attempts = 0;
					// Tries to connect up to five times, one second apart. After the fifth failure
					// the loop also ends, and the socket is left unconnected for the write below.
					do {
						try {
							socket = new Socket();
							socket.setSoTimeout(5000);
							InetAddress serverHostIP = InetAddress
									.getByName(SERVER_HOST_IP);
							socket.connect(new InetSocketAddress(serverHostIP,
									51387), 5000);
							connected = true;
						} catch (IOException e) {
							e.printStackTrace();
							attempts++;
							if (attempts == 5) {
								connected = true;
							}
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} while (!connected);

					// The command goes out first. If that throws, the socket is closed and failure
					// is reported without streaming the file or rejoining the previous network.
					try {
						socket.getOutputStream().write(cmdbyte);
						buf = new byte[512];
					} catch (Exception e) {
						e.printStackTrace();
						try {
							socket.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
						return;
					}

					boolean sendFailed = false;
					try {
						OutputStream os = socket.getOutputStream();
						InputStream is = socket.getInputStream();
						byte[] buffer = new byte[1023];
						int length = -1;
						// Streams the file in chunks of up to 1023 bytes until read returns -1,
						// with size counting the bytes written.
						while ((length = inputFileStream.read(buffer)) != -1) {
							os.write(buffer, 0, length);
							size = size + length;
						}
						os.flush();
						buf = new byte[512];
						// Waits for one reply of up to 512 bytes within the 5-second read timeout;
						// a timeout is an IOException and marks the send as failed.
						int replyLength = is.read(buf);
						String reply = new String(ke.decryptData("", "", "1000",
								buf, replyLength));
						String[] str = reply.split("%");
					} catch (IOException e) {
						e.printStackTrace();
						sendFailed = true;
					}

					// The socket is closed either way, and sendFailed carries the outcome until
					// the phone is back on its network.
					try {
						socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					size = 0;

					wifiIndex = -1;
					// WifiConfiguration.SSID holds the name in double quotes, so preWifiName is
					// wrapped before comparing.
					for (int i = 0; i < wiFiUtil.getConfiguration().size(); i++) {
						WifiConfiguration wifi = wiFiUtil.getConfiguration()
								.get(i);
						if (wifi.SSID.equals("\"" + preWifiName + "\"")) {
							wifiIndex = i;
							break;
						}
					}
					if (wifiIndex >= 0) {
						wiFiUtil.connectConfiguration(wifiIndex);
					} else {
						// no saved network to go back to: report the result of the send
						Message msg = new Message();
						msg.what = sendFailed ? 1 : 0;
						mHandler.sendMessage(msg);
						return;
					}

					// number is reset to serve as the retry counter for the reconnect phase.
					connectService = (ConnectivityManager) UpdateFirewareActivity.this
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					number = 0;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					// wait until the phone is back on the previous WiFi network
					while (true) {
						state = null;
						sum = 0;
						// One check per second; more than 20 checks without a state reports
						// failure.
						while (state == null) {
							if (sum > 20) {
								Message msg = new Message();
								msg.what = 1;
								mHandler.sendMessage(msg);
								return;
							}
							try {
								Thread.sleep(1000);
								sum++;
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							state = connectService.getNetworkInfo(
									ConnectivityManager.TYPE_WIFI).getState();
						}

						wiFiUtil.updateWifi();
						networkSSID = wiFiUtil.getSSID();

						while (networkSSID == null || networkSSID.equals("")) {
							wiFiUtil.updateWifi();
							networkSSID = wiFiUtil.getSSID();
						}

						// Back on the previous network: wait for a non-zero address, then report
						// the transfer result.
						if (NetworkInfo.State.CONNECTED == state
								&& networkSSID.equals(preWifiName)) {
							wiFiUtil.updateWifi();
							String controlIp = intToIp(wiFiUtil.getIPAddress());
							while (controlIp.equals("0.0.0.0")
									|| controlIp == null) {
								wiFiUtil.updateWifi();
								controlIp = intToIp(wiFiUtil.getIPAddress());
							}
							Message msg = new Message();
							msg.what = sendFailed ? 1 : 0;
							mHandler.sendMessage(msg);
							return;
						} else {
							// Otherwise retry. The 20th miss reports failure, and every third miss
							// asks again to join the saved network.
							try {
								Thread.sleep(1000);
								if (++number == 20) {
									Message msg = new Message();
									msg.what = 1;
									mHandler.sendMessage(msg);
									return;
								}
								if (number % 3 == 0 && wifiIndex >= 0) {
									wiFiUtil.connectConfiguration(wifiIndex);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}

				try {
					Thread.sleep(1000);
					if (++number == 20) {
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
						return;
					}
					// Every fourth miss re-adds the 0K_SP3 configuration.
					if (number % 4 == 0) {
						wiFiUtil.addNetwork(wiFiUtil.CreateWifiInfo(
								"0K_SP3", "", 1, 0));
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs for every message, so the dialog and file stream are released whatever the outcome.
		if (myDialog != null) {
			myDialog.dismiss();
		}
		if (inputFileStream != null) {
			try {
				inputFileStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(UpdateFirewareActivity.this,
					getResources().getString(R.string.firmware_update_success),
					Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(UpdateFirewareActivity.this,
					getResources().getString(R.string.firmware_update_failed),
					Toast.LENGTH_LONG).show();
			break;
		}
		return false;
	}

	/**
	 * Lowest byte first; for example, 0x0101A8C0 gives 192.168.1.1.
	 */
	private String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + ((i >> 24) & 0xFF);
	}

}
