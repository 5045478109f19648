/*
 * Shows one smart-plug channel, picked by the mac and relayType extras, and lets the user switch
 * it, toggle USB, night light and wifi bridging, open the timer and delay screens, and turn charge
 * protection on or off. Each command takes one of three paths, chosen per call. When
 * DataUtil.checkMac returns 1 it goes through Smart1Thread with a confirm tag. When the network is
 * up and the device is not direct it goes through Smart2Thread to mac@XMPPSERVERADDRESS. Otherwise
 * it goes through Smart1Thread to the stored IP on LANPORT. Replies reach handleMessage on the UI
 * thread, keyed by msg.what or msg.arg1; text replies are first sorted by doReceviMsg. onResume
 * clears the isGet* flags, reloads the device and starts a 3 s status poll, and the arg1 113 reply
 * fills the timer and delay state that most buttons wait for.
 */
package com.brilavel.smartknorns.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.biz.FirmwareService;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.AutoTextView;
import com.brilavel.smartknorns.commonutil.BitmapUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.CountDownTimerUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.DateUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.MulDeviceTimerThread;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart1GetInfoThread;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.Smart2GetInfoUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.AutoBlackoutDao;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.AutoBlackoutModel;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.database.model.TimerModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.service.ProtectService;
import com.valvato.smartplugcronus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.session.IoSession;

/**
 * Implements Handler.Callback so that handleMessage serves the plain Handler built in onCreate.
 * MinaListener and MinaResponseTimeOutListener deliver socket replies and timeouts, and the two
 * view listener interfaces serve every button plus the night-light long press.
 */
