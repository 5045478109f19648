/*
 * Drives the control screen for a group of lights, identified by a comma-separated MAC list and a
 * database group id passed in the starting Intent. The first MAC in the list stands in for the
 * whole group in status queries, and it is swapped for another one when that device reports
 * offline. Mode buttons swap fragments from a list indexed by mode number minus one. The current
 * mode and the per-mode info strings are written to local storage under keys built from the group
 * id, and getData reads them back. A single Handler receives the reply messages and the 5-second
 * poll ticks (what 222, 323, 202 and arg1 113) and updates the views on them. onResume reloads the
 * status, starts polling and requests timer data; onPause stops polling and saves the mode and
 * group record.
 */
package com.brilavel.smartknorns.activity.klightgroup;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.AddDelayMiniActivity;
import com.brilavel.smartknorns.activity.CreateKlightGroupActivity;
import com.brilavel.smartknorns.activity.DelayMiniActivity;
import com.brilavel.smartknorns.activity.DeviceDetailActivity;
import com.brilavel.smartknorns.activity.TimerActivity;
import com.brilavel.smartknorns.activity.UpdateTitleActivity;
import com.brilavel.smartknorns.activity.klight.KLightModeActivity;
import com.brilavel.smartknorns.activity.klight.KLightSliderControlActivity;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.CountDownTimerUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.UDPGetInfoThread;
import com.brilavel.smartknorns.commonutil.UdpUtil;
import com.brilavel.smartknorns.commonutil.WiFiUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.KLightGroupDao;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.TimerModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.session.IoSession;

