/*
 * Lets the user set a two-step delay timer for one device, with one delay for switching on and one
 * for switching off, and sends it to the device. initData fills two rows from the intent extras,
 * and each row has a duration text and a switch. isOpenUp records which row holds the switch-on
 * delay, and changeMiniUI swaps the two rows. Durations are kept only as display text:
 * onTimeChanged writes them and gettime parses them back into minutes. doSave builds the command
 * with getCmd and sends it over UDP, XMPP or LAN, and any acknowledgement goes through doReceviMsg
 * to handleMessage, which returns the settings to the caller and finishes.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommandUtils;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.DateUtil;
import com.brilavel.smartknorns.commonutil.MiniUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.UdpUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import org.apache.mina.core.session.IoSession;

/**
 * Acts as its own switch, picker, click, Handler and Mina callback, so every listener below
 * reports to this one object and shares its fields.
 */
public class AddDelayMiniActivity extends RootActivity implements
		SwitchButton.OnChangedListener, TimePicker.OnTimeChangedListener, View.OnClickListener,
		Handler.Callback, MinaListener, MinaResponseTimeOutListener {

	/**
	 * Upper and lower rows; their labels, not their names, tell which one is the switch-on delay
	 * at any moment.
	 */
	private RelativeLayout delay_open_layout;
	private RelativeLayout delay_close_layout;

	/**
	 * mac identifies the device in every command and database lookup, and pwd follows it in each
	 * command string.
	 */
	private String mac;
	/**
	 * Taken from DataUtil for this mac; when true, doSave takes the LAN path even if a network is
	 * connected.
	 */
	private boolean isDirect;
	private String pwd;

	/**
	 * One picker serves both rows; isOpenClick and the lower row's label decide which row's text
	 * it rewrites.
	 */
	private TimePicker timePicker;
	/**
	 * The after_* labels hold either the open-later or the close-later text, and many methods
	 * compare those texts with the resource strings to learn which row holds which action.
	 */
	private TextView delay_mini_opentxt, delay_mini_closetxt,
			delay_mini_after_opentxt, delay_mini_after_closetxt;

	private SwitchButton open_timer_switch;
	private SwitchButton close_timer_switch;

	private TextView delay_mini_repeat;

	private RelativeLayout mini_layout;// 重复layout

	/**
	 * True when the upper row holds the switch-on delay and false after a swap; initData forces it
	 * true whenever either timer arrives switched off.
	 */
	private boolean isOpenUp;

	/**
	 * Panel around the picker, shown and hidden together with it.
	 */
	private RelativeLayout timepicker_main;
	private TextView timerset_set_title, timerset_set_cancel, timerset_set_ok;
	private TextView delay_open_time, delay_close_time;

	/**
	 * Hour and minute read from the upper (open_*) or lower (close_*) row text when that row is
	 * tapped, kept only so Cancel can restore the text.
	 */
	private int open_hour, open_minute, close_hour, close_minute;

	/**
	 * Set from the tapped row's label rather than its position, so in the swapped layout tapping
	 * the upper row gives false.
	 */
	private boolean isOpenClick;// true--open;false--close

	/**
	 * getCmd reads only the first checked entry; a fresh array made in initData has 25 entries.
	 */
	private boolean[] isCheck;// 重复

	/**
	 * Receives the replies to the XMPP send made by Smart2Thread and hands them to receiveMsg.
	 */
	private MinaHandler minaHandler;
	/**
	 * Built in onCreate on the main thread; doReceviMsg posts acknowledgements to it so that
	 * handleMessage runs on that thread.
	 */
	private Handler handler;

	/**
	 * Last command built by getCmd, also passed back to the caller on success.
	 */
	private String miniDelayStr;

	/**
	 * Minute counts as strings from the extras; initData parses them, so they must be numeric.
	 */
	private String delay_open_time_value, delay_close_time_value;

	/**
	 * Null until the first save; the timeout and acknowledgement paths check for that before
	 * dismissing.
	 */
	private SuperProgressDialog myDialog;

	private String nodeShortAddress;// 节点短地址
	private String nodeLongAddress;// 节点长地址
	private String relayType;
	/**
	 * Found by long address and used only to read the node type when relayType is fox_zigbee_node.
	 */
	private DeviceNodeModel deviceNode;

	private ImageView mini_delay_change;

	/**
	 * initView and initData run before the two handlers are created; neither sends anything, and
	 * no click can reach doSave until onCreate has returned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.add_delay_mini);
		StatusBarUtil.setColor(this, getResources().getColor(
				R.color.bamboo_green), 77);
		initView();
		initData();
		minaHandler = new MinaHandler(this, this);
		handler = new Handler(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// 初始化控件
	private void initView() {
		initCommonHeader();
		commonheadertitle.setText(getResources().getString(
				R.string.device_timer_set));
		// Clears the right header image, but the button stays the save action handled in onClick.
		commonheaderrightbtn.setImageResource(0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commonheaderrightbtn
				.getLayoutParams();
		// 16 dp converted to pixels for this screen's density.
		params.rightMargin = ScreenUtil.dip2px(this, 16.0f);
		commonheaderrightbtn.setLayoutParams(params);
		commonheaderrightbtn.setOnClickListener(this);
		commonheaderleftbtn
				.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(this);

		mini_delay_change = (ImageView) findViewById(R.id.mini_delay_change);

		delay_mini_opentxt = (TextView) findViewById(R.id.delay_mini_opentxt);
		delay_mini_closetxt = (TextView) findViewById(R.id.delay_mini_closetxt);
		delay_mini_after_opentxt = (TextView) findViewById(R.id.delay_mini_after_opentxt);
		delay_mini_after_closetxt = (TextView) findViewById(R.id.delay_mini_after_closetxt);

		mini_layout = (RelativeLayout) findViewById(R.id.mini_layout);
		delay_open_layout = (RelativeLayout) findViewById(R.id.delay_open_layout);
		delay_close_layout = (RelativeLayout) findViewById(R.id.delay_close_layout);

		timepicker_main = (RelativeLayout) findViewById(R.id.timepicker_main);
		timePicker = (TimePicker) findViewById(R.id.tpPicker);
		// 24-hour mode lets the hour field run from 0 to 23, and each value is read as whole hours
		// of delay.
		timePicker.setIs24HourView(true);
		timerset_set_cancel = (TextView) findViewById(R.id.timerset_set_cancel);
		timerset_set_title = (TextView) findViewById(R.id.timerset_set_title);
		timerset_set_ok = (TextView) findViewById(R.id.timerset_set_ok);

		delay_open_time = (TextView) findViewById(R.id.delay_open_time);
		delay_close_time = (TextView) findViewById(R.id.delay_close_time);

		delay_mini_repeat = (TextView) findViewById(R.id.delay_repeat);

		open_timer_switch = (SwitchButton) findViewById(R.id.open_timer_switch);
		// Both switches start checked, and initData then sets them from the extras.
		open_timer_switch.setChecked(true);
		open_timer_switch.setOnChangedListener(this);
		close_timer_switch = (SwitchButton) findViewById(R.id.close_timer_switch);
		close_timer_switch.setChecked(true);
		close_timer_switch.setOnChangedListener(this);

		mini_layout.setOnClickListener(this);
		delay_open_layout.setOnClickListener(this);
		delay_close_layout.setOnClickListener(this);
		timePicker.setOnTimeChangedListener(this);
		delay_open_time.setOnClickListener(this);
		delay_close_time.setOnClickListener(this);
		timerset_set_ok.setOnClickListener(this);
		timerset_set_cancel.setOnClickListener(this);

		mini_delay_change.setOnClickListener(this);
	}

	/**
	 * Needs extras holding mac and both delay values as numeric minute strings; a missing bundle
	 * or a value that is not a number throws in this method.
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		mac = bundle.getString("mac");
		isDirect = DataUtil.isDirect(this, mac);
		pwd = bundle.getString("pwd");
		relayType = bundle.getString("relayType");
		delay_open_time_value = bundle.getString("delay_open_time_value");
		delay_close_time_value = bundle.getString("delay_close_time_value");
		isOpenUp = bundle.getBoolean("isOpenUp");
		// If the extra is absent or unreadable, isCheck stays null and the next block replaces it.
		try {
			isCheck = bundle.getBooleanArray("delay_repeat_value");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Twenty-five unchecked entries mean no repeat, so getCmd sends 0.
		if (isCheck == null) {
			isCheck = new boolean[25];
			for (int i = 0; i < isCheck.length; i++) {
				isCheck[i] = false;
			}
		}

		nodeShortAddress = bundle.getString("nodeShortAddress");
		nodeLongAddress = bundle.getString("nodeLongAddress");
		deviceNode = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac,
				nodeLongAddress);

		boolean openState = bundle.getBoolean("openState");
		boolean closeState = bundle.getBoolean("closeState");
		boolean update = bundle.getBoolean("update");

		// With both timers on, the stored second delay counts from the same start as the first;
		// this turns it into the gap after the first, which is the form the rows show. Example:
		// open 30, close 90 with isOpenUp gives close 60. getCmd adds the two back together.
		if (openState && closeState && update) {
			if (isOpenUp) {
				isOpenClick = true;
				int open_value = Integer.parseInt(delay_open_time_value);
				int close_value = Integer.parseInt(delay_close_time_value);
				delay_close_time_value = ""
						+ Math.abs(close_value - open_value);
			} else {
				int open_value = Integer.parseInt(delay_open_time_value);
				int close_value = Integer.parseInt(delay_close_time_value);
				delay_open_time_value = ""
						+ Math.abs(open_value - close_value);
			}
		}

		// A timer that is off forces the unswapped layout, with the switch-on delay in the upper
		// row.
		if (openState) {
			open_timer_switch.setChecked(true);
		} else {
			isOpenUp = true;
			isOpenClick = true;
			open_timer_switch.setChecked(false);
		}

		if (closeState) {
			close_timer_switch.setChecked(true);
		} else {
			isOpenUp = true;
			isOpenClick = true;
			close_timer_switch.setChecked(false);
		}

		// Minutes are turned into milliseconds for MiniUtil.getTimeStr; for example, 90 minutes
		// becomes 5,400,000 ms.
		delay_open_time.setText(MiniUtil.getTimeStr(AddDelayMiniActivity.this,
				Long.parseLong(delay_open_time_value) * 60 * 1000, false));
		delay_close_time.setText(MiniUtil.getTimeStr(AddDelayMiniActivity.this,
				Long.parseLong(delay_close_time_value) * 60 * 1000, false));

		// The formatted texts and switch states are read back so the swapped branch below can
		// exchange them between the rows.
		String openTime = ("" + delay_open_time.getText()).trim();
		String closeTime = ("" + delay_close_time.getText()).trim();
		boolean openCheck = open_timer_switch.getChecked();
		boolean closeCheck = close_timer_switch.getChecked();
		// Swapped layout: the upper row is relabelled as the switch-off delay and receives the
		// close text and the close switch state, and the lower row gets the open values.
		if (!isOpenUp) {
			delay_mini_opentxt.setText(getResources().getString(
					R.string.common_off));
			delay_mini_closetxt.setText(getResources().getString(
					R.string.common_on));

			delay_mini_after_opentxt.setText(getResources().getString(
					R.string.close_later_742));
			delay_open_time.setText(closeTime);
			open_timer_switch.setChecked(closeCheck);

			delay_mini_after_closetxt.setText(getResources().getString(
					R.string.open_later_740));
			delay_close_time.setText(openTime);
			close_timer_switch.setChecked(openCheck);
		} else {
			delay_mini_opentxt.setText(getResources().getString(
					R.string.common_on));
			delay_mini_closetxt.setText(getResources().getString(
					R.string.common_off));

			delay_mini_after_opentxt.setText(getResources().getString(
					R.string.open_later_740));
			delay_open_time.setText(openTime);
			open_timer_switch.setChecked(openCheck);

			delay_mini_after_closetxt.setText(getResources().getString(
					R.string.close_later_742));
			delay_close_time.setText(closeTime);
			close_timer_switch.setChecked(closeCheck);
		}

		setRepeatText(isCheck);
	}

	/**
	 * Rejects a save when both rows read zero minutes, before any dialog opens or command is
	 * built.
	 */
	private void doSave() {
		if (getResources().getString(R.string.zero_minutes_1145).equals(
				"" + delay_open_time.getText())
				&& getResources().getString(R.string.zero_minutes_1145)
						.equals("" + delay_close_time.getText())) {
			Toast.makeText(AddDelayMiniActivity.this,
					getResources().getString(R.string.device_timer_cannot_save),
					Toast.LENGTH_LONG).show();
			return;
		}
		miniDelayStr = getCmd();
		if ("fail".equals(miniDelayStr)) {
			Toast.makeText(
					AddDelayMiniActivity.this,
					getResources().getString(R.string.device_timer_setting_wrong),
					Toast.LENGTH_LONG).show();
			return;
		}
		// The waiting dialog gives up after 12000 ms (12 s) with a timeout toast; handleMessage
		// and doWhenTimeOut dismiss it sooner.
		myDialog = ShowDialogUtil.showSuperProgressDiaglog(this,
				getResources().getString(R.string.common_waiting),getResources().getString(R.string.saving), 12000,
				new SuperProgressDialog.OnTimeOutListener() {

					@Override
					public void onTimeOut(SuperProgressDialog dialog) {
						Toast.makeText(AddDelayMiniActivity.this,
								getResources().getString(R.string.common_timeout),Toast.LENGTH_LONG).show();
					}
				});
		// Group relay types always go over UDP with the lan_phone prefix, whatever the network
		// state, and use the relay timer suffix.
		if ("klightgroup".equals(relayType)
				|| "kbulbgroup".equals(relayType)) {

			String cmd = "lan_phone%" + mac + "%" + pwd + "%" + miniDelayStr
					+ "set#relay%timer";
			new UdpUtil(cmd, AddDelayMiniActivity.this, "delay", handler, mac);

		} else {
			// The stored device record supplies the IP for the LAN send and is handed to
			// Smart2Thread.
			DeviceModel dbdevice = DeviceDao.getDeviceByMac(this, mac);
			// Remote path only when a network is up and the device is not marked direct; otherwise
			// the command goes over the LAN.
			if (NetUtil.isNetConnect(this) && !isDirect) {
				// XMPP address of the device on the configured server.
				String to = mac + "@" + CommonMap.XMPPSERVERADDRESS;

				// On this path the sender id is the phone's own MAC address, written with dashes
				// and in lower case, not the device's mac.
				String from = NetUtil.getMacAddress(this);
				from = from.replaceAll(":", "-").toLowerCase();

				String fromm = "wan_phone%" + from + "%" + pwd + "%"
						+ miniDelayStr + "set#relay%timer";
				// USB types swap in the usb timer suffix, and zigbee nodes get a command from
				// CommandUtils built from the node type and long address.
				if ("usb1".equals(relayType) || "usb2".equals(relayType)) {
					fromm = "wan_phone%" + from + "%" + pwd + "%"
							+ miniDelayStr + "set#usb%timer";
				} else if ("fox_zigbee_node".equals(relayType)) {
					fromm = CommandUtils.buildDelaySetCmd(
							deviceNode.getNodeType(), nodeLongAddress,
							miniDelayStr, from, pwd);
				}
				Smart2Thread xmppThread = new Smart2Thread(fromm, to,
						AddDelayMiniActivity.this, from, handler, dbdevice, "",
						minaHandler);
				xmppThread.start();

			} else {
				// The LAN command puts the device's own mac after the lan_phone prefix.
				String cmd = "lan_phone%" + mac + "%" + pwd + "%"
						+ miniDelayStr + "set#relay%timer";
				if ("usb1".equals(relayType) || "usb2".equals(relayType)) {
					cmd = "lan_phone%" + mac + "%" + pwd + "%" + miniDelayStr
							+ "set#usb%timer";
				} else if ("fox_zigbee_node".equals(relayType)) {
					cmd = CommandUtils.buildDelaySetCmd(
							deviceNode.getNodeType(), nodeLongAddress,
							miniDelayStr, mac, pwd);
				}
				// Sends to the stored IP of the device on CommonMap.LANPORT, and results come back
				// through handler.
				Smart1Thread smart1Thread = new Smart1Thread(cmd, "", "",
						handler, CommonMap.LANPORT, isDirect, this, dbdevice.getIp());
				smart1Thread.start();
			}
		}

	}

	/**
	 * Builds alarm#index#y#open#flag#close#flag#repeat,timestamp#, with times in minutes counted
	 * from the moment of saving; doSave adds the prefix and the suffix.
	 */
	private String getCmd() {

		String date = DateUtil.getNowDate("yyyy-MM-dd-HH:mm:ss");
		// Only the first checked entry counts: index 1 sends 9999, any other index sends its own
		// number, and none checked sends 0. With entries 3 and 5 checked, the result is "3".
		String repeatCmd = "0";
		for (int i = 0; i < isCheck.length; i++) {
			if (isCheck[i]) {
				if (i == 1) {
					repeatCmd = "9999";
					break;
				}
				repeatCmd = "" + i;
				break;
			}
		}
		String open_time, close_time, open_timer_val, close_timer_val;
		// Unswapped layout: the upper row is the switch-on delay and its switch gives the open
		// flag.
		if (isOpenUp) {
			open_timer_val = open_timer_switch.getChecked() ? "y"
					: "n";
			close_timer_val = close_timer_switch.getChecked() ? "y" : "n";
			// With both timers on, the close delay becomes cumulative: open 30 and close 60 send
			// close 90, so both times count from the same start.
			if ("y".equals(open_timer_val) && "y".equals(close_timer_val)) {
				String open_val_tmp = ("" + delay_open_time.getText())
						.replace(" ", "");
				String close_val_tmp = ("" + delay_close_time.getText())
						.replace(" ", "");
				open_time = gettime(open_val_tmp);
				close_time = gettime(close_val_tmp);
				close_time = "" + (Long.parseLong(open_time) + Long.parseLong(close_time));
			} else {
				String open_val_tmp = ("" + delay_open_time.getText())
						.replace(" ", "");
				String close_val_tmp = ("" + delay_close_time.getText())
						.replace(" ", "");
				open_time = gettime(open_val_tmp);
				close_time = gettime(close_val_tmp);
			}

		} else {
			// the rows are swapped: the upper row holds the close timer
			String close_timer_val1 = open_timer_switch.getChecked() ? "y"
					: "n";
			// In this layout the lower switch belongs to the switch-on timer, so close_timer_val
			// holds the open flag until the two flags are reassigned after the branch.
			close_timer_val = close_timer_switch.getChecked() ? "y" : "n";
			// The upper row gives the close time and the lower row the open gap: close 20 and open
			// 40 send open 60.
			if ("y".equals(close_timer_val) && "y".equals(close_timer_val1)) {
				String open_val_tmp = ("" + delay_open_time.getText())
						.replace(" ", "");
				String close_val_tmp = ("" + delay_close_time.getText())
						.replace(" ", "");
				close_time = gettime(open_val_tmp);
				open_time = gettime(close_val_tmp);
				open_time = ""+(Long.parseLong(close_time) + Long.parseLong(open_time));
			} else {
				String open_val_tmp = ("" + delay_open_time.getText())
						.replace(" ", "");
				String close_val_tmp = ("" + delay_close_time.getText())
						.replace(" ", "");
				close_time = gettime(open_val_tmp);
				open_time = gettime(close_val_tmp);
			}
			// The two flags are swapped back so that the command always lists open first and close
			// second, whatever the layout.
			open_timer_val = close_timer_val;
			close_timer_val = close_timer_val1;
		}

		// relay2 to relay4, usb1 and usb2 get their own codes; null, relay1 and any other type
		// fall back to 1023.
		String indexCmd = relayType != null
				&& !"relay1".equals(relayType) ? "relay2".equals(relayType) ? "1123"
				: ("relay3".equals(relayType) ? "1223"
				: ("relay4".equals(relayType) ? "1323" : "usb1".equals(relayType) ? "1027"
				: "usb2".equals(relayType) ? "1127" : "1023"))
				: "1023";

		String cmdDelay = "alarm#" + indexCmd + "#y#" + open_time + "#"
				+ open_timer_val + "#" + close_time
				+ "#"
				+ close_timer_val + "#" + repeatCmd + ","
				+ date + "#";

		return cmdDelay;
	}

	/**
	 * Turns a duration text with its spaces removed back into total minutes as a string. Example:
	 * 2 hours 5 minutes becomes 2hours5minutes, which splits into 2 and 5minutes and gives 125. A
	 * text without an hour word gives just its number of minutes. The number parts must be plain
	 * digits, otherwise Integer.parseInt throws.
	 */
	private String gettime(String val_tmp) {
		String open_time = null;
		String[] open_val_split = null;
		// The plural word is tested first, so a text using it is split on the whole word and not
		// on a shorter form it may contain.
		if (val_tmp.contains(getResources().getString(R.string.common_hours))) {
			open_val_split = val_tmp
					.split(getResources().getString(R.string.common_hours));
		} else {
			open_val_split = val_tmp
					.split(getResources().getString(R.string.common_hour));
		}

		// A single part means no hour word was found, so the whole text is a minute count.
		if (open_val_split.length == 1) {
			if (val_tmp.contains(getResources().getString(
					R.string.common_minutes))) {
				open_time = open_val_split[0].split(getResources().getString(
						R.string.common_minutes))[0];
			} else {
				open_time = open_val_split[0].split(getResources().getString(
						R.string.common_minute))[0];
			}
		} else {
			// Hours times 60 plus the minutes that follow the hour word.
			if (val_tmp.contains(getResources().getString(
					R.string.common_minutes))) {
				open_time = ""
						+ (Integer.parseInt(open_val_split[0])
						* 60 + Integer
						.parseInt(open_val_split[1].split(getResources()
								.getString(R.string.common_minutes))[0]));
			} else {
				open_time = ""
						+ (Integer.parseInt(open_val_split[0])
						* 60 + Integer
						.parseInt(open_val_split[1].split(getResources()
								.getString(R.string.common_minute))[0]));
			}
		}
		return open_time;
	}

	/**
	 * Mina reply timeout: the dialog closes and the screen stays open so the user can save again.
	 */
	@Override
	public void doWhenTimeOut(IoSession session) {
		if (null != myDialog) {
			myDialog.dismiss();
		}
		Toast.makeText(AddDelayMiniActivity.this,
				getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Mina replies take the same acknowledgement check as broadcasts and XMPP events.
	 */
	@Override
	public void receiveMsg(Object message) {
		String msg = message + "";
		doReceviMsg(msg);
	}

	/**
	 * Only arg1 111, posted by doReceviMsg, is acted on. Returning false passes the message on to
	 * the Handler's own handleMessage.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		int flag = msg.arg1;
		if (flag == 111) {
			if (null != myDialog) {
				myDialog.dismiss();
			}

			Bundle bundle = new Bundle();
			// The times and states are read from the rows as displayed, so after a swap openTime
			// and openState describe the upper row even when it holds the switch-off delay.
			bundle.putBooleanArray("isCheck", isCheck);
			bundle.putString("openTime", ("" + delay_open_time.getText()));
			bundle.putString("closeTime", ("" + delay_close_time.getText()));
			bundle.putString("miniDelayStr", miniDelayStr);
			bundle.putBoolean("openState", open_timer_switch.getChecked());
			bundle.putBoolean("closeState", close_timer_switch.getChecked());
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commonheaderleftbtn:
			finish();
			break;
		// Refuses to save when both switches are off, before doSave's own zero check.
		case R.id.commonheaderrightbtn:
			// 添加
			if (!open_timer_switch.getChecked()
					&& !close_timer_switch.getChecked()) {
				ToastUtils.showShort(AddDelayMiniActivity.this,
						getResources().getString(R.string.kit_delay));
				return;
			}
			doSave();
			break;
		// Opens the repeat screen with request code 1, which onActivityResult matches.
		case R.id.mini_layout:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBooleanArray("isCheck", isCheck);
			intent.setClass(this, AddDelayMiniRepeatActivity.class);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
			break;
		// Opens the picker for the upper row; its label decides both the title and isOpenClick.
		case R.id.delay_open_layout:
		case R.id.delay_open_time:
			timePicker.setVisibility(0);
			timepicker_main.setVisibility(0);
			if (getResources().getString(R.string.close_later_742).equals(
					"" + delay_mini_after_opentxt.getText())) {
				timerset_set_title
						.setText(getResources().getString(R.string.common_end_time));
				isOpenClick = false;
			} else {
				timerset_set_title
						.setText(getResources().getString(R.string.common_start_time));
				isOpenClick = true;
			}

			// The hour and minute are kept so Cancel can put this text back after the picker has
			// changed it live. The text is read through gettime, which knows both word forms.
			int open_total = Integer.parseInt(gettime(("" + delay_open_time.getText())
					.replace(" ", "")));
			// Total minutes split for the picker: 125 gives hour 2 and minute 5.
			open_hour = open_total / 60;
			open_minute = open_total % 60;

			timePicker.setCurrentHour(open_hour);
			timePicker.setCurrentMinute(open_minute);
			break;
		// Same as for the upper row, but text that cannot be parsed falls back to 0, which puts
		// the picker at 0:00.
		case R.id.delay_close_layout:
		case R.id.delay_close_time:
			timePicker.setVisibility(0);
			timepicker_main.setVisibility(0);
			if (getResources().getString(R.string.close_later_742).equals(
					"" + delay_mini_after_closetxt.getText())) {
				timerset_set_title
						.setText(getResources().getString(R.string.common_end_time));
				isOpenClick = false;
			} else {
				timerset_set_title
						.setText(getResources().getString(R.string.common_start_time));
				isOpenClick = true;
			}

			String close_text = ("" + delay_close_time.getText()).replace(" ", "");
			int close_total = 0;
			try {
				close_total = Integer.parseInt(gettime(close_text));
			} catch (Exception e) {
				close_total = 0;
				e.printStackTrace();
			}
			close_hour = close_total / 60;
			close_minute = close_total % 60;
			timePicker.setCurrentHour(close_hour);
			timePicker.setCurrentMinute(close_minute);
			break;
		// changeMiniUI reads isOpenUp as the current layout, so the flag must be flipped only
		// after it runs.
		case R.id.mini_delay_change:
			changeMiniUI();
			isOpenUp = !isOpenUp;
			break;
		// The condition is true exactly when the upper row was being edited. Unswapped, the lower
		// label is close-later, so isOpenClick true means the upper row; swapped, tapping the
		// upper row set isOpenClick false and the comparison is also false.
		case R.id.timerset_set_cancel:
			timepicker_main.setVisibility(8);
			timePicker.setVisibility(8);
			if (isOpenClick == getResources().getString(R.string.close_later_742).equals(
					"" + delay_mini_after_closetxt.getText())) {
				// Restored text leaves out hours when they are zero and always uses the plural
				// words, both of which gettime accepts.
				if (open_hour == 0) {
					delay_open_time.setText(open_minute
							+ " "
							+ getResources()
							.getString(R.string.common_minutes));

				} else {
					delay_open_time.setText(open_hour
							+ " "
							+ getResources().getString(R.string.common_hours)
							+ " "
							+ open_minute
							+ " "
							+ getResources()
							.getString(R.string.common_minutes));
				}

			} else {
				if (close_hour == 0) {
					delay_close_time.setText(close_minute
							+ " "
							+ getResources()
							.getString(R.string.common_minutes));
				} else {
					delay_close_time.setText(close_hour
							+ " "
							+ getResources().getString(R.string.common_hours)
							+ " "
							+ close_minute
							+ " "
							+ getResources()
							.getString(R.string.common_minutes));
				}

			}
			break;
		// OK only hides the picker, because onTimeChanged has already written the chosen time into
		// the row.
		case R.id.timerset_set_ok:
			timepicker_main.setVisibility(8);
			timePicker.setVisibility(8);
			break;
		}
	}

	/**
	 * Exchanges the texts and switch states of the two rows, relabels them and changes the swap
	 * icon. All four values are captured first because each row is overwritten.
	 */
	private void changeMiniUI() {
		if (isOpenUp) {
			String delay_open_time_oppose = "" + delay_open_time.getText();
			String delay_close_time_oppose = "" + delay_close_time.getText();
			boolean open_state_oppose = open_timer_switch.getChecked();
			boolean close_state_oppose = close_timer_switch.getChecked();

			delay_mini_opentxt.setText(getResources().getString(
					R.string.common_off));
			delay_mini_closetxt.setText(getResources().getString(
					R.string.common_on));

			delay_mini_after_opentxt.setText(getResources().getString(
					R.string.close_later_742));
			delay_open_time.setText(delay_close_time_oppose);
			open_timer_switch.setChecked(close_state_oppose);

			delay_mini_after_closetxt.setText(getResources().getString(
					R.string.open_later_740));
			delay_close_time.setText(delay_open_time_oppose);
			close_timer_switch.setChecked(open_state_oppose);

			mini_delay_change.setImageResource(R.drawable.delay_time_change_revert);
		} else {
			String delay_open_time_oppose = "" + delay_close_time.getText();
			String delay_close_time_oppose = "" + delay_open_time.getText();
			boolean open_state_oppose = close_timer_switch.getChecked();
			boolean close_state_oppose = open_timer_switch.getChecked();
			delay_mini_opentxt.setText(getResources().getString(
					R.string.common_on));
			delay_mini_closetxt.setText(getResources().getString(
					R.string.common_off));

			delay_mini_after_opentxt.setText(getResources().getString(
					R.string.open_later_740));
			delay_open_time.setText(delay_open_time_oppose);
			open_timer_switch.setChecked(open_state_oppose);

			delay_mini_after_closetxt.setText(getResources().getString(
					R.string.close_later_742));
			delay_close_time.setText(delay_close_time_oppose);
			close_timer_switch.setChecked(close_state_oppose);

			mini_delay_change.setImageResource(R.drawable.delay_time_change);
		}
	}

	/**
	 * Only request 1, the repeat screen, is handled; a cancelled result keeps the current isCheck.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Bundle b = data.getExtras();
				// The whole array is replaced with the one returned by the repeat screen.
				isCheck = b.getBooleanArray("isCheck");
				setRepeatText(isCheck);
			}
			break;
		}

	}

	private void setRepeatText(boolean[] repeatDays) {
		delay_mini_repeat.setText(MiniUtil.getMiniRepeat(AddDelayMiniActivity.this,
				repeatDays));
	}

	/**
	 * Broadcast path: the reply text arrives in the msgBody extra.
	 */
	@Override
	public void doReceive(Intent intent) {
		String msg = intent.getStringExtra("msgBody");
		doReceviMsg(msg);
	}

	/**
	 * Writes each picker change straight into the row being edited, chosen by the same rule as
	 * Cancel: if the lower label is close-later, isOpenClick true means the upper row; otherwise
	 * isOpenClick true means the lower row.
	 */
	@Override
	public void onTimeChanged(TimePicker timepicker, int hourOfDay, int Minute) {
		if (getResources().getString(R.string.close_later_742).equals(
				"" + delay_mini_after_closetxt.getText())) {
			if (isOpenClick) {
				// With hour 0 only minutes are shown, in the singular word for 0 or 1.
				if (hourOfDay == 0) {
					String val = Minute <= 1 ? Minute
							+ " "
							+ getResources().getString(R.string.common_minute) : Minute
							+ " "
							+ getResources().getString(R.string.common_minutes);

					delay_open_time.setText(val);
				} else {
					// Each unit is plural only above 1, so 1:00 gives one hour followed by 0 in
					// the singular minute word.
					String hourText = hourOfDay
							+ " "
							+ ((hourOfDay > 1) ? getResources().getString(
							R.string.common_hours) : getResources().getString(
							R.string.common_hour)) + " ";
					String minuteText = Minute
							+ " "
							+ ((Minute > 1) ? getResources().getString(
							R.string.common_minutes) : getResources().getString(
							R.string.common_minute));
					delay_open_time.setText(hourText + minuteText);
				}

				// A delay that reads as zero minutes becomes one minute, and the picker minute
				// moves to 1 to match, so a saved delay is never zero.
				if (getResources().getString(R.string.zero_minutes_1145).equals(
						"" + delay_open_time.getText())) {
					delay_open_time.setText(getResources().getString(
							R.string.one_minutes_1147));
					timePicker.setCurrentMinute(1);
				}
			} else {
				if (hourOfDay == 0) {
					String val = Minute <= 1 ? Minute
							+ " "
							+ getResources().getString(R.string.common_minute) : Minute
							+ " "
							+ getResources().getString(R.string.common_minutes);

					delay_close_time.setText(val);
				} else {
					String hourText = hourOfDay
							+ " "
							+ ((hourOfDay > 1) ? getResources().getString(
							R.string.common_hours) : getResources().getString(
							R.string.common_hour)) + " ";
					String minuteText = Minute
							+ " "
							+ ((Minute > 1) ? getResources().getString(
							R.string.common_minutes) : getResources().getString(
							R.string.common_minute));
					delay_close_time.setText(hourText + minuteText);
				}
				if (getResources().getString(R.string.zero_minutes_1145).equals(
						"" + delay_close_time.getText())) {
					delay_close_time.setText(getResources().getString(
							R.string.one_minutes_1147));
					timePicker.setCurrentMinute(1);
				}
			}
		} else {
			if (isOpenClick) {
				if (hourOfDay == 0) {
					String val = Minute <= 1 ? Minute
							+ " "
							+ getResources().getString(R.string.common_minute) : Minute
							+ " "
							+ getResources().getString(R.string.common_minutes);

					delay_close_time.setText(val);
				} else {
					String hourText = hourOfDay
							+ " "
							+ ((hourOfDay > 1) ? getResources().getString(
							R.string.common_hours) : getResources().getString(
							R.string.common_hour)) + " ";
					String minuteText = Minute
							+ " "
							+ ((Minute > 1) ? getResources().getString(
							R.string.common_minutes) : getResources().getString(
							R.string.common_minute));
					delay_close_time.setText(hourText + minuteText);
				}
				if (getResources().getString(R.string.zero_minutes_1145).equals(
						"" + delay_close_time.getText())) {
					delay_close_time.setText(getResources().getString(
							R.string.one_minutes_1147));
					timePicker.setCurrentMinute(1);
				}
			} else {
				if (hourOfDay == 0) {
					String val = Minute <= 1 ? Minute
							+ " "
							+ getResources().getString(R.string.common_minute) : Minute
							+ " "
							+ getResources().getString(R.string.common_minutes);

					delay_open_time.setText(val);
				} else {
					String hourText = hourOfDay
							+ " "
							+ ((hourOfDay > 1) ? getResources().getString(
							R.string.common_hours) : getResources().getString(
							R.string.common_hour)) + " ";
					String minuteText = Minute
							+ " "
							+ ((Minute > 1) ? getResources().getString(
							R.string.common_minutes) : getResources().getString(
							R.string.common_minute));
					delay_open_time.setText(hourText + minuteText);
				}

				if (getResources().getString(R.string.zero_minutes_1145).equals(
						"" + delay_open_time.getText())) {
					delay_open_time.setText(getResources().getString(
							R.string.one_minutes_1147));
					timePicker.setCurrentMinute(1);
				}
			}
		}
	}

	/**
	 * Switching a timer on opens the picker for that row with its title and isOpenClick set from
	 * the row's label; switching it off only hides the picker.
	 */
	@Override
	public void OnChanged(SwitchButton v, boolean checkState) {
		switch (v.getId()) {
		case R.id.open_timer_switch:
			if (checkState) {
				timePicker.setVisibility(0);
				timepicker_main.setVisibility(0);

				if (getResources().getString(R.string.close_later_742).equals(
						"" + delay_mini_after_opentxt.getText())) {
					timerset_set_title
							.setText(getResources().getString(R.string.common_end_time));
					isOpenClick = false;
				} else {
					timerset_set_title
							.setText(getResources().getString(R.string.common_start_time));
					isOpenClick = true;
				}
			} else {
				timepicker_main.setVisibility(8);
				timePicker.setVisibility(8);
			}
			break;
		case R.id.close_timer_switch:
			if (checkState) {
				timePicker.setVisibility(0);
				timepicker_main.setVisibility(0);

				if (getResources().getString(R.string.close_later_742).equals(
						"" + delay_mini_after_closetxt.getText())) {
					timerset_set_title
							.setText(getResources().getString(R.string.common_end_time));
					isOpenClick = false;
				} else {
					timerset_set_title
							.setText(getResources().getString(R.string.common_start_time));
					isOpenClick = true;
				}
			} else {
				timepicker_main.setVisibility(8);
				timePicker.setVisibility(8);
			}

			break;
		}
	}

	/**
	 * Counts two reply forms as success: any text containing both tack and set, or a zigbee
	 * acknowledgement that ends with #set%zigbeeack and contains 1023. Other messages are ignored,
	 * and the dialog runs until it times out.
	 */
	private void doReceviMsg(String msg) {

		Message message = Message.obtain();
		if (msg.contains("tack") && msg.contains("set")) {
			message.arg1 = 111;
			message.obj = msg;
			handler.sendMessage(message);
		} else if (msg.endsWith("#set%zigbeeack") && msg.contains("1023")) {
			message.arg1 = 111;
			message.obj = msg;
			handler.sendMessage(message);
		}
	}

	/**
	 * XMPP events go through the same acknowledgement check.
	 */
	@Override
	public void XmppConnectionEvent(XmppConnectionEvent xmppEvent) {
		doReceviMsg(xmppEvent.msg);
	}

	/**
	 * Left empty, so this screen adds nothing to that header hook.
	 */
	@Override
	public void initHongMiHeader() {

	}
}
