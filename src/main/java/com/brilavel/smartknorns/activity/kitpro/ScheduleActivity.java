/*
 * Lets the user edit one device's schedule (on/off switch, start and end times, weekday repeat)
 * for the alarm, doorbell or door-reminder type named in the launching intent, and sends it to the
 * gateway. onCreate loads the stored ScheduleInfo or defaults into fields and paints the widgets;
 * the time labels open one shared bottom TimePicker popup whose OK button writes back into
 * startTime or endTime. getScheduleInfoFromSetting rebuilds a ScheduleInfo from the widgets, both
 * to detect edits on back and to build the command in doSave. On a successful save the type's
 * singleton takes the new schedule.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kitpro.model.AlarmInfo;
import com.brilavel.smartknorns.activity.kitpro.model.DoorReminderInfo;
import com.brilavel.smartknorns.activity.kitpro.model.DoorbellInfo;
import com.brilavel.smartknorns.activity.kitpro.model.GatewaySettingInfo;
import com.brilavel.smartknorns.activity.kitpro.model.ScheduleInfo;
import com.brilavel.smartknorns.activity.kitpro.utils.CommendUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.TimeUtil;
import com.valvato.smartplugcronus.R;

import java.text.ParseException;

public class ScheduleActivity extends RootActivity {
    SwitchButton open_timer_switch;
    RelativeLayout layout_time_set;
    //定时开始时间
    TextView text_start_time;
    //定时结束时间
    TextView text_end_time;

    CheckBox week_day_0;
    CheckBox week_day_1;
    CheckBox week_day_2;
    CheckBox week_day_3;
    CheckBox week_day_4;
    CheckBox week_day_5;
    CheckBox week_day_6;
    /**
     * day_remind is the next-day hint; besides being shown, its visibility decides the flag passed
     * when formatting the end time.
     */
    TextView day_remind;

    //开始和结束时间状态
    private boolean isStartTimeOn;
    /**
     * A false flag means the time was cleared; the label shows dashes but the matching time string
     * keeps its last value.
     */
    private boolean isEndTimeOn;
    /**
     * startTime and endTime hold display text in 12-hour form with the localized AM/PM unit, as
     * produced by TimeUtil.editAMOrPM; they are turned back into command format only in
     * getScheduleInfoFromSetting.
     */
    private String startTime;
    private String endTime;


    /**
     * The schedule last stored for this type; stays null when type_id matches none of the three
     * known ids, in which case defaults are used.
     */
    private ScheduleInfo mScheduleInfo;
    private TextView time_ok_tv;
    private TextView time_cancel_tv;
    private TextView time_center_tv;
    private TimePicker time_Picker;
    /**
     * Created once in initTimePickerPop and shared by the start and end labels; the text of
     * time_center_tv tells the OK handler which one is being edited.
     */
    private PopupWindow mTimePickerPopWindow;

    private SuperProgressDialog loadingDialog;
    private String mDeviceMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be injected before initData, which already sets checkboxes and
        // the switch, and initData must fill the time fields before initView paints them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        initData();
        initView();
    }

    private String mTypeId;
    /**
     * Reads mac and type_id from the intent. With an enabled stored schedule it copies the flags,
     * converts both stored times for display and ticks weekdays; otherwise the switch is unchecked
     * and both times are on with default values.
     */
    private void initData() {
        mDeviceMac = getIntent().getStringExtra("mac");
        mTypeId = getIntent().getStringExtra("type_id");
        if(mTypeId.equals("alarmId")) {
            mScheduleInfo = AlarmInfo.getInstance().getScheduleInfo();
        } else if(mTypeId.equals("doorbellId")) {
            mScheduleInfo = DoorbellInfo.getInstance().getScheduleInfo();
        } else if (mTypeId.equals("doorReminderId")) {
            mScheduleInfo = DoorReminderInfo.getInstance().getScheduleInfo();
        }
        if(mScheduleInfo != null && mScheduleInfo.isEnable()) {
            isStartTimeOn = mScheduleInfo.isEnableOfStartTime();
            isEndTimeOn = mScheduleInfo.isEnableOfEndTime();
            try {
                 startTime = TimeUtil.INSTANCE.editAMOrPM(this,TimerUtil.getDisplayTime(mScheduleInfo.getStartTimeStr()));
                 endTime = TimeUtil.INSTANCE.editAMOrPM(this,TimerUtil.getDisplayTime(mScheduleInfo.getEndTimeStr()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String repeatStr = mScheduleInfo.getRepeat();
            // Characters map by position to the checkboxes; e.g. "ynnnnny" ticks days 0 and 6 and
            // clears the rest. Any character other than 'y' unticks, characters past index 6 are
            // ignored, and a shorter string leaves later boxes as the layout set them.
            for(int i=0; i<repeatStr.length();i++) {
                String tmp = repeatStr.charAt(i) + "";
                boolean selected = false;
                if("y".equals(tmp)) {
                    selected=true;
                }
                switch (i) {
                    case 0:
                        week_day_0.setChecked(selected);
                        break;
                    case 1:
                        week_day_1.setChecked(selected);
                        break;
                    case 2:
                        week_day_2.setChecked(selected);
                        break;
                    case 3:
                        week_day_3.setChecked(selected);
                        break;
                    case 4:
                        week_day_4.setChecked(selected);
                        break;
                    case 5:
                        week_day_5.setChecked(selected);
                        break;
                    case 6:
                        week_day_6.setChecked(selected);
                        break;
                    default:
                        break;
                }
            }
        } else {
            //给默认值
            open_timer_switch.setChecked(false);
            //默认开始时间和结束时间
            startTime = TimeUtil.INSTANCE.editAMOrPM(this,SystemUtils.convert(TimerUtil.getDefaultTime(2)));
            endTime = TimeUtil.INSTANCE.editAMOrPM(this,SystemUtils.convert(TimerUtil.getDefaultTime(12)));
            isStartTimeOn = true;
            isEndTimeOn = true;
        }
    }
    private void initView() {
        initTimePickerPop();
        updateTimeView();

        // Switching on only reveals the time settings; switching off hides them and, if the stored
        // schedule was enabled, saves at once so the device receives a disabled schedule. The
        // listener is attached after updateTimeView sets the initial switch state.
        open_timer_switch.setOnChangedListener((view, checkState) ->{
            if (checkState){
                layout_time_set.setVisibility(View.VISIBLE);
            } else {
                layout_time_set.setVisibility(View.GONE);
                if (mScheduleInfo != null && mScheduleInfo.isEnable()) {
                    doSave();
                }
            }
        });

        try {
            // The snapshot taken here, after the widgets are filled, is the baseline doBack
            // compares against through toString.
            scheduleInfoOriginal = getScheduleInfoFromSetting();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    private void initTopBar() {
        commonheaderleftbtn.setOnClickListener(view -> doBack());
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheadertitle.setText(R.string.kit_pro_alarm_schedule);
    }
    private ScheduleInfo scheduleInfoOriginal;
    private boolean isModify;
    private void doBack() {
        try {
            // isModify only moves from false to true; once set, by an earlier comparison or by a
            // save that disabled the schedule, later back presses skip the comparison.
            if(!isModify) {
                isModify = !getScheduleInfoFromSetting().toString().equals(scheduleInfoOriginal.toString());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //用户有设置定时开关不保存，开关打开且更改了时间，弹框提示保存，否则关闭当前释放
        if(open_timer_switch.getChecked() && isModify) {
            // Choosing save calls doSave, which closes the screen only after a successful save of
            // an enabled schedule; choosing leave discards the edits.
            AlertUtil.showDialog(this, "", getResources().getString(R.string.kit_pro_save_schedule),
                    getResources().getString(R.string.common_save), getResources().getString(R.string.common_leave), (dialog, which) -> {
                        //点是 保存设置 并且关闭当前界面
                        doSave();
                    }, (dialog, which) -> {
                      //点否直接关闭
                    finish();
                });
        } else {
           finish();
        }
    }
    /**
     * Clearing only drops the flag, the next-day hint and the label text; startTime keeps its
     * value, so reopening the picker starts from it.
     */
    public void clearStartTime() {
        isStartTimeOn = false;
        day_remind.setVisibility(View.GONE);
        text_start_time.setText("- - : - -");
    }
    public void clearEndTime() {
        isEndTimeOn = false;
        day_remind.setVisibility(View.GONE);
        text_end_time.setText("- - : - -");
    }

    /**
     * The alarm, doorbell and door reminder singletons are updated on success with the saved
     * schedule.
     */
    public void doSave() {
        showLoadingDialog(CommonMap.TIMEOUT_COMMON);
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(this, mDeviceMac);
        try {
            // The schedule is rebuilt from the widgets at save time, and the same object is sent
            // to the gateway and, on success, stored in the type's singleton.
            ScheduleInfo scheduleInfo = getScheduleInfoFromSetting();
            String commend = CommendUtil.getScheduleCmd(mTypeId, deviceModel, scheduleInfo);
            GatewaySettingInfo.setScheduleTask(this ,commend, mDeviceMac, scheduleInfo, new GatewaySettingInfo.SettingInfoListener() {
                @Override
                public void onSetSuccess() {
                    cancelLoadingDialog();
                    if(mTypeId.equals("alarmId")) {
                        AlarmInfo.getInstance().setScheduleInfo(scheduleInfo);
                    } else if(mTypeId.equals("doorbellId")) {
                        DoorbellInfo.getInstance().setScheduleInfo(scheduleInfo);
                    } else if (mTypeId.equals("doorReminderId")) {
                        DoorReminderInfo.getInstance().setScheduleInfo(scheduleInfo);
                    }

                    // An enabled schedule closes the screen; a disabled one keeps it open and sets
                    // isModify, so a later back press with the switch on asks to save without
                    // comparing again.
                    if (scheduleInfo.isEnable()) {
                        finish();
                    } else {
                        isModify = true;
                    }
                }

                @Override
                public void onSetFail() {
                    // On failure the screen stays open with its edits and only a timeout toast is
                    // shown.
                    cancelLoadingDialog();
                    ToastUtils.showToast(ScheduleActivity.this, getResources().getString(R.string.common_timeout));
                }

                @Override
                public void onGetSettingInfo(boolean enable) {

                }
            });
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh ScheduleInfo from the current widgets and fields without changing them; it is
     * called from initView, doBack and doSave. Time text is first turned back from the localized
     * AM/PM form so TimerUtil can format it for the command.
     */
    private ScheduleInfo getScheduleInfoFromSetting() throws ParseException {
        ScheduleInfo scheduleInfo = new ScheduleInfo();
        //true 为定时打开
        scheduleInfo.setEnable(open_timer_switch.getChecked());
        scheduleInfo.setStartTimeStr(TimerUtil.getCmdTimeFormat(TimeUtil.INSTANCE.replaceToAMOrPM(this, startTime), true));
        scheduleInfo.setEnableOfStartTime(isStartTimeOn);
        // The end-time flag passed to getCmdTimeFormat is false exactly when the next-day hint is
        // visible, while the start time always gets true.
        scheduleInfo.setEndTimeStr(TimerUtil.getCmdTimeFormat(TimeUtil.INSTANCE.replaceToAMOrPM(this, endTime), day_remind.getVisibility() != View.VISIBLE));
        scheduleInfo.setEnableOfEndTime(isEndTimeOn);

        //特殊处理response星期字符
        StringBuffer buffer = new StringBuffer();
        if(week_day_0.isChecked()){
            buffer.append("y");
        } else {
            buffer.append("n");
        }
        if(week_day_1.isChecked()){
            buffer.append("y");
        } else {
            buffer.append("n");
        }
        if(week_day_2.isChecked()){
            buffer.append("y");
        } else {
            buffer.append("n");
        }
        if(week_day_3.isChecked()){
            buffer.append("y");
        } else {
            buffer.append("n");
        }
        if(week_day_4.isChecked()){
            buffer.append("y");
        } else {
            buffer.append("n");
        }
        if(week_day_5.isChecked()){
            buffer.append("y");
        } else {
            buffer.append("n");
        }
        if(week_day_6.isChecked()){
            buffer.append("y");
        } else {
            buffer.append("n");
        }
        scheduleInfo.setRepeat(buffer.toString());

        return scheduleInfo;
    }

    public void setStartTime() {
        // The label set here is what the OK handler compares against to route the picked time to
        // startTime.
        time_center_tv.setText(getResources().getString(R.string.common_start_time));
        // The displayed time is 12-hour with a localized AM/PM suffix; adding 12 converts it to
        // the 24-hour value the picker takes, e.g. "3:15 PM" becomes hour 15, minute 15. An hour of 12
        // value is first taken as 0, so it becomes 12 and 12 AM becomes 0.
        int hour = Integer.parseInt(startTime.split(":")[0]) % 12;
        if(startTime.endsWith(getResources().getString(R.string.date_time_unit_pm))) {
            hour+=12;
        }
        // The AM/PM units are stripped and the rest trimmed before getMinutes, so "3:15 PM" yields
        // "3:15" and minute 15.
        int minute = getMinutes(startTime.replace(getResources().getString(R.string.date_time_unit_pm), "")
                .replace(getResources().getString(R.string.date_time_unit_am),"").trim());
        setTimePickerTime(hour, minute);
        showTimePickerPop();
    }

    /**
     * Mirrors setStartTime for endTime with the same 12-to-24-hour conversion, e.g. "11:05 PM"
     * opens the picker at 23:05 and "12:00 AM" at 0:00.
     */
    public void setEndTime() {
        time_center_tv.setText(getResources().getString(R.string.common_end_time));
        int hour = Integer.parseInt(endTime.split(":")[0]) % 12;
        if(endTime.endsWith(getResources().getString(R.string.date_time_unit_pm))) {
            hour+=12;
        }
        int minute = getMinutes(endTime.replace(getResources().getString(R.string.date_time_unit_pm), "")
                .replace(getResources().getString(R.string.date_time_unit_am),"").trim());
        setTimePickerTime(hour, minute);
        showTimePickerPop();
    }

    /**
     * Builds the popup once; setStartTime and setEndTime only relabel it, preset the picker and
     * show it.
     */
    private void initTimePickerPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.common_timepicker_pop, null);
        mTimePickerPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTimePickerPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mTimePickerPopWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the popup dismiss it.
        mTimePickerPopWindow.setFocusable(true);
        //初始化控件
        time_Picker = (TimePicker) view.findViewById(R.id.time_picker);
        time_Picker.setIs24HourView(false);
        time_center_tv = (TextView) view.findViewById(R.id.doorbell_time_center_tv);
        time_cancel_tv = (TextView) view.findViewById(R.id.doorbell_time_cancel_tv);
        time_ok_tv = (TextView) view.findViewById(R.id.doorbell_time_ok_tv);
        //点击取消
        time_cancel_tv.setOnClickListener(v -> {
            cancelPop();
        });
        // The picked 24-hour values are formatted and turned into the same localized display form
        // as startTime and endTime, so setStartTime and setEndTime can parse the result again.
        time_ok_tv.setOnClickListener(v -> {
            //点击确定
            String time_select = SystemUtils.convert(TimerUtil.getFormatTime(time_Picker.getCurrentHour(),
                    time_Picker.getCurrentMinute()));
            String display = TimeUtil.INSTANCE.editAMOrPM(this, time_select);
            // Anything but the start label routes to the end time, so the label must be set before
            // the popup opens.
            if(getResources().getString(R.string.common_start_time).equals(time_center_tv.getText())) {
                startTime = display;
                text_start_time.setText(display);
                isStartTimeOn = true;
            } else {
                endTime = display;
                text_end_time.setText(display);
                isEndTimeOn = true;
            }
            //提示隔天
            compareStartAndEnd();
            cancelPop();
        });
        //popwindow消失监听方法
        mTimePickerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 window dimming from showTimePickerPop, whichever way the popup
                // was closed.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }


    public void setTimePickerTime(int hour, int minute) {
        time_Picker.setCurrentHour(hour);
        time_Picker.setCurrentMinute(minute);
    }


    /**
     * popwindow引用的布局颜色进行处理
     */
    private void showTimePickerPop() {
        ColorDrawable bgColor = new ColorDrawable(0xB3B3B3);
        mTimePickerPopWindow.setBackgroundDrawable(bgColor);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        // The activity's decor view is used only to supply a window token for
        // showAtLocation.
        View parent = getWindow().getDecorView();
        mTimePickerPopWindow.setAnimationStyle(R.style.timePickerAnim);
        mTimePickerPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 刷新UI
     */
    private void updateTimeView() {
        // The switch mirrors the stored schedule when one exists; otherwise it keeps the unchecked
        // state set in initData.
        if(mScheduleInfo != null) {
            open_timer_switch.setChecked(mScheduleInfo.isEnable());
        }
        if(mScheduleInfo != null && mScheduleInfo.isEnable()) {
            layout_time_set.setVisibility(View.VISIBLE);
        } else {
            layout_time_set.setVisibility(View.GONE);
        }
        if (isStartTimeOn) {
            text_start_time.setText(startTime);
        } else {
            text_start_time.setText("- - : - -");
        }
        if (isEndTimeOn) {
            text_end_time.setText(endTime);
        } else {
            text_end_time.setText("- - : - -");
        }

        compareStartAndEnd();
    }

    /**
     * 判断开始和结束时间
     */
    private void compareStartAndEnd() {
        try {
            // The next-day hint shows only when both times are on and TimerUtil.compareTime
            // returns false for start against end; a parse failure leaves the hint as it was.
            if (isStartTimeOn && isEndTimeOn && !TimerUtil.compareTime(startTime, endTime)) {
                day_remind.setVisibility(View.VISIBLE);
            } else {
                day_remind.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    private int getMinutes(String time) {
        // Takes the text after the first colon, e.g. "3:15" gives 15; the caller must remove any
        // suffix first or parseInt fails.
        return Integer.parseInt(time.split(":")[1]);
    }

    private void cancelPop() {
        if (mTimePickerPopWindow != null && mTimePickerPopWindow.isShowing()) {
            mTimePickerPopWindow.dismiss();
        }
    }

    private void showLoadingDialog(int delay) {
        // The passed callback dismisses the dialog and shows a timeout toast; onSetSuccess and
        // onSetFail close it earlier through cancelLoadingDialog.
        loadingDialog = ShowDialogUtil.showSuperProgressDiaglog(this,
                "",
                getResources().getString(R.string.waiting1), delay, dialog -> {
                    dialog.dismiss();
                    ToastUtils.showToast(this, this.getResources().getString(R.string.common_timeout));
                });
    }
    private void cancelLoadingDialog() {
        if(loadingDialog!=null &&  loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * This screen takes no action on received intents, on initHongMiHeader or on connection
     * events.
     */
    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {}

}
