/*
 * Door-reminder settings screen for the device named by the "mac" intent extra. It shows the
 * notification switch and a schedule summary built from the cached state in the DoorReminderInfo
 * singleton. initData asks for the current settings and redraws when they arrive. onResume redraws
 * as well, so changes made in the schedule screen show on return. Toggling the switch sends the
 * new state and updates the cache only when the device confirms. Both child screens receive the
 * mac and the type id "doorReminderId".
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kitpro.model.DoorReminderInfo;
import com.brilavel.smartknorns.activity.kitpro.model.GatewaySettingInfo;
import com.brilavel.smartknorns.activity.kitpro.model.ScheduleInfo;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.TimeUtil;
import com.valvato.smartplugcronus.R;

import java.text.ParseException;

public class DoorReminderActivity extends RootActivity{

    /**
     * Set from the "mac" extra and passed on to the child screens and the notification request.
     */
    private String mDeviceMac;
    
    SwitchButton switch_notification;
    TextView text_schedule_setting;
    
    
    public void setSchedule(){
        Intent intent = new Intent(this, ScheduleActivity.class);
        intent.putExtra("mac", mDeviceMac);
        intent.putExtra("type_id", "doorReminderId");
        startActivity(intent);
    }
    
    public void setTrigger(){
        // Only the trigger path registers this activity with BaseApplication before leaving.
        BaseApplication.getInstance().addActivity(DoorReminderActivity.this);
        Intent intent = new Intent(this, TriggerSelectActivity.class);
        intent.putExtra("mac", mDeviceMac);
        intent.putExtra("type_id", "doorReminderId");
        startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_reminder);

        initCommonHeader(-1);
        ButterKnife.inject(this);
        initData();
        initView();
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // updateView is called on every resume, including the first one right after onCreate.
        updateView();
    }
    
    /**
     * Draws from the cache only. A null or disabled schedule shows "always". If both times are
     * off, it shows "always" plus the repeat text. Otherwise it shows "start to end" plus the
     * repeat text.
     */
    private void updateView(){
        switch_notification.setChecked(DoorReminderInfo.getInstance().isNotification());

        ScheduleInfo info = DoorReminderInfo.getInstance().getScheduleInfo();
        if(info != null && info.isEnable()){
            // "--:--" stays when a time is disabled or when its display conversion throws
            // ParseException.
            String startTimeStr = "--:--";
            String endTimeStr = "--:--";
            try {
                startTimeStr = info.isEnableOfStartTime() ? TimerUtil.getDisplayTime(info.getStartTimeStr()) : "--:--";
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                endTimeStr = info.isEnableOfEndTime() ? TimerUtil.getDisplayTime(info.getEndTimeStr()) : "--:--";
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String repeatStr = "";
            // repeat has one 'y' or 'n' per day, with index 0 Sunday through index 6 Saturday.
            // Four fixed patterns map to named labels, and anything else lists the enabled days.
            String repeat = info.getRepeat();
            if("nyyyyyn".equals(repeat)){
                repeatStr = getResources().getString(R.string.common_weekdays);
            }else if("ynnnnny".equals(repeat)){
                repeatStr = getResources().getString(R.string.common_weekends);
            }else if("nnnnnnn".equals(repeat)){
                repeatStr = getResources().getString(R.string.common_only_once);
            }else if("yyyyyyy".equals(repeat)){
                repeatStr = getResources().getString(R.string.common_everyday);
            }else{
                // Each enabled day except Saturday is followed by a "\b" separator. For example,
                // "ynynnnn" builds Sun\bTue\b, and the final trim removes the trailing "\b"
                // because trim strips characters at or below a space.
                for(int i=0; i<repeat.length(); i++){
                    String r = repeat.charAt(i) + "";
                    if("y".equals(r)){
                        switch (i){
                            case 0:
                                repeatStr += getResources().getString(R.string.common_sun)+"\b";
                                break;
                            case 1:
                                repeatStr += getResources().getString(R.string.common_mon)+"\b";
                                break;
                            case 2:
                                repeatStr += getResources().getString(R.string.common_tue)+"\b";
                                break;
                            case 3:
                                repeatStr += getResources().getString(R.string.common_wed)+"\b";
                                break;
                            case 4:
                                repeatStr += getResources().getString(R.string.common_thu)+"\b";
                                break;
                            case 5:
                                repeatStr += getResources().getString(R.string.common_fri)+"\b";
                                break;
                            case 6:
                                repeatStr += getResources().getString(R.string.common_sat);
                                break;
                        }
                    }
                }
            }

            if(!info.isEnableOfStartTime() && !info.isEnableOfEndTime()){
                text_schedule_setting.setText(getResources().getString(R.string.common_always)+"\n"+repeatStr.trim());
            }else{
                // editAMOrPM receives each time string, including the "--:--" placeholder when
                // only one time is enabled.
                String st = TimeUtil.INSTANCE.editAMOrPM(this, startTimeStr)+"\b" + getString(R.string.alarm_setting_to) + "\b"+ TimeUtil.INSTANCE.editAMOrPM(this, endTimeStr)+"\n"+repeatStr.trim();
                text_schedule_setting.setText(st);
            }

        }else{
            text_schedule_setting.setText(R.string.common_always);
        }
        
    }
    
    private void initData() {
        Intent intent = getIntent();
        mDeviceMac = intent.getStringExtra("mac");

        // The answer arrives asynchronously, and the view is redrawn whether or not the fetch
        // succeeded.
        DoorReminderInfo.getInstance().getSettingInfo(this, mDeviceMac, new GatewaySettingInfo.SettingInfoListener() {
            @Override
            public void onSetSuccess() {

            }

            @Override
            public void onSetFail() {

            }

            @Override
            public void onGetSettingInfo(boolean success) {
                updateView();
            }
        });
    }



    private void initView() {
        commonheadertitle.setText(R.string.kit_pro_door_reminder);
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheaderleftbtn.setOnClickListener(v -> {
            finish();
        });

        switch_notification.setOnChangedListener((imageView, on) -> {

            // The switch shows the new state immediately, but the cached flag changes only after
            // the device confirms; on failure a toast is shown and the switch is reverted to the
            // cached state.
            DoorReminderInfo.getInstance().setNotification(DoorReminderActivity.this, mDeviceMac, on ? "1" : "0", "doorReminderId", new GatewaySettingInfo.SettingInfoListener() {
                @Override
                public void onSetSuccess() {
                    // Only the cache changes here, because the switch already shows the new state.
                    DoorReminderInfo.getInstance().setNotification(on);
                }

                @Override
                public void onSetFail() {
                    ToastUtils.showToast(DoorReminderActivity.this, getResources().getString(R.string.common_timeout));
                    switch_notification.setChecked(DoorReminderInfo.getInstance().isNotification());
                }

                @Override
                public void onGetSettingInfo(boolean success) {

                }
            });
        });
        
    }
    
    /**
     * These callbacks are left empty, so this screen does nothing on them.
     */
    @Override
    public void doReceive(Intent receive) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void initHongMiHeader() {

    }
}
