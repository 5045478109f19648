/*
 * Drives the control screen for one ZigBee on/off node: toggling it, showing its timer and delay,
 * and showing its live power draw. Commands are plain '%'- and '#'-separated strings sent on
 * Smart2Thread, and replies come back through receiveMsg or XmppConnectionEvent into doReceiveMsg.
 * doReceiveMsg parses power replies at once and hands timer and status replies to mHandle, whose
 * handleMessage updates shortCutVO and the views. onResume requests the timers and starts a
 * self-reposting poll every INTERVAL_TIME ms, which onDestroy removes. The shared field result
 * holds the current switch state that the toggle, the poll and the power query all read.
 */
package com.brilavel.smartknorns.activity.kit;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brilavel.smartknorns.activity.kitpro.ZigBeeDeviceRootActivity;
import com.brilavel.smartknorns.activity.kitpro.model.ZigBeeVersionInfo;
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.items.DeviceInfo;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveZigBeeDevice;
import com.brilavel.smartknorns.commonutil.CommandUtils;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.device.node_zigbee.xb_plug.ZigbeeXBPlugElectricityStatisticsActivity;
import com.brilavel.smartknorns.device.timer_delay.TimerAndDelayUtil;
import com.brilavel.smartknorns.device.timer_delay.delay.delay_detail.DelayDetailActivity;
import com.brilavel.smartknorns.device.timer_delay.timer.timer_list.TimerListActivity;
import com.brilavel.smartknorns.event.RealTimePowerEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.ViewUtil;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import org.apache.mina.core.session.IoSession;
import org.greenrobot.eventbus.EventBus;

public class FoxMiniKActivity extends ZigBeeDeviceRootActivity implements Handler.Callback, MinaListener, MinaResponseTimeOutListener {

    // periodic poll of switch status, timer/delay and power
    private Runnable mCheckStatus = new Runnable() {
        // Each tick either sends a status request or, if the user just toggled, skips one request
        // so a reply sent before the switch cannot overwrite the optimistic button state.
        @Override
        public void run() {
            // Returning here, before the repost below, ends the polling chain once the activity is
            // closing.
            if (isFinishing()) {
                return;
            }
            if (isControling) {
                isControling = false;
            } else {
                sendCheckStatusMsg();
            }
            // Reposting on every tick, whatever the branch above chose, keeps the chain alive
            // until onDestroy removes it.
            pollHandler.postDelayed(this, INTERVAL_TIME);
            String delay = shortCutVO.getDelay();
            String delayResult = "";
            // An empty delay string leaves the delay label blank rather than asking the util to
            // format it.
            if (!"".equals(delay)) {
                delayResult = TimerAndDelayUtil.INSTANCE.getCurrentExecuteDelay(FoxMiniKActivity.this, shortCutVO.getDelay());
            }
            txt_delay_set.setText(delayResult);
            checkDeviceTimer();
            // Power is queried only while the switch reads "on". Otherwise the label and
            // RealTimePowerEvent subscribers are told the power is "0".
            if ("on".equals(result)) {
                checkDevicePower();
            } else {
                runOnUiThread(() -> {
                    mRealTimePower = "0";
                    txt_protect_set.setText(getResources().getString(R.string.zigbee_control_xb_plug_power_unit_w_xx, mRealTimePower));
                    EventBus.getDefault().post(new RealTimePowerEvent(mRealTimePower));
                });
            }
        }
    };

    @InjectView(R.id.layout_zigbee_offline)
    RelativeLayout layout_zigbee_offline;

    private static final String TAG = "FoxMiniKActivity";
    private DeviceInfoModel mDeviceInfoModel;
    private Handler mHandle;
    /**
     * The what codes for messages posted to mHandle from doReceiveMsg and dispatched in
     * handleMessage.
     */
    private static final int MSG_CHECK_TIMER = 1001;
    private static final int MSG_CHECK_MINI_K = 5789;
    private boolean isGetTimerOk;
    /**
     * Set by doSwitchTask and cleared by the next poll tick, which then skips its status request.
     */
    private boolean isControling;
    /**
     * The time in milliseconds both before the first poll and between polls.
     */
    private static final long INTERVAL_TIME = 5000;
    private DeviceModel model;
    private String pwd;
    private String nodeType;
    /**
     * The switch state as "on" or "off", or as the raw field taken from a status reply. Every
     * value other than "on" is treated as off.
     */
    private String result;
    private Handler pollHandler;
    private String nodeShortAddress;
    /**
     * Holds the last parsed power reading as text. It stays "0" until a power reply arrives, or is
     * reset to "0" while the switch is off.
     */
    private String mRealTimePower = "0";

