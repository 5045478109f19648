/*
 * Lets the user set a temperature condition for a scene linkage: pick a device from the "tp_"
 * shortcut list, choose an above or below threshold in a popup with hold-to-repeat plus and minus
 * buttons, and optionally add a start and end time window with weekday repeats. initData restores
 * an existing condition for the sceneId extra from the linkage detail table. It fills shared
 * fields that the click handlers and save read later: trigNum, timerTrigNum, linkageMac, checkMac,
 * the two threshold pairs and dayFlag. For devices reporting version 9, doSave first asks the
 * device for its trigger list on a background Smart2Thread; the reply returns through receiveMsg
 * as handler message 1231, which picks a free trigger number and calls save. Other devices go
 * straight to save, which writes the linkage command into SceneDetailNewActivity.linakgeCMD,
 * returns the condition text, title, MAC and repeat days as the activity result, and finishes this
 * screen together with the linkage list screen.
 */
package com.brilavel.smartknorns.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.BitmapUtil;
import com.brilavel.smartknorns.commonutil.ChoiceOnClickListener;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LinkAgeTrigNumUtil;
import com.brilavel.smartknorns.commonutil.LinkageUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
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
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.LinkageDetailDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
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

import org.apache.mina.core.session.IoSession;

/**
 * The activity is its own listener for clicks, time changes, the timer switch, touches, Handler
 * messages and MINA replies, so every callback below reads and writes the same instance fields.
 */
