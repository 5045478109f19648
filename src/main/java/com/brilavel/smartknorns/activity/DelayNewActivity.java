/*
 * Shows and edits a plug node's delay schedule: a countdown to switching on and/or off, an overall
 * y/n enable flag and a repeat count. onCreate reads the device from the intent. initView then
 * draws the remaining times from the DelayNewModel, and the switch and repeat text from the
 * '#'-separated delayStr. Toggling the switch rebuilds delayStr with the flag flipped and sends it
 * over XMPP through Smart2Thread, behind a 12-second progress dialog. The device's '%zigbeeack'
 * reply arrives as an XmppConnectionEvent and is posted to the handler; handleMessage then stores
 * the echoed record and redraws.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.MiniUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.model.DelayModel;
import com.brilavel.smartknorns.database.model.DelayNewModel;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

/**
 * 延时
 */
public class DelayNewActivity extends RootActivity implements Handler.Callback {


    /**
     * Message code for a delay set acknowledgement; doReceiveMsg posts it and handleMessage
     * matches it.
     */
    private static final int MSG_TIMER_SET = 5455;

    private String mac;
    private String pwd;
    private String relayType;
    private DeviceInfoModel deviceInfoModel;
    /**
     * The '#'-separated delay record. As it is read and rebuilt here, index 2 is the y/n enable
     * flag, 3 and 5 are the open and close delays, and 4 and 6 are their y/n states.
     */
    private String delayStr;
    private DelayModel dm;
    @InjectView(R.id.delay_mini_do1txt)
    TextView delay_mini_do1txt;
    @InjectView(R.id.delay_mini_do2txt)
    TextView delay_mini_do2txt;
    @InjectView(R.id.delay_mini_open_time)
    TextView delay_mini_open_time;
    @InjectView(R.id.delay_mini_close_time)
    TextView delay_mini_close_time;
    @InjectView(R.id.delay_mini_repeat)
    TextView delay_mini_repeat;
    @InjectView(R.id.delay_switch)
    SwitchButton delay_switch;
    /**
     * Enable flag parsed from delayStr. The switch listener inverts it to get newAllEn, and a send
     * timeout puts the switch back to match it.
     */
    private String oldAllEn;
    private String newAllEn;
    /**
     * 25 repeat flags that go to MiniUtil.getMiniRepeat and to the edit screen. The array is
     * recreated before each parse because initView only sets entries and never clears them.
     */
    private boolean[] isCheck;
    private static final int REQ_ADD_DELAY_TO_SET = 128;
    private SuperProgressDialog myDialog;
    private Handler mHandle;
    private boolean openState;
    private boolean closeState;
    private boolean isOpenUp;

    private String nodeLongAddress;

    private String nodeShortAddress;

