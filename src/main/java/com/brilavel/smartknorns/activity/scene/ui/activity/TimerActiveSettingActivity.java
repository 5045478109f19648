/*
 * Screen for editing one timer schedule: it reads a ScheduleCore from the intent extra "object"
 * and shows its enable switch, start and end times as 12-hour text, and seven repeat-day boxes.
 * Times are kept as display strings in startTime and endTime, with isStartTimeOn and isEndTimeOn
 * flags, and a popup TimePicker edits whichever one its title names. getScheduleCoreFromSetting
 * turns the current widget state into a new ScheduleCore, used both to detect unsaved edits on
 * back and to save. Saving copies that state into mScheduleCore and calls setSchedule;
 * onSettingSuccess returns the updated object as the activity result.
 */
package com.brilavel.smartknorns.activity.scene.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.model.timesetting.ScheduleCore;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.TimeUtil;
import com.valvato.smartplugcronus.R;

import java.text.ParseException;

/**
 * Registered as the schedule's listener in initData; of the listener callbacks, only
 * onSettingSuccess does any work.
 */
public class TimerActiveSettingActivity extends RootActivity implements ScheduleCore.ScheduleListener {


    private static final String TAG = TimerActiveSettingActivity.class.getSimpleName();

    /**
     * Once set to true nothing resets it, so every later doBack skips the comparison and shows the
     * save prompt.
     */
    private boolean isModify;
    /**
     * Snapshot of the widget state taken at the end of initView; doBack compares its toString with
     * a fresh snapshot.
     */
    private ScheduleCore scheduleInfoOriginal;
    /**
     * The schedule received through the intent; doSave overwrites its values and onSettingSuccess
     * hands it back.
     */
    private ScheduleCore mScheduleCore;
    @InjectView(R.id.open_timer_switch)
    SwitchButton open_timer_switch;
    @InjectView(R.id.layout_time_set)
    RelativeLayout layout_time_set;
    @InjectView(R.id.text_start_time)
    TextView text_start_time;
    @InjectView(R.id.text_end_time)
    TextView text_end_time;
    @InjectView(R.id.btn_clear_start)
    Button btn_clear_start;
    @InjectView(R.id.btn_clear_end)
    Button btn_clear_end;

    @InjectView(R.id.week_day_0)
    CheckBox week_day_0;
    @InjectView(R.id.week_day_1)
    CheckBox week_day_1;
    @InjectView(R.id.week_day_2)
    CheckBox week_day_2;
    @InjectView(R.id.week_day_3)
    CheckBox week_day_3;
    @InjectView(R.id.week_day_4)
    CheckBox week_day_4;
    @InjectView(R.id.week_day_5)
    CheckBox week_day_5;
    @InjectView(R.id.week_day_6)
    CheckBox week_day_6;
    @InjectView(R.id.day_remind)
    TextView day_remind;

    /**
     * Time text as shown on screen; setStartTime and setEndTime parse it as the hour before the
     * first colon and the minutes after it, once the resource AM/PM strings are stripped.
     */
    private String startTime;
    private String endTime;
    /**
     * When false the matching text shows the dash placeholder, but startTime or endTime keeps its
     * last value and is still written into the saved schedule.
     */
    private boolean isStartTimeOn;
    private boolean isEndTimeOn;
    /**
     * Created once in initTimePickerPop and reused for both start and end edits.
     */
    private PopupWindow mTimePickerPopWindow;
    private TextView time_center_tv;
    private TextView time_cancel_tv;
    private TextView time_ok_tv;
    private TimePicker time_Picker;

    /**
     * Hides the next-day hint directly, since compareStartAndEnd shows it only when both times are
     * on.
     */
    @OnClick(R.id.btn_clear_start)
    public void clearStartTime() {
        isStartTimeOn = false;
        day_remind.setVisibility(View.GONE);
        text_start_time.setText("- - : - -");
    }

    @OnClick(R.id.btn_clear_end)
    public void clearEndTime() {
        isEndTimeOn = false;
        day_remind.setVisibility(View.GONE);
        text_end_time.setText("- - : - -");
    }

    /**
     * copy replaces mScheduleCore's values with the widget state, then setSchedule receives this
     * activity; the screen closes only when onSettingSuccess runs.
     */
    @OnClick(R.id.btn_save)
    public void doSave() {
        ScheduleCore sc = getScheduleCoreFromSetting();
        mScheduleCore.copy(sc);

        mScheduleCore.setSchedule(this);
    }

