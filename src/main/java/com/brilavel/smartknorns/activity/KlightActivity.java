/*
 * Drives a control screen for a networked light. It shows an open or a closed layout, asks the
 * device for its lighting mode and timer list, and lets the user switch mode fragments, toggle
 * power, and open the timer, delay, music, slider, share and group screens. Requests go out on
 * worker threads: over the local network when the value stored for this device matches the current
 * Wi-Fi and the device has an IP, otherwise over the server path with the MinaHandler. Server
 * replies enter through receiveMsg or XmppConnectionEvent, are sorted by substring in doReceviMsg
 * and posted to the Handler, so handleMessage updates views on the main thread. The mode number
 * and the per-mode strings live in static fields, are saved per device MAC in onPause, and are
 * read back when the device is closed, while a five-second timer keeps asking for the relay state
 * during the resumed period.
 */
package com.brilavel.smartknorns.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.klight.KLightSliderControlActivity;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.DeviceRootActivity;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.CountDownTimerUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.Smart1GetInfoThread;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.Smart2GetInfoUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.WiFiUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.TimerModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.fragment.KLightColorFragment;
import com.brilavel.smartknorns.fragment.KLightStreamFragment;
import com.brilavel.smartknorns.fragment.KLightSunFragment;
import com.brilavel.smartknorns.fragment.KlightSleepFragment;
import com.brilavel.smartknorns.light.illumination.activity.IlluminationMusicModeActivity;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.session.IoSession;

