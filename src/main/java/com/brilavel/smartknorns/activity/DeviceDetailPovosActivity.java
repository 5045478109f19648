/*
 * Runs the detail screen for one humidifier device, chosen by the "mac" intent extra. It builds
 * "wan_phone%<id>%<pwd>%<payload>%<suffix>" commands and sends them one of two ways. When the
 * network is up and the device is not direct, Smart2Thread sends to a host of the form mac@server.
 * Otherwise Smart1Thread or Smart1GetInfoThread sends to the LAN port at the device IP. Replies
 * reach doReceviMsg through receiveMsg or XmppConnectionEvent; it drops other devices' replies,
 * tags the rest by suffix and reposts them to the one Handler. handleMessage then updates the UI,
 * the blink and guard timers, and the stored DeviceModel and ShortcutModel rows. onResume must run
 * first, since it loads the password and clears the readiness flags that the buttons check.
 */
package com.brilavel.smartknorns.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.SuperBaseActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.AutoTextView;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.CountDownTimerUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.DateUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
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
import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.session.IoSession;

public class DeviceDetailPovosActivity extends SuperBaseActivity implements View.OnClickListener, Handler.Callback, MinaListener,
		MinaResponseTimeOutListener, View.OnLongClickListener
{

	/**
	 * MAC of the device on this screen. Every reply's field 1 must equal it to be handled, and
	 * remote hosts are built as mac + "@" + server address.
	 */
	private String mac = "";

	/**
	 * Declared for the user's name; no code in this class reads or writes it.
	 */
	private String username;

	private String userpwd;

	/**
	 * Device password, taken from the DeviceModel in onResume and placed as field 2 of every
	 * command string sent from this screen.
	 */
	private String pwd = "";

	/**
	 * Intent extra. relay1 to relay3 and usb1/usb2 pick the power button drawable in initUI, and
	 * relay1 to relay3 also pick which comma-separated slot of a rack status reply is read.
	 */
	private String relayType;

	/**
	 * True when DataUtil reports the device as directly connected. This forces the LAN threads,
	 * hides several menu items and blocks the wifi toggle.
	 */
	private boolean isDirect = false;

	/**
	 * Power state shown on device_btn. A click on the button sends the opposite state, and
	 * replies, delay completion and intent extras overwrite it.
	 */
	private boolean isOpen = false;
	/**
	 * Wifi bridge state read from brmode replies or detail info; it selects the pressed or plain
	 * device_wifi icon.
	 */
	private boolean isBrOpen = false;
	/**
	 * Cleared in onStop and set in onStart and initData. While false, doReceviMsg drops replies
	 * and handleMessage ignores every message except what 12.
	 */
	private boolean isActivityOpen;
	private String deviceTime = "";
	private String hardV = "";
	private String softV = "";
	/**
	 * Set when a version reply or an offline/version-1 detail info supplies softV and hardV. The
	 * details menu entry waits for it.
	 */
	private boolean isGetVersionOk;
	/**
	 * Flips on each 5 s tick while both a timer and a delay exist, so state_info alternates
	 * between the two texts.
	 */
	private boolean isTimerShow = true;
	/**
	 * Drives the 5 s status-text loop started by doTimerAndDelayAnimations; each run posts arg1
	 * 100.
	 */
	private Timer mTimer;
	private TimerTask mTimerTask;
	private int music;
	/**
	 * Main-thread handler with this activity as callback. Worker threads, timers and doReceviMsg
	 * all post to it.
	 */
	private Handler handler;
	private MinaHandler minaHandler;
	private DeviceModel model;
	private boolean isOpenfireOk;
	/**
	 * Holds the 6 s guard task scheduled by a power-button click. A reply or the timeout cancels
	 * it and sets it to null, so the next click creates a fresh Timer.
	 */
	private Timer timeroutTimer;

	private ImageButton scene_control_menu;
	private SuperProgressDialog myDialog, openDialog;
	private SeekBar seekbar;
	/**
	 * Static, so it is reachable outside this instance. onDestroy clears it only when the view
	 * still belongs to this activity.
	 */
	public static TextView device_protect;
	/**
	 * Current delay countdown. showTitle cancels any previous one before starting another, so at
	 * most one ticks at a time.
	 */
	private DelayCount dc;
	/**
	 * Countdown text rebuilt on each DelayCount tick. It is set to null on finish and emptied in
	 * onStop.
	 */
	private String delayText = "";
	private String delayTime = "";
	private String delay;
	private String dataTime = "";
	/**
	 * Milliseconds left on the running delay, passed as "delayTime" to the delay editing screens.
	 */
	private long delayLongTime = 0;

	/**
	 * Passed as "fastFlag" to the timer, delay and night-light screens; getFastTimeInfo assigns
	 * it.
	 */
	private String fastInfo = "";
	/**
	 * Second half of a "time----state" delay string: "y" counts down to on and anything else to
	 * off.
	 */
	private String delayState;
	/**
	 * Set by a wifi toggle click so that the next brmode reply (arg1 211) shows the long wait
	 * dialog once and then clears it.
	 */
	private boolean isBrClick = false;
	private boolean hasMusic = true;
	private Timer checkStatusTimer = new Timer();
	private TimerTask checkStatusTask;
	/**
	 * Power state asked for by the last button click: "close" when isOpen was true, otherwise
	 * "open".
	 */
	private String state = "";
	/**
	 * Last timer entry from the detail info that contains "#1024#", handed to NightLightActivity.
	 */
	private String lightTimerInfo;
	/**
	 * Night-light state from the last "lack" reply; long press sends its opposite.
	 */
	private boolean light_state_isOpen;
	/**
	 * Delay icon is drawn pressed only when this value from the detail info is "y".
	 */
	private String showMiniDelay;
	private String usbState;
	/**
	 * Earliest timer chosen by TimerUtil from the filtered timer list. A non-null week marks that
	 * a timer exists for the icon and status text.
	 */
	private TimerModel tm;
	/**
	 * Set by detail info (arg1 113) and cleared in onResume. The timer, delay, rename and details
	 * actions refuse to run until it is true.
	 */
	private boolean isGetInfoOk;
	/**
	 * Gates the wifi toggle; set by a brmode reply or by detail info on the LAN or offline path.
	 */
	private boolean isGetBrOk;
	private String isDirectBr;

	/**
	 * Phone MAC with colons turned to dashes and lower-cased. It is the sender id in field 1 of
	 * remote commands.
	 */
	private String phoneMac;
	public TextView seekbar_txt;
	/**
	 * Gates the night-light screen; set by a "lack" reply or by detail info on the LAN or offline
	 * path.
	 */
	private boolean isGetLightOk;
	/**
	 * Last slider progress, sent as the payload of the %humi command when the thumb is released.
	 */
	private int humIndex;
	/**
	 * Created here so the cancel calls never see null. The "lack" branch replaces it with a new
	 * Timer when blinking starts.
	 */
	private Timer lackWaterTimer = new Timer();
	private Timer cleanWaterTimer = new Timer();
	/**
	 * Flipped by each lack blink tick; the 1423 handler picks the grey or red water icon from it.
	 */
	private boolean lackFlag = false;
	/**
	 * Flipped by each clean blink tick; the 1424 handler picks the green or red clean icon from
	 * it.
	 */
	private boolean cleanFlag = false;
	private LinearLayout povos_temperature_linearLayout;
	private LinearLayout povos_humidity_linearLayout;
	private TextView povos_temperature_textview;
	private TextView povos_humidity_textview;
	private TextView povos_constant_humidity;
	/**
	 * Constant-humidity on/off and target taken from server humiack pushes, passed to
	 * ConstantHumiditySettingActivity.
	 */
	private boolean constant_humidity_Flag = false;
	/**
	 * Default target of 10 until a server push with at least four '#' items replaces it.
	 */
	private int last_constant_humidity_value = 10;
	private boolean constant_humidity_ready_Flag = false;// 恒湿状态初始化好
	/**
	 * isLackFirst and isCleanFirst allow only one blink timer per state; the lack/clean flags are
	 * reset together with them.
	 */
	private boolean isLack = false;
	private boolean isLackFirst = true;
	private boolean isClean = false;
	private boolean isCleanFirst = true;
	private boolean isSwitchButtonPressed = false;// 正在开关设备
	private String currentTemperatureText=null;  // 当前温度动态字符串
	private String currentHumidityText=null;  // 当前湿度动态字符串
	private boolean temp_humi_value_ready=false;  // 温湿度初始化是否完成
	private RelativeLayout humiture_relative_layout=null;  // 湿度显示控件
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Order matters here. Handlers come first because later code posts to them. initData loads
		// model before initPopViewLine and the version check read it, and initView creates the
		// views that initPop wires listeners to.
		super.onCreate(savedInstanceState);
		isOpenfireOk = false;
		handler = new Handler(this);
		minaHandler = new MinaHandler(this, this);
		// 读取传入参数
		initData();
		// 设置状态栏颜色
		StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
		// 当前手机Mac
		phoneMac = NetUtil.getMacAddress(this);
		// For example "AA:BB:CC:DD:EE:FF" becomes "aa-bb-cc-dd-ee-ff".
		phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
				
		setContentView(R.layout.povos_detail);
		humiture_relative_layout=(RelativeLayout)findViewById(R.id.humiture_relative_layout);
		initCommonHeader();
		commonheaderrightbtn.setBackgroundResource(R.drawable.titlebar_dots_drawable);
		commonheaderrightbtn.setOnClickListener(this);
		commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(this);
		
		// 初始化温度按钮
		povos_temperature_linearLayout=(LinearLayout)findViewById(R.id.povos_temperature_linearLayout);		
		povos_temperature_linearLayout.setOnClickListener(this);
		povos_humidity_linearLayout=(LinearLayout)findViewById(R.id.povos_humidity_linearLayout);	
		povos_humidity_linearLayout.setOnClickListener(this);
		
		povos_temperature_textview=(TextView)findViewById(R.id.povos_temperature_textview);
		povos_humidity_textview=(TextView)findViewById(R.id.povos_humidity_textview);
			
		// initView must run before initPop, because initPop sets listeners on device_btn,
		// timelistBtn, delayBtn and the other row buttons that initView finds.
		initView();
		initUI();
		scene_control_menu = (ImageButton) findViewById(R.id.scene_control_menu);
		// initPopViewLine reads restart_line, ddinfo_restart, device_share and device_auto, which
		// only exist after initPop inflates the menu.
		initPop();
		initPopViewLine();
		// 湿度档位滑块
		seekbar_txt = (TextView) findViewById(R.id.seekbar_txt);
		seekbar = (SeekBar) findViewById(R.id.seekbar);
				
		// Sets the slider width to the pixel width of the povos_bar bitmap, so the track spans the
		// bar image.
		Bitmap drawable_povos_bar = BitmapFactory.decodeResource(getResources(), R.drawable.povos_bar);
		int povos_bar = drawable_povos_bar.getWidth();
		LinearLayout.LayoutParams param_seekbar = (android.widget.LinearLayout.LayoutParams) seekbar.getLayoutParams();		
		param_seekbar.width = povos_bar;
		seekbar.setLayoutParams(param_seekbar);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
		 
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// Only the release sends a command, so dragging produces one request with the
				// final humIndex.
				getCurrentStatus();
			}
		 
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{	 
			}
		 
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{		 
				// A progress of 0 is shown as "1%", but humIndex stays 0 and 0 is what
				// getCurrentStatus sends.
				humIndex = progress;
				if(progress == 0){				
					seekbar_txt.setText("1%");
				}else{
					seekbar_txt.setText(progress + "%");
				}
				
			}
		 
		});
		// Version 50 hides the temperature/humidity block and the constant-humidity button.
		if(model.getVersion() == 50){
			humiture_relative_layout.setVisibility(View.GONE);
			povos_constant_humidity.setVisibility(View.GONE);
		}
	}

	private void getCurrentStatus()
	{
		// Shows a 12 s loading dialog whose timeout only toasts. The humiack reply in
		// handleMessage case 111 closes it, unless the reply starts with wan_server.
		myDialog = ShowDialogUtil.showSuperProgressDiaglog(DeviceDetailPovosActivity.this, getResources().getString(R.string.common_tips),
				getResources().getString(R.string.common_loading), 12000, new SuperProgressDialog.OnTimeOutListener()
				{
					@Override
					public void onTimeOut(SuperProgressDialog theDialog)
					{
						Toast.makeText(DeviceDetailPovosActivity.this, getResources().getString(R.string.common_timeout) + "", Toast.LENGTH_LONG).show();
					}
				});
		
		// Remote route: the phone MAC is the sender id and the device is reached through
		// mac@server. LAN route: the device MAC is the id, and the thread sends to the model's IP
		// on the LAN port.
		if (NetUtil.isNetConnect(DeviceDetailPovosActivity.this) && !isDirect)
		{
			// 外网访问
			String send = "wan_phone%" + phoneMac + "%" + pwd + "%" + humIndex + "%humi";
			String host = mac + "@" + CommonMap.XMPPSERVERADDRESS;
			new Smart2Thread(send, host, DeviceDetailPovosActivity.this, phoneMac, handler, model, "", minaHandler).start();
		}
		else
		{			
			// 内网
			String send = "wan_phone%" + mac + "%" + pwd + "%" + humIndex + "%humi";
			new Smart1Thread(send, "", "", handler, CommonMap.LANPORT, isDirect, DeviceDetailPovosActivity.this, model.getIp()).start();
			
		}

	}
	private View restart_line;

	/**
	 * Menu items by connection and firmware version. Direct hides restart, share and data without
	 * touching restart_line. Version 1 hides all of them. Versions 2 and 5 show restart and data.
	 * Versions 50 and 51 show only share. Any other version keeps what initPop set.
	 */
	private void initPopViewLine()
	{
		//恢复出厂设置 分享盒子、数据记录
		if (DataUtil.isDirect(this, model.getMac()))
		{
			ddinfo_restart.setVisibility(View.GONE);
			device_share.setVisibility(View.GONE);
			device_auto.setVisibility(View.GONE);
		}
		else if (model.getVersion() == 1)
		{
			ddinfo_restart.setVisibility(View.GONE);
			restart_line.setVisibility(View.GONE);
			device_share.setVisibility(View.GONE);
			device_auto.setVisibility(View.GONE);
		}
		else if (model.getVersion() == 2 || model.getVersion() ==5)
		{
			ddinfo_restart.setVisibility(View.VISIBLE);
			restart_line.setVisibility(View.VISIBLE);
			device_share.setVisibility(View.GONE);
			device_auto.setVisibility(View.VISIBLE);
		}
		else if (model.getVersion() == 50 || model.getVersion() == 51)
		{
			ddinfo_restart.setVisibility(View.GONE);
			restart_line.setVisibility(View.GONE);
			device_share.setVisibility(View.VISIBLE);
			device_auto.setVisibility(View.GONE);
		}
	}

	private TextView device_wifi;
	private TextView device_qrcode, device_yk, device_slight, device_electricty;
	private TextView ddinfo_restart, device_auto, scene_control_menu_edit, scene_control_menu_info;
	private PopupWindow pop;
	private TextView hongmi_header_title;
	private TextView device_share;

	private void initPop()
	{
		// Builds the drop-down menu. It also registers this activity as click listener for the
		// main screen buttons, which initView must have found already.
		View view = getLayoutInflater().inflate(R.layout.scene_control_menu, null);
		device_qrcode = (TextView) view.findViewById(R.id.device_qrcode);
		device_qrcode.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// Opens WebActivity on a page built from this device's mac, passed in the "url"
				// extra.
				Intent intent = new Intent(DeviceDetailPovosActivity.this,WebActivity.class);
			    intent.putExtra("url", "http://qrcode.example/index.php/Home/QrCode/index?devicemac=" + mac);
			    startActivity(intent);
			}
		});
		// 修改设备名称
		scene_control_menu_edit = (TextView) view.findViewById(R.id.scene_control_menu_edit);
		scene_control_menu_edit.setText(getResources().getString(R.string.menu_modify_the_name));
		scene_control_menu_edit.setClickable(true);
		scene_control_menu_edit.setFocusable(true);
		// 查看设备详情
		scene_control_menu_info = (TextView) view.findViewById(R.id.scene_control_menu_update);
		scene_control_menu_info.setText(getResources().getString(R.string.ddinfo_name_title));
		scene_control_menu_info.setClickable(true);
		scene_control_menu_info.setFocusable(true);
		// 恢复出厂设置
		restart_line = view.findViewById(R.id.restart_line);
		ddinfo_restart = (TextView) view.findViewById(R.id.device_restart);
		ddinfo_restart.setText(getResources().getString(R.string.ddinfo_restart));
		ddinfo_restart.setClickable(true);
		ddinfo_restart.setFocusable(true);
		// 设备共享
		device_share = (TextView) view.findViewById(R.id.device_share);
		device_share.setClickable(true);
		device_share.setFocusable(true);
		// 数据cha kan
		device_auto = (TextView) view.findViewById(R.id.device_auto);
		device_auto.setClickable(true);
		device_auto.setFocusable(true);
		device_auto.setVisibility(View.VISIBLE);
		// 查看设备详情
		Drawable drawable = getResources().getDrawable(R.drawable.zigbee_node_info);
		// setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set from
		// the minimum size first; otherwise the icon would not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		scene_control_menu_info.setCompoundDrawables(drawable, null, null, null);

		// 修改设备名称（房间）
		Drawable drawable_e = getResources().getDrawable(R.drawable.modification_name_icon);
		drawable_e.setBounds(0, 0, drawable_e.getMinimumWidth(), drawable_e.getMinimumHeight());
		scene_control_menu_edit.setCompoundDrawables(drawable_e, null, null, null);

		// 弹出的
		pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		scene_control_menu_edit.setOnClickListener(this);
		scene_control_menu_info.setOnClickListener(this);
		ddinfo_restart.setOnClickListener(this);
		device_share.setOnClickListener(this);
		device_auto.setOnClickListener(this);		
		device_btn.setOnClickListener(this);
		timelistBtn.setOnClickListener(this);
		delayBtn.setOnClickListener(this);
		device_wifi.setOnClickListener(this);
		device_yk.setOnClickListener(this);
		

		device_protect.setOnClickListener(this);
		device_slight.setOnClickListener(this);
		// device_slight takes both a short click, which opens the settings screen, and a long
		// click, which toggles the light directly.
		device_slight.setOnLongClickListener(this);
		device_electricty.setOnClickListener(this);
		state_info_one.setText(getResources().getString(R.string.ddinfo_get));
	}
	private void initUI()
	{
		// Draws the cached states from the intent and ProtectService before any reply arrives;
		// handleMessage redraws them later.
		if (isOpen)
		{
			setDeviceBtnBG(R.drawable.devicepovos_on_btn);
		}
		else
		{
			setDeviceBtnBG(R.drawable.devicepovos_off_btn);
		}
		Resources res = getResources();
		if (isBrOpen)
		{
			Drawable drawable = res.getDrawable(R.drawable.device_wifi_pressed);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			device_wifi.setCompoundDrawables(null, drawable, null, null);
		}
		else
		{
			Drawable drawable = res.getDrawable(R.drawable.device_wifi);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			device_wifi.setCompoundDrawables(null, drawable, null, null);
		}
		// The protect icon is pressed only when the service is protecting and its compareMac is
		// this device; protecting another device shows it plain.
		if (ProtectService.isProtect && mac.equals(ProtectService.compareMac))
		{
			Drawable drawable = res.getDrawable(R.drawable.device_protect_pressed);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			device_protect.setCompoundDrawables(null, drawable, null, null);
		}
		else
		{
			Drawable drawable = res.getDrawable(R.drawable.device_protect);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			device_protect.setCompoundDrawables(null, drawable, null, null);
		}
		// td移动电源usb
		if ("relay1".equals(relayType)|| "relay2".equals(relayType)|| "relay3".equals(relayType))
		{
			if (isOpen)
			{
				setDeviceBtnBG(R.drawable.devicepovos_on_btn);
			}
			else
			{
				setDeviceBtnBG(R.drawable.devicepovos_off_btn);
			}
		}
		else if ("usb1".equals(relayType) || "usb2".equals(relayType))
		{
			if (isOpen)
			{
				setDeviceBtnBG(R.drawable.device_usb_on);
			}
			else
			{
				setDeviceBtnBG(R.drawable.device_usb_off);
			}
		}
	}
	private void initAutoBlackout(){
		// Stored auto-blackout setting for this mac. It changes the protect icon only for version
		// 20: "y" shows it pressed, and any other value or a missing row shows it plain. A missing
		// row also sets isAutoBlackOut to "n".
		abm = AutoBlackoutDao.getAutoBalckoutByMac(this, mac);
		if (model.getVersion() == 20)
		{
			Resources res = getResources();
			if (abm != null)
			{ 
				isAutoBlackOut = abm.getIsAuto();
				if(isAutoBlackOut != null && isAutoBlackOut.equals("y")){
					Drawable drawable = res.getDrawable(R.drawable.device_protect_pressed);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					device_protect.setCompoundDrawables(null, drawable, null, null);					
				}else{
					Drawable drawable = res.getDrawable(R.drawable.device_protect);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					device_protect.setCompoundDrawables(null, drawable, null, null);					
				}
			} else
			{   isAutoBlackOut = "n";
				Drawable drawable = res.getDrawable(R.drawable.device_protect);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				device_protect.setCompoundDrawables(null, drawable, null, null);
			}
		}	
	}
	private void initData()
	{
		// The new Bundle is replaced at once by the intent extras; the extras must hold "mac" or
		// the getString calls fail.
		Bundle bundle = new Bundle();
		Intent intentReceiver = getIntent();
		bundle = intentReceiver.getExtras();
		mac = bundle.getString("mac");
		relayType = bundle.getString("relayType");
		String isOpenFromDevicelist = bundle.getString("isOpen");
		// A non-empty "isOpen" string wins: it counts as on when it contains "open" (for example
		// "open" → true, "close" → false). Without it the boolean "status" extra is used.
		if(isOpenFromDevicelist!=null&&!"".equals(isOpenFromDevicelist)){
			this.isOpen = isOpenFromDevicelist.contains("open");
		}else{
			this.isOpen = bundle.getBoolean("status");		
		}
		LogUtil.logMsg(DeviceDetailPovosActivity.this,"===========DeviceDetail ===isOpen==="+isOpen);
		isDirect = DataUtil.isDirect(DeviceDetailPovosActivity.this, mac);

		// The stored model drives version checks and the IP; the direct check is repeated with the
		// model's mac, so either MAC being direct makes isDirect true.
		model = DeviceDao.getDeviceByMac(DeviceDetailPovosActivity.this, mac);
		if (DataUtil.isDirect(DeviceDetailPovosActivity.this, model.getMac()))
		{
			isDirect = true;
		}
		isActivityOpen = true;
	}

	private TextView device_btn;
	private TextView delayBtn, timelistBtn;
	private LinearLayout smart_bg;
	private AutoTextView state_info;
	private TextView state_info_one;

	private AutoBlackoutModel abm;

	private String isAutoBlackOut;

	private String miniDelayStr;

	private TextView povos_water;

	private void initView()
	{

		// Inflates the device control layout into the root FrameLayout; the button views are found
		// inside root, while the status text views are looked up on the whole window.
		FrameLayout root = (FrameLayout) findViewById(R.id.root);
		getLayoutInflater().inflate(R.layout.device_detail_povos, root, true);
		device_btn = (TextView) root.findViewById(R.id.device_btn);
		povos_water=(TextView) root.findViewById(R.id.povos_water);
		povos_water.setOnClickListener(this);
		povos_constant_humidity=(TextView) root.findViewById(R.id.povos_constant_humidity);
		povos_constant_humidity.setOnClickListener(this);
		
		smart_bg = (LinearLayout) root.findViewById(R.id.smart_bg);
		scene_control_menu = (ImageButton) findViewById(R.id.scene_control_menu);
		timelistBtn = (TextView) root.findViewById(R.id.timelistBtn);
		delayBtn = (TextView) root.findViewById(R.id.delayBtn);

		state_info = (AutoTextView) findViewById(R.id.state_info);
		state_info_one = (TextView) findViewById(R.id.state_info_one);
		device_electricty = (TextView) root.findViewById(R.id.device_electricty);

		device_wifi = (TextView) root.findViewById(R.id.device_wifi);
		device_protect = (TextView) root.findViewById(R.id.device_protect);
		device_yk = (TextView) root.findViewById(R.id.device_yk);
		device_slight = (TextView) root.findViewById(R.id.device_slight);
		// Reads the "hasMusic" flag from the user_info preferences, defaulting to true.
		SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
		hasMusic = sp.getBoolean("hasMusic", true);
	}

	@Override
	public void onClick(View v)
	{
		// Any exception in the handlers is caught and only printed, so a failed action leaves the
		// screen as it was.
		try {
			// 定义bundle
			Bundle bundle = new Bundle();
			// 定义Intent
			Intent intent = new Intent();

			switch (v.getId())
			{
				case R.id.commonheaderleftbtn:
					finish();
					break;
				case R.id.commonheaderrightbtn:
					// The menu button toggles: a second tap while the menu shows only dismisses
					// it.
					if (pop.isShowing())
					{
						pop.dismiss();
						break;
					}
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					// The dimension is cast to int before halving. For example, a 1080 px wide
					// screen and a 400 px submenu width give xOffset 1080 − 200 = 880.
					int xOffset = dm.widthPixels
							- (int) getResources().getDimension(R.dimen.scene_control_submenu_width) / 2;
					pop.showAsDropDown(scene_control_menu, xOffset,
							(int) getResources().getDimension(R.dimen.scene_control_submenu_y));
					break;
				case R.id.delayBtn:// 延时
					// 获取设备详情未成功
					if (!isGetInfoOk)
					{
						checkData();
						AlertUtil
								.nomalAlert(getResources().getString(R.string.common_tips),
										getResources().getString(R.string.ddinfo_get_wait),
										DeviceDetailPovosActivity.this);
						return;
					}
					// Versions 3 and 4 use the mini delay screens. An existing delay opens
					// DelayMiniActivity with miniDelayStr; otherwise AddDelayMiniActivity opens
					// with the defaults below.
					if (model.getVersion() == 3 || model.getVersion() == 4)
					{
						Bundle bundleMini = new Bundle();
						bundleMini.putString("mac", mac);
						bundleMini.putString("pwd", pwd);
						bundleMini.putString("miniDelayStr", miniDelayStr);

						if (delay != null && !"".equals(delay))
						{
							Intent intentMini = new Intent();
							intentMini.setClass(this, DelayMiniActivity.class);
							intentMini.putExtras(bundleMini);
							startActivity(intentMini);
						}
						else
						{
							// Defaults for a new mini delay: open after 10, close after 30, both
							// enabled, open first, and a repeat value of "永不".
							bundleMini.putString("delay_open_time_value", "10");
							bundleMini.putString("delay_close_time_value", "30");
							bundleMini.putBoolean("openState", true);
							bundleMini.putBoolean("closeState", true);
							bundleMini.putBoolean("isOpenUp", true);
							bundleMini.putString("delay_repeat_value", "永不");
							Intent intentMini = new Intent();
							intentMini.setClass(this, AddDelayMiniActivity.class);
							intentMini.putExtras(bundleMini);
							startActivity(intentMini);
						}
						return;
					}

					// Other versions get the remaining milliseconds, power state, mac, pwd and
					// direct flag; an existing delay opens DelaySettingActivity, otherwise
					// AddDelayTaskActivity.
					Bundle bundleTwoVersion = new Bundle();
					bundleTwoVersion.putString("fastFlag", fastInfo);
					bundleTwoVersion.putLong("delayTime", delayLongTime);
					bundleTwoVersion.putBoolean("isOpen", isOpen);
					bundleTwoVersion.putString("mac", mac);
					bundleTwoVersion.putString("pwd", pwd);
					bundleTwoVersion.putBoolean("isDirect", isDirect);
					if (delay != null && !"".equals(delay))
					{
						Intent intent2 = new Intent();
						intent2.setClass(this, DelaySettingActivity.class);
						intent2.putExtras(bundleTwoVersion);
						startActivity(intent2);
					}
					else
					{

						Intent intent3 = new Intent();
						intent3.setClass(this, AddDelayTaskActivity.class);
						intent3.putExtras(bundleTwoVersion);
						startActivity(intent3);
					}
					break;
				case R.id.scene_control_menu_edit:// 更改设备名称
					// 获取设备详情未成功
					if (!isGetInfoOk)
					{
						checkData();
						AlertUtil
								.nomalAlert(getResources().getString(R.string.common_tips),
										getResources().getString(R.string.ddinfo_get_wait),
										DeviceDetailPovosActivity.this);
						return;
					}
					if (pop.isShowing())
						pop.dismiss();
					// UpdateTitleActivity gets the current name and the mac as "title", with type
					// "deviceInfo".
					bundle = new Bundle();
					bundle.putString("name", model.getName());
					bundle.putString("title", mac);
					bundle.putString("type", "deviceInfo");
					intent.setClass(this, UpdateTitleActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case R.id.device_btn:
					// 点击后还原为false 等待openfire返回结果
					isOpenfireOk = false;
					// While set, the next wan_server humiack push in case 111 is skipped once, so
					// a stale server status does not overwrite the pending switch.
					isSwitchButtonPressed = true;
					setOpenDialog(0);
					device_btn.setClickable(false);
					if (isOpen)
						state = "close";
					else
						state = "open";
					if (NetUtil.isNetConnect(DeviceDetailPovosActivity.this) && !isDirect)
					{
						// 外网访问
						String send = "wan_phone%" + phoneMac + "%" + pwd + "%" + state + "%humi";
						LogUtil.logMsg(this, "====send=403====="+state);
						String host = mac + "@" + CommonMap.XMPPSERVERADDRESS;
						new Smart2Thread(send, host, DeviceDetailPovosActivity.this, phoneMac, handler, model, "", minaHandler).start();
					}
					else
					{			
						// 内网
						String send = "wan_phone%" + mac + "%" + pwd + "%" + state + "%humi";
						new Smart1Thread(send, "", "", handler, CommonMap.LANPORT, isDirect, DeviceDetailPovosActivity.this, model.getIp()).start();
						
					}
					// Runs on the Timer thread; posting what 12 hands the timeout to handleMessage
					// on the main thread, which toasts and re-enables device_btn.
					TimerTask task = new TimerTask()
					{
						@Override
						public void run()
						{
							// 6s之后 如果没有返回结果则提示超时
							Message message = handler.obtainMessage();
							message.what = 12;
							handler.sendMessage(message);
						}
					};
					// Reuses a pending guard Timer or creates one. handleMessage cancels it and
					// sets it to null on a switch reply or timeout.
					if (timeroutTimer == null)
					{
						timeroutTimer = new Timer();
					}
					// 6s保护时间
					timeroutTimer.schedule(task, 6000);
					break;
				case R.id.device_slight:
					// 获取设备详情未成功
					if (pop.isShowing())
						pop.dismiss();
					// The night-light screen needs the light state from a "lack" reply, or from
					// detail info on the LAN or offline path.
					if (!isGetLightOk)
					{
						checkData();
						AlertUtil
								.nomalAlert(getResources().getString(R.string.common_tips),
										getResources().getString(R.string.ddinfo_get_wait),
										DeviceDetailPovosActivity.this);
						return;
					}
					// NightLightActivity receives credentials, the direct flag, the current light
					// state and the timer entry that was filtered out with "#1024#".
					bundle = new Bundle();
					bundle.putString("pwd", pwd);
					bundle.putString("mac", mac);
					bundle.putString("fastFlag", fastInfo);
					bundle.putString("lightTimerInfo", lightTimerInfo);
					bundle.putBoolean("isDirect", isDirect);		
					bundle.putBoolean("light_state_isOpen", light_state_isOpen);
					intent = new Intent();
					intent.setClass(this, NightLightActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case R.id.device_wifi:
					// 获取设备详情未成功
					if (!isGetBrOk)
					{
						AlertUtil
								.nomalAlert(getResources().getString(R.string.common_tips),
										getResources().getString(R.string.ddinfo_get_wait),
										DeviceDetailPovosActivity.this);
						return;
					}
					// 直连模式下不可用
					if (isDirect)
					{
						AlertUtil.nomalAlert(getResources().getString(R.string.common_tips),
								getResources().getString(R.string.ddinfo_direct_unuse),
								DeviceDetailPovosActivity.this);
						return;
					}
					// isBrClick makes the brmode reply (arg1 211) show the long wait dialog;
					// brState asks for the opposite of isBrOpen.
					isBrClick = true;
					String brState;
					if (isBrOpen)
						brState = "close";
					else
						brState = "open";
						
					// 当前是内网
					if (DataUtil.checkMac(this, mac) == 1)
					{
						String title = getResources().getString(R.string.wifiuping);
						if ("close".equals(brState))
						{
							title = title + getResources().getString(R.string.common_off);
							title = title + "，" + getResources().getString(R.string.wifiwait_close);
							ShowDialogUtil
									.showSuperProgressDiaglog(
											DeviceDetailPovosActivity.this,
											getResources().getString(R.string.common_tips),
											title,
											22000,
											new SuperProgressDialog.OnTimeOutListener()
											{

												@Override
												public void onTimeOut(SuperProgressDialog theDialog)
												{

												}
											});
						}
						else
						{
							title = title + getResources().getString(R.string.common_on);
							title = title + "，" + getResources().getString(R.string.wifiwait);
							ShowDialogUtil.showSuperProgressDiaglog(DeviceDetailPovosActivity.this,
									getResources().getString(R.string.common_tips), title, 25000,
									new SuperProgressDialog.OnTimeOutListener()
									{

										@Override
										public void onTimeOut(SuperProgressDialog theDialog)
										{

										}
									});
						}
						String send = "wan_phone%" + mac + "%" + pwd + "%" + brState + "%brmode";
						String chekFrom = "wan_phone%" + mac + "%" + pwd + "%" + "confirm#";
						new Smart1Thread(send, chekFrom, "%brmode", handler, CommonMap.LANPORT, isDirect, this)
								.start();
					}
					else
					{
						// Non-LAN path: 12 s loading dialog with a timeout toast, then the same
						// remote/LAN route split as the power button.
						myDialog = ShowDialogUtil.showSuperProgressDiaglog(DeviceDetailPovosActivity.this,
								getResources().getString(R.string.common_tips),
								getResources().getString(R.string.common_loading), 12000, new SuperProgressDialog.OnTimeOutListener()
								{

									@Override
									public void onTimeOut(SuperProgressDialog theDialog)
									{
										Toast.makeText(DeviceDetailPovosActivity.this,
												getResources().getString(R.string.common_timeout) + "",
												Toast.LENGTH_LONG).show();

									}
								});
						if (NetUtil.isNetConnect(DeviceDetailPovosActivity.this) && !isDirect)
						{
							// 外网访问
							String send = "wan_phone%" + phoneMac + "%" + pwd + "%" + brState + "%brmode";
							String host = mac + "@" + CommonMap.XMPPSERVERADDRESS;
							new Smart2Thread(send, host, DeviceDetailPovosActivity.this, phoneMac, handler, model, "", minaHandler).start();
						}
						else
						{
							
								String send = "wan_phone%" + mac + "%" + pwd + "%" + brState + "%brmode";
								new Smart1Thread(send, "", "", handler, CommonMap.LANPORT, isDirect, DeviceDetailPovosActivity.this, model.getIp()).start();

						}
					}

					break;
				case R.id.device_yk:// 遥控器
					RemoteControlDao.getListByMacAndFlag(DeviceDetailPovosActivity.this, mac, "ir_module");
					break;
				case R.id.device_protect:
					// On versions 3 and 4 the first tap opens the charge-protection guide and
					// stores protectFlag "yes", so later taps go to the toggle below. In this
					// branch the version is 3 or 4, so only "blank" or "white" is set.
					if (!LocalInfoUtil.getValueFromSP(this, "initInfo", "protectFlag").equals("yes")&&(model.getVersion() == 3 || model.getVersion() == 4))
					{
						Intent intent2 = new Intent(this, ProtectChargeGuildActivity.class);
						if (model.getVersion() == 4)
						{
							intent2.putExtra("devicetype", "blank");
						}
						else if (model.getVersion() == 3)
						{
							intent2.putExtra("devicetype", "white");
						}
						else if(model.getVersion() == 2){
							intent2.putExtra("devicetype", "k2");
						}else{
							intent2.putExtra("devicetype", "k1");
						}
						startActivity(intent2);
						LocalInfoUtil.saveValue(this, "initInfo", "protectFlag", "yes");
					}
					else
					{
						final Resources res = getResources();
						// Three cases. The service protects another device: confirm, then restart
						// it for this one. It protects this device: send an unset timer and stop
						// it. It is idle: start it for this device.
						if (ProtectService.isProtect)
						{
							if (!mac.equals(ProtectService.compareMac))
							{
								// Stops the service running for the other device, then starts it
								// again with this device's mac, direct flag, password and IP,
								// marking it first-run; the icon ends pressed.
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										// 确认之后取消掉原先的
										Drawable drawable = res.getDrawable(R.drawable.device_protect);
										ProtectService.isProtect = false;
										// 关闭充电保护
										stopService(new Intent(DeviceDetailPovosActivity.this, ProtectService.class));
										drawable = res.getDrawable(R.drawable.device_protect);
										drawable.setBounds(0, 0, drawable.getMinimumWidth(),
												drawable.getMinimumHeight());
										device_protect.setCompoundDrawables(null, drawable, null, null);
										// 打开新充电保护
										ProtectService.isProtect = true;
										ProtectService.isFirst = true;
										Intent intent = new Intent(DeviceDetailPovosActivity.this,
												ProtectService.class);
										intent.putExtra("mac", mac);
										intent.putExtra("direct", isDirect);
										intent.putExtra("pwd", pwd);
										intent.putExtra("userIp", model.getIp());

										startService(intent);
										drawable = res.getDrawable(R.drawable.device_protect_pressed);
										drawable.setBounds(0, 0, drawable.getMinimumWidth(),
												drawable.getMinimumHeight());
										device_protect.setCompoundDrawables(null, drawable, null, null);
									}
								};
								AlertUtil
										.showDialog(
												this,
												getResources().getString(R.string.iscontinue),
												"该手机已在其他设备中开启充电保护，如果在该设备上开启将导致原先的设备充电保护无效，是否继续？",
												listener);
								break;
							}
							else
							{
								// Cancels protection on the device with a "#1025#" timer marked
								// unset. The LAN form adds a confirm check and the "%timer"
								// suffix; the remote form uses the phone MAC as sender and adds
								// "#relay".
								if (DataUtil.checkMac(this, mac) == 1)
								{
									String onCmd, onCheck;
									onCmd = "wan_phone%" + mac + "%" + pwd
											+ "%alarm#1025#y#1#n#2015-1-1-10:10:00#y#0#unset%timer";
									onCheck = "wan_phone%" + mac + "%" + pwd + "%" + "confirm#";
									Smart1Thread st = new Smart1Thread(onCmd, onCheck, "%timer", handler,
											CommonMap.LANPORT, isDirect, this);
									st.start();
								}
								else
								{
									String host = mac + "@" + CommonMap.XMPPSERVERADDRESS;
									String phoneMac = NetUtil.getMacAddress(this);
									phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
									String send = "wan_phone%" + phoneMac + "%" + pwd
											+ "%alarm#1025#y#1#n#2015-1-1-10:10:10#y#0#unset#" + "relay" + "%timer";									
									new Smart2Thread(send, host, this, phoneMac, handler, model, "", minaHandler).start();
								}
								// The service is stopped and the icon reset right after sending,
								// without waiting for the device's reply.
								Drawable drawable = res.getDrawable(R.drawable.device_protect);
								ProtectService.isProtect = false;
								// 关闭充电保护
								stopService(new Intent(DeviceDetailPovosActivity.this, ProtectService.class));
								drawable = res.getDrawable(R.drawable.device_protect);
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								device_protect.setCompoundDrawables(null, drawable, null, null);
							}
						}
						else
						{
							// Starts protection for this device; isFirst is set before
							// startService so the service sees a fresh start.
							ProtectService.isProtect = true;
							ProtectService.isFirst = true;
							Intent intent2 = new Intent(this, ProtectService.class);
							intent2.putExtra("mac", mac);
							intent2.putExtra("direct", isDirect);
							intent2.putExtra("pwd", pwd);
							intent2.putExtra("userIp", model.getIp());
							startService(intent2);
							Drawable drawable = res.getDrawable(R.drawable.device_protect_pressed);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							device_protect.setCompoundDrawables(null, drawable, null, null);
						}
					}
					break;
				case R.id.device_share:
					if (pop.isShowing())
						pop.dismiss();
					// Passes the device MAC and its version number as a string "flag" to
					// AuthDeviceListActivity.
					bundle = new Bundle();
					bundle.putString("devicemac", model.getMac());
					bundle.putString("flag", model.getVersion() + "");
					intent = new Intent();
					intent.setClass(this, AuthDeviceListActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case R.id.timelistBtn:// 定时
					// 获取设备详情未成功
					if (!isGetInfoOk)
					{
						checkData();
						AlertUtil
								.nomalAlert(getResources().getString(R.string.common_tips),
										getResources().getString(R.string.ddinfo_get_wait),
										DeviceDetailPovosActivity.this);
						return;
					}
					// The timer list lives in static fields on DeviceDetailActivity, filled and
					// filtered by the 113 reply. Each entry goes in under its index as a string
					// key ("0", "1", …) with "num" holding the count.
					bundle.putString("fastFlag", fastInfo);
					bundle.putString("type", "timer");
					bundle.putInt("num", DeviceDetailActivity.timeList.length);
					bundle.putString("mac", mac);
					bundle.putString("pwd", pwd);
					bundle.putBoolean("isDirect", isDirect);
					for (int i = 0; i < DeviceDetailActivity.timeList.length; i++)
					{
						bundle.putString(Integer.toString(i), DeviceDetailActivity.timeList[i]);
					}
					intent.setClass(this, TimerActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case R.id.scene_control_menu_update:
					// 获取设备详情未成功
					if (!isGetInfoOk)
					{
						AlertUtil
								.nomalAlert(getResources().getString(R.string.common_tips),
										getResources().getString(R.string.ddinfo_get_wait),
										DeviceDetailPovosActivity.this);
						return;
					}
					if (pop.isShowing())
						pop.dismiss();
					// Needs both detail info and a version. Without a version, checkDevcieVerison
					// sends the request again and the tap only shows the wait alert.
					if (!isGetVersionOk)
					{
						checkDevcieVerison();
						AlertUtil
								.nomalAlert(getResources().getString(R.string.common_tips),
										getResources().getString(R.string.ddinfo_get_wait),
										DeviceDetailPovosActivity.this);
						return;
					}
					bundle = new Bundle();
					bundle.putString("hardV", hardV);
					bundle.putString("softV", softV);
					bundle.putString("mac", mac);
					bundle.putString("pwd", pwd);
					bundle.putString("ddinfo_name", model.getName());
					bundle.putBoolean("isDirect", isDirect);
					if (myDialog != null)
						myDialog.dismiss();
					break;
				case R.id.povos_temperature_linearLayout:
					// The temperature and humidity areas do nothing once values arrived. Before
					// that, they resend the uart status check, and the reply returns through
					// doReceviMsg's uack branch as what 3518.
					if(!temp_humi_value_ready){
						AlertUtil.nomalAlert(getResources().getString(R.string.common_tips),
								getResources().getString(R.string.ddinfo_get_wait),DeviceDetailPovosActivity.this);
						String send = "wan_phone%"+phoneMac+ "%" + pwd + "%check#3032#status%uart";	
						String host = mac + "@" + CommonMap.XMPPSERVERADDRESS;
						new Smart2Thread(send, host, DeviceDetailPovosActivity.this, null, null, model, "", minaHandler).start();
					}
					break;
				case R.id.povos_humidity_linearLayout:
					if(!temp_humi_value_ready){
						AlertUtil.nomalAlert(getResources().getString(R.string.common_tips),
								getResources().getString(R.string.ddinfo_get_wait),DeviceDetailPovosActivity.this);
						String send = "wan_phone%"+phoneMac+ "%" + pwd + "%check#3032#status%uart";	
						String host = mac + "@" + CommonMap.XMPPSERVERADDRESS;
						new Smart2Thread(send, host, DeviceDetailPovosActivity.this, null, null, model, "", minaHandler).start();
					}
					break;
				case R.id.povos_water:
					String povos_waterhint=getResources().getString(R.string.humidifier_tips);				
					// The water tip shows only while the stored povos_waterkey flag is true; it is
					// set to false on display, so later taps show nothing.
					if(LocalInfoUtil.getBooleanValueFromSP(DeviceDetailPovosActivity.this,"povos_waterkey","povos_waterkey"))	{							
						LocalInfoUtil.saveValue(DeviceDetailPovosActivity.this, "povos_waterkey", "povos_waterkey", false);
						AlertUtil.nomalAlert(getResources().getString(R.string.common_tips),
								povos_waterhint,DeviceDetailPovosActivity.this);
					}
					break;
					
				case R.id.povos_constant_humidity:
					// Ready only after a wan_server humiack with four or more '#' items. Otherwise
					// a status check is sent to the getDeviceStatus host and the user is told to
					// wait.
					if(constant_humidity_ready_Flag){
						bundle.putBoolean("isEnable" ,constant_humidity_Flag);
						bundle.putInt("lastSetValue",last_constant_humidity_value);
						bundle.putString("deviceMac",mac);
						bundle.putString("devicePwd",pwd);
						bundle.putString("phoneMac",phoneMac);
						
						intent.putExtras(bundle);
						intent.setClass(DeviceDetailPovosActivity.this,ConstantHumiditySettingActivity.class);
						startActivity(intent);
					}
					else{
						AlertUtil.nomalAlert(getResources().getString(R.string.common_tips),
								getResources().getString(R.string.ddinfo_get_wait),DeviceDetailPovosActivity.this);
						
						String send = "wan_phone%"+mac+ "%" + pwd + "%" + "check" + "%humi";	
						String host = mac + "@getDeviceStatus." + CommonMap.XMPPSERVERADDRESS;
						new Smart2Thread(send, host, DeviceDetailPovosActivity.this,phoneMac, handler, model,
								"getDeviceStatus", minaHandler).start();
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void checkDevcieVerison()
	{
		// Asks for the version only off the LAN (checkMac not 1) and with the network up; the
		// version_ack reply is parsed in doReceviMsg, not here.
		if (DataUtil.checkMac(this, mac) != 1)
		{
			// 网络可访问
			if (NetUtil.isNetConnect(DeviceDetailPovosActivity.this))
			{

				String send = "wan_phone%" + mac + "%" + pwd + "%" + "check#version%request";
				String host = mac + "@getDeviceInfo." + CommonMap.XMPPSERVERADDRESS;
				new Smart2Thread(send, host, DeviceDetailPovosActivity.this,phoneMac, handler, model,
						"getDeviceInfo", minaHandler).start();
			}
		}
	}

	/**
	 * 处理接收到的信息
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		// After onStop, messages other than the switch guard timeout are ignored. Only the
		// lack-water blink timer is cancelled here; the clean timer is left as is.
		if (!isActivityOpen && msg.what != 12)
		{
			if (lackWaterTimer != null)
				lackWaterTimer.cancel();

			return false;
		}
		// Dispatch runs in two passes. First, msg.what codes from timers and doReceviMsg (3518,
		// 1423, 1424, 1221, 323, 1, 12); only 1221 and 1 return. Then the switch on msg.arg1, for
		// replies tagged 111, 112, 113, 211 or 100 by doReceviMsg and the threads.
		if (msg.what == 3518)
		{  // 温湿度数据
			LogUtil.logMsg(this, "========povosDetail3518=====");
			String candidate = (String) msg.obj;
			// Field 3 holds '#'-separated key/value pairs; the value follows its key. For example
			// "status#temp#23#humi#41.5" shows "23.0℃" and "41.5%", because values without a dot
			// get ".0" appended.
			String[] fields=candidate.split("%");
			String[] items=fields[3].split("#");
			for (int index=0;index<items.length;index++){
				 if("temp".equals(items[index])){
					if(items[index+1].contains(".")){
						currentTemperatureText=items[index+1]+"℃";
					}
					else{
						currentTemperatureText=items[index+1]+".0"+"℃";
					}
					povos_temperature_textview.setText(currentTemperatureText);
				}
				else if("humi".equals(items[index])){
					if(items[index+1].contains(".")){
						currentHumidityText=items[index+1]+"%";
					}
					else{
						currentHumidityText=items[index+1]+".0"+"%";
					}
					povos_humidity_textview.setText(currentHumidityText);				
				}
			}
			// Once true, taps on the temperature or humidity areas stop sending requests.
			temp_humi_value_ready=true;
		}		
		if (msg.what == 1423)
		{  // 缺水状态
			LogUtil.logMsg(this, "========povosDetail1085=====");
			// Posted every second by the lack blink task, which flips lackFlag after posting, so
			// the icon alternates between grey and red.
			if (lackFlag)
			{
				Drawable drawable = getResources().getDrawable(R.drawable.povos_woter_grey);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				povos_water.setCompoundDrawables(null, drawable, null, null);
			}
			else
			{
				Drawable drawable = getResources().getDrawable(R.drawable.povos_woter_red);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				povos_water.setCompoundDrawables(null, drawable, null, null);
			}
		}	
		if (msg.what == 1424) {  // 清洁状态
			LogUtil.logMsg(this, "========povosDetail1085=====");
			// Posted every second by the clean blink task; the icon alternates between the green
			// and red clean drawables.
			if (cleanFlag)
			{
				Drawable drawable = getResources().getDrawable(R.drawable.povosr_clean_green);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				povos_water.setCompoundDrawables(null, drawable, null, null);
			}
			else
			{
				Drawable drawable = getResources().getDrawable(R.drawable.povosr_clean_red);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				povos_water.setCompoundDrawables(null, drawable, null, null);
			}			
		}
		// String form of the payload ("null" when obj is null), used by the arg1 cases below.
		String obj = msg.obj + "";
		LogUtil.logMsg(this, "====back====" + msg.obj);
		if (msg.what == 1221)
		{
			// Handles a switch reply sent with what 1221. It stops the guard, closes the dialogs,
			// re-enables the button and stores the state in the shortcut and device rows; anything
			// except "close" counts as open.
			if (timeroutTimer != null)
			{
				timeroutTimer.cancel();
				timeroutTimer = null;
			}
			if (myDialog != null)
			{
				if (myDialog.isShowing())
				{
					myDialog.dismiss();
				}
			}
			ShortcutModel sm = ShortcutDao.getShortcutByDeviceid(DeviceDetailPovosActivity.this, model.getId());
			device_btn.setClickable(true);
			setOpenDialog(8);
			String sta = msg.obj + "";
			this.isOpen = !"close".equals(sta);
			if (isOpen)
			{
				sm.setIsOn("open");
				ShortcutDao.updateShortcut(DeviceDetailPovosActivity.this, sm);
				setDeviceBtnBG(R.drawable.devicepovos_on_btn);				
				model.setStatus(sta);
				DeviceDao.updateDevice(this, model);
			}
			else
			{
				sm.setIsOn("closed");
				ShortcutDao.updateShortcut(DeviceDetailPovosActivity.this, sm);
				setDeviceBtnBG(R.drawable.devicepovos_off_btn);
				model.setStatus(sta);
				DeviceDao.updateDevice(this, model);
			}
			return true;
		}
		
		// Posted at once by onResume: sends a humidifier status check to the getDeviceStatus host.
		// Its arg1 is 0, so the switch below does nothing.
		if (msg.what == 323)
		{
			String send = "wan_phone%" + mac + "%" + pwd + "%check%humi";
			String host = mac + "@getDeviceStatus." + CommonMap.XMPPSERVERADDRESS;
			new Smart2Thread(send, host, DeviceDetailPovosActivity.this, phoneMac, handler, model,
					"getDeviceStatus", minaHandler).start();

		}
		// Posted by doReceviMsg when a version reply has an empty payload ("%#%"); shows the
		// humidifier-not-found toast.
		if (msg.what == 1)
		{
			
			if (myDialog != null)
			{
				myDialog.dismiss();
			}
			Toast.makeText(DeviceDetailPovosActivity.this, getResources().getString(R.string.humidifier_not_find),
					Toast.LENGTH_LONG).show();
			return false;
		}
		// The switch guard fired. It is handled even after onStop, so the button is always
		// re-enabled and the open dialog closed.
		if (msg.what == 12)
		{
			if (timeroutTimer != null)
			{
				timeroutTimer.cancel();
				timeroutTimer = null;
			}
			isSwitchButtonPressed = false;
			Toast.makeText(DeviceDetailPovosActivity.this,
					getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
			device_btn.setClickable(true);
			setOpenDialog(8);
		}

		int flag = msg.arg1;
		switch (flag)
		{
			// Reply timeout from a send thread, for this mac and not a "pack" message. A "rack"
			// timeout also re-enables the button and redraws from the cached state with initUI.
			case 112:
				if (myDialog != null)
					myDialog.dismiss();
				setOpenDialog(8);
				if (obj.split("%").length >= 2)
				{
					String replyMac = obj.split("%")[1];
					if (mac.equals(replyMac) && !obj.contains("pack"))
					{
						if (obj.contains("rack"))
						{
							device_btn.setClickable(true);
							setOpenDialog(8);
							initUI();
						}
						Toast.makeText(DeviceDetailPovosActivity.this,
								getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();

					}

				}
				break;
			case 111:
			
				// Pushes that start with wan_server leave myDialog open; only direct replies close
				// it.
				if (myDialog != null && !obj.startsWith("wan_server"))
					myDialog.dismiss();
				// 设备要求重试
				if (obj.contains("retry"))
				{
					setOpenDialog(8);
					Toast.makeText(DeviceDetailPovosActivity.this,
							getResources().getString(R.string.humidifier_reset), Toast.LENGTH_LONG).show();
					return false;
				}
				// 加湿器状态返回
				if (obj.endsWith("humiack"))
				{
					// 开关操作期间忽略服务器推送的状态
					if (obj.startsWith("wan_server") && isSwitchButtonPressed)
					{
						isSwitchButtonPressed = false;
						return false;
					}
					if (myDialog != null && !obj.startsWith("wan_server"))
					{
						setOpenDialog(8);
					}
					// With a single item the reply only confirms a power switch, so it is handled
					// like a switch reply and returns before the level is read.
					String sta = obj.split("%")[3];
					String[] humiInfo = sta.split("#");
					// 仅返回开关状态
					if (humiInfo.length == 1)
					{
						isOpenfireOk = true;
						if (timeroutTimer != null)
						{
							timeroutTimer.cancel();
							timeroutTimer = null;
						}
						ShortcutModel sm = ShortcutDao.getShortcutByDeviceid(DeviceDetailPovosActivity.this, model.getId());
						device_btn.setClickable(true);
						setOpenDialog(8);
						isOpen = !"close".equals(sta);
						if (isOpen)
						{
							sm.setIsOn("open");
							ShortcutDao.updateShortcut(DeviceDetailPovosActivity.this, sm);
							setDeviceBtnBG(R.drawable.devicepovos_on_btn);
							model.setStatus(sta);
							DeviceDao.updateDevice(this, model);
						}
						else
						{
							sm.setIsOn("closed");
							ShortcutDao.updateShortcut(DeviceDetailPovosActivity.this, sm);
							setDeviceBtnBG(R.drawable.devicepovos_off_btn);
							model.setStatus(sta);
							DeviceDao.updateDevice(this, model);
						}
						return false;
					}
					// open and close show the normal water icon, reset both blink flags so a later
					// lack or clean starts a new timer, and stop any blinking.
					if ("open".equals(humiInfo[0]))
					{
						Drawable drawable = getResources().getDrawable(R.drawable.povos_woter_green);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						povos_water.setCompoundDrawables(null, drawable, null, null);
						povos_water.setText(getResources().getString(R.string.humidifier_button4));
						setDeviceBtnBG(R.drawable.devicepovos_on_btn);
						isOpen = true;
						isLack = false;
						isLackFirst = true;
						isClean = false;
						isCleanFirst = true;
						if (lackWaterTimer != null)
							lackWaterTimer.cancel();
						if (cleanWaterTimer != null)
							cleanWaterTimer.cancel();
					}
					else if ("close".equals(humiInfo[0]))
					{
						Drawable drawable = getResources().getDrawable(R.drawable.povos_woter_green);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						povos_water.setCompoundDrawables(null, drawable, null, null);
						povos_water.setText(getResources().getString(R.string.humidifier_button4));
						isOpen = false;
						setDeviceBtnBG(R.drawable.devicepovos_off_btn);
						isLack = false;
						isLackFirst = true;
						isClean = false;
						isCleanFirst = true;
						if (lackWaterTimer != null)
							lackWaterTimer.cancel();
						if (cleanWaterTimer != null)
							cleanWaterTimer.cancel();
					}
					else if ("lack".equals(humiInfo[0]))
					{
						// 缺水，图标闪烁
						Drawable drawable = getResources().getDrawable(R.drawable.povos_woter_red);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						povos_water.setCompoundDrawables(null, drawable, null, null);
						povos_water.setText(getResources().getString(R.string.humidifier_button44));
						if (cleanWaterTimer != null)
							cleanWaterTimer.cancel();
						isCleanFirst = true;
						TimerTask lackTask = new TimerTask()
						{
							@Override
							public void run()
							{
								Message message = Message.obtain();
								message.what = 1423;
								handler.sendMessage(message);
								lackFlag = !lackFlag;
							}
						};
						// The isLackFirst flag makes sure only one blink timer is started while
						// "lack" replies keep arriving. The "open", "close" and "clean" branches
						// reset it so the next lack state starts a fresh timer.
						if (isLackFirst)
						{
							isLackFirst = false;
							lackWaterTimer = new Timer();
							lackWaterTimer.schedule(lackTask, 1000, 1000);
						}
					}
					else if ("clean".equals(humiInfo[0]))
					{
						// 需要清洁，图标闪烁
						Drawable drawable = getResources().getDrawable(R.drawable.povosr_clean_red);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						povos_water.setCompoundDrawables(null, drawable, null, null);
						povos_water.setText("需要清洁");
						if (lackWaterTimer != null)
							lackWaterTimer.cancel();
						isLackFirst = true;
						TimerTask cleanTask = new TimerTask()
						{
							@Override
							public void run()
							{
								Message message = Message.obtain();
								message.what = 1424;
								handler.sendMessage(message);
								cleanFlag = !cleanFlag;
							}
						};
						// Same one-timer rule as the lack blink: isCleanFirst is reset by an
						// "open", "close" or "lack" status.
						if (isCleanFirst)
						{
							isCleanFirst = false;
							cleanWaterTimer = new Timer();
							cleanWaterTimer.schedule(cleanTask, 1000, 1000);
						}
					}
					// humiInfo has at least two items here, because the one-item form returned
					// above. Level 0 is shown as "1%", like the slider listener does.
					int humiValue = Integer.parseInt(humiInfo[1]);
					if (humiValue == 0)
					{
						seekbar_txt.setText("1%");
					}
					else
					{
						seekbar_txt.setText(humiValue + "%");
					}
					seekbar.setProgress(humiValue);
					// 恒湿设置
					if (obj.startsWith("wan_server") && humiInfo.length > 3)
					{
						constant_humidity_Flag = "open".equals(humiInfo[2]);
						last_constant_humidity_value = Integer.parseInt(humiInfo[3]);
						if (constant_humidity_Flag)
						{
							Drawable drawable = getResources().getDrawable(R.drawable.povos_constant_humidity_on);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							povos_constant_humidity.setCompoundDrawables(null, drawable, null, null);
						}
						else
						{
							Drawable drawable = getResources().getDrawable(R.drawable.povos_constant_humidity_off);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							povos_constant_humidity.setCompoundDrawables(null, drawable, null, null);
						}
						constant_humidity_ready_Flag = true;
					}
					return false;
				}
				// A bare "open" or "close" payload is treated as a wifi bridge state, not power.
				if (obj.equals("open") || obj.equals("close"))
				{
					isBrOpen = "open".equals(obj);
					Resources res = getResources();
					if (isBrOpen)
					{
						Drawable drawable = res.getDrawable(R.drawable.device_wifi_pressed);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						device_wifi.setCompoundDrawables(null, drawable, null, null);
					}
					else
					{
						Drawable drawable = res.getDrawable(R.drawable.device_wifi);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						device_wifi.setCompoundDrawables(null, drawable, null, null);
					}
				}
				if (obj.split("%").length >= 2)
				{
					String replyMac = obj.split("%")[1];
					if (mac.equals(replyMac))
					{
						// Confirms a switch from the device itself. It ends the guard and
						// re-enables the button. For relay types, status field 3 is read as comma
						// slots; for example, "open1,close2,open3" with relay2 checks slot 1 and
						// gives off.
						if (obj.contains("rack") && (obj.startsWith("wan_device") || obj.startsWith("lan_device")))
						{
							// 返回成功
							isOpenfireOk = true;
							// 取消定时器
							if (timeroutTimer != null)
							{
								timeroutTimer.cancel();
								timeroutTimer = null;
							}
							ShortcutModel sm = ShortcutDao.getShortcutByDeviceid(DeviceDetailPovosActivity.this, model.getId());
							device_btn.setClickable(true);
							setOpenDialog(8);
							String sta = msg.obj.toString().split("%")[3];
							isOpen = !"close".equals(sta);
							if (sta.split(",").length > 2 && "relay1".equals(relayType))
							{
								isOpen = !"close1".equals(sta.split(",")[0]);
							}
							else if (sta.split(",").length > 2 && "relay2".equals(relayType))
							{
								isOpen = !"close2".equals(sta.split(",")[1]);
							}
							else if (sta.split(",").length > 2 && "relay3".equals(relayType))
							{
								isOpen = !"close3".equals(sta.split(",")[2]);
							}

							if (isOpen)
							{
								sm.setIsOn("open");
								ShortcutDao.updateShortcut(DeviceDetailPovosActivity.this, sm);
								setDeviceBtnBG(R.drawable.devicepovos_on_btn);			
								model.setStatus(sta);
								DeviceDao.updateDevice(this, model);
							}
							else
							{
								sm.setIsOn("closed");
								ShortcutDao.updateShortcut(DeviceDetailPovosActivity.this, sm);
								setDeviceBtnBG(R.drawable.devicepovos_off_btn);
								model.setStatus(sta);
								DeviceDao.updateDevice(this, model);
							}
						}

						// The same status update for server pushes and LAN replies. A lan_device
						// rack matches both blocks, so it is applied twice; version 1 also
						// re-enables the button here.
						if (obj.contains("rack") && (obj.startsWith("wan_server") || obj.startsWith("lan_device")))
						{
							if (model.getVersion() == 1)
							{
								// 小苹果
								device_btn.setClickable(true);
								setOpenDialog(8);
							}
							ShortcutModel sm = ShortcutDao.getShortcutByDeviceid(DeviceDetailPovosActivity.this, model.getId());
							String sta = msg.obj.toString().split("%")[3];

							isOpen = !"close".equals(sta);

							if (sta.split(",").length > 2 && "relay1".equals(relayType))
							{
								isOpen = !"close1".equals(sta.split(",")[0]);
							}
							else if (sta.split(",").length > 2 && "relay2".equals(relayType))
							{
								isOpen = !"close2".equals(sta.split(",")[1]);
							}
							else if (sta.split(",").length > 2 && "relay3".equals(relayType))
							{
								isOpen = !"close3".equals(sta.split(",")[2]);
							}

							if (isOpen)
							{
								sm.setIsOn("open");
								ShortcutDao.updateShortcut(DeviceDetailPovosActivity.this, sm);
								setDeviceBtnBG(R.drawable.devicepovos_on_btn);			
								model.setStatus(sta);
								DeviceDao.updateDevice(this, model);
							}
							else
							{
								sm.setIsOn("closed");
								ShortcutDao.updateShortcut(DeviceDetailPovosActivity.this, sm);
								setDeviceBtnBG(R.drawable.devicepovos_off_btn);
								model.setStatus(sta);
								DeviceDao.updateDevice(this, model);
							}
						}
						// A "lack" reply carries the night-light state in field 3; only "open"
						// counts as on. The state is stored in the model's light status.
						if (obj.endsWith("lack"))
						{							
							isGetLightOk = true;
							String sta = obj.split("%")[3];
							boolean state = "open".equals(sta);
							light_state_isOpen = state;
							if (light_state_isOpen)
							{
								Drawable drawable = getResources().getDrawable(R.drawable.device_slight_pressed);
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								device_slight.setCompoundDrawables(null, drawable, null, null);
								model.setLightStatus("open");
								DeviceDao.updateDevice(this, model);
							}
							else
							{
								Drawable drawable = getResources().getDrawable(R.drawable.device_slight);
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								device_slight.setCompoundDrawables(null, drawable, null, null);
								model.setLightStatus("close");
								DeviceDao.updateDevice(this, model);
							}
						}
					}
				}
				break;
			case 211:
				// Brmode reply: the wifi toggle is now allowed, and for non-direct devices field 3
				// gives the bridge state.
				isGetBrOk = true;
				if (myDialog != null)
					myDialog.dismiss();
				// 100%close
				if (obj.split("%").length >= 2)
				{
					String replyMac = obj.split("%")[1];
					if (mac.equals(replyMac))
					{
						// 网络
						if (!isDirect)
						{
							isBrOpen = "open".equals(obj.split("%")[3]);

							Resources res = getResources();
							if (isBrOpen)
							{
								Drawable drawable = res.getDrawable(R.drawable.device_wifi_pressed);
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								device_wifi.setCompoundDrawables(null, drawable, null, null);
							}
							else
							{
								Drawable drawable = res.getDrawable(R.drawable.device_wifi);
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								device_wifi.setCompoundDrawables(null, drawable, null, null);
							}
							// Shown once per user toggle: a 33 s wait dialog. When opening off the
							// LAN, the hint adds the MAC's last four hex digits, for example
							// "aa-bb-cc-dd-ee-ff" → "aabbccddeeff" → "eeff".
							if (isBrClick)
							{
								String title = getResources().getString(R.string.wifiuping);
								if (!isBrOpen)
								{
									title = title + getResources().getString(R.string.common_off);
									title = title + "，" + getResources().getString(R.string.wifiwait_close);
									ShowDialogUtil
											.showSuperProgressDiaglog(
													DeviceDetailPovosActivity.this,
													getResources().getString(R.string.common_tips),
													title,
													33000,
													new SuperProgressDialog.OnTimeOutListener()
													{

														@Override
														public void onTimeOut(SuperProgressDialog theDialog)
														{

														}
													});
								}
								else
								{
									title = title + getResources().getString(R.string.common_on);
									title = title + "，" + getResources().getString(R.string.wifiwait);
									if (DataUtil.checkMac(this, mac) != 1)
									{
										String mac_96_29 = mac.replace("-", "");
										title = title
												+ "。"
												+ getResources().getString(R.string.wifi_afteropen)
												+ mac_96_29.substring(8)
												+ getResources().getString(R.string.wifi_afteropenpwd);
									}
									ShowDialogUtil
											.showSuperProgressDiaglog(
													DeviceDetailPovosActivity.this,
													getResources().getString(R.string.common_tips),
													title,
													33000,
													new SuperProgressDialog.OnTimeOutListener()
													{

														@Override
														public void onTimeOut(SuperProgressDialog theDialog)
														{

														}
													});
								}
								isBrClick = false;
							}
						}
					}
				}
				break;
			case 113:
				// Detail info is ready. On the LAN or without network, every other readiness flag
				// is set too, because no separate brmode or light reply is awaited.
				isGetInfoOk = true;
				if (DataUtil.checkMac(this, mac) == 1)
				{
					isGetBrOk = true;
				}
				if (DataUtil.checkMac(this, mac) == 1
						|| !NetUtil.isNetConnect(DeviceDetailPovosActivity.this))
				{
					isGetInfoOk = true;
					isGetBrOk = true;
					isGetLightOk = true;
				}
				DeviceInfoModel info = (DeviceInfoModel) msg.obj;
				// A null info leaves the flags set above but changes nothing else.
				if (info == null)
					return false;
				
				miniDelayStr = info.getMiniDelayStr();
				DeviceDetailActivity.timeLength = info.getTimerListLength();
				DeviceDetailActivity.timeList = info.getTimerList();
				if (DataUtil.checkMac(this, mac) != 1)
				{
					isDirectBr = info.getBrState();
				}
				// 过滤小夜灯和充电保护定时
				List<String> newList = new ArrayList<String>();
				// Filters the timer list. An entry with "#1024#" becomes lightTimerInfo (the last
				// one wins). Entries with "#1024#" or "#1025#" are removed. A "#1025#" entry that
				// is not unset sets the protect icon.
				for (int i = 0; i < DeviceDetailActivity.timeList.length; i++)
				{
					if (DeviceDetailActivity.timeList[i] != null
							&& DeviceDetailActivity.timeList[i].contains("#1024#"))
					{
						lightTimerInfo = DeviceDetailActivity.timeList[i];
					}
					if (DeviceDetailActivity.timeList[i] != null
							&& !DeviceDetailActivity.timeList[i].contains("#1024#")
							&& !DeviceDetailActivity.timeList[i].contains("#1025#"))
					{
						newList.add(DeviceDetailActivity.timeList[i]);
					}
					if (DeviceDetailActivity.timeList[i] != null
							&& (DeviceDetailActivity.timeList[i].contains("#1025#")))
					{
						if (!DeviceDetailActivity.timeList[i].contains("#unset#"))
						{
							Resources res = getResources();
							if (DataUtil.isServiceRunning(DeviceDetailPovosActivity.this,
									ProtectService.class.getName()))
							{
								// Only while ProtectService is running: field 5 of the entry is
								// compared as text with now in yyyy-MM-dd-HH:mm:ss form. A later
								// "now" means the protect time has passed, so protection shows as
								// off.
								String cmp = DateUtil.getNowDate("yyyy-MM-dd-HH:mm:ss");
								if (cmp.compareTo(DeviceDetailActivity.timeList[i].split("#")[5]) > 0)
								{
									Drawable drawable = res.getDrawable(R.drawable.device_protect);
									drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
									device_protect.setCompoundDrawables(null, drawable, null, null);
									ProtectService.isProtect = false;
								}
								else
								{
									Drawable drawable = res.getDrawable(R.drawable.device_protect_pressed);
									drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
									device_protect.setCompoundDrawables(null, drawable, null, null);
									ProtectService.isProtect = true;
								}
							}
							else
							{
								Drawable drawable = res.getDrawable(R.drawable.device_protect);
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								device_protect.setCompoundDrawables(null, drawable, null, null);
								ProtectService.isProtect = false;
							}
						}
					}
				}
				// The static list now holds only ordinary timers, which the timer screen and
				// getMinTime use.
				DeviceDetailActivity.timeList = newList.toArray(new String[newList.size()]);
				DeviceDetailActivity.timeLength = DeviceDetailActivity.timeList.length;

				delay = info.getDelayTime();
				// Version and device time come from this info only for version 1 or when offline;
				// otherwise the version_ack reply supplies them.
				if (model.getVersion() == 1 || !NetUtil.isNetConnect(DeviceDetailPovosActivity.this))
				{
					deviceTime = info.getDeviceTime();
					softV = info.getSoftV().split("-")[0];
					hardV = info.getHardV();
					isGetVersionOk = true;
				}
				showMiniDelay = info.getShowMiniDelay();
				// An empty value, null or "allen_close" means no delay. Otherwise the value has
				// the form T----s and splits into delayTime T and delayState s (for example "y").
				if (delay != null && !"".equals(delay) && !"allen_close".equals(delay))
				{
					delayTime = delay.split("----")[0];
					delayState = delay.split("----")[1];
				}
				if (DataUtil.checkMac(this, mac) == 1 || !NetUtil.isNetConnect(DeviceDetailPovosActivity.this))
				{
					isBrOpen = "open".equals(info.getBrState());
				}
				tm = TimerUtil.getMinTime(DeviceDetailPovosActivity.this, DeviceDetailActivity.timeList);
				if (tm != null)
				{
					dataTime = tm.getDataTime();
				}

				// Versions 3, 4 and 7 start no countdown here.
				if (model.getVersion() == 3 || model.getVersion() == 4 || model.getVersion() == 7)
				{

				}
				else if (delay != null && !"".equals(delay) && !"allen_close".equals(delay))
				{
					showTitle(delayTime, delayState);
				}
				else
				{
					// Without a delay, delay may be null or empty. Null is passed as empty, and
					// showTitle counts down zero ms on empty.
					showTitle(delay == null ? "" : delay, isOpen ? "y" : "n");
				}
				// Draw icons, set fastInfo, mark info ready, then restart the 5 s status-text
				// loop.
				updateUI();
				getFastTimeInfo();
				isGetInfoOk = true;
				doTimerAndDelayAnimations();
				break;
			case 100:// 状态改变
				// 更新UI
				if (model.getVersion() == 3 || model.getVersion() == 4)
				{
					if (tm != null && tm.getWeek() != null && !"".equals(tm.getWeek()))
					{
						String messageKeng = getResources().getString(R.string.night_timer) + ":" + tm.getWeek()
								+ tm.getTime() + tm.getState();
						state_info_one.setVisibility(View.VISIBLE);
						state_info.setVisibility(View.GONE);
						state_info_one.setText(messageKeng);
					}
					else
					{
						state_info_one.setVisibility(View.GONE);
						state_info.setVisibility(View.GONE);
					}
				}
				else
				{
					// 定时消息
					String messageTimer = "";
					if (tm != null && tm.getWeek() != null && !"".equals(tm.getWeek()))
					{
						messageTimer = getResources().getString(R.string.night_timer) + ":" + tm.getWeek()
								+ tm.getTime() + tm.getState();
					}
					if (tm != null)
					{
						// 不是延时
						if (delay == null || "".equals(delay) || "allen_close".equals(delay))
						{
							state_info_one.setVisibility(View.VISIBLE);
							state_info.setVisibility(View.GONE);
							state_info_one.setText(messageTimer);
						}
					}
					// 没有定时的时候
					if (tm == null || tm.getWeek() == null || "".equals(tm.getWeek()))
					{
						if (delay != null)
						{
							state_info_one.setVisibility(View.VISIBLE);
							state_info.setVisibility(View.GONE);
							state_info_one.setText(delayText);
						}
					}
					// 同时存在启动动画
					if (tm != null && tm.getWeek() != null && !"".equals(tm.getWeek()))
					{
						if (delay != null && !"".equals(delay) && !"".equals(delayText)
								&& !"allen_close".equals(delay))
						{
							// 更新动画状态
							isTimerShow = isTimerShow ? false : true;
							state_info_one.setVisibility(View.GONE);
							state_info.setVisibility(View.VISIBLE);
							state_info.setText(isTimerShow ? messageTimer : delayText);
						}
					}
				}
				break;
			default:
				break;
		}
		return false;
	}

	private void getFastTimeInfo()
	{
		try
		{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

			Date curDate = new Date(System.currentTimeMillis());
			Date str_set = new Date();
			// An empty deviceTime leaves str_set at the current time; a parse failure is caught
			// and leaves fastInfo unchanged.
			if (deviceTime != null && !"".equals(deviceTime))
			{
				str_set = formatter.parse(deviceTime);
			}
			long long_curTime = curDate.getTime();
			long long_setTime = str_set.getTime();

			if (long_curTime > long_setTime)
			{
				fastInfo = "ok";
			}
			else
			{
				fastInfo = "ok";
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void updateUI()
	{
		Resources res = getResources();
		// WiFi 状态
		if (isBrOpen)
		{
			Drawable drawable = res.getDrawable(R.drawable.device_wifi_pressed);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			device_wifi.setCompoundDrawables(null, drawable, null, null);
		}
		else
		{
			Drawable drawable = res.getDrawable(R.drawable.device_wifi);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			device_wifi.setCompoundDrawables(null, drawable, null, null);
		}
		// 定时按钮
		if (tm != null && tm.getWeek() != null)
		{
			Drawable drawable = res.getDrawable(R.drawable.devicepovos_timer_green);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			timelistBtn.setCompoundDrawables(null, drawable, null, null);
		}
		else
		{
			Drawable drawable = res.getDrawable(R.drawable.devicepovos_timer);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			timelistBtn.setCompoundDrawables(null, drawable, null, null);
		}
		// 延时按钮
		if (delay != null && !"".equals(delay) && "y".equals(showMiniDelay))
		{
			Drawable drawable = res.getDrawable(R.drawable.device_delay_pressed);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			delayBtn.setCompoundDrawables(null, drawable, null, null);
		}
		else
		{
			Drawable drawable = res.getDrawable(R.drawable.device_delay);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			delayBtn.setCompoundDrawables(null, drawable, null, null);
		}
		// With no timer and no delay, the animated status line is cleared.
		if (tm == null)
		{
			if (delay == null || "".equals(delay) || "allen_close".equals(delay))
			{
				state_info.setText("");
			}
		}
	}

	/**
	 * 顶部动画
	 */
	private void doTimerAndDelayAnimations()
	{
		// Cancels the previous loop before starting a new one, so repeated 113 replies do not
		// stack loops. The new task runs at once and then every 5 s.
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null)
		{
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer == null)
		{
			mTimer = new Timer();
		}
		if (mTimerTask == null)
		{
			mTimerTask = new TimerTask()
			{
				@Override
				public void run()
				{
					infoThread();
				}
			};
		}
		if (mTimer != null && mTimerTask != null)
			mTimer.schedule(mTimerTask, 0, 5000);
	}

	/**
	 * 延时倒计时
	 * 
	 * @param tStr
	 * @param string
	 *            y开 n关
	 */
	private void showTitle(String tStr, String string)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

		Date curDate = new Date(System.currentTimeMillis());
		long long_curTime = curDate.getTime();
		// 2013-01-01-00:00:00
		Date str_set = curDate;

		try
		{
			if (!tStr.equals(""))
			{
				str_set = formatter.parse(tStr);
			}

			long long_setTime, long_toSetTime;

			long_setTime = curDate.getTime();
			long_toSetTime = str_set.getTime();

			// Only a target at or after now starts a countdown. For example, a target 90 s ahead
			// gives diffTime 90000, ticking each second. A past target starts nothing and leaves
			// any running countdown alone.
			if ((long_setTime < long_toSetTime) || (long_setTime == long_toSetTime))
			{
				long diffTime = long_toSetTime - long_setTime;
				if (dc != null)
				{
					dc.cancel();
					dc = null;
				}
				dc = new DelayCount(diffTime, 1000, string);
				dc.start();
			}
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Delay countdown. onTick rebuilds delayText for the status line. onFinish assumes the device
	 * reached the target state, stores it and resets the delay icon.
	 */
	private class DelayCount extends CountDownTimerUtil
	{
		private String delayState;

		public DelayCount(long millisInFuture, long countDownInterval, String string)
		{
			super(millisInFuture, countDownInterval);
			delayState = string;
		}

		@Override
		public void onFinish()
		{
			// Clearing delay makes the 100 ticks and updateUI treat the device as having no delay.
			delay = null;
			delayText = null;
			Resources res = getResources();
			Drawable drawable = res.getDrawable(R.drawable.device_delay);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			delayBtn.setCompoundDrawables(null, drawable, null, null);
			if ("y".equals(delayState))
			{
				setDeviceBtnBG(R.drawable.devicepovos_on_btn);
				
				model.setStatus("open");
				DeviceDao.updateDevice(DeviceDetailPovosActivity.this, model);
				isOpen = true;
			}
			else
			{
				
				setDeviceBtnBG(R.drawable.devicepovos_off_btn);
				model.setStatus("close");
				DeviceDao.updateDevice(DeviceDetailPovosActivity.this, model);
				isOpen = false;
			}
			// Versions 3 and 4 also clear isGetInfoOk, so the next delay tap sends the detail
			// request again.
			if (model.getVersion() == 3 || model.getVersion() == 4)
			{
				isGetInfoOk = false;
				state_info_one.setVisibility(View.GONE);
			}
			else
			{
				state_info_one.setVisibility(View.GONE);
			}
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// remain drops whole days, hours and minutes, leaving the seconds within the current
			// minute. For example, 125000 ms leaves 5000 ms, so timer is 5, but 125000 / 60000 = 2
			// > 0, so the minute text "2" is shown; 45000 ms shows 45 seconds.
			delayLongTime = millisUntilFinished;
			long remain = millisUntilFinished - (millisUntilFinished / (60 * 60 * 24 * 1000))
					* (60 * 60 * 24 * 1000);
			remain = remain - (remain / (60 * 60 * 1000))
					* (60 * 60 * 1000);
			remain = remain
					- (remain / (60 * 1000)) * (60 * 1000);
			long timer = remain / 1000;
			if ((millisUntilFinished / (1000 * 60)) > 0)
			{
				String display = (millisUntilFinished / 60000 > 1) ? (millisUntilFinished / 1000 / 60)
						+ "" : (millisUntilFinished / 1000 / 60) + "";
				delayText = getResources().getString(R.string.device_timer_title) + ":" + display
						+ getResources().getString(R.string.minutes_slow_lead_to_deviation_1206)
						+ ("n".equals(delayState) ? getResources().getString(R.string.common_off)
								: getResources().getString(R.string.common_on));
			}
			else
			{
				String display = (timer > 1) ? timer + "" : timer + "";
				delayText = getResources().getString(R.string.device_timer_title) + "：" + display
						+ getResources().getString(R.string._seconds_later_1207)
						+ ("n".equals(delayState) ? getResources().getString(R.string.common_off)
								: getResources().getString(R.string.common_on));
			}
		}

	}

	@Override
	public void doReceive(Intent intent)
	{
	}

	/**
	 * Messages from the event bus go through the same filter as receiveMsg.
	 */
	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event)
	{
		doReceviMsg(event.msg);
	}

	@Override
	protected void onResume()
	{
		super.onResume();


		// Builds a task that would post what 323; this method schedules nothing with it.
		TimerTask tt = new TimerTask()
		{
			@Override
			public void run()
			{
				Message message = Message.obtain();
				message.what = 323;
				// 发送消息
				handler.sendMessage(message);

			}

		};
		// Forces the constant-humidity button to wait for a new server push after each resume.
		constant_humidity_ready_Flag=false;
		DeviceModel dm = DeviceDao.getDeviceByMac(this, mac);
		commonheadertitle.setText(dm.getName());

		// Reloads the model and password before any request below, because every command embeds
		// pwd and a renamed device shows its new title.
		model = DeviceDao.getDeviceByMac(DeviceDetailPovosActivity.this, mac);
		pwd = model.getPassword();
		
		// Clears all readiness flags so actions wait for fresh replies, then sends the requests:
		// status check (323), auto-blackout icon, detail info, temperature/humidity and version.
		isGetInfoOk = false;
		isGetBrOk = false;
		isGetLightOk = false;
		isGetVersionOk = false;
		if (state_info_one != null)
		{
			state_info_one.setText(getResources().getString(R.string.ddinfo_get));
		}
		if (state_info != null)
		{
			state_info.setText(getResources().getString(R.string.ddinfo_get));
		}
		Message message = Message.obtain();
		message.what = 323;
		handler.sendMessage(message);
		initAutoBlackout();
		checkData();
		getHumTemp();
		checkDevcieVerison();
	}
	private void getHumTemp()
	{
		// isGetInfoOk was just cleared by onResume, so each resume sends the uart status check.
		// The reply comes through doReceviMsg as what 3518.
		if(!isGetInfoOk)
		{
			String send = "wan_phone%"+phoneMac+ "%" + pwd + "%check#3032#status%uart";	
			String host = mac + "@" + CommonMap.XMPPSERVERADDRESS;
			new Smart2Thread(send, host, DeviceDetailPovosActivity.this, null, null, model, "", minaHandler).start();
		}	
	}
	@Override
	public void onPause()
	{
		super.onPause();
		
		// The timer is set to null after cancel; onDestroy checks for null before cancelling.
		if (checkStatusTimer != null)
		{
			checkStatusTimer.cancel();
			checkStatusTimer = null;
		}
	}

	/**
	 * Called on the mTimer thread; posting arg1 100 moves the status-text update onto the main
	 * thread.
	 */
	private void infoThread()
	{
			Message message = Message.obtain();
			message.arg1 = 100;
			handler.sendMessage(message);

	}

	@Override
	protected void onStart()
	{
		isActivityOpen = true;
		super.onStart();
	}

	@Override
	protected void onDestroy()
	{
		// Cancels every timer that may still post to the handler. The static device_protect is
		// cleared only if this activity owns it, so a newer instance keeps its view.
		super.onDestroy();
		
		if (checkStatusTimer != null)
			checkStatusTimer.cancel();
		if (mTimer != null)
			mTimer.cancel();
		if (cleanWaterTimer != null)
			cleanWaterTimer.cancel();
		if (lackWaterTimer != null)
			lackWaterTimer.cancel();
		if (timeroutTimer != null)
			timeroutTimer.cancel();
		if (device_protect != null && device_protect.getContext() == this)
			device_protect = null;
	}

	@Override
	protected void onStop()
	{
		// From here, replies and timer messages are dropped (except the guard timeout), the
		// loading dialog closes and both status lines are emptied until onResume sets them again.
		isActivityOpen = false;
		delayText = "";
		if (myDialog != null)
			myDialog.dismiss();

		// 清空字段
		if (state_info_one != null)
			state_info_one.setText("");
		if (state_info != null)
			state_info.setText("");

		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// finish() runs before the default handling, which also closes the activity on back.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 检测数据
	 */
	private void checkData()
	{
		// 内网
		if (DataUtil.checkMac(this, mac) == 1)
		{
			// LAN path: one Smart1GetInfoThread asks for the full timer list, brmode and the
			// confirm prefix without an IP; its result comes back as arg1 113.
			if (!isGetInfoOk)
			{
				String checkSta = "wan_phone%" + mac + "%" + pwd + "%check#total%timer";
				String brCheckFrom = "wan_phone%" + mac + "%" + pwd + "%" + "check%brmode";
				String chekFrom = "wan_phone%" + mac + "%" + pwd + "%";
				new Smart1GetInfoThread(checkSta, handler, CommonMap.LANPORT, chekFrom, brCheckFrom, isDirect, this,
						model).start();
		
				
			}
		}
		else
		{
			// 网络可访问
			if (NetUtil.isNetConnect(DeviceDetailPovosActivity.this) && !isDirect)
			{
				// Remote path: the relay timer check goes to the timetask host, and the "tack"
				// reply is turned into DeviceInfoModel by doReceviMsg.
				if (!isGetInfoOk)
				{
					String checkSta = "wan_phone%" + mac + "%" + pwd + "%check#relay%timer";


					String send = checkSta;
					String host = mac + "@timetask." + CommonMap.XMPPSERVERADDRESS;
					new Smart2Thread(send, host, DeviceDetailPovosActivity.this, phoneMac, handler, model,
							"timetask", minaHandler).start();
				}
			}
			else
			{
				// Direct or offline path: the same LAN request as above, but sent to the model's
				// IP.
				if (!isGetInfoOk)
				{
					String checkSta = "wan_phone%" + mac + "%" + pwd + "%check#total%timer";
					String brCheckFrom = "wan_phone%" + mac + "%" + pwd + "%" + "check%brmode";
					String chekFrom = "wan_phone%" + mac + "%" + pwd + "%";
					new Smart1GetInfoThread(checkSta, handler, CommonMap.LANPORT, chekFrom, brCheckFrom, isDirect,
							this, model.getIp(), model).start();
				}
			}
		}
	}

	@Override
	public void doWhenTimeOut(IoSession session)
	{
		// A network response timeout closes the loading dialog and shows the timeout toast.
		if (myDialog != null)
			myDialog.dismiss();
		Toast.makeText(DeviceDetailPovosActivity.this, getResources().getString(R.string.common_timeout),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void initHongMiHeader()
	{
	}

	@Override
	public void receiveMsg(Object obj)
	{
		// A null obj becomes "null" here, which has no '%' field and is dropped in doReceviMsg.
		String msg = obj + "";
		doReceviMsg(msg);
	}

	/**
	 * Runs on the caller's thread. It keeps only replies for this mac while the screen is open,
	 * and tags each with an arg1 or what code by suffix before posting to the handler. The order
	 * of checks matters: a message containing "rack" is routed as a status reply before the tack,
	 * back and version tests.
	 */
	private void doReceviMsg(String msg)
	{
		LogUtil.logMsg(this, "=====doReceviMsg=back====="+msg);
		if (msg == null)
			return;
		Message message = Message.obtain();
		String macBack = "";
		if (msg != null && msg.split("%").length >= 2)
			macBack = msg.split("%")[1];

		if (isActivityOpen && msg != null && msg.split("%").length >= 2)
		{// 判断mac是否一致
			if (mac.equals(macBack))
			{
				if (msg.endsWith("humiack"))
				{

					message.arg1 = 111;
					message.obj = msg;
					handler.sendMessage(message);
					
				}			
				else if (msg.endsWith("lack"))
				{
					message.arg1 = 111;
					message.obj = msg;
					handler.sendMessage(message);
				}else if (msg.contains("rack"))
				{
					message.arg1 = 111;
					message.obj = msg;
					handler.sendMessage(message);
				}
				else if (msg.contains("tack"))
				{

					// Only timer replies that contain "check#" are parsed; others are dropped.
					if (!msg.contains("check#"))
						return;
					String chekFrom = "wan_phone%" + phoneMac + "%" + pwd + "%";
					// DeviceInfoModel is parsed on the receiving thread; handleMessage case 113
					// consumes it.
					DeviceInfoModel info = Smart2GetInfoUtil.getSmart2Info(this, msg, mac, pwd, chekFrom, isDirect,
							model.getVersion());
					message.arg1 = 113;
					message.obj = info;
					handler.sendMessage(message);
				}
				else if (msg.contains("back"))
				{
					message.arg1 = 211;
					message.obj = msg;
					handler.sendMessage(message);
				}
				else if (msg.endsWith("version_ack"))
				{
					// An empty version payload means the device did not answer, which
					// handleMessage reports as what 1.
					if (msg.contains("%#%"))
					{
						Message ms = Message.obtain();
						ms.what = 1;
						handler.sendMessage(ms);
						return;
					}
					// Field 3 is soft#hard, and the software part is cut at the first '-'. For
					// example, "1.2-b#H3" gives softV "1.2" and hardV "H3".
					softV = msg.split("%")[3].split("#")[0].split("-")[0];
					hardV = msg.split("%")[3].split("#")[1];
					isGetVersionOk = true;
				} 
				else if (msg.endsWith("uack"))
				{
					String []fields=msg.split("%");
					// Only a reply with exactly five fields and both "#temp" and "#humi" in field
					// 3 is passed on as 3518.
					if(fields.length==5&&fields[3].contains("#temp")&&fields[3].contains("#humi"))
					{
					message.what=3518;
					message.obj = msg;
					handler.sendMessage(message);
					}			
				}
				
			}		
	
		}

	}

	@Override
	public boolean onLongClick(View v)
	{
		int id = v.getId();
		if (id == R.id.device_slight)
		{
			// Long press toggles the night light directly: 11.5 s loading dialog, then the
			// opposite of light_state_isOpen is sent; the "lack" reply updates the icon.
			myDialog = ShowDialogUtil.showSuperProgressDiaglog(DeviceDetailPovosActivity.this,
					getResources().getString(R.string.common_waiting), getResources().getString(R.string.common_loading),
					11500, new SuperProgressDialog.OnTimeOutListener()
					{
						@Override
						public void onTimeOut(SuperProgressDialog theDialog)
						{
							Toast.makeText(DeviceDetailPovosActivity.this,
									getResources().getString(R.string.common_timeout) + "", Toast.LENGTH_LONG).show();
						}
					});
			String ledState;
			if (light_state_isOpen)
			{
				ledState = "close";
			}
			else
			{
				ledState = "open";
			}
			if (NetUtil.isNetConnect(DeviceDetailPovosActivity.this) && !isDirect)
			{
				// 外网访问
				String send = "wan_phone%" + phoneMac + "%" + pwd + "%" + ledState + "%light";
				String host = mac + "@" + CommonMap.XMPPSERVERADDRESS;
				new Smart2Thread(send, host, DeviceDetailPovosActivity.this, phoneMac, handler, model, "", minaHandler).start();
			}	
			else
			{
				String send = "wan_phone%" + mac + "%" + pwd + "%" + ledState + "%light";
				new Smart1Thread(send, "", "", handler, CommonMap.LANPORT, isDirect, DeviceDetailPovosActivity.this, model.getIp()).start();
				
			}
		}
		// Returning false leaves the long press unconsumed, so the normal click on device_slight
		// can follow.
		return false;
	}

	private void setDeviceBtnBG(int pressedBG)
	{
		// Places the drawable above the button text, sized to its minimum dimensions, since
		// setCompoundDrawables needs bounds.
		Resources res = getResources();
		Drawable drawable = res.getDrawable(pressedBG);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		device_btn.setCompoundDrawables(null, drawable, null, null);
	}

	private void setOpenDialog(int status)
	{
		// 8 dismisses the open dialog and 0 shows a new 12 s one whose timeout toasts; any other
		// value does nothing.
		if (status == 8)
		{
			if (openDialog != null)
				openDialog.dismiss();
		}
		else if (status == 0)
		{
			openDialog = ShowDialogUtil.showSuperProgressDiaglog(DeviceDetailPovosActivity.this,
					getResources().getString(R.string.common_tips), getResources().getString(R.string.common_loading),
					12000, new SuperProgressDialog.OnTimeOutListener()
					{
						@Override
						public void onTimeOut(SuperProgressDialog theDialog)
						{
							Toast.makeText(DeviceDetailPovosActivity.this,
									getResources().getString(R.string.common_timeout) + "", Toast.LENGTH_LONG).show();
						}
					});
		}
	}
}