public class KlightGroupActivity extends RootActivity implements Handler.Callback,
		OnClickListener, MinaResponseTimeOutListener, MinaListener {


	/**
	 * Request codes for KLightModeActivity, one per mode. They stay above 1000 so they never
	 * collide with the mode numbers 1 to 3, which double as request codes for the slider screen in
	 * onActivityResult.
	 */
	private final static int REQUEST_MODE_DAY_LIGHT = 1001;
	private final static int REQUEST_MODE_COLOR_LIGHT = 1002;
	private final static int REQUEST_MODE_NIGHT_LIGHT = 1003;
	private final static int REQUEST_MODE_STREAM_LIGHT = 1004;
	/**
	 * Request code for CreateKlightGroupActivity; its result makes onActivityResult reload the
	 * group's MAC list and password.
	 */
	private final static int EDIT_GROUP = 1010;
	/**
	 * Mode numbers. Each minus one is an index into fragments, so mode 5 maps to index 4. Mode 4
	 * has no constant but maps to the sun fragment at index 3.
	 */
	private final static int MODE_DAY_LIGHT = 1;
	private final static int MODE_COLOR_LIGHT = 2;
	private final static int MODE_NIGHT_LIGHT = 3;
	private final static int MODE_STREAM_LIGHT=5;

	/**
	 * Group power status. chageView treats "open" as on and every other value as off.
	 */
	private String isOpen;
	
	private TextView klight_sun;

	private TextView klight_color;

	private TextView klight_sleep;

	private TextView klight_music;

	private TextView klight_streame;
	
	private Button klightheaderleftbtn;

	public static Button klightchage;

	private Button klightheaderrightbtn;

	private Button klight_close_back;

	private Button klight_colse_right;

	private MotionEvent ev;

	private int mathod = 0;

	private boolean flag = true;

	private RelativeLayout klight_rl;

	private RelativeLayout klight_rl2;

	private ImageButton open_close;

	public static String MG = "";

	private TextView black_title;

	private ImageButton scene_control_menu_close;

	private ImageButton scene_control_menu;

	private PopupWindow pop;

	private TextView scene_control_menu_edit, scene_control_menu_info,
			klight_time, klight_delay, create_group, device_share,device_qrcode;

	private View restart_line, klight_time_title, klight_delay_title,
			create_group_title;

	private KLightGroupColorFragment kLightColorFragment;
	private KlightGroupSleepFragment klightSleepFragment;
	private KLightGruopSunFragment kLightSunFragment;
	private KLightGroupStreamFragment kLightStreamFragment;

	private LinearLayout klight_top_bar;
	private TextView klightheadertitle;
	
	private TextView delety_time_text, time_text, delety_time_text_close,
			time_text_close;

	private TextView time_view;

	int height;

	int width;

	/**
	 * Comma-separated MAC list of the group with spaces and any trailing comma removed, e.g.
	 * "AA,BB".
	 */
	private String mac;
	private String title;
	
	/**
	 * Stays "nopassword" whenever mac holds more than one address; a single-device group uses the
	 * password stored on the group record.
	 */
	private String pwd = "nopassword";

	private long delayLongTime = 0;

	public static TextView klight_tv;

	private String delayTime = "", hardV = "", softV = "";

	/**
	 * Running delay countdown. showTitle replaces it and onDestroy cancels it.
	 */
	private DelayCount dc;

	public static String DELATTEXT = "", TIMETEXT = "";

	/**
	 * Remaining-delay label rebuilt on every DelayCount tick; onFinish clears it.
	 */
	private String delayText = null;

	private DeviceModel model;

	/**
	 * Either "day" or "color"; passed to the slider screen as its sliderType extra.
	 */
	private String sliderType;

	/**
	 * Current mode number, 1 to 5. Because it is static, it keeps its value across instances of
	 * this activity until getData reads the stored value.
	 */
	private static int Kmodel = 1;

	private boolean isSliderControl = false;

	private float angle = 0;

	/**
	 * When true, onResume skips chageView and so skips the reload from local storage.
	 * onActivityResult sets it, and onPause clears it.
	 */
	private boolean isGetInfoOk;

	/**
	 * Set once the arg1 113 timer reply is handled. The timer and delay menu entries refuse to
	 * open their screens while it is false.
	 */
	private boolean isGetTimeOk;

	/**
	 * delay holds the device's delay value, either "<time>----<state>" or "allen_close"/empty for
	 * none. isClose holds the state part or the state DelayCount last applied.
	 */
	private String dataTime = "", isClose, delay = null;
	private String miniDelayStr;
	
	private String phoneMac;

	private String isDirect;

	/**
	 * Opened in onCreate and closed in onDestroy. It stays null if creation failed.
	 */
	private DatagramSocket udpSocket;

	private SuperProgressDialog myDialog;

	public boolean isDialogShow = false;

	/**
	 * Null whenever polling is stopped; startCheckStateTimer relies on this to never run two
	 * timers.
	 */
	private Timer checkStateTimer;

	private MinaHandler minaHandler;

	/**
	 * Fragment last placed by switchContent; it decides between add and replace.
	 */
	private Fragment checkedFragment = null;

	/**
	 * Five entries in mode order. Indexes 0 and 3 hold the same sun fragment object.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	private Handler handler;

	/**
	 * True only between onStart and onStop. switchContent commits no fragment transaction outside
	 * that window, where a commit after state saving would throw.
	 */
	private boolean isActivityOpen;

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public boolean isSliderControl() {
		return isSliderControl;
	}

	public void setSliderControl(boolean isSliderControl) {
		this.isSliderControl = isSliderControl;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public DeviceModel getModel() {
		return model;
	}

	public void setModel(DeviceModel model) {
		this.model = model;
	}
	
	private WiFiUtil wiFiUtil;
	private String id;
	/**
	 * First MAC of the group, used as the representative device for auth-state polling.
	 * handleMessage moves it to another MAC when that device reports offline.
	 */
	private String mac1;
	/**
	 * Group record loaded in onCreate. Status, title and MACs are written back through
	 * KLightGroupDao on pause, on view changes and when a delay finishes.
	 */
	private DeviceGroupModel KGModel;
	
	/**
	 * Per-mode info strings for modes 1, 2, 3 and 5. They are persisted joined by "&" in that
	 * order; a null one is saved as the text "null" by string concatenation.
	 */
	public static String Mode1Info;
	public static String Mode2Info;
	public static String Mode3Info;
	public static String Mode5Info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_klight);
		//修改状态栏颜色
		StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
		Intent intent = getIntent();
		// Requires the groupMac extra; replace on a null string throws. Example: " AA,BB," becomes
		// "AA,BB," so mac1 = "AA" and mac = "AA,BB". Without a trailing comma the whole string
		// becomes mac1.
		mac = intent.getStringExtra("groupMac");
		mac=mac.replace(" ","");
		if(mac.endsWith(",")){
			mac1=mac.split(",")[0];
			mac=mac.substring(0,mac.length()-1);
		}else{
			mac1=mac;
		}
		model = DeviceDao.getDeviceByMac(this, mac1);
		id = intent.getStringExtra("groupId");
		// groupId must be an integer string, or parseInt throws.
		KGModel = KLightGroupDao.getDeviceById(this,Integer.parseInt(id));
		if(mac.contains(",")){
			this.pwd="nopassword";
		}else{
			this.pwd = KGModel.getPwd();
		}
		
		// Handler built on the main thread with this as callback, so timer ticks and network
		// replies posted to it reach handleMessage on the main thread.
		handler = new Handler(this);
		minaHandler = new MinaHandler(this, this);
		wiFiUtil = new WiFiUtil(getApplicationContext());
		isGetInfoOk = false;

		initView();
		initPop();
		// A socket failure is only logged and leaves udpSocket null, which onDestroy tolerates.
		try {
			udpSocket = new DatagramSocket();
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void initPop() {
		// Builds the overflow menu. Only the rename entry and the edit-group entry are visible;
		// the timer, delay, info, share and restart rows are hidden.
		View view = getLayoutInflater()
				.inflate(R.layout.scene_control_menu, null);
		scene_control_menu_edit = (TextView) view
				.findViewById(R.id.scene_control_menu_edit);
		scene_control_menu_edit.setText(getResources().getString(
				R.string.ddinfo_menu_update));
		scene_control_menu_edit.setClickable(true);
		scene_control_menu_edit.setFocusable(true);

		scene_control_menu_info = (TextView) view
				.findViewById(R.id.scene_control_menu_update);
		scene_control_menu_info.setVisibility(View.GONE);

		restart_line = view.findViewById(R.id.restart_line);
		restart_line.setVisibility(View.GONE);

		klight_time = (TextView) view.findViewById(R.id.klight_time);
		klight_time.setClickable(true);
		klight_time.setFocusable(true);
		klight_time.setVisibility(View.GONE);

		klight_time_title = view.findViewById(R.id.klight_time_title);
		klight_time_title.setVisibility(View.GONE);

		klight_delay = (TextView) view.findViewById(R.id.klight_delay);
		klight_delay.setClickable(true);
		klight_delay.setFocusable(true);
		klight_delay.setVisibility(View.GONE);

		klight_delay_title = view.findViewById(R.id.klight_delay_title);
		klight_delay_title.setVisibility(View.GONE);

		create_group = (TextView) view.findViewById(R.id.edit_group);
		create_group.setClickable(true);
		create_group.setFocusable(true);
		create_group.setVisibility(View.VISIBLE);

		create_group_title = view.findViewById(R.id.edit_group_title);
		create_group_title.setVisibility(View.GONE);
		
		device_share= (TextView) view.findViewById(R.id.device_share);
		device_share.setClickable(true);
		device_share.setFocusable(true);
		device_share.setVisibility(View.GONE);
		
		// setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to
		// its minimum size first.
		Drawable nav_up = getResources().getDrawable(
				R.drawable.modification_name_icon);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
				nav_up.getMinimumHeight());
		scene_control_menu_edit.setCompoundDrawables(nav_up, null, null, null);

		// 设置背景图片， 必须设置，要不然无法关闭popupWindow
		pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		// Outside touch plus focus let a tap outside or the back key close the popup.
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);

		// Clicks on these four menu entries land in onClick under their view ids.
		scene_control_menu_edit.setOnClickListener(this);
		klight_time.setOnClickListener(this);
		klight_delay.setOnClickListener(this);
		create_group.setOnClickListener(this);

	}

	protected void onResume() {
		super.onResume();
		isGetTimeOk = false;
		// Re-reads title and status on every resume, so a rename made in UpdateTitleActivity shows
		// on return.
		DeviceGroupModel groupModel = KLightGroupDao.getDeviceById(this,Integer.parseInt(id));
		title = groupModel.getGroupTitle();
		isOpen=groupModel.getStatus();
		startCheckStateTimer();
		klightheadertitle.setText(title);
		black_title.setText(title);
		// After a plain pause this is false, and chageView with isCheckLocal true restores the
		// saved mode via getData. Returning from a startActivityForResult screen skips that reload
		// because onActivityResult set the flag between onPause and onResume.
		if (!isGetInfoOk) {
			chageView(isOpen, true);
		}
		// isGetTimeOk was just reset, so timer data is requested on every resume.
		if (!isGetTimeOk) {
			checkTimerData();
		}
	}

	public void startCheckStateTimer() {
		if (checkStateTimer != null) {
			return;
		}
		// The TimerTask runs on the Timer's own thread, so it only posts what 323 and leaves the
		// query to handleMessage. The first tick comes after 3 s, then one every 5 s.
		TimerTask checkTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = 323;
				handler.sendMessage(msg);
			}
		};
		checkStateTimer = new Timer();
		checkStateTimer.schedule(checkTask, 3000, 5000);
	}

	public void stopCheckStateTimer() {
		if (checkStateTimer != null) {
			checkStateTimer.cancel();
			// A cancelled Timer cannot schedule again, so the field is cleared and the next start
			// creates a fresh one.
			checkStateTimer = null;
		}
	}

	/**
	 * Restores the mode and the mode info strings saved under "<id>_kgroup_model" and
	 * "<id>_kgroup_msg". A stored value of null, "", "null" or "0" falls back to mode 1; any other
	 * value must parse as an integer. Example: stored "3" makes the sleep fragment (index 2)
	 * current.
	 */
	public void getData() {
		MG = LocalInfoUtil.getValueFromSP(this, id+"_kgroup_msg", id+"_kgroup_msg");
		String value = LocalInfoUtil.getValueFromSP(this,
				id+"_kgroup_model", id+"_kgroup_model");
		if (value == null || "".equals(value) || "null".equals(value)) {
			Kmodel = MODE_DAY_LIGHT;
		} else {
			Kmodel = Integer.parseInt(value);
		}
		if (Kmodel == 0) {
			Kmodel = MODE_DAY_LIGHT;
		}
		// Example: "a&b&c&d" sets Mode1Info=a, Mode2Info=b, Mode3Info=c, Mode5Info=d. Fields
		// missing from a shorter string leave the matching static unchanged.
		if (MG != null && !"".equals(MG)) {
			try {
				String[] split = MG.split("&");
				if (split.length > 0) {
					KlightGroupActivity.Mode1Info = split[0];
				}
				if (split.length > 1) {
					KlightGroupActivity.Mode2Info = split[1];
				}
				if (split.length > 2) {
					KlightGroupActivity.Mode3Info = split[2];
				}
				if (split.length > 3) {
					KlightGroupActivity.Mode5Info = split[3];
				}
			} catch (Exception e) {
				// On a parse error the method returns before switching fragments or highlighting a
				// button.
				return;
			}
		} else {
			// With no saved info, the group's current status is sent to all its lamps instead.
			openAllKlight();
		}
		switchContent(fragments.get(Kmodel - 1));
		// Mode 4 highlights the sun button, matching its reuse of the sun fragment.
		if (Kmodel == MODE_DAY_LIGHT || Kmodel == 4) {
			sliderType = "day";
			setDeviceBtnBG(klight_sun, R.drawable.klight_sun_open, getResources().getColor(R.color.klight_title_color));
		} else if (Kmodel == MODE_COLOR_LIGHT) {
			sliderType = "color";
			setDeviceBtnBG(klight_color, R.drawable.klight_color_open, getResources().getColor(R.color.klight_title_color));
		} else if (Kmodel == MODE_NIGHT_LIGHT) {
			sliderType = "day";
			setDeviceBtnBG(klight_sleep, R.drawable.klight_sleep_open, getResources().getColor(R.color.klight_title_color));
		} else if (Kmodel == MODE_STREAM_LIGHT) {
			klightchage.setVisibility(View.INVISIBLE);
			klight_tv.setVisibility(View.GONE);
			setDeviceBtnBG(klight_streame, R.drawable.klight_streame_open, getResources().getColor(R.color.klight_title_color));
		}
	}

	/**
	 * Builds "lan_phone%<macs>%<pwd>%<status>%klight" and hands it to UdpUtil tagged "isopen",
	 * with this handler for replies. Example: macs "AA,BB" and status "open" give
	 * "lan_phone%AA,BB%nopassword%open%klight".
	 */
	private void openAllKlight() {
		String command = "lan_phone%" + mac + "%" + pwd + "%" + isOpen
				+ "%klight";
		UdpUtil udpUtil = new UdpUtil(command, this, "isopen", handler, mac);
	}

	protected void onPause() {
		super.onPause();

		// Polling stops while the screen is hidden; onResume starts it again.
		stopCheckStateTimer();

		if (pop.isShowing()) {
			pop.dismiss();
		}
		
		if (Kmodel == MODE_DAY_LIGHT) {
			setDeviceBtnBG(klight_sun, R.drawable.klight_sun_open, getResources().getColor(R.color.klight_title_color));
			sliderType = "day";
		} else if (Kmodel == MODE_COLOR_LIGHT) {
			sliderType = "color";
			setDeviceBtnBG(klight_color, R.drawable.klight_color_open, getResources().getColor(R.color.klight_title_color));
		} else if (Kmodel == MODE_NIGHT_LIGHT) {
			sliderType = "day";
			setDeviceBtnBG(klight_sleep, R.drawable.klight_sleep_open, getResources().getColor(R.color.klight_title_color));
		} else if (Kmodel == MODE_STREAM_LIGHT) {
			klightchage.setVisibility(View.INVISIBLE);
			klight_tv.setVisibility(View.GONE);
			setDeviceBtnBG(klight_streame, R.drawable.klight_streame_open, getResources().getColor(R.color.klight_title_color));
		}

		// Cleared so the next onResume reloads state, unless onActivityResult sets the flags again
		// first.
		isGetInfoOk = false;
		isGetTimeOk = false;
		// Saves the mode and the "&"-joined info strings that getData reads back, then stores
		// status, title and MAC list on the group record.
		LocalInfoUtil.saveValue(this, id+"_kgroup_model",
				id+"_kgroup_model", Kmodel +"");
		LocalInfoUtil.saveValue(
				this,
				id+"_kgroup_msg",
				id+"_kgroup_msg",
				Mode1Info + "&" + Mode2Info + "&" + Mode3Info + "&" + Mode5Info);
		KGModel.setStatus(isOpen);
		KGModel.setGroupTitle(title);
		KGModel.setLightmacs(mac);
		KLightGroupDao.updateGroup(this,KGModel);
	}

	private void checkTimerData() {
		// Builds a timer query "lan_phone%<macs>%<pwd>%check#total%timer" and a brmode query, and
		// gives both to UDPGetInfoThread with port 27431 and this handler. handleMessage consumes
		// the arg1 113 result.
		String command = "lan_phone%" + mac + "%" + pwd + "%check#total%timer";
		String brmodeCommand = "lan_phone%" + mac + "%" + pwd + "%check%brmode";
		String ip = "lan_phone%" + mac + "%" + pwd + "%";
		int ipAddress = wiFiUtil.getIPAddress();
		UDPGetInfoThread getInfoThread = new UDPGetInfoThread(mac, command,
				handler, 27431, ip, brmodeCommand, false, this);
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
		klight_rl = (RelativeLayout) findViewById(R.id.klight_rl);
		klight_rl2 = (RelativeLayout) findViewById(R.id.klight_rl2);
		klight_close_back = (Button) findViewById(R.id.klight_close_back);
		klight_colse_right = (Button) findViewById(R.id.klight_colse_right);
		open_close = (ImageButton) findViewById(R.id.open_close);
		scene_control_menu_close = (ImageButton) findViewById(R.id.scene_control_menu_close);
		scene_control_menu = (ImageButton) findViewById(R.id.scene_control_menu);

		delety_time_text = (TextView) findViewById(R.id.delety_time_text);
		time_text = (TextView) findViewById(R.id.time_text);
		delety_time_text_close = (TextView) findViewById(R.id.delety_time_text_close);
		time_text_close = (TextView) findViewById(R.id.time_text_close);

		klight_sun.setOnClickListener(this);
		klight_color.setOnClickListener(this);
		klight_sleep.setOnClickListener(this);
		klight_music.setOnClickListener(this);
		klight_streame.setOnClickListener(this);
		klightheaderleftbtn.setOnClickListener(this);
		klightchage.setOnClickListener(this);
		klight_close_back.setOnClickListener(this);
		klight_colse_right.setOnClickListener(this);
		open_close.setOnClickListener(this);
		klightheaderrightbtn.setOnClickListener(this);

		// Insertion order is the mode-to-index mapping used everywhere as fragments.get(mode - 1).
		kLightSunFragment = new KLightGruopSunFragment();
		this.fragments.add(kLightSunFragment);
		kLightColorFragment = new KLightGroupColorFragment();
		this.fragments.add(kLightColorFragment);
		klightSleepFragment = new KlightGroupSleepFragment();
		this.fragments.add(klightSleepFragment);
		// mode 4 reuses the sun fragment
		this.fragments.add(kLightSunFragment);
		kLightStreamFragment = new KLightGroupStreamFragment();
		this.fragments.add(kLightStreamFragment);
	}

	@Override
	public void doReceive(Intent intent) {
	}
	
	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
		if(event.msg != null){
			doReceviMsg(event.msg);
		}
	}

	public void onClick(View v) {
		// Every click first resets the header style and shows all five mode buttons in their
		// closed look. Each case then re-highlights what it needs; cases without that step leave
		// every button unhighlighted.
		setFlag(flag);
		getFragmentManager().beginTransaction();
		klightheaderleftbtn
				.setBackgroundResource(R.drawable.titlebar_return_drawable);
		klightheadertitle.setTextColor(getResources().getColor(
				R.color.white));
		klightheaderrightbtn
				.setBackgroundResource(R.drawable.header_option_selector);
		klight_tv.setTextColor(getResources().getColor(R.color.white));
		klight_top_bar.setBackgroundColor(getResources().getColor(
				R.color.klight_title_color));
		klightchage.setVisibility(View.VISIBLE);
		klight_tv.setVisibility(View.GONE);
		setDeviceBtnBG(klight_sun, R.drawable.klight_sun_close, getResources().getColor(R.color.klight_close));
		setDeviceBtnBG(klight_color, R.drawable.klight_color_close, getResources().getColor(R.color.klight_close));
		setDeviceBtnBG(klight_sleep, R.drawable.klight_sleep_close, getResources().getColor(R.color.klight_close));
		setDeviceBtnBG(klight_music, R.drawable.klight_music_close, getResources().getColor(R.color.klight_close));
		setDeviceBtnBG(klight_streame, R.drawable.klight_streame_close, getResources().getColor(R.color.klight_close));
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.klight_sun:
			Kmodel = MODE_DAY_LIGHT;
			sliderType = "day";
			switchContent(fragments.get(MODE_DAY_LIGHT - 1));
			setDeviceBtnBG(klight_sun, R.drawable.klight_sun_open, getResources().getColor(R.color.klight_title_color));
			break;
		case R.id.klight_color:
			Kmodel = MODE_COLOR_LIGHT;
			switchContent(fragments.get(MODE_COLOR_LIGHT - 1));
			sliderType = "color";
			setDeviceBtnBG(klight_color, R.drawable.klight_color_open, getResources().getColor(R.color.klight_title_color));
			break;
		case R.id.klight_sleep:
			Kmodel = MODE_NIGHT_LIGHT;
			sliderType = "day";
			switchContent(fragments.get(MODE_NIGHT_LIGHT - 1));
			setDeviceBtnBG(klight_sleep, R.drawable.klight_sleep_open, getResources().getColor(R.color.klight_title_color));
			break;
		// Copies the current mode's info string into the shared "klightgroup_msg" key for
		// KLightModeActivity. The request code then tells onActivityResult which Mode info to read
		// back. In mode 4 no branch matches and nothing starts.
		case R.id.klight_music:
			intent.putExtra("deviceMac", mac);
			intent.putExtra("devicePwd", pwd);
			intent.putExtra("Kmodel", Kmodel+"");
			intent.setClass(this, KLightModeActivity.class);
			if (Kmodel == MODE_DAY_LIGHT) {
				LocalInfoUtil.saveValue(this, "klightgroup_msg",
						"klightgroup_msg", Mode1Info);
				startActivityForResult(intent, REQUEST_MODE_DAY_LIGHT);
			}
			if (Kmodel == MODE_COLOR_LIGHT) {
				LocalInfoUtil.saveValue(this, "klightgroup_msg",
						"klightgroup_msg", Mode2Info);
				startActivityForResult(intent, REQUEST_MODE_COLOR_LIGHT);
			}
			if (Kmodel == MODE_NIGHT_LIGHT) {
				LocalInfoUtil.saveValue(this, "klightgroup_msg",
						"klightgroup_msg", Mode3Info);
				startActivityForResult(intent, REQUEST_MODE_NIGHT_LIGHT);
			}
			if (Kmodel == MODE_STREAM_LIGHT) {
				LocalInfoUtil.saveValue(this, "klightgroup_msg",
						"klightgroup_msg", Mode5Info);
				startActivityForResult(intent, REQUEST_MODE_STREAM_LIGHT);
			}
			isGetInfoOk = true;
			break;
		case R.id.klight_streame:
			Kmodel = MODE_STREAM_LIGHT;
			switchContent(fragments.get(MODE_STREAM_LIGHT - 1));
			klightchage.setVisibility(View.INVISIBLE);
			klightheadertitle.setTextColor(getResources().getColor(
					R.color.white));
			klightheaderrightbtn
					.setBackgroundResource(R.drawable.header_option_selector);
			klight_tv.setVisibility(View.GONE);
			klight_top_bar.setBackgroundColor(getResources().getColor(
					R.color.klight_title_color));
			setDeviceBtnBG(klight_streame, R.drawable.klight_streame_open, getResources().getColor(R.color.klight_title_color));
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
			mathod = 0;
			break;
		// The current mode is the request code, e.g. color mode returns as code 2 and is handled
		// by the MODE_COLOR_LIGHT case in onActivityResult.
		case R.id.klightchage:
			Intent sliderIntent = new Intent(this, KLightSliderControlActivity.class);
			sliderIntent.putExtra("deviceMac", mac);
			sliderIntent.putExtra("devicePwd", pwd);
			sliderIntent.putExtra("sliderType", sliderType);
			sliderIntent.putExtra("Kmodel", "" + Kmodel);
			sliderIntent.putExtra("angle", getAngle());
			startActivityForResult(sliderIntent, Kmodel);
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
				// The cast binds before the division, so only the dimension is halved. Example: a
				// 1080 px screen and a 300 px dimension give an x offset of 1080 - 150 = 930.
				int popupWidth = dm.widthPixels
						- (int) getResources().getDimension(
								R.dimen.scene_control_submenu_width) / 2;
				int popupHeight = (int) getResources().getDimension(
						R.dimen.scene_control_submenu_y);
				pop.showAsDropDown(scene_control_menu, popupWidth, popupHeight);
			}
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
				int po = (int) getResources().getDimension(
						R.dimen.scene_control_submenu_width) / 2;
				int x = dm.widthPixels - po;
				pop.showAsDropDown(scene_control_menu, x,
						(int) getResources().getDimension(
								R.dimen.scene_control_submenu_y));
			}
			if (Kmodel == MODE_DAY_LIGHT) {
				setDeviceBtnBG(klight_sun, R.drawable.klight_sun_open, getResources().getColor(R.color.klight_title_color));
			} else if (Kmodel == MODE_COLOR_LIGHT) {
				setDeviceBtnBG(klight_color, R.drawable.klight_color_open, getResources().getColor(R.color.klight_title_color));
			} else if (Kmodel == MODE_NIGHT_LIGHT) {
				setDeviceBtnBG(klight_sleep, R.drawable.klight_sleep_open, getResources().getColor(R.color.klight_title_color));
			} else if (Kmodel == MODE_STREAM_LIGHT) {
				klightchage.setVisibility(View.INVISIBLE);
				klight_tv.setVisibility(View.GONE);
				setDeviceBtnBG(klight_streame, R.drawable.klight_streame_open, getResources().getColor(R.color.klight_title_color));
			}
			break;
		// Polling stays stopped until a what 222 reply arrives; handleMessage restarts it there.
		case R.id.open_close:
			isOpen = "open";
			stopCheckStateTimer();
			openAllKlight();
			break;
		case R.id.scene_control_menu_edit:
			if (Kmodel == MODE_STREAM_LIGHT) {
				klightchage.setVisibility(View.INVISIBLE);
				klight_tv.setVisibility(View.GONE);
			}
			if (pop.isShowing()) {
				pop.dismiss();
			}
			Bundle bundle = new Bundle();
			bundle.putString("name", title);
			// The MAC list is passed with a trailing comma re-added, the same form onCreate
			// accepts.
			bundle.putString("title", mac+",");
			bundle.putString("type", "deviceInfo");
			bundle.putString("id", id+"");
			intent.setClass(this, UpdateTitleActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.edit_group:
			if (pop.isShowing()) {
				pop.dismiss();
			}
			if (Kmodel == MODE_STREAM_LIGHT) {
				klightchage.setVisibility(View.INVISIBLE);
				klight_tv.setVisibility(View.GONE);
			}
			Intent editIntent = new Intent();
			editIntent.putExtra("groupMac", mac);
			editIntent.putExtra("id", "" + KGModel.getId());
			editIntent.setClass(this, CreateKlightGroupActivity.class);
			startActivityForResult(editIntent, EDIT_GROUP);
			break;
		case R.id.klight_delay:
			if (pop.isShowing()) {
				pop.dismiss();
			}
			if (Kmodel == MODE_STREAM_LIGHT) {
				klightchage.setVisibility(View.INVISIBLE);
				klight_tv.setVisibility(View.GONE);
			}
			// Timer and delay data must have arrived first; otherwise this asks again and shows a
			// wait alert.
			if (!isGetTimeOk) {
				checkTimerData();
				AlertUtil.nomalAlert(
						getResources().getString(R.string.title_alert),
						getResources().getString(R.string.ddinfo_get_wait),
						this);
				return;
			}
			isGetInfoOk = true;
			bundle = new Bundle();
			bundle.putString("relayType", "klightgroup");
			bundle.putString("mac", mac);
			bundle.putString("pwd", pwd);
			bundle.putString("miniDelayStr", miniDelayStr);
			// With no delay set, the add screen opens with defaults of 10 for open and 30 for
			// close. Otherwise the existing delay is shown in DelayMiniActivity.
			if (delay == null || "".equals(delay)) {
				bundle.putString("delay_open_time_value", "10");
				bundle.putString("delay_close_time_value", "30");
				bundle.putBoolean("openState", true);
				bundle.putBoolean("closeState", true);
				bundle.putBoolean("isOpenUp", true);
				Intent delayIntent = new Intent();
				delayIntent.setClass(this, AddDelayMiniActivity.class);
				delayIntent.putExtras(bundle);
				startActivity(delayIntent);
			} else {
				Intent delayIntent = new Intent();
				delayIntent.setClass(this, DelayMiniActivity.class);
				delayIntent.putExtras(bundle);
				startActivity(delayIntent);
			}
			break;
		case R.id.klight_time:
			if (pop.isShowing()) {
				pop.dismiss();
			}
			if (!isGetTimeOk) {
				checkTimerData();
				AlertUtil.nomalAlert(
						getResources().getString(R.string.title_alert),
						getResources().getString(R.string.ddinfo_get_wait),
						this);
				return;
			}
			if (Kmodel == MODE_STREAM_LIGHT) {
				klightchage.setVisibility(View.INVISIBLE);
				klight_tv.setVisibility(View.GONE);
			}
			isGetInfoOk = true;
			bundle = new Bundle();
			bundle.putString("fastFlag", "ok");
			bundle.putString("type", "timer");
			bundle.putInt("num", DeviceDetailActivity.timeList.length);
			bundle.putString("mac", mac);
			bundle.putString("pwd", pwd);
			bundle.putString("relayType", "klightgroup");
			bundle.putBoolean("isDirect", false);
			// Passes each filtered timer entry under the keys "0", "1", and so on. After
			// handleMessage's filtering there is at most one entry.
			for (int i = 0; i < DeviceDetailActivity.timeList.length; i++) {
				bundle.putString(Integer.toString(i), DeviceDetailActivity.timeList[i]);
			}
			Intent timerIntent = new Intent(this, TimerActivity.class);
			timerIntent.putExtras(bundle);
			startActivity(timerIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Puts the icon above the text at its minimum size and recolors the label.
	 */
	private void setDeviceBtnBG(TextView textView, int id, int color) {
		Drawable sun_drawable = getResources().getDrawable(id);
		sun_drawable.setBounds(0, 0, sun_drawable.getMinimumWidth(),
				sun_drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, sun_drawable, null, null);
		textView.setTextColor(color);
	}

	public boolean handleMessage(Message message) {
		// Concatenation turns a null obj into "null", so the later contains and split calls never
		// see null.
		String obj = message.obj + "";
		if (message.what == 222) {
			isGetInfoOk = true;
			try {
				// Needs more than four "%" fields; the fourth is the status, e.g. "a%b%c%open%d"
				// gives "open". Any exception here is swallowed and polling still restarts.
				if (obj.split("%").length > 4) {
					isOpen = obj.split("%")[3];
					chageView(isOpen, false);
					switchContent(fragments.get(Kmodel - 1));
					if (Kmodel == MODE_DAY_LIGHT || Kmodel == 4) {
						sliderType = "day";
						setDeviceBtnBG(klight_sun, R.drawable.klight_sun_open, getResources().getColor(R.color.klight_title_color));
					} else if (Kmodel == MODE_COLOR_LIGHT) {
						sliderType = "color";
						setDeviceBtnBG(klight_color, R.drawable.klight_color_open, getResources().getColor(R.color.klight_title_color));
					} else if (Kmodel == MODE_NIGHT_LIGHT) {
						sliderType = "day";
						setDeviceBtnBG(klight_sleep, R.drawable.klight_sleep_open, getResources().getColor(R.color.klight_title_color));
					} else if (Kmodel == MODE_STREAM_LIGHT) {
						klightchage.setVisibility(View.INVISIBLE);
						klight_tv.setVisibility(View.GONE);
						setDeviceBtnBG(klight_streame, R.drawable.klight_streame_open, getResources().getColor(R.color.klight_title_color));
					}
				}
			} catch (Exception e) {
			}
			startCheckStateTimer();
		} else if (message.arg1 == 113) {
			isGetTimeOk = true;
			if (DataUtil.checkMac(mac) == 1 || !NetUtil.isNetConnect(this)) {
				isGetTimeOk = true;
			}
			DeviceInfoModel deviceInfoModel = (DeviceInfoModel) message.obj;
			if (deviceInfoModel == null) {
				return false;
			}
			DeviceDetailActivity.timeLength = deviceInfoModel.getTimerListLength();
			DeviceDetailActivity.timeList = deviceInfoModel.getTimerList();

			// Keeps only the first entry that contains "#2000#" and none of the listed codes. The
			// set.size() check stops adding after one match, so the result has zero or one
			// entries.
			Set<String> set = new HashSet<String>();

			for (int i = 0; i < DeviceDetailActivity.timeList.length; i++) {
				if (DeviceDetailActivity.timeList[i] != null && !DeviceDetailActivity.timeList[i].contains("#1024#")
						&& !DeviceDetailActivity.timeList[i].contains("#1025#")
						&& !DeviceDetailActivity.timeList[i].contains("#1125#")
						&& !DeviceDetailActivity.timeList[i].contains("#1225#")
						&& !DeviceDetailActivity.timeList[i].contains("#1029#")
						&& !DeviceDetailActivity.timeList[i].contains("#1129#")
						&& DeviceDetailActivity.timeList[i].contains("#2000#") && set.size() == 0) {
					set.add(DeviceDetailActivity.timeList[i]);
				}
			}
			DeviceDetailActivity.timeList = set.toArray(new String[set.size()]);
			DeviceDetailActivity.timeLength = DeviceDetailActivity.timeList.length;

			// A non-empty value other than "allen_close" must contain "----". Example:
			// "<time>----y" gives delayTime "<time>" and isClose "y".
			delay = deviceInfoModel.getDelayTime();
			softV = deviceInfoModel.getSoftV().split("-")[0];
			hardV = deviceInfoModel.getHardV();
			this.miniDelayStr = deviceInfoModel.getMiniDelayStr();
			if (delay != null && !"".equals(delay)
					&& !"allen_close".equals(delay)) {
				delayTime = delay.split("----")[0];
				isClose = delay.split("----")[1];
			}
			// A live delay starts the countdown and shows the delay labels. Otherwise showTitle
			// gets the raw value: null or empty cancels the countdown, and a value that fails to
			// parse is only logged.
			if (delay != null && !"".equals(delay)
					&& !"allen_close".equals(delay)) {
				showTitle(delayTime, isClose);
				delety_time_text.setVisibility(View.VISIBLE);
				delety_time_text_close.setVisibility(View.VISIBLE);
				delety_time_text.setText(getResources().getString(
						R.string.setting_time_delay));
				delety_time_text_close.setText(getResources().getString(
						R.string.setting_time_delay));
			} else {
				if ("open".equals(isClose)) {
					showTitle(delay, "y");
				} else {
					showTitle(delay, "n");
				}
				delety_time_text.setVisibility(View.INVISIBLE);
				delety_time_text_close.setVisibility(View.INVISIBLE);
				DELATTEXT = "";
			}
			// TimerUtil picks the timer to display; its week, time and state strings are joined
			// into one label for both the open and closed layouts.
			TimerModel min_time = TimerUtil.getMinTime(this, DeviceDetailActivity.timeList);
			if (min_time != null) {
				String tim = min_time.getWeek() + min_time.getTime()
						+ min_time.getState();
				TIMETEXT = tim;
				dataTime = min_time.getDataTime();
				if (TIMETEXT != null && !"".equals(TIMETEXT)) {
					time_text.setText(TIMETEXT);
					time_text_close.setText(TIMETEXT);
					time_text.setVisibility(View.VISIBLE);
					time_text_close.setVisibility(View.VISIBLE);
				} else {
					time_text.setVisibility(View.INVISIBLE);
					time_text_close.setVisibility(View.INVISIBLE);
				}
			} else {
				TIMETEXT = "";
				time_text.setVisibility(View.INVISIBLE);
				time_text_close.setVisibility(View.INVISIBLE);
			}
			isGetTimeOk = true;
		}
		// Separate from the branches above, so a poll tick always runs. The phone MAC is
		// normalized, e.g. "AA:BB:CC" to "aa-bb-cc". The query
		// "wan_phone%<mac1>%<user>%relay_auth_req" goes to "<mac1>@getAuthState.<server>" through
		// Smart2Thread.
		if (message.what == 323) {
			// 处理查询设备状态
			String username = LocalInfoUtil.getValueFromSP(KlightGroupActivity.this,
					"userinfo", "userid");
			phoneMac = NetUtil.getMacAddress(getApplicationContext());
			phoneMac = phoneMac.replaceAll(":", "-");
			phoneMac = phoneMac.toLowerCase();

			String commandStr = "wan_phone%" + mac1 + "%" + username + "%"
					+ "relay_auth_req";

			String address = mac1 + "@getAuthState."
					+ CommonMap.XMPPSERVERADDRESS;
			new Smart2Thread(commandStr, address, this, phoneMac, handler,
					model, "getAuthState", minaHandler).start();
		}
		if (obj.contains("relay_auth_rsp") || message.what == 202) {
			Log.e("==定时刷新界面==", "====" + obj);
			if(obj.split("%").length > 2){
				// The third "%" field is the state. "open" or "close" redraws the view without a
				// local reload.
				String state = obj.split("%")[2];
				if("open".equals(state) || "close".equals(state)){
					chageView(state, false);
					switchContent(fragments.get(Kmodel - 1));
					if (Kmodel == MODE_DAY_LIGHT || Kmodel == 4) {
						sliderType = "day";
						setDeviceBtnBG(klight_sun, R.drawable.klight_sun_open, getResources().getColor(R.color.klight_title_color));
					} else if (Kmodel == MODE_COLOR_LIGHT) {
						sliderType = "color";
						setDeviceBtnBG(klight_color, R.drawable.klight_color_open, getResources().getColor(R.color.klight_title_color));
					} else if (Kmodel == MODE_NIGHT_LIGHT) {
						sliderType = "day";
						setDeviceBtnBG(klight_sleep, R.drawable.klight_sleep_open, getResources().getColor(R.color.klight_title_color));
					} else if (Kmodel == MODE_STREAM_LIGHT) {
						klightchage.setVisibility(View.INVISIBLE);
						klight_tv.setVisibility(View.GONE);
						setDeviceBtnBG(klight_streame, R.drawable.klight_streame_open, getResources().getColor(R.color.klight_title_color));
					}
				}else if("offline".equals(state)){
					// Moves mac1 to another group member. Example: mac "AA,BB,CC" with mac1 "AA"
					// gives ",BB,CC", then "BB,CC", so mac1 becomes "BB". With mac1 "BB", the list
					// becomes "AA,,CC", then "AA,CC", and mac1 becomes "AA". A one-device group
					// keeps its MAC.
					String macString = mac.replace(mac1, "");
					if(macString.contains(",,")){
						macString=macString.replace(",,", ",");
					}
					if(macString.startsWith(",")){
						macString=macString.substring(1);
					}
					if("".equals(macString)){
						macString=mac1;
					}
					if(macString.split(",").length>0){
						mac1=macString.split(",")[0];
					}else{
						mac1=macString;
					}
					model=DeviceDao.getDeviceByMac(this, mac1);
				}
			}
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	@Override
	public void receiveMsg(Object msg) {
		String obj = msg + "";
		doReceviMsg(obj);
	}

	private void doReceviMsg(String obj) {
		if (myDialog != null) {
			myDialog.dismiss();
		}
		// Only auth replies with no empty "%%" field are forwarded, as what 202. Posting through
		// the handler moves the view update onto the handler's thread.
		if (obj.contains("relay_auth_rsp") && !obj.contains("%%")) {
			Message message = Message.obtain();
			message.what = 202;
			message.obj = obj;
			handler.sendMessage(message);
		}
	}

	@Override
	public void doWhenTimeOut(IoSession session) {
		Toast.makeText(this, getResources().getString(R.string.timeout),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Also stores the status on the group record. isCheckLocal is true only from onResume; it
	 * makes the open branch reload the saved mode via getData.
	 */
	public void chageView(String isOpen, boolean isCheckLocal) {
		this.isOpen=isOpen;
		if ("open".equals(isOpen)) {
			klight_rl.setVisibility(View.VISIBLE);
			klight_rl2.setVisibility(View.GONE);
			klightheadertitle.setText(title);
			black_title.setText(title);
			if (isCheckLocal) {
				getData();
			}
		} else {
			klight_rl.setVisibility(View.GONE);
			klight_rl2.setVisibility(View.VISIBLE);
			klightheadertitle.setText(title);
			black_title.setText(title);
			// In the closed state the mode and info are saved, and the next onResume reloads them.
			isGetInfoOk = false;
			LocalInfoUtil.saveValue(this, id+"_kgroup_model",
					id+"_kgroup_model", Kmodel +"");
			LocalInfoUtil
					.saveValue(this, id+"_kgroup_msg", id+"_kgroup_msg", Mode1Info
							+ "&" + Mode2Info + "&" + Mode3Info + "&"
							+ Mode5Info);
		}
		KGModel.setStatus(this.isOpen);
		KLightGroupDao.updateGroup(this, KGModel);
	}

	/**
	 * Starts a countdown to the given "yyyy-MM-dd-HH:mm:ss" time. A time already past starts
	 * nothing. A null or empty value starts nothing and stops a running countdown.
	 */
	private void showTitle(String delayTime, String isClose) {
		long delayT = 0, time = System.currentTimeMillis();
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		Date date = new Date(time);
		try {
			time = date.getTime();
			if (delayTime != null && !delayTime.equals("")) {
				date = sd.parse(delayTime);
			} else {
				DELATTEXT = "";
				if (dc != null) {
					dc.cancel();
				}
				return;
			}
			delayT = date.getTime();
			// Only a target at or after now starts a countdown, replacing any running one.
			// Example: a target 90 s ahead gives DelayCount(90000, 1000, isClose).
			if (time < delayT || time == delayT) {
				long delay = delayT - time;
				if (dc != null) {
					dc.cancel();
					dc = null;
				}
				dc = new DelayCount(delay, 1000, isClose);
				dc.start();
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		isActivityOpen = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (myDialog != null) {
			myDialog.dismiss();
		}
		isActivityOpen = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The class match is exact, so ImageView subclasses other than ImageButton are skipped.
		// ImageButton needs its own branch because it is itself an ImageView subclass.
		List<View> allChildViews = this.getAllChildViews();
		for (View view : allChildViews) {
			if (view.getClass() == ImageView.class) {
				System.out.println("~~~~imageview class");
				ImageView iv = (ImageView) view;
				releaseImageView(iv);
			} else if (view.getClass() == ImageButton.class) {
				System.out.println("~~~~ImageButton class");
				ImageButton iv = (ImageButton) view;
				releaseImageView(iv);
			}
		}
		if (dc != null) {
			dc.cancel();
		}
		if (udpSocket != null) {
			udpSocket.close();
		}
	}

	private void releaseImageView(ImageView imageView) {
		// Detaching the drawable callback and clearing the image and background drop this view's
		// references to its drawables.
		Drawable d = imageView.getDrawable();
		if (d != null) {
			d.setCallback(null);
		}
		imageView.setImageDrawable(null);
		imageView.setBackgroundDrawable(null);
		imageView.setBackgroundResource(0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs before onResume, so the resume skips the reload from local storage.
		isGetInfoOk = true;
		switch (requestCode) {
		// the slider control screen is started with the current mode as request code
		case MODE_DAY_LIGHT:
			sliderType = "day";
			isSliderControl = true;
			switchContent(fragments.get(MODE_DAY_LIGHT - 1));
			setDeviceBtnBG(klight_sun, R.drawable.klight_sun_open, getResources().getColor(R.color.klight_title_color));
			break;
		case MODE_COLOR_LIGHT:
			sliderType = "color";
			isSliderControl = true;
			switchContent(fragments.get(MODE_COLOR_LIGHT - 1));
			setDeviceBtnBG(klight_color, R.drawable.klight_color_open, getResources().getColor(R.color.klight_title_color));
			break;
		case MODE_NIGHT_LIGHT:
			sliderType = "day";
			isSliderControl = true;
			switchContent(fragments.get(MODE_NIGHT_LIGHT - 1));
			setDeviceBtnBG(klight_sleep, R.drawable.klight_sleep_open, getResources().getColor(R.color.klight_title_color));
			break;
		// Reads back the info string KLightModeActivity left under the shared key and stores it
		// for the matching mode.
		case REQUEST_MODE_DAY_LIGHT:
			sliderType = "day";
			Mode1Info = LocalInfoUtil.getValueFromSP(this,
					"klightgroup_msg", "klightgroup_msg");
			switchContent(fragments.get(MODE_DAY_LIGHT - 1));
			setDeviceBtnBG(klight_sun, R.drawable.klight_sun_open, getResources().getColor(R.color.klight_title_color));
			break;
		case REQUEST_MODE_COLOR_LIGHT:
			sliderType = "color";
			Mode2Info = LocalInfoUtil.getValueFromSP(this,
					"klightgroup_msg", "klightgroup_msg");
			switchContent(fragments.get(MODE_COLOR_LIGHT - 1));
			setDeviceBtnBG(klight_color, R.drawable.klight_color_open, getResources().getColor(R.color.klight_title_color));
			break;
		case REQUEST_MODE_NIGHT_LIGHT:
			sliderType = "day";
			Mode3Info = LocalInfoUtil.getValueFromSP(this,
					"klightgroup_msg", "klightgroup_msg");
			switchContent(fragments.get(MODE_NIGHT_LIGHT - 1));
			setDeviceBtnBG(klight_sleep, R.drawable.klight_sleep_open, getResources().getColor(R.color.klight_title_color));
			break;
		case REQUEST_MODE_STREAM_LIGHT:
			klightchage.setVisibility(View.INVISIBLE);
			klight_tv.setVisibility(View.GONE);
			Mode5Info = LocalInfoUtil.getValueFromSP(this,
					"klightgroup_msg", "klightgroup_msg");
			switchContent(fragments.get(MODE_STREAM_LIGHT - 1));
			setDeviceBtnBG(klight_streame, R.drawable.klight_streame_open, getResources().getColor(R.color.klight_title_color));
			break;
		case EDIT_GROUP:
			// The trailing comma is stripped before spaces are removed, e.g. "AA, BB," becomes
			// "AA, BB" and then "AA,BB". mac1 and model keep their earlier values.
			KGModel = KLightGroupDao.getDeviceById(this,Integer.parseInt(id));
			this.mac=KGModel.getLightmacs();
			if(mac.endsWith(",")){
				mac=mac.substring(0,mac.length()-1);
			}
			mac= mac.replace(" ","");
			if(mac.contains(",")){
				this.pwd="nopassword";
			}else{
				this.pwd = KGModel.getPwd();
			}
			break;
		default:
			break;
		}
		
	}

	public void switchContent(Fragment fragment) {
		if (fragment == null) {
			return;
		}

		if (!isActivityOpen) {
			return;
		}

		// The first placement adds the fragment and a different one replaces it. The same object
		// does nothing, so switching between modes 1 and 4 keeps the sun fragment in place.
		if (null == checkedFragment) {
			getFragmentManager().beginTransaction()
					.add(R.id.fragment_Klight, fragment).commit();
		} else if (checkedFragment != fragment) {
			getFragmentManager().beginTransaction()
					.replace(R.id.fragment_Klight, fragment).commit();
		}
		checkedFragment = fragment;
	}

	@Override
	public void initHongMiHeader() {
	}

	/**
	 * Counts down a device delay and updates delayText each second. At the end it records the
	 * resulting status on the group record.
	 */
	private class DelayCount extends CountDownTimerUtil {
		private String delayState;

		public DelayCount(long millisInFuture, long countDownInterval,
				String delayState) {
			super(millisInFuture, countDownInterval);
			this.delayState = delayState;
		}

		public void onFinish() {
			delay = null;
			delayText = null;
			// "y" means the delay switches the group on; any other value means off.
			if ("y".equals(delayState)) {
				KGModel.setStatus("open");
				KLightGroupDao.updateGroup(KlightGroupActivity.this, KGModel);
				isClose = "open";
			} else {
				KGModel.setStatus("close");
				KLightGroupDao.updateGroup(KlightGroupActivity.this, KGModel);
				isClose = "close";
			}
			// delayText was just cleared, so the delay labels always hide at the end.
			if (delayText == null || "".equals(delayText)) {
				delety_time_text.setVisibility(View.INVISIBLE);
				delety_time_text_close.setVisibility(View.INVISIBLE);
			}
		}

		public void onTick(long millisUntilFinished) {
			delayLongTime = millisUntilFinished;
			long days = millisUntilFinished / (1000 * 60 * 60 * 24);
			long hours = (millisUntilFinished - days * (1000 * 60 * 60 * 24))
					/ (1000 * 60 * 60);
			long minutes = (millisUntilFinished - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60))
					/ (1000 * 60);
			long seconds = (millisUntilFinished - days * (1000 * 60 * 60 * 24)
					- hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
			// Shows whole minutes while at least one remains, otherwise seconds. Example: 125000
			// ms shows 2 minutes; 45000 ms shows 45 seconds. The suffix is "off" for state "n" and
			// "on" otherwise.
			if (millisUntilFinished / 1000 / 60 > 0) {
				delayText = millisUntilFinished / 1000 / 60
						+ getResources().getString(
								R.string.minutes_slow_lead_to_deviation_1206)
						+ ("n".equals(delayState) ? "off" : "on");
			} else {
				delayText = seconds
						+ getResources().getString(
								R.string._seconds_later_1207)
						+ ("n".equals(delayState) ? "off" : "on");
			}
		}
	}
}