    @OnClick(R.id.text_start_time)
    public void setStartTime() {
        // The title doubles as the mode: the OK handler in initTimePickerPop compares it with the
        // start-time string to decide which time to update.
        time_center_tv.setText(getResources().getString(R.string.common_start_time));
        String toSplit = startTime;
        // The hour comes from text before the first colon, an hour of 12 taken as 0, and 12 is
        // added for the PM suffix, so "12:30 PM" gives hour 12 and "12:30 AM" hour 0. Throws
        // NumberFormatException if startTime has no leading digits.
        int hour = Integer.parseInt(toSplit.split(":")[0]) % 12;
        if (startTime.endsWith(getResources().getString(R.string.date_time_unit_pm))) {
            hour += 12;
        }
        // Stripping both suffixes turns "09:45 PM" into "09:45", which getMinutes splits at the
        // colon to get 45; the hour above is 9 + 12 = 21.
        String minuteStr = startTime.replace(getResources().getString(R.string.date_time_unit_pm), "");
        minuteStr = minuteStr.replace(getResources().getString(R.string.date_time_unit_am), "").trim();
        int minute = getMinutes(minuteStr);
        setTimePickerTime(hour, minute);
        showTimePickerPop();
    }

    @OnClick(R.id.text_end_time)
    public void setEndTime() {
        // Same parsing as setStartTime but on endTime, e.g. "11:05 PM" gives hour 11 + 12 = 23 and
        // minute 5.
        time_center_tv.setText(getResources().getString(R.string.common_end_time));
        String toSplit = endTime;
        int hour = Integer.parseInt(toSplit.split(":")[0]) % 12;
        if (endTime.endsWith(getResources().getString(R.string.date_time_unit_pm))) {
            hour += 12;
        }
        String minuteStr = endTime.replace(getResources().getString(R.string.date_time_unit_pm), "");
        minuteStr = minuteStr.replace(getResources().getString(R.string.date_time_unit_am), "").trim();
        int minute = getMinutes(minuteStr);
        setTimePickerTime(hour, minute);
        showTimePickerPop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        // Views must be bound before initData, which checks boxes and the switch, and initData
        // must run before initTopBar and initView, which both read mScheduleCore.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initData();
        initTopBar();
        initView();
    }

