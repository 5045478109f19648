/*
 * Runs the pairing step for a remote-controlled device that the caller passes in the "device"
 * extra. While the screen is in the foreground, a Handler ticks once a second to advance the
 * loading dots, and on even ticks within the first minute it sends the open code. The activity
 * acts as the remote control's match view, so the remote control calls back into the setters here
 * to set the intro image and texts. Checking the box enables the done button. Pressing it saves
 * the device, and on success moves to the curtain screen while clearing the other activities.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.config.model.RoomBean;
import com.brilavel.smartknorns.activity.hubrc.intereface.IMatchConfigView;
import com.brilavel.smartknorns.activity.hubrc.model.WebRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.shortcut.RemoteControlDeviceShortCutVO;
import com.valvato.smartplugcronus.R;

public class MatchConfigActivity extends RootActivity implements IMatchConfigView {

    /**
     * Set in onResume and cleared in onPause; the timer task returns without rescheduling once
     * this is false.
     */
    private boolean isActivityForeground;
    private Handler handler;

    TextView progress_text;
    CheckBox checkbox;
    Button btn_done;
    ImageView match_intro_img;
    ImageView loading_1;
    ImageView loading_2;
    ImageView loading_3;
    TextView match_intro_text;

    private DeviceShortCutVO deviceShortCutVO;
    private SuperRemoteControl superRemoteControl;
    private SuperProgressDialog superProgressDialog;
    /**
     * Seconds of foreground ticking so far. It is never reset, so pausing and resuming continues
     * the count rather than restarting it.
     */
    private int time;

    // Ticks once a second while in foreground; sends the open code every other tick during the first minute
    private Runnable timerTask=new Runnable() {
        public void run() {
            if(!isActivityForeground){
                return;
            }
            superRemoteControl.startLoadingView();
            // Sends on ticks 0, 2, …, 58, which is 30 sends. From tick 60 on the timer still runs
            // and animates, but sends nothing.
            if(time%2==0) {
                if (time < 60)
                    superRemoteControl.sendCode(MatchConfigActivity.this, getResources().getString(R.string.curtain_open));
            }
            ++time;
            // Reschedules itself. onPause removes any pending run, so the loop stops when the
            // screen leaves the foreground.
            handler.postDelayed(this,1*1000);
        }
    };

    public void onCheckChanged(boolean isChecked) {
        // The done button is usable only while the box is checked.
        btn_done.setEnabled(isChecked);
    }

    public void saveRemoteControl() {
        // Reuses a dialog that is still showing, so repeated clicks do not stack loading dialogs.
        if(superProgressDialog==null||!superProgressDialog.isShowing()) {
            superProgressDialog = ShowDialogUtil.showLoadingDialog(MatchConfigActivity.this, CommonMap.TIMEOUT_COMMON);
        }

        RoomBean room = ((RemoteControlDeviceShortCutVO)deviceShortCutVO).assignRoom(this);
        superRemoteControl.setCustom(false);
        // The remote-control id doubles as the local data id, so the id must be a decimal integer
        // string or parseInt throws.
        superRemoteControl.setLocalDataId(Integer.parseInt(superRemoteControl.getRemoteControlId()));
        // Detaches this activity as the match view before saving, since it finishes on success.
        superRemoteControl.setMatchConfigView(null);
        // The name is the device prefix followed by the id, e.g. prefix "RC" and id "12" give
        // "RC12".
        superRemoteControl.setRcInfoName(superRemoteControl.getDevicePrefix()+superRemoteControl.getRemoteControlId());
        deviceShortCutVO.saveNewDevice(this, room, "", new DeviceShortCutVO.SaveDeviceCallback() {
            @Override
            public void onSaved(String deviceId) {
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                Intent intent = new Intent(MatchConfigActivity.this, RCCloudCurtainActivity.class);
                intent.putExtra("device",deviceShortCutVO);
                startActivity(intent);
                // Clears the other activities first, then finishes this one, so the curtain screen
                // is left on its own.
                BaseApplication.getInstance().removeAllActivity();
                finish();
            }

            @Override
            public void onSaveFailed(String errorCode) {
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                // Only the code "500017" gets the ID-conflict message; every other failure code
                // shows the timeout text.
                if (errorCode.equals("500017")) {
                    ToastUtils.showToast(MatchConfigActivity.this, getResources().getString(R.string.error_id_conflict));
                } else {

                    ToastUtils.showToast(MatchConfigActivity.this, getResources().getString(R.string.common_timeout));
                }
            }

            @Override
            public void onTimestampError() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_config);
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityForeground = true;
        // Posts the first tick immediately instead of waiting a second.
        handler.post(timerTask);
    }

    @Override
    protected void onPause() {
        isActivityForeground = false;
        // Removing the callbacks together with clearing the flag stops a queued tick from running
        // while the screen is paused.
        handler.removeCallbacks(timerTask);
        super.onPause();
    }

    private void initView() {
        superRemoteControl.setDeviceMatchImg(this);
        superRemoteControl.setDeviceMatchReadyText();
        superRemoteControl.setDeviceMatchText();
    }

    private void initData() {
        // The handler has to exist before onResume posts the timer, which the
        // onCreate-before-onResume order guarantees.
        handler=new Handler();
        deviceShortCutVO = (DeviceShortCutVO) getIntent().getSerializableExtra("device");
        // The cast assumes the extra is a RemoteControlDeviceShortCutVO; any other device type
        // throws here.
        superRemoteControl = ((RemoteControlDeviceShortCutVO)deviceShortCutVO).getSuperRemoteControl();
        superRemoteControl.setMatchConfigView(this);
        WebRemoteControl webRemoteControl = new WebRemoteControl();
        superRemoteControl.setRemoteControl(webRemoteControl);
    }

    private void initTopBar() {
        commonheadertitle.setText(R.string.rc_curtain_match_title);
        commonheaderleftbtn.setOnClickListener(v -> {
            finish();
        });
        commonheaderrightbtn.setVisibility(View.GONE);
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent discoverEvent) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void setMatchImg(int pImg) {
        match_intro_img.setImageResource(pImg);
    }

    @Override
    public void showLoadingImg() {
        // time modulo 3 picks one of three dot patterns. For example, time 4 gives 1, so the dots
        // show dot_2, dot_1, dot_2 from loading_3 to loading_1.
        if(time%3==0){
            loading_3.setImageResource(R.mipmap.ic_common_loading_dot_3);
            loading_2.setImageResource(R.mipmap.ic_common_loading_dot_2);
            loading_1.setImageResource(R.mipmap.ic_common_loading_dot_1);
        }else if(time%3==1){
            loading_3.setImageResource(R.mipmap.ic_common_loading_dot_2);
            loading_2.setImageResource(R.mipmap.ic_common_loading_dot_1);
            loading_1.setImageResource(R.mipmap.ic_common_loading_dot_2);
        }else{
            loading_3.setImageResource(R.mipmap.ic_common_loading_dot_1);
            loading_2.setImageResource(R.mipmap.ic_common_loading_dot_2);
            loading_1.setImageResource(R.mipmap.ic_common_loading_dot_3);
        }
    }

    @Override
    public void setMatchReadyText(int text) {
        // The ready text is shown as the checkbox's label.
        checkbox.setText(text);
    }

    @Override
    public void setMatchText(int text) {
        match_intro_text.setText(text);
    }
}
