/*
 * Edits a light-sensor trigger for a scene linkage. The user picks a device, chooses "greater
 * than" or "less than" one of five brightness labels, and can add a start/end time window with
 * weekday repeats. onCreate builds the header, then the popup (initPop), then the views
 * (initView), and only then calls initData, which restores a saved condition when a sceneId extra
 * is present. Clicks go through one onClick switch. Holding a plus/minus button starts a thread
 * that posts messages to handleMessage on the UI thread. doSave writes the command into
 * SceneDetailNewActivity.linakgeCMD, returns a summary bundle and finishes this screen and the
 * linkage list.
 */
package com.brilavel.smartknorns.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.BitmapUtil;
import com.brilavel.smartknorns.commonutil.ChoiceOnClickListener;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LinkageUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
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

/**
 * One instance is the listener for clicks, picker time changes, the timer switch, touches on the
 * step buttons and handler messages, so all of these share the fields below.
 */
public class SceneLinkageLumSetActivity extends RootActivity implements OnClickListener, OnTimeChangedListener, SwitchButton.OnChangedListener, OnTouchListener, Handler.Callback{
	private TextView timerset_set_title, timerset_set_cancel, timerset_set_ok, linkage_timer_opentime, linkage_timer_closetime;
	private LinearLayout timer_bg_layout, timerset_mainbg;
	private RelativeLayout linkage_body_layout, open_layout, close_layout, timepicker_main;
	private TimePicker timePicker;
	private SwitchButton timer_sbt;
	private Button timer_repeat_date_1, timer_repeat_date_2, timer_repeat_date_3, timer_repeat_date_4, timer_repeat_date_5, timer_repeat_date_6, timer_repeat_date_7;
	/**
	 * Index 0 belongs to timer_repeat_date_7 and indices 1 to 6 to timer_repeat_date_1 to _6.
	 * doSave writes each set index i as the day number i+1.
	 */
	private boolean[] dayFlag = new boolean[7];
	// 当前的为开始还是结束
	private boolean isOpentime = true;
	/**
	 * onTimeChanged rewrites the label while the picker is open. This field keeps the label text
	 * from before the picker opened, so that cancel can put it back.
	 */
	private String pickerOldTime;

	/**
	 * Delay in milliseconds between repeated steps while a step button is held. onTouch resets it
	 * to 500 on each press, and the repeat thread lowers it before every step.
	 */
	private int accelerationVal =1000;
	/**
	 * Written on the UI thread and read by the repeat thread, hence volatile. Releasing the button
	 * sets it to false, which ends the loop at its next check.
	 */
	private volatile boolean isTouchDown;
	/**
	 * Raised once per press. A thread started by an earlier press sees a different value and
	 * stops, even if isTouchDown is true again because of the new press.
	 */
	private volatile int touchGen;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 初始化背景
	 */
	protected void initBg() {
		// On API 11 and below, the half-size bitmap is wrapped in a BitmapDrawable and set as this
		// layout's background through the older setBackgroundDrawable call.
		LinearLayout timerset_mainbg = (LinearLayout) findViewById(R.id.timerset_mainbg);
		if (Build.VERSION.SDK_INT > 11) {
			// sdk版本3.0以上用的
			BitmapUtil.makeBitMap(getResources(), R.drawable.mainbg);
		} else {
			// sdk版本在3.0以下用的
			Bitmap bm = BitmapUtil.makeBitMap(getResources(), R.drawable.half_mainbg);
			BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
			timerset_mainbg.setBackgroundDrawable(bd);
		}
	}

	/**
	 * 初始化页面组件
	 */
	protected void initView() {

		initBg();
		timePicker = (TimePicker) findViewById(R.id.tpPicker);
		// The picker shows 12-hour time. Labels are built as zero-padded 24-hour "HH:mm" strings
		// and passed through SystemUtils.convert for display; onClick and doSave convert them back
		// before parsing.
		timePicker.setIs24HourView(false);

		timer_bg_layout = (LinearLayout) findViewById(R.id.timer_bg_layout);
		timerset_mainbg = (LinearLayout) findViewById(R.id.timerset_mainbg);
		// 定时器控制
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

		linkage_title = (TextView)findViewById(R.id.linkage_title);
		linkage_title.setText(getResources().getString(R.string.scene_condition_setting_light_sensor));
		// Compound drawables are drawn only with bounds, so the icon's bounds are set to its
		// minimum size before it is placed to the left of the title text.
		Drawable br_icon = getResources().getDrawable(R.drawable.linkage_detail_lum);
		br_icon.setBounds(0, 0, br_icon.getMinimumWidth(), br_icon.getMinimumHeight());
		linkage_title.setCompoundDrawables(br_icon, null, null, null);

		linkage_condition = (TextView)findViewById(R.id.linkage_condition);

		// 定时器的触发方法 添加相应的点击事件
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
		// All views in the timer section and the device row report to the same onClick. Each case
		// there is chosen by view id.
		timer_sbt.setOnChangedListener(this);


		// Default window: the start is two minutes from now. Because the second add is cumulative,
		// the end is twelve minutes from now. At 23:55 the start is 23:57 and the end 00:07, since
		// Calendar rolls over to the next day.
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		calendar.add(Calendar.MINUTE, 2);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// Hours and minutes under 10 get a leading zero. For example, 9 and 5 become "09:05"
		// before conversion.
		linkage_timer_opentime.setText(SystemUtils.convert((hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute)));

		calendar.add(Calendar.MINUTE, 10);
		int hour2 = calendar.get(Calendar.HOUR_OF_DAY);
		int minute2 = calendar.get(Calendar.MINUTE);
		linkage_timer_closetime.setText(SystemUtils.convert((hour2 < 10 ? ("0" + hour2) : hour2) + ":" + (minute2 < 10 ? ("0" + minute2) : minute2)));

		// isOpentime starts true, so the picker first shows the start time just written to the
		// label.
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_linkage_set);
		StatusBarUtil.setColor(this, this.getResources().getColor(R.color.bamboo_green), 77);

