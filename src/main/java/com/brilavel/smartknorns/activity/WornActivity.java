/*
 * Runs a firmware update for a device reached over its own Wi‑Fi network. doStart opens kkeps.bin
 * from external storage and asks the user to confirm; UpdateThread then joins the 0K_SP3 network,
 * streams the file to the device over a TCP socket and reconnects the phone to the network it used
 * before. The thread reports through Message objects whose obj string selects a branch in
 * handleMessage, which drives the progress dialog and toasts on the UI thread. The activity's
 * inputFileStream is shared with the thread, and closeUpdateFile releases it on cancel, on
 * disabled Wi‑Fi or when run ends.
 */
package com.brilavel.smartknorns.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.WifiAdmin;
import com.brilavel.smartknorns.commonutil.WifiAdminUtil;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import smartplug.JniC;

/**
 * 实时安全监测—固件升级
 */
public class WornActivity extends RootActivity implements Handler.Callback {
	/**
	 * Package-private so WornActivity$$ViewInjector can assign these directly during
	 * ButterKnife.inject in onCreate.
	 */
	@InjectView(R.id.now_a) TextView nowA;
	@InjectView(R.id.now_v) TextView nowV;
	/**
	 * Created in onCreate on the main thread, so messages sent by UpdateThread are handled by
	 * handleMessage on the UI thread.
	 */
	private Handler mHandler;
	private ImageButton hiddenUpdate;
	/**
	 * Byte length of the update file, set in doStart and copied into UpdateThread, which puts it
	 * in the command header.
	 */
	private int fileLength = 0;
	private ProgressDialog myDialog;
	private WifiAdmin wifiAdmin;
	private boolean configBack;
	private String preWifiName;
	private FileInputStream inputFileStream = null;//输入流，用于读取升级文件
	private long lastClickTime = 0;
	private int clickNum = 0;
	@Override
	public void initHongMiHeader() {
		
	}

