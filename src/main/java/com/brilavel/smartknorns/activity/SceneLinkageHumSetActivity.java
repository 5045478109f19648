/*
 * Edits the humidity-sensor condition of a scene linkage and hands the result back to the screen
 * that opened it. initData reads any stored linkage through LinkageDetailDao to seed the
 * threshold, device and optional time window. The user picks a device, then in a popup chooses
 * "above" or "below" and sets a percentage with press-and-hold buttons. A switch can add a
 * start/end time with weekday repeat. Saving writes a command string into
 * SceneDetailNewActivity.linakgeCMD and returns extras. Devices whose version is 9 save in two
 * steps: doSave queries used trigger numbers through Smart2Thread, receiveMsg forwards the reply
 * as message 1231, and handleMessage picks a free number from LinkAgeTrigNumUtil.KIT_HUM before
 * calling save. Other devices save directly with the trigNum fixed when the popup's OK is pressed.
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
 * One activity serves as click, touch, time-changed, switch-changed and Handler callback for its
 * own views, and as MinaListener for the getPlcLinklist reply. Most state lives in fields shared
 * across these callbacks. Because of that, the order in which the user confirms the popup and then
 * saves decides which MAC and trigger number are used.
 */
public class SceneLinkageHumSetActivity extends RootActivity implements View.OnClickListener,
        TimePicker.OnTimeChangedListener, SwitchButton.OnChangedListener, View.OnTouchListener, Handler.Callback,
        MinaListener, MinaResponseTimeOutListener {
    private TimePicker timePicker;
    /**
     * Weekday selection for the repeat buttons. Index 0 belongs to timer_repeat_date_7 and indexes
     * 1 to 6 to timer_repeat_date_1 to _6. save writes each set index i as day number i+1 into the
     * repeat command.
     */
    private boolean[] dayFlag = new boolean[7];
    /**
     * Pause in milliseconds between repeated steps while a stepper button is held. onTouch resets
     * it to 500 on every press, and the worker thread lowers it each step.
     */
    private int accelerationVal = 10 * 100;
    /**
     * Written on the UI thread by onTouch and read by the stepper thread, which stops looping once
     * it turns false.
     */
    private boolean isTouchDown;
    private volatile Thread touchThread;
    private Handler handler;
    private String sceneId;
    private String phoneMac;
    private ShortcutModel[] devices;
    private Button timer_repeat_date_7, timer_repeat_date_6, timer_repeat_date_5, timer_repeat_date_4,
            timer_repeat_date_3, timer_repeat_date_2, timer_repeat_date_1;
    private TextView timerset_set_cancel, timerset_set_title, timerset_set_ok, linkage_timer_opentime,
            linkage_timer_closetime, linkage_title, linkage_condition;
    private LinearLayout timer_bg_layout;
    private SwitchButton timer_sbt;
    private RelativeLayout open_layout, close_layout, timepicker_main, linkage_cancel_layout, linkage_ok_layout;
    private boolean isOpentime = true;
    private String pickerOldTime;
    private ImageButton val1_subbtn, val1_addbtn, val2_subbtn, val2_addbtn;
    private CheckBox val1_cbo, val2_cbo, delete_cbo;
    /**
     * MAC used when the chosen device's version is not 9. save receives it as its argument on that
     * path, and doSave treats an empty value as "no condition chosen".
     */
    private String linkageMac = "";// 联动设备MAC(普通设备)
    private String linkagePwd = "";
    /**
     * Trigger number of the humidity condition. initData loads it, the popup OK handler sets it
     * for non-version-9 devices, and handleMessage case 1231 sets it for version-9 devices. It is
     * required to be non-empty before doSave's direct path will save.
     */
    private String trigNum;// 设置条件
    /**
     * Node short address for version-9 devices. It is taken from the stored detail's repart in
     * initData, or from DeviceNodeDao when a device is picked, and is passed to setLinkageTemp in
     * save.
     */
    private String shortAddress;
    /**
     * Set by every onClick, including cancels. Leaving by the header back button or the back key
     * while it is true asks whether to save first.
     */
    private boolean isChanged;// 是否有修改

    /**
     * True while the "above" threshold is selected. It is kept in step with val1_cbo/val2_cbo by
     * initData and the popup OK handler.
     */
    private boolean isMore;
    /**
     * tempNum1 is the "above" threshold and tempNum2 the "below" threshold, both in percent.
     * handleMessage keeps them within 0 to 100, and these are only the starting values shown
     * before anything is loaded.
     */
    private int tempNum1 = 40;
    private int tempNum2 = 50;
    private RelativeLayout linkage_body_layout;
    private TextView linkage_pop_title, linkage_val1_title, linkage_val2_title, linkage_delete_title, linkage_val1_text,
            linkage_val2_text, linkage_cancel, linkage_ok;
    private PopupWindow linkagePop;
    private LinearLayout scene_canadd_layout2, timerset_mainbg;
    private SuperProgressDialog myDialog;
    /**
     * Trigger number for the time-window condition. It comes from the stored linkage, or save asks
     * LinkageUtil.getTrigNum for one the first time the timer is on and it is still empty.
     */
    private String timerTrigNum;
    private MinaHandler minaHandler;
    /**
     * MAC of the chosen device when its version is 9, otherwise empty. doSave looks this device up
     * to choose between the two-step path and the direct save, and handleMessage compares it with
     * linkageMac to decide whether a new trigger number must be found.
     */
    private String checkMac;// 联动设备MAC(需要组网的设备)
    private LinearLayout scene_linkage_close;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void initBg() {
        LinearLayout timerset_mainbg = (LinearLayout) findViewById(R.id.timerset_mainbg);
        Bitmap bitmap = null;
        if (Build.VERSION.SDK_INT > 11) {
            bitmap = BitmapUtil.makeBitMap(this.getResources(), R.drawable.mainbg);
        } else {
            // API levels 11 and below use the half-size background image, wrapped in a
            // BitmapDrawable and set on the main layout.
            bitmap = BitmapUtil.makeBitMap(this.getResources(), R.drawable.half_mainbg);
            BitmapDrawable bd = new BitmapDrawable(this.getResources(), bitmap);
            timerset_mainbg.setBackgroundDrawable(bd);
        }
    }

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
        linkage_title.setText(this.getResources().getString(R.string.scene_condition_setting_humidity_sensor));
        Drawable br_icon = this.getResources().getDrawable(R.drawable.linkage_detail_hum);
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
        // Default window: the start time is now plus 2 minutes and the end time 10 minutes after
        // that. At 09:58 that gives 10:00 and 10:10, and at 23:55 Calendar rolls over to 23:57 and
        // 00:07. Hours and minutes are zero-padded before going through SystemUtils.convert.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.add(Calendar.MINUTE, 2);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        linkage_timer_opentime.setText(SystemUtils.convert((hour < 10 ? "0" + hour : hour) + ":"
                + (minute < 10 ? "0" + minute : minute)));
        calendar.add(Calendar.MINUTE, 10);
        int hour2 = calendar.get(Calendar.HOUR_OF_DAY);
        int minute2 = calendar.get(Calendar.MINUTE);
        linkage_timer_closetime.setText(SystemUtils.convert((hour2 < 10 ? "0" + hour2 : hour2) + ":"
                + (minute2 < 10 ? "0" + minute2 : minute2)));

        // The picker starts on the start time because isOpentime begins true, so the first edit
        // targets the start label.
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters. initPop must run before initView and before the checkbox calls,
        // because val1_cbo and val2_cbo are created there. initData comes last because it
        // overwrites the defaults that initView and the checkbox calls have set.
        this.setContentView(R.layout.scene_linkage_set);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.bamboo_green),77);
        initCommonHeader();
        commonheadertitle.setText(this.getResources().getString(R.string.scene_condition_setting_humidity_sensor));
        commonheaderrightbtn.setBackgroundResource(0);
        ((android.widget.TextView) findViewById(R.id.rightTextView)).setText(this.getResources().getString(R.string.common_save));
        ((android.widget.TextView) findViewById(R.id.rightTextView)).setTextColor(this.getResources().getColor(R.color.white));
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
                            SceneLinkageHumSetActivity.this.finish();
                        }
                    };
                    AlertUtil.showDialog(
                            SceneLinkageHumSetActivity.this,
                            SceneLinkageHumSetActivity.this.getResources().getString(R.string.common_tips),
                            SceneLinkageHumSetActivity.this.getResources()
                                    .getString(R.string.scene_toast_save_or_not), SceneLinkageHumSetActivity.this
                                    .getResources().getString(R.string.common_save),
                            SceneLinkageHumSetActivity.this.getResources().getString(R.string.common_no), save, notSave);
                } else {
                    SceneLinkageHumSetActivity.this.finish();
                }
            }
        });
        isChanged = false;
        // The Handler is built on the UI thread with this activity as its callback. Messages from
        // the stepper thread and the Mina reply therefore run handleMessage on the main thread.
        handler = new Handler(this);
        minaHandler = new MinaHandler(this, this);
        phoneMac = NetUtil.getMacAddress(SceneLinkageHumSetActivity.this);
        isMore = true;
        initPop();
        initView();
        val1_cbo.setChecked(true);
        val2_cbo.setChecked(false);
        initData();
    }

    /**
     * Restores a stored linkage when the launching intent's extras carry a non-empty sceneId;
     * otherwise the defaults from initView stay. The intent is required to carry extras, since
     * getExtras() is dereferenced directly. The threshold, the device and title, then the optional
     * time window are loaded in that order from the same detail rows.
     */
    protected void initData() {
        Bundle bundle = new Bundle();
        sceneId = this.getIntent().getExtras().getString("sceneId");
        if (sceneId != null && !"".equals(sceneId)) {
            List<LinkageDetailModel> linkageDetailModels = LinkageDetailDao.getLinkageBySearch(this,
                    "linkageId='" + sceneId + "'");
            LinkageTempModel linkageTempModel = LinkageUtil.getLinkageHumInfo(linkageDetailModels);
            trigNum = linkageTempModel.getTrignum();
            if (trigNum != null && !"".equals(trigNum)) {
                // Trigger "7" restores an "above" condition into tempNum1, and "8" restores a
                // "below" condition into tempNum2. Other numbers recognised by
                // LinkageUtil.isKitTempTrigNum are read from the detail's raw values further down.
                if ("7".equals(trigNum)) {
                    isMore = true;
                    // The number is cut out of the result text by dropping its first two
                    // characters and its last one. A result made of two leading characters
                    // followed by "45%" yields 45.
                    tempNum1 = Integer.parseInt(linkageTempModel.getResult().substring(2,
                            linkageTempModel.getResult().length() - 1));
                    linkage_condition.setText(linkageTempModel.getResult());
                    val1_cbo.setChecked(true);
                    val2_cbo.setChecked(false);
                } else if ("8".equals(trigNum)) {
                    isMore = false;
                    tempNum2 = Integer.parseInt(linkageTempModel.getResult().substring(2,
                            linkageTempModel.getResult().length() - 1));
                    linkage_condition.setText(linkageTempModel.getResult());
                    val2_cbo.setChecked(true);
                    val1_cbo.setChecked(false);
                } else if (LinkageUtil.isKitTempTrigNum(trigNum)) {
                    // Each raw value keeps only what follows the last "＞" and the last "＜", and
                    // what precedes "℉". For example "＞45℉" becomes "45", and a bare "45" stays
                    // "45".
                    String val1 = linkageDetailModels.get(0).getVal1();
                    String val2 = linkageDetailModels.get(0).getVal2();
                    int length = val1.split("＞").length;
                    val1 = val1.split("＞")[length - 1];
                    length = val1.split("＜").length;
                    val1 = val1.split("＜")[length - 1].split("℉")[0];
                    length = val2.split("＞").length;
                    val2 = val2.split("＞")[length - 1];
                    length = val2.split("＜").length;
                    val2 = val2.split("＜")[length - 1].split("℉")[0];
                    shortAddress = linkageDetailModels.get(0).getRepart();
                    // The values -200 and 200 act as open lower and upper bounds; save writes them
                    // the same way for version-9 devices. A lower bound of -200 therefore means a
                    // "below val2" condition, and an upper bound of 200 means an "above val1"
                    // condition.
                    if ("-200".equals(val1)) {// 条件的高低温值
                        isMore = false;
                        tempNum2 = Integer.parseInt(val2);
                        linkage_condition.setText(linkageTempModel.getResult());
                        val2_cbo.setChecked(true);
                        val1_cbo.setChecked(false);
                    } else if ("200".equals(val2)) {
                        isMore = true;
                        tempNum1 = Integer.parseInt(val1);
                        linkage_condition.setText(linkageTempModel.getResult());
                        val1_cbo.setChecked(true);
                        val2_cbo.setChecked(false);
                    }
                }

            }
            if (linkageDetailModels != null && linkageDetailModels.size() > 0) {
                LinkageDetailModel linkageDetailModel = linkageDetailModels.get(0);
                linkageMac = LinkageUtil.getMac(linkageDetailModel.getMac(), ":hum"); // 根据type得到对应的MAC地址
                // Starting checkMac equal to linkageMac means that re-saving the same stored
                // device skips the trigger-number search in handleMessage and keeps the loaded
                // trigNum.
                checkMac = linkageMac;
                linkagePwd = DataUtil.getDevicePWD(this, linkageMac);// 获取设备密码
                DeviceModel device = DeviceDao.getDeviceByMac(SceneLinkageHumSetActivity.this, linkageMac);
                if (device != null) {
                    String deviceName = device.getName();
                    String linkage_titletxt = this.getResources().getString(
                            R.string.scene_condition_setting_humidity_sensor)
                            + "(" + deviceName + ")";
                    linkage_title.setText(linkage_titletxt);
                    // 设置定时条件
                    linkageTempModel = LinkageUtil.getLinkageTimer(linkageDetailModels);
                    if (linkageTempModel != null) {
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
                            initRepeat(TimerUtil.getRepart(repeat).getIndexStr());
                        }
                    }
                } else {
                    // Clearing both MACs makes doSave refuse to save until a device is picked
                    // again.
                    linkageMac = "";
                    checkMac = "";
                }
            }
        }
    }

    /**
     * Runs on the UI thread for messages from the stepper thread (11, 22, 33, 44) and for the
     * forwarded getPlcLinklist reply (1231). Returning false also lets the Handler's own
     * handleMessage run.
     */
    public boolean handleMessage(Message msg) {
        // For stepper messages obj is null, so bsgMsg is the text "null". Only case 1231 reads it.
        String bsgMsg = msg.obj + "";
        switch (msg.what) {
        // Codes 11/22 lower or raise tempNum1, and 33/44 lower or raise tempNum2, by one per
        // message. Each stops at 0 or 100, so holding a button past a bound just repeats the
        // bound.
        case 11:
            if (tempNum1 != 0) {
                tempNum1--;
            }
            linkage_val1_text.setText(tempNum1 + "%");
            break;
        case 22:
            if (tempNum1 != 100) {
                tempNum1++;
            }
            linkage_val1_text.setText(tempNum1 + "%");
            break;
        case 33:
            if (tempNum2 != 0) {
                tempNum2--;
            }
            linkage_val2_text.setText(tempNum2 + "%");
            break;
        case 44:
            if (tempNum2 != 100) {
                tempNum2++;
            }
            linkage_val2_text.setText(tempNum2 + "%");
            break;
        case 1231: {
            if (myDialog != null) {
                myDialog.dismiss();
            }
            // The reply is split on "%", and its fourth field lists the trigger numbers already in
            // use, joined by "&"; each entry's part before "#" is the number. For example, a
            // fourth field of "A#x&B#y" gives backDetails {"A#x","B#y"} and the used numbers A and
            // B.
            String[] backDetails = bsgMsg.split("%")[3].split("&");
            // A reply containing "%%" is taken as having no used entries, and the fixed trigger
            // "44" is used without searching.
            if (bsgMsg.contains("%%")) {
                trigNum = "44";
            } else {
                // The search runs only when the chosen version-9 device differs from the stored
                // one. It picks the first KIT_HUM entry that no reply entry uses. With KIT_HUM
                // {A,B,C} and A in use, trigNum becomes B.
                if (!checkMac.equals(linkageMac)) {
                    boolean notUseTrigNum = true;
                    for (int i = 0; i < LinkAgeTrigNumUtil.KIT_HUM.length; i++) {
                        notUseTrigNum = true;
                        for (int j = 0; j < backDetails.length; j++) {
                            String backTrigNum = backDetails[j].split("#")[0];
                            if (LinkAgeTrigNumUtil.KIT_HUM[i].equals(backTrigNum)) {
                                notUseTrigNum = false;
                                break;
                            }
                        }
                        if (notUseTrigNum) {
                            trigNum = LinkAgeTrigNumUtil.KIT_HUM[i];
                            break;
                        }
                    }
                    // Every KIT_HUM entry is taken, so the device has no free humidity slot. A
                    // toast is shown and break leaves the switch without saving.
                    if (!notUseTrigNum) {
                        if (myDialog != null) {
                            myDialog.dismiss();
                        }
                        Toast.makeText(SceneLinkageHumSetActivity.this,
                                getResources().getString(R.string.scene_toast_limit_condition_hum), Toast.LENGTH_LONG)
                                .show();
                        break;
                    }
                }
            }
            // checkMac is passed as save's MAC, so the version-9 device is what gets written,
            // whatever linkageMac holds.
            save(checkMac);
        }
            break;
        default:
            break;
        }
        return false;
    }

    /**
     * Entry point for both the header save button and the "save" choice of the leave prompt. A
     * version-9 device under checkMac starts the asynchronous trigger-number query. Any other case
     * saves at once using linkageMac and the trigNum already chosen.
     */
    private void doSave() {
        DeviceModel dm = DeviceDao.getDeviceByMac(SceneLinkageHumSetActivity.this, checkMac);
        if (dm != null && dm.getVersion() == 9) {
            // Progress dialog with a 12000 ms timeout that only shows a toast when it fires. It is
            // dismissed in handleMessage when the reply arrives, or right away if no condition is
            // ticked.
            myDialog = ShowDialogUtil.showSuperProgressDiaglog(this, this.getResources()
                    .getString(R.string.common_tips), this.getResources().getString(R.string.common_loading), 12000,
                    new SuperProgressDialog.OnTimeOutListener() {

                        @Override
                        public void onTimeOut(SuperProgressDialog dialog) {
                            Toast.makeText(SceneLinkageHumSetActivity.this,
                                    SceneLinkageHumSetActivity.this.getResources()
                                            .getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
                        }
                    });
            if (!val1_cbo.isChecked() && !val2_cbo.isChecked()) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                Toast.makeText(SceneLinkageHumSetActivity.this,
                        this.getResources().getString(R.string.scene_toast_check_conditions), Toast.LENGTH_LONG)
                        .show();
            } else {
                // The request names the device MAC, its stored password, a "check" verb and
                // "getPlcLinklist". receiveMsg recognises the answer by its "getPlcLinklist_ack"
                // suffix.
                String userJID = checkMac + "@getPlcLinklist." + CommonMap.XMPPSERVERADDRESS;
                String usbCMD = "wan_phone%" + checkMac + "%" + DataUtil.getDevicePWD(this, checkMac) + "%check%"
                        + "getPlcLinklist";
                // Smart2Thread sends the request off the UI thread and is given handler, the
                // device model and minaHandler for delivering the answer. Until the reply comes
                // back, nothing is saved.
                Smart2Thread s = null;
                s = new Smart2Thread(usbCMD, userJID, SceneLinkageHumSetActivity.this, phoneMac, handler, dm,
                        "getPlcLinklist", minaHandler);
                s.start();
            }
        } else {
            // An empty linkageMac means no device was chosen, or the stored device no longer
            // exists (initData clears it); an empty trigNum means no condition was confirmed.
            if (linkageMac == null || "".equals(linkageMac) || trigNum == null || "".equals(trigNum)) {
                Toast.makeText(SceneLinkageHumSetActivity.this,
                        this.getResources().getString(R.string.scene_toast_no_condition), Toast.LENGTH_LONG).show();
            } else {
                save(linkageMac);
            }
        }
    }

    /**
     * Builds the linkage command, stores it in SceneDetailNewActivity.linakgeCMD, sets the
     * activity result and finishes both this screen and the linkage list. The parameter linkageMac
     * hides the field of the same name, so every use here refers to the argument: checkMac on the
     * version-9 path, the field on the direct path. The argument is required to resolve to a
     * stored device, since device.getVersion() is called without a null check.
     */
    private void save(String linkageMac) {
        myDialog = ShowDialogUtil.showSuperProgressDiaglog(this,
                this.getResources().getString(R.string.common_tips),
                this.getResources().getString(R.string.common_loading), 800, new SuperProgressDialog.OnTimeOutListener() {

                    @Override
                    public void onTimeOut(SuperProgressDialog dialog) {
                        Toast.makeText(SceneLinkageHumSetActivity.this,
                                SceneLinkageHumSetActivity.this.getResources().getString(R.string.common_timeout),
                                Toast.LENGTH_LONG).show();
                    }
                });
        // Builds the repeat command and the first repeat day. Day numbers are index+1, except that
        // the start day n uses 8 for index 0. With indexes 0 and 2 selected, n is 8 and repeatCmd
        // is "1,3". With 3 and 5 selected, n is 4 and repeatCmd is "4,6".
        int n = 0;// 开始日期
        boolean isRepart = false;// 判断是否有重复
        String repeatCmd = "";// 重复日期命令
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
                repeatCmd = repeatCmd + "," + (i + 1);
            }
        }
        // With no day selected, the repeat command is "0" and n stays 0. Otherwise the leading
        // comma that the loop put before the first day is removed.
        if (!isRepart) {
            repeatCmd = "0";
        } else {
            repeatCmd = repeatCmd.substring(1);
        }
        // The date is formatted with dashes so that splitting on "-" leaves the clock time
        // "HH:mm:ss" as the fourth part.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        String nowDate = fmt.format(new Date());
        String nowTime = nowDate.split("-")[3];
        String ontime = SystemUtils.convert(linkage_timer_opentime.getText() + "");
        String offtime = SystemUtils.convert(linkage_timer_closetime.getText() + "");
        String onTimeStr = TimerUtil.getDateForLinkage(n, ontime, isRepart);
        String offTimeStr = TimerUtil.getDateForLinkageAfter(n, offtime, isRepart, onTimeStr);
        // These are string comparisons. A start of "08:00" and end of "09:00" against a now of
        // "10:15:30" are both earlier, and the start precedes the end, so TimerUtil.getDate is
        // used in place of the getDateForLinkage variants. A time equal to the current minute also
        // counts as earlier, because "10:15" sorts before "10:15:30".
        if (ontime.compareTo(nowTime) < 0 && offtime.compareTo(nowTime) < 0 && ontime.compareTo(offtime) < 0) {
            onTimeStr = TimerUtil.getDate(n, ontime, isRepart);
            offTimeStr = TimerUtil.getDate(n, offtime, isRepart, onTimeStr);
        }
        LinkageTempModel ltm = new LinkageTempModel();
        LinkageUtil lu = new LinkageUtil();
        String linkageChange = "";
        Bundle bundle = new Bundle();
        String linkageDetail = "";
        // The time condition is added only while the timer switch is on. It reuses timerTrigNum
        // when one was loaded or fetched before.
        if (timer_sbt.getChecked()) {// 如果开启
            if (timerTrigNum == null || "".equals(timerTrigNum)) {
                timerTrigNum = LinkageUtil.getTrigNum(SceneLinkageHumSetActivity.this, 0, false, true, linkageMac);
            }
            // "none" from getTrigNum means no time-condition slot is free. The save stops here
            // with a toast, before any command or result is produced.
            if ("none".equals(timerTrigNum)) {
                Toast.makeText(SceneLinkageHumSetActivity.this,
                        getResources().getString(R.string.scene_toast_limit_condition_time), Toast.LENGTH_LONG).show();
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                return;
            }
            ltm = LinkageUtil.setLinkageTemp(ltm, timerTrigNum, onTimeStr, offTimeStr, repeatCmd, "set");
            // Each condition is appended with a leading "%". The first one is stripped when the
            // final command is built, so conditions end up joined by single "%".
            linkageChange = linkageChange + "%" + lu.getLinkageChange(ltm, linkageMac, linkagePwd);
            linkageDetail = this.getResources().getString(R.string.scene_detail_condition_schedule)
                    + SystemUtils.convert(ontime) + "-" + SystemUtils.convert(offtime) + "　";
            bundle.putString("linkageRepeat", repeatCmd);
        }
        DeviceModel device = DeviceDao.getDeviceByMac(SceneLinkageHumSetActivity.this, linkageMac);
        LinkageTempModel ltm1 = new LinkageTempModel();
        // Version-9 devices store a range with an open bound (200 or -200) plus shortAddress.
        // Other devices store a single threshold with "none" in the other two slots. In both
        // formats the ticked checkbox decides whether tempNum1 or tempNum2 is written.
        if (device.getVersion() == 9) {
            if (val1_cbo.isChecked()) {
                ltm1 = LinkageUtil.setLinkageTemp(ltm1, trigNum, tempNum1 + "", "200", shortAddress, "set");
            } else {
                ltm1 = LinkageUtil.setLinkageTemp(ltm1, trigNum, "-200", tempNum2 + "", shortAddress, "set");
            }
        } else {
            if (val1_cbo.isChecked()) {
                ltm1 = LinkageUtil.setLinkageTemp(ltm1, trigNum, tempNum1 + "", "none", "none", "set");
            } else {
                ltm1 = LinkageUtil.setLinkageTemp(ltm1, trigNum, tempNum2 + "", "none", "none", "set");
            }
        }
        linkageChange = linkageChange + "%" + lu.getLinkageChange(ltm1, linkageMac, linkagePwd);

        if (!"".equals(linkageChange)) {
            // The final command wraps the "%"-joined conditions between fixed markers. It is
            // stored in a static field of SceneDetailNewActivity, so it outlives this activity.
            SceneDetailNewActivity.linakgeCMD = "wan_phone%%%linkageNumForSave%%%" + linkageChange.substring(1)
                    + "%%%linkageSendMSGForSave%%%linkage";
            LogUtil.logMsg(SceneLinkageHumSetActivity.this, "=============" + SceneDetailNewActivity.linakgeCMD);
            if (myDialog != null) {
                myDialog.dismiss();
            }
            // The result extras carry the readable title and detail, deviceMac and dotype "hum",
            // plus "linkageRepeat" when the timer was on.
            String linkageTitle = this.getResources().getString(R.string.scene_condition_setting_humidity_sensor)
                    + "(" + device.getName() + ")";
            if (val1_cbo.isChecked()) {
                linkageDetail = linkageDetail
                        + this.getResources().getString(R.string.scene_detail_condition_humidity_greater) + tempNum1
                        + "%";
            } else {
                linkageDetail = linkageDetail + this.getResources().getString(R.string.scene_detail_condition_humidity_less)
                        + tempNum2 + "%";
            }
            bundle.putString("linkageDetail", linkageDetail);
            bundle.putString("linkageTitle", linkageTitle);
            bundle.putString("deviceMac", linkageMac);
            bundle.putString("dotype", "hum");
            Intent intent = new Intent();
            intent.putExtras(bundle);
            this.setResult(RESULT_OK, intent);
            // Finishing the list activity through its static reference requires that reference to
            // be set. After setResult, the extras go back to the caller while both screens close.
            SceneLinkageListActivity.sceneLinkageListActivity.finish();
            SceneLinkageHumSetActivity.this.finish();
        }
    }

    /**
     * Copies the picker into whichever label isOpentime selects on every change. The labels
     * therefore update live, which is why the cancel button has to restore pickerOldTime.
     */
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (isOpentime) {
            linkage_timer_opentime.setText(SystemUtils.convert((hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":"
                    + (minute < 10 ? "0" + minute : minute)));
        } else {
            linkage_timer_closetime.setText(SystemUtils.convert((hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":"
                    + (minute < 10 ? "0" + minute : minute)));
        }
    }

    public void onClick(View v) {
        // Set before the switch, so opening the picker, toggling a weekday or cancelling the popup
        // all count as a change for the leave prompt.
        isChanged = true;
        switch (v.getId()) {
        // Opens the picker for the start time. The current label is saved for cancel, then
        // converted back through SystemUtils.convert and split on ":" into hour and minute to
        // position the picker.
        case R.id.open_layout:
        case R.id.linkage_timer_opentime:
            isOpentime = true;
            timePicker.setVisibility(View.VISIBLE);
            timepicker_main.setVisibility(View.VISIBLE);
            timerset_set_title.setText(this.getResources().getString(R.string.common_start_time));
            pickerOldTime = "" + linkage_timer_opentime.getText();
            String opentime = SystemUtils.convert(linkage_timer_opentime.getText() + "");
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
            timerset_set_title.setText(this.getResources().getString(R.string.common_end_time));
            pickerOldTime = "" + linkage_timer_closetime.getText();
            String clsoetime = SystemUtils.convert(linkage_timer_closetime.getText() + "");
            int hour2 = Integer.parseInt(clsoetime.split(":")[0]);
            int minute2 = Integer.parseInt(clsoetime.split(":")[1]);
            timePicker.setCurrentHour(hour2);
            timePicker.setCurrentMinute(minute2);
            break;
        // timer_repeat_date_7 toggles index 0. The other buttons toggle the index matching their
        // number, and the background shows the selected state.
        case R.id.timer_repeat_date_7:
            if (dayFlag[0]) {
                dayFlag[0] = false;
                timer_repeat_date_7.setBackgroundResource(R.drawable.timer_repart_bg);
            } else {
                dayFlag[0] = true;
                timer_repeat_date_7.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
            }
            break;
        case R.id.timer_repeat_date_1:
            if (dayFlag[1]) {
                dayFlag[1] = false;
                timer_repeat_date_1.setBackgroundResource(R.drawable.timer_repart_bg);

            } else {
                dayFlag[1] = true;
                timer_repeat_date_1.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
            }
            break;
        case R.id.timer_repeat_date_2:
            if (dayFlag[2]) {
                dayFlag[2] = false;
                timer_repeat_date_2.setBackgroundResource(R.drawable.timer_repart_bg);
            } else {
                dayFlag[2] = true;
                timer_repeat_date_2.setBackgroundResource(R.drawable.timer_repart_bg_pressed);

            }
            break;
        case R.id.timer_repeat_date_3:
            if (dayFlag[3]) {
                dayFlag[3] = false;
                timer_repeat_date_3.setBackgroundResource(R.drawable.timer_repart_bg);
            } else {
                dayFlag[3] = true;
                timer_repeat_date_3.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
            }
            break;
        case R.id.timer_repeat_date_4:
            if (dayFlag[4]) {
                dayFlag[4] = false;
                timer_repeat_date_4.setBackgroundResource(R.drawable.timer_repart_bg);
            } else {
                dayFlag[4] = true;
                timer_repeat_date_4.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
            }
            break;
        case R.id.timer_repeat_date_5:
            if (dayFlag[5]) {
                dayFlag[5] = false;
                timer_repeat_date_5.setBackgroundResource(R.drawable.timer_repart_bg);
            } else {
                dayFlag[5] = true;
                timer_repeat_date_5.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
            }
            break;
        case R.id.timer_repeat_date_6:
            if (dayFlag[6]) {
                dayFlag[6] = false;
                timer_repeat_date_6.setBackgroundResource(R.drawable.timer_repart_bg);
            } else {
                dayFlag[6] = true;
                timer_repeat_date_6.setBackgroundResource(R.drawable.timer_repart_bg_pressed);
            }
            break;
        // Cancel restores the label saved when the picker opened. OK below only hides the picker,
        // since onTimeChanged has already written the new time.
        case R.id.timerset_set_cancel:
            if (isOpentime) {
                linkage_timer_opentime.setText(pickerOldTime);
            } else {
                linkage_timer_closetime.setText(pickerOldTime);
            }
            timepicker_main.setVisibility(View.GONE);
            timePicker.setVisibility(View.GONE);
            break;
        case R.id.timerset_set_ok:
            timepicker_main.setVisibility(View.GONE);
            timePicker.setVisibility(View.GONE);
            break;
        // Popup confirm. For a version-9 device under checkMac it only updates the title and
        // condition label, because the trigger number is chosen later from the device's reply. For
        // other devices it fixes trigNum here by asking LinkageUtil.getTrigNum.
        case R.id.ok:
        case R.id.ok_layout: {
            if (!val1_cbo.isChecked() && !val2_cbo.isChecked()) {
                Toast.makeText(SceneLinkageHumSetActivity.this,
                        getResources().getString(R.string.scene_toast_check_conditions), Toast.LENGTH_LONG).show();
            } else {
                DeviceModel dm = DeviceDao.getDeviceByMac(SceneLinkageHumSetActivity.this, checkMac);
                if (dm != null && dm.getVersion() == 9) {
                    linkage_title.setText(this.getResources().getString(
                            R.string.scene_condition_setting_humidity_sensor)
                            + "(" + dm.getName() + ")");
                    if (val1_cbo.isChecked()) {
                        isMore = true;
                        linkage_condition.setText("＞" + tempNum1 + "%");
                    } else {
                        isMore = false;
                        linkage_condition.setText("＜" + tempNum2 + "%");
                    }
                    if (linkagePop.isShowing()) {
                        linkagePop.dismiss();// 消失
                    }
                } else {
                    // With a trigNum already set, a new number is requested for the ticked
                    // direction. If that comes back empty the current trigNum is kept. Without
                    // one, a number is requested directly for the ticked direction.
                    String tringNumTemp = "";
                    if (trigNum != null && !"".equals(trigNum)) {
                        if (val2_cbo.isChecked()) {
                            isMore = false;
                            tringNumTemp = LinkageUtil.getTrigNum(SceneLinkageHumSetActivity.this, 3, true, false,
                                    linkageMac);
                        } else if (val1_cbo.isChecked()) {
                            isMore = true;
                            tringNumTemp = LinkageUtil.getTrigNum(SceneLinkageHumSetActivity.this, 3, true, true,
                                    linkageMac);
                        } else if ("none".equals(tringNumTemp)) {
                            Toast.makeText(SceneLinkageHumSetActivity.this,
                                    getResources().getString(R.string.scene_toast_limit_condition_hum),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        if ("".equals(tringNumTemp)) {
                            tringNumTemp = trigNum;
                        }
                    } else {
                        tringNumTemp = LinkageUtil.getTrigNum(SceneLinkageHumSetActivity.this, 3, true,
                                val1_cbo.isChecked(), linkageMac);
                    }
                    // A "none" result leaves trigNum unchanged and the popup open, so the user can
                    // pick the other direction or cancel.
                    if ("none".equals(tringNumTemp)) {
                        Toast.makeText(SceneLinkageHumSetActivity.this,
                                getResources().getString(R.string.scene_toast_limit_condition_hum), Toast.LENGTH_LONG)
                                .show();
                    } else {
                        trigNum = tringNumTemp;
                        DeviceModel model = DeviceDao.getDeviceByMac(SceneLinkageHumSetActivity.this, linkageMac);

                        linkage_title.setText(this.getResources().getString(
                                R.string.scene_condition_setting_humidity_sensor)
                                + "(" + model.getName() + ")");
                        // Only trigger "7" shows the greater-than label with tempNum1. Any other
                        // number shows the less-than label with tempNum2.
                        if ("7".equals(trigNum)) {
                            linkage_condition.setText("＞" + tempNum1 + "%");
                        } else {
                            linkage_condition.setText("＜" + tempNum2 + "%");
                        }
                        if (linkagePop.isShowing()) {
                            linkagePop.dismiss();// 消失
                        }
                    }
                }
            }
        }
            break;
        // The two checkboxes behave like radio buttons: clicking either one checks it and clears
        // the other, and clicking the checked one keeps it checked.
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
            if (linkagePop.isShowing()) {
                linkagePop.dismiss();// 消失
            }
            break;
        // Device chooser. Shortcuts listed by ShortcutDao for 0 and "tp_" are narrowed to devices
        // that are stored, not marked isAuth "n" and online. With nothing left, a dialog offers OK
        // or the purchase page.
        case R.id.linkage_body_layout: {// 设置
            List<ShortcutModel> plugs = ShortcutDao.getShortDeviceList(SceneLinkageHumSetActivity.this, 0, "tp_");
            if (plugs == null || plugs.size() <= 0) {
                DialogInterface.OnClickListener doOK = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
                DialogInterface.OnClickListener doBuy = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DataUtil.openWeb(
                                SceneLinkageHumSetActivity.this,
                                SceneLinkageHumSetActivity.this.getResources().getString(R.string.purchase_url));
                    }
                };
                AlertUtil.showDialog(
                        SceneLinkageHumSetActivity.this,
                        SceneLinkageHumSetActivity.this.getResources().getString(R.string.common_tips),
                        SceneLinkageHumSetActivity.this.getResources().getString(R.string.scene_toast_no_device),
                        SceneLinkageHumSetActivity.this.getResources().getString(R.string.common_ok),
                        SceneLinkageHumSetActivity.this.getResources().getString(R.string.buy_it_now_785), doOK,
                        doBuy);
            } else {// 显示设备列表
                String[] deviceName = new String[plugs.size()];

                devices = new ShortcutModel[plugs.size()];
                for (int i = 0; i < plugs.size(); i++) {
                    String mac = plugs.get(i).getDeviceMac();
                    DeviceModel dm = DeviceDao.getDeviceByMac(SceneLinkageHumSetActivity.this, mac);
                    // Devices that fail the check leave a null slot in devices and deviceName at
                    // the same index. The loop below removes those slots from both arrays
                    // together.
                    if (dm != null && !"n".equals(dm.getIsAuth()) && dm.getIsOnline() != 0) {// 必须是绑定，不是局域网，并且不是下线的
                        ShortcutDao.getDeviceShortcut(SceneLinkageHumSetActivity.this, mac);
                        if (plugs.get(i) != null) {
                            devices[i] = plugs.get(i);
                            deviceName[i] = plugs.get(i).getTitle();
                        }
                    }
                }
                // 去掉不可选的设备，名称同步去掉
                List<ShortcutModel> strs = new ArrayList<ShortcutModel>();
                List<String> names = new ArrayList<String>();
                // Both arrays are compacted in the same order, so the index the chooser reports
                // for a name is also the index of its ShortcutModel in devices.
                for (int i = 0; i < devices.length; i++) {
                    if (devices[i] != null) {
                        strs.add(devices[i]);
                        names.add(deviceName[i]);
                    }
                }
                devices = strs.toArray(new ShortcutModel[strs.size()]);
                deviceName = names.toArray(new String[names.size()]);

                if (devices == null || devices.length < 1) {
                    DialogInterface.OnClickListener doOK = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    };
                    DialogInterface.OnClickListener doBuy = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DataUtil.openWeb(
                                    SceneLinkageHumSetActivity.this,
                                    SceneLinkageHumSetActivity.this.getResources().getString(R.string.purchase_url));
                        }
                    };
                    AlertUtil.showDialog(
                            SceneLinkageHumSetActivity.this,
                            SceneLinkageHumSetActivity.this.getResources().getString(R.string.common_tips),
                            SceneLinkageHumSetActivity.this.getResources().getString(R.string.scene_toast_no_device),
                            SceneLinkageHumSetActivity.this.getResources().getString(R.string.common_ok),
                            SceneLinkageHumSetActivity.this.getResources().getString(R.string.buy_it_now_785), doOK,
                            doBuy);
                    return;
                }
                // ChoiceOnClickListener records the highlighted row. btnListener reads it with
                // getWhich() when the dialog is confirmed, to find the chosen entry in devices.
                ChoiceOnClickListener chooseListener = new ChoiceOnClickListener();

                // On confirm, the popup texts and current thresholds are filled in before it is
                // shown. The chosen device then decides the save path: version 9 sets checkMac,
                // its password and the short address of the node found by plugin MAC; any other
                // device clears checkMac and sets linkageMac.
                DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        linkage_pop_title.setText(SceneLinkageHumSetActivity.this.getResources().getString(
                                R.string.scene_condition_setting_humidity_sensor));
                        linkage_val1_title.setText(SceneLinkageHumSetActivity.this.getResources().getString(
                                R.string.scene_condition_humidity_above));
                        linkage_val2_title.setText(SceneLinkageHumSetActivity.this.getResources().getString(
                                R.string.scene_condition_humidity_below));
                        linkage_delete_title.setText(SceneLinkageHumSetActivity.this.getResources().getString(
                                R.string.scene_condition_humidity_delete));

                        linkage_val1_text.setText(tempNum1 + "%");
                        linkage_val2_text.setText(tempNum2 + "%");
                        String mac = devices[chooseListener.getWhich()].getDeviceMac();
                        DeviceModel dm = DeviceDao.getDeviceByMac(SceneLinkageHumSetActivity.this, mac);
                        if (dm != null && dm.getVersion() == 9) {
                            checkMac = mac;
                            String longAddress = devices[chooseListener.getWhich()].getPluginMac();
                            DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByLongAddress(
                                    SceneLinkageHumSetActivity.this, checkMac, longAddress);
                            if (dnm != null) {
                                shortAddress = dnm.getNodeShortAdress();
                            }
                            linkagePwd = DataUtil.getDevicePWD(SceneLinkageHumSetActivity.this, checkMac);
                            linkagePop.showAtLocation(timerset_mainbg, Gravity.CENTER, 0, 0);// 显示
                        } else {
                            // Clearing checkMac sends doSave down the direct path, and makes
                            // handleMessage's comparison differ for any later version-9 pick.
                            checkMac = "";
                            linkageMac = devices[chooseListener.getWhich()].getDeviceMac();
                            linkagePwd = DataUtil.getDevicePWD(SceneLinkageHumSetActivity.this, linkageMac);
                            linkagePop.showAtLocation(timerset_mainbg, Gravity.CENTER, 0, 0);// 显示
                        }
                    }
                };
                LinkageUtil.getBuilder(SceneLinkageHumSetActivity.this,
                        getResources().getString(R.string.scene_condition_setting_select_device), deviceName,
                        btnListener, chooseListener);
            }
        }
            break;
        default:
            break;
        }
    }

    @Override
    public void initHongMiHeader() {
    }

    @Override
    public void doReceive(Intent intent) {
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
    }

    /**
     * Shows or hides the time panel. save decides whether to include the time condition from the
     * switch's checked state, not from the panel's visibility.
     */
    public void OnChanged(SwitchButton wiperSwitch, boolean checkState) {
        if (checkState) {
            timer_bg_layout.setVisibility(View.VISIBLE);
        } else {
            timer_bg_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the weekday buttons from the digits of the string made in initData by
     * TimerUtil.getRepart(...).getIndexStr(). "9" selects all seven and "8" clears all seven.
     * Otherwise the digit "0" selects index 0 (timer_repeat_date_7), and digits 1 to 6 select the
     * matching index. For "135", indexes 1, 3 and 5 are set and the rest cleared.
     */
    private void initRepeat(String repartDate) {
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
     * Inflates the condition popup once, in onCreate, and wires its views. The stepper buttons get
     * touch listeners rather than click listeners, so that holding them repeats the step.
     */
    private void initPop() {
        View view = LayoutInflater.from(SceneLinkageHumSetActivity.this).inflate(R.layout.linkage_pop, null);
        // The popup fills the screen. setFocusable(true) is called right after construction so the
        // popup can take input while shown.
        linkagePop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, false);
        // A background drawable is set because PopupWindow needs one for outside touches and the
        // back key to dismiss it.
        linkagePop.setBackgroundDrawable(new BitmapDrawable());
        linkagePop.setOutsideTouchable(true);
        linkagePop.setFocusable(true);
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
        linkage_cancel_layout = (RelativeLayout) view.findViewById(R.id.cancel_layout);
        linkage_cancel_layout.setOnClickListener(this);
        linkage_ok_layout = (RelativeLayout) view.findViewById(R.id.ok_layout);
        linkage_ok_layout.setOnClickListener(this);
        val1_cbo = (CheckBox) view.findViewById(R.id.val1_cbo);
        val1_cbo.setOnClickListener(this);
        val2_cbo = (CheckBox) view.findViewById(R.id.val2_cbo);
        val2_cbo.setOnClickListener(this);
        delete_cbo = (CheckBox) view.findViewById(R.id.delete_cbo);
        delete_cbo.setOnClickListener(this);
        val1_subbtn = (ImageButton) view.findViewById(R.id.val1_subbtn);
        val1_subbtn.setOnTouchListener(this);
        val1_addbtn = (ImageButton) view.findViewById(R.id.val1_addbtn);
        val1_addbtn.setOnTouchListener(this);
        val2_subbtn = (ImageButton) view.findViewById(R.id.val2_subbtn);
        val2_subbtn.setOnTouchListener(this);
        val2_subbtn = (ImageButton) view.findViewById(R.id.val2_addbtn);
        val2_subbtn.setOnTouchListener(this);
    }

    /**
     * ACTION_DOWN starts a worker thread that steps the value through the handler, and ACTION_UP
     * or ACTION_CANCEL stops it. Returning true on DOWN makes the view deliver the rest of the
     * gesture, including the UP that ends the repeat.
     */
    public boolean onTouch(View v, MotionEvent event) {
        boolean bRet = false;
        int action = event.getAction();
        final int viewId = v.getId();
        // Each press starts a new thread. The shared isTouchDown flag and touchThread are what
        // stop the thread begun by the previous press.
        if (action == MotionEvent.ACTION_DOWN) {
            isTouchDown = true;
            accelerationVal = 50 * 10;
            // 手指按下事件响应函数，按住时重复加减且间隔逐渐缩短
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // At most 99 steps per press. The first step is sent right away and each later
                    // one after the sleep that follows it.
                    for (int i = 0; i < 99; i++) {// 必须按下状态才循环
                        if (!isTouchDown || touchThread != this) {
                            break;
                        }
                        // The pause shrinks by 100 ms per step: 400, 300, 200, 100 and then 0 ms.
                        // On the next step it would fall below zero and is reset to 50, so holding
                        // settles at a 50 ms interval.
                        accelerationVal = accelerationVal - 10 * 10;
                        if (accelerationVal < 0) {
                            accelerationVal = 5 * 10;
                        }
                        // The thread only posts message codes. tempNum1 and tempNum2 and the popup
                        // labels change in handleMessage on the UI thread.
                        Message msg = Message.obtain();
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
                        }
                        try {
                            Thread.sleep(accelerationVal);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            touchThread = thread;
            thread.start();
            bRet = true;
        }
        // 手指抬起时停止循环
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isTouchDown = false;
        }
        return bRet;
    }

    /**
     * The back key shows the same save-or-discard prompt as the header back button when isChanged
     * is set. Returning true consumes the key so the default back handling does not also finish
     * the activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
                        SceneLinkageHumSetActivity.this.finish();
                    }
                };
                AlertUtil.showDialog(this, this.getResources().getString(R.string.common_tips), this.getResources()
                        .getString(R.string.scene_toast_save_or_not), this.getResources().getString(R.string.common_save),
                        this.getResources().getString(R.string.common_no), save, notSave);
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void receiveMsg(Object message) {
        // Only a reply ending in "getPlcLinklist_ack" is used. It is handed to the UI thread as
        // message 1231, where the free trigger number is chosen and save is called.
        if (("" + message).endsWith("getPlcLinklist_ack")) {
            Message msg = Message.obtain();
            msg.what = 1231;
            msg.obj = message + "";
            handler.sendMessage(msg);
        }
    }

    @Override
    public void doWhenTimeOut(IoSession session) {

    }
}