		// Five labels. Their indices 0 to 4 are the range that tempNum1 and tempNum2 are clamped
		// to; the saved result is index+1, so 1 to 5.
		limStr = new String[]{getResources().getString(R.string.lux1),getResources().getString(R.string.lux2),getResources().getString(R.string.lux3),getResources().getString(R.string.lux4),getResources().getString(R.string.lux5)};
		initCommonHeader();
		commonheadertitle.setText(getResources().getString(R.string.scene_condition_setting_light_sensor));
		commonheaderrightbtn.setBackgroundResource(0);
		((android.widget.TextView) findViewById(R.id.rightTextView)).setText(getResources().getString(R.string.common_save));
		((android.widget.TextView) findViewById(R.id.rightTextView)).setTextColor(getResources().getColor(R.color.white));
		commonheaderrightbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doSave();
			}
		});
		commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
		// If any click has set isChanged, a dialog offers to save (doSave) or leave (finish).
		// Otherwise the screen closes at once. onKeyDown repeats this for the hardware back key.
		commonheaderleftbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isChanged) {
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
					AlertUtil.showDialog(SceneLinkageLumSetActivity.this, getResources().getString(R.string.common_tips), getResources().getString(R.string.scene_toast_save_or_not),
							getResources().getString(R.string.common_save), getResources().getString(R.string.common_no), save, notSave);
				}else{
					finish();
				}
			}

		});

		isChanged=false;
		// Built on the UI thread with this activity as its Callback. Messages the repeat thread
		// sends are therefore handled by handleMessage on the UI thread, where views may be
		// touched.
		handler = new Handler(this);

		// New conditions start on "greater than": isMore is true and val1_cbo is checked. This
		// must run after initPop, which creates the checkboxes. initData may then override both.
		isMore = true;
		initPop();
		initView();
		val1_cbo.setChecked(true);
		val2_cbo.setChecked(false);

		initData();
	}

	/**
	 * Expects the starting Intent to carry extras. Without a non-empty sceneId nothing is restored
	 * and the defaults from onCreate remain.
	 */
	protected void initData() {
		Bundle bundle = new Bundle();
		sceneId = this.getIntent().getExtras().getString("sceneId");
		if(sceneId!=null&&!"".equals(sceneId)){
			// The stored detail rows for this linkage are found with a selection string built from
			// sceneId.
			List<LinkageDetailModel>linkageDetailModels = LinkageDetailDao.getLinkageBySearch(this, "linkageId='"+sceneId+"'");
			LinkageTempModel linkageTempModel = LinkageUtil.getLinkageLumInfo(linkageDetailModels);
			//触发条件设置
			trigNum = linkageTempModel.getTrignum();
			// Only trigNum "4" is taken as "greater than" (val1). Any other non-empty value
			// restores "less than" into tempNum2. The stored result is 1-based: a result of "3"
			// gives index 2, which means limStr[2].
			if(trigNum!=null&&!"".equals(trigNum)){
				if("4".equals(trigNum)) {
					isMore = true;
					tempNum1 = Integer.parseInt(linkageTempModel.getResult())-1;
					linkage_condition.setText(LinkageUtil.getLumStr(trigNum,linkageTempModel.getResult()));
					val1_cbo.setChecked(true);
					val2_cbo.setChecked(false);
				}else{
					isMore = false;
					tempNum2 = Integer.parseInt(linkageTempModel.getResult())-1;
					linkage_condition.setText(LinkageUtil.getLumStr(trigNum,linkageTempModel.getResult()));
					val2_cbo.setChecked(true);
					val1_cbo.setChecked(false);
				}
			}
			// The device MAC comes from the first detail row. If that device is no longer in
			// DeviceDao, linkageMac is cleared and the method returns before the timer is
			// restored; doSave then shows its no-condition toast.
			if(linkageDetailModels!=null&&linkageDetailModels.size()>0){
				LinkageDetailModel linkageDetailModel = linkageDetailModels.get(0);
				linkageMac = LinkageUtil.getMac(linkageDetailModel.getMac(),":lum");
				linkagePwd = DataUtil.getDevicePWD(this,linkageMac);
				DeviceModel device = DeviceDao.getDeviceByMac(this, linkageMac);
				if(device!=null) {
					String linkage_titletxt = getResources().getString(R.string.illumination_condition_1364)+"("+device.getName()+")";
					linkage_title.setText(linkage_titletxt);
				}else{
					linkageMac="";
					return;
				}
				// The timer result holds the start and end separated by a comma, so it must
				// contain a comma for index 1 to exist. Finding a timer also turns the switch on
				// and shows the timer panel.
				linkageTempModel = LinkageUtil.getLinkageTimer(linkageDetailModels);
				if(linkageTempModel!=null) {
					timerTrigNum = linkageTempModel.getTrignum();
					String time = linkageTempModel.getResult();
					if (time != null && !"".equals(time)) {
						timer_sbt.setChecked(true);
						String opentime = LinkageUtil.getTimer(time.split(",")[0]);
						String closetime = LinkageUtil.getTimer(time.split(",")[1]);
						String repeat = linkageTempModel.getRepart();
						timer_bg_layout.setVisibility(View.VISIBLE);
						linkage_timer_opentime.setText(SystemUtils.convert(opentime));
						linkage_timer_closetime.setText(SystemUtils.convert(closetime));
						// TimerUtil turns the stored repeat value into a digit string, and
						// initRepeat sets dayFlag and the day buttons from it.
						initRepeat(TimerUtil.getRepart(repeat).getIndexStr());
					}
				}
			}
		}
	}

	/**
	 * Index into limStr for "greater than". It defaults to 0, the first label.
	 */
	private int tempNum1 = 0;
	/**
	 * Index into limStr for "less than". It defaults to 4, the last label.
	 */
	private int tempNum2 = 4;//设置默认值
	private String[] limStr;
	/**
	 * Kept from a restored timer so that a save reuses the same trigger number. doSave asks
	 * LinkageUtil for a new one only while this is empty.
	 */
	private String timerTrigNum;
	/**
	 * Trigger number of the brightness condition. It is set by initData or by the popup's OK, and
	 * doSave refuses to save while it is empty.
	 */
	private String trigNum;
	private boolean isChanged;
	/**
	 * Filled and compacted in the device-row case of onClick. The chooser's index refers to this
	 * array.
	 */
	private ShortcutModel[]devices;




	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 11:
				if (tempNum1 != 0) {
					tempNum1--;
				}
				linkage_val1_text.setText(limStr[tempNum1]);
				break;
			case 22:
				if (tempNum1 != 4) {
					tempNum1++;
				}
				linkage_val1_text.setText(limStr[tempNum1]);
				break;
			case 33:
				if (tempNum2 != 0) {
					tempNum2--;
				}
				linkage_val2_text.setText(limStr[tempNum2]);
				break;
			case 44:
				if (tempNum2 != 4) {
					tempNum2++;
				}
				linkage_val2_text.setText(limStr[tempNum2]);
				break;
			default:
				break;
		}
		return false;
	}

	private void doSave(){
		// A device and a brightness trigger number are both required. Without them only a toast is
		// shown.
		if(linkageMac!=null&&!"".equals(linkageMac)&&trigNum!=null&&!"".equals(trigNum)){
			// The progress dialog's timeout only shows a toast. Both the normal path and the
			// "none" path dismiss the dialog themselves.
			myDialog = ShowDialogUtil.showSuperProgressDiaglog(SceneLinkageLumSetActivity.this, getResources().getString(R.string.common_tips),
					getResources().getString(R.string.common_loading), 800, new SuperProgressDialog.OnTimeOutListener() {
						@Override
						public void onTimeOut(SuperProgressDialog progressDialog) {
							Toast.makeText(
									SceneLinkageLumSetActivity.this,
									"" + getResources().getString(R.string.common_timeout), 1).show();
						}
					});

			boolean isRepart = false;
			int n = 0;
			String repeatCmd = "";
			// Walks the seven flags. n is set once, from the first flagged index: index 0 gives 8,
			// any other index i gives i+1. repeatCmd gets ",i+1" for every flagged day. For
			// example, flags 0 and 3 give n = 8 and ",1,4", which is trimmed to "1,4".
			for (int i = 0; i < 7; i++) {
				if (dayFlag[i] && !isRepart) {// 从周末开始计算
					isRepart = true;
					if (i == 0) {
						n = 8;
					} else {
						n = i + 1;
					}
				}
				// 如果系统判断为重复，则发送指定的day中
				if (dayFlag[i]) {
					repeatCmd += "," + (i + 1);
				}
			}

			// With no day selected, the repeat command is "0", n stays 0 and isRepart is false,
			// which tells TimerUtil that the timer does not repeat.
			if (!isRepart) {
				repeatCmd = "0";
			} else {
				repeatCmd = repeatCmd.substring(1);
			}
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
			String nowDate = fmt.format(new Date());
			// The pattern has three dash-separated date fields before the time, so index 3 is
			// "HH:mm:ss".
			String nowTime = nowDate.split("-")[3];

			// The labels are converted back to 24-hour "HH:mm" so they can be compared as strings
			// with nowTime.
			String ontime = SystemUtils.convert(linkage_timer_opentime.getText()+"");
			String offtime = SystemUtils.convert(linkage_timer_closetime.getText()+"");
			String onTimeStr = TimerUtil.getDateForLinkage(n, ontime, isRepart);
			String offTimeStr = TimerUtil.getDateForLinkageAfter(n, offtime, isRepart, onTimeStr);
			// The comparison is lexicographic on zero-padded strings. "HH:mm" is shorter than
			// "HH:mm:ss", so a start equal to the current minute counts as already passed. When
			// both times have passed today and the start is before the end, TimerUtil.getDate
			// builds the times instead.
			if (ontime.compareTo(nowTime) < 0 && offtime.compareTo(nowTime) < 0 && ontime.compareTo(offtime) < 0) {
				onTimeStr = TimerUtil.getDate(n, ontime, isRepart);
				offTimeStr = TimerUtil.getDate(n, offtime, isRepart, onTimeStr);
			}
			LinkageTempModel ltm = new LinkageTempModel();
			LinkageUtil lu = new LinkageUtil();
			String linkageChange = "";
			Bundle bundle = new Bundle();
			String linkageDetail = "";
			// A timer command is added only while the switch is on. Turning it off in OnChanged
			// therefore leaves the timer out of the save.
			if(timer_sbt.getChecked()) {
				if(timerTrigNum==null||"".equals(timerTrigNum)){
					timerTrigNum = LinkageUtil.getTrigNum(this, 0, false, true, linkageMac);
				}
				// "none" from getTrigNum means no trigger number could be given. The save stops
				// here after the toast and after dismissing the progress dialog.
				if("none".equals(timerTrigNum)){
					Toast.makeText(this,getResources().getString(R.string.scene_toast_limit_condition_time),1).show();
					if(myDialog!=null) {
						myDialog.dismiss();
					}
					return;
				}
				ltm = LinkageUtil.setLinkageTemp(ltm, timerTrigNum, onTimeStr, offTimeStr, repeatCmd, "set");
				// Every command is prefixed with "%". The leading "%" is removed when linakgeCMD
				// is built.
				linkageChange += "%" + lu.getLinkageChange(ltm, linkageMac, linkagePwd);

				// The summary starts with the time range in display form, followed by an
				// ideographic space (U+3000) before the brightness part.
				linkageDetail = getResources().getString(R.string.scene_detail_condition_schedule)+ SystemUtils.convert(ontime)+"-"+SystemUtils.convert(offtime)+"\u3000";
				bundle.putString("linkageRepeat", repeatCmd);
			}

			// Sends the 1-based level of whichever side is checked. The other two fields of the
			// temp model are "none".
			LinkageTempModel ltm1 = new LinkageTempModel();
			if(val1_cbo.isChecked()) {
				ltm1 = LinkageUtil.setLinkageTemp(ltm1, trigNum, (tempNum1+1) + "", "none", "none", "set");
			}else{
				ltm1 = LinkageUtil.setLinkageTemp(ltm1, trigNum, (tempNum2+1) + "", "none", "none", "set");
			}
			linkageChange += "%" + lu.getLinkageChange(ltm1, linkageMac, linkagePwd);

			if(!"".equals(linkageChange)){
				// The command is passed through a static field on SceneDetailNewActivity, with its
				// parts joined by "%%%".
				SceneDetailNewActivity.linakgeCMD = "wan_phone"+"%%%"+"linkageNumForSave"+"%%%"+linkageChange.substring(1)+"%%%"+"linkageSendMSGForSave"+"%%%"+"linkage";
				LogUtil.logMsg(this, "=============" + SceneDetailNewActivity.linakgeCMD);
				if(myDialog!=null) {
					myDialog.dismiss();
				}
				DeviceModel device = DeviceDao.getDeviceByMac(this, linkageMac);
				String linkageTitle = getResources().getString(R.string.illumination_condition_1364)+"("+device.getName()+")";
				if(val1_cbo.isChecked()) {
					linkageDetail +=getResources().getString(R.string.light_greater_than_1365)+ limStr[tempNum1];
				}else{
					linkageDetail +=getResources().getString(R.string.light_less_than_1366)+ limStr[tempNum2];
				}

				// The result bundle gives the calling screen a display title, a summary, the
				// device MAC and the type "lum". While the timer is on it also carries the repeat
				// string.
				bundle.putString("linkageDetail",linkageDetail);
				bundle.putString("linkageTitle",linkageTitle);
				bundle.putString("deviceMac",linkageMac);
				bundle.putString("dotype","lum");
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK,intent);
				// The linkage list is closed through its static instance before this activity
				// finishes, so the RESULT_OK intent goes to whatever started this one.
				SceneLinkageListActivity.sceneLinkageListActivity.finish();
				finish();
			}
		}else{
			Toast.makeText(this,getResources().getString(R.string.scene_toast_no_condition),1).show();
		}
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Writes the picked time into whichever label the picker was opened for, so the label
		// follows the wheel live.
		if (isOpentime) {
			linkage_timer_opentime.setText(SystemUtils.convert((hourOfDay < 10 ? ("0" + hourOfDay) : hourOfDay) + ":" + (minute < 10 ? ("0" + minute) : minute)));
		} else {
			linkage_timer_closetime.setText(SystemUtils.convert((hourOfDay < 10 ? ("0" + hourOfDay) : hourOfDay) + ":" + (minute < 10 ? ("0" + minute) : minute)));
		}
	}

	@Override
	public void onClick(View v) {
		// Any click, including cancel and the checkboxes, marks the screen as changed. The back
		// button then asks before leaving.
		isChanged=true;
		switch (v.getId()) {
			case R.id.open_layout:
			case R.id.linkage_timer_opentime:
				isOpentime = true;
				timePicker.setVisibility(View.VISIBLE);
				timepicker_main.setVisibility(View.VISIBLE);
				timerset_set_title.setText(getResources().getString(R.string.common_start_time));
				pickerOldTime = "" + linkage_timer_opentime.getText();
				// The label is converted back to 24-hour "HH:mm" and split on ":" to place the
				// picker. For example, "14:05" gives hour 14 and minute 5.
				String opentime = SystemUtils.convert(""+linkage_timer_opentime.getText());
				int hour = Integer.parseInt(opentime.split(":")[0]);
				int minute = Integer.parseInt(opentime.split(":")[1]);
				timePicker.setCurrentHour(hour);
				timePicker.setCurrentMinute(minute);
				break;
			case R.id.close_layout:
			case R.id.linkage_timer_closetime:
				isOpentime = false;
				timePicker.setVisibility(View.VISIBLE);
				timepicker_main.setVisibility(View.VISIBLE);
				timerset_set_title.setText(getResources().getString(R.string.common_end_time));
				pickerOldTime = "" + linkage_timer_closetime.getText();
				String clsoetime = SystemUtils.convert(linkage_timer_closetime.getText()+"");
				int hour2 = Integer.parseInt(clsoetime.split(":")[0]);
				int minute2 = Integer.parseInt(clsoetime.split(":")[1]);
				timePicker.setCurrentHour(hour2);
				timePicker.setCurrentMinute(minute2);
				break;
			// The button named 7 uses dayFlag[0]. Each day button toggles its flag and swaps
			// between the pressed and normal backgrounds.
			case R.id.timer_repeat_date_7:
				if (dayFlag[0]) {
					timer_repeat_date_7.setBackgroundResource(R.drawable.timer_repart_bg);
					dayFlag[0] = false;
				} else {
					timer_repeat_date_7.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
					dayFlag[0] = true;
				}
				break;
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
			case R.id.timerset_set_cancel:
				// Restores the text saved when the picker opened, which undoes the live updates
				// from onTimeChanged.
				if(isOpentime){
					linkage_timer_opentime.setText(pickerOldTime);
				}else{
					linkage_timer_closetime.setText(pickerOldTime);
				}
				timepicker_main.setVisibility(View.GONE);
				timePicker.setVisibility(View.GONE);
				break;
			case R.id.timerset_set_ok:

				timepicker_main.setVisibility(View.GONE);
				timePicker.setVisibility(View.GONE);
				break;
			//下面的数据
			case R.id.ok:
			case R.id.ok_layout:
				// Needs one direction checked. With an existing trigNum, a new number is requested
				// only when the direction differs from isMore; otherwise the current trigNum is
				// kept. With no trigNum, one is requested for the checked direction.
				if(!val1_cbo.isChecked()&&!val2_cbo.isChecked()) {
					Toast.makeText(this, getResources().getString(R.string.scene_toast_check_conditions), Toast.LENGTH_LONG).show();
				}else{
					String tringNumTemp = "";
					if(this.trigNum!=null&&!"".equals(this.trigNum)){
						if(isMore&&val2_cbo.isChecked()){
							isMore = false;
							tringNumTemp = LinkageUtil.getTrigNum(this, 4, true, false, linkageMac);
						}else if(!isMore&&val1_cbo.isChecked()) {
							isMore = true;
							tringNumTemp = LinkageUtil.getTrigNum(this, 4, true, true, linkageMac);
						}else if("none".equals(tringNumTemp)){
							Toast.makeText(this,getResources().getString(R.string.conditions_too_more_1371),Toast.LENGTH_LONG).show();
							return;
						}
						if("".equals(tringNumTemp)){
							tringNumTemp = this.trigNum;
						}
					}else{
						tringNumTemp = LinkageUtil.getTrigNum(this, 4, true, val1_cbo.isChecked(), linkageMac);
					}
					// "none" from LinkageUtil means no trigger number is left, so the popup stays
					// open and trigNum is unchanged.
					if("none".equals(tringNumTemp)){
						Toast.makeText(this,getResources().getString(R.string.conditions_too_more_1371),Toast.LENGTH_LONG).show();
						return;
					}
					this.trigNum = tringNumTemp;
					DeviceModel model = DeviceDao.getDeviceByMac(this,linkageMac);
					linkage_title.setText(getResources().getString(R.string.illumination_condition_1364)+"("+model.getName()+")");
					// The sign is chosen by whether trigNum is "4", the same value initData treats
					// as "greater than".
					if("4".equals(this.trigNum)){
						linkage_condition.setText("＞"+limStr[tempNum1]);
					}else{
						linkage_condition.setText("＜"+limStr[tempNum2]);
					}

					if(linkagePop.isShowing()){
						linkagePop.dismiss();
					}
				}
				break;
			// The two checkboxes act as a radio pair: checking one always clears the other.
			case R.id.val1_cbo:
				val1_cbo.setChecked(true);
				val2_cbo.setChecked(false);
				break;
			case R.id.val2_cbo:

				val2_cbo.setChecked(true);
				val1_cbo.setChecked(false);

				break;
			case R.id.cancel_layout:
			case R.id.cancel:
				// Closes the popup without touching trigNum or the displayed condition.
				if(linkagePop.isShowing()){
					linkagePop.dismiss();
				}
				break;
			//选择设备
			case R.id.linkage_body_layout:{

				// Lists the candidate devices. Entries whose device is missing, marked "n" for
				// isAuth, or without a shortcut are left null and then dropped when devices and
				// deviceName are compacted, so the dialog index still points to the shown device.
				List<ShortcutModel>plugs = ShortcutDao.getShortDeviceList(this, 1,"tp_");
				if(plugs!=null&&plugs.size()>0){
					String[] deviceName = new String[plugs.size()];
					devices = new ShortcutModel[plugs.size()];
					for (int i=0;i<plugs.size();i++){
						String mac = plugs.get(i).getDeviceMac();
						DeviceModel dm = DeviceDao.getDeviceByMac(this,mac);
						if(dm!=null&&!"n".equals(dm.getIsAuth())){
							ShortcutModel device = ShortcutDao.getDeviceShortcut(this,mac);
							if (device != null) {
								devices[i]=device;
								deviceName[i]=device.getTitle();
							}
						}
					}
					List<ShortcutModel>strs = new ArrayList<ShortcutModel>();
					List<String>names = new ArrayList<String>();
					for(int i=0;i<devices.length;i++){
						if(devices[i]!=null) {
							strs.add(devices[i]);
							names.add(deviceName[i]);
						}
					}
					devices = strs.toArray(new ShortcutModel[strs.size()]);
					deviceName = names.toArray(new String[names.size()]);
					if(devices!=null&&devices.length>=1){
						// On confirm, the popup labels are filled, linkageMac and linkagePwd are
						// taken from devices at the chooser's index, and the popup is shown
						// centred.
						final ChoiceOnClickListener chooseListener = new ChoiceOnClickListener();
						final DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {

								linkage_pop_title.setText(getResources().getString(R.string.light_implementation_condition_1367));
								linkage_val1_title.setText(getResources().getString(R.string.light_is_greater_than_1368));
								linkage_val2_title.setText(getResources().getString(R.string.light_is_less_than_1369));
								linkage_delete_title.setText(getResources().getString(R.string.delete_the_light_setting_1370));
								linkage_val1_text.setText(limStr[tempNum1]);
								linkage_val2_text.setText(limStr[tempNum2]);
								linkageMac = devices[chooseListener.getWhich()].getDeviceMac();
								linkagePwd = DataUtil.getDevicePWD(SceneLinkageLumSetActivity.this, linkageMac);
								linkagePop.showAtLocation(timerset_mainbg,Gravity.CENTER, 0, 0);
							}
						};
						LinkageUtil.getBuilder(this, getResources().getString(R.string.scene_condition_setting_select_device), deviceName, btnListener, chooseListener);
					}else{
						DialogInterface.OnClickListener doOK = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						};
						DialogInterface.OnClickListener doBuy = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DataUtil.openWeb(SceneLinkageLumSetActivity.this,getResources().getString(R.string.purchase_url));
							}
						};
						AlertUtil.showDialog(this, getResources().getString(R.string.common_tips), getResources().getString(R.string.scene_toast_no_device),
								getResources().getString(R.string.common_ok), getResources().getString(R.string.buy_it_now_785), doOK, doBuy);
					}
				}else{
					DialogInterface.OnClickListener doOK = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					};
					DialogInterface.OnClickListener doBuy = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DataUtil.openWeb(SceneLinkageLumSetActivity.this,getResources().getString(R.string.purchase_url));
						}
					};
					AlertUtil.showDialog(this, getResources().getString(R.string.common_tips), getResources().getString(R.string.scene_toast_no_device),
							getResources().getString(R.string.common_ok), getResources().getString(R.string.buy_it_now_785), doOK, doBuy);
				}

			}break;
			default:
				break;
		}
	}

	/**
	 * Required by RootActivity. This screen does nothing for the header hook, received intents or
	 * connection events.
	 */
	@Override
	public void initHongMiHeader() {

	}

	@Override
	public void doReceive(Intent aIntent) {

	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {

	}

	@Override
	public void OnChanged(SwitchButton wiperSwitch, boolean checkState) {
		if(checkState) {
			timer_bg_layout.setVisibility(View.VISIBLE);
		}else{
			timer_bg_layout.setVisibility(View.GONE);
		}
	}

	// 初始化重复时间选择
	private void initRepeat(String repartDate) {

		if (repartDate.equals("8")) {
			timer_repeat_date_1.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[1] = false;

		} else if (repartDate.contains("1") || repartDate.equals("9")) {
			// 如果为 9 的情况则为重复，或者是因为重复的情况
			timer_repeat_date_1.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[1] = true;

		} else {
			timer_repeat_date_1.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[1] = false;
		}
		if (repartDate.contains("2") || "9".equals(repartDate)) {

			timer_repeat_date_2.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[2] = true;
		} else {
			timer_repeat_date_2.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[2] = false;
		}
		if (repartDate.contains("3") || "9".equals(repartDate)) {
			timer_repeat_date_3.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[3] = true;
		} else {
			timer_repeat_date_3.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[3] = false;
		}
		if (repartDate.contains("4") || "9".equals(repartDate)) {
			timer_repeat_date_4.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[4] = true;
		} else {
			timer_repeat_date_4.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[4] = false;
		}
		if (repartDate.contains("5") || "9".equals(repartDate)) {
			timer_repeat_date_5.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[5] = true;
		} else {
			timer_repeat_date_5.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[5] = false;
		}
		if (repartDate.contains("6") || "9".equals(repartDate)) {
			timer_repeat_date_6.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[6] = true;
		} else {
			timer_repeat_date_6.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[6] = false;
		}
		if (repartDate.contains("0") || "9".equals(repartDate)) {
			timer_repeat_date_7.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
			dayFlag[0] = true;
		} else {
			timer_repeat_date_7.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[0] = false;
		}

	}
	// ====================================以下是视图逻辑===========================================

	private boolean isMore;
// 灯光
	private RelativeLayout linkage_ok_layout,linkage_cancel_layout;
	private TextView linkage_condition,linkage_pop_title, linkage_val1_title, linkage_val2_title, linkage_delete_title ,linkage_val1_text , linkage_val2_text,linkage_cancel,linkage_ok,linkage_title;
	private CheckBox val1_cbo, val2_cbo, delete_cbo;
	private ImageButton val1_subbtn, val1_addbtn, val2_subbtn, val2_addbtn;
	/**
	 * An empty string means no device is chosen yet, which doSave checks.
	 */
	private String linkageMac = "";
	private String linkagePwd = "";
	private String sceneId;
	private LinearLayout scene_linkage_close, scene_canadd_layout2;
	private Handler handler;
	private SuperProgressDialog myDialog;

	/**
	 * Must run before initView and before onCreate checks val1_cbo, since it creates the popup's
	 * checkboxes. The popup fills the screen and is focusable and outside-touchable with a
	 * background drawable, so touches outside its content dismiss it.
	 */
	private void initPop() {
		View view = LayoutInflater.from(this).inflate(R.layout.linkage_pop, null);
		linkagePop = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,false);
		linkagePop.setBackgroundDrawable(new BitmapDrawable());
		linkagePop.setOutsideTouchable(true);
		linkagePop.setFocusable(true);
		// The title is looked up with an id from com.v2.clsdk.R; the other views use the app's own
		// R.
		linkage_pop_title = (TextView) view.findViewById(com.v2.clsdk.R.id.title);
		linkage_val1_title = (TextView) view.findViewById(R.id.val1_title);
		linkage_val2_title = (TextView) view.findViewById(R.id.val2_title);
		linkage_delete_title = (TextView) view.findViewById(R.id.delete_title);
		linkage_val1_text = (TextView) view.findViewById(R.id.val1_text);
		linkage_val2_text = (TextView) view.findViewById(R.id.val2_text);
		linkage_cancel = (TextView) view.findViewById(R.id.cancel);
		linkage_cancel.setOnClickListener(this);
		linkage_ok = (TextView) view.findViewById(R.id.ok);
		linkage_ok.setOnClickListener(this);
		linkage_cancel_layout = (RelativeLayout)view.findViewById(R.id.cancel_layout);
		linkage_cancel_layout.setOnClickListener(this);
		linkage_ok_layout = (RelativeLayout)view.findViewById(R.id.ok_layout);
		linkage_ok_layout.setOnClickListener(this);
		val1_cbo = (CheckBox) view.findViewById(R.id.val1_cbo);
		val1_cbo.setOnClickListener(this);
		val2_cbo = (CheckBox) view.findViewById(R.id.val2_cbo);
		val2_cbo.setOnClickListener(this);
		delete_cbo = (CheckBox) view.findViewById(R.id.delete_cbo);
		delete_cbo.setOnClickListener(this);
		val1_subbtn = (ImageButton) view.findViewById(R.id.val1_subbtn);
		// The step buttons use touch rather than click listeners so that holding a button can
		// repeat steps in onTouch.
		val1_subbtn.setOnTouchListener(this);
		val1_addbtn = (ImageButton) view.findViewById(R.id.val1_addbtn);
		val1_addbtn.setOnTouchListener(this);
		val2_subbtn = (ImageButton) view.findViewById(R.id.val2_subbtn);
		val2_subbtn.setOnTouchListener(this);
		val2_subbtn=((ImageButton)view.findViewById(R.id.val2_addbtn));
		val2_subbtn.setOnTouchListener(this);
	}

	// 选择器
	private PopupWindow linkagePop;

	@Override
	public boolean onTouch(View v, MotionEvent me) {
		// Returning true on ACTION_DOWN keeps this view receiving the matching UP or CANCEL, which
		// is what stops the repeat.
		boolean retVal = false;
		int action = me.getAction();
		final int viewId = v.getId();
		if (action == MotionEvent.ACTION_DOWN) {
			retVal = true;

			// A new generation and delay per press. The first step is posted at once, and the
			// delays after each step are 400, 300, 200, 100 and 0 ms, then 50 ms for the rest of
			// the at most 99 steps.
			final int gen = ++touchGen;
			isTouchDown = true;
			accelerationVal = 500;
			new Thread() {
				@Override
				public void run() {
					// 按住期间重复发送消息，间隔逐渐缩短
					for (int i = 0; i < 99; i++) {
						// Checked before each step, so no step is posted after release or after a
						// newer press, apart from messages already queued.
						if(!isTouchDown || gen != touchGen)
							break;
						accelerationVal -=100;
						// Subtracting from 0 gives -100, which is replaced by 50. The delay then
						// stays at 50, because 50 - 100 is negative again.
						if (accelerationVal<0)
							accelerationVal=50;
						Message msg = Message.obtain();
						// Maps the pressed button to the message code that handleMessage turns
						// into a step on tempNum1 or tempNum2.
						switch (viewId) {
							case R.id.val1_subbtn: {
								msg.what = 11;
								handler.sendMessage(msg);
								break;
							}
							case R.id.val1_addbtn:
							{
								msg.what = 22;
								handler.sendMessage(msg);
								break;
							}
							case R.id.val2_subbtn:
							{
								msg.what = 33;
								handler.sendMessage(msg);
								break;
							}
							case R.id.val2_addbtn:
							{
								msg.what = 44;
								handler.sendMessage(msg);
								break;
							}
						}
						try {
							Thread.sleep(accelerationVal);

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

			}.start();
		}
		else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			//松开,停止线程运行
			isTouchDown = false;
			retVal = false;}
		return retVal;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key the same way as the header's back button. Returning true stops the
		// default back handling from closing the screen before the user answers the dialog.
		if (keyCode==android.view.KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN){
			if(isChanged) {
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
				AlertUtil.showDialog(SceneLinkageLumSetActivity.this, getResources().getString(R.string.common_tips), getResources().getString(R.string.scene_toast_save_or_not),
						getResources().getString(R.string.common_save), getResources().getString(R.string.common_no), save, notSave);
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
