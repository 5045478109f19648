/*
 * Drives the main screen of a single-relay plug: it shows the on/off state, lets the user toggle
 * it, and shows timer, delay and charge-protection status. Commands go through OpenfireService
 * when the network is up and the device is not direct, and through LanService otherwise;
 * MinaService queries status and timer settings. Replies arrive as strings through
 * XmppConnectionEvent and doReceiveMsg, or as Messages from the services, and handleMessage
 * dispatches them on the main thread, first by arg1 and then by what. A 5-second checkStatusTask
 * runs from onResume until onPause or onDestroy and polls status and timers. handleTimerSetting
 * parses the timers, starts a repeating 5-second label refresh and starts a DelayCount countdown
 * for the delay; initData must run before initView, which reads the state and services it sets.
 */
package com.brilavel.smartknorns.activity.mini;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.DeviceDetailActivity;
import com.brilavel.smartknorns.activity.ShowDialogActivity;
import com.brilavel.smartknorns.base.DeviceRootActivity;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo;
import com.brilavel.smartknorns.base.model.menu.items.MenuShare;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.VoiceService;
import com.brilavel.smartknorns.biz.LanService;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.biz.OpenfireService;
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.CountDownTimerUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.DateUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.Smart2GetInfoUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.TimerModel;
import com.brilavel.smartknorns.device.timer_delay.TimerAndDelayUtil;
import com.brilavel.smartknorns.device.timer_delay.delay.delay_detail.DelayDetailActivity;
import com.brilavel.smartknorns.device.timer_delay.timer.timer_list.TimerListActivity;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.model.factory.ShortCutFactory;
import com.brilavel.smartknorns.remotecontrol.ui.RemoteControlDevicesListActivity;
import com.brilavel.smartknorns.service.ProtectService;
import com.brilavel.smartknorns.util.TimeUtil;
import com.valvato.smartplugcronus.R;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * Mini 主界面
 *
 */
public class MiniRootActivity extends DeviceRootActivity implements Handler.Callback, View.OnClickListener {

    /**
     * Period of the checkStatusTask polling loop: 5 * 1000 = 5000 ms between status and timer
     * queries.
     */
    private static final long CHECK_TIME_INTERVAL = 5 * 1000;
    /**
     * Message codes for the "what" field; they are kept in the 4000 range, apart from the plain 1
     * and the MinaService.MSG_CHECK_TIMER and MSG_CHECK_DEVICE_STATUS codes used in handleMessage.
     */
    private static final int MSG_SWITCH_RELAY = 4000;
    private static final int MSG_SWITCH_USB = 4001;
    private static final int MSG_UNSET_CHARGE_PROTECT = 4002;
    private static final int MSG_UPDATE_TIMER_SETTING = 4003;
    private static final int MSG_UPDATE_SWITCH_RELAY_TIMEOUT = 4007;
    private static final int MSG_DEVICE_RETRY = 4005;
    private static final int MSG_XMPP_TIMEOUT = 4006;

    // 是否在控制中间，如果是不做查询触发
    private boolean isControling;
    // 是否直连
    private boolean isDirect;
    // 是否获取到定时延时信息
    private boolean isGetTimerInfoOk;
    /**
     * Mirrors the state last drawn by updateButtonStatus or DelayCount.onFinish; setChargeProtect
     * reads it to decide whether to switch the plug on first.
     */
    private boolean isOpen = false;
    /**
     * Holds "open" or "close", or null until initData sets it. switchButton flips it before any
     * reply arrives, and status replies overwrite it with field 3 of the %-split reply string.
     */
    private String mDeviceStatus;
    /**
     * Created in onCreate with this activity as callback, so service replies and internal messages
     * all land in handleMessage on the main thread.
     */
    private Handler mHandler;
    /**
     * The three services are built in initData around the owned or shared device model; they stay
     * null when mDeviceMac or both models are null, which is why the polling code checks
     * minaService and mLanService for null.
     */
    private LanService mLanService;
    private MinaService minaService;
    private OpenfireService mOpenfireService;
    /**
     * Filled by handleTimerSetting from the model's delay string; delayTime and delayState are its
     * two halves split at "----", and delayText is the countdown label built by DelayCount.onTick.
     */
    private String delay;
    private String delayText;
    private String delayState;
    private String delayTime;
    private String showMiniDelay;
    /**
     * Timer and task pair from doTimerAndDelayAnimations, rebuilt on each timer reply and
     * cancelled in onPause and onDestroy.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Entry chosen by TimerUtil.getMinTime from the filtered timer list; when it is null, updateUI
     * shows the timer icon off and clears the schedule label.
     */
    private TimerModel tm;
    /**
     * Created anew in each onResume and carries the checkStatusTask posts.
     */
    private Handler timerHandler;


    /**
     * 主动调用设备，检测状态
     */
    private Runnable checkStatusTask = new Runnable() {
        @Override
        public void run() {
            // Ends the loop once the activity is finishing, because the task only re-posts itself
            // at the bottom.
            if (isFinishing()) return;
            // A toggle just happened, so this tick skips its poll and the device's older state
            // cannot overwrite the mDeviceStatus that switchButton has just set.
            if (isControling) {
                isControling = false;
            } else {
                // Uses the same online-and-not-direct test as switchButton: Mina status query
                // remotely, LAN request 101 otherwise.
                if (NetUtil.isNetConnect(MiniRootActivity.this) && !isDirect) {
                    if (minaService != null) {
                        minaService.requestMina(MinaService.CMD_CHECK_DEVICE_STATUS);
                    }
                } else {
                    if (mLanService != null) {
                        mLanService.requestLan(101, null);
                    }
                }
            }

            // The timer query runs on every tick, including a tick whose status poll was skipped.
            checkTimerSetting();

            // Re-posting keeps a 5000 ms loop alive until stopCheckStatus removes the pending
            // post.
            startCheckStatus(CHECK_TIME_INTERVAL);
        }
    };