@Deprecated
public class KlightActivity extends DeviceRootActivity implements Handler.Callback,
		View.OnClickListener, MinaResponseTimeOutListener, MinaListener {

	public boolean isDialogShow;
	private Button klight_close_back;
	private Button klight_colse_right;
	private ImageButton open_close;
	private TextView delety_time_text;
	private TextView time_text;
	private TextView time_text_close;

	private TextView delety_time_text_close;

	private MinaHandler minaHandler;
	/**
	 * Shared by every instance; handleMessage clears it when the timer reply carries no pending
	 * delay.
	 */
	public static String DELATTEXT = "";
	/**
	 * Text of the nearest timer, built as week + time + state in handleMessage; being static, it
	 * outlives this screen.
	 */
	public static String TIMETEXT = "";
	private RelativeLayout klight_rl;
	private RelativeLayout klight_rl2;
	/**
	 * Static root layout assigned in initView and returned by getRootView.
	 */
	public static RelativeLayout klight_view;

	private Button klightheaderrightbtn;
	private LinearLayout klight_top_bar;
	/**
	 * Non-null only while polling runs; startCheckStateTimer uses it as a guard so at most one
	 * timer exists, and stopCheckStateTimer nulls it after cancelling.
	 */
	private Timer checkStateTimer;

	private Handler handler;
	private String pwd;
	String name;
	private TextView klight_sun;
	private TextView klight_color;
	private TextView klight_sleep;
	private TextView klight_music;
	private TextView klight_streame;

	private Button klightheaderleftbtn;

	/**
	 * Static, so these views stay reachable through the class after this screen is built; the
	 * button opens KLightSliderControlActivity and is hidden in stream mode.
	 */
	public static Button klightchage;
	public static TextView klight_tv;
	private TextView klightheadertitle;
	private TextView black_title;
	private TextView device_share;
	private Fragment checkedFragment = null; // 保存显示的Fragment
	private Fragment kLightColorFragment;
	private Fragment kLightStreamFragment;
	private Fragment kLightSunFragment;
	private Fragment klightSleepFragment;
	private String isOpen;
	private SuperProgressDialog myDialog;
	/**
	 * Which reply handleMessage expects: 1 after download sent a mode query, 2 after the power
	 * button sent an open command, 0 for neither; it goes back to 0 after a mode reply and when
	 * leaving through the back buttons.
	 */
	private int mathod = 0;
	private TextView klight_delay;
	private TextView klight_time;
	private View klight_delay_title;
	private View klight_time_title;
	private TextView create_group;
	private View create_group_title;
	private TextView scene_control_menu_edit;

	private TextView scene_control_menu_info;

	private ImageButton scene_control_menu;
	private PopupWindow pop;
	/**
	 * Request codes for screens started for a result; all are above 5, so none can equal a mode
	 * number used as the slider screen's request code.
	 */
	private static final int REQUEST_MUSIC_MODE = 1000;
	private static final int REQUEST_MUSIC_FROM_DAY_LIGHT = 1001;
	private static final int REQUEST_MUSIC_FROM_COLOR_LIGHT = 1002;
	private static final int REQUEST_MUSIC_FROM_NIGHT_LIGHT = 1003;
	private static final int REQUEST_MUSIC_FROM_STREAM_LIGHT = 1004;
	private static final int EDIT_GROUP = 2020;
	/**
	 * Current lighting mode: 1, 2, 3 and 5 have their own buttons, and 4 is the music mode handled
	 * in handleMessage; fragments.get(Kmodel - 1) gives the fragment to show. Being static, the
	 * value carries into the next instance until download or changeView reloads it from storage.
	 */
	private static int Kmodel = 1;
	private static final int MODE_DAY_LIGHT = 1;
	private static final int MODE_COLOR_LIGHT = 2;
	private static final int MODE_NIGHT_LIGHT = 3;
	private static final int MODE_STREAM_LIGHT = 5;
	/**
	 * While false, onResume calls changeView with isRead true and re-reads mode data;
	 * handleMessage and onActivityResult set it true so the next onResume skips that read.
	 */
	private boolean isGetInfoOk;
	/**
	 * True once a timer reply has been handled; the time, delay and edit actions refetch and show
	 * a wait alert while it is false. onPause, onStop and onDestroy clear it, so every return to
	 * the screen refetches timers.
	 */
	private boolean isGetTimeOk;
	private String isClose;

	/**
	 * Mode payload: field 3 of the last mode reply, or the cached '&'-joined string read by
	 * changeView.
	 */
	public static String MG = "";
	private boolean flag = true;
	private String delayTime = "";
	private String delayText = null;

	/**
	 * Passed to the slider screen as the "angle" extra.
	 */
	private float angle = 0;

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	/**
	 * Taken from the last timer reply and handed to the delay screen.
	 */
	private String miniDelayStr;
	/**
	 * True while the music screen started from a mode-4 reply is open; onPause then leaves k_model
	 * and k_msg unwritten, and the REQUEST_MUSIC_MODE result clears it again.
	 */
	private boolean isMusic = false;
	/**
	 * Settings strings for modes 1, 2, 3 and 5; onPause joins them with '&' in that order and
	 * parsingData splits them back.
	 */
	public static String Mode1Info;
	public static String Mode2Info;
	public static String Mode3Info;
	public static String Mode5Info;
	int width;
	int height;
	/**
	 * onActivityResult sets this false, and Android calls onActivityResult before onResume, so
	 * onResume then re-shows the fragment for Kmodel; onPause resets it to true.
	 */
	private boolean isResultBack = true;
	private boolean isSliderControl;
	/**
	 * Raw delay from the timer reply: empty, 'allen_close', or 'time----state'; the delay button
	 * opens the add screen when it is empty and the existing-delay screen otherwise.
	 */
	private String delay;
	/**
	 * Timestamp of the nearest timer, compared by FinishTimerThread against the current time as
	 * text.
	 */
	private String dataTime = "";
	/**
	 * Indexed by Kmodel - 1 in the order sun, color, sleep, sun again, stream, so mode 5 lands at
	 * index 4.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Countdown for the pending delay; showTitle cancels and replaces it, and onDestroy cancels
	 * it.
	 */
	private DelayCount dc;
	private FinishTimerThread ft;
	private WiFiUtil wiFiUtil;
	/**
	 * Set in onStart and cleared in onStop; switchContent does nothing while it is false.
	 */
	private boolean isActivityOpen;
	private String backmsg;
	/**
	 * 'day' for modes 1, 3 and 4, 'color' for mode 2; passed to the slider screen.
	 */
	private String sliderType;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean isSliderControl() {
		return isSliderControl;
	}

	public void setSliderControl(boolean isSliderControl) {
		this.isSliderControl = isSliderControl;
	}

	@Override
	protected void initData() {
		super.initData();
		// Only the part before the first '#' counts, and a missing or empty value means closed:
		// 'open#x' gives 'open', '#x' gives 'close'.
		isOpen = getIntent().getStringExtra("isOpen");
		if (isOpen != null) {
			String[] ss = isOpen.split("#");
			isOpen = ss[0];
			
			if (TextUtils.isEmpty(isOpen)) {
				isOpen = "close";
			}
		} else {
			isOpen = "close";
		}
		pwd = getIntent().getStringExtra("pwd");
		// Created on the main thread with this activity as callback, so every posted reply and
		// poll tick is processed by handleMessage on the UI thread.
		handler = new Handler(this);
		minaHandler = new MinaHandler(this,this);
		wiFiUtil = new WiFiUtil(getApplicationContext());
		isGetInfoOk = false;
		isGetTimeOk = false;
		isDialogShow = false;
		isResultBack = true;
		isSliderControl = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_klight);
		BaseApplication.getInstance().addActivity(this);
		StatusBarUtil.setColor(KlightActivity.this,
				getResources().getColor(R.color.bamboo_green), 77);
		initData();
		initView();
	}

	/**
	 * Posts message 323 to the handler every 5000 ms after a first 5000 ms wait, and handleMessage
	 * answers each tick with a server query for the relay state. It returns at once if a timer
	 * already runs, so repeated onResume calls or power replies do not stack timers.
	 */
	private void startCheckStateTimer() {
		if (this.checkStateTimer != null) {
			return;
		}
		TimerTask task = new TimerTask() {
			public void run() {
				Message message = Message.obtain();
				message.what = 323;
				handler.sendMessage(message);
			}
		};
		this.checkStateTimer = new Timer();
		this.checkStateTimer.schedule(task, 5*1000, 5*1000);
	}
	
	@Override
	protected View getRootView() {
		return klight_view;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloaded from the database on every resume, so a name saved by another screen shows on
		// return.
		name = DeviceDao.getDeviceByMac(this, mDeviceMac).getName();
		klightheadertitle.setText(name);
		black_title.setText(name);
		// With isRead true, changeView refetches mode data when the device is open or loads the
		// cached mode when it is closed.
		if (!isGetInfoOk) {
			changeView(isOpen, true);
		}
		if (!isGetTimeOk) {
			checkTimerData();
		}
		if (!isResultBack) {
			switchContent(fragments.get(Kmodel - 1));
		}
		startCheckStateTimer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (pop.isShowing()) {
			pop.dismiss();
		}
		stopCheckStateTimer();
		// Re-highlights the button of the current mode; mode 4 matches no branch here.
		if (Kmodel == MODE_DAY_LIGHT) {
			setDeviceBtnBG(klight_sun, R.drawable.klight_sun_open,
					getResources().getColor(R.color.klight_title_color));
			sliderType = "day";
		} else if (Kmodel == MODE_COLOR_LIGHT) {
			sliderType = "color";
			setDeviceBtnBG(klight_color, R.drawable.klight_color_open,
					getResources().getColor(R.color.klight_title_color));
		} else if (Kmodel == MODE_NIGHT_LIGHT) {
			sliderType = "day";
			setDeviceBtnBG(klight_sleep, R.drawable.klight_sleep_open,
					getResources().getColor(R.color.klight_title_color));
		} else if (Kmodel == MODE_STREAM_LIGHT) {
			klightchage.setVisibility(View.INVISIBLE);
			klight_tv.setVisibility(View.GONE);
			setDeviceBtnBG(klight_streame, R.drawable.klight_streame_open,
					getResources().getColor(R.color.klight_title_color));
		}
		DeviceDao.updateDevice(this, mDeviceModel);
		isGetInfoOk = false;
		isGetTimeOk = false;
		isDialogShow = false;
		isResultBack = true;
		// Stored as 'Mode1Info&Mode2Info&Mode3Info&Mode5Info'; a null string is written as the
		// text 'null' by concatenation, so A, B, null, D becomes 'A&B&null&D'.
		if (!isMusic) {
			LocalInfoUtil.saveValue(this, "k_model" + mDeviceMac, "k_model"
					+ mDeviceMac, Kmodel + "");
			LocalInfoUtil.saveValue(this, "k_msg" + mDeviceMac, "k_msg"
					+ mDeviceMac, Mode1Info + "&" + Mode2Info + "&" + Mode3Info
					+ "&" + Mode5Info);
		}
		isSliderControl = false;

	}

	private void stopCheckStateTimer() {
		if (this.checkStateTimer != null) {
			this.checkStateTimer.cancel();
			this.checkStateTimer = null;
		}
	}

	private void checkTimerData() {
		String lan = LocalInfoUtil.getValueFromSP(this, "klight_lan"
				+ "#" + mDeviceMac, "klight_lan" + "#" + mDeviceMac);
		if (lan != null && lan.equals(wiFiUtil.getBSSID())
				&& !(mDeviceModel.getIp().isEmpty())) {
			// Local query text is 'lan_phone%<mac>%<pwd>%check#total%timer', sent together with a
			// second 'check%brmode' query.
			String msg = "lan_phone%"
					+ mDeviceMac + "%" + pwd + "%" + "check"
					+ "#" + "total%timer";
			String msg1 = "lan_phone%"
					+ mDeviceMac + "%" + pwd + "%" + "check"
					+ "%" + "brmode";
			String id = "lan_phone%"
					+ mDeviceMac + "%" + pwd + "%";
			Smart1GetInfoThread smart = new Smart1GetInfoThread(
					msg, handler,
					CommonMap.LANPORT, id, msg1, false,
					this, mDeviceModel.getIp(),mDeviceModel, true);
			smart.start();
		} else {
			String msg = "wan_phone%"
					+ mDeviceMac + "%" + pwd + "%" + "check"
					+ "#" + "relay%" + "timer";
			String id = mDeviceMac + "@" + "timetask" + "."
					+ CommonMap.XMPPSERVERADDRESS;
			Smart2Thread smart2Thread = new Smart2Thread(
					msg, id, this, phoneMac,
					handler,mDeviceModel, "timetask",minaHandler);
			smart2Thread.start();
		}
	}

	/**
	 * Runs only when the device is open. It first loads the saved mode so Kmodel has a value
	 * before any reply, sets mathod to 1 so handleMessage reads the next reply as mode data, then
	 * sends 'check%klight' using the same BSSID test as checkTimerData. Any exception, such as a
	 * non-numeric saved mode, is printed and no query is sent.
	 */
	private void download() {
		if (isOpen.equals("open")) {
			try {
				String modelinfo = LocalInfoUtil.getValueFromSP(this,
						"k_model" + mDeviceMac, "k_model" + mDeviceMac);
				// An empty value or the text 'null' keeps the current Kmodel.
				if (modelinfo != null && !"".equals(modelinfo)
						&& !"null".equals(modelinfo)) {
					Kmodel = Integer.parseInt(modelinfo);
				}
				isDialogShow = true;
				mathod = 1;
				String lan = LocalInfoUtil.getValueFromSP(this,
						"klight_lan" + "#" + mDeviceMac,
						"klight_lan" + "#" + mDeviceMac);
				if (lan != null && lan.equals(wiFiUtil.getBSSID())
						&& !(mDeviceModel.getIp().isEmpty())) {
					String mes = "lan_phone%"
							+ mDeviceMac + "%" + pwd + "%" + "check"
							+ "%" + "klight";
					Smart1Thread smart1 = new Smart1Thread(mes,
							"", "", handler,
							CommonMap.LANPORT, false,
							getApplicationContext(), mDeviceModel.getIp(),true);
					smart1.start();
				} else {
					// 进行信息的发送
					String strMessage = "wan_phone%"
							+ mDeviceMac + "%" + pwd + "%" + "check"
							+ "%" + "klight";
					Log.e("KlightActivity", strMessage+"======1322");
					String id = mDeviceMac + "@"
							+ "getDeviceStatus" + "."
							+ CommonMap.XMPPSERVERADDRESS;
					Smart2Thread smart2Thread = new Smart2Thread(
							strMessage, id, this, phoneMac, handler,mDeviceModel,
							"getDeviceStatus",minaHandler);
					smart2Thread.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Splits the '&'-joined cache into the mode strings in the order 1, 2, 3, 5; missing trailing
	 * parts leave the earlier values, so 'A&B' sets only Mode1Info and Mode2Info. Exceptions are
	 * swallowed.
	 */
	private void parsingData(String msg) {
		try {
			String[] splitMesg = msg.split("&");
			if (splitMesg.length > 0)
				Mode1Info = splitMesg[0];
			if (splitMesg.length > 1)
				Mode2Info = splitMesg[1];
			if (splitMesg.length > 2)
				Mode3Info = splitMesg[2];
			if (splitMesg.length > 3)
				Mode5Info = splitMesg[3];
		} catch (Exception e) {
		}

	}

	private void initView() {

		klight_sun = (TextView) findViewById(R.id.klight_sun);
		klight_color = (TextView) findViewById(R.id.klight_color);
		klight_sleep = (TextView) findViewById(R.id.klight_sleep);
		klight_music = (TextView) findViewById(R.id.klight_music);
		klight_streame = (TextView) findViewById(R.id.klight_streame);
		klightheaderleftbtn = (Button) findViewById(R.id.klightheaderleftbtn);
		klightchage = (Button) findViewById(R.id.klightchage);
		klight_tv = (TextView) findViewById(R.id.klight_tv);
		klightheadertitle = (TextView) findViewById(R.id.klightheadertitle);
		black_title = (TextView) findViewById(R.id.black_title);
		klightheaderrightbtn = (Button) findViewById(R.id.klightheaderrightbtn);
		klight_top_bar = (LinearLayout) findViewById(R.id.klight_top_bar);

		klight_rl = (RelativeLayout) findViewById(R.id.klight_rl); // 开
		klight_rl2 = (RelativeLayout) findViewById(R.id.klight_rl2); // 关
		klight_close_back = (Button) findViewById(R.id.klight_close_back);
		klight_colse_right = (Button) findViewById(R.id.klight_colse_right);
		open_close = (ImageButton) findViewById(R.id.open_close);
		scene_control_menu = (ImageButton) findViewById(R.id.scene_control_menu);
		delety_time_text = (TextView) findViewById(R.id.delety_time_text);
		time_text = (TextView) findViewById(R.id.time_text);
		delety_time_text_close = (TextView) findViewById(R.id.delety_time_text_close);
		time_text_close = (TextView) findViewById(R.id.time_text_close);
		klight_view = (RelativeLayout) findViewById(R.id.klight_view);

		// 点击操作
		klight_sun.setOnClickListener(this);
		klight_color.setOnClickListener(this);
		klight_sleep.setOnClickListener(this);
		klight_music.setOnClickListener(this);
		klight_streame.setOnClickListener(this);
		klightheaderleftbtn.setOnClickListener(this); // 头部返回
		klightchage.setOnClickListener(this);
		klight_close_back.setOnClickListener(this);
		klight_colse_right.setOnClickListener(this);
		open_close.setOnClickListener(this);
		klightheaderrightbtn.setOnClickListener(this);

		// 添加Fragment
		KLightSunFragment sunfragment = new KLightSunFragment();
		kLightSunFragment = sunfragment;
		fragments.add(sunfragment);

		KLightColorFragment colorFragment = new KLightColorFragment();
		kLightColorFragment = colorFragment;
		fragments.add(colorFragment);

		KlightSleepFragment sleepFragmnet = new KlightSleepFragment();
		klightSleepFragment = sleepFragmnet;
		fragments.add(sleepFragmnet);

		// Index 3 reuses the sun fragment for mode 4, so switchContent sees the same instance and
		// skips the transaction when moving between modes 1 and 4.
		fragments.add(kLightSunFragment);

		KLightStreamFragment streamFragment = new KLightStreamFragment();
		kLightStreamFragment = streamFragment;
		fragments.add(streamFragment);

	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent messageEvent) {
		if (messageEvent.msg != null) {
			doReceviMsg(messageEvent.msg);
		}
	}

	@Override
	public void onClick(View v) {
		setFlag(flag);
		// Every click first resets the header and paints all five mode buttons in their closed
		// style; each case then re-highlights what it needs, so cases that only open another
		// screen leave no mode button highlighted.
		klightheaderleftbtn
				.setBackgroundResource(R.drawable.titlebar_return_drawable);
		klightheadertitle.setText(name); // 如果是取消按钮。还是原来的
		black_title.setText(name);
		klightheadertitle.setTextColor(getResources().getColor(R.color.white)); // 设置标题文字颜色
		klightheaderrightbtn
				.setBackgroundResource(R.drawable.titlebar_dots_drawable); // 设置显示标志

		klight_tv.setTextColor(getResources().getColor(R.color.white));
		klight_top_bar.setBackgroundColor(getResources().getColor(
				R.color.klight_title_color));
		klightchage.setVisibility(View.VISIBLE);
		klight_tv.setVisibility(View.GONE);
		// 恢复界面
		setDeviceBtnBG(klight_sun, R.drawable.klight_sun_close, getResources()
				.getColor(R.color.klight_close));
		setDeviceBtnBG(klight_color, R.drawable.klight_color_close,
				getResources().getColor(R.color.klight_close));
		setDeviceBtnBG(klight_sleep, R.drawable.klight_sleep_close,
				getResources().getColor(R.color.klight_close));
		setDeviceBtnBG(klight_music, R.drawable.klight_music_close,
				getResources().getColor(R.color.klight_close));
		setDeviceBtnBG(klight_streame, R.drawable.klight_streame_close,
				getResources().getColor(R.color.klight_close));
		Intent intent = new Intent();
		switch (v.getId()) {
		// Started for a result under EDIT_GROUP; onActivityResult closes this screen when the
		// group screen returns code 10 with back set to 'ok'.
		case R.id.create_group:
			if (pop.isShowing()) {
				pop.dismiss();
			}
			if (Kmodel == MODE_STREAM_LIGHT) {
				klightchage.setVisibility(View.INVISIBLE);
				klight_tv.setVisibility(View.GONE);
			}
			Intent groupIntent = new Intent();
			groupIntent.putExtra("groupMac", "null");
			groupIntent.putExtra("pwd", pwd);
			groupIntent.setClass(KlightActivity.this, CreateKlightGroupActivity.class);
			startActivityForResult(groupIntent, EDIT_GROUP);
			break;
		case R.id.device_share:
			if (pop.isShowing()) {
				pop.dismiss();
			}
			if (Kmodel == MODE_STREAM_LIGHT) {
				klightchage.setVisibility(View.INVISIBLE);
				klight_tv.setVisibility(View.GONE);
			}
			isGetInfoOk = true;
			Bundle deviceinfoBundle = new Bundle();
			deviceinfoBundle.putString("devicemac", mDeviceModel.getMac());
			deviceinfoBundle.putString("flag",
					mDeviceModel.getVersion() + "");
			Intent shareIntent = new Intent();
			shareIntent.setClass(KlightActivity.this,
					AuthDeviceListActivity.class);
			shareIntent.putExtras(deviceinfoBundle);
			startActivity(shareIntent);
			break;
		case R.id.klight_close_back:
			if (pop.isShowing()) {
				pop.dismiss();
			}
			if (Kmodel == MODE_STREAM_LIGHT) {
				klightchage.setVisibility(View.INVISIBLE);
				klight_tv.setVisibility(View.GONE);
			}
			mathod = 0;
			finish();
			isGetInfoOk = false;
			break;
		case R.id.klight_colse_right:
			if (Kmodel == MODE_STREAM_LIGHT) {
				klightchage.setVisibility(View.INVISIBLE);
				klight_tv.setVisibility(View.GONE);
			}
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// The cast happens before the division, so with a 1080 px wide screen and a 300 px
				// submenu the offset is 1080 - 150 = 930.
				int xOffset = dm.widthPixels
						- (int) getResources().getDimension(
								R.dimen.scene_control_submenu_width) / 2;
				pop.showAsDropDown(scene_control_menu, xOffset,
						(int) getResources().getDimension(
								R.dimen.scene_control_submenu_y));
			}
			break;
		case R.id.klight_sun:
			Kmodel = MODE_DAY_LIGHT;
			sliderType = "day";
			switchContent(fragments.get(Kmodel - 1));
			setDeviceBtnBG(klight_sun, R.drawable.klight_sun_open,
					getResources().getColor(R.color.klight_title_color));
			break;
		case R.id.klight_color:
			Kmodel = MODE_COLOR_LIGHT;

			switchContent(fragments.get(Kmodel - 1));
			sliderType = "color";
			setDeviceBtnBG(klight_color, R.drawable.klight_color_open,
					getResources().getColor(R.color.klight_title_color));
			break;
		case R.id.klight_sleep:
			Kmodel = MODE_NIGHT_LIGHT;
			sliderType = "day";
			switchContent(fragments.get(Kmodel - 1));
			setDeviceBtnBG(klight_sleep, R.drawable.klight_sleep_open,
					getResources().getColor(R.color.klight_title_color));
			break;
		case R.id.klight_music:
			intent.putExtra("deviceMac", mDeviceMac);
			intent.putExtra("devicePwd", pwd);
			intent.setClass(this, IlluminationMusicModeActivity.class);
			// Saves only the current mode's string under k_msg, overwriting the four-part cache,
			// and picks the request code from the mode; onActivityResult reads k_msg back into
			// that same mode string. Mode 4 matches none of these branches, so nothing is started.
			if (Kmodel == 1) {
				LocalInfoUtil.saveValue(this, "k_msg" + mDeviceMac, "k_msg"
						+ mDeviceMac, Mode1Info);
				startActivityForResult(intent, REQUEST_MUSIC_FROM_DAY_LIGHT);
			}
			if (Kmodel == 2) {
				LocalInfoUtil.saveValue(this, "k_msg" + mDeviceMac, "k_msg"
						+ mDeviceMac, Mode2Info);
				startActivityForResult(intent, REQUEST_MUSIC_FROM_COLOR_LIGHT);
			}
			if (Kmodel == 3) {
				LocalInfoUtil.saveValue(this, "k_msg" + mDeviceMac, "k_msg"
						+ mDeviceMac, Mode3Info);
				startActivityForResult(intent, REQUEST_MUSIC_FROM_NIGHT_LIGHT);
			}
			if (Kmodel == 5) {
				LocalInfoUtil.saveValue(this, "k_msg" + mDeviceMac, "k_msg"
						+ mDeviceMac, Mode5Info);
				startActivityForResult(intent, REQUEST_MUSIC_FROM_STREAM_LIGHT);
			}
			isGetInfoOk = true;
			break;
		case R.id.klight_streame:
			Kmodel = MODE_STREAM_LIGHT;
			switchContent(fragments.get(Kmodel - 1));
			klightchage.setVisibility(View.INVISIBLE);
			klightheadertitle.setTextColor(getResources().getColor(R.color.white)); // 设置标题文字颜色
			klightheaderrightbtn
					.setBackgroundResource(R.drawable.titlebar_dots_drawable); // 设置显示标志

			klight_tv.setVisibility(View.GONE);
			klight_top_bar.setBackgroundColor(getResources().getColor(
					R.color.klight_title_color));
			setDeviceBtnBG(klight_streame, R.drawable.klight_streame_open,
					getResources().getColor(R.color.klight_title_color));
			break;
		case R.id.klightheaderleftbtn:
			if (pop.isShowing()) {
				pop.dismiss();
			}
			if (Kmodel == MODE_STREAM_LIGHT) {
				klightchage.setVisibility(View.INVISIBLE);
				klight_tv.setVisibility(View.GONE);
			}
			finish();
			isGetInfoOk = false;
			mathod = 0;
			break;
		case R.id.klightheaderrightbtn:
			if (Kmodel == MODE_STREAM_LIGHT) {
				klightchage.setVisibility(View.INVISIBLE);
				klight_tv.setVisibility(View.GONE);
			}
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				int xOffset = dm.widthPixels
						- (int) getResources().getDimension(
								R.dimen.scene_control_submenu_width) / 2;
				pop.showAsDropDown(scene_control_menu, xOffset,
						(int) getResources().getDimension(
								R.dimen.scene_control_submenu_y));
			}
			if (Kmodel == 1) {
				setDeviceBtnBG(klight_sun, R.drawable.klight_sun_open,
						getResources().getColor(R.color.klight_title_color));
			} else if (Kmodel == 2) {
				setDeviceBtnBG(klight_color, R.drawable.klight_color_open,
						getResources().getColor(R.color.klight_title_color));
			} else if (Kmodel == 3) {
				setDeviceBtnBG(klight_sleep, R.drawable.klight_sleep_open,
						getResources().getColor(R.color.klight_title_color));
			} else if (Kmodel == 5) {
				klightchage.setVisibility(View.INVISIBLE);
				klight_tv.setVisibility(View.GONE);

				setDeviceBtnBG(klight_streame, R.drawable.klight_streame_open,
						getResources().getColor(R.color.klight_title_color));
			}

			break;
		// Needs a handled timer reply; without one it requests the list and shows a wait alert.
		// The entries go into the bundle under keys '0', '1', and so on, with their count in
		// 'num', taken from the static DeviceDetailActivity.timeList filled in handleMessage.
		case R.id.klight_time:
			if (pop.isShowing()) {
				pop.dismiss();
			}
			if (!isGetTimeOk) {
				checkTimerData();
				AlertUtil.nomalAlert(getResources().getString(
						R.string.title_alert), getResources().getString(
						R.string.ddinfo_get_wait), KlightActivity.this);
				return;
			} else {
				if (Kmodel == MODE_STREAM_LIGHT) {
					klightchage.setVisibility(View.INVISIBLE);
					klight_tv.setVisibility(View.GONE);
				}

				isGetInfoOk = true;
				Bundle timericid = new Bundle();
				timericid.putString("fastFlag", "ok");
				timericid.putString("type", "timer");
				timericid.putInt("num", DeviceDetailActivity.timeList.length);
				timericid.putString("mac", mDeviceMac);
				timericid.putString("pwd", pwd);
				timericid.putBoolean("isDirect", false);
				timericid.putString("relayType", "");
				for (int i = 0; i < DeviceDetailActivity.timeList.length; i++) {
					timericid.putString(i + "", DeviceDetailActivity.timeList[i]);
				}
				Intent timerintent = new Intent(KlightActivity.this,
						TimerActivity.class);
				timerintent.putExtras(timericid);
				startActivity(timerintent);
			}
			break;
		case R.id.scene_control_menu_update:
			showDeviceInfo();
			break;
		case R.id.scene_control_menu_edit:
			if (!isGetTimeOk) {
				checkTimerData();
				AlertUtil.nomalAlert(getResources().getString(
						R.string.title_alert), getResources().getString(
						R.string.ddinfo_get_wait), KlightActivity.this);
				return;
			} else {
				if (Kmodel == MODE_STREAM_LIGHT) {
					klightchage.setVisibility(View.INVISIBLE);
					klight_tv.setVisibility(View.GONE);
				}
				if (pop.isShowing()) {
					pop.dismiss();
				}
				isGetInfoOk = true;
				Bundle infoBundle = new Bundle();
				infoBundle.putString("name", name);
				infoBundle.putString("title", mDeviceMac);
				infoBundle.putString("type", "deviceInfo");
				intent.setClass(KlightActivity.this, UpdateTitleActivity.class);
				intent.putExtras(infoBundle);
				startActivity(intent);
			}
			break;
		// With no pending delay the add screen opens preset with 10 and 30 and a fixed repeat
		// label; otherwise the existing-delay screen opens. Both receive miniDelayStr from the
		// last timer reply.
		case R.id.klight_delay:
			if (pop.isShowing()) {
				pop.dismiss();
			}
			if (Kmodel == MODE_STREAM_LIGHT) {
				klightchage.setVisibility(View.INVISIBLE);
				klight_tv.setVisibility(View.GONE);
			}
			
			if (!isGetTimeOk) {
				// 后台进行发送命令
				checkTimerData();
				AlertUtil.nomalAlert(getResources().getString(
						R.string.title_alert), getResources().getString(
						R.string.ddinfo_get_wait), KlightActivity.this);
			} else {
				isGetInfoOk = true;
				Bundle delytime = new Bundle();
				delytime.putString("relayType", "");
				delytime.putString("mac", mDeviceMac);
				delytime.putString("pwd", pwd);
				delytime.putString("miniDelayStr", miniDelayStr);

				if (this.delay == null || "".equals(this.delay)) {
					delytime.putString("delay_open_time_value", "10");
					delytime.putString("delay_close_time_value", "30");
					delytime.putBoolean("openState", true); // true状态为开
					delytime.putBoolean("closeState", true); // true状态为开
					delytime.putBoolean("isOpenUp", true); // true为延时开，false延时关
					delytime.putString("delay_repeat_value",
							"\u6c38\u4e0d"); // 重复周期
					Intent delayMiniIntent = new Intent();
					delayMiniIntent.setClass(KlightActivity.this,
							AddDelayMiniActivity.class);
					delayMiniIntent.putExtras(delytime);
					startActivity(delayMiniIntent);
				} else {
					Intent delayMiniIntent = new Intent();
					delayMiniIntent.setClass(KlightActivity.this,
							DelayMiniActivity.class);
					delayMiniIntent.putExtras(delytime);
					startActivity(delayMiniIntent);
				}
			}
			break;
		// Sets mathod to 2 so the reply is read as a power state, and stops the five-second
		// polling until handleMessage restarts it after that reply. The local path here is chosen
		// by comparing the stored value with the current SSID.
		case R.id.open_close: // 开关操作
				mathod = 2;
				stopCheckStateTimer();
				String isLan = LocalInfoUtil.getValueFromSP(
						KlightActivity.this, "klight_lan" + "#" + mDeviceMac,
						"klight_lan" + "#" + mDeviceMac);
				if (isLan != null && isLan.equals(wiFiUtil.getSSID())
						&& !(mDeviceModel.getIp().isEmpty())) {
					String msg1 = "lan_phone%"
							+ mDeviceMac + "%" + pwd + "%" + "open"
							+ "%" + "klight";
					Smart1Thread smart1 = new Smart1Thread(
							msg1, "", "", handler,
							CommonMap.LANPORT, false,
							getApplicationContext(), mDeviceModel.getIp(),true);
					smart1.start();
				} else {
					// Server command is 'wan_phone%<phone MAC>%<pwd>%open%klight', addressed to
					// '<mac>@<server>'.
					String msgip = "wan_phone%"
							+ phoneMac + "%" + pwd + "%" + "open"
							+ "%" + "klight";
					String id = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS;
					Smart2Thread smartThread = new Smart2Thread(msgip, id,
							getApplicationContext(), phoneMac, handler,mDeviceModel, "",minaHandler);
					smartThread.start();
				}
			break;
		case R.id.klightchage:
			Intent i = new Intent(KlightActivity.this,
					KLightSliderControlActivity.class);
			i.putExtra("deviceMac", mDeviceMac);
			i.putExtra("devicePwd", pwd);
			i.putExtra("sliderType", sliderType);
			i.putExtra("Kmodel", Kmodel + "");
			i.putExtra("angle", getAngle());
			// The request code is the current mode (1, 2, 3 or 5). onActivityResult handles 1, 2
			// and 3 through the MODE_* cases, so these must not collide with the REQUEST_MUSIC_*
			// values.
			startActivityForResult(i, Kmodel);
			break;
		default:
			break;
		}
	}

	// 改变按钮背景
	private void setDeviceBtnBG(TextView btn, int drawable, int color) {
		// setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
		// before it is placed above the text.
		Drawable dra = getResources().getDrawable(drawable);
		dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
		btn.setCompoundDrawables(null, dra, null, null);
		btn.setTextColor(color);
	}

	@Override
	public boolean handleMessage(Message msg) {

		if (isFinishing()) {
			// 此判断用于当此Activity已经finish()以后handler不要处理还没有处理完的消息
			// This judgment is used to not deal with the handler has not been
			// processed messages when this Activity has finish ()
			return false;
		}
		// For a timer reply obj is a DeviceInfoModel, so this is its toString; a null obj gives
		// the text 'null'.
		String mgStr = "" + msg.obj;
		isDialogShow = true;
		if (myDialog != null) {
			myDialog.dismiss();
			myDialog = null;
		}
		// A reply containing 'retry' only shows a toast and stops here, so none of the later
		// handling runs for it.
		if (mgStr.contains("retry")) {
			Toast.makeText(KlightActivity.this,
					getResources().getString(R.string.klight_device_reset),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// 获取设备定时信息
		if (msg.arg1 == 113) {
			// Marked as received before the null check, so an empty reply still lets the timer,
			// delay and edit buttons proceed.
			isGetTimeOk = true;
			if (DataUtil.checkMac(KlightActivity.this, mDeviceMac) == 1
					|| !NetUtil.isNetConnect(KlightActivity.this)) {
				isGetTimeOk = true;
			}
			DeviceInfoModel deviceinfo = (DeviceInfoModel) msg.obj;
			// 判断是否获取到数据
			if (deviceinfo == null) {
				return false;
			}
			// 定时个数 和 定时列表
			DeviceDetailActivity.timeLength = deviceinfo.getTimerListLength();
			DeviceDetailActivity.timeList = deviceinfo.getTimerList();
			// Null entries and entries containing any of the '#nnnn#' markers below are dropped;
			// the rest keep their order, and timeList and timeLength are replaced with the
			// filtered array.
			List<String> list = new ArrayList<String>();

			// 去除无用定时名称
			for (int i = 0; i < DeviceDetailActivity.timeList.length; i++) {
				if (DeviceDetailActivity.timeList[i] == null)
					continue;
				if (DeviceDetailActivity.timeList[i].contains("#1024#")) {
					continue;
				}
				if (DeviceDetailActivity.timeList[i].contains("#1025#")) {
					continue;
				}
				if (DeviceDetailActivity.timeList[i].contains("#1125#")) {
					continue;
				}
				if (DeviceDetailActivity.timeList[i].contains("#1225#")) {
					continue;
				}

				if (DeviceDetailActivity.timeList[i].contains("#1029#")) {
					continue;
				}

				if (DeviceDetailActivity.timeList[i].contains("#1129#")) {
					continue;
				}
				if (DeviceDetailActivity.timeList[i].contains("#2000#")) {
					continue;
				}
				list.add(DeviceDetailActivity.timeList[i]);
			}
			DeviceDetailActivity.timeList = list
					.toArray(new String[list.size()]);
			DeviceDetailActivity.timeLength = DeviceDetailActivity.timeList.length;

			// A delay of 'X----y' gives delayTime 'X' and isClose 'y'; showTitle then parses
			// delayTime with the pattern yyyy-MM-dd-HH:mm:ss.
			delay = deviceinfo.getDelayTime();
			miniDelayStr = deviceinfo.getMiniDelayStr();
			if (this.delay != null && !"".equals(delay)
					&& !("allen_close").equals(delay)) {
				delayTime = this.delay.split("----")[0];
				isClose = this.delay.split("----")[1];
			}

			// 显示对应的延时打开时间和延时关闭时间
			// 为延时时间设置监听事件
			if (this.delay == null || "".equals(delay)
					|| "allen_close".equals(delay)) {
				// With no usable delay, the delay labels are hidden and DELATTEXT is cleared.
				showTitle(delay, "open".equals(isClose) ? "y"
						: "n");
				delety_time_text.setVisibility(View.INVISIBLE);
				delety_time_text_close.setVisibility(View.INVISIBLE);
				DELATTEXT = "";
			} else {
				showTitle(delayTime, isClose);
				delety_time_text.setVisibility(View.VISIBLE);
				delety_time_text_close.setVisibility(View.VISIBLE);

				delety_time_text.setText(getResources().getString(
						R.string.setting_time_delay));
				delety_time_text_close.setText(getResources().getString(
						R.string.setting_time_delay));
			}

			// TimerUtil picks one entry from the filtered list; its timestamp feeds
			// FinishTimerThread and its text the timer labels.
			TimerModel timer = TimerUtil.getMinTime(KlightActivity.this,
					DeviceDetailActivity.timeList);

			if (timer != null) {
				// 列表时间添加处理
				TIMETEXT = timer.getWeek() + timer.getTime() + timer.getState();
				dataTime = timer.getDataTime(); // 获取时间戳
				// A new watcher is created for each reply but started only when the timer text is
				// non-empty.
				ft = new FinishTimerThread();

				if (TIMETEXT == null || "".equals(TIMETEXT)) {
					time_text.setVisibility(View.INVISIBLE);
					time_text_close.setVisibility(View.INVISIBLE);
				} else {
					time_text.setText(TIMETEXT);
					time_text_close.setText(TIMETEXT);
					time_text.setVisibility(View.VISIBLE);
					time_text_close.setVisibility(View.VISIBLE);
					ft.start();
				}
			} else { // 列表为最小时间处理
				TIMETEXT = "";
				time_text.setVisibility(View.INVISIBLE);
				time_text_close.setVisibility(View.INVISIBLE);
				if (ft != null) {
					ft.interrupt();
				}
			}
			isGetTimeOk = true;
			
		}

		// 处理灯模式反馈
		if (mathod == 1) {
			// Mode reply: a 'klack' text or what 1, which doReceviMsg uses for 'klightack'. It is
			// split on '%', field 3 becomes MG, and MG is split on '&' into the mode strings.
			// Replies whose field 3 starts with 'set' are ignored.
			isGetInfoOk = true;
			mathod = 0;
			if (mgStr.contains("klack") || msg.what == 1) {
				mgStr = "" + msg.obj;
				String[] splitMg = mgStr.split("%");
				MG = splitMg[3];
				if (MG.startsWith("set")) {
						return false;
				}
				String[] splitMesg = MG.split("&");
				if (splitMesg.length > 0) {
					// For what 1 the first part is taken whole; otherwise everything up to and
					// including its first '#' is cut off, so 'p#A' becomes 'A'.
					if (msg.what == 1) {
						Mode1Info = splitMesg[0];
					} else {
						Mode1Info = splitMesg[0].substring(
								splitMesg[0].indexOf("#") + 1,
								splitMesg[0].length());
					}
					if (splitMesg.length > 1)
						Mode2Info = splitMesg[1];
					if (splitMesg.length > 2)
						Mode3Info = splitMesg[2];
					if (splitMesg.length > 3)
						Mode5Info = splitMesg[3];
				}
				// The mode is the last character of MG, so a payload ending in '3' gives Kmodel 3;
				// a non-digit is printed and the previous Kmodel stays.
				String modesTate = MG.substring(MG.length() - 1).trim();
				try {
					Kmodel = Integer.parseInt(modesTate);
				} catch (NumberFormatException ex) {
					ex.printStackTrace();
				}
			}
			// 修改按钮背景
			setDeviceBtnBG(klight_sun, R.drawable.klight_sun_close,
					getResources().getColor(R.color.klight_close));
			setDeviceBtnBG(klight_color, R.drawable.klight_color_close,
					getResources().getColor(R.color.klight_close));
			setDeviceBtnBG(klight_sleep, R.drawable.klight_sleep_close,
					getResources().getColor(R.color.klight_close));
			setDeviceBtnBG(klight_music, R.drawable.klight_music_close,
					getResources().getColor(R.color.klight_close));
			setDeviceBtnBG(klight_streame, R.drawable.klight_streame_close,
					getResources().getColor(R.color.klight_close));

			// Modes other than 4 show fragment Kmodel - 1; mode 4 opens the music screen and
			// returns before any button is highlighted; zero or negative falls back to mode 1.
			if (Kmodel > 0 && Kmodel != 4) {
				switchContent(fragments.get(Kmodel - 1));
			} else {
				if (Kmodel == 4) {
					isMusic =  true;
					// Polling stops while the music screen is open.
					stopCheckStateTimer();
					Intent intent = new Intent();
					intent.putExtra("deviceMac", mDeviceMac);
					intent.putExtra("devicePwd", pwd);
					intent.putExtra("Kmodel", Kmodel + "");
					intent.setClass(this, IlluminationMusicModeActivity.class);
					startActivityForResult(intent, REQUEST_MUSIC_MODE);
					isGetInfoOk = true;
					return false;
				}
				Kmodel = 1;
				switchContent(fragments.get(Kmodel - 1));
			}
			if (Kmodel == 1) {
				sliderType = "day";
				setDeviceBtnBG(klight_sun, R.drawable.klight_sun_open,
						getResources().getColor(R.color.klight_title_color));
			} else if (Kmodel == 2) {
				sliderType = "color";
				setDeviceBtnBG(klight_color, R.drawable.klight_color_open,
						getResources().getColor(R.color.klight_title_color));
			} else if (Kmodel == 3) {
				sliderType = "day";
				setDeviceBtnBG(klight_sleep, R.drawable.klight_sleep_open,
						getResources().getColor(R.color.klight_title_color));
			} else if (Kmodel == 5) {
				klightchage.setVisibility(View.INVISIBLE);
				klight_tv.setVisibility(View.GONE);
				setDeviceBtnBG(klight_streame, R.drawable.klight_streame_open,
						getResources().getColor(R.color.klight_title_color));
			}
		} else if (mathod == 2) {
			// Power reply: a 'klack' text or what 123. Only field 3 equal to 'open' changes the
			// view; any other value leaves the layout as it is.
			if (mgStr.contains("klack") || msg.what == 123) {
				String[] splitMg = ("" + msg.obj).split("%");
				if (splitMg.length > 3) {
					String state = splitMg[3];
					if ("open".equals(state)) {
						changeView(state, false);
						switchContent(fragments.get(Kmodel - 1));
						if (Kmodel == 1 || Kmodel == 4) {
							sliderType = "day";
							setDeviceBtnBG(klight_sun,
									R.drawable.klight_sun_open,
									getResources().getColor(
											R.color.klight_title_color));
						} else if (Kmodel == 2) {
							sliderType = "color";
							setDeviceBtnBG(klight_color,
									R.drawable.klight_color_open, getResources()
											.getColor(R.color.klight_title_color));
						} else if (Kmodel == 3) {
							sliderType = "day";
							setDeviceBtnBG(klight_sleep,
									R.drawable.klight_sleep_open,
									getResources().getColor(
											R.color.klight_title_color));
						} else if (Kmodel == 5) {
							klightchage.setVisibility(View.INVISIBLE);
							klight_tv.setVisibility(View.GONE);
							setDeviceBtnBG(klight_streame,
									R.drawable.klight_streame_open, getResources()
											.getColor(R.color.klight_title_color));
						}
					}
				}
			}
			// Restarts the polling stopped by the power button, whether or not a usable reply
			// arrived.
			startCheckStateTimer();
		}
		// Poll tick: asks the server for the relay state with the stored user id, and the answer
		// comes back as 'relay_auth_rsp'.
		if (msg.what == 323) {
			String userid = LocalInfoUtil.getValueFromSP(this, "userinfo", "userid");

			String strMessage = "wan_phone%"
					+ mDeviceMac + "%" + userid + "%" + "relay_auth"
					+ "_req";
			String id = mDeviceMac + "@" + "getAuthState"
					+ "." + CommonMap.XMPPSERVERADDRESS;
			Smart2Thread smartThread = new Smart2Thread(strMessage, id, this,
					phoneMac, handler, mDeviceModel, "getAuthState",minaHandler);
			smartThread.start();
		}
		// Field 2 of the relay-state reply decides the layout; values other than 'open' or 'close'
		// are ignored.
		if (mgStr.contains("relay_auth_rsp") || msg.what == 22) {
			String[] state = mgStr.split("%");
			if (state.length > 2) {
				String stateType = state[2];
				if ("open".equals(stateType) || "close".equals(stateType)) {
					changeView(stateType, false);
					switchContent(fragments.get(Kmodel - 1));

					if (Kmodel == 1 || Kmodel == 4) {
						sliderType = "day";
						setDeviceBtnBG(klight_sun, R.drawable.klight_sun_open,
								getResources().getColor(
										R.color.klight_title_color));
					} else if (Kmodel == 2) {
						sliderType = "color";
						setDeviceBtnBG(klight_color,
								R.drawable.klight_color_open, getResources()
										.getColor(R.color.klight_title_color));
					} else if (Kmodel == 3) {
						sliderType = "day";
						setDeviceBtnBG(klight_sleep,
								R.drawable.klight_sleep_open, getResources()
										.getColor(R.color.klight_title_color));
					} else if (Kmodel == 5) {
						klightchage.setVisibility(View.GONE);
						klight_tv.setVisibility(View.GONE);
						setDeviceBtnBG(klight_streame,
								R.drawable.klight_streame_open, getResources()
										.getColor(R.color.klight_title_color));
					}
				}
			}
		}
		return false;
	}
	
	@Override
	protected void initMenu(IMenu menu) {
		
	}

	@Override
	public void receiveMsg(Object obj) {
		doReceviMsg(obj + "");
	}

	/**
	 * The order of the tests matters: 'klightack' also contains 'tack', so it must be matched
	 * before the timer branch. Messages containing '%%' skip the first three branches and can
	 * reach the timer branch only if they also carry 'check#'.
	 */
	private void doReceviMsg(String msg) {
		backmsg = msg;
		if (backmsg.contains("klightack") && (!backmsg.contains("%%"))) {
			Message message = Message.obtain();
			message.what = 1;
			message.obj = backmsg;
			handler.sendMessage(message);
			Log.e("KlightActivity", "klightack:" + backmsg);
		} else if (backmsg.contains("klack") && (!backmsg.contains("%%"))) {
			Message message = Message.obtain();
			message.what = 123;
			message.obj = msg;
			handler.sendMessage(message);
		} else if (backmsg.contains("relay_auth_rsp")
				&& (!backmsg.contains("%%"))) {
			Message message = Message.obtain();
			message.what = 22;
			message.obj = backmsg;
			handler.sendMessage(message);
		} else if (backmsg.contains("tack")) {
			// Only timer answers carrying 'check#' are handled; other 'tack' messages are dropped.
			if (!backmsg.contains("check" + "#")) {
				return;
			}
			// 获取服务器发送的最后一条消息进行处理
			Message message = Message.obtain();
			String id = "wan_phone%"
					+ phoneMac + "%" + pwd + "%";
			// Parsed here, off the handler, and posted with arg1 113 so handleMessage takes the
			// timer branch.
			DeviceInfoModel deviceinfo = Smart2GetInfoUtil.getSmart2Info(
					KlightActivity.this, backmsg, mDeviceMac, pwd, id, false,
					mDeviceModel.getVersion());
			message.arg1 = 113;
			message.obj = deviceinfo;
			handler.sendMessage(message);
		}
	}

	@Override
	public void doWhenTimeOut(IoSession session) {
		// Set after super.onDestroy, so a late timeout does not show a toast on a destroyed
		// screen.
		if(!isDestroyed){
			Toast.makeText(this, "timeout", Toast.LENGTH_LONG).show();
		}
	}

	private boolean isDestroyed = false;
	/**
	 * Records the state and shows the open or closed layout with a matching status bar colour.
	 * With isRead true, the open state triggers download, while the closed state restores Kmodel
	 * and the mode strings from storage, defaulting to mode 1 when the stored mode is missing,
	 * 'null' or 0.
	 */
	public void changeView(String isOpen, boolean isRead) {
		this.isOpen = isOpen;
		if (isOpen.equals("open")) { // 假设开
			klight_rl.setVisibility(View.VISIBLE);
			klight_rl2.setVisibility(View.GONE);
			StatusBarUtil.setColor(KlightActivity.this,
					getResources().getColor(R.color.bamboo_green), 77);
			if (isRead) {
				download();
			}
		} else {
			klight_rl.setVisibility(View.GONE);
			klight_rl2.setVisibility(View.VISIBLE);
			StatusBarUtil.setColor(KlightActivity.this,
					getResources().getColor(R.color.dark_slate_blue), 77);
			if (isRead) {
				MG = LocalInfoUtil.getValueFromSP(this, "k_msg" + mDeviceMac,
						"k_msg" + mDeviceMac);
				String model = LocalInfoUtil.getValueFromSP(this, "k_model"
						+ mDeviceMac, "k_model" + mDeviceMac);

				if (model != null && !"".equals(model) && !"null".equals(model)) {
					Kmodel = Integer.parseInt(model);
				} else {
					Kmodel = 1;
				}
				if (Kmodel == 0) {
					Kmodel = 1;
				}
				if (MG != null && !"".equals(MG)) {
					parsingData(MG);
				}
			}
		}
	}

	// 动态显示延时时间
	private void showTitle(String showTime, String json) {
		// 获取数据
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd-HH:mm:ss");
		// An empty showTime leaves curDate at now, so the time difference is 0 and a countdown of
		// 0 ms starts; times in the past start nothing. If the target parses to 90 s ahead,
		// DelayCount runs for 90000 ms, ticking every 1000 ms.
		Date curDate = new Date(System.currentTimeMillis());
		try {
			long curTime = curDate.getTime();
			if (!showTime.equals("")) {
				curDate = dateFormat.parse(showTime);
			} else {
				DELATTEXT = "";
				delety_time_text.setVisibility(View.INVISIBLE);
				delety_time_text_close.setVisibility(View.INVISIBLE);
			}
			long showTimeCuo = curDate.getTime();
			if (curTime < showTimeCuo || curTime == showTimeCuo) {
				long result = showTimeCuo - curTime;
				// Only one countdown may run, so the previous one is cancelled first.
				if (dc != null) {
					dc.cancel();
					dc = null;
				}
				dc = new DelayCount(result, 1000, json);
				dc.start();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断定时是否到达
	 */
	class FinishTimerThread extends Thread {
		@Override
		public void run() {
			// Busy-waits, re-formatting the current time each pass, while the timestamp compares
			// as -1 or more against it. When the timestamp text contains the current second, it
			// records the new status in the database, updates the local flag and refetches the
			// timer list, then stops.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
			String nowTime = df.format(new Date(System.currentTimeMillis()));
			while (dataTime != null && dataTime.compareTo(nowTime) > -1) {
				Date date = new Date(System.currentTimeMillis());
				//判断当前时间是否有定时到达
				nowTime = df.format(date);
				if (dataTime != null && dataTime.contains(nowTime)) {
					// A 'y' anywhere in the timestamp text selects the open branch.
					if (dataTime.contains("y")) {
						//执行定时了更改数据库的开关
						mDeviceModel.setStatus("open");
						DeviceDao.updateDevice(KlightActivity.this, mDeviceModel);
						isClose = "open";
					} else {
						mDeviceModel.setStatus("close");
						DeviceDao.updateDevice(KlightActivity.this, mDeviceModel);
						isOpen = "close";
					}
					checkTimerData();
					break;
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Disables fragment switching until the next onStart, and forces the timer list to be
		// refetched.
		isActivityOpen = false;
		isGetTimeOk = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		isActivityOpen = true;
	}

	/**
	 * 倒计时
	 * 
	 */
	private class DelayCount extends CountDownTimerUtil {
		/**
		 * 'y' makes onFinish record open; onTick labels only 'n' as 'off', and any other value as
		 * 'on'.
		 */
		private String delayState;

		public DelayCount(long millisInFuture, long countDownInterval,
				String delayState) {
			super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
			this.delayState = delayState;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			delay = null;
			delayText = null;
			if ("y".equals(delayState)) {
				DeviceDao.updateDevice(KlightActivity.this, mDeviceModel);
				isClose = "open";
			} else {
				DeviceDao.updateDevice(KlightActivity.this, mDeviceModel);
				isClose = "close";
			}
			if (delayText == null || "".equals(delayText)) {
				delety_time_text.setVisibility(View.INVISIBLE);
				delety_time_text_close.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Splits the remaining time into days, hours, minutes and seconds; for 125000 ms
			// wholeMinutes is 2, so the text uses 2 with the minutes string, while for 45000 ms it
			// uses second = 45 with the seconds string.
			long day = millisUntilFinished / (1000 * 60 * 60 * 24);
			long hour = (millisUntilFinished - day * (1000 * 60 * 60 * 24))
					/ (1000 * 60 * 60);
			long minute = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour
					* (1000 * 60 * 60)) / (1000 * 60);
			long second = (millisUntilFinished - day * (1000 * 60 * 60 * 24)
					- hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;
			long wholeMinutes = millisUntilFinished / (60 * 1000);
			if (wholeMinutes > 0) {
				delayText = (millisUntilFinished / 1000 / 60)
						+ getResources().getString(
								R.string.minutes_slow_lead_to_deviation_1206)
						+ ("n".equals(delayState) ? "off" : "on");
			} else {
				delayText = second
						+ getResources().getString(
								R.string._seconds_later_1207)
						+ ("n".equals(delayState) ? "off" : "on");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		isGetInfoOk = true;
		isResultBack = false;
		switch (requestCode) {
		case REQUEST_MUSIC_MODE:
			isMusic = false;
			final String string = LocalInfoUtil.getValueFromSP(this,
					"k_model" + mDeviceMac, "k_model" + mDeviceMac);
			// An empty stored mode becomes 0, which matches no branch below.
			Kmodel = Integer.parseInt(TextUtils.isEmpty(string)?"0":string);
			if (Kmodel == 1) {
				sliderType = "day";
				Mode1Info = LocalInfoUtil.getValueFromSP(this, "k_msg"
						+ mDeviceMac, "k_msg" + mDeviceMac);
				setDeviceBtnBG(klight_sun, R.drawable.klight_sun_open,
						getResources().getColor(R.color.klight_title_color));
			} else if (Kmodel == 2) {
				sliderType = "color";
				Mode2Info = LocalInfoUtil.getValueFromSP(this, "k_msg"
						+ mDeviceMac, "k_msg" + mDeviceMac);
				setDeviceBtnBG(klight_color, R.drawable.klight_color_open,
						getResources().getColor(R.color.klight_title_color));
			} else if (Kmodel == 3) {
				sliderType = "day";
				Mode3Info = LocalInfoUtil.getValueFromSP(this, "k_msg"
						+ mDeviceMac, "k_msg" + mDeviceMac);
				setDeviceBtnBG(klight_sleep, R.drawable.klight_sleep_open,
						getResources().getColor(R.color.klight_title_color));
			} else if (Kmodel == 5) {
				klightchage.setVisibility(View.INVISIBLE);
				klight_tv.setVisibility(View.GONE);
				Mode5Info = LocalInfoUtil.getValueFromSP(this, "k_msg"
						+ mDeviceMac, "k_msg" + mDeviceMac);
				setDeviceBtnBG(klight_streame, R.drawable.klight_streame_open,
						getResources().getColor(R.color.klight_title_color));
			}
			break;
		case REQUEST_MUSIC_FROM_DAY_LIGHT:
			sliderType = "day";
			Mode1Info = LocalInfoUtil.getValueFromSP(this, "k_msg" + mDeviceMac,
					"k_msg" + mDeviceMac);
			Kmodel = 1;
			setDeviceBtnBG(klight_sun, R.drawable.klight_sun_open,
					getResources().getColor(R.color.klight_title_color));
			break;
		case REQUEST_MUSIC_FROM_COLOR_LIGHT:
			sliderType = "color";
			Mode2Info = LocalInfoUtil.getValueFromSP(this, "k_msg" + mDeviceMac,
					"k_msg" + mDeviceMac);
			Kmodel = 2;
			setDeviceBtnBG(klight_color, R.drawable.klight_color_open,
					getResources().getColor(R.color.klight_title_color));
			break;
		case REQUEST_MUSIC_FROM_NIGHT_LIGHT:
			sliderType = "day";
			Mode3Info = LocalInfoUtil.getValueFromSP(this, "k_msg" + mDeviceMac,
					"k_msg" + mDeviceMac);
			Kmodel = 3;
			setDeviceBtnBG(klight_sleep, R.drawable.klight_sleep_open,
					getResources().getColor(R.color.klight_title_color));
			break;
		case REQUEST_MUSIC_FROM_STREAM_LIGHT:
			klightchage.setVisibility(View.INVISIBLE);
			klight_tv.setVisibility(View.GONE);
			Mode5Info = LocalInfoUtil.getValueFromSP(this, "k_msg" + mDeviceMac,
					"k_msg" + mDeviceMac);
			Kmodel = 5;
			setDeviceBtnBG(klight_streame, R.drawable.klight_streame_open,
					getResources().getColor(R.color.klight_title_color));
			break;
		case EDIT_GROUP:
			// Only result code 10 with back set to 'ok' closes this screen; other results leave it
			// open.
			if (resultCode == 10) {
				if ("ok".equals(data.getStringExtra("back"))) {
					finish();
				}
			}
			break;
		// Slider results arrive under the mode number as request code, and also set
		// isSliderControl until the next onPause.
		case MODE_DAY_LIGHT: // 切换灯光
			sliderType = "day";
			isSliderControl = true;
			Kmodel = 1;
			setDeviceBtnBG(klight_sun, R.drawable.klight_sun_open,
					getResources().getColor(R.color.klight_title_color));
			break;
		case MODE_COLOR_LIGHT: // 切换灯光
			sliderType = "color";
			isSliderControl = true;
			Kmodel = 2;
			setDeviceBtnBG(klight_color, R.drawable.klight_color_open,
					getResources().getColor(R.color.klight_title_color));
			break;
		case MODE_NIGHT_LIGHT:
			sliderType = "day";
			isSliderControl = true;
			Kmodel = 3;
			setDeviceBtnBG(klight_sleep, R.drawable.klight_sleep_open,
					getResources().getColor(R.color.klight_title_color));
			break;
		default:
			break;
		}
	}

	// 切换碎片
	public void switchContent(Fragment checkedFragment) {
		// The first call adds the fragment and later calls replace it; passing the fragment
		// already shown does nothing.
		if (checkedFragment == null)
			return;
		if (!isActivityOpen) {
			return;
		}
		if (this.checkedFragment == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.fragment_Klight, checkedFragment).commit();
		} else if (this.checkedFragment != checkedFragment) { // 判断是否切换了碎片
			getFragmentManager().beginTransaction()
					.replace(R.id.fragment_Klight, checkedFragment).commit();
		}
		this.checkedFragment = checkedFragment; // 保存当前显示的碎片
	}

	@Override
	protected void onDestroy() {
		if (pop.isShowing()) {
			pop.dismiss();
		}
		isGetInfoOk = false;
		isGetTimeOk = false;
		DeviceDao.updateDevice(this, mDeviceModel);
		super.onDestroy();
		isDestroyed = true;
		List<View> listView = getAllChildViews();
		for(View view : listView){
			// Exact class match, so subclasses of ImageView and ImageButton are skipped.
			if(view.getClass() == ImageView.class){
				releaseImageView((ImageView)view);
			}else if(view.getClass() == ImageButton.class){
				releaseImageView((ImageButton)view);
			}
		}
		if(dc != null){
			dc.cancel();
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	public List<View> getAllChildViews() {
		View view = this.getWindow().getDecorView();
		return getAllChildViews(view);
	}

	/**
	 * Depth-first: each child is added before its own descendants, so a child and then its subtree
	 * appear together in the list.
	 */
	private List<View> getAllChildViews(View view) {
		List<View> allchildren = new ArrayList<View>();
		if (view instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup) view;
			for (int i = 0; i < vp.getChildCount(); i++) {
				View viewchild = vp.getChildAt(i);
				allchildren.add(viewchild);
				// 再次 调用本身（递归）
				allchildren.addAll(getAllChildViews(viewchild));
			}
		}
		return allchildren;
	}
	
	private void releaseImageView(ImageView imageView) {
		// Clears the drawable callback and both image and background so the drawables no longer
		// refer to this view.
		Drawable d = imageView.getDrawable();
		if (d != null)
			d.setCallback(null);
		imageView.setImageDrawable(null);
		imageView.setBackgroundDrawable(null);
		imageView.setBackgroundResource(0);
	}

	@Override
	public void doReceive(Intent intent) {
		
	}

	@Override
	public void initHongMiHeader() {
		
	}
}