	/**
	 * Opens the update file and leaves the stream open for UpdateThread; if the file is missing,
	 * only an information dialog is shown. Otherwise a confirmation dialog either starts the
	 * update or closes the stream.
	 */
	private void doStart() {
		
		File file = new File(Environment.getExternalStorageDirectory(), "kkeps.bin");
		boolean fileOk = true;
		try {
			inputFileStream = new FileInputStream(file);
			fileLength = (int) file.length();
		} catch (FileNotFoundException e) { //升级文件bin不存在时给用户提示。
			e.printStackTrace();
			fileOk = false;
		}
		
		if (!fileOk) {
			Dialog alertDialog = new AlertDialog.Builder(
					new ContextThemeWrapper(this, R.style.MaterialDesign))
					.setTitle(getResources().getString(R.string.common_tips))
					.setMessage(getResources().getString(R.string.update_file_no_exist_1446))
					.setCancelable(false)
					.setNegativeButton(getResources().getString(R.string.confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create();

			alertDialog.show();
		} else {
			//弹出对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.MaterialDesign));
			builder.setMessage(getResources().getString(R.string.updatingFrimare));
			builder.setTitle(getResources().getString(R.string.sureToUpdate));

			builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Captured before the thread switches networks, so it can look up and rejoin
					// this network after the transfer.
					preWifiName = wifiAdmin.getSSID();

					if(wifiAdmin.checkState() == 1)  //wifi已经关闭，提示用户开启wifi
					{
						Message msg1 = new Message();
						msg1.obj = "wifiDisable";
						mHandler.sendMessage(msg1);
						closeUpdateFile();
					} else { //开启升级线程，并打开升级对话框
						// The thread reads the file through the activity's inputFileStream field;
						// only fileLength is copied into the thread.
						final UpdateThread upThread = new UpdateThread(fileLength, inputFileStream);
						upThread.start();

						myDialog = new ProgressDialog(WornActivity.this);
						myDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialog)
							{
								// Sets only the thread's volatile flag; run polls it between
								// steps, so a blocking socket connect, write or read is not cut
								// short.
								upThread.configBack = true;
							}
						});
						myDialog.setCanceledOnTouchOutside(false);
						myDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						myDialog.setTitle(getResources().getString(R.string.common_waiting));
						myDialog.setMessage(getResources().getString(R.string.updating));
						myDialog.setMax(100);
						myDialog.setIndeterminate(false);

						myDialog.show();
						// Starts the bar at 5 of 100 so the update shows as begun before the
						// thread reports anything.
						myDialog.setProgress(5);
					}
				}});
			builder.setCancelable(false);
			builder.setNegativeButton(getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					closeUpdateFile();
				}
			});
			builder.create().show();
		}

	}

	/**
	 * Safe to reach from several paths, since closing an already closed FileInputStream has no
	 * effect.
	 */
	private void closeUpdateFile() {
		if (inputFileStream != null) {
			try {
				inputFileStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.worn);
		// Must follow setContentView, because the injector looks up nowA and nowV in the inflated
		// layout.
		ButterKnife.inject(this);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);

		initCommonHeader();
		commonheadertitle.setText(getResources().getString(R.string.safeWorn));
		commonheaderrightbtn.setVisibility(View.INVISIBLE);
		commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mHandler = new Handler(this);
		wifiAdmin = new WifiAdmin(this);
	}
	
	@Override
	public void doReceive(Intent intent) {

	}
	
	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
		
	}
	
	/**
	 * Dispatches on the string form of msg.obj: fixed keywords select timeout, progress, success
	 * or disabled‑Wi‑Fi handling, and any other text becomes the dialog message. For a timeout,
	 * msg.what is appended to the toast, so what 289 shows 289 after the text.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if(msg != null) {
			// Concatenating with an empty string turns a null obj into the text null, which falls
			// through to the last branch.
			String backMSg = "" + msg.obj;
			if(backMSg.equals("up_deviceTimeOut")) {
				Toast.makeText(WornActivity.this, getResources().getString(R.string.timeout_nimber_1451) + msg.what, Toast.LENGTH_LONG).show();
				if(myDialog != null) {
					myDialog.dismiss();
				}
				return false;
			}else if(backMSg.equals("setProgress")) {
				if(myDialog != null) {
					myDialog.setMessage(getResources().getString(R.string.updateing_1452));
					myDialog.setProgress(msg.what);
				}
				return false;
			}else if(backMSg.equals("up_ok")){
				if(myDialog != null) {
					myDialog.dismiss();
				}
				Toast.makeText(WornActivity.this, getResources().getString(R.string.upgrade_completed_1217), Toast.LENGTH_LONG).show();
				return false;
			}else if(backMSg.equals("wifiDisable")){
				Toast.makeText(WornActivity.this, getResources().getString(R.string.open_phone_wifi_1453), Toast.LENGTH_LONG).show();
				return false;
			} else {
				if(myDialog != null) {
					myDialog.setMessage(backMSg);
				}
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Each wait loop in run polls configBack and returns once it is set. The finally block closes
	 * the update file on every exit.
	 */
	public class UpdateThread extends Thread {
		private String device_mac;
		private int fileLength;
		private String cmd = null;
		private int number = 0;//跳线帽升级找网络时 是否超时计数
		private int size = 0;
		Socket socket = null;
		PrintStream output;
		private byte[] buf;
		private WifiAdminUtil wifiAdmin;
		private int wifiIndex;
		private WifiConfiguration wcg;
		String psd;
		String offSsid = null;
		/**
		 * Volatile because the UI thread writes it from the dialog's cancel listener while run
		 * reads it.
		 */
		private volatile boolean configBack = false;
		
		public UpdateThread(int fileLength,InputStream inputFileStream) {
			this.fileLength = fileLength;
		}
		
		private String intToIp(int i) {
			return (i & 0xFF) + "." +
					((i >> 8) & 0xFF) + "." +
					((i >> 16) & 0xFF) + "." +
					(i >> 24 & 0xFF);
		}
		
		@Override
		public void run() {
			try {
			wifiAdmin = new WifiAdminUtil(getApplicationContext());

			// For a 1024-byte file the command is phone%changefirm%1024; the packed bytes are
			// written to the socket before any file data.
			cmd = "phone%changefirm%" + Integer.toString(fileLength);
			JniC jnic = new JniC();
			byte[] bcmd = jnic.PackageSendData(cmd, cmd.length());
			// Registers 0K_SP3 so the phone can move to it; the loop below re-adds it every fourth
			// failed pass.
			wifiAdmin.addNetwork(wifiAdmin.CreateWifiInfo("0K_SP3", "", 1, 0));
			
			ConnectivityManager connManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
			if(!configBack) {
				try {
					Thread.sleep(1000);
					if(configBack) {
						return;
					}
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if(!configBack) {
					// Each pass waits at least one second for a Wi‑Fi state, then checks for
					// CONNECTED on 0K_SP3. A failed pass sleeps again and counts in number: at 15
					// a hint string is shown, at 4, 8 and so on up to 28 the network is re-added,
					// and at 32 a timeout with what 325 ends the thread.
					while(true) {
			        	NetworkInfo.State state = null;
			        	int rep = 0;
			        	if(configBack) {
			        		return;
			        	}
						// Normally exits after the first one-second sleep; rep reaches the timeout
						// only if getState keeps returning null past 20 sleeps.
						while(!(state != null)){
			        		if(configBack) {
			        			return;
				        	}
							if(rep>20){
								Message msg1 = new Message();
								msg1.obj = "up_deviceTimeOut";
								msg1.what = 289;
								mHandler.sendMessage(msg1);
								return;
							} else {
								try {
									Thread.sleep(1000);
									rep++;
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							state = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			        	}
			        	wifiAdmin.updateWifi();
			        	String oldNetname = wifiAdmin.getSSID();
			        	while(oldNetname == null || oldNetname.equals("")) {
			        		if(configBack) {
			        			return;
				        	}
			        		 wifiAdmin.updateWifi();
			        		 oldNetname = wifiAdmin.getSSID();
			        	}
			        	if(NetworkInfo.State.CONNECTED == state&&oldNetname.equals("0K_SP3")) {
							Message msg1 = new Message();
							msg1.obj = getResources().getString(R.string.swicth_network_start_update_1448);
							mHandler.sendMessage(msg1);
			        		wifiAdmin.updateWifi();
			        		String localip = intToIp(wifiAdmin.getIPAddress());
			        		// The join counts only once a non-zero address is assigned; until then
			        		// this spins without sleeping.
			        		while(localip.equals("0.0.0.0")||localip == null) {
			        			if(configBack) {
			        			return;
			        			}
			        			wifiAdmin.updateWifi();
			        			localip = intToIp(wifiAdmin.getIPAddress());
			        			
			        		}
			        		break;
			        	}else{
			        		try {
			        			if(!configBack) {
			        				Thread.sleep(1000);
			        				number++;
			        				if(number == 32) {
			    						Message msg1 = new Message();
			    						msg1.obj = "up_deviceTimeOut";
			    						msg1.what = 325;
			    						mHandler.sendMessage(msg1);
			    						return;
			    					}
			        				if(number == 15) {
										Message msgprogress = new Message();
										msgprogress.obj = getResources().getString(R.string.switch_to_0k_sp3_1447);
				        				mHandler.sendMessage(msgprogress);		
			        				}
			        				if(number%4 ==0){
			        					wifiAdmin.addNetwork(wifiAdmin.CreateWifiInfo("0K_SP3", "", 1, 0));
			        				}
			        				
			        			} else {
			        				return;
			        			}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
			        	}
			        } 
				} else {
					return;
				}
				
			} else {
				return;
			}

			InputStream inputStream = null;
			boolean transferOk = true;
			number = 0;
			boolean connected = false;
			int connect_num = 0;
			// Connects to the fixed device address with 25-second connect and read timeouts,
			// pausing a second after each try so a cancel can close the socket. After five
			// failures the loop still ends; getOutputStream then throws on the unconnected socket,
			// and the timeout with what 398 is reported.
			while(!connected) {
				try {
					socket = new Socket();
					socket.setSoTimeout(25000);
					InetAddress dev_addr = InetAddress.getByName("192.168.145.253");
					socket.connect(new InetSocketAddress(dev_addr, 51387), 25000);
					connected = true;
				} catch (IOException e) {
					e.printStackTrace();
					connect_num++;
					if (connect_num == 5) {
						connected = true;
					}
				}
				
				try {
					Thread.sleep(1000);
					if(configBack) {
						try {
							socket.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						return;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			try {
				OutputStream outputStream = socket.getOutputStream();
				outputStream.write(bcmd);
				buf = new byte[512];
			} catch (Exception e1) {
				e1.printStackTrace();
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Message msgerr = new Message();
				msgerr.obj = "up_deviceTimeOut";
				msgerr.what = 398;
				mHandler.sendMessage(msgerr);
				return;
			}

			try {
				/*发送数据*/
				OutputStream outputStream = socket.getOutputStream();
				inputStream = socket.getInputStream();
				// Copies the file in chunks of up to 1023 bytes, adding each count to size for the
				// log.
				byte[] buffer = new byte[1023];
				int temp = 0;
					while ((temp = inputFileStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, temp);
						size += temp;
						LogUtil.logMsg(WornActivity.this, "size:" + size);
					}
				 outputStream.flush();
				 /*发送数据*/

				Message msg3 = new Message();
				msg3.obj = getResources().getString(R.string.file_transfer_completed_1449);
				mHandler.sendMessage(msg3);

				//读取反馈
				buf = new byte[512];
				// A single read of at most 512 bytes must hold the whole reply; end of stream (-1)
				// counts as failure.
				int len = inputStream.read(buf);
				if (len <= 0) {
					throw new IOException("no response");
				}
				String sbuf = jnic.AnalyzeRecvData(buf, len);
				// For a decoded reply "a%b%c", device_mac becomes "b"; fewer than two fields fails
				// the transfer.
				String[] parts = sbuf.split("%");
				if (parts.length < 2) {
					throw new IOException("bad response");
				}
				device_mac = parts[1];

				Message msg9 = new Message();
				msg9.obj = getResources().getString(R.string.update_complets_wait_restart_1450);
				mHandler.sendMessage(msg9);

			} catch (IOException e) {
				e.printStackTrace();
				transferOk = false;
			}

			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			size = 0;

			//升级完成之后，使手机连接到之前的WIFI网络
			//开启WIFI，连接之前的WIFI网络
			wifiAdmin.openWifi();
			while(!wifiAdmin.isWifiEnabled()) {
			}

			wifiAdmin.startScan();
			wifiIndex = -1;
			for (int i = 0; i < wifiAdmin.getConfiguration().size(); i++) {
				//得到扫描结果   比较扫描结果和配置信息
				wcg = wifiAdmin.getConfiguration().get(i);

				String wcgssid = wcg.SSID;
				// Configured SSIDs are stored in quotes, so preWifiName Home is compared with
				// "Home". If nothing matches, wifiIndex stays -1 and no reconnect is ever
				// requested.
				if (wcgssid.equals("\"" + preWifiName + "\"")) {
					wifiIndex = i;
					break;
				}
			}
			//连接到之前的WIFI网络
			if (wifiIndex >= 0) {
				wifiAdmin.connectConfiguration(wifiIndex);
			}

			//稍后再去判断连接的wifi网络是否连接成功
			ConnectivityManager connManager1 = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
			number = 0;
			if(!configBack) {
				try {
					Thread.sleep(1000);
					if(configBack) {
						return;
					}
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Same polling as the first phase, but the target is preWifiName: every third
				// failed pass retries connectConfiguration, and the 20th reports a timeout with
				// what 510.
				while(!configBack) {
					NetworkInfo.State state = null;
					int rep = 0;
					while(!(state != null)){
						if(configBack) {
							return;
						}
						if(rep>20){
							Message msg1 = new Message();
							msg1.obj = "up_deviceTimeOut";
							msg1.what = 477;
							mHandler.sendMessage(msg1);
							return;
						}else{
							try {
								Thread.sleep(1000);
								rep++;
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						state = connManager1.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState(); // 获取网络的连接情况
					}
					wifiAdmin.updateWifi();
					String netname = wifiAdmin.getSSID();
					while(netname == null || netname.equals("")) {
						if(configBack) {
							return;
						}
						wifiAdmin.updateWifi();
						netname = wifiAdmin.getSSID();
					}

					if(NetworkInfo.State.CONNECTED == state&&preWifiName.equals(netname)){
						wifiAdmin.updateWifi();
						String myip = intToIp(wifiAdmin.getIPAddress());
						while(myip.equals("0.0.0.0")||myip == null) {
							if(configBack) {
								return;
							}
							wifiAdmin.updateWifi();
							myip = intToIp(wifiAdmin.getIPAddress());
						}
						Message msg4 = new Message();
						// The result is reported only after the phone is back on its earlier
						// network; a failed transfer shows as a timeout toast with what 0.
						msg4.obj = transferOk ? "up_ok" : "up_deviceTimeOut";
						mHandler.sendMessage(msg4);
						return;
					}else{
						try {
							if(!configBack) {
								Thread.sleep(1000);
								number++;
								if(number == 20) {
									Message msg1 = new Message();
									msg1.obj = "up_deviceTimeOut";
									msg1.what = 510;
									mHandler.sendMessage(msg1);
									return;
								}
								if(number%3 == 0 && wifiIndex >= 0) {
									wifiAdmin.connectConfiguration(wifiIndex);
								}
							} else {
								return;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} 
			}
			return;
			} finally {
				closeUpdateFile();
			}
		}
	}
}