public class DeviceDetailActivity extends SuperBaseActivity implements View.OnClickListener
		, Handler.Callback, MinaListener, MinaResponseTimeOutListener, View.OnLongClickListener {
	private ImageButton device_btn;
	private AutoTextView state_info;
	private TextView state_info_one;
	private TextView hongmi_header_title;
	private ImageButton scene_control_menu;
	private LinearLayout smart_bg;
	private TextView device_qrcode;
	private TextView scene_control_menu_edit;
	private TextView scene_control_menu_info;
	private TextView device_share;
	private View restart_line;
	private TextView device_wifi;
	private TextView timelistBtn;
	private TextView delayBtn;
	private TextView device_electricty;
	private TextView device_slight;
	private TextView device_open_loading;
	private TextView device_yk;
	/**
	 * Static, so it holds the protect view of the most recently created instance; the confirmation
	 * dialog listener in onClick repaints it through this field.
	 */
	public static TextView device_protect;
	private PopupWindow pop;
	private ImageButton music_btn;
	private String miniDelayStr;
	// 定时设备的定时信息
	public static String[] timeList = new String[]{};
	/**
	 * Holds the last #1022# entry seen in an arg1 113 reply; like timeList and timeLength it is
	 * static and so shared by every instance.
	 */
	public static String usbTimerInfo;
	public static int timeLength;
	private boolean isUpdate;
	private boolean isShow;
	private Handler handler;
	private MinaHandler minaHandler;
	/**
	 * mac is set from the launching intent in initData, but pwd stays empty until the arg1 123
	 * message reloads the device, so a command built before then carries an empty password field.
	 */
	private String mac = "";
	private String pwd = "";
	/**
	 * Channel selector such as relay1 to relay4, usb1 or usb2. Null or empty means the whole
	 * device: doSwitch then adds no channel suffix, and checkData uses Smart1GetInfoThread instead
	 * of MulDeviceTimerThread.
	 */
	private String relayType;
	/**
	 * Last known USB state. On versions 2 and 5 it is a bare open or close; other devices send a
	 * comma list such as open1,close2. onPause writes it back to the stored model.
	 */
	private String usbState;
	/**
	 * Command state built by doSwitch, such as close2 or open.
	 */
	private String state = "";
	private AutoBlackoutModel abm;
	/**
	 * y or n, taken from the stored auto-blackout row; it is n when no row exists.
	 */
	private String isAutoBlackOut;
	private String isDirectBr;
	/**
	 * delayState is the y or n half of delay after the ---- separator, and delayTime is the
	 * end-time half before it.
	 */
	private String delayState;
	private String delayTime = "";
	/**
	 * Copy of tm.getDataTime() after each arg1 113 reply.
	 */
	private String dataTime = "";
	/**
	 * Countdown text rebuilt by DelayCount.onTick every second and shown by the arg1 100 refresh;
	 * it is emptied in onStop and set to null when the countdown ends.
	 */
	private String delayText = "";
	/**
	 * Flipped on every arg1 100 refresh while both a timer and a live delay exist, so the status
	 * line alternates between them every 5 s.
	 */
	private boolean isTimerShow = true;
	/**
	 * Watchdog for doSwitch. Every switch reply cancels it and sets it to null, because a
	 * cancelled java.util.Timer cannot take new tasks and doSwitch only creates a Timer when the
	 * field is null.
	 */
	private Timer timeroutTimer;

	/**
	 * Setup order matters: handlers first, then the device data, then the layout. Views are found
	 * before they are styled, and listeners are wired only after the views exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Handler is bound to the main looper, so replies posted from worker threads are
		// handled on the UI thread. None of them can run before onCreate returns, which means the
		// views found below already exist when they do.
		handler = new Handler(this);
		// Created before initData, because the USB status request started there is given both
		// handlers.
		minaHandler = new MinaHandler(this, this);
		// Must run before anything that reads model; it also fills mac, relayType, isOpen and
		// isDirect.
		initData();
		setContentView(R.layout.device_detail);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
		initCommonHeader();
		commen_top_bar.setBackgroundResource(R.color.bamboo_green);
		commonheaderrightbtn.setBackgroundResource(R.drawable.titlebar_dots_drawable);
		commonheaderrightbtn.setOnClickListener(this);
		commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(this);
		// Needs model and handler; its firmware result comes back as msg.what 10006.
		firewareService = new FirmwareService(this, model, phoneMac, handler);
		// initView finds the views, initUI paints them from state, initPop wires the listeners,
		// and initPopViewLine hides menu rows by version; each step relies on the one before it.
		initView();
		initUI();
		initPop();
		initPopViewLine();
	}

	/**
	 * Chooses which popup rows and whether the music button show, based on connection mode and
	 * model version. Versions not named here keep the visibility that initPop and initView set,
	 * where sharing is visible.
	 */
	private void initPopViewLine() {
		if (DataUtil.isDirect(DeviceDetailActivity.this, model.getMac())) {
			if (model.getVersion() == 3 || model.getVersion() ==4 || model.getVersion() ==7 || model.getVersion() ==8) {
				music_btn.setVisibility(View.GONE);
			} else {
				music_btn.setVisibility(View.VISIBLE);
			}
			device_share.setVisibility(View.GONE);
		} else {
			if (model.getVersion() ==1) {
				restart_line.setVisibility(View.GONE);
				device_share.setVisibility(View.GONE);
			} else if (model.getVersion() ==11) {
				restart_line.setVisibility(View.GONE);
				device_share.setVisibility(View.VISIBLE);
			} else if(model.getVersion() ==3 || model.getVersion() ==4){
				restart_line.setVisibility(View.GONE);
				device_share.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Builds the overflow PopupWindow from scene_control_menu. It also registers this activity as
	 * click listener for the popup rows and for the main screen buttons, so it must run after
	 * initView has found those views.
	 */
	private void initPop() {
		View view = getLayoutInflater().inflate(
				R.layout.scene_control_menu, null);
		device_qrcode = (TextView) view.findViewById(R.id.device_qrcode);
		device_qrcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(DeviceDetailActivity.this, WebActivity.class);
				// The page address carries this device's mac as a query parameter.
				intent.putExtra("url", "http://qrcode.example/Home/QrCode/index?devicemac="+ mac);
				startActivity(intent);
			}
		});
		scene_control_menu_edit = (TextView) view
				.findViewById(R.id.scene_control_menu_edit);
		scene_control_menu_edit.setText(getResources().getString(R.string.menu_modify_the_name));
		scene_control_menu_edit.setClickable(true);
		scene_control_menu_edit.setFocusable(true);

		scene_control_menu_info = (TextView) view
				.findViewById(R.id.scene_control_menu_update);
		scene_control_menu_info.setText(getResources().getString(R.string.ddinfo_name_title));
		scene_control_menu_info.setClickable(true);
		scene_control_menu_info.setFocusable(true);

		restart_line = view.findViewById(R.id.restart_line);

		device_share = (TextView) view
				.findViewById(R.id.device_share);
		device_share.setClickable(true);
		device_share.setFocusable(true);
		device_share.setVisibility(View.VISIBLE);

		Drawable nav_up = getResources().getDrawable(
				R.drawable.zigbee_node_info);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
				nav_up.getMinimumHeight());
		scene_control_menu_info.setCompoundDrawables(nav_up, null, null, null);
		Drawable nav_up1 = getResources().getDrawable(
				R.drawable.modification_name_icon);
		nav_up1.setBounds(0, 0, nav_up1.getMinimumWidth(),
				nav_up1.getMinimumHeight());
		scene_control_menu_edit.setCompoundDrawables(nav_up1, null, null, null);
		// A focusable popup. The empty BitmapDrawable background is what lets Android deliver the
		// outside touches that dismiss it.
		pop = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		pop.setOutsideTouchable(true);
		// 设置此参数获得焦点，否则无法点击
		pop.setFocusable(true);
		scene_control_menu_edit.setOnClickListener(this);
		scene_control_menu_info.setOnClickListener(this);
		device_share.setOnClickListener(this);
		device_btn.setOnClickListener(this);
		music_btn.setOnClickListener(this);
		timelistBtn.setOnClickListener(this);
		delayBtn.setOnClickListener(this);
		device_wifi.setOnClickListener(this);
		device_yk.setOnClickListener(this);
		device_protect.setOnClickListener(this);
		device_slight.setOnClickListener(this);
		// A long press toggles the night light directly through onLongClick; a short press opens
		// NightLightActivity.
		device_slight.setOnLongClickListener(this);
		device_electricty.setOnClickListener(this);
		// Placeholder text until the arg1 113 reply fills the status line.
		state_info_one.setText(getResources().getString(R.string.ddinfo_get));
	}

	/**
	 * Paints the switch, USB, wifi and protect icons from state already held in fields. The arg1
	 * 112 timeout branch also calls it, to roll the button back to the current isOpen.
	 */
	private void initUI() {
		if (isOpen) {
			device_btn.setBackgroundResource(R.drawable.device_on_btn);
		} else {
			device_btn.setBackgroundResource(R.drawable.device_off_btn);
		}
		// Only versions 2 and 5 draw the music button from the stored USB state; other versions
		// keep the icon set in initView.
		if (model.getVersion() == 2 || model.getVersion() == 5) {
				DeviceModel dm = model;
			if (dm != null && "open".equals(dm.getUsbState())) {
				music_btn.setBackgroundResource(R.drawable.music_on);
			} else {
				music_btn.setBackgroundResource(R.drawable.music_off);
			}
		}

		Resources resources = this.getResources();
		Drawable nav_up = null;
		if (isBrOpen) {
			nav_up = resources.getDrawable(R.drawable.device_wifi_pressed);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			device_wifi.setCompoundDrawables(null, nav_up, null, null);
		} else {
			nav_up = resources.getDrawable(R.drawable.device_wifi);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			device_wifi.setCompoundDrawables(null, nav_up, null, null);
		}
		LogUtil.logMsg(this, "~~~~~~331~~~" + ProtectService.compareMac + ProtectService.isProtect + mac +isRealProtect());
		// The protect icon is lit only when the running protection is for this exact channel.
		// compareMac must equal mac followed by relayType, such as <mac>relay2, and isRealProtect
		// requires a known channel type.
		if (ProtectService.isProtect
				&& (mac+relayType).equals(ProtectService.compareMac)
				&& isRealProtect()) {
			LogUtil.logMsg(this, "~~~~~~332");
			nav_up = resources.getDrawable(R.drawable.device_protect_pressed);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			device_protect.setCompoundDrawables(null, nav_up, null, null);
		} else {
			LogUtil.logMsg(this, "~~~~~~337");
			nav_up = resources.getDrawable(R.drawable.device_protect);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			device_protect.setCompoundDrawables(null, nav_up, null, null);
		}

		// Relay channels repaint the plain switch drawable and usb1 or usb2 use the USB drawables.
		// With a null relayType the first paint at the top of the method stays.
		if ("relay1".equals(relayType) || "relay2".equals(relayType) || "relay3".equals(relayType) || "relay4".equals(relayType)) {
			if (isOpen) {
				device_btn.setBackgroundResource(R.drawable.device_on_btn);
			} else {
				device_btn.setBackgroundResource(R.drawable.device_off_btn);
			}
		} else if ("usb1".equals(relayType) || "usb2".equals(relayType)) {
			if (isOpen) {
				device_btn.setBackgroundResource(R.drawable.device_usb_on);
			} else {
				device_btn.setBackgroundResource(R.drawable.device_usb_off);
			}
		}
	}

	/**
	 * Only version 20 reads the stored AutoBlackoutModel for this mac. A y flag lights the protect
	 * icon; any other value or a missing row leaves it plain, and a missing row also sets
	 * isAutoBlackOut to n. Called from the arg1 123 reload.
	 */
	private void initAutoBlackout() {
		abm = AutoBlackoutDao.getAutoBalckoutByMac(DeviceDetailActivity.this, mac);

			if (model.getVersion() == 20) {
				Resources resources = this.getResources();
				Drawable nav_up = null;
				if (abm != null) {
					isAutoBlackOut = abm.getIsAuto();
					if (isAutoBlackOut != null && isAutoBlackOut.equals("y")) {
						nav_up = resources.getDrawable(R.drawable.device_protect_pressed);
						LogUtil.logMsg(this, "~~~~~~367");
						nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
						device_protect.setCompoundDrawables(null, nav_up, null, null);
					} else {
						nav_up = resources.getDrawable(R.drawable.device_protect);
						LogUtil.logMsg(this, "~~~~~~372");
						nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
						device_protect.setCompoundDrawables(null, nav_up, null, null);
					}
				} else {
					isAutoBlackOut = "n";
					nav_up = resources.getDrawable(R.drawable.device_protect);
					LogUtil.logMsg(this, "~~~~~~379");
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					device_protect.setCompoundDrawables(null, nav_up, null, null);
				}
			}
	}

	/**
	 * Reads the launching extras and loads the DeviceModel by mac. The code dereferences model
	 * without a null check, so a stored device for this mac is a precondition of the whole screen.
	 */
	private void initData() {
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		mac = bundle.getString("mac");
		relayType = bundle.getString("relayType");

		// When the isOpen string is present it is matched with contains, so close1,open2 counts as
		// open; without it the status boolean is used, defaulting to false.
		String isOpen_str = bundle.getString("isOpen");
		if (isOpen_str == null || "".equals(isOpen_str)) {
			isOpen = bundle.getBoolean("status");
		} else {
			isOpen = isOpen_str.contains("open");
		}
		LogUtil.logMsg(this, "===========DeviceDetail ===isOpen===" + isOpen);
		// isDirect ends up true if either the extra mac or the stored model's mac is direct
		// according to DataUtil.isDirect.
		isDirect = DataUtil.isDirect(this, mac);
				model = DeviceDao.getDeviceByMac(this, mac);
				if (DataUtil.isDirect(this, model.getMac())) {
					isDirect = true;
				}
		isActivityOpen = true;
		LogUtil.logMsg(this, "dda== initdata ver = " + model.getVersion() + " phoneMac" + phoneMac);
			// Versions 2, 5, 7 and 8 ask for USB state at once. The WAN request goes to the
			// getDeviceStatus address and the local one uses the lan_phone prefix; replies ending
			// in uack reach the 3212 branch through doReceviMsg.
			if (model.getVersion() == 2 || model.getVersion() == 5 || model.getVersion() == 7 || model.getVersion() == 8) {
				if (NetUtil.isNetConnect(this) && !isDirect) {
					String message = "wan_phone%" + mac + "%" + model.getPassword() + "%check%usb";
					String to = mac + "@getDeviceStatus." + CommonMap.XMPPSERVERADDRESS;
					Thread thread = new Smart2Thread(message, to, this, phoneMac, handler, model, "getDeviceStatus", minaHandler);
					thread.start();
				} else {
					String message = "lan_phone%" + mac + "%" + model.getPassword() + "%check%usb";
					Thread thread = new Smart1Thread(message, "", "", handler, CommonMap.LANPORT, isDirect, DeviceDetailActivity.this, model.getIp());
					thread.start();
				}
			}
	}

	/**
	 * Inflates a version-specific body into the root FrameLayout, then looks up the views. Body
	 * buttons are searched under root; header views such as state_info are searched across the
	 * whole window.
	 */
	private void initView() {
		initBg();
		FrameLayout root = (FrameLayout) findViewById(R.id.root);
		if (model.getVersion() == 1 || model.getVersion() == 11) {
			getLayoutInflater().inflate(R.layout.device_detail_k1k2, root,
					true);
		} else if (model.getVersion() == 2 || model.getVersion() == 5) {
			getLayoutInflater().inflate(R.layout.device_detail_k1k2, root,
					true);
		} else if(model.getVersion() == 3 || model.getVersion() == 7 || model.getVersion() == 8) {
			getLayoutInflater().inflate(R.layout.device_detail_mini_white, root,
					true);
		} else if(model.getVersion() == 4) {
			getLayoutInflater().inflate(R.layout.device_detail_mini_black, root,
					true);
		}

		scene_control_menu = (ImageButton) findViewById(R.id.scene_control_menu);
		smart_bg = (LinearLayout) root.findViewById(R.id.smart_bg);


		scene_control_menu = (ImageButton) findViewById(R.id.scene_control_menu);
		device_btn = (ImageButton) findViewById(R.id.device_btn);
		timelistBtn = (TextView) root.findViewById(R.id.timelistBtn);
		delayBtn = (TextView) root.findViewById(R.id.delayBtn);

		state_info = (AutoTextView) findViewById(R.id.state_info);
		state_info_one = (TextView) findViewById(R.id.state_info_one);
		device_electricty = (TextView) root.findViewById(R.id.device_electricty);
		device_wifi =  (TextView) root.findViewById(R.id.device_wifi);
		device_protect =  (TextView) root.findViewById(R.id.device_protect);
		device_yk =  (TextView) root.findViewById(R.id.device_yk);
		device_slight =  (TextView) root.findViewById(R.id.device_slight);
		device_open_loading = (TextView) findViewById(R.id.device_open_loading);
		music_btn = (ImageButton) findViewById(R.id.music_btn);
		// Default icon; initUI replaces it for versions 2 and 5 using the stored USB state.
		music_btn.setBackgroundResource(R.drawable.music_on);

		getSharedPreferences("user_info", 0);

		// Versions 1 and 11 have no night-light or electricity buttons, while versions 2 and 5
		// show both.
		if (model.getVersion() == 1 || model.getVersion() == 11) {
			smart_bg.setBackgroundResource(R.drawable.device_detail_smart1_bg);
			device_slight.setVisibility(View.GONE);
			device_electricty.setVisibility(View.GONE);
		} else if (model.getVersion() == 2 || model.getVersion() == 5) {
			smart_bg.setBackgroundResource(R.drawable.device_gride_bg);
			device_slight.setVisibility(View.VISIBLE);
			device_electricty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * On API level 11 and below, the title area gets a bitmap background made from the
	 * low-resolution drawable.
	 */
	protected void initBg() {
		LinearLayout rootLayout = (LinearLayout) findViewById(R.id.device_titleinfo_bg);
		if (Build.VERSION.SDK_INT > 11){
			Bitmap icon = BitmapUtil.makeBitMap(getResources(), R.drawable.device_titleinfo_bg);
		}else {
			Bitmap icon = BitmapUtil.makeBitMap(getResources(),
					R.drawable.device_titleinfo_bg_low);
			rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), icon));
		}
	}

	/**
	 * All buttons share this dispatcher. The whole switch sits inside a try block, so an exception
	 * in any branch is printed rather than ending the activity.
	 */
	@Override
	public void onClick(View v) {
		try {
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			switch (v.getId()) {
				case R.id.device_share:
					if (pop.isShowing()) {
						pop.dismiss();
					}
					Bundle shareExtras = new Bundle();
					shareExtras.putString("devicemac", model.getMac());
					shareExtras.putString("flag", model.getVersion() + "");
					intent.setClass(DeviceDetailActivity.this,
							AuthDeviceListActivity.class);
					intent.putExtras(shareExtras);
					startActivity(intent);
					break;

				case R.id.delayBtn:
					// Most actions wait for the arg1 113 reply. Until it arrives, a tap re-sends
					// the missing queries through checkData and shows a wait notice.
					if (!isGetInfoOk) {
						checkData();
						AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_get_wait), this);
						return;
					}
					// Mini versions 3, 4, 7 and 8 edit an existing delay in DelayMiniActivity or
					// create one in AddDelayMiniActivity with preset open, close and repeat
					// values. Whether the delay field is non-empty decides which screen opens.
					if (model.getVersion() == 3 || model.getVersion() == 4 || model.getVersion() ==7 || model.getVersion() ==8) {
					    Bundle bd = new Bundle();
					    bd.putString("relayType", relayType);
                        bd.putString("mac", mac);
                        bd.putString("pwd", pwd);
                        bd.putString("miniDelayStr", miniDelayStr);

						if (delay != null && !"".equals(delay)) {
							intent.setClass(DeviceDetailActivity.this, DelayMiniActivity.class);
							intent.putExtras(bd);
							startActivity(intent);
                        } else {
							bd.putString("delay_open_time_value", "10");
							bd.putString("delay_close_time_value", "30");
							bd.putBoolean("openState", true);
							bd.putBoolean("closeState", true);
							bd.putBoolean("isOpenUp", true);
							bd.putString("delay_repeat_value", "永不");
							intent.setClass(DeviceDetailActivity.this, AddDelayMiniActivity.class);
                            intent.putExtras(bd);
                            startActivity(intent);
                        }

                    } else {
						// Other versions pass fastInfo, the clock-skew note, and delayLongTime,
						// the milliseconds left as last set by DelayCount.onTick.
						Bundle bd = new Bundle();
						bd.putString("fastFlag", fastInfo);
						bd.putLong("delayTime", delayLongTime);
						bd.putBoolean("isOpen", isOpen);
						bd.putString("mac", mac);
						bd.putString("pwd", pwd);
						bd.putBoolean("isDirect", isDirect);

						if (delay != null && !"".equals(delay)) {
							intent.setClass(DeviceDetailActivity.this, DelaySettingActivity.class);
							intent.putExtras(bd);
							startActivity(intent);
						} else {
							intent.setClass(DeviceDetailActivity.this, AddDelayTaskActivity.class);
							intent.putExtras(bd);
							startActivity(intent);
						}
                    }
					break;

				//定时列表
				case R.id.timelistBtn:
					if (!isGetInfoOk) {
						checkData();
						AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_get_wait), this);
						return;
					}
					// Only the filtered timer entries are passed, under keys 0 to num-1. With
					// three entries the bundle holds num=3 and keys 0, 1 and 2.
					bundle.putString("fastFlag", fastInfo);
					bundle.putString("type", "timer");
					bundle.putInt("num", timeList.length);
					bundle.putString("mac", mac);
					bundle.putString("pwd", pwd);
					bundle.putBoolean("isDirect", isDirect);
					bundle.putString("relayType", relayType);
					for (int i = 0; i < timeList.length; i++) {
						bundle.putString(Integer.toString(i), timeList[i]);
					}
					intent.setClass(this, TimerActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					break;

				case R.id.scene_control_menu_edit:
					if (!isGetInfoOk) {
						checkData();
						AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_get_wait), this);
						return;
					}
					if (pop.isShowing()) {
						pop.dismiss();
					}
					Bundle delayExtras = new Bundle();
					delayExtras.putString("name", model.getName());
					delayExtras.putString("title", mac);
					delayExtras.putString("type", "deviceInfo");
					delayExtras.putString("relayType", relayType);
					intent.setClass(this, UpdateTitleActivity.class);
					intent.putExtras(delayExtras);
					startActivity(intent);
					break;

				case R.id.scene_control_menu_update:
					// Firmware info needs both the arg1 113 reply and the FirmwareService result.
					// When the result is missing, the tap asks again through checkDevcieVerison.
					if (!isGetInfoOk) {
						AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_get_wait), this);
						return;
					}
					if (pop.isShowing()) {
						pop.dismiss();
					}
					//判断是否获取到固件信息
					if (!isGetVersionOk) {
						checkDevcieVerison();
						AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_get_wait), this);
						return;
					}
					Bundle updateExtras = new Bundle();
					updateExtras.putString("hardV", hardV);
					updateExtras.putString("softV", softV);
					updateExtras.putString("mac", mac);
					updateExtras.putString("pwd", pwd);
					updateExtras.putString("softNew", mDeviceSoftVersionNew);
					updateExtras.putString("softInfo", mDeviceSoftInfo);
					updateExtras.putBoolean("isUpdate",isUpdate);
					updateExtras.putBoolean("isShow",isShow);
					updateExtras.putBoolean("isDirect", isDirect);
					if (myDialog != null) {
						myDialog.dismiss();
					}
					break;

				case R.id.scene_control_menu:
					if (pop.isShowing()) {
						pop.dismiss();
					} else {
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay()
								.getMetrics(dm);
						int offsetX = dm.widthPixels
								- (int) getResources().getDimension(
								R.dimen.scene_control_submenu_width) / 2;

						int offsetY = (int) getResources().getDimension(
								R.dimen.scene_control_submenu_y);

						pop.showAsDropDown(scene_control_menu, offsetX, offsetY);
					}
					break;
				case R.id.commonheaderleftbtn:
					finish();
					break;

				case R.id.device_slight:
					if (pop.isShowing()) {
						pop.dismiss();
					}
					// Needs a light state from a lack reply, or from the checkMac 1 or offline
					// fallback in the arg1 113 branch, before the night-light screen can open.
					if (!isGetLightOk) {
						checkData();
						AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_get_wait), this);
						return;
					}
					bundle.putString("pwd", pwd);
					bundle.putString("mac", mac);
					bundle.putString("fastFlag", fastInfo);
					// lightTimerInfo is the #1024# timer entry held back from timeList in the arg1
					// 113 branch.
					bundle.putString("lightTimerInfo", lightTimerInfo);
					bundle.putBoolean("isDirect", isDirect);
					bundle.putBoolean("light_state_isOpen", light_state_isOpen);

					intent.setClass(DeviceDetailActivity.this, NightLightActivity.class);
					intent.putExtras(bundle);

					startActivity(intent);
					break;

				case R.id.device_btn:
					doSwitch();
					break;

				case R.id.music_btn:// usb开关
					LogUtil.logMsg(this, "dda== music_btn usbState = " + DeviceDetailActivity.this.usbState);
					// USB toggling is offered only on versions 2 and 5, and needs a USB state from
					// an earlier reply.
					if (model.getVersion() == 2
							|| model.getVersion() == 5) {
						if (DeviceDetailActivity.this.usbState == null || "".equals(DeviceDetailActivity.this.usbState)) {
							AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_get_wait), this);
							return;
						}

						// DataUtil.compareVersion judges softV against the threshold string. When
						// it returns true, an alert is shown and nothing is sent.
						if (DataUtil.compareVersion(softV, "SW_VER5.9.9", 2)){
							AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.only_firmware_above_599_supports_1198), this);
							return;
						}

						myDialog = ShowDialogUtil.showSuperProgressDiaglog(DeviceDetailActivity.this, getResources().getString(R.string.common_tips), getResources().getString(R.string.common_loading), 12000, new SuperProgressDialog.OnTimeOutListener() {
							@Override
							public void onTimeOut(SuperProgressDialog superProgressDialog) {
								Toast.makeText(DeviceDetailActivity.this, getResources().getString(R.string.common_timeout)+"", Toast.LENGTH_LONG).show();
							}
						});
						// usbState is flipped before sending; the reply or the next poll
						// overwrites it with the value the device reports.
						if (DeviceDetailActivity.this.usbState != null && "open".equals(DeviceDetailActivity.this.usbState)) {
							usbState = "close";
						} else {
							usbState = "open";
						}
						if (NetUtil.isNetConnect(this) && !isDirect) {
							// On the WAN path, isClickUsbButton makes the 3212 branch accept only
							// wan_device echoes and drop other USB messages until the delayed
							// thread clears the flag.
							isClickUsbButton = true;
							String message = "wan_phone%"+ phoneMac +"%"+pwd+"%"+usbState+"%usb";
							String to = mac +"@"+ CommonMap.XMPPSERVERADDRESS;
							Thread thread = new Smart2Thread(message, to, this, phoneMac, handler, model, "", minaHandler);
							thread.start();
						} else {
							// The local path puts the device mac in field 1, where the WAN path
							// puts the phone mac.
							String message = "wan_phone%"+ mac +"%"+pwd+"%"+usbState+"%usb";
							Thread thread = new Smart1Thread(message, "", "", handler, CommonMap.LANPORT
									, isDirect, this, model.getIp());
							thread.start();
						}
					}
					break;

				case R.id.device_yk:
					RemoteControlDao.getListByMacAndFlag(this, mac, "ir_module");
					break;

				case R.id.device_wifi:
					if (!isGetBrOk) {
						checkData();
						AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_get_wait), this);
						return;
					}
                    if (isDirect) {
						AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_direct_unuse), this);
						return;
                    }
                    // Flags the tap so that the next arg1 211 reply shows the follow-up wifi
                    // dialog; that branch then clears the flag.
                    isBrClick = true;

					String stateBr = "open";
					if (isBrOpen) {
						stateBr = "close";
					}
                    // On the checkMac 1 path a longer progress dialog is shown, 22 s for closing
                    // and 25 s for opening. The command is sent with a confirm tag and the %brmode
                    // suffix.
                    if (DataUtil.checkMac(this, mac) == 1) {
                    	String message = getResources().getString(R.string.wifiuping);
						if ("close".equals(stateBr)) {
							message = message + getResources().getString(R.string.common_off) + "，"+ getResources().getString(R.string.wifiwait_close);
							ShowDialogUtil.showSuperProgressDiaglog(DeviceDetailActivity.this, getResources().getString(R.string.common_tips), message, 22000, new SuperProgressDialog.OnTimeOutListener() {
								@Override
								public void onTimeOut(SuperProgressDialog superProgressDialog) {

								}
							});
						} else {
							message = message + getResources().getString(R.string.common_on) + "，"+ getResources().getString(R.string.wifiwait);
							ShowDialogUtil.showSuperProgressDiaglog(DeviceDetailActivity.this, getResources().getString(R.string.common_tips), message, 25000, new SuperProgressDialog.OnTimeOutListener() {
								@Override
								public void onTimeOut(SuperProgressDialog superProgressDialog) {
								}
							});
						}
						String message1 = "wan_phone%" + mac + "%" + pwd
								+ "%" + stateBr + "%brmode";
						String tagStr = "wan_phone%"+ mac +"%"+pwd+"%confirm#";
						Thread thread = new Smart1Thread(message1, tagStr, "%brmode", handler
								, CommonMap.LANPORT, isDirect, this);
						thread.start();
					} else {
                        if (NetUtil.isNetConnect(DeviceDetailActivity.this) && !isDirect) {
							myDialog = ShowDialogUtil.showSuperProgressDiaglog(DeviceDetailActivity.this, getResources().getString(R.string.common_tips), getResources().getString(R.string.common_loading), 12000, new SuperProgressDialog.OnTimeOutListener() {
								@Override
								public void onTimeOut(SuperProgressDialog superProgressDialog) {
									Toast.makeText(DeviceDetailActivity.this, getResources().getString(R.string.common_timeout)+"", Toast.LENGTH_LONG).show();
								}
							});
                            String message = "wan_phone%" + phoneMac + "%" + pwd
                                    + "%" + stateBr + "%brmode";
                            String to = mac + "@" + CommonMap.XMPPSERVERADDRESS;
                            Thread thread = new Smart2Thread(message, to,
                                    this, phoneMac, handler, model, "", minaHandler);
                            thread.start();
                        } else {
							myDialog = ShowDialogUtil.showSuperProgressDiaglog(DeviceDetailActivity.this, getResources().getString(R.string.common_tips), getResources().getString(R.string.common_loading), 12000, new SuperProgressDialog.OnTimeOutListener() {
								@Override
								public void onTimeOut(SuperProgressDialog superProgressDialog) {
									Toast.makeText(DeviceDetailActivity.this, getResources().getString(R.string.common_timeout)+"", Toast.LENGTH_LONG).show();
								}
							});
                            String message = "wan_phone%" + mac + "%" + pwd
                                    + "%" + stateBr + "%brmode";
                            Thread thread = new Smart1Thread(message, "", "", handler
                                    , CommonMap.LANPORT, isDirect, this, model.getIp());
                            thread.start();
                        }
					}
					break;

				case R.id.device_protect:// 连续用电保护
					ProtectService.isFirstShow = true;
					// On versions 3, 4 and 11 the first tap opens the protection guide instead.
					// Storing protectFlag as yes makes that happen only once.
					if (!LocalInfoUtil.getValueFromSP(this, "initInfo", "protectFlag").equals("yes") &&
							(model.getVersion() == 3 || model.getVersion() == 4 || model.getVersion() ==11)) {
						Intent intent1 = new Intent(this, ProtectChargeGuildActivity.class);
						if (model.getVersion() == 4) {
							intent1.putExtra("devicetype", "blank");
						} else if (model.getVersion() == 3) {
							intent1.putExtra("devicetype", "white");
						} else if (model.getVersion() == 2) {
							intent1.putExtra("devicetype", "k2");
						} else if (model.getVersion() == 11) {
							intent1.putExtra("devicetype", "k1PRO");
						} else {
							intent1.putExtra("devicetype", "k1");
						}
						startActivity(intent1);
						LocalInfoUtil.saveValue(this, "initInfo", "protectFlag", "yes");
						return;
					}

					final Resources res = this.getResources();
					Drawable nav_up1 = null;
					// Three cases follow. Protection running for this channel is cancelled;
					// protection running for another channel asks before replacing it; and when
					// nothing is running, protection is started.
					if (ProtectService.isProtect) {//连续用电保护开启
						if ((mac+relayType).equals(ProtectService.compareMac)) {//连续用电保护是该设备
							// The cancel command is an alarm entry marked unset. The checkMac 1
							// path always uses id 1025, while the WAN path uses getProtectDelayID
							// plus a relay suffix. Execution then falls through to stop the
							// service below.
							if (DataUtil.checkMac(DeviceDetailActivity.this, mac) == 1) {
								String message1 = "wan_phone%" + mac + "%" + pwd + "%alarm#1025#y#1#n#2015-1-1-10:10:00#y#0#unset%timer";
								String responseToServer1 = "wan_phone%" + mac + "%" + pwd + "%confirm#";// 回复服务器的信息
								Thread pd = new Smart1Thread(message1, responseToServer1, "%timer", handler,
										CommonMap.LANPORT, isDirect, this);
								pd.start();
							} else {
								String to = mac + "@" + CommonMap.XMPPSERVERADDRESS;// 要发送到服务器上的地址
								String fromMac = NetUtil.getMacAddress(this).replaceAll(":", "-")
										.toLowerCase();

								String message = "wan_phone%" + fromMac + "%" + pwd + "%alarm#"
										+ getProtectDelayID() + "#y#1#n#2015-1-1-10:10:10#y#0#unset#relay%timer";
								Thread pd = new Smart2Thread(message, to, this, fromMac, handler,
										model, "", minaHandler);
								pd.start();
							}
						} else {//连续用电保护不是该设备
							// On confirm, the old service is stopped with isStopByReplace set and
							// then started again for this channel. The break below skips the stop
							// block, so nothing changes unless the user confirms.
							DialogInterface.OnClickListener ClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Drawable nav_up1 = res.getDrawable(R.drawable.device_protect);
									ProtectService.isProtect = false;
									ProtectService.isStopByReplace = true;
									stopService(new Intent(DeviceDetailActivity.this, ProtectService.class));
									nav_up1 = res.getDrawable(R.drawable.device_protect);
									LogUtil.logMsg(DeviceDetailActivity.this, "~~~~~~720");
									nav_up1.setBounds(0, 0, nav_up1.getMinimumWidth(), nav_up1.getMinimumHeight());
									device_protect.setCompoundDrawables(null, nav_up1, null, null);

									startProtectService();
									nav_up1 = res.getDrawable(R.drawable.device_protect_pressed);
									LogUtil.logMsg(DeviceDetailActivity.this, "~~~~~~733");
									nav_up1.setBounds(0, 0, nav_up1.getMinimumWidth(), nav_up1.getMinimumHeight());
									device_protect.setCompoundDrawables(null, nav_up1, null, null);
								}
							};

							AlertUtil.showDialog(DeviceDetailActivity.this, this.getResources().getString(R.string.iscontinue),
									this.getResources().getString(R.string.charge_protection_redundant_alert_1199), ClickListener);
							break;
						}
						

						// Reached only when protection belonged to this channel. The service is
						// stopped and the icon reset without waiting for the device's reply.
						nav_up1 = res.getDrawable(R.drawable.device_protect);
						ProtectService.isProtect = false;
						stopService(new Intent(DeviceDetailActivity.this, ProtectService.class));
						nav_up1 = res.getDrawable(R.drawable.device_protect);
						LogUtil.logMsg(DeviceDetailActivity.this, "~~~~~~763");
						nav_up1.setBounds(0, 0, nav_up1.getMinimumWidth(), nav_up1.getMinimumHeight());
						device_protect.setCompoundDrawables(null, nav_up1, null, null);
					} else {//连续用电保护未开启
						startProtectService();
						nav_up1 = res.getDrawable(R.drawable.device_protect_pressed);
						LogUtil.logMsg(DeviceDetailActivity.this, "~~~~~~777");
						nav_up1.setBounds(0, 0, nav_up1.getMinimumWidth(), nav_up1.getMinimumHeight());
						device_protect.setCompoundDrawables(null, nav_up1, null, null);
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 启动连续用电保护服务
	 */
	private void startProtectService() {
		// The static flags are set before startService so that initUI and the protect button see
		// protection as on at once. The intent carries everything the service needs to reach this
		// channel by itself.
		ProtectService.isProtect = true;
		ProtectService.isFirst = true;
		Intent intent = new Intent(
				DeviceDetailActivity.this,
				ProtectService.class);
		intent.putExtra("mac", mac);
		intent.putExtra("direct", isDirect);
		intent.putExtra("pwd", pwd);
		intent.putExtra("userIp", model.getIp());
		intent.putExtra("relayType", relayType);
		startService(intent);
	}

	/**
	 * Firmware data is fetched through FirmwareService only when checkMac is not 1 and the network
	 * is up, and its result arrives as msg.what 10006. Offline, the arg1 113 branch fills softV
	 * and hardV from the device reply instead.
	 */
	private void checkDevcieVerison() {
		if (DataUtil.checkMac(this, mac) != 1 && NetUtil.isNetConnect(this)) {
			if (!isGetVersionOk && NetUtil.isNetConnect(this) && firewareService != null) {
				firewareService.checkDeviceVersion();
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("hardV", hardV);
			bundle.putString("softV", softV);
			bundle.putString("mac", mac);
		}
	}

	/**
	 * The current progress dialog. Each new dialog replaces the reference, and replies, timeouts
	 * and onStop dismiss it.
	 */
	private SuperProgressDialog myDialog;
	/**
	 * Single dispatcher for every reply and timer tick. The msg.what checks run first, one after
	 * another without else, and then a single arg1 branch; Message.obtain leaves both at 0 unless
	 * they are set. The return value has no further effect, because the Handler is not subclassed.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// After onStop, replies that still arrive are dropped so hidden views are not updated.
		if (!isActivityOpen) {
			return false;
		}

		// A null obj becomes the text null, which matches none of the text checks below.
		String temp = msg.obj + "";
		LogUtil.logMsg(this, "handleMessage ======" + temp);

		// USB replies: msg.what 3212 from doReceviMsg, or any text ending in uack.
		if (msg.what == 3212 || temp.endsWith("uack")) {// 得到usb信息
			// A retry reply unlocks the switch and reports that the device has been reset.
			if (temp.contains("retry")) {
				if (myDialog != null) {
					myDialog.dismiss();
				}
				device_btn.setClickable(true);
				device_open_loading.setVisibility(View.GONE);
				Toast.makeText(this, getResources().getString(R.string.device_has_been_reset_248), Toast.LENGTH_SHORT).show();
				return false;
			}

			// Versions 2 and 5 expect wan_device%mac%pwd%state%... with exactly five fields, where
			// field 3 is a bare open or close.
			if (model.getVersion() == 2 || model.getVersion() == 5) {
				LogUtil.logMsg(this, "dda== ==back12====" + temp);
				if (myDialog != null) {
					myDialog.dismiss();
				}

				if (isClickUsbButton) {
					if (temp.startsWith("wan_device")) {// 取得usb信息
						String[] messages = temp.split("%");
						if (messages.length == 5) {
							if (messages[1].equals(mac)) {
								usbState = messages[3];
								if ("open".equals(usbState)) {
									music_btn.setBackgroundResource(R.drawable.music_on);
								} else {
									music_btn.setBackgroundResource(R.drawable.music_off);
								}
							}
						}
					}

					new Thread(){		// 3秒后恢复接收usb状态刷新
						@Override
						public void run() {
							try {
								Thread.sleep(3 * 1000);
								isClickUsbButton = false;
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
                            super.run();
                        }
					}.start();

					return false;
				} else {
					String[] messages = temp.split("%");
					if (messages.length == 5) {
						if (messages[1].equals(mac)) {
							usbState = messages[3];
							if ("open".equals(usbState)) {
								music_btn.setBackgroundResource(R.drawable.music_on);
							} else {
								music_btn.setBackgroundResource(R.drawable.music_off);
							}
						}
					}
				}
				return true;
			}

			// Other versions read a comma list from field 3, so the message needs at least four %
			// fields; a single value without commas carries no per-port state and is ignored.
			String[] tempMessages = temp.split("%");
			usbState = tempMessages[3];

			//由于各个版本设备返回usb1<-->,usb2usb2<-->,usb3<-->,usb4，mini的usb版本返回usb1，直连下次需要单独处理，或者APP统一下发usb1，usb2
			if (usbState.split(",").length < 2) {
				return false;
			}
			// Relay channels take their state from rack replies, not from USB messages.
			if ("relay1".equals(relayType) || "relay2".equals(relayType) || "relay3".equals(relayType) || "relay4".equals(relayType)) {
				return false;
			}

			model.setUsbState(tempMessages[3]);
			DeviceDao.updateDevice(DeviceDetailActivity.this, model);
			// Only replies that come from the device clear the switch watchdog.
			if (temp.startsWith("wan_device") || temp.startsWith("lan_device")) {
				if (timeroutTimer != null) {
					timeroutTimer.cancel();
					timeroutTimer = null;
				}

				device_btn.setClickable(true);
				device_open_loading.setVisibility(View.GONE);
			}

			// usb1 reads the first item and usb2 the second, so open1,close2 shows off on a usb2
			// screen.
			if (usbState.split(",").length > 1 && "usb1".equals(relayType)) {
				if ("close1".equals(usbState.split(",")[0])) {
					isOpen = false;
				} else {
					isOpen = true;
				}
			} else if (usbState.split(",").length > 1 && "usb2".equals(relayType)) {
				if ("close2".equals(usbState.split(",")[1])) {
					isOpen = false;
				} else {
					isOpen = true;
				}
			}

			if (isOpen) {
				device_btn.setBackgroundResource(R.drawable.device_usb_on);
			} else {
				device_btn.setBackgroundResource(R.drawable.device_usb_off);
			}
			device_open_loading.setVisibility(View.GONE);
			device_btn.setClickable(true);
		}

		// what 1221 carries a bare open or close, and any other text counts as open. The shortcut
		// row for this device is saved as open or closed alongside the device status.
		if (msg.what == 1221) {// 本地开关时是否能接收到数据
			if (timeroutTimer != null) {
				timeroutTimer.cancel();
				timeroutTimer = null;
			}
			ShortcutModel shortcutModel = ShortcutDao.getShortcutByDeviceid(DeviceDetailActivity.this, model.getId());
			device_btn.setClickable(true);
			device_open_loading.setVisibility(View.GONE);
			String state = msg.obj + "";
			if ("close".equals(state)) {
				isOpen = false;
			} else {
				isOpen = true;
			}
			if (isOpen) {
				shortcutModel.setIsOn("open");
				ShortcutDao.updateShortcut(DeviceDetailActivity.this, shortcutModel);
				device_btn.setBackgroundResource(R.drawable.device_on_btn);
				model.setStatus(state);
				DeviceDao.updateDevice(DeviceDetailActivity.this, model);
			} else {
				shortcutModel.setIsOn("closed");
				ShortcutDao.updateShortcut(DeviceDetailActivity.this, shortcutModel);
				device_btn.setBackgroundResource(R.drawable.device_off_btn);
				model.setStatus(state);
				DeviceDao.updateDevice(DeviceDetailActivity.this, model);
			}
			device_open_loading.setVisibility(View.GONE);
			device_btn.setClickable(true);
			return true;
		}

		// Posted every 3 s by the poll that onResume starts.
		if (msg.what == 323) {
			refreshData();
		}

		if (msg.what == 1) { // 未找到设备信息
			if (myDialog != null) {
				myDialog.dismiss();
			}
			Toast.makeText(this, getResources().getString(R.string.divice_information_not_found_1202), Toast.LENGTH_LONG).show();
			return false;
		}

		// Posted 12 s after doSwitch by its watchdog, unless a reply cancelled the watchdog first.
		if (msg.what == 12) {// 开关超时
			if (timeroutTimer != null) {
				timeroutTimer.cancel();
				timeroutTimer = null;
			}
			Toast.makeText(this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
			device_btn.setClickable(true);
			device_open_loading.setVisibility(View.GONE);
		}

		// FirmwareService result map. softV keeps the part before the first dash, so 1.2-b becomes
		// 1.2. isShow drives the red badge on the menu item and the header button.
		if (msg.what == 10006) {// 获取新固件信息
			Map<String, Object> resultsMap = (Map) msg.obj;
			String softOld = resultsMap.get("softwareolde").toString();
			softV = softOld.split("-")[0];
			hardV = resultsMap.get("hardware").toString();
			mDeviceSoftVersionNew = resultsMap.get("softwarenew").toString();
			mDeviceSoftInfo = resultsMap.get("versioncontent").toString();
			isUpdate = (boolean) resultsMap.get("isUpdate");
			isShow = (boolean) resultsMap.get("isShow");

			if (isShow){
				Drawable nav_up = getResources().getDrawable(R.drawable.zigbee_node_info_red);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				scene_control_menu_info.setCompoundDrawables(nav_up, null, null, null);
				commonheaderrightbtn.setBackgroundResource(R.drawable.titlebar_dotsred_drawable);
			}else{
				Drawable nav_up = getResources().getDrawable(R.drawable.zigbee_node_info);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				scene_control_menu_info.setCompoundDrawables(nav_up, null, null, null);
				commonheaderrightbtn.setBackgroundResource(R.drawable.titlebar_dots_drawable);
			}
			// Lets the firmware menu item go ahead on the next tap.
			isGetVersionOk = true;
			return  false;
		}

		// Runs every 5 s from doTimerAndDelayAnimations, and once from each updateUI call that
		// sees a timer.
		if (msg.arg1 == 100) { // 刷新定时和延时状态栏
			if (isGetInfoOk || isActivityOpen) {// 处理界面收到消息时，如果界面不是处于允许操作的状态则不进行显示
				// Inside this branch a local delay shadows the field, so the field is read as
				// this.delay.
				if (model.getVersion() == 3 || model.getVersion() == 4 || model.getVersion() ==7 || model.getVersion() ==8) {
					String timerInfo = "";
					String delay = "";
					if (tm != null && tm.getWeek() != null
							&& !"".equals(tm.getWeek())) {
						// Converts tm's 24-hour HH:mm text. Hours above 12 lose 12 and get PM, so
						// 15:30 becomes 03:30 PM; hours of 12 or less keep their text with AM, so
						// 09:00 becomes 09:00 AM.
						String dataTime = tm.getTime();
						String hs = dataTime.split(":")[0];
						int hi = Integer.parseInt(hs);
						if (hi > 12) {
							hi = hi - 12;
							String ht = "";
							if (hi >= 10) {
								ht = hi + "";
							} else {
								ht = "0" + hi;
							}
							String strtime = ht + ":"
									+ dataTime.split(":")[1] + " PM";

							timerInfo = getResources().getString(
									R.string.device_timer)
									+ ":"
									+ tm.getWeek()
									+ " "
									+ strtime
									+ " "
									+ tm.getState();
						} else {
							timerInfo = getResources().getString(R.string.device_timer)+ ":"+ tm.getWeek()+ " "+ tm.getTime()+ " AM"
									+ " "+ tm.getState();
						}
						state_info_one.setVisibility(View.VISIBLE);
						state_info.setVisibility(View.GONE);
						state_info_one.setText(timerInfo);
					} else {
						state_info_one.setVisibility(View.GONE);
						state_info.setVisibility(View.GONE);
					}
					// Without a timer, a delay fills the line instead; allen_close is treated the
					// same as no delay.
					if (tm == null || tm.getWeek() == null
							|| "".equals(tm.getWeek())) {
						if (this.delay != null && !"allen_close".equals(this.delay)) {
							delay = this.delayText;
							state_info_one.setVisibility(View.VISIBLE);
							state_info.setVisibility(View.GONE);
							state_info_one.setText(delay);
						}
					}
				} else {
					// Non-mini versions read the field delay directly. The three checks below can
					// overlap, and the last one that matches sets the text.
					String timingInfor = "";
					if (tm != null && tm.getWeek() != null && !"".equals(tm.getWeek())) {// 显示定时关键信息
						String hs = tm.getTime().split(":")[0];
						int hi = Integer.parseInt(hs);
						if (hi > 12) {
							hi = hi - 12;
							String ht = "";
							if (hi >= 10) {
								ht = hi + "";
							} else {
								ht = "0" + hi;
							}
							String strtime = ht + ":" + tm.getTime().split(":")[1] + " PM";

							timingInfor = getResources().getString(R.string.device_timer) + ":" + tm.getWeek() + " " + strtime + " " + tm.getState();
						} else {
							timingInfor = getResources().getString(R.string.device_timer) + ":" + tm.getWeek() + " " + tm.getTime() + " AM" + " " + tm.getState();
						}

					}

					if (this.tm != null && (this.delay == null || "".equals(this.delay) || "allen_close".equals(this.delay))) {//有定时任务，没有延时任务
						state_info_one.setVisibility(View.VISIBLE);
						state_info.setVisibility(View.GONE);
						state_info_one.setText(timingInfor);
					}

					if ((tm == null || tm.getWeek() == null || "".equals(tm.getWeek())) && this.delay != null) {//没有定时任务，有延时任务
						state_info_one.setVisibility(View.VISIBLE);
						state_info.setVisibility(View.GONE);
						state_info_one.setText(delayText);
					}

					// With both a timer and a live delay the line toggles on each 5 s tick: timer,
					// then delay, then timer again.
					if ((tm != null && tm.getWeek() != null && !"".equals(tm.getWeek()))
							&& (delay != null && !"".equals(delay)) && (!"".equals(delayText)) && !"allen_close".equals(this.delay)) {//两者都有
						isTimerShow = !isTimerShow;
						state_info_one.setVisibility(View.GONE);
						state_info.setVisibility(View.VISIBLE);
						state_info.setText(isTimerShow ? timingInfor : delayText);
					}
				}
			}

		} else if (msg.arg1 == 123) {// 重新读取设备并查询信息
			// Posted by onResume. Reloads the device so pwd picks up the stored password, shows
			// the loading text, and restarts the auto-blackout, status and firmware queries.
			DeviceDao.getDeviceByMac(this, mac);
			model = DeviceDao.getDeviceByMac(this, mac);
			pwd = model.getPassword();
			if (state_info_one != null) {
				state_info_one.setText(getResources().getString(R.string.ddinfo_get));
			}
			if (state_info != null) {
				state_info.setText(getResources().getString(R.string.ddinfo_get));
			}
			initAutoBlackout();
			checkData();
			checkDevcieVerison();
		} else if (msg.arg1 == 113) {// 得到定时信息
			// Receiving this reply unblocks the timer and delay buttons. The checkMac 1 and
			// offline paths get no separate wifi or light replies, so those flags are set here as
			// well.
			isGetInfoOk = true;

			if (DataUtil.checkMac(this, mac) == 1) {
				isGetBrOk = true;
			}
			if (DataUtil.checkMac(this, mac) == 1 || !NetUtil.isNetConnect(this)) {
				isGetInfoOk= true;
				isGetBrOk = true;
				isGetLightOk = true;
			}

			// This local model is the parsed DeviceInfoModel and shadows the DeviceModel field,
			// which the code below reaches as this.model.
			DeviceInfoModel model = (DeviceInfoModel) msg.obj;
			if (model == null) {
				return false;
			}

			miniDelayStr = model.getMiniDelayStr();

			timeLength = model.getTimerListLength();
			timeList = model.getTimerList();
			if (DataUtil.checkMac(this, mac) != 1) {
				isDirectBr = model.getBrState();
			}

			//判断是否进行连续用电保护,并将灯光的定时过滤掉
			LogUtil.logMsg(this, "timeList~~~~~~1361 = " + timeList);
			// Timer entries are '#'-separated records tagged by an id. #1024# entries are
			// night-light timers and #1022# entries are USB timers. The protect ids
			// (1025/1125/1225/1325/1029/1129, matching getProtectDelayID) are all removed from the list
			// shown in TimerActivity.
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < timeList.length; i++) {
				if (timeList[i] != null && timeList[i].contains("#1024#")) {
					// When several #1024# entries exist, the last one becomes lightTimerInfo.
					lightTimerInfo = timeList[i];
				}
				if (timeList[i] != null && !timeList[i].contains("#1024#")
						&& !timeList[i].contains("#1025#")
						&& !timeList[i].contains("#1125#")
						&& !timeList[i].contains("#1225#")
						&& !timeList[i].contains("#1325#")
						&& !timeList[i].contains("#1029#")
						&& !timeList[i].contains("#1022#")
						&& !timeList[i].contains("#1129#")) {
					list.add(timeList[i]);
				}
				if (timeList[i] != null && timeList[i].contains("#1022#")) {
					usbTimerInfo = timeList[i];
				}
				// A protect entry not marked #unset# is checked against now. Field 5 of the
				// #-split entry is its end time, compared as text with now in yyyy-MM-dd-HH:mm:ss
				// form. An ended entry clears the icon; otherwise the icon is lit and the service
				// is started if it is not already running.
				if (timeList[i] != null && (timeList[i].contains("#1025#")||
						timeList[i].contains("#1125#")||
						timeList[i].contains("#1225#")||
						timeList[i].contains("#1325#")||
						timeList[i].contains("#1029#")||
						timeList[i].contains("#1129#"))
						&& !timeList[i].contains("#unset#")) {
					Resources resources = this.getResources();
					String sysDate = DateUtil.getNowDate("yyyy-MM-dd-HH:mm:ss");
					String endDate = timeList[i].split("#")[5];
					Drawable nav_up = null;

					if (DataUtil.isServiceRunning(this, ProtectService.class.getName())) {
						if (sysDate.compareTo(endDate) > 0) {//结束时间在系统时间之前，表示定时已过期
							nav_up = resources.getDrawable(R.drawable.device_protect);
							LogUtil.logMsg(DeviceDetailActivity.this, "~~~~~~1361");
							nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
							device_protect.setCompoundDrawables(null, nav_up, null, null);
							ProtectService.isProtect = false;
						} else {//大于系统时间
							nav_up = resources.getDrawable(R.drawable.device_protect_pressed);
							LogUtil.logMsg(DeviceDetailActivity.this, "~~~~~~1367");
							nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
							device_protect.setCompoundDrawables(null, nav_up, null, null);
							ProtectService.isProtect = true;
						}
					} else if (sysDate.compareTo(endDate) > 0) {//没有开启连续用电保护服务且定时已过期
						nav_up = resources.getDrawable(R.drawable.device_protect);
						LogUtil.logMsg(DeviceDetailActivity.this, "~~~~~~1374");
						nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
						device_protect.setCompoundDrawables(null, nav_up, null, null);
						ProtectService.isProtect = false;
					} else {
						startProtectService();
						nav_up = resources.getDrawable(R.drawable.device_protect_pressed);
						nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
						device_protect.setCompoundDrawables(null, nav_up, null, null);
						ProtectService.isProtect = true;
					}
				}
			}
			// timeList now holds only the user timers; TimerUtil.getMinTime and TimerActivity read
			// this static array.
			timeList = list.toArray(new String[list.size()]);
			timeLength = timeList.length;

			// delay has the form end----state, such as <end time>----y, or is empty or
			// allen_close.
			this.delay = model.getDelayTime();

			// Offline, the device clock and firmware strings come from this reply, because
			// FirmwareService is queried only while connected.
			if (!NetUtil.isNetConnect(this)) {
				deviceTime = model.getDeviceTime();
				softV = model.getSoftV().split("-")[0];
				hardV = model.getHardV();
				isGetVersionOk = true;
			}

			showMiniDelay = model.getShowMiniDelay();

			if (this.delay != null && !"".equals(this.delay) && !"allen_close".equals(this.delay)) {
				delayTime = this.delay.split("----")[0];
				delayState = this.delay.split("----")[1];
			}

			if (DataUtil.checkMac(this, mac) == 1 || !NetUtil.isNetConnect(this)) {
				isBrOpen = "open".equals(model.getBrState());
			}

			// tm is the timer TimerUtil.getMinTime picks from the filtered list; null means there
			// is none.
			tm = TimerUtil.getMinTime(this,
					DeviceDetailActivity.timeList);
			if (tm != null) {
				dataTime = tm.getDataTime();
			}
			// Version 7 starts no countdown here. Other versions start DelayCount for a live
			// delay, or otherwise cancel the previous countdown first.
			if (this.model.getVersion() != 7) {
				if ((delay != null && !"".equals(delay)) && !"allen_close".equals(this.delay)) {
					showTitle(delayTime, delayState);
				} else {
					if (dc != null) {
						dc.cancel();
						dc = null;
					}
					if (delay != null) {
						showTitle(delay, isOpen ? "y" : "n");
					}
				}
			}
			updateUI();
			getFastTimeInfo();

			isGetInfoOk = true;
			// Restarts the 5 s status refresh now that the timer and delay data are in place.
			doTimerAndDelayAnimations();
		} else if (msg.arg1 == 111) {
			if (myDialog != null) {
				myDialog.dismiss();
			}
			if (temp.contains("retry")) {
				Toast.makeText(this, getResources().getString(R.string.device_has_been_reset_248), Toast.LENGTH_LONG).show();
				return false;
			}
			if (temp.equals("open")
					|| temp.equals("close")) {
				isBrOpen = "open".equals(temp);
				Resources resources = this.getResources();
				Drawable nav_up = null;
				if (isBrOpen) {
					nav_up = resources.getDrawable(R.drawable.device_wifi_pressed);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					device_wifi.setCompoundDrawables(null, nav_up, null, null);
				} else {
					nav_up = resources.getDrawable(R.drawable.device_wifi);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					device_wifi.setCompoundDrawables(null, nav_up, null, null);
				}
			}
			String[] messages = temp.split("%");
			// Everything below applies only when field 1 is this device's mac.
			if (messages.length >= 2 && mac.equals(messages[1])) {
				// Switch replies from the device are applied even while the button is locked, and
				// they clear the watchdog.
				if (temp.contains("rack") && (temp.startsWith("wan_device") || temp.startsWith("lan_device"))) {
					LogUtil.logMsg(this, "device open close back=======818==" + temp);
					if (model.getVersion() == 1
							&& model.getVersion() == 11) {
						device_btn.setClickable(true);
						device_open_loading.setVisibility(View.GONE);
					}

					if (timeroutTimer != null) {
						timeroutTimer.cancel();
						timeroutTimer = null;
					}

					ShortcutModel shortcutModel = ShortcutDao.getShortcutByDeviceid(
							DeviceDetailActivity.this, model.getId());
					device_btn.setClickable(true);
					device_open_loading.setVisibility(View.GONE);

					// Field 3 is the state. A bare close means off and any other value means on. A
					// comma list of more than two items picks this channel's item, so
					// open1,close2,open3 on relay2 means off; relay4 needs at least four items.
					String stateOC = temp.split("%")[3];
					if ("close".equals(stateOC)) {
						isOpen = false;
					} else {
						isOpen = true;
					}

					if (stateOC.split(",").length > 2 && "relay1".equals(relayType)) {
						if ("close1".equals(stateOC.split(",")[0])) {
							isOpen = false;
						} else {
							isOpen = true;
						}
					} else if (stateOC.split(",").length > 2 && "relay2".equals(relayType)) {
						if ("close2".equals(stateOC.split(",")[1])) {
							isOpen = false;
						} else {
							isOpen = true;
						}
					} else if (stateOC.split(",").length > 2 && "relay3".equals(relayType)) {
						if ("close3".equals(stateOC.split(",")[2])) {
							isOpen = false;
						} else {
							isOpen = true;
						}
					} else if (stateOC.split(",").length > 3 && "relay4".equals(relayType)) {
						if ("close4".equals(stateOC.split(",")[3])) {
							isOpen = false;
						} else {
							isOpen = true;
						}
					}

					if (isOpen) {
						shortcutModel.setIsOn("open");
						ShortcutDao.updateShortcut(DeviceDetailActivity.this, shortcutModel);
						device_btn.setBackgroundResource(R.drawable.device_on_btn);
						LogUtil.logMsg(this, "=======state1236====" + stateOC);
						model.setStatus(stateOC);
						DeviceDao.updateDevice(DeviceDetailActivity.this, model);
					} else {
						shortcutModel.setIsOn("closed");
						ShortcutDao.updateShortcut(DeviceDetailActivity.this, shortcutModel);
						device_btn.setBackgroundResource(R.drawable.device_off_btn);
						LogUtil.logMsg(this, "=======state1243====" + stateOC);
						model.setStatus(stateOC);
						DeviceDao.updateDevice(DeviceDetailActivity.this, model);
					}
					device_open_loading.setVisibility(View.GONE);
					device_btn.setClickable(true);
				}

				// Server echoes, plus lan_device replies, which the block above also handles, are
				// ignored for USB channels and while a switch is still pending.
				if (temp.contains("rack") && (temp.startsWith("wan_server") || temp.startsWith("lan_device"))) {
					LogUtil.logMsg(this, "device open close back=======842==" + temp);
					if (relayType != null && relayType.contains("usb")) {
						return false;
					}
					if (device_open_loading.getVisibility() == View.VISIBLE) {
						return false;
					}
					if (model.getVersion() == 1) {
						device_btn.setClickable(true);
						device_open_loading.setVisibility(View.GONE);
					}
					ShortcutModel shortcutModel = ShortcutDao.getShortcutByDeviceid(
							DeviceDetailActivity.this, model.getId());

					String stateOC = temp.split("%")[3];
					if ("close".equals(stateOC)) {
						isOpen = false;
					} else {
						isOpen = true;
					}
					if (stateOC.split(",").length > 2 && "relay1".equals(relayType)) {
						if ("close1".equals(stateOC.split(",")[0])) {
							isOpen = false;
						} else {
							isOpen = true;
						}
					} else if (stateOC.split(",").length > 2 && "relay2".equals(relayType)) {
						if ("close2".equals(stateOC.split(",")[1])) {
							isOpen = false;
						} else {
							isOpen = true;
						}
					} else if (stateOC.split(",").length > 2 && "relay3".equals(relayType)) {
						if ("close3".equals(stateOC.split(",")[2])) {
							isOpen = false;
						} else {
							isOpen = true;
						}
					} else if (stateOC.split(",").length > 3 && "relay4".equals(relayType)) {
						if ("close4".equals(stateOC.split(",")[3])) {
							isOpen = false;
						} else {
							isOpen = true;
						}
					}

					if (isOpen) {
						shortcutModel.setIsOn("open");
						ShortcutDao.updateShortcut(DeviceDetailActivity.this, shortcutModel);
						// USB channels keep their USB drawable; only the stored state changes.
						if (!"usb1".equals(relayType) && !"usb2".equals(relayType)) {
							device_btn.setBackgroundResource(R.drawable.device_on_btn);
						}
						LogUtil.logMsg(this, "=======state1278====" + stateOC);
						model.setStatus(stateOC);
						DeviceDao.updateDevice(DeviceDetailActivity.this, model);
					} else {
						shortcutModel.setIsOn("closed");
						ShortcutDao.updateShortcut(DeviceDetailActivity.this, shortcutModel);
						if (!"usb1".equals(relayType) && !"usb2".equals(relayType)) {
							device_btn.setBackgroundResource(R.drawable.device_off_btn);
						}
						LogUtil.logMsg(this, "=======state1289====" + stateOC);
						model.setStatus(stateOC);
						DeviceDao.updateDevice(DeviceDetailActivity.this, model);
					}
					device_open_loading.setVisibility(View.GONE);
					device_btn.setClickable(true);
				}
				// lack replies carry the night-light state in field 3. It is saved to the model
				// and also unblocks the night-light screen.
				if (temp.endsWith("lack")) {
					isGetLightOk = true;
					light_state_isOpen = "open".equals(temp.split("%")[3]);
					if (light_state_isOpen) {// 进行红蓝通知的显示
						Drawable image = getResources().getDrawable(
								R.drawable.device_slight_pressed);
						image.setBounds(0, 0, image.getMinimumWidth(),
								image.getMinimumHeight());
						device_slight.setCompoundDrawables(null, image, null, null);
						model.setLightStatus("open");
						DeviceDao.updateDevice(DeviceDetailActivity.this, model);
					} else {
						Drawable image = getResources().getDrawable(
								R.drawable.device_slight);
						image.setBounds(0, 0, image.getMinimumWidth(),
								image.getMinimumHeight());
						device_slight.setCompoundDrawables(null, image, null, null);
						model.setLightStatus("close");
						DeviceDao.updateDevice(DeviceDetailActivity.this, model);
					}
				}
			}

		} else if (msg.arg1 == 112) {// 超时
			// Timeout reports. Text containing pack is ignored; a timed-out rack unlocks the
			// button and repaints from the current isOpen through initUI.
			if (myDialog != null) {
				myDialog.dismiss();
			}
			device_open_loading.setVisibility(View.GONE);
			String[] messages = temp.split("%");
			if (messages.length >= 2) {
				if (mac.equals(messages[1]) && !temp.contains("pack")) {
					if (temp.contains("rack")) {
						device_btn.setClickable(true);
						device_open_loading.setVisibility(View.GONE);
						initUI();
					}
					Toast.makeText(this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
				}
			}
		} else if (msg.arg1 == 211) {// 查询wifi信息
			// Wifi-bridge state replies, with open or close in field 3. Direct devices do not
			// update the icon here.
			if (myDialog != null) {
				myDialog.dismiss();
			}
			isGetBrOk = true;
			String[] brMsg = temp.split("%");
			if (brMsg.length >= 2) {
				if (mac.equals(brMsg[1])) {//设备是局域网的才执行查询UI wifi状态
					if (!isDirect) {
						isBrOpen = "open".equals(temp.split("%")[3]);
						Resources resources = this.getResources();
						Drawable nav_up = null;
						if (isBrOpen) {
							nav_up = resources.getDrawable(R.drawable.device_wifi_pressed);
							nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
							device_wifi.setCompoundDrawables(null, nav_up, null, null);
						} else {
							nav_up = resources.getDrawable(R.drawable.device_wifi);
							nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
							device_wifi.setCompoundDrawables(null, nav_up, null, null);
						}
						// Runs only after a tap in onClick and shows a 33 s notice. When enabling
						// on a device where checkMac is not 1, the notice appends the dash-free
						// mac from index 8, which is the last four characters of a 12-character
						// mac.
						if(isBrClick){
							String message = getResources().getString(R.string.wifiuping);
							if (!isBrOpen) {
								message = message + getResources().getString(R.string.common_off) + "，"+ getResources().getString
										(R.string.wifiwait_close);
								ShowDialogUtil.showSuperProgressDiaglog(this, getResources().getString(R.string.common_tips), message, 33000, new SuperProgressDialog.OnTimeOutListener() {
									@Override
									public void onTimeOut(SuperProgressDialog superProgressDialog) {

									}
								});
							} else {
								message = message + getResources().getString(R.string.common_on) + "，"+ getResources().getString
										(R.string.wifiwait);
								if (DataUtil.checkMac(this, mac) != 1) {
									String macStr = mac.replace("-", "");
									message = message + "。" + getResources().getString(R.string.wifi_afteropen) +macStr.substring(8) + getResources().getString(R.string.wifi_afteropenpwd);
								}
								ShowDialogUtil.showSuperProgressDiaglog(this, getResources().getString(R.string.common_tips), message, 33000, new SuperProgressDialog.OnTimeOutListener() {
									@Override
									public void onTimeOut(SuperProgressDialog superProgressDialog) {

									}
								});
							}
							isBrClick = false;
						}
					}
				}
			}

		}
		return false;
	}

	/**
	 * Device clock text in yyyy-MM-dd-HH:mm:ss form, filled only offline from the arg1 113 reply;
	 * when empty, getFastTimeInfo reports ok.
	 */
	private String deviceTime = "";
	private String hardV = "";
	private String softV = "";

	/**
	 * Poll target. Asks for relay state on the same three paths as doSwitch, and also for USB
	 * state on versions 2 and 5. It is skipped while the loading marker is visible, that is while
	 * doSwitch awaits a reply.
	 */
	private void refreshData() {
		if (device_open_loading.getVisibility()==View.VISIBLE) {
			return;
		}
		if (DataUtil.checkMac(this, mac) == 1) {
			String message = "wan_phone%" + mac + "%" + pwd + "%check%request";
			DeviceModel deviceModel = model;
			boolean isDe = false;
			// The checkMac 1 path takes its direct flag from the stored model's isDirect column,
			// not from the isDirect field.
			if (deviceModel != null && deviceModel.getIsDirect() == 1) {
				isDe = true;
			}
			Thread thread = new Smart1Thread(message, "", "", handler, CommonMap.LANPORT, isDe, this);
			thread.start();
		} else if (NetUtil.isNetConnect(this) && !isDirect) {
			String message = "wan_phone%" + mac + "%" + pwd
					+ "%check%relay";
			String to = mac + "@getDeviceStatus." + CommonMap.XMPPSERVERADDRESS;
			DeviceModel deviceModel = DeviceDao.getDeviceByMac(this, mac);
			Thread thread = new Smart2Thread(message, to,
					this, phoneMac, handler, deviceModel, "getDeviceStatus", minaHandler);
			thread.start();
		} else {
			String message = "lan_phone%" + mac + "%" + pwd
					+ "%check%relay";
			Thread thread = new Smart1Thread(message, "", "", handler, CommonMap.LANPORT, isDirect, this, model.getIp());
			thread.start();
		}
		LogUtil.logMsg(this, "dda== refreshData relayType = " + relayType);
		if (model.getVersion() == 2 || model.getVersion() ==5) {
			DeviceModel dm = DeviceDao.getDeviceByMac(this, mac);
			if (NetUtil.isNetConnect(this) && !isDirect) {
				String message = "wan_phone%" + mac + "%" + pwd + "%check%usb";
				String to = mac + "@getDeviceStatus." + CommonMap.XMPPSERVERADDRESS;
				LogUtil.logMsg(this, "dda== refreshData message3 = " + message + " phoneMac = " + phoneMac);
				Thread thread = new Smart2Thread(message, to, this, phoneMac, handler, dm, "getDeviceStatus", minaHandler);
				thread.start();
			} else {
				String message = "lan_phone%" + mac + "%" + pwd + "%check%usb";
				Thread thread = new Smart1Thread(message, "", "", handler, CommonMap.LANPORT, isDirect, this, dm.getIp());
				thread.start();
			}
		}
	}

	/**
	 * Maps the channel to its protect timer id. relay1 to relay4 give 1025, 1125, 1225 and 1325;
	 * usb1 and usb2 give 1029 and 1129; null or any other type falls back to 1025.
	 */
	private int getProtectDelayID() {
		int delayID = 1025;
		if ("relay1".equals(relayType)) {
			delayID = 1025;
		} else if ("relay2".equals(relayType)) {
			delayID = 1125;
		} else if ("relay3".equals(relayType)) {
			delayID = 1225;
		} else if ("relay4".equals(relayType)) {
			delayID = 1325;
		} else if ("usb1".equals(relayType)) {
			delayID = 1029;
		} else if ("usb2".equals(relayType)) {
			delayID = 1129;
		}
		return delayID;
	}

	/**
	 * Compares the phone clock with deviceTime and stores ok when they differ by at most 2
	 * minutes; otherwise it stores a warning with the minute difference. A phone at 10:05 and a
	 * device at 10:00 give 300000 ms, so 5; with the phone behind, the number is negative. An
	 * empty deviceTime compares now with a Date made a moment later and gives ok, and a parse
	 * failure leaves fastInfo unchanged.
	 */
	private void getFastTimeInfo() {
		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
			Date timeM = new Date(System.currentTimeMillis());
			Date timeP = new Date();
			long timeDeliverynNgl = 0;
			if (deviceTime != null && !"".equals(deviceTime)) {
				timeP = sdf.parse(deviceTime);
			}
			timeDeliverynNgl = timeM.getTime() - timeP.getTime();
			if (timeM.getTime() > timeP.getTime()) {// 手机快设备慢
				if (Math.abs(timeDeliverynNgl) > 2 * 60 * 1000) {
					fastInfo = getResources().getString(R.string.mobile_time_is_1203) + (timeDeliverynNgl / 1000 / 60)
							+ getResources().getString(R.string.minutes_fast_lead_to_deviation_1204);
				} else {
					fastInfo = "ok";
				}
			} else if (timeM.getTime() < timeP.getTime()) {
				if (Math.abs(timeDeliverynNgl) > 2 * 60 * 1000) {
					fastInfo = getResources().getString(R.string.mobile_time_is_1205) + (timeDeliverynNgl / 1000 / 60)
							+ getResources().getString(R.string.minutes_fast_lead_to_deviation_1204);
				} else {
					fastInfo = "ok";
				}
			} else {
				fastInfo = "ok";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Repaints the wifi, timer and delay icons from the arg1 113 data; a timer also triggers one
	 * immediate status refresh through infoThread. The delay icon lights only when delay is set
	 * and the reply's showMiniDelay is y.
	 */
	private void updateUI() {
		// 更新wifi UI
		Resources resources = this.getResources();
		Drawable nav_up = null;
		if (isBrOpen) {
			nav_up = resources.getDrawable(R.drawable.device_wifi_pressed);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			device_wifi.setCompoundDrawables(null, nav_up, null, null);
		} else {
			nav_up = resources.getDrawable(R.drawable.device_wifi);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			device_wifi.setCompoundDrawables(null, nav_up, null, null);
		}
// 更新定时UI
		if (tm != null && tm.getWeek() != null) {
			infoThread();

			nav_up = resources.getDrawable(R.drawable.device_timer_pressed);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			timelistBtn.setCompoundDrawables(null, nav_up, null, null);
		} else {
			nav_up = resources.getDrawable(R.drawable.device_timer);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			timelistBtn.setCompoundDrawables(null, nav_up, null, null);
		}
        if ((delay != null && !"".equals(delay)) && "y".equals(showMiniDelay)) {
            nav_up = resources.getDrawable(R.drawable.device_delay_pressed);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
                    nav_up.getMinimumHeight());
            delayBtn.setCompoundDrawables(null, nav_up, null, null);
        } else {
            nav_up = resources.getDrawable(R.drawable.device_delay);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
                    nav_up.getMinimumHeight());
            delayBtn.setCompoundDrawables(null, nav_up, null, null);
        }
		// With no timer and no live delay, the rotating status line is cleared.
		if (this.tm == null && (delay == null || "".equals(delay) || "allen_close".equals(delay))) {
			state_info.setText("");
		}
	}

	/**
	 * Five-second refresh timer for the status line; it is replaced on each arg1 113 reply and
	 * cancelled in onDestroy.
	 */
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;

	// 每5秒刷新一次定时和延时状态栏
    private void doTimerAndDelayAnimations() {
        // Cancels any earlier timer first, so repeated arg1 113 replies keep a single refresh
        // running. The TimerTask runs on the Timer thread and only posts arg1 100, leaving the
        // view work to handleMessage.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    infoThread();
                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, 0, 5 * 1000);
        }
    }

	private void infoThread() {
		// Only posts to handler, which is why the Timer thread can call it.
		Message msg = Message.obtain();
		msg.arg1 = 100;
		handler.sendMessage(msg);
	}

	@Override
	protected void onStart() {
		// Turns handleMessage and doReceviMsg back on after onStop switched them off.
		isActivityOpen = true;
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Stops the status refresh and the countdown so neither keeps posting once the activity is
		// gone; the 3 s poll is already cancelled in onPause.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (dc != null) {
			dc.cancel();
			dc = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// From here on, replies are dropped. The delay text is cleared so the next countdown tick
		// rebuilds it.
		isActivityOpen = false;
		delayText = "";

		if (myDialog != null) {
			myDialog.dismiss();
		}

		if (state_info_one != null) {
			state_info_one.setText("");
		}

		if (state_info != null) {
			state_info.setText("");
		}
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Countdown to a delay's end time, ticking once a second. onTick rebuilds delayText and
	 * delayLongTime; onFinish applies the delay's target state locally, without waiting for a
	 * device reply.
	 */
	private class DelayCount extends CountDownTimerUtil {
		private String delayState;

		public DelayCount(long millisInFuture, long countDownInterval, String delayState) {
			super(millisInFuture, countDownInterval);
			this.delayState = delayState;
		}

		@Override
		public void onFinish() {// 延时结束，按延时状态更新开关
			// Clearing delay and delayText stops the status refresh from showing the finished
			// delay.
			DeviceDetailActivity.this.delay = null;
			DeviceDetailActivity.this.delayText = null;
			Drawable nav_up = getResources().getDrawable(R.drawable.device_delay);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			delayBtn.setCompoundDrawables(null, nav_up, null, null);

			// y means the delay switches the channel on. Versions 7 and 8 keep their stored status
			// text, but the model is still saved.
			if ("y".equals(delayState)) {
				device_btn.setBackgroundResource(R.drawable.device_on_btn);
				if (model.getVersion() != 7 && model.getVersion() != 8) {
					model.setStatus("open");
				}
				DeviceDao.updateDevice(DeviceDetailActivity.this, model);
				isOpen = true;
			} else {
				device_btn.setBackgroundResource(R.drawable.device_off_btn);
				if (model.getVersion() != 7 && model.getVersion() != 8) {
					model.setStatus("close");
				}
				DeviceDao.updateDevice(DeviceDetailActivity.this, model);
				isOpen = false;
			}

			// Mini versions clear isGetInfoOk, so their timer and delay buttons require a fresh
			// arg1 113 reply.
			if ((model.getVersion() == 3
					|| model.getVersion() == 4 || model.getVersion() ==7 || model.getVersion() ==8)) {
				isGetInfoOk = false;
				state_info_one.setVisibility(View.GONE);
			} else {
				state_info_one.setVisibility(View.GONE);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Kept for DelaySettingActivity, which receives the milliseconds left.
			delayLongTime = millisUntilFinished;
			long temp = millisUntilFinished;
			long day = temp / (24 * 60 * 60 * 1000);
			temp = temp - day * (24 * 60 * 60 * 1000);

			long hour = (temp) / (60 * 60 * 1000);
			temp = temp - hour * (60 * 60 * 1000);

			long minute = (temp) / (60 * 1000);
			temp = temp - minute * 60 * 1000;

			long second = temp / (1000);

			// With at least a minute left the text shows whole minutes, so 125000 ms gives 2;
			// under a minute it shows seconds, so 45000 ms gives 45.
			if ((millisUntilFinished / 1000 / 60) > 0) {
				delayText = getResources().getString(R.string.device_timer_title) + ":" +  millisUntilFinished
						/ 1000 / 60 + " " + getResources().getString(R.string.minutes_slow_lead_to_deviation_1206)
						+ " " + ("n".equals(delayState) ? getResources().getString(R.string.common_off) : getResources().getString(R.string.common_on));
			} else {
				delayText = getResources().getString(R.string.device_timer_title) + "：" + second
						+ " " + getResources().getString(R.string._seconds_later_1207)
						+ " " + ("n".equals(delayState) ? getResources().getString(R.string.common_off) : getResources().getString(R.string.common_on));
			}

		}

	}

	/**
	 * The running countdown. showTitle cancels the old one before starting another, so at most one
	 * is running.
	 */
	private DelayCount dc;

	/**
	 * Parses delay as yyyy-MM-dd-HH:mm:ss and starts a DelayCount for the time left when that
	 * moment is now or later, passing state on to onFinish. An empty delay counts down from zero,
	 * and a past time starts nothing.
	 */
	private void showTitle(String delay, String state) {

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		Date currDate = new Date(System.currentTimeMillis());

		try {
			long sysTime = currDate.getTime();
			Date enDate = null;
			if (!delay.equals("")) {
				enDate = df.parse(delay);
			} else {
				enDate = currDate;
			}

			if (sysTime < enDate.getTime() || sysTime == enDate.getTime()) {
				long delayTime = enDate.getTime() - sysTime;
				if (dc != null) {
					dc.cancel();
					dc = null;
				}
				dc = new DelayCount(delayTime, 1000, state);
				dc.start();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcast route: the reply text is in the msgBody extra.
	 */
	@Override
	public void doReceive(Intent intent) {
		doReceviMsg(intent.getStringExtra("msgBody"));
	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
		doReceviMsg(event.msg);
	}

	/**
	 * The isGet* flags are cleared in onResume and set by the matching replies; onClick checks
	 * them to decide whether a screen may open yet.
	 */
	private boolean isActivityOpen;
	private boolean isGetInfoOk;// 知否获取到定时和延时信息
	private boolean isGetBrOk;
	private boolean isGetLightOk;
	private boolean isGetVersionOk;//判断是否获取到设备的固件信息
	private boolean isBrClick = false;
	private boolean isClickUsbButton;//点击了usb按钮
    FirmwareService firewareService;

	/**
	 * Milliseconds left on the running delay, updated each second by DelayCount.onTick.
	 */
	private long delayLongTime = 0;

	private boolean isDirect = false;
	private boolean isOpen = false;
	private boolean isBrOpen = false;
	private boolean light_state_isOpen;
	private String delay;
	private DeviceModel model;
	private String lightTimerInfo; // 夜灯开关定时信息
	private String mDeviceSoftVersionNew = ""; // 手机获取最新版本号
	private String mDeviceSoftInfo = "";// 新固件版本说明
	private TimerModel tm;

	/**
	 * y when the arg1 113 reply says the delay icon should be lit.
	 */
	private String showMiniDelay;

	/**
	 * Sends each query whose result is still missing. Timers, and wifi on the local paths, are
	 * asked for while isGetInfoOk is false; wifi on versions 2, 5 and 11 over WAN; the night light
	 * on versions 2 and 5. On the local path where checkMac is not 1, a non-empty relayType
	 * selects MulDeviceTimerThread, which also receives the channel.
	 */
	private void checkData() {
        if (DataUtil.checkMac(this, mac) == 1) {
            if (!isGetInfoOk) {
                String message = "wan_phone%" + mac + "%" + pwd + "%check" + "#total%timer";
                String message2 = "wan_phone%" + mac + "%" + pwd + "%check%brmode";
                String dataString = "wan_phone%" + mac + "%" + pwd + "%";
                Thread thread = new Smart1GetInfoThread(message, handler, CommonMap.LANPORT
                        , dataString, message2, isDirect, DeviceDetailActivity.this, model);
                thread.start();
            }
        } else {
            if (NetUtil.isNetConnect(this) && !isDirect) {
                if (!isGetInfoOk) {
                    String message = "wan_phone%" + mac + "%" + pwd + "%check" + "#relay%timer";

                    // WAN timer queries go to the timetask address; the status queries below use
                    // getDeviceStatus.
                    String to = mac + "@timetask." + CommonMap.XMPPSERVERADDRESS;

                    Thread thread = new Smart2Thread(message, to,
                            this, phoneMac, handler, model, "timetask", minaHandler);
                    thread.start();
                }

                if (!isGetBrOk && (model.getVersion() == 2 || model.getVersion() ==5 || model.getVersion() ==11)) {
                    String message2 = "wan_phone%" + mac + "%" + pwd + "%check%brmode";
                    String to = mac + "@getDeviceStatus." + CommonMap.XMPPSERVERADDRESS;
                    Thread thread = new Smart2Thread(message2, to,
                            this, phoneMac, handler, model, "getDeviceStatus", minaHandler);
                    thread.start();
                }

                if (!isGetLightOk && (model.getVersion() == 2 || model.getVersion() ==5)) {
                    String message2 = "wan_phone%" + mac + "%" + pwd + "%check%light";
                    String to = mac + "@getDeviceStatus." + CommonMap.XMPPSERVERADDRESS;
                    Thread thread = new Smart2Thread(message2, to,
                            this, phoneMac, handler, model, "getDeviceStatus", minaHandler);
                    thread.start();
                }
            } else {
                if (!isGetInfoOk) {
                    String message = "wan_phone%" + mac + "%" + pwd + "%check" + "#total%timer";
                    String message2 = "wan_phone%" + mac + "%" + pwd + "%check%brmode";
                    String dataString = "wan_phone%" + mac + "%" + pwd + "%";

                    if (relayType != null && !"".equals(relayType)) {
                        Thread thread = new MulDeviceTimerThread(message, handler, CommonMap.LANPORT, dataString, message2,
                                isDirect, DeviceDetailActivity.this, model.getIp(), model, relayType);
                        thread.start();
                    } else {
                        Thread thread = new Smart1GetInfoThread(message, handler, CommonMap.LANPORT
                                , dataString, message2, isDirect, DeviceDetailActivity.this, model.getIp(), model);
                        thread.start();
                    }
                }

                if (!isGetLightOk && (model.getVersion() == 2 || model.getVersion() ==5)) {
                    String message2 = "wan_phone%" + mac + "%" + pwd + "%check%light";
                    Thread thread = new Smart1Thread(message2, "", "", handler, CommonMap.LANPORT
                            , isDirect, DeviceDetailActivity.this, model.getIp());
                    thread.start();
                }
            }
        }
	}

	@Override
	public void doWhenTimeOut(IoSession session) {
		if (myDialog != null) {
			myDialog.dismiss();
		}
		Toast.makeText(this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
	}

	/**
	 * Mina replies are turned into text by concatenation, so a null message becomes the text null,
	 * which fails the mac check and is ignored.
	 */
	@Override
	public void receiveMsg(Object msg) {
		doReceviMsg(msg + "");
	}

	/**
	 * Sorts an incoming text reply into a handler message. Only replies whose field 1 is this mac,
	 * arriving while the activity is started, are kept. The checks run in order and the first
	 * match wins: a text ending in lack never reaches the rack test, and one containing back goes
	 * to arg1 211 even if it ends in uack.
	 */
	private void doReceviMsg(String temp) {
		LogUtil.logMsg(this, "dda== ===doReceviMsg=back=====" + temp);
		if (temp == null) {
			return;
		}

		Message msg = Message.obtain();
		if (isActivityOpen && temp.split("%").length >= 2 && mac.equals(temp.split("%")[1])) {
		    if (temp.contains("%timewrong%")) {
		        // runOnUiThread posts the toast to the UI thread, whichever thread delivered the
		        // reply.
		        runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DeviceDetailActivity.this, getResources().getString(R.string.wrong_time), Toast.LENGTH_LONG).show();
                    }
                });
		        return;
            }
			if (temp.endsWith("lack")) {// 收到开关灯确认指令的正向响应
				msg.arg1 = 111;
				msg.obj = temp;
				handler.sendMessage(msg);
			} else if (temp.contains("rack")) {// 收到开关确认指令的正向响应
				msg.arg1 = 111;
				msg.obj = temp;
				handler.sendMessage(msg);
			} else if (temp.contains("tack")) {// 收到的查询消息报文
				// Timer query replies must contain check#. The info is parsed with the channel
				// when relayType is set, and with the model version otherwise.
				if (!temp.contains("check#")) {
					return;
				}
				String dataString = "wan_phone%" + phoneMac + "%" + pwd + "%";

				DeviceInfoModel mInfo = null;
                if (relayType != null && !"".equals(relayType)) {
                    mInfo = Smart2GetInfoUtil.getSmart2Info(this, temp, mac, pwd,
                            dataString, isDirect, model, relayType);
                } else {
					mInfo = Smart2GetInfoUtil.getSmart2Info(this, temp, mac, pwd,
							dataString, isDirect, model.getVersion());
                }

				// A reply containing both |1022# and check#0 is parsed but not passed on.
				if (temp.contains("|1022#") && temp.contains("check#0")) {
					return;
				}
				msg.arg1 = 113;
				msg.obj = mInfo;
				handler.sendMessage(msg);
			} else if (temp.contains("back")) {// 收到的查询wifi信息，改变UI状态
				msg.arg1 = 211;
				msg.obj = temp;
				handler.sendMessage(msg);
			} else if (temp.endsWith("uack")) {// 收到的查询usb信息，改变UI状态
				msg.what = 3212;
				msg.obj = temp;
				handler.sendMessage(msg);
			} else if (temp.endsWith("reack")) {
				msg.arg1 = 111;
				msg.obj = temp;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void initHongMiHeader() {

	}

	/**
	 * Sends a night-light toggle straight to the device, with the opposite of light_state_isOpen;
	 * the lack reply then updates the icon. Returning false leaves the press unconsumed, so
	 * Android also runs onClick for device_slight when the finger lifts.
	 */
	@Override
	public boolean onLongClick(View v) {
		String state = "";
		switch (v.getId()) {
			case R.id.device_slight:// 夜灯
				myDialog = ShowDialogUtil.showSuperProgressDiaglog(DeviceDetailActivity.this, getResources().getString(R.string.common_waiting), getResources().getString(R.string.common_loading), 11500, new SuperProgressDialog.OnTimeOutListener() {
					@Override
					public void onTimeOut(SuperProgressDialog superProgressDialog) {
						Toast.makeText(DeviceDetailActivity.this, getResources().getString(R.string.common_timeout)+"", Toast.LENGTH_LONG).show();
					}
				});
				if (this.light_state_isOpen) {
					state = "close";
				} else {
					state = "open";
				}
				if (NetUtil.isNetConnect(this) && !isDirect) {
					String message = "wan_phone%"+ phoneMac +"%"+pwd+"%"+state+"%light";
					String to = mac +"@"+ CommonMap.XMPPSERVERADDRESS;
					Thread thread = new Smart2Thread(message, to, this, phoneMac, handler, model, "", minaHandler);
					thread.start();
				} else {
					String message = "wan_phone%"+ mac +"%"+pwd+"%"+state+"%light";
					Thread thread = new Smart1Thread(message, "", "", handler, CommonMap.LANPORT
							, isDirect, this, model.getIp());
					thread.start();
				}
				break;

			default:
				break;
		}
		return false;
	}

	/**
	 * ok, or a clock-skew warning from getFastTimeInfo; passed to the delay and timer screens.
	 */
	private String fastInfo = ""; // 手机与设备之间的时间差

	/**
	 * Each return to the screen clears the isGet* flags and posts arg1 123 to reload and re-query.
	 * It also restarts the 3 s poll, first run after 100 ms, cancelling the old timer first so
	 * only one poll runs.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isGetInfoOk = false;
		isGetBrOk = false;
		isGetLightOk = false;
		isGetVersionOk = false;
		Message msg = Message.obtain();
		msg.arg1 = 123;
		handler.sendMessage(msg);

		if (checkStatusTimer != null) {
			checkStatusTimer.cancel();
		}
		checkStatusTimer = new Timer();
		checkStatusTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 323;
				handler.sendMessage(msg);
			}
		};
		checkStatusTimer.schedule(checkStatusTask, 100, 3 * 1000);
	}

	/**
	 * Replaced in onResume; onPause cancels it and sets it to null.
	 */
	private Timer checkStatusTimer = new Timer();
	private TimerTask checkStatusTask;

	@Override
	public void onPause() {
		// Persists the USB state, which may be the value flipped by the music button before any
		// reply, and stops polling while the screen is hidden.
		super.onPause();
		model.setUsbState(usbState);
		DeviceDao.updateDevice(this, model);
		if (checkStatusTimer != null) {
			checkStatusTimer.cancel();
			checkStatusTimer = null;
		}
	}

	/**
	 * Locks the button, sends the opposite of isOpen for this channel and arms a 12 s watchdog. A
	 * switch reply, a 1221 or 3212 message, or the watchdog's what 12 releases the lock. With
	 * isOpen true and usb2 the state is close2 and the command type is usb; with a null relayType
	 * it is plain close and relay.
	 */
	protected void doSwitch() {// 点击开关时执行的操作
		device_open_loading.setVisibility(View.VISIBLE);
		device_btn.setClickable(false);
		if (isOpen) {
			state = "close";
			if ("relay1".equals(relayType) || "usb1".equals(relayType)) {
				state += "1";
			} else if ("relay2".equals(relayType) || "usb2".equals(relayType)) {
				state += "2";
			} else if ("relay3".equals(relayType)) {
				state += "3";
			} else if ("relay4".equals(relayType)) {
				state += "4";
			}
		} else {
			state = "open";
			if ("relay1".equals(relayType) || "usb1".equals(relayType)) {
				state += "1";
			} else if ("relay2".equals(relayType) || "usb2".equals(relayType)) {
				state += "2";
			} else if ("relay3".equals(relayType)) {
				state += "3";
			} else if ("relay4".equals(relayType)) {
				state += "4";
			}
		}

		String cmdType = "relay";
		if ("usb1".equals(relayType) || "usb2".equals(relayType)) {
			cmdType = "usb";
		}

		if (DataUtil.checkMac(this, mac) == 1) { // 直连开关
			String message = "wan_phone%" + mac + "%" + pwd + "%" + state
					+ "%request";
			String tagStr = "wan_phone%"+ mac +"%"+pwd+"%confirm#";
			Thread thread = new Smart1Thread(message, tagStr, "%request", handler
					, CommonMap.LANPORT, isDirect, this);
			thread.start();
		} else if (NetUtil.isNetConnect(this) && !isDirect) {
			// Over WAN, field 1 is the phone mac and the target is mac@XMPPSERVERADDRESS; the
			// other two paths put the device mac in field 1.
			String message = "wan_phone%" + phoneMac + "%" + pwd + "%" + state + "%" + cmdType;
			String to = mac + "@" + CommonMap.XMPPSERVERADDRESS;
			Thread thread = new Smart2Thread(message, to, this, phoneMac, handler, model, "", minaHandler);
			thread.start();
		} else {
			String message = "wan_phone%" + mac + "%" + pwd + "%" + state + "%" + cmdType;
			Thread thread = new Smart1Thread(message, "", "", handler
					, CommonMap.LANPORT, isDirect, DeviceDetailActivity.this, model.getIp());
			thread.start();
		}
		// 12秒内无响应则按超时处理
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = 12;
				handler.sendMessage(msg);
			}
		};
		// A cancelled Timer rejects new tasks, which is why replies set the field to null and a
		// fresh Timer is made here.
		if (timeroutTimer == null) {
			timeroutTimer = new Timer();
		}
		if (timeroutTimer != null) {
			timeroutTimer.schedule(timerTask, 12000);
		}
	}

	/**
	 * True exactly when relayType is one of the six known channel types, since getProtectDelayID
	 * returns the matching id for each of them; null or any other type gives false.
	 */
	private boolean isRealProtect() {
		if ("relay1".equals(relayType) && getProtectDelayID() == 1025) {
			return true;
		}

		if ("relay2".equals(relayType) && getProtectDelayID() == 1125) {
			return true;
		}

		if ("relay3".equals(relayType) && getProtectDelayID() == 1225) {
			return true;
		}

		if ("relay4".equals(relayType) && getProtectDelayID() == 1325) {
			return true;
		}

		if ("usb1".equals(relayType) && getProtectDelayID() == 1029) {
			return true;
		}

		if ("usb2".equals(relayType) && getProtectDelayID() == 1129) {
			return true;
		}

		return false;
	}
}