    @InjectView(R.id.kit_mini_switch_btn)
    ImageButton kit_mini_switch_btn;
    @InjectView(R.id.plug_timing_setting)
    RelativeLayout plug_timing_setting;
    @InjectView(R.id.plug_delay_setting)
    RelativeLayout plug_delay_setting;
    @InjectView(R.id.plug_charge_pro)
    RelativeLayout plug_charge_pro;
    @InjectView(R.id.img_timer_set)
    ImageView img_timer_set;
    @InjectView(R.id.img_delay_set)
    ImageView img_delay_set;
    @InjectView(R.id.img_protect_set)
    ImageView img_protect_set;
    @InjectView(R.id.txt_timer_set)
    TextView txt_timer_set;
    @InjectView(R.id.txt_delay_set)
    TextView txt_delay_set;
    @InjectView(R.id.txt_protect_set)
    TextView txt_protect_set;
    @InjectView(R.id.kit_mini_switch_text)
    TextView kit_mini_switch_text;
    @InjectView(R.id.bottom_dialog_text)
    TextView bottom_dialog_text;

    /**
     * Flips the state in result, where any value other than "on" becomes "on". With phoneMac P,
     * pwd W, mLongAddress L and the switch on, it sends
     * "wan_phone%P%W%operate#minik_zigbee#L#off%zigbee" to mDeviceMac at the server. It does not
     * wait for a reply: the button updates at once, and isControling keeps the next poll from
     * racing it.
     */
    @OnClick(R.id.kit_mini_switch_btn)
    public void doSwitchTask() {
        String nextStatus = "on";
        if ("on".equals(result)) {
            nextStatus = "off";
        }
        String cmd = "wan_phone%" + phoneMac + "%" + pwd + "%operate#" + "minik_zigbee" + "#" + mLongAddress + "#" + nextStatus + "%zigbee";
        String xmppAddress = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS;
        // Shared devices pass the share model with a trailing true, while owned devices pass the
        // DeviceModel loaded in getDeviceDate.
        if (mIsShare) {
            Smart2Thread thread = new Smart2Thread(cmd, xmppAddress, this, phoneMac, null, mShareModel,
                    null, null, true);
            thread.start();
        } else {
            Smart2Thread thread = new Smart2Thread(cmd, xmppAddress, this, phoneMac, null, model,
                    null, null);
            thread.start();
        }
        isControling = true;
        updateButtonView(nextStatus);
    }

    @OnClick(R.id.plug_timing_setting)
    public void doTimerTask() {
        // Throttles repeat taps on the row before launching the timer list with shortCutVO as
        // "device".
        ViewUtil.INSTANCE.disableFastClick(plug_timing_setting);
        Intent intent = new Intent(this, TimerListActivity.class);
        intent.putExtra("device", shortCutVO);
        startActivity(intent);
    }

    @OnClick(R.id.plug_delay_setting)
    public void doDelayTask() {
        ViewUtil.INSTANCE.disableFastClick(plug_delay_setting);

        Intent intent = new Intent();
        intent.setClass(this, DelayDetailActivity.class);
        intent.putExtra("device", shortCutVO);
        startActivity(intent);
    }

    @OnClick(R.id.plug_charge_pro)
    public void doProtectTask() {
        ViewUtil.INSTANCE.disableFastClick(plug_charge_pro);
        Intent intent = new Intent(this, ZigbeeXBPlugElectricityStatisticsActivity.class);
        intent.putExtra("deviceId", mDeviceMac + "#" + mLongAddress);
        // The statistics screen gets "0" as the live power when the switch is off, even if
        // mRealTimePower still holds an older reading.
        String real_time_power = "on".equals(result) ? mRealTimePower : "0";
        intent.putExtra("real_time_power", real_time_power);
        intent.putExtra("shareId", mShareId);
        intent.putExtra("isShare", mIsShare);
        startActivity(intent);
    }

