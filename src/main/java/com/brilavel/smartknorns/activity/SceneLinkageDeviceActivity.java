/*
 * Lets the user pick a device and whether its turning on or off triggers a scene linkage, with an
 * optional time window and repeat days. onCreate wires the header buttons, then initView fills the
 * pickers with default times and initData reloads any stored condition for the sceneId extra.
 * Tapping the device row opens a device list and then an on/off choice (doclick), which sets
 * trigNum, magnetometerMac, isMagnetometerOpen and linkageMac. Saving (doSave, then save) builds a
 * command string into SceneDetailNewActivity.linakgeCMD, returns a summary bundle through
 * setResult and closes this screen and the linkage list. isChanged is set by clicks and decides
 * whether leaving asks to save.
 */
package com.brilavel.smartknorns.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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
import com.brilavel.smartknorns.commonutil.BitmapUtil;
import com.brilavel.smartknorns.commonutil.ChoiceOnClickListener;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LinkAgeTrigNumUtil;
import com.brilavel.smartknorns.commonutil.LinkageUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.MulDeviceUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.LinkageDetailDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.LinkageDetailModel;
import com.brilavel.smartknorns.database.model.LinkageTempModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SceneLinkageDeviceActivity extends RootActivity implements View.OnClickListener,
		TimePicker.OnTimeChangedListener, SwitchButton.OnChangedListener {
	/**
	 * Kept equal to linkageMac wherever initData or doclick assigns linkageMac.
	 */
	private String checkMac;
	private RelativeLayout timepicker_main;
	private TimePicker timePicker;
	private LinearLayout timer_bg_layout;
	private Button timer_repeat_date_1, timer_repeat_date_2,
			timer_repeat_date_3, timer_repeat_date_4, timer_repeat_date_5,
			timer_repeat_date_6, timer_repeat_date_7;
	private TextView timerset_set_cancel, timerset_set_title, timerset_set_ok,
			linkage_condition, linkage_timer_opentime, linkage_timer_closetime,
			linkage_title;
	private SwitchButton timer_sbt;
	/**
	 * Repeat-day toggles. Index 0 belongs to button timer_repeat_date_7, and indexes 1 to 6 belong
	 * to the buttons with the same number. They are set by onClick and initRepeat and read by save
	 * to build the repeat list.
	 */
	private boolean[] dayFlag = new boolean[7];
	private RelativeLayout linkage_body_layout, open_layout, close_layout;
	/**
	 * Trigger number of the device-state condition. It is loaded from the stored linkage in
	 * initData or obtained from LinkageUtil.getTrigNum in doclick, and it is sent as the state
	 * part of the save command.
	 */
	private String trigNum;
	/**
	 * MAC of the chosen device. An empty value means no condition has been chosen, and doSave
	 * refuses to save in that case.
	 */
	private String linkageMac = "";
	private String linkagePwd = "";
	/**
	 * Trigger number of the time-window part. A stored value is reused; otherwise save requests
	 * one.
	 */
	private String timerTrigNum;
	/**
	 * Holds the state value, not an address. doclick sets it to "open" or "close", while initData
	 * ends with the stored result. save sends it as the second field of the state condition.
	 */
	private String magnetometerMac;
	/**
	 * Tells onTimeChanged and the cancel button whether the picker is editing the start time
	 * (true) or the end time (false).
	 */
	private boolean isOpentime = true;
	/**
	 * Text of the time field as it was when the picker opened, so that cancel can undo the live
	 * edits made by onTimeChanged.
	 */
	private String pickerOldTime;
	/**
	 * True when the chosen condition is "turns on". save uses it to pick the summary wording.
	 * doclick uses it to decide whether the existing trigNum can be kept.
	 */
	private boolean isMagnetometerOpen;
	/**
	 * Set by every click routed to onClick. The header back button and the back key read it to
	 * decide whether to ask about saving.
	 */
	private boolean isChanged;

	private String sceneId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.scene_linkage_set);
		LocalInfoUtil.saveValue(this, "linkage", "isFirst_device",true);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
		initCommonHeader();
		commonheadertitle.setText(getResources().getString(
				R.string.scene_condition_setting_plug));
		commonheaderrightbtn.setBackgroundResource(0);
		((android.widget.TextView) findViewById(R.id.rightTextView)).setText(getResources().getString(
				R.string.common_save));
		((android.widget.TextView) findViewById(R.id.rightTextView)).setTextColor(getResources().getColor(
				R.color.white));
		// The header save button saves directly, without asking for confirmation.
		commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				doSave();
			}
		});
		commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
		commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same behaviour as the back key in onKeyDown. With unsaved changes the user
				// chooses between save and discard. The save choice runs doSave, which finishes
				// the screen only when a device has been chosen.
				if (isChanged) {
					DialogInterface.OnClickListener save = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doSave();
						}

					};
					DialogInterface.OnClickListener notSave = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					};
					AlertUtil.showDialog(SceneLinkageDeviceActivity.this,
							getResources().getString(R.string.common_tips),
							getResources().getString(R.string.scene_toast_save_or_not),
							getResources().getString(R.string.common_save), getResources()
									.getString(R.string.common_no), save, notSave);
					
				}else{
					finish();
				}
			}
		});	
		// phoneMac is not declared in this class; it is set here from NetUtil.getMacAddress.
		phoneMac = NetUtil.getMacAddress(this);
		isChanged = false;
		// initView must run before initData. initData writes into the views that initView looks
		// up, and it replaces the default times when a stored window exists.
		initView();
		initData();
	}

	@Override
	public void initHongMiHeader() {

	}

	@SuppressWarnings("deprecation")
	protected void initBg() {
		LinearLayout timerset_mainbg = (LinearLayout) findViewById(R.id.timerset_mainbg);
		Bitmap bitmap;
		// On SDK 11 and below, the smaller half_mainbg image is used and applied through the
		// deprecated setBackgroundDrawable, which the annotation covers.
		if (Build.VERSION.SDK_INT > 11) {
			bitmap = BitmapUtil.makeBitMap(getResources(), R.drawable.mainbg);
		} else {
			bitmap = BitmapUtil.makeBitMap(getResources(),
					R.drawable.half_mainbg);
			BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
			timerset_mainbg.setBackgroundDrawable(bd);
		}
	}

	/**
	 * 初始化画面
	 */
	protected void initView() {
		initBg();
		timePicker = (TimePicker) this.findViewById(R.id.tpPicker);
		// The picker shows 12-hour mode, but onTimeChanged receives hourOfDay in the 0–23 range.
		timePicker.setIs24HourView(false);

		timer_bg_layout = (LinearLayout) findViewById(R.id.timer_bg_layout);
		timer_sbt = (SwitchButton) findViewById(R.id.timer_sbt);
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
		linkage_title.setText(getResources().getString(R.string.scene_condition_setting_plug));
		Drawable br_icon = getResources().getDrawable(
				R.drawable.linkage_detail_device);
		br_icon.setBounds(0, 0, br_icon.getMinimumWidth(),
				br_icon.getMinimumHeight());
		linkage_title.setCompoundDrawables(br_icon, null, null, null);
		linkage_condition = (TextView) findViewById(R.id.linkage_condition);

		timePicker.setOnTimeChangedListener(this);
		timerset_set_ok.setOnClickListener(this);
		timerset_set_cancel.setOnClickListener(this);
		timePicker.setOnTimeChangedListener(this);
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
		// The condition label is hidden here. initData may set its text, but it does not make it
		// visible again.
		linkage_condition.setVisibility(View.GONE);

		// Default start time is now plus 2 minutes, and the default end time is 10 minutes after
		// that. Example: at 23:55 the start becomes 23:57 and the end becomes 00:07, because
		// Calendar rolls into the next day. Hours and minutes below 10 are padded with a leading
		// zero, so 9 and 5 become "09:05".
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		calendar.add(Calendar.MINUTE, 2);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		linkage_timer_opentime.setText(SystemUtils.convert(""
				+ ((hour < 10) ? ("0" + hour) : (hour)) + ":"
				+ ((minute < 10) ? ("0" + minute) : (minute))));

		calendar.add(Calendar.MINUTE, 10);
		int hour2 = calendar.get(Calendar.HOUR_OF_DAY);
		int minute2 = calendar.get(Calendar.MINUTE);
		linkage_timer_closetime.setText(SystemUtils.convert(""
				+ ((hour2 < 10) ? ("0" + hour2) : (hour2)) + ":"
				+ ((minute2 < 10) ? ("0" + minute2) : (minute2))));

		// The picker starts at the default start time, which matches isOpentime being true
		// initially.
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
	}

	/**
	 * 画面数据初始化
	 */
	protected void initData() {

		Bundle bundle = new Bundle();
		// The launching intent must carry an extras bundle. A null or empty sceneId skips all
		// loading and leaves the defaults in place.
		sceneId = getIntent().getExtras().getString("sceneId");

		if (null != sceneId && !"".equals(sceneId)) {

			// Single quotes are doubled before being placed in the SQL filter. For example, a'b
			// becomes linkageId='a''b'.
			List<LinkageDetailModel> linkageDetailModels = LinkageDetailDao
					.getLinkageBySearch(this, "linkageId='" + sceneId.replace("'", "''") + "'");
			// getDeviceStateInfo picks out the state condition from the stored rows. Its trignum
			// and result restore trigNum and magnetometerMac.
			LinkageTempModel linkageTempModel = LinkageUtil
					.getDeviceStateInfo(linkageDetailModels);
			// 状态的显示
			trigNum = linkageTempModel.getTrignum();
			if (trigNum != null && !"".equals(trigNum)) {
				// Trig numbers "37" and "38" and the PC device values below only decide
				// isMagnetometerOpen and the condition label.
				if ("37".equals(trigNum)) {
					isMagnetometerOpen = true;
					magnetometerMac = "open";
					linkage_condition.setText(LinkageUtil.getDeviceStateStr(
							this, trigNum));
				} else if ("38".equals(trigNum)) {
					isMagnetometerOpen = false;
					magnetometerMac = "close";
					linkage_condition.setText(LinkageUtil.getDeviceStateStr(
							this, trigNum));
				} else if (LinkageUtil.isPCDeviceTrigNum(trigNum)) {
					// Compares trigNum with the first entry of each PC_DEVICE_OPEN and
					// PC_DEVICE_CLOSE array. A match sets the on/off flag and the label.
					for (int i = 0; i < LinkAgeTrigNumUtil.PC_DEVICE_TRIGNUM.length; i++) {
						if (trigNum.equals(LinkAgeTrigNumUtil.PC_DEVICE_OPEN1[0])) {
							isMagnetometerOpen = true;
							magnetometerMac = "open1";
							linkage_condition.setText(LinkageUtil
									.getDeviceStateStr(this, trigNum));
						}
						if (trigNum.equals(LinkAgeTrigNumUtil.PC_DEVICE_OPEN2[0])) {
							isMagnetometerOpen = true;
							magnetometerMac = "open2";
							linkage_condition.setText(LinkageUtil
									.getDeviceStateStr(this, trigNum));
						}
						if (trigNum.equals(LinkAgeTrigNumUtil.PC_DEVICE_OPEN3[0])) {
							isMagnetometerOpen = true;
							magnetometerMac = "open3";
							linkage_condition.setText(LinkageUtil
									.getDeviceStateStr(this, trigNum));
						}
						if (trigNum.equals(LinkAgeTrigNumUtil.PC_DEVICE_CLOSE1[0])) {
							isMagnetometerOpen = false;
							magnetometerMac = "close1";
							linkage_condition.setText(LinkageUtil
									.getDeviceStateStr(this, trigNum));
						}

						if (trigNum.equals(LinkAgeTrigNumUtil.PC_DEVICE_CLOSE2[0])) {
							isMagnetometerOpen = false;
							magnetometerMac = "close2";
							linkage_condition.setText(LinkageUtil
									.getDeviceStateStr(this, trigNum));
						}
						if (trigNum.equals(LinkAgeTrigNumUtil.PC_DEVICE_CLOSE3[0])) {

							isMagnetometerOpen = false;
							magnetometerMac = "close3";
							linkage_condition.setText(LinkageUtil
									.getDeviceStateStr(this, trigNum));

						}

					}
				}
				// Whichever branch ran above, magnetometerMac ends up as the stored result. Only
				// isMagnetometerOpen and the label keep what the branches set.
				magnetometerMac = linkageTempModel.getResult();
			}

			// The device MAC comes from the first stored row, through LinkageUtil.getMac with the
			// ":deviceState" marker.
			if (linkageDetailModels != null && linkageDetailModels.size() > 0) {

				LinkageDetailModel linkageDetailModel = linkageDetailModels
						.get(0);
				linkageMac = LinkageUtil.getMac(linkageDetailModel.getMac(),
						":deviceState");
				checkMac = linkageMac;
				linkagePwd = DataUtil.getDevicePWD(this, linkageMac);
				// If no device row exists for that MAC, the else branch clears linkageMac and
				// checkMac, so doSave will refuse until a device is chosen again.
				DeviceModel device = DeviceDao.getDeviceByMac(this, linkageMac);

				if (device != null) {
					String linkage_titletxt = getResources().getString(
							R.string.scene_condition_setting_plug)
							+ "("
							+ MulDeviceUtil.getMulDeviceTitle(device, "")
							+ ")";
					linkage_title.setText(linkage_titletxt);

					// getLinkageTimer looks for the time-window condition among the same rows.
					// When it has a result, the switch is turned on and the panel is shown.
					linkageTempModel = LinkageUtil
							.getLinkageTimer(linkageDetailModels);

					if (linkageTempModel != null) {
						timerTrigNum = linkageTempModel.getTrignum();
						String time = linkageTempModel.getResult();

						// The stored window has the form "start,end". Both parts go through
						// LinkageUtil.getTimer, so the string must contain a comma; otherwise
						// index 1 throws.
						if (time != null && !"".equals(time)) {
							timer_sbt.setChecked(true);
							String opentime = LinkageUtil.getTimer(time
									.split(",")[0]);
							String closetime = LinkageUtil.getTimer(time
									.split(",")[1]);
							String repeat = linkageTempModel.getRepart();
							timer_bg_layout.setVisibility(View.VISIBLE);
							linkage_timer_opentime.setText(SystemUtils
									.convert(opentime));
							linkage_timer_closetime.setText(SystemUtils
									.convert(closetime));
							// The stored repeat value is turned into an index string by TimerUtil,
							// and initRepeat applies it to dayFlag and the day buttons.
							initRepeat(TimerUtil.getRepart(repeat)
									.getIndexStr());

						}
					}
				} else {
					linkageMac = "";
					checkMac = "";
				}
			}

		}

	}

	/**
	 * Shared between save and its early return, so the progress dialog can be dismissed on either
	 * exit.
	 */
	private SuperProgressDialog myDialog;

	/**
	 * 保存
	 */
	private void save(String linkageMac) {
		// Shows a progress dialog with a timeout value of 800; when the timeout fires, a toast is
		// shown.
		myDialog = ShowDialogUtil.showSuperProgressDiaglog(SceneLinkageDeviceActivity.this, getResources().getString(R.string.common_tips),
				getResources().getString(R.string.common_loading), 800, new SuperProgressDialog.OnTimeOutListener() {
					@Override
					public void onTimeOut(SuperProgressDialog dialog) {
						Toast.makeText(SceneLinkageDeviceActivity.this,
								"" + getResources().getString(R.string.common_timeout),
								Toast.LENGTH_LONG).show();
					}
				});
		
		// Builds the repeat list and n from dayFlag. n is 8 when index 0 is the first selected
		// day, and otherwise the first selected index plus 1. Example: with flags 0 and 3 set, n
		// is 8 and repeatCmd becomes "1,4" after the leading comma is dropped. With no days
		// selected, repeatCmd is "0", n is 0 and isRepart is false.
		int n = 0;
		boolean isRepart = false;
		String repeatCmd = "";
		for (int i = 0; i < 7; i++) {
			if (dayFlag[i]) {
				if (!isRepart) {
					isRepart = true;
					if (i == 0) {
						n = 8;
					} else {
						n = i + 1;
					}
				}
			}
			if (dayFlag[i]) {
				repeatCmd = repeatCmd + "," + (i + 1);
			}
		}

		if (!isRepart) {
			repeatCmd = "0";
		} else {
			repeatCmd = repeatCmd.substring(1);
		}
		
		// Splitting the formatted date on "-" gives four parts, and the last one is the time of
		// day "HH:mm:ss".
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
		String nowDate = fmt.format(new Date());
		String nowTime = nowDate.split("-")[3];
		
		String ontime = SystemUtils.convert("" + linkage_timer_opentime.getText());
	    String offtime = SystemUtils.convert("" + linkage_timer_closetime.getText());
	    // By default the on and off date strings come from the getDateForLinkage helpers. The off
	    // string is computed from the on string.
	    String onTimeStr = TimerUtil.getDateForLinkage(n, ontime, isRepart);// 修改时拿到时间用来设置开启时间
		String offTimeStr = TimerUtil.getDateForLinkageAfter(n, offtime, isRepart,onTimeStr);// 修改时拿到时间用来设置关闭时间
		// The texts are compared as strings. When both times sort before the current time and the
		// start sorts before the end, the TimerUtil.getDate variants are used instead.
		if ((ontime.compareTo(nowTime)<0) && (offtime.compareTo(nowTime)<0) && (ontime.compareTo(offtime) < 0)) { // 比较当前时间和联动设置时间
		onTimeStr = TimerUtil.getDate(n, ontime, isRepart);// 修改时拿到时间用来设置开启时间
         offTimeStr = TimerUtil.getDate(n, offtime, isRepart,onTimeStr);// 修改时拿到时间用来设置关闭时间
		}
		LinkageTempModel ltm = new LinkageTempModel();
		LinkageUtil lu = new LinkageUtil();
		String linkageChange = "";
		Bundle bundle = new Bundle();
		String linkageDetail = "";

		// The time-window segment is added only while the switch is on. A window entered with the
		// switch off is ignored.
		if (timer_sbt.getChecked()) { // 定时器的选项，打开则添加定时器trignum
			// Reuses the trig number loaded in initData. Otherwise it asks LinkageUtil.getTrigNum
			// for one.
			if (timerTrigNum == null || "".equals(timerTrigNum)) {
				timerTrigNum = LinkageUtil.getTrigNum(this, 0, false, true,
						linkageMac);
			}
			// "none" from getTrigNum means no timer trigger number could be given. Saving stops
			// there and the progress dialog is closed.
			if ("none".equals(timerTrigNum)) {
				if (myDialog != null) {
					myDialog.dismiss(); // 关闭dialog
				}
				Toast.makeText(
						this,
						getResources().getString(
								R.string.scene_toast_limit_condition_time),
						Toast.LENGTH_LONG).show();
				return;
			}
			// Each segment is prefixed with "%" so that substring(1) can later drop the first
			// separator.
			ltm = LinkageUtil.setLinkageTemp(ltm, timerTrigNum, onTimeStr,
					offTimeStr, repeatCmd, "set");
			linkageChange = linkageChange + "%"
					+ lu.getLinkageChange(ltm, linkageMac, linkagePwd);
			linkageDetail = getResources().getString(
					R.string.scene_detail_condition_schedule)
					+ SystemUtils.convert(ontime)
					+ "-"
					+ SystemUtils.convert(offtime) + "\u3000";
			// linkageRepeat is put in the result only when a time window is saved.
			bundle.putString("linkageRepeat", repeatCmd);
		}

		DeviceModel device = DeviceDao.getDeviceByMac(this, linkageMac);
		LinkageTempModel ltm1 = new LinkageTempModel();
		// The state segment is always added. It carries trigNum and magnetometerMac, with "none"
		// in the two time fields.
		ltm1 = LinkageUtil.setLinkageTemp(ltm1, trigNum, magnetometerMac,
				"none", "none", "set");
		linkageChange = linkageChange + "%"
				+ lu.getLinkageChange(ltm1, linkageMac, linkagePwd);
		if (!"".equals(linkageChange)) {
			// Example: segments A and B give linkageChange "%A%B", which becomes
			// "wan_phone%%%linkageNumForSave%%%A%B%%%linkageSendMSGForSave%%%linkage". The command
			// is stored in a static field of SceneDetailNewActivity rather than in the result
			// intent.
			SceneDetailNewActivity.linakgeCMD = "wan_phone%%%linkageNumForSave%%%"
					+ linkageChange.substring(1) + "%%%linkageSendMSGForSave%%%linkage";

			if (myDialog != null) {
				myDialog.dismiss(); // 关闭dialog
			}

			device = DeviceDao.getDeviceByMac(this, linkageMac);
			String linkageTitle = getResources().getString(
					R.string.scene_condition_setting_plug)
					+ "("
					+ MulDeviceUtil.getMulDeviceTitle(device,"")
					+ ")";

			// The summary ends with the on or off wording chosen in doclick or loaded in initData.
			if (isMagnetometerOpen) {
				linkageDetail += getResources().getString(
						R.string.scene_condition_plug_on);
			} else {
				linkageDetail += getResources().getString(
						R.string.scene_condition_plug_off);
			}

			// These keys, together with linkageRepeat, make up the result that the calling screen
			// receives with RESULT_OK.
			bundle.putString("linkageDetail", linkageDetail);
			bundle.putString("linkageTitle", linkageTitle);
			bundle.putString("deviceMac", linkageMac);
			bundle.putString("dotype", "deviceState");

			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		    // Also finishes the linkage list screen through its static reference, which must be
		    // set when this runs.
		    SceneLinkageListActivity.sceneLinkageListActivity.finish();
	    	finish();
		}
			
	}

	/**
	 * 保存按钮操作（保存联动）
	 */
	private void doSave() {

		// Saving requires a chosen device. linkageMac is empty until initData finds a stored
		// device or doclick confirms one.
		if (linkageMac != null && !"".equals(linkageMac)) {
			save(linkageMac);

		} else {
			Toast.makeText(this,
					getResources().getString(R.string.scene_toast_no_condition),
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Left empty; this screen does not react to these RootActivity callbacks.
	 */
	@Override
	public void doReceive(Intent intent) {

	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent reason) {

	}

	/**
	 * Only shows or hides the time-window panel. save reads the switch state itself.
	 */
	@Override
	public void OnChanged(SwitchButton wiperSwitch, boolean checkState) {
		if (checkState) {
			timer_bg_layout.setVisibility(View.VISIBLE);
		} else {
			timer_bg_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Any click counts as a change, including opening a picker or a dialog and then cancelling
		// it.
		isChanged = true;
		switch (v.getId()) {
		case R.id.open_layout:
		case R.id.linkage_timer_opentime:
			 // Remembers the old text for cancel, then parses the converted text on ":" to
			 // position the picker. Example: "07:45" gives hour 7 and minute 45. The text must
			 // contain a colon after conversion.
			 isOpentime = true;
		       timePicker.setVisibility(View.VISIBLE);
		       timepicker_main.setVisibility(View.VISIBLE);
			timerset_set_title.setText(getResources().getString(
					R.string.common_start_time));
			pickerOldTime = "" + linkage_timer_opentime.getText();
			String opentime = SystemUtils.convert(""
					+ linkage_timer_opentime.getText());
			int hour = Integer.parseInt(opentime.split(":")[0]);
			int minute = Integer.parseInt(opentime.split(":")[1]);
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
			break;

		case R.id.close_layout:
		case R.id.linkage_timer_closetime:
			 // Same as the start-time case, but aimed at the end time. From now on, onTimeChanged
			 // writes into the close field.
			 isOpentime = false;
		       timePicker.setVisibility(View.VISIBLE);
		       timepicker_main.setVisibility(View.VISIBLE);
			timerset_set_title.setText(getResources().getString(
					R.string.common_end_time));
			pickerOldTime = "" + linkage_timer_closetime.getText();
			String clsoetime = SystemUtils.convert(""
					+ linkage_timer_closetime.getText());
			int hour2 = Integer.parseInt(clsoetime.split(":")[0]);
			int minute2 = Integer.parseInt(clsoetime.split(":")[1]);
			timePicker.setCurrentHour(hour2);
			timePicker.setCurrentMinute(minute2);
			break;

		// This button toggles dayFlag[0]. The other day buttons toggle the index equal to their
		// number.
		case R.id.timer_repeat_date_7:
			if (dayFlag[0]) {
				timer_repeat_date_7
						.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[0] = false;
			} else {
				timer_repeat_date_7
						.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[0] = true;
			}

			break;
		case R.id.timer_repeat_date_1:
			if (dayFlag[1]) {
				timer_repeat_date_1
						.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[1] = false;
			} else {
				timer_repeat_date_1
						.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[1] = true;
			}

			break;
		case R.id.timer_repeat_date_2:

			if (dayFlag[2]) {
				timer_repeat_date_2
						.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[2] = false;
			} else {
				timer_repeat_date_2
						.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[2] = true;
			}

			break;
		case R.id.timer_repeat_date_3:
			if (dayFlag[3]) {
				timer_repeat_date_3
						.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[3] = false;
			} else {
				timer_repeat_date_3
						.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[3] = true;
			}

			break;
		case R.id.timer_repeat_date_4:
			if (dayFlag[4]) {
				timer_repeat_date_4
						.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[4] = false;
			} else {
				timer_repeat_date_4
						.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[4] = true;
			}

			break;
		case R.id.timer_repeat_date_5:
			if (dayFlag[5]) {
				timer_repeat_date_5
						.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[5] = false;
			} else {
				timer_repeat_date_5
						.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[5] = true;
			}

			break;
		case R.id.timer_repeat_date_6:
			if (dayFlag[6]) {
				timer_repeat_date_6
						.setBackgroundResource(R.drawable.timer_repart_bg);
				dayFlag[6] = false;
			} else {
				timer_repeat_date_6
						.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
				dayFlag[6] = true;
			}

			break;
		// onTimeChanged has already written every picker movement into the field, so cancel
		// restores the text saved when the picker opened.
		case R.id.timerset_set_cancel:
			if (isOpentime) {
				linkage_timer_opentime.setText(pickerOldTime);
			} else {
				linkage_timer_closetime.setText(pickerOldTime);
			}
			timepicker_main.setVisibility(View.GONE);
			timePicker.setVisibility(View.GONE);

			break;

		// Confirming only hides the picker, because the field already holds the chosen time.
		case R.id.timerset_set_ok:
			timepicker_main.setVisibility(View.GONE);
			timePicker.setVisibility(View.GONE);

			break;

		case R.id.linkage_body_layout:
			// Candidate devices come from the shortcut list. When it is empty, a dialog offers a
			// purchase page instead of a device choice.
			List<ShortcutModel> shortCuts = ShortcutDao
					.getShortDeviceList(this, 0);

			if (shortCuts == null || shortCuts.size() <= 0) {
				DialogInterface.OnClickListener doOK = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				};
				DialogInterface.OnClickListener doBuy = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						DataUtil.openWeb(SceneLinkageDeviceActivity.this,
								getResources().getString(
										R.string.purchase_url));
					}
				};
				AlertUtil
						.showDialog(

								this,
								getResources().getString(
										R.string.common_tips),

								getResources()
										.getString(
												R.string.function_applies_only_k2_k2pro_1344),
								getResources().getString(R.string.common_ok),
								getResources()
										.getString(R.string.buy_it_now_785),
								doOK, doBuy);
				return;
			}

			final List<DeviceModel> dms = new ArrayList<DeviceModel>();
			for (int i = 0; i < shortCuts.size(); i++) {
				// Keeps only devices whose version is 2, 5, 7 or 11. Each shortcut MAC must have a
				// device row, because the result is dereferenced without a check.
				DeviceModel deviceModel = DeviceDao.getDeviceByMac(
						SceneLinkageDeviceActivity.this, shortCuts.get(i)
								.getDeviceMac());
				if (deviceModel.getVersion() == 2 ||
						deviceModel.getVersion() == 5 ||
						deviceModel.getVersion() == 7 ||
						deviceModel.getVersion() == 11) {
					dms.add(deviceModel);
				}
			}
			String[] deviceName = new String[dms.size()];
			for (int i = 0; i < dms.size(); i++) {
				deviceName[i] = MulDeviceUtil.getMulDeviceTitle(
						dms.get(i), "");
			}
			// The same prompt appears when shortcuts exist but none of them has an accepted
			// version.
			if (deviceName == null || deviceName.length == 0) {
				DialogInterface.OnClickListener doOK = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				};
				DialogInterface.OnClickListener doBuy = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						DataUtil.openWeb(SceneLinkageDeviceActivity.this,
								getResources().getString(
										R.string.purchase_url));
					}
				};
				AlertUtil
						.showDialog(

								this,
								getResources().getString(
										R.string.common_tips),

								getResources()
										.getString(
												R.string.function_applies_only_k2_k2pro_1344),
								getResources().getString(R.string.common_ok),
								getResources()
										.getString(R.string.buy_it_now_785),
								doOK, doBuy);
				return;
			}
			
			// The choice listener records the selected index. On confirm, that index selects from
			// dms, and doclick then asks for the on/off condition.
			final ChoiceOnClickListener chooseListener = new ChoiceOnClickListener();
			DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface,
						int i) {
							
					final DeviceModel history = dms.get(chooseListener.getWhich());

					final String linkageMac = history.getMac();
					DeviceDao.getDeviceByMac(
							SceneLinkageDeviceActivity.this, linkageMac);
					// 这里处理选择设备的逻辑
					doclick(linkageMac,history);
				}
			};
			LinkageUtil.getBuilder(this, getResources().getString(
					R.string.scene_condition_setting_select_device), deviceName,
					btnListener, chooseListener);

			break;
		}
	}

	private ChoiceOnClickListener chooseStatusListener;
	private DialogInterface.OnClickListener btnStatusListener;

	/**
	 * 选择联动条件
	 */
	private void doclick(final String linkageMac,final DeviceModel history) {
		// doclick shows an on/off list for the chosen device. Index 0 means on and any other index
		// means off. Fields change only when a trig number is accepted.
		chooseStatusListener = new ChoiceOnClickListener();
		btnStatusListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface,int i) {
				if (chooseStatusListener.getWhich() == 0) {
					String tempTrigNum = "";
					// If the same device is already chosen with the same state, tempTrigNum stays
					// empty and the existing trigNum is reused. Otherwise a new one is requested,
					// and "none" aborts with a toast and leaves every field unchanged.
					if (trigNum != null && !"".equals(trigNum)) { 
						
						if (linkageMac.equals(SceneLinkageDeviceActivity.this.linkageMac)
								&& isMagnetometerOpen == true) {
							
						} else {
							tempTrigNum = LinkageUtil.getTrigNum(
									SceneLinkageDeviceActivity.this, 6, true, true, linkageMac);
						}
						if ("none".equals(tempTrigNum)) {
							Toast
									.makeText(
											SceneLinkageDeviceActivity.this,
											getResources()
													.getString(
															R.string.linkage_trigger_conditions_too_more_1345),
											Toast.LENGTH_LONG).show();
							return;
						}else if ("".equals(tempTrigNum)) {
							tempTrigNum = trigNum;
						}
					}else{
						// With no trigNum yet, a new number is always requested, with the open
						// flag true.
						tempTrigNum = LinkageUtil.getTrigNum(
								SceneLinkageDeviceActivity.this, 6, true, true, linkageMac);
						if ("none".equals(tempTrigNum)) {
							Toast
									.makeText(
											SceneLinkageDeviceActivity.this,
											getResources()
													.getString(
															R.string.linkage_trigger_conditions_too_more_1345),
											Toast.LENGTH_LONG).show();
							return;
						}
					}
					
					// These assignments run only after a trig number has been accepted; the device
					// fields are committed at the end of the listener.
					magnetometerMac = "open";
					trigNum = tempTrigNum;
					linkage_title
							.setText(getResources().getString(
									R.string.plug_open_1346)
									+ "("
									+ MulDeviceUtil.getMulDeviceTitle(history, "")
									+ ")");
					isMagnetometerOpen = true;
				} else {
					String tempTrigNum = "";
					// Mirror of the on branch: the number is reused only when the same device is
					// already set to off. New requests pass false as the open flag.
					if (trigNum != null && !"".equals(trigNum)) {  
						if (linkageMac.equals(SceneLinkageDeviceActivity.this.linkageMac)
								&& isMagnetometerOpen == false) {

						} else {
							tempTrigNum = LinkageUtil.getTrigNum(
									SceneLinkageDeviceActivity.this, 6, true, false, linkageMac);
						}
						if ("none".equals(tempTrigNum)) {
							Toast
							.makeText(
									SceneLinkageDeviceActivity.this,
									getResources()
											.getString(
													R.string.conditions_too_more_1347),
									Toast.LENGTH_LONG).show();
							return;
						}else if ("".equals(tempTrigNum)) {
							tempTrigNum = trigNum;
						}
					}else{
						tempTrigNum = LinkageUtil.getTrigNum(
								SceneLinkageDeviceActivity.this, 6, true, false, linkageMac);
						if ("none".equals(tempTrigNum)) {
							Toast
									.makeText(
											SceneLinkageDeviceActivity.this,
											getResources()
													.getString(
															R.string.conditions_too_more_1347),
											Toast.LENGTH_LONG).show();
							return;
						}
					}
					trigNum = tempTrigNum;
					magnetometerMac = "close";
					linkage_title
							.setText(getResources().getString(
									R.string.plug_close_1348)
									+ "("
									+ MulDeviceUtil.getMulDeviceTitle(history, "")
									+ ")");
					isMagnetometerOpen = false;
				}
				// The device MAC and its password are committed last, so a rejected choice keeps
				// the previous device.
				SceneLinkageDeviceActivity.this.linkageMac = linkageMac;
				SceneLinkageDeviceActivity.this.checkMac = linkageMac;
				SceneLinkageDeviceActivity.this.linkagePwd = DataUtil
						.getDevicePWD(SceneLinkageDeviceActivity.this, linkageMac);
			}
		};

		// The label order must match the index test in the listener: position 0 is on and position
		// 1 is off.
		String[] statusName = new String[] {
				getResources().getString(R.string.scene_condition_plug_on),
				getResources().getString(R.string.scene_condition_plug_off) };
		LinkageUtil.getBuilder(this, getResources().getString(
				R.string.scene_condition_setting_select_condition), statusName,
				btnStatusListener, chooseStatusListener);
	}

	/**
	 * Writes each picker movement straight into the field selected by isOpentime, padding to two
	 * digits. Example: hour 7 and minute 5 become "07:05" before conversion.
	 */
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		if (isOpentime) {
			linkage_timer_opentime.setText(SystemUtils.convert(""
					+ (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":"
					+ (minute < 10 ? "0" + minute : minute)));
		} else {
			linkage_timer_closetime.setText(SystemUtils.convert(""
					+ (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":"
					+ (minute < 10 ? "0" + minute : minute)));
		}
	}

	/**
	 * Maps an index string onto the day buttons. "9" selects all seven. "8" clears them all, since
	 * it contains none of the tested digits. Otherwise each digit selects its button, with "0"
	 * mapped to timer_repeat_date_7 and dayFlag[0]. Example: "135" sets flags 1, 3 and 5.
	 */
	private void initRepeat(String repartDate) {

		if (repartDate.equals("8")) {
			timer_repeat_date_1.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[1] = false;
		} else if (repartDate.contains("1") || repartDate.equals("9")) {
			timer_repeat_date_1
					.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[1] = true;
		} else {
			timer_repeat_date_1.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[1] = false;
		}

		if (!repartDate.contains("2") && !"9".equals(repartDate)) {
			timer_repeat_date_2.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[2] = false;
		} else {
			timer_repeat_date_2
					.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[2] = true;
		}
		if (!repartDate.contains("3") && !"9".equals(repartDate)) {
			timer_repeat_date_3.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[3] = false;
		} else {
			timer_repeat_date_3
					.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[3] = true;
		}
		if (!repartDate.contains("4") && !"9".equals(repartDate)) {
			timer_repeat_date_4.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[4] = false;
		} else {
			timer_repeat_date_4
					.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[4] = true;
		}
		if (!repartDate.contains("5") && !"9".equals(repartDate)) {
			timer_repeat_date_5.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[5] = false;
		} else {
			timer_repeat_date_5
					.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[5] = true;
		}
		if (!repartDate.contains("6") && !"9".equals(repartDate)) {
			timer_repeat_date_6.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[6] = false;
		} else {
			timer_repeat_date_6
					.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[6] = true;
		}
		if (!repartDate.contains("0") && !"9".equals(repartDate)) {
			timer_repeat_date_7.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[0] = false;
		} else {
			timer_repeat_date_7
					.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[0] = true;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is consumed here, so the screen stays open behind the save prompt.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (isChanged) {
					DialogInterface.OnClickListener save = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doSave();
						}

					};
					DialogInterface.OnClickListener notSave = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					};
					AlertUtil.showDialog(
							this,

							getResources().getString(
									R.string.common_tips),

							getResources().getString(
									R.string.scene_toast_save_or_not),
							getResources().getString(R.string.common_save),
							getResources().getString(R.string.common_no), save,
							notSave);
					
				}else{
					finish();
				}
				return true;
			}
			break;
		default:
			break;
		}

		// Other keys, and back events that are not key-down, go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

}
