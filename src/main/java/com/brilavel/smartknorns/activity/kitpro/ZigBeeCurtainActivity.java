/*
 * Screen for one curtain device: it shows the open percentage, lets the user drag a seek bar to
 * send an open-by-progress command, and drives the limit-point reset and motor-reverse flows. The
 * shared progress field decides the layout: values 0 to 100 mean a limit point is set and the
 * control view is shown, while other values hide the controls. Setting progress to 103 starts a
 * once-per-second polling task. That task asks the device for its status every fifth tick once the
 * device's ack has cleared isNotReadyToCheck. It stops when getCheckZigBeeStatusResponse stores an
 * in-range progress, or after 120 ticks.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brilavel.smartknorns.activity.hubrc.model.OpenCurtainAnimation;
import com.brilavel.smartknorns.activity.kitpro.interfaces.ControlOpt;
import com.brilavel.smartknorns.activity.kitpro.interfaces.IZigBeeCheck;
import com.brilavel.smartknorns.activity.kitpro.interfaces.IZigBeeControl;
import com.brilavel.smartknorns.activity.kitpro.model.ZigBeeVersionInfo;
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean;
import com.brilavel.smartknorns.activity.kitpro.model.vo.device.ZigBeeCurtain;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecheck.CurtainCheck;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.ZigBeeControl;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation.MotorOpenByProgress;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation.MotorResetLimitedPoint;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation.MotorReverse;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.MotionReserve;
import com.brilavel.smartknorns.base.model.menu.items.RemoveZigBeeDevice;
import com.brilavel.smartknorns.base.model.menu.items.ResetLimitPoint;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.model.vo.status.MotorStatus;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

public class ZigBeeCurtainActivity extends ZigBeeDeviceRootActivity {
    /**
     * Measured in ticks of checkStatusTask, which reposts itself every 1000 ms, so 120 ticks is
     * about two minutes.
     */
    private static final long RESET_LIMITED_POINT_TIMEOUT = 120;

    /*******************Variable**************** */
    private Handler checkHandler;
    /**
     * The reset or reverse operation in flight; its success toast is shown once the device reports
     * an in-range progress, and then it is cleared.
     */
    private ControlOpt mControlOpt;
    /**
     * Tick counter of checkStatusTask, zeroed when a reset or reverse starts. A non-zero value
     * also tells getCheckZigBeeStatusResponse that a polled operation just finished.
     */
    private long time;
    /**
     * Last known curtain position: 0 to 100 is a percentage, and any other value means no limit
     * point is set.
     */
    private int progress;
    /**
     * Set when a reset or reverse command is sent; cleared 5 s after the device's ack, so status
     * checks start only after that ack.
     */
    private boolean isNotReadyToCheck;
    /**
     * curtain control sekkBar
     */
    @InjectView(R.id.device_vol_progress) IndicatorSeekBar curtainControlSeekBar;
    @InjectView(R.id.text_open_progress_num) TextView text_open_progress_num;
    /**
     * curtain open animation
     */
    @InjectView(R.id.curtain_left) ImageView curtain_left;
    @InjectView(R.id.curtain_right) ImageView curtain_right;
    @InjectView(R.id.btn_reset) Button btn_reset;
    @InjectView(R.id.text_current_status) TextView text_current_status;
    @InjectView(R.id.loading_1) ImageView loading_1;
    @InjectView(R.id.loading_2) ImageView loading_2;
    @InjectView(R.id.loading_3) ImageView loading_3;
    @InjectView(R.id.progress_text) TextView progress_text;
    @InjectView(R.id.progress_bar) LinearLayout progress_bar;
    @InjectView(R.id.text_close_all) TextView text_close_all;
    @InjectView(R.id.text_open_half) TextView text_open_half;
    @InjectView(R.id.text_open_all) TextView text_open_all;
    @InjectView(R.id.bottom_dialog_text) TextView bottom_dialog_text;
    @InjectView(R.id.layout_zigbee_offline) RelativeLayout layout_zigbee_offline;
    /**
     * Polling loop, started by posting it to checkHandler. Each run either ends the loop or
     * advances the loading dots and reposts itself one second later.
     */
    private Runnable checkStatusTask = new Runnable() {
        @Override
        public void run() {
            Log.INSTANCE.d("ZigBeeCurtainActivity", "checkStatusTask progress = " + progress);
            if (isSetLimitPoint()) { //already set limit point
                return;
            }
            // The equality test relies on time rising by exactly one per run from zero; after 120
            // runs without an in-range progress, the loop shows the failure toast and the reset
            // view and does not repost.
            if (time == RESET_LIMITED_POINT_TIMEOUT) { //set limit point failed
                ToastUtils.showToast(ZigBeeCurtainActivity.this, getResources().getString(R.string.zigbee_curtain_set_limit_point_failed));
                showResetLimitPointView();
                return;
            }
            // Example: ticks 0, 5, 10 and so on trigger a check, but only after the ack has
            // cleared the flag.
            if (time % 5 == 0 &&   //check zigbee device ,every five seconds
                    !isNotReadyToCheck) {
                Log.INSTANCE.d("ZigBeeCurtainActivity", "checkDevice");
                zigBeeDevice.checkDevice();
            }
            showLoadingImg();
            time++;
            // A null handler after onDestroy stops the loop from reposting.
            if (checkHandler != null)
                checkHandler.postDelayed(checkStatusTask, 1000);
        }
    };


    @OnClick(R.id.layout_zigbee_offline)
    public void clickOffline() {
        DataUtil.openWeb(this, "file:///android_asset/html/networkerror.html");
    }

    @OnClick(R.id.btn_reset)
    public void onResetLimitPoint() {
        startResetLimitPoint();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zigbee_curtain);
        // Views must be injected before initView and before any posted checkStatusTask touches
        // them.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        // initData runs first because it creates checkHandler and reads progress, both of which
        // initView uses.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the loop does not run against a destroyed activity.
        checkHandler.removeCallbacks(checkStatusTask);
        checkHandler = null;
    }

    @Override
    protected void showXMPPDisconnectDialog() {
        // The seek bar follows the inherited connection flag, so dragging is disabled while
        // disconnected.
        curtainControlSeekBar.setEnabled(isXMPPConnect);
        bottom_dialog_text.setText(R.string.kit_pro_offline_tip);
        bottom_dialog_text.setCompoundDrawablePadding(ScreenUtil.dip2px(ZigBeeCurtainActivity.this, 10));
        Drawable drawable = getResources().getDrawable(R.drawable.ic_warming_red);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        bottom_dialog_text.setCompoundDrawables(drawable, null, null, null);
        layout_zigbee_offline.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideXMPPDisconnectDialog() {
        curtainControlSeekBar.setEnabled(isXMPPConnect);
        layout_zigbee_offline.setVisibility(View.GONE);
    }

    private void initData() {
        // The handler is created on the thread running onCreate, so posted ticks and delayed flag
        // resets run there too.
        checkHandler = new Handler();
        IZigBeeControl zigBeeControl = new ZigBeeControl();
        zigBeeControl.setService(openfireService);
        zigBeeDevice.setZigBeeControl(zigBeeControl);
        IZigBeeCheck iZigBeeCheck = new CurtainCheck();
        iZigBeeCheck.setService(minaService);
        zigBeeDevice.setZigBeeCheck(iZigBeeCheck);
        // The cast assumes the shortcut's status is a MotorStatus.
        progress = ((MotorStatus) shortCutVO.getDeviceStatus()).getProgress();
        //init device status
        if (progress == 101) {
            // Asks the device for its current status; the answer arrives through
            // getCheckZigBeeStatusResponse.
            zigBeeDevice.checkDevice();
        } else if (progress == 103) {       //zigbee is setting limit point
            // Resumes polling for a reset already in progress. isNotReadyToCheck is still false
            // here, so the device is checked on the first tick.
            checkHandler.post(checkStatusTask);
        }
    }

    private void initTopBar() {
        commonheaderleftbtn.setOnClickListener(v -> this.finish());
        // The right header button opens the option menu built in initMenu.
        commonheaderrightbtn.setOnClickListener(view -> iMenu.show(commonheaderrightbtn));
    }

    private void initView() {
        ((ZigBeeCurtain) zigBeeDevice).initDeviceControlAnimation(new OpenCurtainAnimation(), curtain_left, curtain_right);
        // Drag ends send the command; updates during the drag only refresh the label.
        curtainControlSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() { //init curtain SeekBar
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Re-applies the connection state on every seek event, so a drag cannot continue
                // while disconnected.
                seekParams.seekBar.setEnabled(isXMPPConnect);
                text_open_progress_num.setText(seekParams.progress + "%");
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
                ((ZigBeeCurtain) zigBeeDevice).stopDeviceControlAnimation();
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
                ((ZigBeeCurtain) zigBeeDevice).startDeviceControlAnimation(3, progress, indicatorSeekBar.getProgress());
                // The animation above needs the old progress as its start, so progress is
                // reassigned only after that call.
                MotorOpenByProgress motorOpenByProgress = new MotorOpenByProgress();
                motorOpenByProgress.setProgress(indicatorSeekBar.getProgress());
                zigBeeDevice.controlDevice(motorOpenByProgress);  //send control command
                progress = indicatorSeekBar.getProgress();
                // Status string format is "none&" followed by the number, the same form used for
                // 103 in the reset and reverse flows.
                shortCutVO.updateDeviceStatus(ZigBeeCurtainActivity.this, "none&" + progress);
            }
        });
        curtainControlSeekBar.setProgress(progress);
        // Curtain width shrinks linearly with openness: progress 0 gives scale 1.0, 50 gives 0.6,
        // and 100 gives 0.2.
        float curtainScale = 1 - progress * 0.8f / 100;
        curtain_left.setScaleX(curtainScale);     //set curtain scale
        curtain_right.setScaleX(curtainScale);
        // The empty branch keeps the scaled control layout already applied above.
        if (isSetLimitPoint()) ; //already set limit point
        else {    //not set limit point
            if (progress == 103) {  //zigbee is setting limit point
                showResettingLimitPointView();
            } else {
                showResetLimitPointView();
            }
        }
    }

    @Override
    protected void initMenu(IMenu iMenu) {
        // Shared devices get no rename or remove option, so the menu has three entries instead of
        // five.
        if (!mIsShare)
            iMenu.addOption(new ModifyName(this::modifyNodeName));
        iMenu.addOption(new ResetLimitPoint(this::showResetLimitPointDialog));
        iMenu.addOption(new MotionReserve(this::showReserveCurtainDialog));
        iMenu.addOption(new DeviceInfo(this::showZigBeeDeviceInfo));
        if (!mIsShare)
            iMenu.addOption(new RemoveZigBeeDevice(this::deleteDevice));
    }

    private void showResetLimitPointDialog() {
        AlertUtil.showDialog(this, "", getResources().getString(R.string.zigbee_curtain_delete_limit_point),
                getResources().getString(R.string.common_settings), getResources().getString(R.string.common_cancel),
                (dialog, which) -> startResetLimitPoint(), null);
    }

    private void showReserveCurtainDialog() {
        AlertUtil.showDialog(this, "", getResources().getString(R.string.zigbee_curtain_revers),
                getResources().getString(R.string.common_settings), getResources().getString(R.string.common_cancel),
                (dialog, which) -> reserveCurtain(), null);
    }

    private void startResetLimitPoint() {
        // Kept so its success toast can be shown when polling sees the device report an in-range
        // progress.
        mControlOpt = new MotorResetLimitedPoint();
        zigBeeDevice.controlDevice(mControlOpt);
        // Storing 103 makes later screens also treat the device as mid-reset.
        shortCutVO.updateDeviceStatus(this, "none&103");
        showResettingLimitPointView();
        // Device checks wait for the command's ack; see XmppConnectionEvent.
        isNotReadyToCheck = true;
        time = 0;
        progress = 103;
        // Posting while a loop is already scheduled starts a second loop that shares the same
        // counter.
        checkHandler.post(checkStatusTask);
    }

    private void reserveCurtain() {
        // Same flow as startResetLimitPoint with a reverse command: the device is then polled
        // until it reports a position again.
        mControlOpt = new MotorReverse();
        zigBeeDevice.controlDevice(mControlOpt);
        shortCutVO.updateDeviceStatus(this, "none&103");
        showResettingLimitPointView();
        isNotReadyToCheck = true;
        time = 0;
        progress = 103;
        checkHandler.post(checkStatusTask);
    }

    private void showResetLimitPointView() {
        commonheaderrightbtn.setEnabled(true);
        btn_reset.setVisibility(View.VISIBLE);
        text_current_status.setText(R.string.zigbee_curtain_not_set_limit_point);
        text_open_progress_num.setText("");
        progress_bar.setVisibility(View.INVISIBLE);
        progress_text.setVisibility(View.INVISIBLE);
        curtainControlSeekBar.setVisibility(View.INVISIBLE);
        text_close_all.setVisibility(View.INVISIBLE);
        text_open_half.setVisibility(View.INVISIBLE);
        text_open_all.setVisibility(View.INVISIBLE);
        // A fixed half scale is shown while no usable position is known.
        curtain_left.setScaleX(0.5f);
        curtain_right.setScaleX(0.5f);
    }

    private void showResettingLimitPointView() {
        commonheaderrightbtn.setEnabled(false);
        btn_reset.setVisibility(View.INVISIBLE);
        text_current_status.setText(R.string.zigbee_curtain_setting_limit_point_manual);
        text_open_progress_num.setText("");
        progress_bar.setVisibility(View.VISIBLE);
        progress_text.setVisibility(View.VISIBLE);
        curtainControlSeekBar.setVisibility(View.INVISIBLE);
        text_close_all.setVisibility(View.INVISIBLE);
        text_open_half.setVisibility(View.INVISIBLE);
        text_open_all.setVisibility(View.INVISIBLE);
        curtain_left.setScaleX(0.5f);
        curtain_right.setScaleX(0.5f);
    }

    /**
     * Shown only once progress is in range, so the label, scale and seek bar all use a valid
     * percentage.
     */
    private void ShowControlCurtainView() {
        commonheaderrightbtn.setEnabled(true);
        btn_reset.setVisibility(View.INVISIBLE);
        text_current_status.setText(R.string.zigbee_curtain_open_progress);
        text_open_progress_num.setText(progress + "%");
        float curtainScale = 1 - progress * 0.8f / 100;
        curtain_left.setScaleX(curtainScale);
        curtain_right.setScaleX(curtainScale);
        curtainControlSeekBar.setProgress(progress);
        progress_bar.setVisibility(View.INVISIBLE);
        progress_text.setVisibility(View.INVISIBLE);
        curtainControlSeekBar.setVisibility(View.VISIBLE);
        text_close_all.setVisibility(View.VISIBLE);
        text_open_half.setVisibility(View.VISIBLE);
        text_open_all.setVisibility(View.VISIBLE);
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        String msg = event.msg;
        // Only acks for the reverse and reset commands matter here; other messages are ignored.
        if (msg.endsWith("%zigbeeack"))          //zigbee ACK
        {
            if (msg.contains("#Reverse%") || msg.contains("#ResetLimitedPoint%")) { //reset limit point and reverse current status
                // Status checks start 5 s after the ack is received.
                checkHandler.postDelayed(() -> isNotReadyToCheck = false, 5000);
            }
        }
    }

    @Override
    protected void hasNewVersion(boolean hasNew) {
        // Both preference keys include the device, its new software version and its address, so
        // ignoring one version does not hide a later one.
        String keyUpdateDevice = "update_device_" + mDeviceMac + ZigBeeVersionInfo.getInstance().getDeviceVersionBean().getNewSoftVer() + mLongAddress;
        String keyIgnoreLatest = "is_ignore_latest_" + mDeviceMac + ZigBeeVersionInfo.getInstance().getDeviceVersionBean().getNewSoftVer() + mLongAddress;
        final boolean isIgnore = LocalInfoUtil.getBooleanValueFromSP(ZigBeeCurtainActivity.this, keyUpdateDevice, keyIgnoreLatest, false);
        if (hasNew && !isIgnore) {
            commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_red_selector);
        } else {
            commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_selector);
        }
        // The index differs by one because the shared menu omits ModifyName from the front; both
        // values point at the DeviceInfo entry added in initMenu.
        if (mIsShare) {
            iMenu.switchOptionIcon(2, hasNew && !isIgnore);
        } else {
            iMenu.switchOptionIcon(3, hasNew && !isIgnore);
        }
    }

    @Override
    protected void hideOfflineDialog() {
        layout_zigbee_offline.setVisibility(View.GONE);
    }

    @Override
    protected void showOfflineDialog() {
        layout_zigbee_offline.setVisibility(View.VISIBLE);
    }


    @Override
    protected void getCheckZigBeeStatusResponse(DeviceNodeBean deviceNodeBean) {
        // Responses from other nodes share this callback and are dropped by comparing long
        // addresses.
        if (deviceNodeBean == null || !deviceNodeBean.getLongAddress().equals(mLongAddress)) {
            //不对应设备的返回
        } else {
            // The status is expected to be a numeric string; parseInt throws otherwise.
            progress = Integer.parseInt((String) deviceNodeBean.getStatus());
            shortCutVO.updateDeviceStatus(this, "none&" + progress);
            if (isSetLimitPoint()) {
                ShowControlCurtainView();
                // time is zeroed at the start of a reset or reverse and rises while polling, so a
                // non-zero value means a polled operation has just succeeded and its toast is due.
                if (time != 0) {
                    if (mControlOpt != null)
                        ToastUtils.showToast(this, mControlOpt.getControlSuccessToast(getApplicationContext()));
                    time = 0;
                    mControlOpt = null;
                }
            }
        }
    }

    public void showLoadingImg() {
        // Cycles three dot patterns, one per tick: with time 0, 1, 2 and 3, patterns A, B, C and A
        // are shown.
        if (time % 3 == 0) {
            loading_3.setImageResource(R.mipmap.ic_common_loading_dot_3);
            loading_2.setImageResource(R.mipmap.ic_common_loading_dot_2);
            loading_1.setImageResource(R.mipmap.ic_common_loading_dot_1);
        } else if (time % 3 == 1) {
            loading_3.setImageResource(R.mipmap.ic_common_loading_dot_2);
            loading_2.setImageResource(R.mipmap.ic_common_loading_dot_1);
            loading_1.setImageResource(R.mipmap.ic_common_loading_dot_2);
        } else {
            loading_3.setImageResource(R.mipmap.ic_common_loading_dot_1);
            loading_2.setImageResource(R.mipmap.ic_common_loading_dot_2);
            loading_1.setImageResource(R.mipmap.ic_common_loading_dot_3);
        }
    }

    private boolean isSetLimitPoint() {
        // Example: 0 and 100 count as set, while 101 and 103 do not.
        return progress >= 0 && progress <= 100;
    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initHongMiHeader() {

    }

}
