/*
 * Shows the pairing preparation screen for a curtain remote. It reads the device passed in the
 * "device" extra and attaches a WebRemoteControl to its SuperRemoteControl. While the screen is in
 * the foreground, it sends the curtain match code once per second. A Handler runs a self-reposting
 * Runnable that onResume starts and onPause stops. The shared time counter limits sending to the
 * first 60 ticks and also picks the loading-dot pattern in showLoadingImg. The activity acts as
 * the device's IMatchConfigView until doNext hands the device on to MatchConfigActivity.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.hubrc.intereface.IMatchConfigView;
import com.brilavel.smartknorns.activity.hubrc.model.WebRemoteControl;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.shortcut.RemoteControlDeviceShortCutVO;
import com.valvato.smartplugcronus.R;

public class MatchPrepareActivity extends RootActivity implements IMatchConfigView {
    ImageView match_intro_img;
    ImageView loading_1;
    ImageView loading_2;
    ImageView loading_3;

    private Handler handler;
    /**
     * Nothing resets this counter, so it keeps counting across pause and resume; once it reaches
     * 60, this activity instance sends no more codes.
     */
    private int time;//循环次数
    /**
     * Set true in onResume and false in onPause, so a tick that runs after pausing returns without
     * sending or re-posting.
     */
    private boolean isActivityForeground;


    private Runnable timerTask = new Runnable() {
        public void run() {
            if(!isActivityForeground){
                return;
            }
            iDevice.startLoadingView();
            // Ticks 0 to 59 send the code, about 60 sends over a minute; later ticks only refresh
            // the loading view and keep re-posting.
            if (time < 60)
            {
                iDevice.sendCode(MatchPrepareActivity.this, getResources().getString(R.string.curtain_match));
            }
            time++;
            // Re-posting after the increment keeps the loop going at one-second steps until
            // onPause removes the callback.
            handler.postDelayed(this, 1000);
        }
    };

    private SuperRemoteControl iDevice;
    private DeviceShortCutVO deviceShortCutVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_prepare);
        ButterKnife.inject(this);
        BaseApplication.getInstance().addActivity(this);
        initCommonHeader(-1);
        initTopBar();
        // initData must run before initView, because initView uses the iDevice that initData sets.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityForeground = true;
        iDevice.setMatchConfigView(this);
        // The device is attached as the view again because doNext sets it to null; post starts the
        // first tick at once, with no delay.
        handler.post(timerTask);
    }


    @Override
    protected void onPause() {
        isActivityForeground = false;
        // Removing the pending tick stops sends while the screen is not visible.
        handler.removeCallbacks(timerTask);
        super.onPause();
    }

    private void initView() {
        iDevice.setMatchConfigView(this);
        iDevice.setDeviceMatchImg(this);
    }

    private void initData() {
        // A Handler created without arguments uses the looper of the thread running onCreate, so
        // ticks run on that thread.
        handler = new Handler();
        // The extra must be a RemoteControlDeviceShortCutVO; any other type fails the cast, and a
        // missing extra fails on the getSuperRemoteControl call.
        deviceShortCutVO = (DeviceShortCutVO) getIntent().getSerializableExtra("device");
        iDevice = ((RemoteControlDeviceShortCutVO) deviceShortCutVO).getSuperRemoteControl();
        iDevice.setRemoteControl(new WebRemoteControl());
    }


    private void initTopBar() {
        commonheadertitle.setText(R.string.rc_curtain_match_title);
        commonheaderleftbtn.setOnClickListener(v -> finish());
        commonheaderrightbtn.setVisibility(View.GONE);
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    public void doNext(){
        Intent intent = new Intent(this, MatchConfigActivity.class);
        // Detaches this screen before leaving; onResume attaches it again if the user comes back.
        iDevice.setMatchConfigView(null);
        intent.putExtra("device", deviceShortCutVO);
        startActivity(intent);
    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void setMatchImg(int img) {
        match_intro_img.setImageResource(img);
    }

    @Override
    public void setMatchText(int text) {

    }

    @Override
    public void setMatchReadyText(int content) {

    }

    @Override
    public void showLoadingImg() {
        // The pattern cycles with time: 0, 3, 6 give dots 1-2-3; 1, 4 give 2-1-2; 2, 5 give 3-2-1.
        if (time % 3 == 0) {
            loading_1.setImageResource(R.mipmap.ic_common_loading_dot_1);
            loading_2.setImageResource(R.mipmap.ic_common_loading_dot_2);
            loading_3.setImageResource(R.mipmap.ic_common_loading_dot_3);
        } else {
            if (time % 3 == 1) {
                loading_1.setImageResource(R.mipmap.ic_common_loading_dot_2);
                loading_2.setImageResource(R.mipmap.ic_common_loading_dot_1);
                loading_3.setImageResource(R.mipmap.ic_common_loading_dot_2);
            } else {
                loading_1.setImageResource(R.mipmap.ic_common_loading_dot_3);
                loading_2.setImageResource(R.mipmap.ic_common_loading_dot_2);
                loading_3.setImageResource(R.mipmap.ic_common_loading_dot_1);
            }
        }
    }
}