    /**
     * setContentView must come before ButterKnife.inject, and getDeviceDate must come before
     * initView, because initView draws the button from result. Shared devices get only the info
     * menu option, while owned devices also get rename and remove.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_kzigbee);

        mHandle = new Handler(this);
        pollHandler = new Handler();

        ButterKnife.inject(this);
        getDeviceDate();
        initCommonHeader(-1);
        initTopBar();
        initView();
        if (mIsShare) {
            iMenu.addOption(new DeviceInfo(this::showZigBeeDeviceInfo));
        } else {
            iMenu.addOption(new ModifyName(this::modifyNodeName));
            iMenu.addOption(new DeviceInfo(this::showZigBeeDeviceInfo));
            iMenu.addOption(new RemoveZigBeeDevice(this::deleteDevice));
        }
    }

    /**
     * Timer readiness is reset and the timers are re-queried on each resume. checkDeviceStatus
     * then restarts the poll, with the first status request arriving one interval later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isGetTimerOk = false;
        checkDeviceTimer();//check mini k timer
        checkDeviceStatus();
    }

    @Override
    protected void hasNewVersion(boolean newVer) {
        // The ignore flag is keyed on device MAC, newest firmware version and node address, so
        // dismissing one update does not hide a later one or the same update on another node.
        boolean isFound = LocalInfoUtil.getBooleanValueFromSP(this,
                "update_device_" + mDeviceMac + ZigBeeVersionInfo.getInstance().getDeviceVersionBean().getNewSoftVer() + mLongAddress,
                "is_ignore_latest_" + mDeviceMac + ZigBeeVersionInfo.getInstance().getDeviceVersionBean().getNewSoftVer() + mLongAddress, false);
        // The red menu icon shows only for an owned device with a newer firmware version that has
        // not been ignored.
        if (newVer && !isFound && !mIsShare) {
            commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_red_selector);
        } else {
            commonheaderrightbtn.setImageResource(R.drawable.ic_menu_black_selector);
        }
        if(!mIsShare){
            iMenu.switchOptionIcon(1, newVer && !isFound);
        }
    }

    @OnClick(R.id.layout_zigbee_offline)
    public void clickOffline() {
        DataUtil.openWeb(this, "file:///android_asset/html/networkerror.html");
    }

    @Override
    protected void showOfflineDialog() {
        layout_zigbee_offline.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideOfflineDialog() {
        layout_zigbee_offline.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pollHandler.removeCallbacks(mCheckStatus);
        mCheckStatus = null;
    }

    @Override
    protected void showXMPPDisconnectDialog() {
        // Reuses the offline banner with a disconnect message and a red warning icon drawn before
        // the text.
        bottom_dialog_text.setText(R.string.kit_pro_offline_tip);
        bottom_dialog_text.setCompoundDrawablePadding(ScreenUtil.dip2px(this, 10));
        Drawable drawable = getResources().getDrawable(R.drawable.ic_warming_red);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//必须设置图片大小，否则不显示
        bottom_dialog_text.setCompoundDrawables(drawable, null, null, null);
        layout_zigbee_offline.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideXMPPDisconnectDialog() {
        layout_zigbee_offline.setVisibility(View.GONE);
    }

    /**
     * Removing before posting leaves at most one pending mCheckStatus, so repeated resumes do not
     * start parallel polling chains.
     */
    private void checkDeviceStatus() {
        pollHandler.removeCallbacks(mCheckStatus);
        pollHandler.postDelayed(mCheckStatus, INTERVAL_TIME);
    }

    /**
     * Builds "wan_phone%L%W%minik_zigbee%zigbee_node_status_req" from the long address and
     * password and addresses it to the queryZigbeeNodeStatus service. The reply is recognised in
     * doReceiveMsg by its "%zigbee_node_status_ack" ending and its "%minik_zigbee" part.
     */
    private void sendCheckStatusMsg() {
        String cmd = "wan_phone%" + mLongAddress + "%" + pwd + "%" + "minik_zigbee%zigbee_node_status_req";
        Log.d(TAG, "timerCheck send：" + cmd);

        String xmppAddress = "xx@queryZigbeeNodeStatus." + CommonMap.XMPPSERVERADDRESS;
        if (mIsShare) {
            Smart2Thread thread = new Smart2Thread(cmd, xmppAddress, this, phoneMac, new Handler(), mShareModel, "queryZigbeeNodeStatus",
                    new MinaHandler(this, this), true);
            thread.start();
        } else {
            Smart2Thread thread = new Smart2Thread(cmd, xmppAddress, this, phoneMac, new Handler(), model, "queryZigbeeNodeStatus",
                    new MinaHandler(this, this));
            thread.start();
        }
    }