    private void initData() {
        // The extra must hold a ScheduleCore; if it is missing, mScheduleCore is null and the next
        // line throws.
        mScheduleCore = (ScheduleCore) getIntent().getSerializableExtra("object");
        mScheduleCore.setScheduleListener(this);
        if (!mScheduleCore.isEnable()) {
            open_timer_switch.setChecked(false);
            long now = System.currentTimeMillis();
            // A disabled schedule gets default times two and twelve minutes from now, both on; its
            // repeat boxes keep whatever state the layout gives them.
            startTime = TimeUtil.INSTANCE.longTo12Hour(now + 2 * 60 * 1000);
            endTime = TimeUtil.INSTANCE.longTo12Hour(now + 12 * 60 * 1000);
            isStartTimeOn = true;
            isEndTimeOn = true;
        } else {
            isStartTimeOn = mScheduleCore.isEnableOfStartTime();
            isEndTimeOn = mScheduleCore.isEnableOfEndTime();
            startTime = TimeUtil.INSTANCE.longTo12Hour(mScheduleCore.getStartTime());
            endTime = TimeUtil.INSTANCE.longTo12Hour(mScheduleCore.getEndTime());
            // Index i sets week_day_i, checked only when repeat[i] is 1; entries past index 6 are
            // ignored, and a shorter array leaves the remaining boxes unchanged.
            int[] repeat = mScheduleCore.getRepeat();
            if (repeat != null) {
                for (int i = 0; i < repeat.length; i++) {
                    boolean b = repeat[i] == 1;
                    switch (i) {
                        case 0:
                            week_day_0.setChecked(b);
                            break;
                        case 1:
                            week_day_1.setChecked(b);
                            break;
                        case 2:
                            week_day_2.setChecked(b);
                            break;
                        case 3:
                            week_day_3.setChecked(b);
                            break;
                        case 4:
                            week_day_4.setChecked(b);
                            break;
                        case 5:
                            week_day_5.setChecked(b);
                            break;
                        case 6:
                            week_day_6.setChecked(b);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private void initView() {
        // Without separate on/off support, the clear buttons are hidden but keep their space, and
        // both times are forced on regardless of what initData read.
        if (mScheduleCore.supportSingleOnOff()) {
            btn_clear_start.setVisibility(View.VISIBLE);
            btn_clear_end.setVisibility(View.VISIBLE);
        } else {
            btn_clear_start.setVisibility(View.INVISIBLE);
            btn_clear_end.setVisibility(View.INVISIBLE);
            isStartTimeOn = true;
            isEndTimeOn = true;
        }

        initTimePickerPop();
        updateTimeView();
        // Switching off an enabled schedule disables it immediately, without waiting for save;
        // switching on only reveals the time settings.
        open_timer_switch.setOnChangedListener((button, checked) -> {
            if (checked) {
                layout_time_set.setVisibility(View.VISIBLE);
            } else {
                layout_time_set.setVisibility(View.GONE);
                if(mScheduleCore != null && mScheduleCore.isEnable()){
                    mScheduleCore.disableSchedule(TimerActiveSettingActivity.this) ;
                }
            }
        });
        // Taken after every widget is set, so leaving without edits compares equal in doBack.
        scheduleInfoOriginal = getScheduleCoreFromSetting();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go through doBack so unsaved edits get the save prompt; returning true
        // stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            doBack();
            return true;
        }
        // Other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void initTopBar() {
        // The header back button takes the same path as the hardware back key.
        commonheaderleftbtn.setOnClickListener((view) -> {
            doBack();
        });
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheadertitle.setText(mScheduleCore.getTitleRes());
    }

    private void doBack() {
        // With the switch off there is nothing to save, so it returns mScheduleCore as the result
        // through onSettingSuccess.
        if (!open_timer_switch.getChecked()) {
            onSettingSuccess();
            return;
        }
        if (!isModify) {
            // Edits are detected by comparing toString output, so only what ScheduleCore's
            // toString includes counts as a change.
            isModify = !getScheduleCoreFromSetting().toString().equals(scheduleInfoOriginal.toString());
        }

        if (isModify) {
            // Save calls doSave and waits for onSettingSuccess to close the screen; Leave finishes
            // without setting a result.
            AlertUtil.showDialog(this,
                    "",
                    getResources().getString(R.string.kit_pro_save_schedule),
                    getResources().getString(R.string.common_save),
                    getResources().getString(R.string.common_leave),
                    (dialog, which) -> doSave(),
                    (dialog, which) -> finish());
        } else {
            finish();
        }
    }

    private ScheduleCore getScheduleCoreFromSetting() {
        ScheduleCore sc = new ScheduleCore();
        sc.setEnable(open_timer_switch.getChecked());
        // Start and end times are stored even when their enable flag is off, so a cleared time
        // keeps its previous value in the schedule.
        sc.setStartTime(TimeUtil.INSTANCE.timerToCurrentDayLong(TimeUtil.INSTANCE.replaceToAMOrPM(this, startTime)));
        sc.setEnableOfStartTime(isStartTimeOn);
        sc.setEndTime(TimeUtil.INSTANCE.timerToCurrentDayLong(TimeUtil.INSTANCE.replaceToAMOrPM(this, endTime)));
        sc.setEnableOfEndTime(isEndTimeOn);

        // re[i] is 1 when week_day_i is checked and 0 otherwise, the same indexing initData reads
        // back; filling index 0 last does not change its position.
        int[] re = new int[7];
        if (week_day_1.isChecked()) {
            re[1] = 1;
        } else {
            re[1] = 0;
        }
        if (week_day_2.isChecked()) {
            re[2] = 1;
        } else {
            re[2] = 0;
        }
        if (week_day_3.isChecked()) {
            re[3] = 1;
        } else {
            re[3] = 0;
        }
        if (week_day_4.isChecked()) {
            re[4] = 1;
        } else {
            re[4] = 0;
        }
        if (week_day_5.isChecked()) {
            re[5] = 1;
        } else {
            re[5] = 0;
        }
        if (week_day_6.isChecked()) {
            re[6] = 1;
        } else {
            re[6] = 0;
        }

        if (week_day_0.isChecked()) {
            re[0] = 1;
        } else {
            re[0] = 0;
        }

        sc.setRepeat(re);

        return sc;
    }


    private void initTimePickerPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.common_timepicker_pop, null);
        mTimePickerPopWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        android.graphics.drawable.Drawable dw = new BitmapDrawable();
        mTimePickerPopWindow.setBackgroundDrawable(dw);
        // Outside-touchable together with focusable lets a touch outside the popup dismiss it.
        mTimePickerPopWindow.setOutsideTouchable(true);
        mTimePickerPopWindow.setFocusable(true);
        time_Picker = (TimePicker) view.findViewById(R.id.time_picker);
        time_center_tv = (TextView) view.findViewById(R.id.doorbell_time_center_tv);
        // Affects only the display; getCurrentHour and setCurrentHour still use hours 0 to 23.
        time_Picker.setIs24HourView(false);
        time_cancel_tv = (TextView) view.findViewById(R.id.doorbell_time_cancel_tv);
        time_ok_tv = (TextView) view.findViewById(R.id.doorbell_time_ok_tv);
        time_cancel_tv.setOnClickListener((view1) -> cancelPop());
        time_ok_tv.setOnClickListener((view1) -> {
            // The picked time is formatted and given its AM/PM text, then stored in whichever time
            // the title names; picking a time turns it back on even if it was cleared.
            String tempStr = SystemUtils.convert(TimerUtil.getFormatTime(time_Picker.getCurrentHour(),
                    time_Picker.getCurrentMinute()));
            tempStr = TimeUtil.INSTANCE.editAMOrPM(this, tempStr);
            if (getResources().getString(R.string.common_start_time).equals(time_center_tv.getText())) {
                startTime = tempStr;
                text_start_time.setText(tempStr);
                isStartTimeOn = true;
            } else {
                endTime = tempStr;
                text_end_time.setText(tempStr);
                isEndTimeOn = true;
            }
            compareStartAndEnd();
            cancelPop();
        });
        // Restores the window opacity lowered by showTimePickerPop, whether the popup closes by
        // OK, Cancel or an outside touch.
        mTimePickerPopWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            wl.alpha = 1f;
            getWindow().setAttributes(wl);
        });
    }

