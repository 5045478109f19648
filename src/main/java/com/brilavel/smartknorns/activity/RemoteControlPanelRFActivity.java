/*
 * Screen for a plug's RF remote-control panel. It lets the user add curtain, garage or universal
 * remotes, and it runs a learning session that pairs a new door sensor (the "mc" entry) over XMPP.
 * A learning session has four parts. A click, or the "mc" flag, shows a waiting popup. One worker
 * thread sends "operate…learn" and then "check…learn" requests, each waiting up to three seconds
 * on a lock condition. doReceive signals that condition when the matching reply arrives, and it
 * stores the paired sensor. All UI changes go through the main-thread handler, and the isWait flag
 * tells the background threads when to stop. For version-9 devices a MinaService also fetches the
 * firmware versions shown on the device-info screen.
 */
package com.brilavel.smartknorns.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.EncryptUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.WifiAdminUtil;
import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.tsz.afinal.FinalDb;

import org.apache.mina.core.session.IoSession;

public class RemoteControlPanelRFActivity extends RootActivity implements MinaListener, MinaResponseTimeOutListener {
	View mainLayout;
	View universalControl;
	TextView text5;

	View tvControl;
	View miControl;
	View tmallControl;
	View appleTvControl;
	View radioControl;
	View curtainControl;
	View garageControl;
	View meici;
	/**
	 * Session id for the current learning run: seconds since the epoch, taken when learning
	 * starts. It is embedded in every learn and check request and becomes the new sensor control's
	 * dname.
	 */
	public int code;