    /**
     * Rereads the password from Room or DeviceDao on each call, and quietly sends nothing if the
     * share or device row is gone. An owned device with phoneMac P, password W, node type T and
     * address L sends "wan_phone%P%W%check#T#L#power%zigbee".
     */
    private void checkDevicePower() {
        runOnUiThread(() -> {
            if(mIsShare){
                Share shareModel = RoomDatabaseOperation.INSTANCE.getInstance(FoxMiniKActivity.this).shareDao().getById(mShareId);
                if(shareModel == null){
                    return;
                }
                String cmd = "wan_phone%" + phoneMac + "%" + shareModel.getDevicePassword() + "%" + "check#" + shareModel.getPlugType() + "#"
                        + mLongAddress + "#power%zigbee";
                String xmppAddress = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS;
                Smart2Thread thread = new Smart2Thread(cmd, xmppAddress, this, phoneMac, null,
                        shareModel, null, new MinaHandler(this, this), true);
                thread.start();
            }else{
                DeviceModel deviceModel = DeviceDao.getDeviceByMac(FoxMiniKActivity.this, mDeviceMac);
                if(deviceModel == null){
                    return;
                }
                String cmd = "wan_phone%" + phoneMac + "%" + deviceModel.getPassword() + "%" + "check#" + mDeviceNodeModel.getNodeType() + "#"
                        + mLongAddress + "#power%zigbee";
                String xmppAddress = mDeviceMac + "@" + CommonMap.XMPPSERVERADDRESS;
                Smart2Thread thread = new Smart2Thread(cmd, xmppAddress, this, phoneMac, null,
                        deviceModel, null, new MinaHandler(this, this));
                thread.start();
            }
        });
    }

    /**
     * Seeds result from the stored switch status and loads the password and node type, from the
     * share model for shared devices or from the database for owned ones. An owned device missing
     * from the database finishes the activity.
     */
    private void getDeviceDate() {
        result = shortCutVO.getSingleSwitchStatus() ? "on" : "off";

        if (mIsShare) {
            pwd = mShareModel.getDevicePassword();
            nodeType = mShareModel.getPlugType();
        } else {
            model = DeviceDao.getDeviceByMac(this, mDeviceMac);
            if (model == null) {
                finish();
                return;
            }
            pwd = model.getPassword();
            nodeType = mDeviceNodeModel.getNodeType();
        }
    }

    @Override
    public void initCommonHeader() {
        commonheadertitle = (TextView) findViewById(R.id.common_head_title);
        commonheaderrightbtn = (ImageView) findViewById(R.id.common_head_rightbtn);
        commonheaderleftbtn = (ImageView) findViewById(R.id.common_head_leftbtn);
        commen_top_bar = findViewById(R.id.commen_top_bar);
    }


    private void initTopBar() {
        commonheadertitle.setText(mDeviceNodeModel.getNodeName());

        commonheaderleftbtn.setOnClickListener(view -> finish());
        commonheaderrightbtn.setOnClickListener((view -> {
            iMenu.show(commonheaderrightbtn);
        }));
    }

    private void initView() {
        if (result != null) {
            updateButtonView(result);
        }
    }

    /**
     * Skipped when there is no network. Otherwise it sends "wan_phone%L%W%check#zigbee%timer" to
     * the timetask service, whose reply ends with "%tack".
     */
    private void checkDeviceTimer() {
        if (NetUtil.isNetConnect(this)) {
            String cmd = "wan_phone%" + mLongAddress
                    + "%" + pwd + "%check#" + "zigbee" + "%timer";
            String xmppAddress = mDeviceMac + "@" + "timetask" + "." + CommonMap.XMPPSERVERADDRESS;
            // Shared devices pass the share model with the share flag; owned devices pass model.
            if (mIsShare) {
                Smart2Thread thread = new Smart2Thread(cmd, xmppAddress, this, phoneMac, null,
                        mShareModel, "timetask", new MinaHandler(this, this), true);
                thread.start();
            } else {
                Smart2Thread thread = new Smart2Thread(cmd, xmppAddress, this, phoneMac, null,
                        model, "timetask", new MinaHandler(this, this));
                thread.start();
            }
        }
    }

    @Override
    public void receiveMsg(Object msg) {
        doReceiveMsg(msg.toString());
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        doReceiveMsg(event.msg);
    }

