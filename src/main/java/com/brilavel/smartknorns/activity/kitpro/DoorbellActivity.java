/*
 * Settings screen for a kit-pro doorbell, identified by the "mac" extra. On creation it binds
 * views, reads the MAC and asks the shared DoorbellInfo singleton to load the device settings,
 * refreshing the seek bar and switch when they arrive. Releasing the volume seek bar builds a
 * command through CommendUtil and sends it. The singleton's volume is changed only when that send
 * succeeds. Toggling the switch sends "1" or "0" the same way. The trigger and ringtone rows open
 * other screens, passing the same MAC and the fixed type id "doorbellId".
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kitpro.model.DoorbellInfo;
import com.brilavel.smartknorns.activity.kitpro.model.GatewaySettingInfo;
import com.brilavel.smartknorns.activity.kitpro.utils.CommendUtil;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class DoorbellActivity extends RootActivity {

    /**
     * Assigned by DoorbellActivity$$ViewInjector during ButterKnife.inject, so it is null before
     * onCreate reaches that call.
     */
    IndicatorSeekBar alarm_vol_progress;

    SwitchButton switch_notification;


    /**
     * Read from the launching intent in initData and forwarded to every request and child screen;
     * it is null when the extra is absent.
     */
    private String mDeviceMac;

    /**
     * Bound to the trigger-setting row by the view injector.
     */
    public void setTrigger(){
        BaseApplication.getInstance().addActivity(this);
        Intent intent = new Intent(this, TriggerSelectActivity.class);
        intent.putExtra("mac", mDeviceMac);
        intent.putExtra("type_id", "doorbellId");
        startActivity(intent);
    }

    /**
     * Bound to the ringtone-setting row; unlike setTrigger it does not register this activity with
     * BaseApplication.
     */
    public void setRingtone(){
        Intent intent = new Intent(this, RingtoneActivity.class);
        intent.putExtra("mac", mDeviceMac);
        intent.putExtra("type_id", "doorbellId");
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell);
        initCommonHeader(-1);
        // Must come after setContentView, because injection looks views up in the inflated layout,
        // and before initView, which uses the injected fields.
        ButterKnife.inject(this);

        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the singleton on every resume, so values changed on child screens show when the
        // user returns.
        updateView();
    }

    private void updateView(){

        alarm_vol_progress.setProgress(DoorbellInfo.getInstance().getVolume());
        switch_notification.setChecked(DoorbellInfo.getInstance().isNotification());
    }

    /**
     * Runs before initView, so mDeviceMac is set before any listener can send a command.
     */
    private void initData(){
        Intent intent = getIntent();
        mDeviceMac = intent.getStringExtra("mac");
        // The load is asynchronous; only onGetSettingInfo reacts, by repainting from the
        // singleton, and a failed load leaves the cached values on screen.
        DoorbellInfo.getInstance().getSettingInfo(this, mDeviceMac, new GatewaySettingInfo.SettingInfoListener() {
            @Override
            public void onSetSuccess() {

            }

            @Override
            public void onSetFail() {

            }

            @Override
            public void onGetSettingInfo(boolean hasTrigger) {
                updateView();
            }
        });
    }

    private void initView(){
        commonheadertitle.setText(R.string.kit_pro_doorbell);
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheaderleftbtn.setOnClickListener(view -> finish());

        // Commands go out only on release, not during dragging; onSeeking and onStartTrackingTouch
        // do nothing.
        alarm_vol_progress.setProgress(DoorbellInfo.getInstance().getVolume());
        alarm_vol_progress.setOnSeekChangeListener(new OnSeekChangeListener(){
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(final IndicatorSeekBar seekBar) {
                // The device record is looked up by MAC at each release, so the command reflects
                // the current stored model.
                DeviceModel deviceModel = DeviceDao.getDeviceByMac(DoorbellActivity.this, mDeviceMac);
                String alarmVolCmd = CommendUtil.getAlarmVolCmd(DoorbellActivity.this, "doorbellId", deviceModel, seekBar.getProgress());
                DoorbellInfo.getInstance().setAlarmVolume(DoorbellActivity.this, alarmVolCmd, mDeviceMac, new GatewaySettingInfo.SettingInfoListener() {
                    @Override
                    public void onSetSuccess() {
                        // The volume is read again when the reply arrives, so if the bar moved
                        // meanwhile the later position is the one saved.
                        int progress = seekBar.getProgress();
                        DoorbellInfo.getInstance().setVolume(progress);
                    }

                    @Override
                    public void onSetFail() {
                        // On failure the bar keeps the user's position while the singleton keeps
                        // the old volume; the next updateView puts the bar back.
                        ToastUtils.showToast(DoorbellActivity.this, getResources().getString(R.string.common_timeout));
                    }

                    @Override
                    public void onGetSettingInfo(boolean hasTrigger) {

                    }
                });
            }
        });


        switch_notification.setChecked(DoorbellInfo.getInstance().isNotification());
        // The switch value goes to the device as "1" or "0"; the local flag is set only on
        // success, and a failed send turns the switch back to the saved state.
        switch_notification.setOnChangedListener((v, isChecked) -> DoorbellInfo.getInstance().setNotification(DoorbellActivity.this, mDeviceMac,
                isChecked?"1":"0", "doorbellId", new GatewaySettingInfo.SettingInfoListener() {
                    @Override
                    public void onSetSuccess() {
                        DoorbellInfo.getInstance().setNotification(isChecked);
                    }

                    @Override
                    public void onSetFail() {
                        ToastUtils.showToast(DoorbellActivity.this, getResources().getString(R.string.common_timeout));
                        switch_notification.setChecked(DoorbellInfo.getInstance().isNotification());
                    }

                    @Override
                    public void onGetSettingInfo(boolean hasTrigger) {

                    }
                }));
    }



    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent connectionEvent) {

    }

    @Override
    public void initHongMiHeader() {

    }
}
