/*
 * Edits a camera's single turn-off schedule. The screen opens with start, end and repeat values
 * from the launching Intent and lets the user choose all-day or a time slot, set times in a popup
 * TimePicker and toggle seven day views. It then saves or deletes through PrivaRexSDKOperation.
 * Times are kept as epoch-second strings in startTime and endTime, and the day selection lives in
 * statusBl, which getRepeat fills from the repeat bitmask and setData folds back into one using
 * weeklys. After a successful request, the left button or back key returns operation, isTumoff,
 * the times and repeat as the activity result.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.KPrivarexSettingResultEvent;
import com.brilavel.smartknorns.util.privarex.PrivaRexResult;
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation;
import com.valvato.smartplugcronus.R;
import com.v2.clsdk.esd.CameraSettingParams;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.ScheduleInfo;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class KCameraTimerActivity extends Activity implements TimePicker.OnTimeChangedListener {
    private int valueId;
    private String deviceMac;
    private CameraInfo mCameraInfo;
    /**
     * The one ScheduleInfo that every save fills and sends.
     */
    private ScheduleInfo mInfo;
    /**
     * Seven-bit day mask; bit 64 pairs with statusBl[0] and bit 1 with statusBl[6].
     */
    private int repeat;
    private int repeatER;
    /**
     * Epoch seconds as decimal strings; startTimeStr and endTimeStr hold the matching display
     * text.
     */
    private String startTime;
    private String endTime;
    private String startTimeStr;
    private String endTimeStr;

    private SuperProgressDialog pDialog;
    Button commonheaderrightbtn;
    Button commonheaderleftbtn;
    TextView commonheadertitle;
    RelativeLayout cameraheader;
    ImageView timeslot_iv;
    ImageView allday_iv;
    LinearLayout settime_layout;
    RelativeLayout starttime_layout;
    RelativeLayout endtime_layout;
    TextView startVal;
    TextView endVal;
    TextView week1;
    TextView week2;
    TextView week3;
    TextView week4;
    TextView week5;
    TextView week6;
    TextView week7;
    TextView deleteTime;

    private PopupWindow mPopView;
    TextView timerset_set_cancel;
    TextView timerset_set_title;
    TextView timerset_set_ok;
    TimePicker tpPicker;
    private int hour;
    private int minute;
    /**
     * True while the picker edits the start time, false for the end; onTimeChanged reads it.
     */
    private boolean isTimeType = true;
    /**
     * Set by clickStartTime and clickEndTime just before popShow so an open popup stays open;
     * popShow clears it.
     */
    private boolean isClick = false;
    private boolean isAllDay = false;
    /**
     * Milliseconds when initData ran; default times and all-day saves are measured from it.
     */
    private long timeMillis;
    /**
     * Index i is selected when bit weeklys[i] is set in repeat, and its view is ress[i].
     */
    private boolean[] statusBl = new boolean[7];
    /**
     * Index-to-view map: 0 is week6, 1 week5, down to 5 week1, and 6 is week7; each clickWeekN
     * flips the index whose entry is weekN.
     */
    private static final int[] ress = new int[]{
            R.id.week6,
            R.id.week5,
            R.id.week4,
            R.id.week3,
            R.id.week2,
            R.id.week1,
            R.id.week7,
    };
    /**
     * Mask value of each statusBl index; index 0 is the highest of the seven bits, matching the
     * leftmost character of decTobin's string.
     */
    private static final int[] weeklys = new int[]{
            0b01000000,//周六
            0b00100000,//周五
            0b00010000,//周四
            0b00001000,//周三
            0b00000100,//周二
            0b00000010,//周一
            0b00000001//周日
    };
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private Date mDate;
    /**
     * Cleared on every setData, so it holds at most one entry.
     */
    List<ScheduleInfo> mScheduleInfo = new ArrayList<>();
    private String currentTime;
    /**
     * True after a save request, false after a delete.
     */
    private boolean isTumoff = true;
    /**
     * Set only by a successful server callback; it gates the result returned on leaving.
     */
    private boolean isUpdateTime = false;
    /**
     * 1 for save, 2 for delete, 0 for none or a failed request.
     */
    private int operation = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_dormancy_plan_layout);
        StatusBarUtil.setColor(this,this.getResources().getColor(R.color.bamboo_green),77);
        // Injection must come before the header setup below, because these fields are null until
        // then.
        ButterKnife.inject(this);
        commonheaderrightbtn.setVisibility(View.VISIBLE);
        commonheaderrightbtn.setBackgroundResource(0);
        commonheaderrightbtn.setText(this.getResources().getString(R.string.common_save));
        commonheaderrightbtn.setTextColor(this.getResources().getColor(R.color.white));
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheadertitle.setText(this.getResources().getString(R.string.dh_camera_dormancy));
        commonheadertitle.setTextColor(this.getResources().getColor(R.color.white));
        // initPopView runs before initData because initData sets the hour and minute on tpPicker,
        // which initPopView creates.
        initPopView();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        valueId = bundle.getInt("valueId");
        deviceMac = bundle.getString("CameraInfo");
        repeat = bundle.getInt("repeat");
        startTime = bundle.getString("startTime");
        endTime = bundle.getString("endTime");
        timeMillis = System.currentTimeMillis();
        // 30 * 60 * 1000 = 1,800,000 ms, so the default end is half an hour after now.
        long defaultEndMillis = timeMillis + 30 * 60 * 1000;
        currentTime = format.format(timeMillis);
        //首先判断是时间段还是全天
        int spanHours = 0;
        if(!TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(startTime)) {
            // Span in whole hours from epoch seconds. For example, start 1000 and end 87400 give
            // 86400 / 60 / 60 = 24, which picks all-day mode. Any other span, or a missing value
            // leaving 0, picks the time slot.
            spanHours = (int) ((Long.parseLong(endTime) - Long.parseLong(startTime)) / 60 / 60);
        }
        if(spanHours == 24) {
            isAllDay = true;
            timeslot_iv.setImageResource(R.drawable.selection2);
            allday_iv.setImageResource(R.drawable.selection1);
            settime_layout.setVisibility(View.GONE);
        } else {
            isAllDay = false;
            timeslot_iv.setImageResource(R.drawable.selection1);
            allday_iv.setImageResource(R.drawable.selection2);
            settime_layout.setVisibility(View.VISIBLE);
        }
        mCameraInfo = CameraListManager.getInstance().getCameraInfo(deviceMac);
        mInfo = new ScheduleInfo(this, mCameraInfo);
        // A non-zero repeat shows the stored times; if either string is empty, defaults from now
        // are used instead.
        if(0 != repeat) {
            if(!"".equals(endTime) && !"".equals(startTime)) {
                startTimeStr = TimerUtil.getTimehhmm(Long.parseLong(startTime)) + " " + TimerUtil.getAPM(this, Long.parseLong(startTime), false);
                endTimeStr = TimerUtil.getTimehhmm(Long.parseLong(endTime)) + " " + TimerUtil.getAPM(this, Long.parseLong(endTime), false);
            } else {
                startTime = timeMillis / 1000 + "";
                endTime = defaultEndMillis / 1000 + "";
                // This path passes milliseconds to getAPM with true, while the stored path passes
                // seconds with false.
                startTimeStr = TimerUtil.getTimehhmm(timeMillis / 1000) + " " + TimerUtil.getAPM(this, timeMillis, true);
                endTimeStr = TimerUtil.getTimehhmm(defaultEndMillis / 1000) + " " + TimerUtil.getAPM(this, defaultEndMillis, true);
            }
        } else {
            // With no repeat, the defaults run from now to half an hour later and only today is
            // selected. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Wednesday gives
            // 2^3 = 8. decTobin turns that into 0001000, which sets statusBl[3], the week3 view.
            startTime = timeMillis / 1000 + "";
            endTime = defaultEndMillis / 1000 + "";
            startTimeStr = TimerUtil.getTimehhmm(timeMillis / 1000) + " " + TimerUtil.getAPM(this, timeMillis, true);
            endTimeStr = TimerUtil.getTimehhmm(defaultEndMillis / 1000) + " " + TimerUtil.getAPM(this, defaultEndMillis, true);
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(timeMillis);
            int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
            repeat = (int)(Math.pow(2, dayOfWeek - 1));
            hour = mCalendar.get(Calendar.HOUR_OF_DAY);
            minute = mCalendar.get(Calendar.MINUTE);
            tpPicker.setHour(hour);
            tpPicker.setMinute(minute);
        }
        startVal.setText(startTimeStr);
        endVal.setText(endTimeStr);
        // getRepeat must fill statusBl before updateWeekView paints from it.
        getRepeat(repeat);
        updateWeekView();
    }

    private void updateWeekView() {
        for(int i = 0; i < statusBl.length; i ++) {
            updateView(ress[i], statusBl[i]);
        }
    }

    /**
     * For example, repeat 10 gives 1010, padded to 0001010, which sets statusBl[3] and
     * statusBl[5]. It returns the shared array itself.
     */
    private boolean[] getRepeat(int repeat) {
        String week = decTobin(repeat);
        for(int i = 0; i < week.length(); i ++) {
            int parseInt = Integer.parseInt("" + week.charAt(i));
            if(parseInt == 0) {
                statusBl[i] = false;
            } else {
                statusBl[i] = true;
            }
        }
        return statusBl;
    }

    //十进制转二进制而且不足七位添0
    private String decTobin(int a) {
        // For example, 5 gives 101, which becomes 0000101.
        String strBin= Integer.toBinaryString(a);
        StringBuilder str = new StringBuilder();
        if(strBin.length() == 7){
            return strBin;
        } else {
            for(int i = 0; i < 7 - strBin.length(); i++) {
                str.append("0");
            }
        }
        str.append(strBin);
        return str.toString();
    }

    private void updateView(int resID, boolean isSelected) {
        // Looks the view up by id on each call instead of using the injected fields.
        TextView res = (TextView) findViewById(resID);
        if(isSelected){
            res.setBackgroundResource(R.drawable.oval_view_press);
            res.setTextColor(getResources().getColor(R.color.white));
        } else {
            res.setBackgroundResource(R.drawable.oval_view_normal);
            res.setTextColor(getResources().getColor(R.color.dh_green));
        }
    }

    /**
     * Only the mode and visibility change; the stored times stay, and setData sends them as they
     * are.
     */
    public  void clickTimeQuantum() {
        isAllDay = false;
        timeslot_iv.setImageResource(R.drawable.selection1);
        allday_iv.setImageResource(R.drawable.selection2);
        settime_layout.setVisibility(View.VISIBLE);
    }
    /**
     * setData will replace the times with a 24-hour span starting at timeMillis.
     */
    public  void clickAllDay() {
        isAllDay = true;
        timeslot_iv.setImageResource(R.drawable.selection2);
        allday_iv.setImageResource(R.drawable.selection1);
        settime_layout.setVisibility(View.GONE);
    }

    /**
     * Flips one day and repeats its view; nothing is sent until save.
     */
    public void clickWeek7() {
        boolean isSelected = statusBl[6];
        updateView(ress[6], !isSelected);
        statusBl[6] = !isSelected;
    }
    public void clickWeek1() {
        boolean isSelected = statusBl[5];
        updateView(ress[5], !isSelected);
        statusBl[5] = !isSelected;
    }
    public void clickWeek2() {
        boolean isSelected = statusBl[4];
        updateView(ress[4], !isSelected);
        statusBl[4] = !isSelected;
    }
    public void clickWeek3() {
        boolean isSelected = statusBl[3];
        updateView(ress[3], !isSelected);
        statusBl[3] = !isSelected;
    }
    public void clickWeek4() {
        boolean isSelected = statusBl[2];
        updateView(ress[2], !isSelected);
        statusBl[2] = !isSelected;
    }
    public void clickWeek5() {
        boolean isSelected = statusBl[1];
        updateView(ress[1], !isSelected);
        statusBl[1] = !isSelected;
    }
    public void clickWeek6() {
        boolean isSelected = statusBl[0];
        updateView(ress[0], !isSelected);
        statusBl[0] = !isSelected;
    }

    public  void clickStartTime() {
        // Routes the picker's changes to startTime.
        isTimeType = true;
        isClick = true;
        popShow();

    }
    public  void clickEndTime() {
        isTimeType = false;
        isClick = true;
        popShow();
    }

    /**
     * Sends an empty schedule list.
     */
    public void clickDelete() {
        setData(false);
    }

    public void clickRight() {
        setData(true);
    }

    public void clickLeft() {
        // A result is set only after a successful save or delete; otherwise the activity finishes
        // with the default cancelled result.
        if (isUpdateTime) {
            Intent intent = new Intent();
            intent.putExtra("operation", operation);
            intent.putExtra("isTumoff", isTumoff);
            intent.putExtra("startTime", startTime);
            intent.putExtra("endTime", endTime);
            intent.putExtra("repeat", repeat);
            this.setResult(RESULT_OK, intent);
        }
        this.finish();
    }

    private void initPopView() {
        View layout = getLayoutInflater()
                .inflate(R.layout.dh_timepicker_layout, null);
        timerset_set_cancel = (TextView) layout.findViewById(R.id.timerset_set_cancel);
        timerset_set_title = (TextView) layout.findViewById(R.id.timerset_set_title);
        timerset_set_ok = (TextView) layout.findViewById(R.id.timerset_set_ok);
        tpPicker = (TimePicker) layout.findViewById(R.id.tpPicker);
        // Both buttons only dismiss; times already written by onTimeChanged remain in effect.
        timerset_set_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopView.dismiss();
            }
        });
        timerset_set_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopView.dismiss();
            }
        });
        // Display is 12-hour, but onTimeChanged still receives hourOfDay from 0 to 23.
        tpPicker.setIs24HourView(false);
        tpPicker.setOnTimeChangedListener(this);
        mPopView = new PopupWindow(layout, LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        // The background, outside-touchable and focusable settings together let a touch outside
        // close the popup.
        mPopView.setBackgroundDrawable(new BitmapDrawable());
        mPopView.setOutsideTouchable(true);
        mPopView.setFocusable(true);
    }

    private void popShow() {
        // If the popup is open and isClick is false, it is dismissed; if it is closed, it is shown
        // at the bottom centre of deleteTime's window. The click handlers set isClick to true, so
        // an open popup stays open.
        if (mPopView.isShowing()) {
            if(!isClick){
                mPopView.dismiss();
            }

        } else {
            mPopView.showAtLocation(deleteTime, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        isClick = false;
    }

    /**
     *  永远只设置一条数据，修改也是进行覆盖
     */
    private void setData(boolean isAdd) {
        // The loading dialog is dismissed by the callback or by its own timeout.
        showLoadingDialog();
        // Clearing first keeps the list to one entry on save and leaves it empty on delete.
        mScheduleInfo.clear();
        String message;
        if(isAdd) {//添加或者修改
            operation = 1;
            message = this.getResources().getString(R.string.dh_save_succeed);
            isTumoff = true;
            mInfo.setStatus(true);
            // The value id and repeat type are fixed on every save.
            mInfo.setValueId(1000);
            mInfo.setRepeatType(2);
            if (isAllDay) {
                // An all-day save starts now and ends 86400 seconds later, so the next initData
                // computes a 24-hour span.
                startTime = timeMillis / 1000 + "";
                endTime = (timeMillis / 1000 + 24 * 60 * 60) + "";
            }
            mInfo.setStartTime(startTime);
            mInfo.setEndTime(endTime);

            // For example, with statusBl[3] and statusBl[5] selected, the mask is 8 + 2 = 10,
            // which getRepeat turns back into the same two days.
            int curSeconds = 0;
            for(int i=0; i < statusBl.length; i++) {
                if(statusBl[i]){
                    curSeconds += weeklys[i];
                }
            }
            repeat = curSeconds;
            mInfo.setRepeat(repeat);
            mScheduleInfo.add(mInfo);
        } else {////删除
            operation = 2;
            isTumoff = false;
            message = this.getResources().getString(R.string.dh_delete_succeed);
        }
        final String finalText = message;
        // On success, the callback sets isUpdateTime and posts the event. On failure, it resets
        // operation to 0 and clears isUpdateTime, so no result is returned.
        PrivaRexSDKOperation.INSTANCE.updateConfig2Service(this,mCameraInfo, CameraSettingParams.CameraSettingType.TurnOffCameraSchedule, mScheduleInfo, new PrivaRexResult() {
            @Override
            public void onSettingConfigResult(CameraSettingParams.CameraSettingType type, boolean success, Object retObj) {
                super.onSettingConfigResult(type, success, retObj);
                cancelDialog();
                if(success) {
                    isUpdateTime = true;
                    EventBus.getDefault().post(new KPrivarexSettingResultEvent("cameraSleep"));
                    // A duration of 1 is Toast.LENGTH_LONG.
                    Toast.makeText(KCameraTimerActivity.this, finalText, 1).show();
                } else {
                    operation = 0;
                    isUpdateTime = false;
                    Toast.makeText(KCameraTimerActivity.this, KCameraTimerActivity.this.getResources().getString(R.string.dh_operation_failure), 1).show();
                }
            }
        });
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Builds a string such as " 9:5", appends it to the date opened in currentTime and parses
        // it with format2, which accepts single digits. The result is epoch seconds on the day the
        // screen opened, so an end picked earlier than the start lies before it. On a
        // ParseException, neither time changes.
        String timeHHMM = " " + hourOfDay + ":" + minute;
        String tString = null;
        try {
            tString = currentTime + timeHHMM;
            mDate = format2.parse(tString);
            long mTime = mDate.getTime() / 1000;
            String timeStr = TimerUtil.getTimehhmm(mTime) + " " + TimerUtil.getAPM(this, mTime, false);
            if(isTimeType){
                startTime = mTime + "";
                startVal.setText(timeStr);
            }else {
                endTime = mTime + "";
                endVal.setText(timeStr);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void showLoadingDialog() {
        // If no callback arrives, the timeout listener dismisses the dialog.
        pDialog = ShowDialogUtil.showSuperProgressDiaglog(this, this.getResources().getString(R.string.common_waiting), this.getResources().getString(R.string.common_loading), 5000, new SuperProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut(SuperProgressDialog pDialog) {
                KCameraTimerActivity.this.pDialog.dismiss();
            }
        });
    }

    private void cancelDialog() {
        // Dismisses only when shown, so it does nothing after a timeout has already closed the
        // dialog.
        if (null != pDialog && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the same result as clickLeft, under the same condition.
        if (isUpdateTime) {
            Intent intent = new Intent();
            intent.putExtra("operation", operation);
            intent.putExtra("isTumoff", isTumoff);
            intent.putExtra("startTime", startTime);
            intent.putExtra("endTime", endTime);
            intent.putExtra("repeat", repeat);
            this.setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }
}