    /**
     * 设置TimePicker的初始时间
     *
     * @param h0 初始化TimePicker之前，重新设置的时间
     * @param m0 初始化TimePicker之前，重新设置的时间
     */
    public void setTimePickerTime(int h0, int m0) {
        // h0 is in 0 to 23 here, as computed by setStartTime and setEndTime.
        time_Picker.setCurrentHour(h0);
        time_Picker.setCurrentMinute(m0);
    }

    private void showTimePickerPop() {
        // Replaces the background set in initTimePickerPop each time the popup opens.
        ColorDrawable dw = new ColorDrawable(0xb3b3b3);
        mTimePickerPopWindow.setBackgroundDrawable(dw);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Dims the activity to 70% opacity while the popup shows; the dismiss listener sets it
        // back to 1.
        wl.alpha = 0.7f;
        getWindow().setAttributes(wl);
        View v = LayoutInflater.from(this).inflate(R.layout.home_pannel, null);
        mTimePickerPopWindow.setAnimationStyle(R.style.timePickerAnim);
        mTimePickerPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void updateTimeView() {
        // The switch and the time section follow the schedule's stored enable flag, overriding the
        // switch value set in initData.
        if (mScheduleCore != null) {
            open_timer_switch.setChecked(mScheduleCore.isEnable());
        }
        if (mScheduleCore != null && mScheduleCore.isEnable()) {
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
        // Runs after both texts are set so the next-day hint matches the starting times.
        compareStartAndEnd();
    }

    private void compareStartAndEnd() {
        try {
            // The hint shows only when both times are on and compareTime returns false for the
            // pair; on a ParseException the hint keeps its previous visibility.
            if (isStartTimeOn && isEndTimeOn && !TimerUtil.compareTime(startTime, endTime)) {
                day_remind.setVisibility(View.VISIBLE);
            } else {
                day_remind.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void XmppConnectionEvent(XmppConnectionEvent xmppConnectionEvent) {
        //do nothing
    }

    @Override
    public void doReceive(Intent intent) {
        //do nothing
    }

    @Override
    public void initHongMiHeader() {
        //do nothing
    }

    /**
     * Expects "h:mm" text with suffixes already removed, e.g. "09:45" gives 45; text without a
     * colon throws ArrayIndexOutOfBoundsException, and anything after the minutes throws
     * NumberFormatException.
     */
    private int getMinutes(String param) {
        int m0;
        String tempStr = param;
        String minuteStr = tempStr.split(":")[1];
        m0 = Integer.parseInt(minuteStr);
        return m0;
    }

    private void cancelPop() {
        // The null and isShowing checks let both OK and Cancel call this without dismissing a
        // popup that is not showing.
        if (mTimePickerPopWindow != null && mTimePickerPopWindow.isShowing()) {
            mTimePickerPopWindow.dismiss();
        }
    }


    @Override
    public void onCheckBack(ScheduleCore sc) {
    }

    @Override
    public void onSettingSuccess() {
        Intent intent = new Intent();
        // The listener is cleared before mScheduleCore goes into the result intent, so the
        // returned object no longer refers to this activity.
        mScheduleCore.setScheduleListener(null);
        intent.putExtra("object", mScheduleCore);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Empty, so after a failed save the screen stays open with the edits in place.
     */
    @Override
    public void onSettingFailed() {

    }
}