    /**
     * Assigned by MiniRootActivity$$ViewInjector during ButterKnife.inject in onCreate;
     * package-visible so the injector can set them.
     */
    RelativeLayout root_view;
    ImageButton mini_switch_btn;
    TextView state_info_one;
    TextView device_open_loading;
    TextView mini_switch_text;
    FrameLayout root;

    /**
     * Found only in the white layout used when deviceVersion is not 4; for version 4 it stays
     * null, and handleTimerSetting tests it before any protect-icon work.
     */
    private TextView device_protect;
    private boolean isCharge = false;
    private boolean isChargeFull = false;
    /**
     * Registered in onCreate for the sticky ACTION_BATTERY_CHANGED broadcast, so the first values
     * arrive at registration, and unregistered in onDestroy. A plugged value of 0 means on battery
     * and anything else counts as charging, but level 100 forces isCharge false; e.g. level 100
     * with plugged 1 gives not charging and full.
     */
    private BroadcastReceiver mBatteryBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            int plugged = intent.getIntExtra("plugged", -1);
            isCharge = plugged != 0;
            if (level == 100) {
                isChargeFull = true;
                isCharge = false;
            } else {
                isChargeFull = false;
            }
        }
    };

    /**
     * Looked up in initView inside the inflated sub-layout; remote_control and
     * remote_control_count exist only in the version-4 layout.
     */
    private TextView timelistBtn;
    private TextView delayBtn;
    private TextView timer_text;
    private TextView schedule_text;
    private TextView remote_control_count;
    private TextView remote_control;
    /**
     * Cleared for 10000 ms after a charge-protect change and restored by message 1; while it is
     * false, handleTimerSetting returns before it can redraw the protect icon from an older timer
     * reply.
     */
    private boolean mIsCanRefreshCharge = true;

    /**
     * 单键开关
     */
    public void switchButton() {
        // Each user action sets the shared ToastUtils.isShow flag back to true; MSG_DEVICE_RETRY
        // clears it.
        ToastUtils.isShow = true;
        // With no known state there is nothing to toggle.
        if (mDeviceStatus == null) {
            return;
        }
        // Makes the next checkStatusTask tick skip its poll.
        isControling = true;
        if (NetUtil.isNetConnect(this) && !isDirect) {
            stopCheckStatus();

            // The state flips before any reply: "open" sends "close" and "close" sends "open"; any
            // other value sends nothing but is still redrawn below.
            if ("open".equals(mDeviceStatus)) {
                mDeviceStatus = "close";
                mOpenfireService.requestOpenfire(OpenfireService.CMD_CONTROL_DEVICE_STATUS, "close");
            } else if ("close".equals(mDeviceStatus)) {
                mDeviceStatus = "open";
                mOpenfireService.requestOpenfire(OpenfireService.CMD_CONTROL_DEVICE_STATUS, "open");
            }
        } else {
            if ("open".equals(mDeviceStatus)) {
                mDeviceStatus = "close";
                // LAN command 1 carries the target state and is used when offline or connected
                // directly.
                mLanService.requestLan(1, "close");
            } else if ("close".equals(mDeviceStatus)) {
                mDeviceStatus = "open";
                mLanService.requestLan(1, "open");
            }
        }
        // Draws and stores the assumed new state at once.
        updateButtonStatus(mDeviceStatus);
        // Removing before posting leaves only one checkStatusTask pending, so the next poll comes
        // a full 5000 ms after the toggle.
        stopCheckStatus();
        startCheckStatus(CHECK_TIME_INTERVAL);
    }

    /**
     * 定时设置界面
     */
    public void setTimer() {
        ToastUtils.isShow = true;
        // Timer data has not arrived yet, so the query is repeated and the user is told to wait
        // instead of a screen opening without data.
        if (!isGetTimerInfoOk){
            checkTimerSetting();
            AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_get_wait), this);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, TimerListActivity.class);
        // The shortcut object carries the timer and delay strings that handleMessage stored on it.
        intent.putExtra("device", deviceShortCutVO);
        startActivity(intent);
    }

    /**
     * 延时设置界面
     */
    public void setDelay() {
        ToastUtils.isShow = true;
        // Same readiness gate as setTimer.
        if (!isGetTimerInfoOk){
            checkTimerSetting();
            AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_get_wait), this);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, DelayDetailActivity.class);
        intent.putExtra("device", deviceShortCutVO);
        startActivity(intent);
    }

    /**
     * 充电保护
     */
    public void setChargeProtect() {
        ToastUtils.isShow = true;
        ProtectService.isFirstShow = true;
        final Resources resources = getResources();
        // Protection is already on. If it belongs to this device (its MAC plus relay type 1025) it
        // is switched off; otherwise the user is asked before protection moves to this device.
        if (ProtectService.isProtect) {
            if ((mDeviceMac + "1025").equals(ProtectService.compareMac)) {
                // The target is the device MAC at the XMPP server, and the phone MAC is lowercased
                // with dashes, e.g. "A1:B2" becomes "a1-b2".
                final String excuteMac = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS;
                final String phoneMac = NetUtil.getMacAddress(this).replaceAll(":", "-").toLowerCase();
                String content = "";
                // The %-separated command holds a source tag, the phone MAC, the device password
                // and an alarm entry of type 1025 marked unset; shared devices use the share
                // password and pass true as the extra Smart2Thread argument.
                if (mIsShare) {
                    content = "wan_phone" + "%" + phoneMac + "%" + mShareModel.getDevicePassword() + "%" + "alarm" + "#1025#y#1#n#2015-1-1-10:10:10#y#0#unset#relay%timer";
                    new Smart2Thread(content, excuteMac, this, phoneMac, mHandler, mShareModel, "", null, true).start();
                } else {
                    content = "wan_phone" + "%" + phoneMac + "%" + mDeviceModel.getPassword() + "%" + "alarm" + "#1025#y#1#n#2015-1-1-10:10:10#y#0#unset#relay%timer";
                    new Smart2Thread(content, excuteMac, this, phoneMac, mHandler, mDeviceModel, "", null).start();
                }
                // Local state turns off at once, without waiting for the device's reply.
                ProtectService.isProtect = false;
                stopService(new Intent(this, ProtectService.class));
                Drawable off = resources.getDrawable(R.drawable.plug_charge_pro_off);
                off.setBounds(0, 0, off.getMinimumWidth(), off.getMinimumHeight());
                device_protect.setCompoundDrawables(null, off, null, null);
                // Blocks icon refresh for 10000 ms; removeMessages(1) first means repeated taps
                // restart the delay instead of stacking messages.
                mIsCanRefreshCharge = false;
                ProtectService.isCanRefreshChargeIcon = false;
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 10000);
            } else {
                // After confirmation the other device's service is stopped with isStopByReplace
                // set, then protection restarts for this device; the off icon is drawn and then
                // replaced by the on icon.
                AlertUtil.showDialog(this, getResources().getString(R.string.iscontinue), getResources().getString(R.string.charge_protection_redundant_alert_1199), (dialog, which) -> {
                    ProtectService.isProtect = false;
                    ProtectService.isStopByReplace = true;
                    stopService(new Intent(this, ProtectService.class));
                    Drawable off = resources.getDrawable(R.drawable.plug_charge_pro_off);
                    off.setBounds(0, 0, off.getMinimumWidth(), off.getMinimumHeight());
                    device_protect.setCompoundDrawables(null, off, null, null);
                    startProtectService();
                    Drawable on = resources.getDrawable(R.drawable.plug_charge_pro_on);
                    on.setBounds(0, 0, on.getMinimumWidth(), on.getMinimumHeight());
                    device_protect.setCompoundDrawables(null, on, null, null);
                });
            }
        } else {
            // Not yet protecting: start only while the phone is charging, switching the plug on
            // first if it is off.
            if (isCharge) {
                if (!isOpen) {
                    switchButton();
                }
                startProtectService();
                Drawable on = resources.getDrawable(R.drawable.plug_charge_pro_on);
                on.setBounds(0, 0, on.getMinimumWidth(), on.getMinimumHeight());
                device_protect.setCompoundDrawables(null, on, null, null);
                mIsCanRefreshCharge = false;
                ProtectService.isCanRefreshChargeIcon = false;
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 10000);

            } else if (isChargeFull) {
                Intent i = new Intent();
                i.putExtra("img", getResources().getString(R.string.fullelectrict));
                i.putExtra("type", "notShowMore");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setClass(this, ShowDialogActivity.class);
                startActivity(i);
            } else {
                // Not charging: a dialog with a help link, whose url extra is passed as the string
                // resource id.
                Intent i = new Intent();
                i.putExtra("img", getResources().getString(R.string.chargeProtectionMessage));
                i.putExtra("type", "showMore");
                i.putExtra("url", R.string.url_help_763);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setClass(this, ShowDialogActivity.class);
                startActivity(i);
            }
        }
    }

    /**
     * 开始后台保护充电service
     */
    private void startProtectService() {
        // The static flags are set before the service starts, so code reading
        // ProtectService.isProtect sees protection as on at once.
        ProtectService.isProtect = true;
        ProtectService.isFirst = true;
        Intent intent = new Intent(this, ProtectService.class);
        intent.putExtra("mac", mDeviceMac);
        intent.putExtra("direct", isDirect);
        intent.putExtra("shareId", mShareId);
        // Relay type 1025 is the alarm type that setChargeProtect and handleTimerSetting look for.
        intent.putExtra("relayType", "1025");
        // Shared devices send the share password and an empty IP; owned devices send their own
        // password and IP.
        if (mIsShare) {
            intent.putExtra("pwd", mShareModel.getDevicePassword());
            intent.putExtra("userIp", "");
        } else {
            intent.putExtra("pwd", mDeviceModel.getPassword());
            intent.putExtra("userIp", mDeviceModel.getIp()); // 后台直连时候跟ctrl界面直连时候保持一致
        }
        startService(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minik_main);
        // Must exist before initData, which hands it to the services.
        mHandler = new Handler(this);

        // Views must be bound before initView uses root and the switch widgets.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        initData();
        initView();

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mBatteryBroadcast, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToastUtils.isShow = true;
        // Resets the base-class flag; case 113 in handleMessage sets it again.
        isGetVersionOk = false;

        checkTimerSetting();

        if (mDeviceMac != null) {
            // Owned devices show V2 remote controls plus older ones; shared devices count only the
            // older kind for their share id, while owned devices pass 0 as the id.
            int mRemoteControlV2Count = ShortCutFactory.createRemoteControlV2ShortCutVOList(this, mDeviceMac).size();
            int mTempRemoteControlCount = RemoteControlDao.getRemoteControlCountByMac(this, mDeviceMac, mIsShare, mIsShare ? mShareModel.getId() : 0);

            if (mIsShare) {
                // remote_control_count exists only in the version-4 layout; for other layouts
                // setText hits a null field and the catch just prints the stack trace.
                try {
                    remote_control_count.setText(mTempRemoteControlCount + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    remote_control_count.setText((mRemoteControlV2Count + mTempRemoteControlCount) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A fresh Handler each resume; onPause already removed checkStatusTask from the previous
        // one, so one loop runs.
        timerHandler = new Handler();
        startCheckStatus(CHECK_TIME_INTERVAL);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops the 5-second label refresh and the status poll while hidden; the checkTimerSetting
        // call in onResume leads to a timer reply that restarts the refresh.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        stopCheckStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        stopCheckStatus();
        unregisterReceiver(mBatteryBroadcast);
    }

    @Override
    protected void initData() {
        super.initData();

        // Without a device shortcut the screen has nothing to show, so it closes.
        if(deviceShortCutVO == null){
            finish();
            return;
        }

        // The initial state comes from the cached shortcut until the first status reply.
        if(deviceShortCutVO.getSingleSwitchStatus()){
            mDeviceStatus = "open";
        }else{
            mDeviceStatus = "close";
        }

        if (mDeviceMac != null) {
            // isDirect becomes true if the MAC or either model's MAC is direct; this method only
            // ever turns it on.
            isDirect = DataUtil.isDirect(this, mDeviceMac);

            if (mDeviceModel != null) {
                if (DataUtil.isDirect(this, mDeviceModel.getMac())) {
                    isDirect = true;
                }
                mOpenfireService = new OpenfireService(this, phoneMac, mDeviceModel, mHandler);
                minaService = new MinaService(this, mHandler, mDeviceModel);
                mLanService = new LanService(this, mHandler, mDeviceModel);
            }
            // For a shared device the services are rebuilt around the share model, replacing any
            // built from mDeviceModel.
            if (mIsShare && mShareModel != null) {
                if (DataUtil.isDirect(this, mShareModel.getDeviceMac())) {
                    isDirect = true;
                }
                mOpenfireService = new OpenfireService(this, phoneMac, mShareModel, mHandler);
                minaService = new MinaService(this, mHandler, mShareModel);
                mLanService = new LanService(this, mHandler, mShareModel);
            }
        }
    }

    @Override
    protected void showNewFirmwareAlert(boolean bNewFirmWare, String newFirmware) {
        super.showNewFirmwareAlert(bNewFirmWare, newFirmware);
        // Red menu icon when new firmware exists. Counting the options initView adds, DeviceInfo
        // sits at index 0 for shared devices and at index 2 for owned ones, after ModifyName and
        // MenuShare.
        if (bNewFirmWare) {
            commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_red_selector);
        } else {
            commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_selector);
        }
        if (mIsShare) {
            iMenu.switchOptionIcon(0, false);
        } else {
            iMenu.switchOptionIcon(2, bNewFirmWare);
        }
    }

    @Override
    protected View getRootView() {
        return root_view;
    }


    /**
     * 查询定时配置
     */
    private void checkTimerSetting() {
        // The reply comes back as MinaService.MSG_CHECK_TIMER in handleMessage; nothing is sent
        // until initData has built minaService.
        if (minaService != null) {
            minaService.requestMina(MinaService.CMD_CHECK_DEVICE_TIMER);
        }
    }

    /**
     * 开始检测状态
     *
     * @param time
     */
    private void startCheckStatus(long time) {
        // Each call adds another pending post, so callers pair it with stopCheckStatus.
        timerHandler.postDelayed(checkStatusTask, time);
    }

    /**
     * 停止检测状态
     */
    private void stopCheckStatus() {
        // The catch also covers timerHandler still being null before the first onResume.
        try {
            timerHandler.removeCallbacks(checkStatusTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        int deviceVersion;

        // The device version picks the sub-layout; it is the share model's device type for shared
        // devices and mDeviceModel's version otherwise, and a missing model closes the screen.
        if (mIsShare) {
            if (mShareModel == null) {
                ToastUtils.toastDeviceHasDelete(this);
                finish();
                return;
            }
            deviceVersion= mShareModel.getDeviceType();
        }else{
            // getVersion on a null mDeviceModel throws, so this catch also works as the null
            // check.
            try {
                deviceVersion = mDeviceModel.getVersion();
            }catch (Exception e){
                finish();
                return;
            }
        }

        // Version 4 gets the black layout with remote control and no charge protection; every
        // other version gets the white layout with charge protection.
        if (deviceVersion == 4) {
            getLayoutInflater().inflate(R.layout.device_detail_mini_black, root, true);
            remote_control = (TextView) root.findViewById(R.id.remote_control);
            remote_control_count = (TextView) root.findViewById(R.id.remote_control_count);
            remote_control.setOnClickListener(this);
        } else {
            getLayoutInflater().inflate(R.layout.device_detail_mini_white, root, true);
            device_protect = (TextView) root.findViewById(R.id.device_protect);
            device_protect.setOnClickListener(this);
        }

        timelistBtn = (TextView) root.findViewById(R.id.timelistBtn);
        delayBtn = (TextView) root.findViewById(R.id.delayBtn);
        // These two labels are searched from the activity root, the buttons above from the
        // inflated container.
        schedule_text = (TextView) findViewById(R.id.schedule_text);
        timer_text = (TextView) findViewById(R.id.timer_text);
        timelistBtn.setOnClickListener(this);
        delayBtn.setOnClickListener(this);

        state_info_one.setVisibility(View.GONE);
        // Draws the state that initData took from the shortcut.
        updateButtonStatus(mDeviceStatus);

        // Owned devices get rename, share, info and voice-service options; shared devices only get
        // info.
        if (!mIsShare) {
            iMenu.addOption(new ModifyName(() -> modifyName()));

            iMenu.addOption(new MenuShare(() -> shareDevice()));
        }

        iMenu.addOption(new DeviceInfo(() -> showDeviceInfo()));

        if (!mIsShare) {
            iMenu.addOption(new VoiceService(() -> DataUtil.openWeb(this, getResources().getString(R.string.url_config_ifttt))));
        }
    }

    /**
     * Sends a message with what = Msg after about 700 ms from a background thread; an interrupted
     * sleep only shortens the wait.
     */
    private void refreshHistoryData(final int Msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(700);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = mHandler.obtainMessage();// 获得一个Message
                msg.what = Msg;// 设置Message的标识
                mHandler.sendMessage(msg);// 发送Message
            }
        }).start();
    }

    /**
     * 接收消息
     *
     * @param event
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        String msg = event.msg;
        // The raw reply string is turned into handler messages by doReceiveMsg.
        doReceiveMsg(msg);
    }

    private void doReceiveMsg(String str) {
        LogUtil.logMsg(null, "mini== " + "doReceiveMsg" + " msg = " + str);
        // Checks run in order and the first match wins, so a reply containing %retry% is never
        // treated as an ack even if it ends in rack. Endings rack and uack map to relay and USB
        // messages, a %tack alarm#1025# unset reply maps to the unset message plus a toast, and
        // any other string containing timeout maps to MSG_XMPP_TIMEOUT.
        if (str != null) {
            if (str.contains("%timewrong%")) {
                // runOnUiThread lets the toast be shown whatever thread delivers the event.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MiniRootActivity.this, getResources().getString(R.string.wrong_time), Toast.LENGTH_LONG).show();
                    }
                });
            } else if (str.contains("%retry%")) {
                Message msg = mHandler.obtainMessage();// 获得一个Message
                msg.what = MSG_DEVICE_RETRY;// 设置Message的标识
                msg.obj = str;
                mHandler.sendMessage(msg);// 发送Message

            } else if (str.endsWith("rack")) {
                Message msg = mHandler.obtainMessage();// 获得一个Message
                msg.what = MSG_SWITCH_RELAY;// 设置Message的标识
                msg.obj = str;
                mHandler.sendMessage(msg);// 发送Message

            } else if (str.endsWith("uack")) {
                Message msg = mHandler.obtainMessage();// 获得一个Message
                msg.what = MSG_SWITCH_USB;// 设置Message的标识
                msg.obj = str;
                mHandler.sendMessage(msg);// 发送Message

            } else if (str.endsWith("%tack") && str.contains("%alarm#1025#") && str.contains("unset")) {
                Message msg = mHandler.obtainMessage();// 获得一个Message
                msg.what = MSG_UNSET_CHARGE_PROTECT;// 设置Message的标识
                msg.obj = str;
                mHandler.sendMessage(msg);// 发送Message
                this.runOnUiThread(() -> {
                    Toast.makeText(MiniRootActivity.this, R.string.charge_close_tips, Toast.LENGTH_SHORT).show();
                });
            } else if (str.contains("timeout")) {
                Message msg = mHandler.obtainMessage();// 获得一个Message
                msg.what = MSG_XMPP_TIMEOUT;// 设置Message的标识
                msg.obj = str;
                mHandler.sendMessage(msg);// 发送Message
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        LogUtil.logMsg(this, "mini== " + "handleMessage" + " msg =" + msg.obj);

        // Dispatches first on arg1 (111 and 113 from the services) and then on what, so one
        // message can pass through both switches unless an arg1 case returns early.
        switch (msg.arg1) {
            case 111:
                String sta = (String)msg.obj;
                if (sta == null){
                    return false;
                }
                // A retry reply only shows the reset notice.
                if(sta.contains("retry")){
                    Toast.makeText(this, getResources().getString(R.string.device_has_been_reset_248), Toast.LENGTH_LONG).show();
                    return false;
                }

                // Field 3 of the %-split string is the state, e.g. "a%b%c%open%rack" gives "open".
                if (sta.endsWith("%rack")) {
                    device_open_loading.setVisibility(View.GONE);
                    String[] str = sta.split("%");
                    mDeviceStatus = str[3];
                    updateButtonStatus(mDeviceStatus);
                }

                break;
            case 113:
                // Full device info. Timers are joined with "|" and null entries skipped, e.g. [t1,
                // null, t3] gives "t1|t3".
                DeviceInfoModel model = (DeviceInfoModel) msg.obj;
                DeviceVersionInfo.getInstance().setSoftVersion(model.getSoftV());
                DeviceVersionInfo.getInstance().setHardVersion(model.getHardV());

                if(model.getTimerList() != null){
                    StringBuilder sb = new StringBuilder();
                    for(int i = 0; i < model.getTimerList().length; i ++){
                        if(model.getTimerList()[i] != null) {
                            sb.append(model.getTimerList()[i]);
                            if(i != model.getTimerList().length - 1){
                                sb.append("|");
                            }
                        }
                    }
                    deviceShortCutVO.setTimer(sb.toString());
                }else{
                    deviceShortCutVO.setTimer("");
                }

                // A delay is stored only when the model has a mini delay string, and the value
                // stored is getDelayTime.
                deviceShortCutVO.setDelay(model.getMiniDelayStr() == null ? "" : model.getDelayTime());

                isGetTimerInfoOk = true;
                isGetVersionOk = true;
                // handleTimerSetting returns true only for a null model, which ends handling here;
                // otherwise the what-switch also runs.
                if (handleTimerSetting(model)) return false;

                break;
        }
        switch (msg.what) {
            // Posted 10000 ms after a charge-protect change and re-enables protect-icon refresh.
            case 1:
                mIsCanRefreshCharge = true;
                ProtectService.isCanRefreshChargeIcon = true;
                break;
            // Polled status reply; field 3 of the %-split string is the state.
            case MinaService.MSG_CHECK_DEVICE_STATUS:
                String sta = (String)msg.obj;
                if(sta != null){
                    String[] str = sta.split("%");
                    mDeviceStatus = str[3];
                    updateButtonStatus(mDeviceStatus);
                }
                break;
            case MSG_SWITCH_USB:

                break;
            // Arrives every 5000 ms from the Timer: shows the next running timer and the countdown
            // label, or clears the delay label when no delay is set.
            case MSG_UPDATE_TIMER_SETTING:
                if (isGetTimerInfoOk) {
                    String str = TimerAndDelayUtil.INSTANCE.getCurrentExecuteTimer(this, deviceShortCutVO.getTimer());
                    schedule_text.setText(str);
                    if (delay == null || "".equals(delay) || "allen_close".equals(delay)) {
                        timer_text.setText("");
                    } else {
                        timer_text.setText(delayText);
                    }
                }

                break;
            case MSG_UPDATE_SWITCH_RELAY_TIMEOUT:
                device_open_loading.setVisibility(View.GONE);
                ToastUtils.showShort(this, getResources().getString(R.string.common_timeout));
                updateButtonStatus(mDeviceStatus);

                break;
            case MSG_DEVICE_RETRY:
                // Clears ToastUtils.isShow; the next user action sets it back to true.
                ToastUtils.showShort(this, getResources().getString(R.string.device_has_been_reset_248));
                ToastUtils.isShow = false;
                break;
            case MSG_XMPP_TIMEOUT:
                // Redraws the state assumed before the request and hides the loading label.
                updateButtonStatus(mDeviceStatus);
                device_open_loading.setVisibility(View.GONE);
                ToastUtils.showShort(this, getResources().getString(R.string.common_timeout));
                break;
            case MinaService.MSG_CHECK_TIMER:
                String result = (String) msg.obj;
                // Replies without "check#" are ignored. Timer and delay for the shortcut are
                // parsed from the raw reply, then the parsed model drives icons, countdown and
                // refresh.
                if (!result.contains("check#")) {
                    return true;
                }
                isGetTimerInfoOk = true;
                DeviceInfoModel infoModel;
                if (mIsShare) {
                    infoModel = Smart2GetInfoUtil.getMiniSmart2Info(result, isDirect, mShareModel);
                } else {
                    infoModel = Smart2GetInfoUtil.getMiniSmart2Info(result, isDirect, mDeviceModel);
                }
                deviceShortCutVO.setTimer(TimerAndDelayUtil.INSTANCE.getTimerFromMinaRes(result));
                deviceShortCutVO.setDelay(TimerAndDelayUtil.INSTANCE.getDelayFromMinaRes(result));
                if (handleTimerSetting(infoModel)) return true;

                break;
        }
        return false;
    }

    /**
     * 更新开关状态
     *
     * @param status
     */
    private void updateButtonStatus(String status) {
        // Returns before drawing when there is no model to store the state in.
        if (mDeviceModel == null && mShareModel == null) return;
        // Only "open" and "close" change the icon and isOpen; any other non-null value keeps the
        // old isOpen, which is still written to the shortcut.
        if (status != null) {
            if ("open".equals(status)) {
                mini_switch_btn.setImageResource(R.drawable.ic_power_on);
                mini_switch_text.setText(R.string.plug_power_on);
                mini_switch_text.setTextColor(getResources().getColor(R.color.green_3fb9b7));
                isOpen = true;
            } else if ("close".equals(status)) {
                mini_switch_btn.setImageResource(R.drawable.ic_power_off);
                mini_switch_text.setText(R.string.plug_power_off);
                mini_switch_text.setTextColor(getResources().getColor(R.color.gray_38));
                isOpen = false;
            }
            deviceShortCutVO.updateSwitchStatus(this, isOpen);
        }
        // The early return leaves mDeviceModel non-null here; owned devices store the raw status,
        // even null, in the database, and shared devices are not stored here.
        if (mShareModel == null) {
            mDeviceModel.setStatus(status);
            DeviceDao.updateDevice(this, mDeviceModel);
        }
    }

    private boolean handleTimerSetting(DeviceInfoModel model) {
        // Returns true only for a null model; every other path returns false.
        if (model == null) return true;
        // Publishes the list through DeviceDetailActivity's static fields; a null list becomes an
        // empty array.
        DeviceDetailActivity.timeLength = model.getTimerListLength();
        DeviceDetailActivity.timeList = model.getTimerList() == null ? new String[0] : model.getTimerList();

        // tlist keeps ordinary timers only: entries containing #1024#, #1025#, #1125#, #1225#,
        // #1029# or #1129# are left out of the shown list.
        List<String> tlist = new ArrayList<>();
        boolean hasRelay = false;
        for (int i = 0; i < DeviceDetailActivity.timeList.length; i++) {
            if (DeviceDetailActivity.timeList[i] != null && !DeviceDetailActivity.timeList[i].contains("#1024#") &&
                !DeviceDetailActivity.timeList[i].contains("#1025#") &&
                !DeviceDetailActivity.timeList[i].contains("#1125#") &&
                !DeviceDetailActivity.timeList[i].contains("#1225#") &&
                !DeviceDetailActivity.timeList[i].contains("#1029#") &&
                !DeviceDetailActivity.timeList[i].contains("#1129#")) {
                tlist.add(DeviceDetailActivity.timeList[i]);
            }
            // Charge-protect entries (the same types except 1024) not marked #unset# decide the
            // protect icon, and only in the white layout, where device_protect exists.
            if (device_protect != null && DeviceDetailActivity.timeList[i] != null &&
                (DeviceDetailActivity.timeList[i].contains("#1025#") ||
                 DeviceDetailActivity.timeList[i].contains("#1125#") ||
                 DeviceDetailActivity.timeList[i].contains("#1225#") ||
                 DeviceDetailActivity.timeList[i].contains("#1029#") ||
                 DeviceDetailActivity.timeList[i].contains("#1129#")) &&
                !DeviceDetailActivity.timeList[i].contains("#unset#")) {
                Resources resources = getResources();
                // While refresh is blocked the method returns at once, so the static list stays
                // unfiltered and the delay and refresh timer are left untouched.
                if (mIsCanRefreshCharge) {
                    // Field 5 of the #-split entry is the end time, compared as a string with the
                    // current time in the same yyyy-MM-dd-HH:mm:ss form; a current time greater
                    // than the end time means the protection has expired.
                    String nowDate = DateUtil.getNowDate("yyyy-MM-dd-HH:mm:ss");
                    String endTime = DeviceDetailActivity.timeList[i].split("#")[5];
                    // When the service already runs, only the icon and flag follow the end time;
                    // otherwise an unexpired entry also starts the service.
                    if (DataUtil.isServiceRunning(this, ProtectService.class.getName())) {
                        if (nowDate.compareTo(endTime) > 0) {
                            Drawable off = resources.getDrawable(R.drawable.plug_charge_pro_off);
                            off.setBounds(0, 0, off.getMinimumWidth(), off.getMinimumHeight());
                            device_protect.setCompoundDrawables(null, off, null, null);
                            ProtectService.isProtect = false;
                        } else {
                            Drawable on = resources.getDrawable(R.drawable.plug_charge_pro_on);
                            on.setBounds(0, 0, on.getMinimumWidth(), on.getMinimumHeight());
                            device_protect.setCompoundDrawables(null, on, null, null);
                            ProtectService.isProtect = true;
                        }
                    } else {
                        if (nowDate.compareTo(endTime) > 0) {
                            Drawable off = resources.getDrawable(R.drawable.plug_charge_pro_off);
                            off.setBounds(0, 0, off.getMinimumWidth(), off.getMinimumHeight());
                            device_protect.setCompoundDrawables(null, off, null, null);
                            ProtectService.isProtect = false;
                        } else {
                            startProtectService();
                            Drawable on = resources.getDrawable(R.drawable.plug_charge_pro_on);
                            on.setBounds(0, 0, on.getMinimumWidth(), on.getMinimumHeight());
                            device_protect.setCompoundDrawables(null, on, null, null);
                            ProtectService.isProtect = true;
                        }
                    }
                    hasRelay = true;
                } else  {
                    return false;
                }
            }
        } 
        // No active protect entry was seen, so the icon shows off and the flag is cleared.
        if (device_protect != null && (DeviceDetailActivity.timeList.length == 0 || !hasRelay)) {
            Drawable off = getResources().getDrawable(R.drawable.plug_charge_pro_off);
            off.setBounds(0, 0, off.getMinimumWidth(), off.getMinimumHeight());
            device_protect.setCompoundDrawables(null, off, null, null);
            ProtectService.isProtect = false;
        }
        // Replaces the published list with the filtered one.
        DeviceDetailActivity.timeList = new String[tlist.size()];
        tlist.toArray(DeviceDetailActivity.timeList);
        DeviceDetailActivity.timeLength = DeviceDetailActivity.timeList.length;

        delay = model.getDelayTime();
        showMiniDelay = model.getShowMiniDelay();
        // delay has the form "<end time>----<y or n>"; null, empty or "allen_close" mean no delay.
        if (delay != null && !"".equals(delay) && !"allen_close".equals(delay)) {
            delayTime = delay.split("----")[0];
            delayState = delay.split("----")[1];
        }

        tm = TimerUtil.getMinTime(this, DeviceDetailActivity.timeList);


        // With a delay the countdown targets its end time. Without one, null or empty creates a
        // zero-length countdown that is cancelled just below, and "allen_close" fails to parse and
        // is only logged.
        if (delay != null && !"".equals(delay) && !"allen_close".equals(delay)) {
            showTitle(delayTime, delayState);
        } else {
            showTitle(delay, isOpen ? "y" : "n");
            if (dc != null) {dc.cancel();}
        }

        updateUI();

        // Marks timer info as ready and restarts the 5-second label refresh.
        isGetTimerInfoOk = true;
        doTimerAndDelayAnimations();
        return false;
    }

    private void doTimerAndDelayAnimations() {

        // Cancels any earlier Timer and task so only one refresh runs; a cancelled TimerTask or
        // Timer cannot be scheduled again, so both are rebuilt.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    infoThread();
                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            // Runs once at once and then every 5000 ms on the Timer's own thread, which is why
            // infoThread only posts a message.
            mTimer.schedule(mTimerTask, 0, 5000);
        }
    }

    private void infoThread() {
        // Hands the refresh to the main thread through mHandler, because handleMessage touches the
        // widgets.
        Message msg = Message.obtain();
        msg.what = MSG_UPDATE_TIMER_SETTING;
        mHandler.sendMessage(msg);
    }

    /**
     * 更新定时和延时状态
     */
    private void updateUI() {
        // The timer icon is on only when the nearest timer has a week value; otherwise it is off
        // and the schedule label is cleared.
        if (tm != null) {
            if (tm.getWeek() != null) {
                Drawable de = getResources().getDrawable(R.drawable.plug_timing_setting_on);
                de.setBounds(0, 0, de.getMinimumWidth(), de.getMinimumHeight());
                timelistBtn.setCompoundDrawables(null, de, null, null);
            } else {
                Drawable de = getResources().getDrawable(R.drawable.plug_timing_setting_off);
                de.setBounds(0, 0, de.getMinimumWidth(), de.getMinimumHeight());
                timelistBtn.setCompoundDrawables(null, de, null, null);
                schedule_text.setText("");
            }
        } else {
            Drawable de = getResources().getDrawable(R.drawable.plug_timing_setting_off);
            de.setBounds(0, 0, de.getMinimumWidth(), de.getMinimumHeight());
            timelistBtn.setCompoundDrawables(null, de, null, null);
            schedule_text.setText("");
        }
        // The delay icon is on only when a delay string exists and showMiniDelay is "y".
        if (delay != null && !"".equals(delay) && "y".equals(showMiniDelay)) {
            Drawable de = getResources().getDrawable(R.drawable.plug_delay_setting_on);
            de.setBounds(0, 0, de.getMinimumWidth(), de.getMinimumHeight());
            delayBtn.setCompoundDrawables(null, de, null, null);
        } else {
            Drawable de = getResources().getDrawable(R.drawable.plug_delay_setting_off);
            de.setBounds(0, 0, de.getMinimumWidth(), de.getMinimumHeight());
            delayBtn.setCompoundDrawables(null, de, null, null);
            timer_text.setText("");
        }
        // Clears the old countdown label when no delay is set.
        if (delay == null || "".equals(delay) || "allen_close".equals(delay)) {
            delayText = "";
        }
        if (tm == null) {
            schedule_text.setText("");
        }
    }

    /**
     * 显示延时时间
     */

    private DelayCount dc;
    /**
     * Only one countdown runs because the previous one is cancelled before another starts.
     * delayTime must match yyyy-MM-dd-HH:mm:ss, and an empty value means now.
     */
    private void showTitle(String delayTime, String state) {
        long mSeconds = 0;
        final long allSeconds;
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd-HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间

        try {
            final long curTime = curDate.getTime();

            Date d = curDate;
            if (!TextUtils.isEmpty(delayTime)) {
                d = sdf.parse(delayTime);

            }
            mSeconds = d.getTime();

            // Only an end time now or in the future starts a countdown; e.g. 90 s ahead gives
            // allSeconds 90000 with 1000 ms ticks. A past end time leaves any running countdown
            // alone.
            if (curTime < mSeconds || curTime == mSeconds) {
                allSeconds = mSeconds - curTime;
                if (dc != null) {
                    dc.cancel();
                    dc = null;
                }
                dc = new DelayCount(allSeconds, 1000, state);
                dc.start();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Countdown for a delayed switch; a delayState of "y" means the plug ends on, anything else
     * means off.
     */
    private class DelayCount extends CountDownTimerUtil {
        private String delayState;

        public DelayCount(long millisInFuture, long countDownInterval, String delayState) {
            super(millisInFuture, countDownInterval);
            this.delayState = delayState;
        }

        @Override
        public void onFinish() {
            // At the end the delay is treated as done: the switch is drawn in the target state and
            // stored locally without a device reply, and isGetTimerInfoOk is cleared so the timer
            // and delay screens wait for a fresh query.
            delay = null;
            delayText = null;
            Drawable de = getResources().getDrawable(R.drawable.plug_delay_setting_off);
            de.setBounds(0, 0, de.getMinimumWidth(), de.getMinimumHeight());
            delayBtn.setCompoundDrawables(null, de, null, null);
            if ("y".equals(delayState)) {
                mini_switch_btn.setImageResource(R.drawable.ic_power_on);
                mini_switch_text.setText(R.string.plug_power_on);
                mini_switch_text.setTextColor(getResources().getColor(R.color.green_3fb9b7));
                // Shared devices are stored through the Room share DAO, owned ones through
                // DeviceDao.
                if (mIsShare) {
                    mShareModel.setSwitchStatus("open");
                    RoomDatabaseOperation.INSTANCE.getInstance(MiniRootActivity.this).shareDao().addOrUpdate(mShareModel);
                } else {
                    mDeviceModel.setStatus("open");
                    DeviceDao.updateDevice(MiniRootActivity.this, mDeviceModel);
                }
                isOpen = true;
            } else {
                mini_switch_btn.setImageResource(R.drawable.ic_power_off);
                mini_switch_text.setText(R.string.plug_power_off);
                mini_switch_text.setTextColor(getResources().getColor(R.color.gray_38));
                if (mIsShare) {
                    mShareModel.setSwitchStatus("close");
                    RoomDatabaseOperation.INSTANCE.getInstance(MiniRootActivity.this).shareDao().addOrUpdate(mShareModel);
                } else {
                    mDeviceModel.setStatus("close");
                    DeviceDao.updateDevice(MiniRootActivity.this, mDeviceModel);
                }
                isOpen = false;
            }
            state_info_one.setVisibility(View.GONE);
            timer_text.setText("");
            isGetTimerInfoOk = false;

        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Rebuilt on every tick from whole seconds left, e.g. 125999 ms gives 125 s, formatted
            // by TimeUtil and followed by the "later" text and the target state; the 5-second
            // refresh displays it.
            String smart2State = "n".equals(delayState) ? getResources().getString(R.string.device_close) :
                    getResources().getString(R.string.device_open);
            long SecondByTimeLong = millisUntilFinished / 1000;
            delayText = TimeUtil.INSTANCE.getHourOrMinuteOrSecondByTimeLong(MiniRootActivity.this, SecondByTimeLong) + " " +
                    getResources().getString(R.string.scene_action_delay_later) + " " + smart2State;
        }

    }

    /**
     * Left empty; the menu options are added in initView.
     */
    @Override
    protected void initMenu(IMenu iMenu) {

    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void onClick(View v) {
        // remote_control and device_protect each exist in only one layout, so only one of those
        // two cases can fire on a given screen.
        switch (v.getId()){
            case R.id.timelistBtn:
                setTimer();
                break;
            case R.id.delayBtn:
                setDelay();
                break;
            case R.id.remote_control:
                showRemoteControl();
                break;
            case R.id.device_protect:
                setChargeProtect();
                break;
        }
    }

    private void showRemoteControl() {
        Intent intent = new Intent(this, RemoteControlDevicesListActivity.class);
        // Passes the MAC, share flag and share id, which the list screen needs to find this
        // device's remote controls.
        intent.putExtra("deviceId", mDeviceMac);
        intent.putExtra("isShare", mIsShare);
        intent.putExtra("shareId", mShareId);
        startActivity(intent);
    }
}
