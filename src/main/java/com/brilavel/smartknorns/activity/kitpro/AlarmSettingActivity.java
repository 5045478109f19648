/*
 * Shows and edits a gateway alarm's volume and schedule for the device named by the "mac" extra.
 * initData asks AlarmInfo for the current settings and redraws through updateSettingView when they
 * arrive. onResume redraws again from the same AlarmInfo singleton, so changes made on the
 * schedule screen appear on return. Releasing the seek bar sends a volume command and stores the
 * new level in AlarmInfo only after the device confirms it. The schedule and trigger rows open
 * their screens with the same mac and an "alarmId" type id.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kitpro.model.AlarmInfo;
import com.brilavel.smartknorns.activity.kitpro.model.GatewaySettingInfo;
import com.brilavel.smartknorns.activity.kitpro.model.ScheduleInfo;
import com.brilavel.smartknorns.activity.kitpro.utils.CommendUtil;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.TimeUtil;
import com.valvato.smartplugcronus.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.text.ParseException;

public class AlarmSettingActivity extends RootActivity {

    IndicatorSeekBar alarm_vol_progress;
    TextView text_schedule_setting;

    private String mDeviceMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        // Injection must come first: initView sets a listener on alarm_vol_progress, and the
        // settings callback from initData redraws through the injected views.
        ButterKnife.inject(this);

        initCommonHeader(-1);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSettingView();
    }

    @Override
    public void doReceive(Intent mIntent) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent orderConnectEvent) {

    }

    @Override
    public void initHongMiHeader() {

    }

    /**
     * Everything here is read from AlarmInfo's cached state with no request, so the view is only
     * as fresh as the last settings reply or successful volume change.
     */
    private void updateSettingView(){
        ScheduleInfo scheduleInfo = AlarmInfo.getInstance().getScheduleInfo();
        alarm_vol_progress.setProgress(AlarmInfo.getInstance().getVolume());
        // A null or disabled schedule shows only the "always" text.
        if(scheduleInfo != null && scheduleInfo.isEnable()) {
            // "--:--" remains when the start time is disabled or its text fails to parse; the end
            // time below follows the same rule.
            String startTime = "--:--" ;
            if(scheduleInfo.isEnableOfStartTime()) {
                try {
                    startTime = TimerUtil.getDisplayTime(scheduleInfo.getStartTimeStr());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            String endTime = "--:--" ;
            if(scheduleInfo.isEnableOfEndTime()) {
                try {
                    endTime = TimerUtil.getDisplayTime(scheduleInfo.getEndTimeStr());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // repeat is a 7-char y/n mask, Sunday first
            String selectDays = "";
            String weeks = scheduleInfo.getRepeat();
            // Four masks get a single label. Any other mask lists each selected day in order; for
            // example, "nynynnn" gives Mon then Wed.
            if("nyyyyyn".equals(weeks))
                selectDays = getResources().getString(R.string.common_weekdays);
            else if("ynnnnny".equals(weeks)) {
                selectDays = getResources().getString(R.string.common_weekends);
            } else if("nnnnnnn".equals(weeks))
                selectDays = getResources().getString(R.string.common_only_once);
            else if("yyyyyyy".equals(weeks))
                selectDays = getResources().getString(R.string.common_everyday);
            else{
                for(int index = 0; index < weeks.length(); index ++){
                    char week = weeks.charAt(index);
                    if("y".equals("" + week)){
                        switch (index){
                            case 0:
                                // Days are joined by a "\b" character, and case 6 appends none.
                                // trim() later strips a trailing one because "\b" sorts below the
                                // space character. Example: "yynnnnn" builds Sun\bMon\b, which is
                                // trimmed to Sun\bMon.
                                selectDays += getResources().getString(R.string.common_sun) + "\b";
                                break;
                            case 1:
                                selectDays += getResources().getString(R.string.common_mon) + "\b";
                                break;
                            case 2:
                                selectDays += getResources().getString(R.string.common_tue) + "\b";
                                break;
                            case 3:
                                selectDays += getResources().getString(R.string.common_wed) + "\b";
                                break;
                            case 4:
                                selectDays += getResources().getString(R.string.common_thu) + "\b";
                                break;
                            case 5:
                                selectDays += getResources().getString(R.string.common_fri) + "\b";
                                break;
                            case 6:
                                selectDays += getResources().getString(R.string.common_sat);
                                break;
                        }
                    }
                }
            }
            // If either bound is set, the first line is start "to" end, with each time passed
            // through TimeUtil.editAMOrPM, and the days go on the next line. If neither bound is
            // set, the first line is the "always" text.
            if(scheduleInfo.isEnableOfStartTime() || scheduleInfo.isEnableOfEndTime()) {
                String scheduleSetting = TimeUtil.INSTANCE.editAMOrPM(this, startTime) + "\b" + getString(R.string.alarm_setting_to) + "\b" + TimeUtil.INSTANCE.editAMOrPM(this, endTime) + "\n" + selectDays.trim();
                text_schedule_setting.setText(scheduleSetting);
            } else
                text_schedule_setting.setText(getResources().getString(R.string.common_always) + "\n" + selectDays.trim());
        } else {
            text_schedule_setting.setText(R.string.common_always);
        }
    }

    private void initView() {
        commonheadertitle.setText(R.string.kit_pro_alarm);
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheaderleftbtn.setOnClickListener(v -> {
            finish();
        });

        alarm_vol_progress.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                final IndicatorSeekBar barLocal = seekBar;
                // The device is looked up by mac on every release. The command from CommendUtil
                // carries the "alarmId" type and the bar's final progress.
                DeviceModel plugDevice = DeviceDao.getDeviceByMac(AlarmSettingActivity.this, mDeviceMac);
                String communicationStr = CommendUtil.getAlarmVolCmd(AlarmSettingActivity.this, "alarmId", plugDevice, barLocal.getProgress());
                AlarmInfo.getInstance().setAlarmVolume(AlarmSettingActivity.this, communicationStr, mDeviceMac, new GatewaySettingInfo.SettingInfoListener() {
                    @Override
                    public void onSetSuccess() {
                        // The cached volume changes only here. On failure AlarmInfo keeps the old
                        // value while the bar shows the new one, until the next updateSettingView
                        // resets it.
                        AlarmInfo.getInstance().setVolume(barLocal.getProgress());
                    }

                    @Override
                    public void onSetFail() {
                        ToastUtils.showToast(AlarmSettingActivity.this, getResources().getString(R.string.common_timeout));
                    }

                    @Override
                    public void onGetSettingInfo(boolean isSuc) {

                    }
                });

            }
        });
    }

    private void initData() {
        mDeviceMac = getIntent().getStringExtra("mac");

        // Only onGetSettingInfo acts here, and it redraws whether or not isSuc is true.
        AlarmInfo.getInstance().getSettingInfo(this, mDeviceMac, new GatewaySettingInfo.SettingInfoListener() {
            @Override
            public void onSetSuccess() {

            }

            @Override
            public void onSetFail() {

            }

            @Override
            public void onGetSettingInfo(boolean isSuc) {
                updateSettingView();
            }
        });
    }

    /**
     * Opens the schedule screen with the mac and "alarmId"; onResume redraws from AlarmInfo when
     * the user returns.
     */
    public void setSchedule(){
        Intent scheduleIntent = new Intent(AlarmSettingActivity.this, ScheduleActivity.class);
        scheduleIntent.putExtra("mac", mDeviceMac);
        scheduleIntent.putExtra("type_id", "alarmId");
        startActivity(scheduleIntent);
    }

    public void setTrigger(){
        // This activity is passed to BaseApplication.addActivity before the trigger screen starts.
        // TriggerSelectActivity gets the same extras as the schedule screen.
        BaseApplication.getInstance().addActivity(this);
        Intent mIntent = new Intent(AlarmSettingActivity.this, TriggerSelectActivity.class);
        mIntent.putExtra("mac", mDeviceMac);
        mIntent.putExtra("type_id", "alarmId");
        startActivity(mIntent);
    }

}