    @InjectView(R.id.delay_mini_open_timetxt)
    TextView delay_mini_open_timetxt;
    @InjectView(R.id.delay_mini_close_timetxt)
    TextView delay_mini_close_timetxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Order matters: views are injected before initView writes to them, getDeviceData fills
        // the fields initView reads, and the header views are found before initTopBar configures
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delay_new);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        // Created on the thread running onCreate, so messages posted from doReceiveMsg are handled
        // on that thread.
        mHandle = new Handler(this);
        ButterKnife.inject(this);
        getDeviceData();
        initCommonHeader();
        initView();
        initTopBar();
        setListener();
    }

    private void setListener() {
        delay_switch.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(SwitchButton v, boolean checkState) {
                newAllEn = "y";
                // The new flag is the opposite of the last parsed one, not checkState: "n" gives
                // "y", and anything else, null included, gives "n".
                if ("n".equals(oldAllEn)) {
                    newAllEn = "y";
                } else {
                    newAllEn = "n";
                }

                // Needs at least eight '#' fields. For example, "alarm#a#y#5#y#10#n#0#" becomes
                // "alarm#a#n#5#y#10#n#0#": only index 2 changes, and the trailing '#' is kept.
                String[] delayStrs = delayStr.split("#");

                String delayAfterStr = "alarm#" + delayStrs[1] +
                        "#" +
                        newAllEn +
                        "#" +
                        delayStrs[3] +
                        "#" +
                        delayStrs[4] +
                        "#" +
                        delayStrs[5] +
                        "#" +
                        delayStrs[6] +
                        "#" +
                        delayStrs[7] +
                        "#";
                // delayStr takes the new record before any reply arrives, so the next toggle is
                // built on top of it.
                delayStr = delayAfterStr;
                // If no acknowledgement dismisses the dialog within 12000 ms, the switch is reset
                // to match oldAllEn and a timeout toast is shown.
                myDialog = ShowDialogUtil.showSuperProgressDiaglog(DelayNewActivity.this, getResources().getString(R.string.common_waiting), getResources().getString(R.string.saving), 12000, new SuperProgressDialog.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(SuperProgressDialog dialog) {
                        delay_switch.setChecked("y".equals(oldAllEn));
                        Toast.makeText(DelayNewActivity.this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show();
                    }
                });

                // The device is addressed by its mac at the configured XMPP server.
                String toJID = mac + "@" + CommonMap.XMPPSERVERADDRESS;

                // The phone's own MAC, reformatted: "AA:BB:CC:DD:EE:FF" becomes
                // "aa-bb-cc-dd-ee-ff". It is placed in the payload and also handed to
                // Smart2Thread.
                String dpMycode = NetUtil.getMacAddress(DelayNewActivity.this);
                dpMycode = dpMycode.replaceAll(":", "-").toLowerCase();

                // delayAfterStr ends with '#', so the payload reads "...#<short
                // address>#alarm#...#set%zigbee". This is the shape doReceiveMsg checks for when
                // it comes back with a "%zigbeeack" tail.
                String toSendStr = "wan_phone%"
                        + dpMycode
                        + "%"
                        + pwd
                        + "%"
                        + "operate#"
                        + "minik_zigbee#"
                        + nodeShortAddress
                        + "#"
                        + delayAfterStr
                        + "set%zigbee";

                // Starts Smart2Thread with the payload, the target JID, the phone MAC and the
                // device looked up by mac.
                new Smart2Thread(toSendStr, toJID, DelayNewActivity.this, dpMycode, null, DeviceDao.getDeviceByMac(DelayNewActivity.this, mac), "", null).start();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for REQ_ADD_DELAY_TO_SET is handled. The returned "miniDelayStr"
        // replaces delayStr and the repeat flags are reset; the screen is not redrawn in this
        // method.
        if (requestCode == REQ_ADD_DELAY_TO_SET && resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            isCheck = new boolean[25];
            delayStr = b.getString("miniDelayStr");
        }
    }

    private void initView() {
        //新设备操作
        if(deviceInfoModel!=null) {
            DelayNewModel delayNewModel = deviceInfoModel.getDelayNewModel();
            if (delayNewModel != null) {
                long now = System.currentTimeMillis();
                // setTime is when the delay started, so now - setTime is the elapsed time in ms,
                // compared against the open and close offsets.
                long setTime = TimerUtil.getTimeMillisByDateTime(delayNewModel.getStartTime());
                // Minutes are multiplied as long, so large values do not overflow.
                long openTime = Integer.parseInt(delayNewModel.getOpenTime()) * 60000L;
                long closeTime = Integer.parseInt(delayNewModel.getCloseTime()) * 60000L;
                if (delayNewModel.isOpenEnable() && delayNewModel.isCloseEnable()) {//同时有开和关
                    // Open first. With open at 5 min, close at 10 min and 2 min elapsed, the
                    // values are 300000, 600000 and 120000 ms. That leaves 180000 ms until
                    // opening, and the second row shows the 300000 ms gap.
                    if (openTime < closeTime) {//先开后关
                        delay_mini_open_timetxt.setText(getResources().getString(R.string.open_later_740));
                        delay_mini_close_timetxt.setText(getResources().getString(R.string.close_later_742));
                        if (now - setTime < openTime) {//还没到开启的时间
                            delay_mini_do1txt.setText(getResources().getString(R.string.executing_1195));
                            delay_mini_do2txt.setText(getResources().getString(R.string.waiting_for_execution_1196));
                            delay_mini_open_time.setText(MiniUtil.getTimeStr(DelayNewActivity.this, openTime - (now - setTime), true));
                            delay_mini_close_time.setText(MiniUtil.getTimeStr(DelayNewActivity.this, closeTime - openTime, true));
                        } else if (now - setTime > openTime && now - setTime < closeTime) {//已开启，等待关闭
                            delay_mini_do1txt.setText(getResources().getString(R.string.exec_success_1028));
                            delay_mini_do2txt.setText(getResources().getString(R.string.executing_1195));
                            delay_mini_open_time.setText(MiniUtil.getTimeStr(DelayNewActivity.this, openTime, true));
                            delay_mini_close_time.setText(MiniUtil.getTimeStr(DelayNewActivity.this, closeTime - (now - setTime), true));
                        }
                    } else if (openTime > closeTime) {//先关后开
                        delay_mini_open_timetxt.setText(getResources().getString(R.string.close_later_742));
                        delay_mini_close_timetxt.setText(getResources().getString(R.string.open_later_740));
                        if (now - setTime < closeTime) {//还没到关闭的时间
                            delay_mini_do1txt.setText(getResources().getString(R.string.executing_1195));
                            delay_mini_do2txt.setText(getResources().getString(R.string.waiting_for_execution_1196));
                            delay_mini_open_time.setText(MiniUtil.getTimeStr(DelayNewActivity.this, closeTime - (now - setTime), true));
                            delay_mini_close_time.setText(MiniUtil.getTimeStr(DelayNewActivity.this, openTime - closeTime, true));
                        } else if (now - setTime > closeTime && now - setTime < openTime) {//已关闭，等待开启
                            delay_mini_do1txt.setText(getResources().getString(R.string.exec_success_1028));
                            delay_mini_do2txt.setText(getResources().getString(R.string.executing_1195));
                            delay_mini_open_time.setText(MiniUtil.getTimeStr(DelayNewActivity.this, closeTime, true));
                            delay_mini_close_time.setText(MiniUtil.getTimeStr(DelayNewActivity.this, openTime - (now - setTime), true));
                        }
                    }
                } else if (delayNewModel.isOpenEnable() && !delayNewModel.isCloseEnable()) {//仅有开启
                    if (now - setTime < openTime) {//还未到执行时间
                        delay_mini_do1txt.setText(getResources().getString(R.string.executing_1195));
                        delay_mini_close_time.setText("-- --");
                        delay_mini_open_time.setText(MiniUtil.getTimeStr(DelayNewActivity.this, openTime - (now - setTime), true));
                    }
                } else if (!delayNewModel.isOpenEnable() && delayNewModel.isCloseEnable()) {//仅有关闭
                    if (now - setTime < closeTime) {//还未到执行时间
                        delay_mini_do2txt.setText(getResources().getString(R.string.executing_1195));
                        delay_mini_open_time.setText("-- --");
                        delay_mini_close_time.setText(MiniUtil.getTimeStr(DelayNewActivity.this, closeTime - (now - setTime), true));
                    }
                }
            }
        }
        //旧设备操作
        dm = MiniUtil.getDelayInfo(DelayNewActivity.this, delayStr, false);
        oldAllEn = dm.getDelayState();
        delay_switch.setChecked("y".equals(oldAllEn));
        int r;
        try {
            // A repeat value that is not an integer ends initView here, so the repeat text is left
            // unchanged.
            r = Integer.parseInt(dm.getDelayRepeat());
        } catch (Exception e) {
            return;
        }
        // A disabled delay shows "--" whatever its repeat value.
        if ("n".equals(oldAllEn)) {
            delay_mini_repeat.setText("--");
        } else {
            // 0 and 1 show the never text and set flag 0. 9999 shows the unlimited text and sets
            // flag 1. Any other r sets flag r, and MiniUtil.getMiniRepeat turns the flags into the
            // text.
            if (r == 0 || r == 1) {
                delay_mini_repeat.setText(getResources().getString(R.string.humidifier_never));
                isCheck[0] = true;
            } else {
                if (r == 9999) {
                    delay_mini_repeat.setText(getResources().getString(R.string.common_unlimited));
                    isCheck[1] = true;
                } else {
                    isCheck[r] = true;
                    delay_mini_repeat.setText(MiniUtil.getMiniRepeat(isCheck));
                }
            }
        }
    }

    /**
     * True when field 3 of delayStr is less than field 5: fields 5 and 10 give 5 - 10 < 0, so
     * true. A null or empty delayStr gives false.
     */
    private boolean getIsOpenUp() {
        LogUtil.logMsg(this, delayStr);
        if (delayStr == null || "".equals(delayStr)) {
            return false;
        }
        return Integer.parseInt(delayStr.split("#")[3]) - Integer.parseInt(delayStr.split("#")[5]) < 0;
    }

    private void getDeviceData() {
        // Fresh repeat flags for initView to fill.
        isCheck = new boolean[25];
        Bundle b = getIntent().getExtras();
        mac = b.getString("mac");
        pwd = b.getString("pwd");
        relayType = b.getString("relayType");
        // deviceInfoModel is optional, and delayStr comes only from it, so without the model
        // delayStr stays null.
        deviceInfoModel = (DeviceInfoModel) b.getSerializable("deviceInfoModel");
        if (deviceInfoModel != null) {
            delayStr = deviceInfoModel.getMiniDelayStr();
        }
        nodeLongAddress = b.getString("nodeLongAddress");
        // The short address is the target of the switch command; the long address is only passed
        // on to the edit screen.
        nodeShortAddress = b.getString("nodeShortAddress");
    }

    private void initTopBar() {
        commonheadertitle.setText(getResources().getString(R.string.device_timer_title));
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        commonheaderrightbtn.setImageResource(R.drawable.titlebar_add_drawable);
        commonheaderrightbtn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Defaults of "5" and "n" apply unless delayStr has at least seven '#'
                        // fields. In that case, indices 3 to 6 supply the open time, open state,
                        // close time and close state.
                        String openTime = "5";
                        String closeTime = "5";
                        String openState = "n";
                        String closeState = "n";
                        if (delayStr != null && delayStr.split("#").length > 6) {
                            String[] delayStrs = delayStr.split("#");
                            openTime = delayStrs[3];
                            openState = delayStrs[4];
                            closeTime = delayStrs[5];
                            closeState = delayStrs[6];
                        }
                        Intent i = new Intent(DelayNewActivity.this, AddNewDelayMiniActivity.class);
                        Bundle b = new Bundle();
                        b.putString("mac", mac);
                        b.putString("pwd", pwd);
                        b.putString("relayType", relayType);
                        // Times are passed after parsing as integers, so "05" becomes "5"; a field
                        // that is not numeric throws at this point.
                        b.putString("delay_open_time_value", "" + Integer.parseInt(openTime));
                        b.putString("delay_close_time_value", "" + Integer.parseInt(closeTime));
                        b.putBoolean("openState", "y".equals(openState));
                        b.putBoolean("closeState", "y".equals(closeState));
                        b.putString("nodeLongAddress", nodeLongAddress);
                        b.putBoolean("isOpenUp", isOpenUp);
                        b.putBoolean("update", true);
                        // The edit screen also receives the current repeat flags and the device
                        // model.
                        b.putBooleanArray("delay_repeat_value", isCheck);
                        //新设备
                        b.putSerializable("deviceInfoModel", deviceInfoModel);
                        i.putExtras(b);
                        // The result comes back in onActivityResult under REQ_ADD_DELAY_TO_SET.
                        startActivityForResult(i, REQ_ADD_DELAY_TO_SET);
                    }
                });
    }


    /**
     * Intents passed here are ignored; this screen acts on replies only through
     * XmppConnectionEvent.
     */
    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initCommonHeader() {
        // Assigns the header fields inherited from RootActivity, which initTopBar then sets up.
        commonheadertitle = (TextView) findViewById(R.id.commonheadertitle);
        commonheaderrightbtn = (ImageView) findViewById(R.id.commonheaderrightbtn);
        commonheaderleftbtn = (ImageView) findViewById(R.id.commonheaderleftbtn);
        commen_top_bar = (RelativeLayout) findViewById(R.id.commen_top_bar);
    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent ev) {
        // Every XMPP event message goes to doReceiveMsg, which drops anything that is not a delay
        // acknowledgement.
        String msg = ev.msg;
        doReceiveMsg(msg);
    }

    private void doReceiveMsg(String msg) {
        // Only messages ending in "%zigbeeack" that also contain both "#alarm#" and "#set" pass
        // this check.
        if (!msg.endsWith("%zigbeeack") || !msg.contains("#alarm#") || !msg.contains("#set")) {
            return;
        }
        // Posting through the handler moves the UI work onto the handler's thread rather than the
        // event's thread.
        Message mg = mHandle.obtainMessage();
        mg.what = MSG_TIMER_SET;
        mg.obj = msg;
        mHandle.sendMessage(mg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_TIMER_SET) {
            // A matching reply dismisses the waiting dialog started by the switch listener.
            if (myDialog != null) {
                myDialog.dismiss();
            }
            String msgTxt = (String) msg.obj;
            // After splitting on '%', index 3 is the operate segment. For
            // "a%b%c%operate#minik_zigbee#1a2b#alarm#x#y#set%zigbeeack", rets[3] is
            // "operate#minik_zigbee#1a2b#alarm#x#y#set" and realOperate is "x#y#set".
            String[] rets = msgTxt.split("%");
            if (rets.length > 3) {
                String operate = rets[3];
                if (operate.contains("alarm#")) {
                    String realOperate = operate.split("alarm#")[1];
                    // delayStr is rebuilt with the "alarm#" prefix, so the switch and the edit
                    // screen work from the values the device echoed back.
                    delayStr = "alarm#" + realOperate;
                    DelayNewModel newModel = MiniUtil.getDelayNewInfo(realOperate);
                    deviceInfoModel.setDelayNewModel(newModel);
                    // Both the model and delayStr are replaced, and the flags cleared, before
                    // initView reads them.
                    isCheck = new boolean[25];
                    initView();
                    ToastUtils.showShort(DelayNewActivity.this, getResources().getString(R.string.setSuccess));
                }

            }
        }
        // Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
        // defines.
        return false;
    }
}