	ImageButton cancelButton;
	TextView waitTextView;
	View waitPressView;
	private ImageView leftImageView;
	private View popupWindowView;
	private PopupWindow popupWindow;
	private Handler handler;
	/**
	 * Shared by the learning thread, which waits, and the receive path, which signals. Each
	 * condition pairs one request type with its reply.
	 */
	private Lock lock;
	private Condition condition;
	/**
	 * Signalled when an "operate#3035#learn#" reply arrives. startLearn waits on it.
	 */
	private Condition operateCondition;
	private FinalDb db;
	private String mac = "";
	private DeviceModel deviceModel;
	private DeviceNodeModel deviceNodeModel;
	private MinaService minaService;
	/**
	 * Signalled when a "check#3035#learn#" reply carrying ok or fail arrives. checkLearn waits on
	 * it.
	 */
	private Condition checkCondition;
	private String nodeType;
	/**
	 * Set by the MSG_CHECK_PLUG_VERSION handler case. Until it is set, showDeviceInfo re-requests
	 * the version instead of opening the info screen.
	 */
	private boolean isGetVersionOk;
	private String softV;
	private String hardV;
	/**
	 * Loop flag for the learning and wait-text threads. It is set when learning starts and cleared
	 * by cancel, a final check reply or onDestroy. Both threads re-check it, so clearing it ends
	 * the retries and the dot animation.
	 */
	private boolean isWait=false;
	
	
	@Override
	public void initCommonHeader(String title) {
		super.initCommonHeader(title);
		commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right header button stays hidden except on version-9 devices, which are the only
		// ones that build a MinaService and can report versions.
		commonheaderrightbtn.setVisibility(View.INVISIBLE);
		
		if(deviceModel!=null&&deviceModel.getVersion()==9){
			commonheaderrightbtn.setVisibility(View.VISIBLE);
			commonheaderrightbtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					showDeviceInfo();
					
				}
			});
		}
		
	}

	/**
	 * Reloads the node record before use, so showDeviceInfo reads the row that onCreate saved.
	 */
	private void showDeviceInfo() {
		deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(RemoteControlPanelRFActivity.this, mac, nodeType);
		
		// If the version is not known yet, this sends a new request and tells the user to wait.
		// The user can tap again after the reply sets isGetVersionOk.
		if(!isGetVersionOk){
			checkPlugVersion();
			AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_get_wait), RemoteControlPanelRFActivity.this);
		}else{
			Bundle b =new Bundle();
			b.putString("mac", mac);
			b.putString("pwd",deviceModel.getPassword());
			b.putString("ddinfo_name",deviceNodeModel.getNodeName());
			// onCreate stores the node type as the long address as well, so passing the node type
			// here matches what was saved.
			b.putString("nodeLongAddress",deviceNodeModel.getNodeType());
			b.putString("nodeType", deviceNodeModel.getNodeType());
			b.putString("softV", softV);
			b.putString("hardV", hardV);
			b.putBoolean("hasBattery", false);
			b.putBoolean("isDirect", false);
			Intent i =new Intent(RemoteControlPanelRFActivity.this, DeviceDetailInfoFoxActivity.class);
			i.putExtras(b);
			startActivity(i);
		}
		
			
	}

	@Override
	public void initHongMiHeader() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green),77);
		WifiAdminUtil wd = new WifiAdminUtil(this);
		String ssid = wd.getSSID();
		
		
		// phone is connected directly to the plug's own access point
		if(ssid!=null&&!"".equals(ssid)&&(ssid.startsWith("0K_SP3_")||ssid.startsWith("mini_"))){
			setContentView(R.layout.remotecontrol_panel_rf_direct);
		}else{
			setContentView(R.layout.remotecontrol_panel_rf);
		}

		// Main-thread dispatcher. arg1 and what are checked independently, so one message can both
		// update the wait text and hit a what case.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// arg1 == 1 comes from waitTextThread and carries the animated "waiting..." text.
				if (msg.arg1 == 1) {
					Bundle b = msg.getData();
					if (b != null) {
						String text = b.getString("text");
						waitTextView.setText(text);
					}
				}

				// arg1 == 111 carries a raw reply body in obj and routes it through the same
				// parser as XMPP events.
				if(msg.arg1==111){
					String backString=msg.obj.toString();
					doReceive(backString); 
				}
				
				switch (msg.what) {
				
				case MinaService.MSG_CHECK_PLUG_VERSION: {
					String str = (String) msg.obj;
					// The version is in the fourth %-field, given as soft,hard. For example,
					// "x%y%z%1.2,3.0" gives softV "1.2" and hardV "3.0". A field without a comma
					// sets both to empty strings, but version fetching is still marked done.
					String s[] = str.split("%");
					String v = s[3];
					String vsArr[]= v.split(",");
					if (vsArr.length > 1) {
						softV=vsArr[0];
						hardV=vsArr[1];
					}else{
						softV="";
						hardV="";
					}
					isGetVersionOk = true;
					break;
				}
				
				// Message 110 is posted for the "mc" launch flag. It does the same thing as
				// tapping the sensor button: shows the popup, starts a new session code and starts
				// both threads.
				case 110:{
					try {
						popupWindow.showAtLocation(mainLayout, Gravity.NO_GRAVITY, 0, getStatusBarHeight(RemoteControlPanelRFActivity.this));
						TranslateAnimation animation = new TranslateAnimation(0,
								dip2px(RemoteControlPanelRFActivity.this, 20), 0, 0);
						animation.setDuration(1000);// 设置动画持续时间
						animation.setFillAfter(true);
						animation.setRepeatCount(20);// 设置重复次数
						animation.setRepeatMode(Animation.REVERSE);
						leftImageView.setAnimation(animation);
						animation.startNow();
						
						// The code must be set before sendMessageThread starts, because startLearn
						// reads the field when it builds the request.
						code = getCode();
						isWait = true;
						new sendMessageThread().start();
						new waitTextThread().start();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				
				// 10 and 11 are posted by doReceive on a successful or failed check reply. Both
				// close the waiting popup.
				case 10:
					Toast.makeText(RemoteControlPanelRFActivity.this,getResources().getString(R.string.learning_succeed_1179), Toast.LENGTH_SHORT)
							.show();
					popupWindow.dismiss();
					break;
				case 11:
					Toast.makeText(RemoteControlPanelRFActivity.this,getResources().getString(R.string.learning_error_1179), Toast.LENGTH_SHORT)
							.show();
					popupWindow.dismiss();
					break;
				default:
					break;
				}
			}
		};
		
		db = FinalDb.create(this);
		
		Intent i = getIntent();
		mac = i.getStringExtra("mac");
		deviceModel = DeviceDao.getDeviceByMac(RemoteControlPanelRFActivity.this, mac);
		nodeType = getIntent().getStringExtra("node_type");
		
		// Only version-9 devices get a node record and a MinaService. For other devices
		// minaService stays null and checkPlugVersion does nothing.
		if(deviceModel!=null&&deviceModel.getVersion()==9){
			deviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(RemoteControlPanelRFActivity.this, mac, nodeType);
			// On first visit a node row is created. The node type fills the type and both address
			// fields so that later lookups by long address find it.
			if(deviceNodeModel==null){
				deviceNodeModel = new DeviceNodeModel();
				deviceNodeModel.setMac(mac);
				deviceNodeModel.setNodeType(nodeType);
				deviceNodeModel.setNodeLongAdress(nodeType);
				deviceNodeModel.setNodeShortAdress(nodeType);
				deviceNodeModel.setIsShowInShortcut(false);
				deviceNodeModel.setNodeName(getResources().getString(R.string.rf_remote_control_159));
				deviceNodeModel.setUrl(getResources().getString(R.string.url_firmware_upgrade_plug_rf));
				DeviceNodeDao.saveDeviceNode(RemoteControlPanelRFActivity.this, deviceNodeModel);
			}
			minaService = new MinaService(RemoteControlPanelRFActivity.this, handler, deviceModel, deviceNodeModel);
			checkPlugVersion();
		}
		
		// Created after the handler but before any learning can start. Message 110 is delayed by
		// 200 ms, and clicks only arrive after onCreate returns.
		lock = new ReentrantLock();
		condition = lock.newCondition();
		operateCondition = lock.newCondition();
		checkCondition = lock.newCondition();

		mainLayout = findViewById(R.id.mainLayout);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupWindowView = inflater.inflate(R.layout.wait_mc_popwindow, null);

		// Makes the popup background slightly translucent: 230 out of 255 alpha.
		Drawable buttongDrawable = popupWindowView.getBackground();
		buttongDrawable.setAlpha(230);
		popupWindowView.setBackgroundDrawable(buttongDrawable);

		waitTextView = (TextView) popupWindowView.findViewById(R.id.waitText);
		leftImageView = (ImageView) popupWindowView.findViewById(R.id.leftImage);
		cancelButton = (ImageButton) popupWindowView.findViewById(R.id.cancelImage);

		// The popup is sized to the full screen width and height reported by ScreenUtil, and it is
		// shown below the status bar.
		popupWindow = new PopupWindow(popupWindowView, ScreenUtil.getAccurateScreenDpi(this)[0], ScreenUtil.getAccurateScreenDpi(this)[1]);
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		popupWindow.setClippingEnabled(false);
		// Cancel stops the loops and sends the device a quit command so it leaves learning mode.
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				isWait = false;
				quit();
			}
		});
		
		try {
			// Auto-starts sensor learning 200 ms after creation when the caller passes flag "mc".
			String flag= getIntent().getStringExtra("flag");
			if(flag!=null&&flag.equals("mc")){
				handler.sendEmptyMessageDelayed(110, 200);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		meici = findViewById(R.id.image5);
		text5 = (TextView) findViewById(R.id.text5);
		
		meici.setVisibility(View.VISIBLE);
		text5.setVisibility(View.VISIBLE);
		
		// Version-9 devices hide the door-sensor learn entry, although the "mc" flag path can
		// still start it.
		if(deviceModel!=null&&deviceModel.getVersion()==9){
			text5.setVisibility(View.GONE);
			meici.setVisibility(View.GONE);
		}
		
		meici.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				popupWindow.showAtLocation(mainLayout, Gravity.NO_GRAVITY, 0, getStatusBarHeight(RemoteControlPanelRFActivity.this));
				TranslateAnimation animation = new TranslateAnimation(0,
						dip2px(RemoteControlPanelRFActivity.this, 20), 0, 0);
				animation.setDuration(1000);// 设置动画持续时间
				animation.setFillAfter(true);
				animation.setRepeatCount(20);// 设置重复次数
				animation.setRepeatMode(Animation.REVERSE);
				leftImageView.setAnimation(animation);
				animation.startNow();
				
				code = getCode();
				isWait = true;
				new sendMessageThread().start();
				new waitTextThread().start();
				
			}
		});

		curtainControl = findViewById(R.id.image2);
		curtainControl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name suffix is the current time in whole seconds, so repeated taps within
				// the same second produce the same dname.
				int id = (int) (new Date().getTime() / 1000);
				RemoteControlModel remoteControlModel = new RemoteControlModel();
				remoteControlModel.setDname("curtain_" + id);
				remoteControlModel.setPhoto(R.drawable.addscene_type11);
				remoteControlModel.setMac(mac);
				remoteControlModel.setPort(3035);
				remoteControlModel.setType(3);
				remoteControlModel.setStatus("open");
				remoteControlModel.setRcParentName(deviceModel.getName());
				remoteControlModel.setDefaultName(RemoteControlPanelRFActivity.this);
				db.save(remoteControlModel);
				// The last row of findAll is used as the row just saved, to get its generated id
				// for the shortcut and for the next activity.
				List<RemoteControlModel> list = db.findAll(RemoteControlModel.class);
				RemoteControlModel remoteControlModel2 = list.get(list.size() - 1);

				ShortcutModel shortCutModel = new ShortcutModel();
				shortCutModel.setIcon(R.drawable.home_curtain);
				shortCutModel.setIsOn("on");
				shortCutModel.setIsOnline(1);
				// The order number equals the current shortcut count, so the new shortcut sorts
				// after the existing ones.
				int orderNo = ShortcutDao
						.getShortcutCount(RemoteControlPanelRFActivity.this);
				shortCutModel.setOrderNo(orderNo);
				shortCutModel.setRelatedid(remoteControlModel2.getId());
				shortCutModel.setShortcutType("curtainRemoteControl");
				shortCutModel.setTitle(remoteControlModel2.getName());
				shortCutModel.setDeviceTitle(deviceModel.getName());
				shortCutModel.setPluginType("other");
				db.save(shortCutModel);
			
				Intent intent = new Intent(RemoteControlPanelRFActivity.this,CurtainControlActivity.class);
				intent.putExtra("controlId", ""+ remoteControlModel2.getId());
				startActivity(intent);
			}
		});

		garageControl = findViewById(R.id.image3);
		garageControl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow as the curtain button, but with type 9, garage icons and shortcut type
				// "garageRemoteControl". No parent name is set here.
				int id = (int) (new Date().getTime() / 1000);
				RemoteControlModel remoteControlModel = new RemoteControlModel();
				remoteControlModel.setDname("garage_" + id);
				remoteControlModel.setPhoto(R.drawable.addscene_type12);
				remoteControlModel.setMac(mac);
				remoteControlModel.setPort(3035);
				remoteControlModel.setType(9);
				remoteControlModel.setStatus("open");
				remoteControlModel
						.setDefaultName(RemoteControlPanelRFActivity.this);
				db.save(remoteControlModel);
				List<RemoteControlModel> list = db
						.findAll(RemoteControlModel.class);
				RemoteControlModel remoteControlModel2 = list.get(list.size() - 1);

				ShortcutModel shortCutModel = new ShortcutModel();
				shortCutModel.setIcon(R.drawable.home_garage);
				shortCutModel.setIsOn("on");
				shortCutModel.setIsOnline(1);
				int orderNo = ShortcutDao
						.getShortcutCount(RemoteControlPanelRFActivity.this);
				shortCutModel.setOrderNo(orderNo);
				shortCutModel.setRelatedid(remoteControlModel2.getId());
				shortCutModel.setShortcutType("garageRemoteControl");
				shortCutModel.setTitle(remoteControlModel2.getName());
				shortCutModel.setDeviceTitle(deviceModel.getName());
				shortCutModel.setPluginType("other");
				db.save(shortCutModel);

				Intent intent = new Intent(RemoteControlPanelRFActivity.this,
						GarageControlActivity.class);
				intent.putExtra("controlId", ""
						+ remoteControlModel2.getId());
				startActivity(intent);
			}
		});


		universalControl = findViewById(R.id.image4);
		universalControl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RemoteControlPanelRFActivity.this,
						MasterControlActivity.class);
				intent.putExtra("mac", mac);
				// Port 3035 is the same port number used in the learn, check and quit command
				// strings.
				intent.putExtra("port", 3035);
				startActivity(intent);
			}
		});
		
		initCommonHeader(this.getString(R.string.remote_control_panel_1315));
	}



	/**
	 * Converts density-independent pixels to pixels, rounding half up. For example, 20 dp at
	 * density 2.0 gives 40.5, which becomes 40.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Requests the version only when a MinaService exists and no version has arrived yet. The
	 * reply comes back to the handler as MSG_CHECK_PLUG_VERSION.
	 */
	private void checkPlugVersion() {
		if(minaService!=null){
			if (!isGetVersionOk) {
				minaService.requestMina(MinaService.CMD_CHECK_PLUG_VERSION);
			}
		}
	}
	
	@Override
	public void receiveMsg(Object msg) {
		
	}



	/**
	 * Runs the blocking learn and check exchange off the main thread, because startLearn waits on
	 * lock conditions.
	 */
	class sendMessageThread extends Thread {
		public void run() {
			startLearn(mac);
		}
	}

	/**
	 * Every 300 ms it posts "waiting" followed by i dots and 6 − i spaces, with i cycling from 1
	 * to 6. The text always has six extra characters, so its width stays fixed. For example, i = 2
	 * gives "..    ".
	 */
	class waitTextThread extends Thread {
		private int i = 1;

		public void run() {

			while (isWait) {
				String text = getResources().getString(R.string.waiting_1180);
				for (int j = 0; j < i; j++) {
					text += ".";
				}
				for (int k = 0; k < (6 - i); k++) {
					text += " ";
				}

				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("text", text);
				m.setData(b);
				m.arg1 = 1;

				handler.sendMessage(m);
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				i++;
				if (i > 6) {
					i = 1;
				}

			}
		}
	}


	/**
	 * Current time in whole seconds, truncated to int, used as the learning session code.
	 */
	public int getCode() {
		int code = (int) (new Date().getTime() / 1000);
		return code;
	}
	
	
	/**
	 * The sender id is the phone's MAC in lowercase, with colons replaced by dashes. The recipient
	 * is the plug's MAC at the XMPP server.
	 */
	public void startLearn(String mac) {
		String from = NetUtil.getMacAddress(this);
		from = from.replaceAll(":", "-");
		from = from.toLowerCase();
		String to = mac + "@" + CommonMap.XMPPSERVERADDRESS;

		// Command format: wan_phone%sender%password%operate#3035#learn#dsens#code%uart. doReceive
		// matches replies on the same prefix.
		String msgBody = "wan_phone%" + from + "%" + deviceModel.getPassword()
				+ "%operate#3035#learn#dsens#" + code + "%uart";

		XMPPUtil.getInstance(this).sendEncodeMessage(to, msgBody, RemoteControlPanelRFActivity.this, handler,from, deviceModel, "", null);

		try {
			lock.lock();
			// await returns false if three seconds pass without operateCondition being signalled.
			boolean result = operateCondition.await(3, TimeUnit.SECONDS);
			lock.unlock();
			// With no reply, the request is sent again with the same code, as long as the user has
			// not cancelled.
			if (!result) {
				if (isWait) {
					startLearn(mac);
				}
			} else {
				// After the device accepts learn mode, the thread pauses three seconds before it
				// starts polling for the result.
				try {
					Thread.sleep(3000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				checkLearn(mac);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a check request for the same session code. A reply with ok or fail ends the session in
	 * doReceive.
	 */
	public void checkLearn(String mac) {
		String from = NetUtil.getMacAddress(this);
		from = from.replaceAll(":", "-");
		from = from.toLowerCase();
		String to = mac + "@" + CommonMap.XMPPSERVERADDRESS;

		String msgBody = "wan_phone%" + from + "%" + deviceModel.getPassword()
				+ "%check#3035#learn#dsens#" + code + "%uart";

		XMPPUtil.getInstance(this).sendEncodeMessage(to, msgBody, RemoteControlPanelRFActivity.this, handler,from, deviceModel, "", null);

		try {
			lock.lock();
			boolean result = checkCondition.await(3, TimeUnit.SECONDS);
			lock.unlock();
			// With no final reply within three seconds, the check is repeated while isWait stays
			// true. doReceive clears isWait on an ok or fail reply, which stops this loop.
			if (!result) {
				if (isWait) {
					checkLearn(mac);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If learning was still in progress, the popup is closed and the device is told to quit
	 * learning before the screen goes away.
	 */
	@Override
	protected void onDestroy() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			quit();
		}
		super.onDestroy();
		// Clearing isWait lets any running worker or wait-text thread end its loop.
		isWait = false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both the home and title menu items close the screen. The item is still passed on to the
		// superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		if (item.getItemId() == android.R.id.title) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void doWhenTimeOut(IoSession session) {
	}


	/**
	 * Broadcast-style delivery: the reply body is read from the msgBody extra and parsed by
	 * doReceive.
	 */
	@Override
	public void doReceive(Intent in) {
		String msgBody = in.getStringExtra("msgBody");
		doReceive(msgBody);
	}

	/**
	 * XMPP event delivery, parsed the same way as the other reply paths.
	 */
	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
		String msgBody = event.msg;
		doReceive(msgBody);
	}

	/**
	 * Reply parser. The fourth %-field holds the command echo, and bodies with fewer than four
	 * fields are ignored.
	 */
	public void doReceive(String msgBody) {
		String a[] = msgBody.split("%");
		LogUtil.logMsg(RemoteControlPanelRFActivity.this,"sp== receive body!~~~~" + msgBody);

		if(a.length<4){
			return;
		}
		
		// Any learn acknowledgement wakes startLearn. Its content is not inspected.
		if (a[3].startsWith("operate#3035#learn#")) {
			lock.lock();
			operateCondition.signalAll();
			lock.unlock();
		}

		// Intermediate check replies without ok or fail are ignored, so checkLearn times out and
		// polls again.
		if (a[3].startsWith("check#3035#learn#")) {
			if (a[3].contains("ok") || a[3].contains("fail")) {
				lock.lock();
				checkCondition.signalAll();
				lock.unlock();

				isWait = false;

				// The result is read from the seventh #-field. For a seven-field reply,
				// bodyArray[6] is the last token and the sensor id is bodyArray[5], taken as
				// length − 2.
				String bodyArray[] = a[3].split("#");

				if (msgBody.contains("dsens")) {
					String type = bodyArray[6];
					if (!"ok".equals(type)) {
						handler.sendEmptyMessage(11);

					} else {
						handler.sendEmptyMessage(10);
						// The result toast is posted first, and then the paired sensor is stored
						// under its id.
						String menciId = bodyArray[bodyArray.length - 2];

					
						// Looks for an earlier door-sensor control (type 11) already linked to
						// this sensor id, so the same sensor is not listed twice.
						List<RemoteControlModel> rList = RemoteControlDao
								.getControlByHistoryAndType(
										RemoteControlPanelRFActivity.this, menciId,
										11);
						if (rList != null && rList.size() > 0) {
							
							try {
								DeviceModel dev = DeviceDao.getDeviceByMac(
										RemoteControlPanelRFActivity.this,
										rList.get(0).getMac());
								// For the old entry's device, a "close … push_request" message is
								// sent over Mina without waiting for a reply.
								String msgBody1 = "wan_phone%"
										+ dev.getMac()
										+ "%"
										+ dev.getPassword()
										+ "%close%mc%push_request";

								MinaUtil.sendMsgWithNoResponse(new MinaHandler(
										RemoteControlPanelRFActivity.this,
										RemoteControlPanelRFActivity.this),
										"updateBaiduPushStatus:"
												+ EncryptUtil.minaEncode(msgBody1));
							} catch (Exception e) {
								e.printStackTrace();
							}

							
							// Removes the old entry's shortcut and control row. Failures are
							// printed and skipped, so the new entry is still created.
							try {
								ShortcutModel mcShortCutModel = ShortcutDao
										.getShortCutModelByControlId(
												RemoteControlPanelRFActivity.this,
												rList.get(0).getId());
								db.deleteById(ShortcutModel.class,
										mcShortCutModel.getId());
								RemoteControlDao.deleteById(
										RemoteControlPanelRFActivity.this,rList.get(0).getId());
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					
						// The new control stores the session code as its dname and the sensor id
						// as its history, which lets the lookup above find it next time.
						RemoteControlModel remoteControlModel = new RemoteControlModel();
						remoteControlModel.setDname(code + "");
						remoteControlModel.setHistory(menciId);
						remoteControlModel.setPhoto(R.drawable.addscene_type15);
						remoteControlModel.setMac(mac);
						remoteControlModel.setPort(3035);
						remoteControlModel.setType(11);
						remoteControlModel.setStatus("open");
						remoteControlModel.setRcParentName(deviceModel.getName());
						remoteControlModel
								.setDefaultName(RemoteControlPanelRFActivity.this);
						db.save(remoteControlModel);
						// As in the button handlers, the last row of findAll is taken to be the
						// row just saved, for its id.
						List<RemoteControlModel> list = db
								.findAll(RemoteControlModel.class);
						RemoteControlModel remoteControlModel2 = list.get(list
								.size() - 1);

				
						ShortcutModel shortCutModel = new ShortcutModel();
						shortCutModel.setIcon(R.drawable.home_menci);
						shortCutModel.setIsOn("on");
						shortCutModel.setIsOnline(1);
						// The shortcut is appended after the existing ones, using the current
						// count as its order number.
						int orderNo = ShortcutDao
								.getShortcutCount(RemoteControlPanelRFActivity.this);
						shortCutModel.setOrderNo(orderNo);
						shortCutModel.setRelatedid(remoteControlModel2.getId());
						shortCutModel.setShortcutType("mcRemoteControl");
						shortCutModel.setTitle(remoteControlModel2.getName());
						shortCutModel.setDeviceTitle(deviceModel.getName());
						shortCutModel.setPluginType("other");
						db.save(shortCutModel);


					}
					
				}
			}
		}

	}
	

	/**
	 * Tells the device to leave learning mode, using the same sender and recipient format as the
	 * learn requests.
	 */
	public void quit(){
		String from=NetUtil.getMacAddress(this);
		from=from.replaceAll(":", "-");
		from=from.toLowerCase();
		String to = mac + "@" + CommonMap.XMPPSERVERADDRESS;
		String msgBody = "wan_phone%" + from
				+ "%" + deviceModel.getPassword() + "%operate#3035#quit%uart";
		// A new Handler is passed here, so any reply to quit is not routed to the activity's
		// handler.
		XMPPUtil.getInstance(this).sendEncodeMessage(to, msgBody, RemoteControlPanelRFActivity.this, new Handler(), from, deviceModel, "", null);
	}

	/**
	 * The top of the window's visible frame is used as the status bar height, so the popup is
	 * drawn just below it.
	 */
	public static int getStatusBarHeight(Activity context) {
		Rect frame = new Rect();
		context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}
}