    /**
     * Sorts each reply by its suffix. Timer and status replies are posted to mHandle, and power
     * replies are parsed here.
     */
    private void doReceiveMsg(String msg) {
        com.brilavel.smartknorns.util.Log.INSTANCE.e("xiaoming", "doReceiveMsg", "" + msg);
        // Marks the timers as received before handing the reply to handleMessage.
        if (msg.endsWith("%tack") && msg.contains("%check#")) {
            Log.d(TAG, "timerCheck receive：" + msg);
            isGetTimerOk = true;
            Message message = Message.obtain();
            message.what = MSG_CHECK_TIMER;
            message.obj = msg;
            mHandle.sendMessage(message);
        } else if (msg.endsWith("%zigbee_node_status_ack")) {
            if (msg.contains("%minik_zigbee")) {
                Message message = Message.obtain();
                message.what = MSG_CHECK_MINI_K;
                message.obj = msg + "";
                mHandle.sendMessage(message);
            }
        } else if (msg.endsWith("%zigbeeack") && msg.contains("#power#")) {
            // Takes the fourth '%' field and its fifth '#' part. For
            // "a%b%c%x#y#z#power#12%zigbeeack" that is "12". A shorter reply throws inside the
            // try, and mRealTimePower keeps its old value.
            try {
                String[] split = msg.split("%");
                mRealTimePower = split[3].split("#")[4];
                runOnUiThread(() -> {
                    txt_protect_set.setText(getResources().getString(R.string.zigbee_control_xb_plug_power_unit_w_xx, mRealTimePower));
                    EventBus.getDefault().post(new RealTimePowerEvent(mRealTimePower));
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Stores the parsed timer and delay on shortCutVO first, because updateInfoView and
            // the poll read them back from there.
            case MSG_CHECK_TIMER: {
                String timerMsg = (String) msg.obj;
                // 取定时器信息
                String timerResult = TimerAndDelayUtil.INSTANCE.getTimerFromMinaRes(timerMsg);
                String delayResult = TimerAndDelayUtil.INSTANCE.getDelayFromMinaRes(timerMsg);
                shortCutVO.setTimer(timerResult);
                shortCutVO.setDelay(delayResult);

                mDeviceInfoModel = CommandUtils.parseTimerCmd(timerMsg);
                updateInfoView(mDeviceInfoModel);
            }
            break;
            // The fourth '%' field of the status reply becomes the new switch state. Replies with
            // fewer than four fields are ignored.
            case MSG_CHECK_MINI_K: {
                // update switch button
                String in = "" + msg.obj;
                String[] split = in.split("%");
                if (split.length > 3) {
                    updateButtonView(split[3]);
                }
            }
            break;
        }
        // Returning false marks the message as not handled by this callback.
        return false;
    }

    /**
     * Redraws from shortCutVO rather than from the parsed model passed in. An empty delay or timer
     * text selects the "off" icon for that row.
     */
    private void updateInfoView(DeviceInfoModel obj) {
        // 取延时信息
        String result = "";
        String delay = shortCutVO.getDelay();
        if (!"".equals(delay)) {
            result = TimerAndDelayUtil.INSTANCE.getCurrentExecuteDelay(this, shortCutVO.getDelay());
        }
        txt_delay_set.setText(result);
        img_delay_set.setImageResource(TextUtils.isEmpty(result) ? R.drawable.plug_delay_setting_off : R.drawable.plug_delay_setting_on);
        // 取定时器信息
        String timerResult = TimerAndDelayUtil.INSTANCE.getCurrentExecuteTimer(this, shortCutVO.getTimer());
        txt_timer_set.setText(timerResult);
        txt_timer_set.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(timerResult)) {
            img_timer_set.setImageResource(R.drawable.plug_timing_setting_off);
        } else {
            img_timer_set.setImageResource(R.drawable.plug_timing_setting_on);
        }
    }

    /**
     * A null command changes nothing. Otherwise the command is stored as result, drawn as on or
     * off, and saved through shortCutVO so the stored status matches the screen.
     */
    private void updateButtonView(String command) {
        if (command != null) {
            result = command;

            if ("on".equals(result)) {
                kit_mini_switch_btn.setImageResource(R.drawable.ic_power_on);
                kit_mini_switch_text.setText(R.string.plug_power_on);
                kit_mini_switch_text.setTextColor(getResources().getColor(R.color.green_3fb9b7));
            } else {
                kit_mini_switch_btn.setImageResource(R.drawable.ic_power_off);
                kit_mini_switch_text.setText(R.string.plug_power_off);
                kit_mini_switch_text.setTextColor(getResources().getColor(R.color.gray_38));
            }
            shortCutVO.updateSwitchStatus(this, "on".equals(result));
        }
    }

    @Override
    public void doReceive(Intent intent) {
    }

    @Override
    public void doWhenTimeOut(IoSession session) {
    }

    @Override
    protected void getCheckZigBeeStatusResponse(DeviceNodeBean bean) {

    }

    @Override
    public void initHongMiHeader() {

    }

    /**
     * Left empty because onCreate adds the menu options itself.
     */
    @Override
    protected void initMenu(IMenu iMenu) {

    }

}
