/*
 * Lets the user pick a time of day and a set of weekdays for a scene's schedule condition, then
 * hands the result back to the calling screen. onCreate builds the views and seeds the time label
 * with the current time plus two minutes. If a sceneId extra names a stored linkage with a single
 * timer entry, initData then overwrites the label and the day buttons from it. The picker overlay
 * opens from the label or its row and writes each change straight into the label, and cancel
 * restores the label's earlier text. Saving turns dayFlag and the label into a linkage command
 * string, stored in SceneDetailNewActivity, and a result bundle, then closes this screen and
 * SceneLinkageListActivity.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.BitmapUtil;
import com.brilavel.smartknorns.commonutil.LinkageUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.LinkageDetailDao;
import com.brilavel.smartknorns.database.model.LinkageDetailModel;
import com.brilavel.smartknorns.database.model.LinkageTempModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SceneLinkageTimerActivity extends RootActivity implements View.OnClickListener,
        TimePicker.OnTimeChangedListener {


    private TimePicker timePicker;

    /**
     * timepicker_main is the overlay shown and hidden together with timePicker; timer_tj is a row
     * that, like the label, opens it.
     */
    private RelativeLayout timepicker_main, timer_tj;

    /**
     * Buttons _1 to _6 toggle dayFlag[1] to dayFlag[6], while _7 toggles dayFlag[0], the Sunday
     * slot.
     */
    private Button timer_repeat_date_1, timer_repeat_date_2, timer_repeat_date_3, timer_repeat_date_4, timer_repeat_date_5,
            timer_repeat_date_6, timer_repeat_date_7;


    /**
     * linkage_timer_point holds the chosen time; doSave reads the saved time back from its text
     * through SystemUtils.convert.
     */
    private TextView timerset_set_cancel, timerset_set_ok, timerset_set_title, linkage_timer_point;


    private SuperProgressDialog myDialog;

    private String sceneId;
    private String trigNum;
    /**
     * Label text captured when the picker opens, so cancel can undo live edits; OK sets it to
     * null, so a later cancel without a new open leaves the label alone.
     */
    private String pickerOldTime;
    // 星期日->0;星期一->1;星期二->2;星期三->3;星期四->4;星期五->5;星期六->6;
    private boolean[] dayFlag = new boolean[7];

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linkage_timer_set);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        initCommonHeader();
        commonheadertitle.setText(getResources().getString(R.string.scene_condition_schedule));
        commonheaderrightbtn.setBackgroundResource(0);
        ((android.widget.TextView) findViewById(R.id.rightTextView)).setText(getResources().getString(R.string.common_save));
        ((android.widget.TextView) findViewById(R.id.rightTextView)).setTextColor(getResources().getColor(R.color.white));
        // The header's right button is the save action and goes straight to doSave.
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
                finish();
            }
        });
        // initView must run first: it finds the views and writes the default time, which initData
        // may then overwrite with the stored schedule.
        initView();
        initData();
        timerset_set_ok.setOnClickListener(this);
        timerset_set_cancel.setOnClickListener(this);
        // The listener is attached only after initView has set the picker to now plus twelve
        // minutes, so that setup does not overwrite the label's now-plus-two-minutes value.
        timePicker.setOnTimeChangedListener(this);
        linkage_timer_point.setOnClickListener(this);
        timer_tj.setOnClickListener(this);

        timer_repeat_date_7.setOnClickListener(this);
        timer_repeat_date_6.setOnClickListener(this);
        timer_repeat_date_5.setOnClickListener(this);
        timer_repeat_date_4.setOnClickListener(this);
        timer_repeat_date_3.setOnClickListener(this);
        timer_repeat_date_2.setOnClickListener(this);
        timer_repeat_date_1.setOnClickListener(this);
    }


    /**
     * A background is set only on API level 11 and below: half_mainbg is decoded and wrapped as
     * the drawable of timerset_mainbg.
     */
    protected void initBg() {
        LinearLayout timerset_mainbg = (LinearLayout) findViewById(R.id.timerset_mainbg);
        if (android.os.Build.VERSION.SDK_INT > 11) {
            BitmapUtil.makeBitMap(getResources(), R.drawable.mainbg);
        } else {
            Bitmap bitmap = BitmapUtil.makeBitMap(getResources(), R.drawable.half_mainbg);
            BitmapDrawable bd = new BitmapDrawable(this.getResources(), bitmap);
            timerset_mainbg.setBackgroundDrawable(bd);
        }
    }

    protected void initView() {
        initBg();
        timePicker = (TimePicker) findViewById(R.id.tpPicker);
        // 设置时间显示格式（24小时 或 12小时）
        timePicker.setIs24HourView(false);
        timepicker_main = (RelativeLayout) findViewById(R.id.timepicker_main);
        timer_tj = (RelativeLayout) findViewById(R.id.timer_tj);
        timer_repeat_date_7 = (Button) findViewById(R.id.timer_repeat_date_7);
        timer_repeat_date_6 = (Button) findViewById(R.id.timer_repeat_date_6);
        timer_repeat_date_5 = (Button) findViewById(R.id.timer_repeat_date_5);
        timer_repeat_date_4 = (Button) findViewById(R.id.timer_repeat_date_4);
        timer_repeat_date_3 = (Button) findViewById(R.id.timer_repeat_date_3);
        timer_repeat_date_2 = (Button) findViewById(R.id.timer_repeat_date_2);
        timer_repeat_date_1 = (Button) findViewById(R.id.timer_repeat_date_1);
        timerset_set_cancel = (TextView) findViewById(R.id.timerset_set_cancel);
        timerset_set_ok = (TextView) findViewById(R.id.timerset_set_ok);
        timerset_set_title = (TextView) findViewById(R.id.timerset_set_title);
        linkage_timer_point = (TextView) findViewById(R.id.linkage_timer_point);
        // The default label is the current local time plus two minutes. Calendar.add rolls over
        // hours and days, so 23:59 gives 00:01. Hour and minute are zero-padded to HH:mm before
        // SystemUtils.convert.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.add(calendar.MINUTE, 2);
        int hour = calendar.get(calendar.HOUR_OF_DAY);
        int minute = calendar.get(calendar.MINUTE);
        String tempMinute = minute < 10 ? "0" + minute : minute + "";
        String tempHour = hour < 10 ? "0" + hour : hour + "";
        linkage_timer_point.setText(SystemUtils.convert(tempHour + ":" + tempMinute));
        // Adds ten more minutes, so the picker starts twelve minutes ahead of now (23:59 gives
        // 00:11) while the label shows two minutes ahead.
        calendar.add(calendar.MINUTE, 10);
        hour = calendar.get(calendar.HOUR_OF_DAY);
        minute = calendar.get(calendar.MINUTE);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }

    /**
     * Missing extras, an empty sceneId, no matching rows or no timer model all leave the defaults
     * from initView in place.
     */
    private void initData() {
        Bundle extras = new Bundle();
        extras = getIntent().getExtras();
        if (extras != null) {
            sceneId = extras.getString("sceneId");
            if (sceneId != null && !"".equals(sceneId)) {
                // Single quotes in sceneId are doubled so the value stays within the quoted SQL
                // literal of the where clause.
                List<LinkageDetailModel> linkageDetailModels = LinkageDetailDao.getLinkageBySearch(this, "linkageId='"
                        + sceneId.replace("'", "''") + "'");
                if (linkageDetailModels != null && linkageDetailModels.size() > 0) {
                    LinkageTempModel linkageTempModel = LinkageUtil
                            .getLinkageTimer(linkageDetailModels);
                    if (linkageTempModel != null) {
                        trigNum = linkageTempModel.getTrignum();
                        String time = linkageTempModel.getResult();
                        // Only a result holding exactly one comma-separated entry is loaded; a
                        // result with several entries keeps the default label and leaves no day
                        // selected.
                        if (time != null && !"".equals(time) && time.split(",").length == 1) {
                            String opentime = LinkageUtil.getTimer(time.split(",")[0]);
                            String repeat = linkageTempModel.getRepart();
                            linkage_timer_point.setText(SystemUtils.convert(opentime));
                            // Repeat days come back as a digit string, which initRepeat matches
                            // character by character.
                            initRepeat(TimerUtil.getRepart(repeat).getIndexStr());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each weekday case flips its dayFlag entry and swaps the button background between
        // timer_repart_bg and timer_repart_bg_pressed, so the button's look and the flag stay in
        // step.
        switch (v.getId()) {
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
                // With no snapshot, for example right after OK, the label is kept as it is.
                if (pickerOldTime != null) {
                    linkage_timer_point.setText(pickerOldTime);
                }
                timepicker_main.setVisibility(View.GONE);
                timePicker.setVisibility(View.GONE);
                break;
            // OK only hides the picker: the label already follows the picker live through
            // onTimeChanged. Cancel puts back the time the label had when the picker opened.
            case R.id.timerset_set_ok:
                pickerOldTime = null;
                timepicker_main.setVisibility(View.GONE);
                timePicker.setVisibility(View.GONE);
                break;
            case R.id.timer_tj:
            case  R.id.linkage_timer_point:
                timePicker.setVisibility(View.VISIBLE);
                timepicker_main.setVisibility(View.VISIBLE);
                timerset_set_title.setText(getResources().getString(R.string.scene_condition_schedule_time));
                // The snapshot is taken before the picker is moved, because moving it rewrites the
                // label through onTimeChanged.
                pickerOldTime = "" + linkage_timer_point.getText();
                // The label is run back through SystemUtils.convert and split on ':' into hour and
                // minute, so "07:30" gives 7 and 30. Text that does not yield two integers here
                // throws NumberFormatException.
                String pointtime = SystemUtils.convert(linkage_timer_point.getText()+"");
                int hour = Integer.parseInt(pointtime.split(":")[0]);
                int minute = Integer.parseInt(pointtime.split(":")[1]);
                timePicker.setCurrentHour(hour);
                timePicker.setCurrentMinute(minute);
                break;
            default:
                break;
        }

    }

    /**
     * 时间选择控件的监听器，同步显示所选时间
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Pads to HH:mm, so 9 and 5 give "09:05", the same shape initView writes before conversion
        // for display.
        String tempMinute = minute < 10 ? "0" + minute : minute + "";
        String tempHour = hourOfDay < 10 ? "0" + hourOfDay : hourOfDay + "";
        linkage_timer_point.setText(SystemUtils.convert(tempHour + ":" + tempMinute));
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
     * Shows a progress dialog whose timeout listener only shows a toast, then builds the repeat
     * list and trigger time and publishes them.
     */
    private void doSave() {
        myDialog = ShowDialogUtil.showSuperProgressDiaglog(this, getResources().getString(R.string.common_tips), getResources()
                .getString(R.string.common_loading), 800, new SuperProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut(SuperProgressDialog dialog) {
                Toast.makeText(SceneLinkageTimerActivity.this, "" + getResources().getString(R.string.common_timeout),
                        Toast.LENGTH_LONG).show();
            }
        });
        // Builds repeatCmd from the 1-based numbers of the set flags, in index order, and startDay
        // from the first set flag, where index 0 (Sunday) gives 8 instead of 1. For example, flags
        // 0, 1 and 3 give startDay 8 and ",1,2,4", trimmed to "1,2,4". No flag set gives "0" with
        // isRepart false.
        int startDay = 0;
        boolean isRepart = false;
        String repeatCmd = "";
        for (int i = 0; i < 7; i++) {
            if (dayFlag[i] && !isRepart) {
                isRepart = true;
                if (i == 0) {
                    startDay = 8;
                } else {
                    startDay = i + 1;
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
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        String nowDate = fmt.format(new Date());
        String timePart = nowDate.split("-")[3];
        // TimerUtil.getDate combines the first repeat day, the label time in the form convert
        // returns and the repeat switch; the result is also shown back through
        // LinkageUtil.getTimer in the result detail.
        String pointTimeStr = TimerUtil.getDate(startDay, SystemUtils.convert(linkage_timer_point.getText()+""), isRepart);
        LinkageTempModel linkageTemp = new LinkageTempModel();
        LinkageUtil linkageUtil = new LinkageUtil();
        String linkageChange = "";
        linkageTemp = LinkageUtil.setLinkageTemp(linkageTemp, "%linkageTrinumForSave%", pointTimeStr, "none",
                repeatCmd, "set");
        // The leading '%' added here is stripped again by substring(1) when the command is
        // assembled.
        linkageChange = linkageChange + "%"
                + linkageUtil.getLinkageChange(linkageTemp, "%linkageMacForSave%", "%linkagePwdForSave%");

        LogUtil.logMsg(this, "=============" + linkageChange);
        if (!"".equals(linkageChange)) {
            // The command is stored in a static field of SceneDetailNewActivity, with its parts
            // joined by "%%%" separators; it travels through this field, not through the result
            // intent.
            SceneDetailNewActivity.linakgeCMD = "wan_phone" + "%%%" + "linkageNumForSave" + "%%%" + linkageChange.substring(1) + "%%%" + "linkageSendMSGForSave" + "%%%linkage";
            LogUtil.logMsg(this, "=============" + SceneDetailNewActivity.linakgeCMD);
            // The dialog is dismissed before the screens close.
            if (myDialog != null) {
                myDialog.dismiss();
            }
            // The result bundle carries a title, the device token, dotype "timer", the readable
            // time detail and the same repeatCmd string.
            Bundle bundle=new Bundle();
            bundle.putString("linkageTitle",getResources().getString(R.string.scene_condition_schedule));
            bundle.putString("deviceMac", "%linkageMacForSave%");
            bundle.putString("dotype","timer");
            bundle.putString("linkageDetail",getResources().getString(R.string.scene_detail_condition_schedule)+ SystemUtils.convert(LinkageUtil.getTimer(pointTimeStr)));
            bundle.putString("linkageRepeat",repeatCmd);
            Intent intent =new Intent();
            intent.putExtras(bundle);
            // setResult comes before finish so the caller receives the result.
            // SceneLinkageListActivity is also closed through its static reference, so both
            // screens leave together.
            setResult(RESULT_OK, intent);
            SceneLinkageListActivity.sceneLinkageListActivity.finish();

            finish();
        }
    }


    /**
     * Sets dayFlag and the button backgrounds from a digit string. "9" selects all seven days;
     * otherwise each digit d that is present selects dayFlag[d], with '0' as the Sunday slot. "8"
     * contains none of 0 to 6, so every day ends unselected. For example, "135" selects only
     * dayFlag[1], [3] and [5]. These digits match the dayFlag indices directly, whereas doSave
     * writes index plus one.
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

}
