/*
 * Edits a time window and weekly repeat, either as a sensor push timer or as a linkage condition.
 * onCreate sets up the header and handlers. initView wires every control to this class and writes
 * default times, which initData then overwrites from the intent extras. Clicks edit the times
 * through one shared TimePicker and toggle dayFlag. doSave sends a link-list request or a push
 * timer through Smart2Thread, or returns the chosen linkage MAC as the activity result. Replies
 * from every channel go to doBack, which closes the screen on a push timer response.
 */
package com.brilavel.smartknorns.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.mina.core.session.IoSession;

public class SceneLinkageSetActivity extends RootActivity implements
		Handler.Callback, MinaListener, MinaResponseTimeOutListener,
		View.OnClickListener, TimePicker.OnTimeChangedListener, SwitchButton.OnChangedListener {
	private RelativeLayout open_layout;
	private RelativeLayout close_layout;
	private TimePicker timePicker;
	private LinearLayout timer_bg_layout;
	private Button timer_repeat_date_7;
	private Button timer_repeat_date_6;
	private Button timer_repeat_date_5;
	private Button timer_repeat_date_4;
	private Button timer_repeat_date_3;
	private Button timer_repeat_date_2;
	private Button timer_repeat_date_1;
	private SwitchButton timer_sbt;
	private TextView timerset_set_cancel;
	private TextView timerset_set_ok;
	private TextView timerset_set_title;
	private TextView linkage_timer_opentime;
	private TextView linkage_timer_closetime;
	private RelativeLayout timepicker_main;// 遮罩
	private SuperProgressDialog myDialog;
	private View body_line;
	private RelativeLayout linkage_body_layout;
	private MinaHandler minaHandler;
	private Handler handler;
	/**
	 * 当前登录的手机mac地址
	 */
	private String phoneMac;
	/**
	 * 当前被操作设备mac
	 */
	private String mac;
	/**
	 * Index 0 belongs to the timer_repeat_date_7 button and indices 1 to 6 to buttons 1 to 6.
	 * doSave sends index i as day i + 1, so index 0 goes out as 1.
	 */
	private boolean[] dayFlag = new boolean[7]; // 初始化星期有关的bool值

	private String type;

	/**
	 * Package-visible so DeviceChoiceListener can write the chosen device's name here and the
	 * pressed check icon onto linkage_condition.
	 */
	TextView linkage_title;
	TextView linkage_condition;

	/**
	 * The choices of the device dialog. DeviceChoiceListener indexes it with the dialog's selected
	 * position.
	 */
	ShortcutModel[] devices;
	/**
	 * Node long address found for a version-9 device. doSave refuses to send the link-list request
	 * while it is null or empty.
	 */
	String val1;

	/**
	 * Null until a device is chosen. DeviceChoiceListener then sets it to the MAC for version-9
	 * devices and to an empty string otherwise, and doSave looks it up to pick its branch.
	 */
	String checkMac;
	/*
	 * 真实的被动采集设备MAC
	 */
	String linkageMac = "";

	/**
	 * Chooses which field the shared TimePicker edits: true means the open time, false the close
	 * time. onTimeChanged and the cancel button both read it.
	 */
	private boolean isSetOpen = false;
	/**
	 * Text of the edited field when the picker opened. Cancel restores it, because onTimeChanged
	 * writes every picker move straight into the field.
	 */
	private String pickerOldTime;

	/**
	 * Set by every click that reaches onClick, even cancel. While it is true, leaving through the
	 * header or the back key first asks whether to save.
	 */
	private boolean isChanged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_linkage_set);
		StatusBarUtil.setColor(this, this.getResources().getColor(R.color.bamboo_green), 77);
		initCommonHeader();
		commonheadertitle.setText(getResources().getString(

				R.string.scene_condition_setting_motion_sensor));
		commonheaderrightbtn.setImageResource(0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commonheaderrightbtn
				.getLayoutParams();
		params.rightMargin = ScreenUtil.dip2px(this, 16);
		commonheaderrightbtn.setLayoutParams(params);
		commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				doSave();
			}
		});
		commonheaderleftbtn
				.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With changes, one dialog listener saves through doSave and the other finishes
				// without saving. Without changes the screen closes at once.
				if(isChanged ){
					DialogInterface.OnClickListener saveListerner = new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doSave();
						}
					};
					
					DialogInterface.OnClickListener cancelListerner = new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					};
					AlertUtil.showNoTitleDialog(
							SceneLinkageSetActivity.this,
							getString(R.string.dialog_message_no_save_exit),
							getResources().getString(R.string.common_cancel),
							getResources().getString(R.string.common_exit),
							cancelListerner, saveListerner);
				}else{
					finish();
				}

			}
		});
		// Messages posted to this handler reach handleMessage and then doBack. The version-9 path
		// of doSave passes it to Smart2Thread.
		handler = new Handler(this);
		minaHandler = new MinaHandler(this, this);
		phoneMac = NetUtil.getMacAddress(this);

		isChanged = false;

		// initView must run first: it finds the views and writes default times, which initData
		// then overwrites from the extras.
		initView();
		initData();
	}

	private void initView() {
		// 初始化
		timePicker = (TimePicker) findViewById(R.id.tpPicker);
		timePicker.setIs24HourView(false);

		timer_bg_layout = (LinearLayout) findViewById(R.id.timer_bg_layout);
		timer_sbt = (SwitchButton) findViewById(R.id.timer_sbt);
		body_line = findViewById(R.id.body_line);
		linkage_body_layout = (RelativeLayout) findViewById(R.id.linkage_body_layout);
		open_layout = (RelativeLayout) findViewById(R.id.open_layout);
		close_layout = (RelativeLayout) findViewById(R.id.close_layout);
		timepicker_main = (RelativeLayout) findViewById(R.id.timepicker_main);

		timer_repeat_date_7 = (Button) findViewById(R.id.timer_repeat_date_7);
		timer_repeat_date_6 = (Button) findViewById(R.id.timer_repeat_date_6);
		timer_repeat_date_5 = (Button) findViewById(R.id.timer_repeat_date_5);
		timer_repeat_date_4 = (Button) findViewById(R.id.timer_repeat_date_4);
		timer_repeat_date_3 = (Button) findViewById(R.id.timer_repeat_date_3);
		timer_repeat_date_2 = (Button) findViewById(R.id.timer_repeat_date_2);
		timer_repeat_date_1 = (Button) findViewById(R.id.timer_repeat_date_1);
		timerset_set_cancel = (TextView) findViewById(R.id.timerset_set_cancel);
		timerset_set_title = (TextView) findViewById(R.id.timerset_set_title);
		timerset_set_ok = (TextView) findViewById(R.id.timerset_set_ok);

		linkage_timer_opentime = (TextView) findViewById(R.id.linkage_timer_opentime);
		linkage_timer_closetime = (TextView) findViewById(R.id.linkage_timer_closetime);

		linkage_title = (TextView) findViewById(R.id.linkage_title);

		Drawable closekankunpad = getResources().getDrawable(
				R.drawable.linkage_detail_body_pressed);
		closekankunpad.setBounds(0, 0, closekankunpad.getMinimumWidth(),
				closekankunpad.getMinimumHeight());
		linkage_title.setCompoundDrawables(closekankunpad, null, null, null);

		linkage_condition = (TextView) findViewById(R.id.linkage_condition);

		Drawable rightIcon = getResources().getDrawable(
				R.drawable.linkage_set_check);
		rightIcon
				.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
		linkage_condition.setCompoundDrawables(null, null, rightIcon, null);

		timePicker.setOnTimeChangedListener(this);
		// 时间点击事件
		timerset_set_ok.setOnClickListener(this);
		// 设置时间选择框的button
		timerset_set_cancel.setOnClickListener(this);
		// 设置时间
		timePicker.setOnTimeChangedListener(this);
		// 时间输入框，需设置点击事件
		linkage_timer_opentime.setOnClickListener(this);
		linkage_timer_closetime.setOnClickListener(this);

		timer_repeat_date_7.setOnClickListener(this);
		timer_repeat_date_6.setOnClickListener(this);
		timer_repeat_date_5.setOnClickListener(this);
		timer_repeat_date_4.setOnClickListener(this);
		timer_repeat_date_3.setOnClickListener(this);
		timer_repeat_date_2.setOnClickListener(this);
		timer_repeat_date_1.setOnClickListener(this);
		linkage_body_layout.setOnClickListener(this);

		open_layout.setOnClickListener(this);
		close_layout.setOnClickListener(this);

		timer_sbt.setOnChangedListener(this);

		// Default window: open two minutes from now and close ten minutes after that, padded to
		// HH:mm before conversion. At 09:05 this gives 09:07 and 09:17. Near midnight the Calendar
		// rolls over, so 23:55 gives 23:57 and 00:07.
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());// 取时间
		calendar.add(Calendar.MINUTE, 2);
		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int m = calendar.get(Calendar.MINUTE);

		String time1 = (h < 10 ? "0" + h : h) + ":"
				+ (m < 10 ? "0" + m : m);
		String time2 = SystemUtils.convert(time1);
		linkage_timer_opentime.setText(time2);

		calendar.add(Calendar.MINUTE, 10);
		int h1 = calendar.get(Calendar.HOUR_OF_DAY);
		int m1 = calendar.get(Calendar.MINUTE);
		String time3 = (h1 < 10 ? "0" + h1 : h1) + ":"
				+ (m1 < 10 ? "0" + m1 : m1);
		String time4 = SystemUtils.convert(time3);
		linkage_timer_closetime.setText(time4);

		// isSetOpen is set before the picker is moved, so any onTimeChanged this fires writes into
		// the open-time field, which already holds the same time.
		isSetOpen = true;
		timePicker.setCurrentHour(h);
		timePicker.setCurrentMinute(m);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras, type stays null, so doSave later takes the linkage-result path and never
		// reads the bundle.
		if (bundle == null) {
			return;
		}
		type = bundle.getString("type");
		// These sensor types edit a push timer: the linkage device row is hidden, and the times
		// and days come from the bodyTimer and repeat extras.
		if ("body".equals(type) || "door".equals(type) || "yg".equals(type)
				|| "switch_zigbee".equals(type)) {
			commonheadertitle.setText(getResources().getString(
					R.string.push_time_1390));
			linkage_body_layout.setVisibility(View.GONE);
			body_line.setVisibility(View.GONE);
			String bodyTimer = bundle.getString("bodyTimer");
			// An all-day timer keeps the initView defaults and leaves the switch untouched. A null
			// bodyTimer fails this equals and then throws at split, so these types need that
			// extra.
			if (getResources().getString(R.string.all_day).equals(bodyTimer)) {
				return;
			}
			timer_sbt.setChecked(true);
			// bodyTimer is split on '-': 08:00-18:00 gives start 08:00 and end 18:00. A value with
			// no dash leaves end empty, and fresh default times are computed instead.
			int len_1 = bodyTimer.split("-").length;
			String start = "";
			if (len_1 > 0) {
				start = bodyTimer.split("-")[0];
			}
			String end = "";
			if (bodyTimer.split("-").length > 1) {
				end = bodyTimer.split("-")[1];
			}
			String repeat = bundle.getString("repeat");
			timer_bg_layout.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(end)) {// 解决取默认开始、结束时间
				Calendar calendar = Calendar.getInstance(TimeZone.getDefault());// 取时间
				calendar.add(Calendar.MINUTE, 2);
				int h = calendar.get(Calendar.HOUR_OF_DAY);
				int m = calendar.get(Calendar.MINUTE);

				String time1 = (h < 10 ? "0" + h : h) + ":"
						+ (m < 10 ? "0" + m : m);
				String time_start = SystemUtils.convert(time1);
				linkage_timer_opentime.setText(time_start);

				calendar.add(Calendar.MINUTE, 10);
				int h1 = calendar.get(Calendar.HOUR_OF_DAY);
				int m1 = calendar.get(Calendar.MINUTE);
				String time2 = (h1 < 10 ? "0" + h1 : h1) + ":"
						+ (m1 < 10 ? "0" + m1 : m1);
				String time_end = SystemUtils.convert(time2);
				linkage_timer_closetime.setText(time_end);
			} else {
				linkage_timer_opentime.setText(SystemUtils.convert(start));
				linkage_timer_closetime.setText(SystemUtils.convert(end));
			}
			// TimerUtil turns the repeat extra into an index string, which initRepeat applies to
			// dayFlag and the day buttons.
			initRepeat(TimerUtil.getRepart(repeat).getIndexStr());
		} else if ("privarex".equals(type)) {
			linkage_body_layout.setVisibility(View.GONE);
			timer_bg_layout.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Branches on the device stored under checkMac. A version-9 device gets a link-list request.
	 * Otherwise the days and times are encoded and sent as a push timer for the sensor types, or
	 * returned as the linkage result for every other type.
	 */
	private void doSave() {
		DeviceModel deviceModel = DeviceDao
				.getDeviceByMac(SceneLinkageSetActivity.this, checkMac);
		if (deviceModel != null && deviceModel.getVersion() == 9) {
			myDialog = ShowDialogUtil
					.showSuperProgressDiaglog(
							SceneLinkageSetActivity.this,
							getResources().getString(R.string.common_tips),
							getResources().getString(R.string.common_loading),
							12000,
							new SuperProgressDialog.OnTimeOutListener() {
								@Override
								public void onTimeOut(
										SuperProgressDialog dialog) {
									Toast.makeText(
											SceneLinkageSetActivity.this,
											""
													+ getResources()
															.getString(
																	R.string.common_timeout),
											Toast.LENGTH_LONG).show();
								}

							});

			// Without a node address nothing is sent: the dialog just shown is dismissed and a
			// toast reports that no condition is set.
			if (val1 == null || "".equals(val1)) {

				if (myDialog != null) {
					myDialog.dismiss();
				}

				Toast.makeText(SceneLinkageSetActivity.this,
						getResources().getString(R.string.scene_toast_no_condition), Toast.LENGTH_LONG)
						.show();
			} else {
				String toUser = checkMac + "@"
						+ "getPlcLinklist" + "."
						+ CommonMap.XMPPSERVERADDRESS;

				String msgBody = "wan_phone" + "%" + checkMac + "%"
						+ DataUtil.getDevicePWD(this, checkMac) + "%" + "check"
						+ "%" + "getPlcLinklist";

				Smart2Thread smart2Thread = new Smart2Thread(msgBody, toUser,
						SceneLinkageSetActivity.this, phoneMac, handler,
						deviceModel, "getPlcLinklist", minaHandler);

				smart2Thread.start();
			}

		} else {
			myDialog = ShowDialogUtil
					.showSuperProgressDiaglog(
							SceneLinkageSetActivity.this,
							getResources().getString(R.string.common_tips),
							getResources().getString(R.string.common_loading),
							12000,
							new SuperProgressDialog.OnTimeOutListener() {
								@Override
								public void onTimeOut(
										SuperProgressDialog dialog) {
									Toast.makeText(
											SceneLinkageSetActivity.this,
											""
													+ getResources()
															.getString(
																	R.string.common_timeout),
											Toast.LENGTH_LONG).show();
								}

							});
			// Each selected index i adds day i + 1 to a comma list. minValues is the first
			// selected day, with index 0 counted as 8. Flags 0 and 3 give 1,4 with minValues 8;
			// flags 2 and 5 give 3,6 with minValues 3; no flags give 0 with minValues 0.
			String repeatStr = "";
			boolean isMin = true;
			int minValues = 0;
			for (int i = 0; i < 7; i++) {
				if (dayFlag[i] && isMin) {
					if (i == 0) {
						minValues = 8;
						isMin = false;
					} else {
						minValues = i + 1;
						isMin = false;
					}

				}
				if (dayFlag[i]) {
					repeatStr = repeatStr + "," + (i + 1);
				}
			}
			if (isMin) {
				repeatStr = "0";
			} else {
				// substring(1) drops the comma added before the first day.
				repeatStr = repeatStr.substring(1);
			}

			// The pattern yields four dash-separated fields, so index 3 is the HH:mm:ss part of
			// the current time.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
			String nowDate = sdf.format(new Date());
			String nowTime = nowDate.split("-")[3];
			String openTime = SystemUtils.convert(linkage_timer_opentime.getText() + "");
			String closeTime = SystemUtils.convert(linkage_timer_closetime.getText() + "");
			String data_open = TimerUtil.getDateForLinkage(minValues, openTime,
					!"0".equals(repeatStr));

			String data_close = TimerUtil.getDateForLinkageAfter(minValues, closeTime,
					!"0".equals(repeatStr), data_open);

			// Times are compared as strings, which follows clock order only for zero-padded text.
			// A time in the current minute, such as 08:00 against 08:00:15, counts as earlier
			// because it is a prefix. When both times have passed today and open precedes close,
			// TimerUtil.getDate replaces the linkage date calculation.
			if (openTime.compareTo(nowTime) < 0
					&& closeTime.compareTo(nowTime) < 0
					&& openTime.compareTo(closeTime) < 0) {
				data_open = TimerUtil.getDate(minValues, openTime,
						!"0".equals(repeatStr));
				data_close = TimerUtil.getDate(minValues, closeTime,
						!"0".equals(repeatStr), data_open);
			}

			// bundle is non-null inside the next branch, because type can only be set from the
			// extras.
			Bundle bundle = getIntent().getExtras();
			if (type != null
					&& ("body".equals(type) || "door".equals(type)
					|| "yg".equals(type) || "privarex".equals(type) || "switch_zigbee"
					.equals(type))) {
				mac = bundle.getString("mac");
				String pwd = bundle.getString("pwd");
				try {
					// Percent-separated body whose middle part holds, separated by '#', the type,
					// open date, close date, repeat list and set or unset taken from the switch.
					// The log masks the password field.
					String timerBody = "wan_phone" + "%" + mac + "%" + pwd + "%"
							+ type + "#" + data_open + "#" + data_close + "#"
							+ repeatStr + "#"
							+ (timer_sbt.getChecked() ? "set" : "unset") + "%"
							+ "push_timer_req";
					LogUtil.logMsg(this,
							"======savePushTimer=======" + timerBody.replace("%" + pwd + "%", "%***%"));
					String toUser = mac + "@" + "savePushTimer" + "."
							+ CommonMap.XMPPSERVERADDRESS;
					// No Handler is passed here, unlike the version-9 path. The progress dialog
					// stays open until doBack sees a push_timer_resp or the dialog's own timeout
					// fires.
					new Smart2Thread(timerBody, toUser, this, "", null, null,
							"savePushTimer", minaHandler).start();

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Other types only report back. The caller receives linkageMac, which is empty
				// when no non-version-9 device was chosen, together with dotype body.
				Bundle bundle_result = new Bundle();
				if (myDialog != null) {
					myDialog.dismiss();
				}
				bundle_result.putString("deviceMac", linkageMac);
				bundle_result.putString("dotype", "body");
				Intent intent = new Intent();
				intent.putExtras(bundle_result);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * 设置时间
	 */
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		if (isSetOpen) {
			// Pads hour and minute to two digits, so 7 and 5 become 07:05, then writes the
			// converted text into whichever field isSetOpen selects.
			String newtime = (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay
					+ "")
					+ ":" + (minute < 10 ? "0" + minute : minute);
			linkage_timer_opentime.setText(SystemUtils.convert(newtime));
		} else {
			String newtime = (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay
					+ "")
					+ ":" + (minute < 10 ? "0" + minute : minute);
			linkage_timer_closetime.setText(SystemUtils.convert(newtime));
		}
	}

	@Override
	public void onClick(View view) {
		isChanged = true;
		switch (view.getId()) {
		// The field's text is saved for cancel and loaded into the picker. parseInt needs the
		// converted text to hold integers on both sides of the first colon, or it throws.
		case R.id.linkage_timer_opentime:
		case R.id.open_layout:
			isSetOpen = true;
			timePicker.setVisibility(View.VISIBLE);
			timepicker_main.setVisibility(View.VISIBLE);
			timerset_set_title.setText(getResources().getString(
					R.string.common_start_time));
			pickerOldTime = "" + linkage_timer_opentime.getText();
			String start = SystemUtils.convert(linkage_timer_opentime.getText() + "");
			int h_start = Integer.parseInt(start.split(":")[0]);
			int m_start = Integer.parseInt(start.split(":")[1]);
			timePicker.setCurrentHour(h_start);
			timePicker.setCurrentMinute(m_start);
			break;
		case R.id.linkage_timer_closetime:
		case R.id.close_layout:
			isSetOpen = false;
			timePicker.setVisibility(View.VISIBLE);
			timepicker_main.setVisibility(View.VISIBLE);
			timerset_set_title.setText(getResources().getString(
					R.string.common_end_time));
			pickerOldTime = "" + linkage_timer_closetime.getText();

			String end = SystemUtils.convert(linkage_timer_closetime.getText() + "");
			int h_end = Integer.parseInt(end.split(":")[0]);
			int m_end = Integer.parseInt(end.split(":")[1]);

			timePicker.setCurrentHour(h_end);
			timePicker.setCurrentMinute(m_end);
			break;
		case R.id.linkage_body_layout:
			DialogInterface.OnClickListener cancelListerner = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			};
			DialogInterface.OnClickListener okListerner = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DataUtil.openWeb(SceneLinkageSetActivity.this, getResources().getString(R.string.purchase_url));
				}
			};
		default:
			break;
		// Each day button toggles its dayFlag entry and background: buttons 1 to 6 use indices 1
		// to 6, and button 7 uses index 0.
		case R.id.timer_repeat_date_1:
			if (dayFlag[1]) {
				timer_repeat_date_1.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[1] = false;
			} else {
				timer_repeat_date_1.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[1] = true;
			}

			break;
		case R.id.timer_repeat_date_2:
			if (dayFlag[2]) {
				timer_repeat_date_2.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[2] = false;
			} else {
				timer_repeat_date_2.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[2] = true;
			}

			break;
		case R.id.timer_repeat_date_3:
			if (dayFlag[3]) {
				timer_repeat_date_3.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[3] = false;
			} else {
				timer_repeat_date_3.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[3] = true;
			}
			break;
		case R.id.timer_repeat_date_4:
			if (dayFlag[4]) {
				timer_repeat_date_4.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[4] = false;
			} else {
				timer_repeat_date_4.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[4] = true;
			}
			break;
		case R.id.timer_repeat_date_5:
			if (dayFlag[5]) {
				timer_repeat_date_5.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[5] = false;
			} else {
				timer_repeat_date_5.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[5] = true;
			}
			break;
		case R.id.timer_repeat_date_6:
			if (dayFlag[6]) {
				timer_repeat_date_6.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[6] = false;
			} else {
				timer_repeat_date_6.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[6] = true;
			}
			break;
		case R.id.timer_repeat_date_7:
			if (dayFlag[0]) {
				timer_repeat_date_7.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[0] = false;
			} else {
				timer_repeat_date_7.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[0] = true;
			}
			break;
		// Cancel restores the saved text, undoing the live updates made by onTimeChanged. OK keeps
		// those updates and only hides the picker.
		case R.id.timerset_set_cancel:
			if (isSetOpen) {
				linkage_timer_opentime.setText(pickerOldTime);
			} else {
				linkage_timer_closetime.setText(pickerOldTime);
			}
			timepicker_main.setVisibility(View.INVISIBLE);
			timePicker.setVisibility(View.INVISIBLE);
			break;
		case R.id.timerset_set_ok:
			timepicker_main.setVisibility(View.INVISIBLE);
			timePicker.setVisibility(View.INVISIBLE);
			break;
		}

	}

	@Override
	public void doReceive(Intent intent) {
		// getStringExtra gives null when msgBody is absent, and doBack ignores null.
		String msgBody = intent.getStringExtra("msgBody");
		doBack(msgBody);
	}

	@Override
	public void OnChanged(SwitchButton sb, boolean state) {
		// The privarex type always keeps the time panel visible, whatever the switch state.
		if ("privarex".equals(type)) {
			timer_bg_layout.setVisibility(View.VISIBLE);
		} else {
			// Turning the timer off also hides the picker if it was open.
			if (state) {// 开启定时
				timer_bg_layout.setVisibility(View.VISIBLE);
			} else {
				timer_bg_layout.setVisibility(View.GONE);
				timepicker_main.setVisibility(View.INVISIBLE);
				timePicker.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Reads the index string by characters. 8 clears every day and 9 sets every day. Otherwise
	 * each digit from 1 to 6 sets the same dayFlag index and button, and digit 0 sets index 0 and
	 * button 7. For example, 1,5 sets indices 1 and 5 only, and 10 sets indices 1 and 0.
	 */
	private void initRepeat(String str_repart) {
		if (str_repart.equals(8 + "")) {
			timer_repeat_date_1.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[1] = false;
		} else if (str_repart.contains(1 + "") || str_repart.equals(9 + "")) {
			timer_repeat_date_1.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[1] = true;
		} else {
			timer_repeat_date_1.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[1] = false;
		}

		if (str_repart.contains(2 + "") || (9 + "").equals(str_repart)) {
			timer_repeat_date_2.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[2] = true;
		} else {
			timer_repeat_date_2.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[2] = false;
		}

		if (str_repart.contains(3 + "") || (9 + "").equals(str_repart)) {
			timer_repeat_date_3.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[3] = true;
		} else {
			timer_repeat_date_3.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[3] = false;
		}

		if (str_repart.contains(4 + "") || (9 + "").equals(str_repart)) {
			timer_repeat_date_4.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[4] = true;
		} else {
			timer_repeat_date_4.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[4] = false;
		}

		if (str_repart.contains(5 + "") || (9 + "").equals(str_repart)) {
			timer_repeat_date_5.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[5] = true;
		} else {
			timer_repeat_date_5.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[5] = false;
		}

		if (str_repart.contains(6 + "") || (9 + "").equals(str_repart)) {
			timer_repeat_date_6.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[6] = true;
		} else {
			timer_repeat_date_6.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[6] = false;
		}

		if (str_repart.contains(0 + "") || (9 + "").equals(str_repart)) {
			timer_repeat_date_7.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[0] = true;
		} else {
			timer_repeat_date_7.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[0] = false;
		}
	}

	@Override
	public void receiveMsg(Object obj) {
		// A null obj becomes the text null, which passes doBack's null check but never ends with
		// push_timer_resp, so it is only logged.
		doBack(obj + "");
	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		doBack(msg.obj + "");
		// Returning false lets the Handler's own handleMessage run after doBack.
		return false;
	}

	private void doBack(String str) {
		if (str == null) {
			return;
		}
		LogUtil.logMsg(this, "======pushTimerBack=======" + str);
		// Only a reply ending in push_timer_resp closes the dialog and the screen. Any other reply
		// is only logged, leaving the dialog to its timeout.
		if (str.endsWith("push_timer_resp")) {
			if (myDialog != null) {
				myDialog.dismiss();
			}
			finish();
		}

	}

	/**
	 * Empty: session timeouts change nothing here, so the progress dialog's listener is the only
	 * reaction to a timeout.
	 */
	@Override
	public void doWhenTimeOut(IoSession session) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Once the save prompt is shown the key is consumed. After the screen is finished, the
		// key is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// With unsaved changes, the dialog offers save, which runs doSave, or no, which
			// finishes.
			if (isChanged) {
				DialogInterface.OnClickListener saveListerner = new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doSave();
					}
				};
				
				DialogInterface.OnClickListener cancelListerner = new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				};
				AlertUtil.showDialog(
						this,
						getResources().getString(R.string.common_tips),
						getResources().getString(
								R.string.scene_toast_save_or_not),
						getResources().getString(R.string.common_save),
						getResources().getString(R.string.common_no),
						saveListerner, cancelListerner);
				return true;
			} else {
				finish();
			}
		}
		// Keys that reach this line get the default handling from super.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initHongMiHeader() {

	}
}