public class SceneLinkageTempSetActivity extends RootActivity implements
        View.OnClickListener, TimePicker.OnTimeChangedListener, SwitchButton.OnChangedListener
        ,View.OnTouchListener,Handler.Callback, MinaListener, MinaResponseTimeOutListener{

	private TimePicker timePicker;
	private LinearLayout timer_bg_layout;
	private SwitchButton timer_sbt;

	private RelativeLayout linkage_body_layout;
	private RelativeLayout open_layout;
	private RelativeLayout close_layout;
	private RelativeLayout timepicker_main; // 时间选择器背景
	private TextView linkage_timer_opentime;
	private TextView linkage_timer_closetime;

	/**
	 * Index 0 belongs to the timer_repeat_date_7 button and indexes 1 to 6 to timer_repeat_date_1
	 * to timer_repeat_date_6; save turns a set index i into repeat day i+1.
	 */
	private boolean[] dayFlag = new boolean[7]; // 记录周一到周日这七个按钮的选中状态

	private Button timer_repeat_date_1;
	private Button timer_repeat_date_2;
	private Button timer_repeat_date_3;
	private Button timer_repeat_date_4;
	private Button timer_repeat_date_5;
	private Button timer_repeat_date_6;
	private Button timer_repeat_date_7;

	private TextView timerset_set_title;
	private TextView linkage_title;
	private TextView linkage_condition;
	private TextView timerset_set_ok;
	private TextView timerset_set_cancel;
	
	private LinearLayout timerset_mainbg; // root layout

    // linkage pop
    private ImageButton val1_addbtn;
    private ImageButton val1_subbtn;
    private ImageButton val2_addbtn;
    private ImageButton val2_subbtn;
    private TextView linkage_pop_title;
    private TextView linkage_val1_title;
    private TextView linkage_val2_title;
    private TextView linkage_delete_title;
    private TextView linkage_val1_text;
    private TextView linkage_val2_text;
    private CheckBox val1_cbo;
    private CheckBox val2_cbo;
    private CheckBox delete_cbo;
    private TextView linkage_cancel;
    private TextView linkage_ok;
    private RelativeLayout linkage_cancel_layout;
    private RelativeLayout linkage_ok_layout;
    private PopupWindow linkagePop;
    /**
     * MAC that doSave and the popup OK button look up to decide the version-9 path. initData sets
     * it equal to linkageMac, picking a version-9 device sets it to that MAC, and picking any
     * other device sets it to "". Message 1231 searches for a new trigger number only when it
     * differs from linkageMac.
     */
    private String checkMac;
    private boolean isMore;
    /**
     * Set by every onClick, including cancel and checkbox clicks, and read by both back paths to
     * decide whether to ask about saving.
     */
    private boolean isChanged;
    /**
     * Written on the UI thread by onTouch and read by the repeat thread, so it must stay volatile
     * for the thread to see a release.
     */
    private volatile boolean isTouchDown;
    /**
     * Bumped on each press; a repeat thread started by an earlier press sees a newer value and
     * stops, so two held presses never step together.
     */
    private volatile int touchGen;
    /**
     * Rebuilt each time the device area is clicked; after compaction its indexes line up with the
     * names shown, and the chooser's getWhich() indexes into it.
     */
    private ShortcutModel[] devices;
    /**
     * Milliseconds the repeat thread sleeps between steps; onTouch resets it to 500 on each press
     * and the thread shortens it.
     */
    private int accelerationVal = 1000;
    /**
     * Trigger number of the temperature condition. initData and the popup OK text treat "0" or "1"
     * as above and others as below; version-9 devices use a value from
     * LinkAgeTrigNumUtil.KIT_TEMP.
     */
    private String trigNum;
    /**
     * Trigger number of the optional timer condition; loaded by initData or requested from
     * LinkageUtil.getTrigNum the first time save runs with the timer on.
     */
    private String timerTrigNum;
    private String sceneId;
    private String linkageMac = "";
    private String linkagePwd = "";
    /**
     * tempNum1 and tempNum2 hold the above and below thresholds in Celsius and default to 20 and
     * 30; showTempNum1 and showTempNum2 hold the values shown when the unit is Fahrenheit, and
     * handleMessage keeps each pair in step.
     */
    private int tempNum1 = 20;
    private int showTempNum1;
    private int tempNum2 = 30;
    private int showTempNum2;
    /**
     * Display unit flag from DataUtil.isC; chooses between the Celsius and Fahrenheit fields
     * everywhere a threshold is shown or stepped.
     */
    private boolean isC;
    private Handler handler;
    private String phoneMac;
    /**
     * Chooses which label onTimeChanged writes and which label the picker's cancel button
     * restores.
     */
    private boolean isOpentime = true;
    /**
     * Label text saved when the picker opens, so cancel can put it back after onTimeChanged has
     * already rewritten the label.
     */
    private String pickerOldTime;
    private MinaHandler minaHandler;
    /**
     * The latest progress dialog; doSave and save each replace it, and every early exit dismisses
     * it.
     */
    private SuperProgressDialog myDialog;
    private LinearLayout scene_linkage_close;
    private LinearLayout scene_canadd_layout2;
    /**
     * Node short address of a version-9 device, taken from DeviceNodeDao when the device is picked
     * or from the stored repart field in initData; save sends it as the third value of the
     * condition.
     */
    private String shortAddress;


    protected void initBg() {
        LinearLayout timerset_mainbg = (LinearLayout) findViewById(R.id.timerset_mainbg);
        if (Build.VERSION.SDK_INT > 11) {
            BitmapUtil.makeBitMap(getResources(), R.drawable.mainbg);
        } else {
            // Only on API level 11 and below does the root layout get a background, a
            // BitmapDrawable built from half_mainbg.
            Bitmap bitmap = BitmapUtil.makeBitMap(getResources(),
                    R.drawable.half_mainbg);
            BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
            timerset_mainbg.setBackgroundDrawable(bd);
        }
    }

	/**
	 * Binds the screen's views, registers this activity as their listener and seeds both time
	 * labels from the current time; initData may overwrite the labels afterwards.
	 */
	protected void initView() {
		initBg();

		timePicker = (TimePicker) findViewById(R.id.tpPicker);
		timePicker.setIs24HourView(false);
		timer_bg_layout = (LinearLayout) findViewById(R.id.timer_bg_layout);
		timerset_mainbg = (LinearLayout) findViewById(R.id.timerset_mainbg);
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
        linkage_title.setText(getResources().getString(R.string.scene_condition_setting_temperature_sensor));
        Drawable br_icon = getResources().getDrawable(R.drawable.linkage_detail_temp);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is sized
        // to its minimum width and height first.
        br_icon.setBounds(0, 0, br_icon.getMinimumWidth(), br_icon.getMinimumHeight());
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

		// Worked example: at 23:55 the open label gets 23:57 and, after ten more minutes, the
		// close label 00:07, because Calendar rolls the hour and day over; single digits are
		// zero-padded before SystemUtils.convert.
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		calendar.add(Calendar.MINUTE, 2);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		linkage_timer_opentime.setText(SystemUtils.convert((hour < 10 ? "0"
				+ hour : hour) + ":" + (minute < 10 ? "0" + minute : minute)));

		calendar.add(Calendar.MINUTE, 10);
		int hour2 = calendar.get(Calendar.HOUR_OF_DAY);
		int minute2 = calendar.get(Calendar.MINUTE);
		linkage_timer_closetime.setText(SystemUtils.convert((hour2 < 10 ? "0"
				+ hour2 : hour2) + ":" + (minute2 < 10 ? "0" + minute2 : minute2)));

		// The picker starts at the open time, matching isOpentime's initial true.
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_linkage_set);
		// Tints the status bar with bamboo_green at alpha 77 through the StatusBarUtil library.
		StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
		initCommonHeader();
		commonheadertitle.setText(getResources().getString(R.string.scene_condition_setting_temperature_sensor));
		// The right header button loses its background image and shows the Save text from
		// rightTextView instead; tapping it runs doSave.
		commonheaderrightbtn.setBackgroundResource(0);
		((android.widget.TextView) findViewById(R.id.rightTextView)).setText(getResources().getString(R.string.common_save));
		((android.widget.TextView) findViewById(R.id.rightTextView)).setTextColor(getResources().getColor(R.color.white));
		commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSave();
			}
		});

        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unsaved edits prompt to save or discard; saving runs doSave, which finishes the
                // screen only if the save succeeds.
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
                            SceneLinkageTempSetActivity.this.finish();
                        }
                    };

                    AlertUtil.showDialog(SceneLinkageTempSetActivity.this,
                            getResources().getString(R.string.common_tips), getResources().getString(R.string.scene_toast_save_or_not),
                            getResources().getString(R.string.common_save), getResources().getString(R.string.common_no), save, notSave);
                } else {
                    finish();
                }
            }
        });
        // The Fahrenheit display values start as the integer part, before any decimal point, of
        // DataUtil.shiftTemperature for the Celsius defaults.
        showTempNum1 = Integer.parseInt(DataUtil.shiftTemperature(this, "" + tempNum1).split("\\.")[0]);
        showTempNum2 = Integer.parseInt(DataUtil.shiftTemperature(this, "" + tempNum2).split("\\.")[0]);
        isC = DataUtil.isC(this);
		// Created on the UI thread, so the repeat thread's step messages and the device reply from
		// receiveMsg are both handled on the UI thread.
		handler = new Handler(this);

		// Passed to Smart2Thread in doSave; this activity is both listener arguments, so device
		// replies reach receiveMsg.
		minaHandler = new MinaHandler(this, this);


        // This phone's MAC, sent along with the trigger list request in doSave.
        phoneMac = NetUtil.getMacAddress(this);
		isChanged = false;
		isMore = true;
		// The popup must exist before initView and initData run, because both the checkbox
		// defaults below and initData touch val1_cbo, val2_cbo and the popup fields.
		initPop();
		initView();

		// A new condition defaults to "above", matching isMore set just before.
		val1_cbo.setChecked(true);
		val2_cbo.setChecked(false);

		initData();
	}

	/**
	 * Reads sceneId from the launching intent; when it names an existing linkage, restores the
	 * device, threshold, direction and timer from the stored rows, otherwise leaves the defaults
	 * in place.
	 */
	protected void initData() {
		Bundle data = new Bundle();
		// The launching intent must carry extras; getExtras returns null when it has none.
		data = getIntent().getExtras();
		sceneId = data.getString("sceneId");
		if (sceneId != null && !"".equals(sceneId)) {
			// sceneId is SQL-escaped by DatabaseUtils.sqlEscapeString before it goes into the
			// selection string.
			List<LinkageDetailModel> linkageDetailModels = LinkageDetailDao
					.getLinkageBySearch(this, "linkageId=" + DatabaseUtils.sqlEscapeString(sceneId));

			LinkageTempModel linkageTempModel = LinkageUtil
					.getLinkageTempInfo(linkageDetailModels);

            this.trigNum = linkageTempModel.getTrignum();
			if (this.trigNum != null && !"".equals(this.trigNum)) {

				// For trigger "0" or "1" the result string loses its first two and last two
				// characters and the rest is parsed as the threshold; results shorter than five
				// characters make substring or parseInt throw.
				if ("0".equals(trigNum)
						|| "1".equals(trigNum)) {
					isMore = true;
					tempNum1 = Integer.parseInt(linkageTempModel.getResult().substring(2,
							(linkageTempModel.getResult().length()-2)));
                    showTempNum1 = Integer.parseInt(DataUtil.shiftTemperature(this, "" + tempNum1).split("\\.")[0]);
					if (isC) {
						linkage_condition.setText("＞"+tempNum1+"°C");
					} else {
						linkage_condition.setText("＞"+showTempNum1+"℉");
					}
                    val1_cbo.setChecked(true);
                    val2_cbo.setChecked(false);

				} else if ("2".equals(trigNum)
				|| "3".equals(trigNum)) {
					// For trigger "2" or "3" the same trimming gives the below threshold.
					isMore = false;
					tempNum2 = Integer.parseInt(linkageTempModel.getResult().substring(2,
                            (linkageTempModel.getResult().length()-2)));
                    showTempNum2 = Integer.parseInt(DataUtil.shiftTemperature(this, "" + tempNum2).split("\\.")[0]);
					if (isC) {
						linkage_condition.setText("＜"+tempNum2+"°C");
					} else {
						linkage_condition.setText("＜"+showTempNum2+"℉");
					}
                    val2_cbo.setChecked(true);
                    val1_cbo.setChecked(false);

				} else if (LinkageUtil.isKitTempTrigNum(trigNum))  {
                    String val1 = linkageDetailModels.get(0).getVal1();
                    String val2 = linkageDetailModels.get(0).getVal2();
                    LogUtil.logMsg(this, "Scene== Temp val1 = " + val1
                            + " val2 = " + val2);
                    // Each value keeps the part after the last ＞, then after the last ＜, then
                    // before °C. Worked example: "＞25°C" gives "25°C", then "25°C", then "25".
                    int length = val1.split("＞").length;
                    val1 = val1.split("＞")[length - 1];
                    length = val1.split("＜").length;
                    val1 = val1.split("＜")[length - 1].split("°C")[0];

                    length = val2.split("＞").length;
                    val2 = val2.split("＞")[length - 1];
                    length = val2.split("＜").length;
                    val2 = val2.split("＜")[length - 1].split("°C")[0];

                    shortAddress = linkageDetailModels.get(0).getRepart();

                    // save writes "-200" as the lower bound of a below condition and "200" as the
                    // upper bound of an above condition, so these sentinels tell the two apart
                    // here; values matching neither leave the defaults.
                    if ("-200".equals(val1)) {
                        isMore = false;
                        tempNum2 = Integer.parseInt(val2);
                        showTempNum2 = Integer.parseInt(DataUtil.shiftTemperature(this, "" + tempNum2).split("\\.")[0]);
                        if (isC) {
                            linkage_condition.setText("＜"+tempNum2+"°C");
                        } else {
                            linkage_condition.setText("＜"+showTempNum2+"℉");
                        }
                        val2_cbo.setChecked(true);
                        val1_cbo.setChecked(false);

                    } else if ("200".equals(val2))  {
                        isMore = true;
                        tempNum1 = Integer.parseInt(val1);
                        showTempNum1 = Integer.parseInt(DataUtil.shiftTemperature(this, "" + tempNum1).split("\\.")[0]);
                        if (isC) {
                            linkage_condition.setText("＞"+tempNum1+"°C");
                        } else {
                            linkage_condition.setText("＞"+showTempNum1+"℉");
                        }
                        val1_cbo.setChecked(true);
                        val2_cbo.setChecked(false);
                    }
                }
			}

			if (linkageDetailModels != null && linkageDetailModels.size() > 0) {
				LinkageDetailModel linkageDetailModel = linkageDetailModels.get(0);

				// Both MAC fields start from the stored row's MAC so that, until another device is
				// picked, message 1231 keeps the loaded trigger number.
				linkageMac = LinkageUtil.getMac(
						linkageDetailModel.getMac(), ":temp");

                checkMac = linkageMac;

                linkagePwd = DataUtil.getDevicePWD(this,
						linkageMac);

				DeviceModel device = DeviceDao.getDeviceByMac(this, linkageMac);

                    // With no device record for the MAC both MAC fields are cleared, so doSave
                    // will show the no-condition toast instead of saving.
                    if (device != null) {
                        String linkage_titletxt = getResources().getString(R.string.scene_condition_setting_temperature_sensor)+ "(" + device.getName() + ")";
                        linkage_title.setText(linkage_titletxt);


                    // The timer part is a separate row set, read through
                    // LinkageUtil.getLinkageTimer; its trigger number is kept so save reuses it.
                    linkageTempModel = LinkageUtil
                            .getLinkageTimer(linkageDetailModels);

                    if (linkageTempModel != null) {
                        this.timerTrigNum = linkageTempModel.getTrignum();

                        String time = linkageTempModel.getResult();
                        if (time != null && !"".equals(time)) {

                            timer_sbt.setChecked(true);

                            // The timer result holds the open and close times separated by a
                            // comma; both parts must be present or the index 1 lookup throws.
                            String opentime = LinkageUtil.getTimer(time.split(",")[0]);
                            String closetime = LinkageUtil.getTimer(time.split(",")[1]);
                            String repeat = linkageTempModel.getRepart();

                            timer_bg_layout.setVisibility(View.VISIBLE);
                            linkage_timer_opentime.setText(SystemUtils.convert(opentime));
                            linkage_timer_closetime.setText(SystemUtils.convert(closetime));
                            // Restores the weekday buttons and dayFlag from the stored repeat
                            // value.
                            initRepeat(TimerUtil.getRepart(repeat).getIndexStr());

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
	 * Runs on the UI thread. Codes 11 to 44 step one threshold each, and 1231 handles the trigger
	 * list reply; 1231 falls into default, which only breaks.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		String bsgMsg = msg.obj + "";
        switch (msg.what) {
            case 11:
                // In Fahrenheit the shown value steps by one and Celsius is recomputed with
                // truncation. Worked example: 77℉ gives (77-32)/1.8 = 25; one step down to 76℉
                // gives 24.4, stored as 24.
                if (!isC) {
                    if (showTempNum1 != -4) {
                        showTempNum1--;
                        tempNum1 = (int) ((showTempNum1 - 32) / 1.8);
                    }
                    linkage_val1_text.setText("" + showTempNum1 + "℉");
                } else {
                    // Celsius stops at -20, the same point as -4℉ on the Fahrenheit side, since
                    // (-4-32)/1.8 = -20.
                    if (tempNum1 != -20) {
                        tempNum1--;
                    }
                    linkage_val1_text.setText(tempNum1 + "°C");
                }
                break;

            case 22:
                if (!isC) {
                    // The upper stop 248℉ equals 120°C, the Celsius limit, since (248-32)/1.8 =
                    // 120.
                    if (showTempNum1 != 248) {
                        showTempNum1++;
                        tempNum1 = (int) ((showTempNum1 - 32) / 1.8);
                    }
                    linkage_val1_text.setText("" + showTempNum1 + "℉");
                } else {
                    if (tempNum1 != 120) {
                        tempNum1++;
                    }
                    linkage_val1_text.setText(tempNum1 + "°C");
                }
                break;

            // Codes 33 and 44 repeat the same stepping and limits for the below threshold shown in
            // linkage_val2_text.
            case 33:
                if (!isC) {
                    if (showTempNum2 != -4) {
                        showTempNum2--;
                        tempNum2 = (int) ((showTempNum2 - 32) / 1.8);
                    }
                    linkage_val2_text.setText("" + showTempNum2 + "℉");
                } else {
                    if (tempNum2 != -20) {
                        tempNum2--;
                    }
                    linkage_val2_text.setText(tempNum2 + "°C");
                }
                break;

            case 44:
                if (!isC) {
                    if (showTempNum2 != 248) {
                        showTempNum2++;
                        tempNum2 = (int) ((showTempNum2 - 32) / 1.8);
                    }
                    linkage_val2_text.setText("" + showTempNum2 + "℉");
                } else {
                    if (tempNum2 != 120) {
                        tempNum2++;
                    }
                    linkage_val2_text.setText(tempNum2 + "°C");
                }

                break;
            // Reply to the getPlcLinklist request made in doSave; the progress dialog is closed
            // first whatever the outcome.
            case 1231:
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                boolean isOK = true;

                // The fourth %-separated field lists entries joined by &, and each entry's trigger
                // number is the text before its first #; a reply with fewer than four fields
                // throws here.
                String[] backDetails = bsgMsg.split("%")[3].split("&");

                // A reply containing an empty %-field sets trigNum to "39" without searching the
                // list.
                if (bsgMsg.contains("%%")) {
                    trigNum = "39";
                } else {

                    // A search runs only when a different version-9 device was picked; for the
                    // loaded device the stored trigNum stays.
                    if (!checkMac.equals(linkageMac)) {
                        boolean notUseTrigNum = true;
                        // Takes the first KIT_TEMP value not found among the reply's trigger
                        // numbers. Worked example: KIT_TEMP {A, B, C} and a reply listing A and B
                        // gives trigNum = C.
                        for (int i = 0; i < LinkAgeTrigNumUtil.KIT_TEMP.length; i++) {
                            notUseTrigNum = true;
                            for (int j = 0; j < backDetails.length; j++) {
                                String backTrigNum = backDetails[j].split("#")[0];
                                if (LinkAgeTrigNumUtil.KIT_TEMP[i].equals(backTrigNum)) {
                                    notUseTrigNum = false;
                                    break;
                                }
                            }
                            if (notUseTrigNum) {
                                trigNum = LinkAgeTrigNumUtil.KIT_TEMP[i];
                                break;
                            }
                        }

                        // If every KIT_TEMP value is in use the flag ends false, so the toast
                        // shows and save is skipped; an empty KIT_TEMP leaves the flag true and
                        // trigNum unchanged.
                        if (!notUseTrigNum){
                            isOK = false;
                            if (myDialog != null) {
                                myDialog.dismiss();
                            }
                            Toast.makeText(this, getResources()
                                    .getString(R.string.scene_toast_limit_condition_temp), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                if (isOK) {
                    save(checkMac);
                }
            default:
                break;
        }
        // Returning false lets the Handler fall back to its own handleMessage, which does nothing
        // for this plain Handler.
        return false;
    }


    /**
     * Entry point for both save buttons. Version-9 devices, found by checkMac, need a round trip
     * to the device before save runs, and the reply goes through message 1231; other devices save
     * at once with linkageMac and the trigNum chosen in the popup.
     */
    private void doSave(){
        DeviceModel dm = DeviceDao.getDeviceByMac(this, checkMac);
        if (dm != null && dm.getVersion() == 9) {
            // Gives the device 12 seconds to answer; on timeout only a toast appears and no save
            // happens.
            myDialog = ShowDialogUtil.showSuperProgressDiaglog(this, getResources().getString(R.string.common_tips), getResources().getString(R.string.common_loading), 12000,
                    new SuperProgressDialog.OnTimeOutListener() {
                        @Override
                        public void onTimeOut(SuperProgressDialog dialog) {
                            Toast.makeText(SceneLinkageTempSetActivity.this, "" + getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
                        }
                    });
            if(val1_cbo.isChecked() || val2_cbo.isChecked()) {
                // The request goes to the device's getPlcLinklist address on
                // CommonMap.XMPPSERVERADDRESS, and the command joins the MAC, the device password,
                // "check" and the action name with %.
                String userJID = checkMac + "@getPlcLinklist." + CommonMap.XMPPSERVERADDRESS;
                String usbCMD = "wan_phone%" + checkMac + "%" + DataUtil.getDevicePWD(this, checkMac) + "%check" + "%" + "getPlcLinklist";
                // Smart2Thread sends the command off the UI thread; a reply ending in
                // getPlcLinklist_ack arrives through receiveMsg.
                Smart2Thread s = new Smart2Thread(usbCMD, userJID, SceneLinkageTempSetActivity.this, phoneMac, handler, dm, "getPlcLinklist", minaHandler);
                s.start();
            }else{
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                Toast.makeText(this, getResources()
                        .getString(R.string.scene_toast_check_conditions), Toast.LENGTH_LONG).show();
            }
        } else {
            // Both a device and a trigger number are needed; they come from initData or from the
            // popup OK button.
            if (linkageMac != null && !"".equals(linkageMac) && trigNum != null && !"".equals(trigNum)) {
                save(linkageMac);
            } else {
                Toast.makeText(this, getResources().getString(R.string.scene_toast_no_condition),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

	/**
	 * Builds the command for the timer and temperature conditions, puts the result data in the
	 * intent and closes this screen. The parameter shadows the field, so the version-9 path works
	 * with checkMac while linkagePwd keeps the password set when the device was chosen.
	 */
	private void save(String linkageMac) {

        // An 800 ms progress dialog, dismissed again before the screen closes or when no timer
        // slot is free.
        myDialog = ShowDialogUtil.showSuperProgressDiaglog(this, getResources().getString(R.string.common_tips), getResources()
                .getString(R.string.common_loading), 800, new SuperProgressDialog.OnTimeOutListener()
        {
            @Override
            public void onTimeOut(SuperProgressDialog dialog) {
                Toast.makeText(SceneLinkageTempSetActivity.this, "" + getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
            }
        });
		int n = 0;
		boolean isRepart = false;
		String repeatCmd = "";
		// n is the first selected index plus one, with index 0 mapped to 8; repeatCmd joins i+1
		// for each selected index. Worked example: flags 0 and 2 set give n = 8 and "1,3"; only
		// flag 3 gives n = 4 and "4".
		for (int i = 0; i < 7; i++) {
			if (dayFlag[i] && !isRepart) {
				isRepart = true;
				if (i == 0) {
					n = 8;
				} else {
					n = i + 1;
				}
			}
			if (dayFlag[i]) {
				repeatCmd += ("," + (i + 1));
			}
		}

		// With no day selected the repeat value is "0" and n stays 0; otherwise the leading comma
		// is dropped.
		if (!isRepart) {
			repeatCmd = "0";
		} else {
			repeatCmd = repeatCmd.substring(1);
		}
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

		// The format's fourth dash-separated field is HH:mm:ss, so nowTime is the current clock
		// time.
		String nowDate = fmt.format(new Date());
		String nowTime = nowDate.split("-")[3];

		// The labels are passed through SystemUtils.convert, the same call onClick uses before
		// reading them as hour and minute.
		String ontime = SystemUtils.convert(linkage_timer_opentime.getText() + "");
		String offtime = SystemUtils.convert(linkage_timer_closetime.getText() + "");

		String onTimeStr = TimerUtil.getDateForLinkage(n, ontime, isRepart);
		String offTimeStr = TimerUtil.getDateForLinkageAfter(n, offtime,
				isRepart, onTimeStr);

		// Times are compared as strings. Worked example: open "08:00" and close "09:00" both sort
		// before a now of "10:15:30" and open is earlier, so the TimerUtil.getDate variants
		// replace the two computed dates.
		if (ontime.compareTo(nowTime) < 0 && offtime.compareTo(nowTime) < 0
				&& ontime.compareTo(offtime) < 0) {
			onTimeStr = TimerUtil.getDate(n, ontime, isRepart);
			offTimeStr = TimerUtil.getDate(n, offtime, isRepart, onTimeStr);
		}

		LinkageTempModel ltm = new LinkageTempModel();

		LinkageUtil lu = new LinkageUtil();

		String linkageChange = "";

        Bundle bundle = new Bundle();
        String linkageDetail = "";

        // The timer condition is added only while the switch is on; its repeat days go into the
        // result as linkageRepeat.
        if (timer_sbt.getChecked()) {

            // A trigger number loaded by initData or set by an earlier save is reused instead of
            // requesting a new one.
            if (timerTrigNum == null || "".equals(timerTrigNum)) {
                timerTrigNum = LinkageUtil.getTrigNum(this,
                        0, false, true, linkageMac);
            }

            // A "none" trigger number means no timer slot is free; the save stops and the
            // progress dialog is dismissed.
            if ("none".equals(timerTrigNum)) {
                Toast.makeText(this, getResources().getString(R.string.scene_toast_limit_condition_time),
                        Toast.LENGTH_LONG).show();
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                return;
            } else {
                ltm = LinkageUtil.setLinkageTemp(ltm, timerTrigNum, onTimeStr,
                        offTimeStr, repeatCmd, "set");
            }
            // Each condition is appended with a leading %. Worked example: timer part T and
            // temperature part C give "%T%C", and the command below keeps "T%C".
            linkageChange += "%"
                    + lu.getLinkageChange(ltm, linkageMac, linkagePwd);
            // The timer text shown in the result is "schedule start-end" followed by an
            // ideographic space, before the temperature text is appended.
            linkageDetail = getResources().getString(R.string.scene_detail_condition_schedule) + SystemUtils.convert(ontime) + "-"
                    + SystemUtils.convert(offtime) + "　";

            bundle.putString("linkageRepeat", repeatCmd);
        }

        // The device record must exist here, since its version and name are read without a null
        // check.
        DeviceModel device = DeviceDao.getDeviceByMac(this, linkageMac);

        LinkageTempModel ltm1 = new LinkageTempModel();
        // Version 9 sends both bounds plus the short address: above is (threshold, "200"), below
        // is ("-200", threshold), the sentinels initData looks for.
        if (device.getVersion() == 9) {
            if (val1_cbo.isChecked()) {
                ltm1 = LinkageUtil.setLinkageTemp(ltm1, trigNum, "" + tempNum1,
                        "200", shortAddress, "set");
            } else {
                ltm1 = LinkageUtil.setLinkageTemp(ltm1, trigNum, "-200",
                        "" + tempNum2, shortAddress, "set");
            }
        } else {
            // Other devices send one threshold with "none" for the other fields; above or below is
            // carried by trigNum alone.
            if (val1_cbo.isChecked()) {
                ltm1 = LinkageUtil.setLinkageTemp(ltm1, trigNum, "" + tempNum1,
                        "none", "none", "set");
            } else {
                ltm1 = LinkageUtil.setLinkageTemp(ltm1, trigNum, "" + tempNum2,
                        "none", "none", "set");
            }
        }

        linkageChange += "%" + lu.getLinkageChange(ltm1, linkageMac, linkagePwd);
        if (!"".equals(linkageChange)) {	// 开启设备联动设置联动参数
            // The command is stored in SceneDetailNewActivity's static linakgeCMD rather than the
            // result intent, wrapped between the linkageNumForSave and linkageSendMSGForSave
            // markers.
            SceneDetailNewActivity.linakgeCMD = "wan_phone%%%linkageNumForSave%%%"
                    + linkageChange.substring(1)
                    + "%%%linkageSendMSGForSave%%%linkage";
            LogUtil.logMsg(this, "Scene== ============="+SceneDetailNewActivity.linakgeCMD);

            if (myDialog != null) {
                myDialog.dismiss();
            }
            // The title and condition text repeat the unit choice used on screen, so Fahrenheit
            // users see the shown value rather than the stored Celsius one.
            String linkageTitle = getResources().getString(R.string.scene_condition_setting_temperature_sensor)+"("+device.getName()+")";
            if (val1_cbo.isChecked()) {
                if (isC) {
                    linkageDetail += getResources().getString(R.string.scene_detail_condition_temperature_greater)+tempNum1+"°C";
                } else {
                    linkageDetail += getResources().getString(R.string.scene_detail_condition_temperature_greater)+showTempNum1+"℉";
                }
            } else {
                if (isC) {
                    linkageDetail += getResources().getString(R.string.scene_detail_condition_temperature_less)+tempNum2+"°C";
                } else {
                    linkageDetail += getResources().getString(R.string.scene_detail_condition_temperature_less)+showTempNum2+"℉";
                }
            }

            // The caller receives the condition text, title, device MAC and the type "temp" as
            // RESULT_OK extras.
            bundle.putString("linkageDetail", linkageDetail);
            bundle.putString("linkageTitle", linkageTitle);
            bundle.putString("deviceMac", linkageMac);
            bundle.putString("dotype", "temp");
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            // Closes the linkage list screen through its static instance as well, so the user
            // returns past it; that instance must be set.
            SceneLinkageListActivity.sceneLinkageListActivity.finish();
            finish();
        }
	}

	/**
	 * Mirrors the picker into whichever label isOpentime selects, zero-padding each part. Worked
	 * example: 9 and 5 become "09:05" before SystemUtils.convert.
	 */
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (isOpentime) {
			linkage_timer_opentime.setText(SystemUtils.convert((hourOfDay < 10 ? "0"
					+ hourOfDay : hourOfDay)
					+ ":"
					+ (minute < 10 ? "0" + minute : minute)));
        } else {
			linkage_timer_closetime.setText(SystemUtils.convert((hourOfDay < 10 ? "0"
					+ hourOfDay : hourOfDay)
					+ ":" + (minute < 10 ? "0" + minute : minute)));
        }

	}
	/**
	 * Handles every click on the screen and in the popup; any click marks the screen as changed.
	 */
	@Override
	public void onClick(View v) {
		isChanged = true;
		switch (v.getId()) {
            case R.id.open_layout:
            case R.id.linkage_timer_opentime:
                // isOpentime is set before the picker is moved, because setCurrentHour and
                // setCurrentMinute can fire onTimeChanged, which must write the label being
                // edited.
                isOpentime = true;
                timePicker.setVisibility(View.VISIBLE);
                timepicker_main.setVisibility(View.VISIBLE);
                timerset_set_title.setText(getResources().getString(R.string.common_start_time));
                pickerOldTime = "" + linkage_timer_opentime.getText();
                String opentime = SystemUtils.convert(linkage_timer_opentime.getText()
                        + "");
                // The converted label is read as "H:mm"; hour and minute are the parts around the
                // colon.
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
                String clsoetime = SystemUtils.convert(linkage_timer_closetime.getText()
                        + "");
                int hour1 = Integer.parseInt(clsoetime.split(":")[0]);
                int minute1 = Integer.parseInt(clsoetime.split(":")[1]);
                timePicker.setCurrentHour(hour1);
                timePicker.setCurrentMinute(minute1);
                break;
            // Each weekday button toggles its dayFlag slot and switches between the normal and
            // pressed backgrounds, so the flags and the buttons always agree.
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
            // Cancel puts back the label text saved when the picker opened and hides the picker.
            case R.id.timerset_set_cancel:
                if (isOpentime) {
                    linkage_timer_opentime.setText(pickerOldTime);
                } else {
                    linkage_timer_closetime.setText(pickerOldTime);
                }
                timepicker_main.setVisibility(View.GONE);
                timePicker.setVisibility(View.GONE);
                break;
            // OK keeps whatever onTimeChanged already wrote and only hides the picker.
            case R.id.timerset_set_ok:
                timepicker_main.setVisibility(View.GONE);
                timePicker.setVisibility(View.GONE);
                break;

            case R.id.ok_layout:
            case R.id.ok:
                // Popup OK needs the above or below box checked; otherwise a toast shows and the
                // popup stays open.
                if (val1_cbo.isChecked() || val2_cbo.isChecked()) {
                    DeviceModel dm = DeviceDao.getDeviceByMac(this, checkMac);
                    // For version-9 devices only the title and condition text are updated here;
                    // the trigger number is chosen at save time from the device's reply.
                    if (dm != null && dm.getVersion() == 9) {
                        linkage_title.setText(getResources().getString(R.string.scene_condition_setting_temperature_sensor) + "("
                                + dm.getName() + ")");
                        if (val1_cbo.isChecked()) {
                            isMore = true;
                            if (isC) {
                                linkage_condition.setText("＞"+tempNum1+"°C");
                            } else {
                                linkage_condition.setText("＞"+showTempNum1+"℉");
                            }
                        } else {
                            isMore = false;
                            if (isC) {
                                linkage_condition.setText("＜"+tempNum2+"°C");
                            } else {
                                linkage_condition.setText("＜"+showTempNum2+"℉");
                            }
                        }

                        if (linkagePop.isShowing()) {
                            linkagePop.dismiss();
                        }

                    } else {
                        // Other devices get a trigger number now: a fresh one for the chosen
                        // direction when none is set yet, or one for the new direction when
                        // editing.
                        String tringNumTemp = "";
                        if (this.trigNum != null && !"".equals(this.trigNum)) {

                            if (val2_cbo.isChecked()) {
                                isMore = false;
                                tringNumTemp = LinkageUtil.getTrigNum(this,
                                        2, true, false,
                                        linkageMac);
                            } else if (val1_cbo.isChecked()) {
                                isMore = true;
                                tringNumTemp = LinkageUtil.getTrigNum(this,
                                        2, true, true,
                                        linkageMac);
                            } else {
                                if ("none".equals(tringNumTemp)) {
                                    String trigNum2 = trigNum;
                                    Toast.makeText(
                                            this,
                                            getResources().getString(R.string.scene_toast_limit_condition_temp),
                                            Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            // An empty answer from LinkageUtil.getTrigNum keeps the existing
                            // trigger number.
                            if ("".equals(tringNumTemp)) {
                                tringNumTemp = trigNum;
                            }

                        } else {
                            tringNumTemp = LinkageUtil.getTrigNum(this,
                                    2, true,
                                    val1_cbo.isChecked(), linkageMac);
                        }

                        // "none" means no trigger number is free; the toast shows, trigNum is left
                        // as it was and the popup stays open.
                        if ("none".equals(tringNumTemp)) {
                            Toast.makeText(this, getResources()
                                    .getString(R.string.scene_toast_limit_condition_temp), Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            trigNum = tringNumTemp;
                        }

                        // The device record is read without a null check, so linkageMac must name
                        // a stored device here.
                        DeviceModel model = DeviceDao.getDeviceByMac(this, linkageMac);

                        linkage_title.setText(getResources().getString(R.string.scene_condition_setting_temperature_sensor)+"("
                                + model.getName() + ")");

                        // Condition text follows the trigger number: "0" or "1" show above with
                        // threshold 1, anything else shows below with threshold 2.
                        if (!"0".equals(trigNum)
                                && !"1".equals(trigNum)) {
                            if (isC) {
                                linkage_condition.setText("＜"+tempNum2+"°C");
                            } else {
                                linkage_condition.setText("＜"+showTempNum2+"℉");
                            }
                        } else {
                            if (isC) {
                                linkage_condition.setText("＞"+tempNum1+"°C");
                            } else {
                                linkage_condition.setText("＞"+showTempNum1+"℉");
                            }
                        }

                        if (linkagePop.isShowing()) {
                            linkagePop.dismiss();
                        }
                    }

                } else {
                    Toast.makeText(this, getResources()
                            .getString(R.string.scene_toast_check_conditions), Toast.LENGTH_LONG).show();
                }

                break;
            // The two direction boxes act as a pair: a click checks the clicked one and clears the
            // other, so exactly one is checked after any click.
            case R.id.val1_cbo:
                val1_cbo.setChecked(true);
                val2_cbo.setChecked(false);
                break;
            case R.id.val2_cbo:
                val2_cbo.setChecked(true);
                val1_cbo.setChecked(false);
                break;
            // Cancel closes the popup and leaves the thresholds and direction as they are.
            case R.id.cancel_layout:
            case R.id.cancel:
                if (linkagePop.isShowing()) {
                    linkagePop.dismiss();
                }
                break;
            case R.id.linkage_body_layout:
                // Lists the "tp_" shortcuts and offers only those whose device record exists,
                // isAuth is not "n" and isOnline is not 0.
                List<ShortcutModel> plugs = ShortcutDao.getShortDeviceList(this, 0, "tp_");

                if (plugs != null && plugs.size() > 0) {
                    String[] deviceName = new String[(plugs.size())];
                    devices = new ShortcutModel[plugs.size()];

                    for (int i = 0; i < plugs.size(); i++) {

                        String mac = plugs.get(i).getDeviceMac();

                        DeviceModel dm = DeviceDao.getDeviceByMac(this, mac);

                        // Rejected entries stay null in both arrays for now, keeping indexes
                        // aligned until the compaction below.
                        if (dm != null && !"n".equals(dm.getIsAuth()) && dm.getIsOnline() != 0) {
                            if (plugs.get(i) != null) {
                                devices[i] = plugs.get(i);
                                deviceName[i] = plugs.get(i).getTitle();
                            }
                        }
                    }

                    // Compacts devices and names together, so the chooser's index points to the
                    // same shortcut in devices.
                    List<ShortcutModel> strs = new ArrayList<ShortcutModel>();
                    List<String> names = new ArrayList<String>();

                    for (int i = 0; i < devices.length; i++) {
                        if (devices[i] != null) {
                            strs.add(devices[i]);
                            names.add(deviceName[i]);
                        }
                    }

                    devices = strs
                            .toArray(new ShortcutModel[strs.size()]);
                    deviceName = names.toArray(new String[names.size()]);

                    // With at least one usable device a single-choice dialog opens; its button
                    // handler reads the chosen index from chooseListener.
                    if (devices != null && devices.length >= 1) {
                        final ChoiceOnClickListener chooseListener = new ChoiceOnClickListener();
                        DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialogInterface, int i) {
                                // Popup labels are reset and the current thresholds shown in the
                                // display unit each time a device is chosen.
                                linkage_pop_title.setText(getResources().getString(R.string.scene_condition_setting_temperature_sensor));
                                linkage_val1_title.setText(getResources()
                                        .getString(R.string.scene_condition_temperature_above));
                                linkage_val2_title.setText(getResources()
                                        .getString(R.string.scene_condition_temperature_below));
                                linkage_delete_title.setText(getResources()
                                        .getString(R.string.scene_condition_temperature_delete));
                                if (isC) {
                                    linkage_val1_text.setText(tempNum1 + "°C");
                                    linkage_val2_text.setText(tempNum2 + "°C");
                                } else {
                                    linkage_val1_text.setText(showTempNum1 + "℉");
                                    linkage_val2_text.setText(showTempNum2 + "℉");
                                }
                                String mac = devices[chooseListener.getWhich()]
                                        .getDeviceMac();
                                DeviceModel dm = DeviceDao.getDeviceByMac(SceneLinkageTempSetActivity.this, mac);
                                // A version-9 device sets checkMac and looks up its node short
                                // address by the shortcut's plugin MAC; linkageMac stays as
                                // loaded, so a different device makes message 1231 search for a
                                // new trigger number.
                                if ((dm != null && dm.getVersion() == 9)) {
                                    checkMac = mac;
                                    String longAddress = devices[chooseListener.getWhich()]
                                            .getPluginMac();
                                    DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByLongAddress(
                                            SceneLinkageTempSetActivity.this, checkMac, longAddress);
                                    if (dnm != null) {
                                        shortAddress = dnm.getNodeShortAdress();
                                    }
                                    linkagePwd = DataUtil.getDevicePWD(
                                            SceneLinkageTempSetActivity.this, checkMac);

                                    linkagePop.showAtLocation(timerset_mainbg,
                                            Gravity.CENTER, 0, 0);
                                } else {
                                    // Any other device clears checkMac, so doSave and popup OK
                                    // take the direct path using linkageMac and its password.
                                    checkMac = "";
                                    linkageMac = mac;

                                    linkagePwd = DataUtil.getDevicePWD(
                                            SceneLinkageTempSetActivity.this, linkageMac);

                                    linkagePop.showAtLocation(timerset_mainbg,
                                            Gravity.CENTER, 0, 0);
                                }
                            }
                        };

                        LinkageUtil.getBuilder(this, getResources().getString(R.string.scene_condition_setting_select_device),
                                deviceName, btnListener, chooseListener);
                    } else {

                        // With no usable device, OK just closes the dialog and the other button
                        // opens the purchase_url page.
                        DialogInterface.OnClickListener doOK = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        };

                        DialogInterface.OnClickListener doBuy = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                DataUtil.openWeb(SceneLinkageTempSetActivity.this,
                                        getResources().getString(R.string.purchase_url));
                            }
                        };

                        AlertUtil
                                .showDialog(this, getResources().getString(R.string.common_tips), getResources()
                                        .getString(R.string.scene_toast_no_device), getResources().getString(
                                        R.string.common_ok), getResources().getString(
                                        R.string.buy_it_now_785), doOK, doBuy);
                    }

                } else {

                    // Same dialog as above for when the shortcut list itself is null or empty.
                    DialogInterface.OnClickListener doOK = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    };

                    DialogInterface.OnClickListener doBuy = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DataUtil.openWeb(SceneLinkageTempSetActivity.this,
                                    getResources().getString(R.string.purchase_url));
                        }
                    };

                    AlertUtil.showDialog(this, getResources().getString(R.string.common_tips), getResources()
                                    .getString(R.string.scene_toast_no_device), getResources().getString(R.string.common_ok),
                            getResources().getString(R.string.buy_it_now_785), doOK, doBuy);
                }
                break;
        default:
				break;
		}

	}

	/**
	 * Only shows or hides the timer rows; save reads the switch's checked state, not the
	 * visibility.
	 */
	@Override
	public void OnChanged(SwitchButton wiperSwitch, boolean checkState) {

		if (checkState) {
			timer_bg_layout.setVisibility(View.VISIBLE);
		} else {
			timer_bg_layout.setVisibility(View.GONE);
		}
	}
	/**
	 * Sets dayFlag and the weekday button backgrounds from the digit string TimerUtil gives: "9"
	 * selects every day, digits 1 to 6 select the matching slot, and "0" selects slot 0, the
	 * timer_repeat_date_7 button.
	 */
	private void initRepeat(String repartDate) {
		// "8" contains none of the digits 0 to 6 checked below, so every day ends cleared. Worked
		// example: "135" selects slots 1, 3 and 5 only.
		if (repartDate.equals("8")) {
			timer_repeat_date_1.setBackgroundResource(R.drawable.timer_repart_bg);
			dayFlag[1] = false;
		} else if (repartDate.contains("1") || repartDate.equals("9")) {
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

	/**
	 * Builds the threshold popup once; its views and the checkbox state live for the activity's
	 * whole life and are reused on every showing.
	 */
	private void initPop() {
		LayoutInflater inflate = LayoutInflater.from(this);
        View view = inflate.inflate(R.layout.linkage_pop, null);

        // A full-screen popup; the empty BitmapDrawable background, together with
        // outside-touchable and focusable, lets touches outside and the back key dismiss it.
        linkagePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        linkagePop.setBackgroundDrawable(new BitmapDrawable());
        linkagePop.setOutsideTouchable(true);
        linkagePop.setFocusable(true);

        // The title view's id comes from com.v2.clsdk.R, a different resource class than the other
        // ids here.
        linkage_pop_title = (TextView) view.findViewById(com.v2.clsdk.R.id.title);
        linkage_val1_title = (TextView) view.findViewById(R.id.val1_title);
        linkage_val2_title = (TextView) view.findViewById(R.id.val2_title);
        linkage_delete_title = (TextView) view.findViewById(R.id.delete_title);
        linkage_val1_text = (TextView) view.findViewById(R.id.val1_text);
        linkage_val2_text = (TextView) view.findViewById(R.id.val2_text);
        linkage_cancel = (TextView)view.findViewById(R.id.cancel);
        linkage_cancel.setOnClickListener(this);
        linkage_ok = (TextView)view.findViewById(R.id.ok);
        linkage_ok.setOnClickListener(this);
        linkage_cancel_layout = (RelativeLayout) view.findViewById(R.id.cancel_layout);
        linkage_cancel_layout.setOnClickListener(this);
        linkage_ok_layout = (RelativeLayout) view.findViewById(R.id.ok_layout);
        linkage_ok_layout.setOnClickListener(this);

        val1_cbo = (CheckBox)view.findViewById(R.id.val1_cbo);
        val1_cbo.setOnClickListener(this);
        val2_cbo = (CheckBox)view.findViewById(R.id.val2_cbo);
        val2_cbo.setOnClickListener(this);
        delete_cbo = (CheckBox)view.findViewById(R.id.delete_cbo);
        delete_cbo.setOnClickListener(this);

        // Plus and minus buttons use touch listeners rather than click listeners so that holding a
        // button keeps stepping the value.
        val1_subbtn = (ImageButton)view.findViewById(R.id.val1_subbtn);
        val1_subbtn.setOnTouchListener(this);
        val1_addbtn = (ImageButton)view.findViewById(R.id.val1_addbtn);
        val1_addbtn.setOnTouchListener(this);
        val2_subbtn = (ImageButton)view.findViewById(R.id.val2_subbtn);
        val2_subbtn.setOnTouchListener(this);
        val2_subbtn = (ImageButton)view.findViewById(R.id.val2_addbtn);
        val2_subbtn.setOnTouchListener(this);
    }

    /**
     * On press, starts a thread that sends one step message for the pressed button, sleeps, and
     * repeats up to 99 times until release or a newer press.
     */
    @Override
    public boolean onTouch(final View v, MotionEvent me) {
        boolean handled = true;
        int which = me.getAction();
        final int viewId = v.getId();

        if (which == MotionEvent.ACTION_DOWN) {
            isTouchDown = true;
            // gen captures this press's generation; the thread compares it with touchGen on every
            // step.
            final int gen = ++touchGen;
            accelerationVal = 500;
            // keeps stepping the value while the button is held, faster over time
            new Thread() {
                public void run() {
                    Message msg = null;
                    // The first step is sent before the first sleep, and 99 steps is the most one
                    // hold can make.
                    for (int i = 0; i < 99; i++) {
                        // isTouchDown is written on the UI thread and read here; ACTION_UP or
                        // ACTION_CANCEL clears it, so the loop runs until release or 99 steps.
                        if (!isTouchDown || gen != touchGen) {
                            break;
                        }
                        // Worked example of the delay: starting at 500 it sleeps 400, 300, 200,
                        // 100, then 0, and from the sixth step on it sleeps 50 ms each time.
                        accelerationVal -= 100;
                        if (accelerationVal < 0) {
                            accelerationVal = 50;
                        }
                        msg = Message.obtain();
                        // Button ids map to codes 11, 22, 33 and 44, handled in handleMessage on
                        // the UI thread.
                        switch (viewId) {
                            case R.id.val1_subbtn:
                                msg.what = 11;
                                handler.sendMessage(msg);
                                break;
                            case R.id.val1_addbtn:
                                msg.what = 22;
                                handler.sendMessage(msg);
                                break;
                            case R.id.val2_subbtn:
                                msg.what = 33;
                                handler.sendMessage(msg);
                                break;
                            case R.id.val2_addbtn:
                                msg.what = 44;
                                handler.sendMessage(msg);
                                break;
                            default:
                                break;
                        }
                        try {
                            Thread.sleep(accelerationVal);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
            }.start();


        } else if (which == MotionEvent.ACTION_UP || which == MotionEvent.ACTION_CANCEL) {
            // Clearing the flag stops the repeat thread at its next check; returning false here
            // passes the up or cancel event on.
            isTouchDown = false;
            handled = false;
        } else {
            handled = false;
        }

        return handled;
    }
    /**
     * Back with unsaved changes shows the save prompt; the back key is consumed here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is handled here; the dialog matches the header's back
        // button, and every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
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

                AlertUtil.showDialog(this, getResources().getString(R.string.common_tips), getResources().getString(R.string.scene_toast_save_or_not),
                        getResources().getString(R.string.common_save), getResources().getString(R.string.common_no), save, notSave);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * MINA callback. Only replies ending in getPlcLinklist_ack are passed on, as message 1231, so
     * handleMessage can update state on the UI thread.
     */
    @Override
    public void receiveMsg(Object message) {
        String smartMessage = message + "";
        if (smartMessage.endsWith("getPlcLinklist_ack")) {
            Message msg_eachtask = Message.obtain();
            msg_eachtask.what = 1231;
            msg_eachtask.obj = message + "";
            handler.sendMessage(msg_eachtask);
        }
    }

    /**
     * Broadcast intents need no handling on this screen.
     */
    @Override
    public void doReceive(Intent intent) {

    }

    /**
     * XMPP connection changes need no handling on this screen.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent xe) {

    }

    /**
     * This screen uses the common header set up in onCreate, so this header hook does nothing.
     */
    @Override
    public void initHongMiHeader() {

    }
    /**
     * A MINA response timeout does nothing here; the 12-second progress dialog started in doSave
     * shows the timeout toast instead.
     */
    @Override
    public void doWhenTimeOut(IoSession session) {

    }
}
