/*
 * Shows one Zigbee socket node of a device and lets the user switch it, open its timer, delay and
 * power-usage screens, rename it, view its versions or remove it. onCreate reads the device mac,
 * last known state and node long address from the intent, loads the device and node from the
 * database, and builds an OpenfireService and a MinaService that are both given mHandler, whose
 * callback is handleMessage. While the screen is resumed, checkStatusTask asks the node for its
 * state every three seconds; switchButton stops that poll, sends the opposite state and waits for
 * an ack, whose handling restarts polling. XMPP events pass through receiveMsg, which turns socket
 * acks and node removals into handler messages. handleMessage keeps result, the version strings
 * and mDeviceInfoModel current, and updateInfoView turns the first timer into the icon and text on
 * screen.
 */
package com.brilavel.smartknorns.activity.kit;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.AddNewDelayMiniActivity;
import com.brilavel.smartknorns.activity.DelayNewActivity;
import com.brilavel.smartknorns.activity.DeviceDetailInfoFoxActivity;
import com.brilavel.smartknorns.activity.ElectricityChartNewActivity;
import com.brilavel.smartknorns.activity.TimerNewActivity;
import com.brilavel.smartknorns.activity.UpdateTitleActivity;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.biz.OpenfireService;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommandUtils;
import com.brilavel.smartknorns.commonutil.MiniUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.TimerUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DelayModel;
import com.brilavel.smartknorns.database.model.DeviceInfoModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.TimerModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FoxSocketActivity extends RootActivity implements Handler.Callback {

    @InjectView(R.id.kit_socket_switch_btn)
    ImageButton kit_socket_switch_btn;
    @InjectView(R.id.fox_socket_text)
    TextView fox_socket_text;
    @InjectView(R.id.fox_socket_img)
    ImageView fox_socket_img;

    @InjectView(R.id.plug_timing_setting)
    RelativeLayout plug_timing_setting;
    @InjectView(R.id.plug_delay_setting)
    RelativeLayout plug_delay_setting;
    @InjectView(R.id.plug_battery_stats)
    RelativeLayout plug_battery_stats;

    @InjectView(R.id.img_timer_set)
    ImageView img_timer_set;
    @InjectView(R.id.img_delay_set)
    ImageView img_delay_set;
    @InjectView(R.id.txt_timer_set)
    TextView txt_timer_set;

    /**
     * Device mac from the intent; it keys the device and node lookups and is passed on to every
     * screen opened from here.
     */
    private String mac;
    private DeviceModel model;
    private String nodeType;
    /**
     * Last known switch state, first from the intent and then from status replies and acks.
     * updateSwitchView and switchButton act only on "on" and "off"; any other value leaves the
     * icon as it is and makes a tap send nothing.
     */
    private String result;
    private DeviceNodeModel deviceNode;
    private OpenfireService service;
    private MinaService minaService;
    /**
     * Created in onCreate with this activity as its Callback, so every service reply and every
     * message from receiveMsg ends up in handleMessage.
     */
    private Handler mHandler;
    /**
     * Exists only between onResume and onPause; while it is null, startCheckStatus posts nothing,
     * so no polling runs in the background.
     */
    private Handler timerHandler;
    private SuperProgressDialog mLoadingDialog;

    /**
     * Message codes that receiveMsg puts on mHandler; handleMessage tells them apart from the
     * MinaService codes it also handles.
     */
    private static final int MSG_OPERATE_SMART_SOCKET = 0x11C4;
    private static final int MSG_DELETE_NODE = 0x1400;
    private DeviceInfoModel mDeviceInfoModel;
    private String nodeLongAddress;
    /**
     * Only updateInfoView assigns this, setting it to true when a delay is still pending; doDelay
     * needs it true to open the edit screen.
     */
    private boolean isHasDelaySet;
    private String nodeShortAddress;
    /**
     * Allocated in getDeviceDate as 25 false values and passed unchanged to the delay screens as
     * the repeat flags.
     */
    private boolean[] isCheck;
    private ImageButton scene_control_menu;
    private TextView scene_control_menu_info;
    private TextView scene_control_menu_delete;
    private PopupWindow pop;
    private TextView scene_control_menu_edit;

    /**
     * Set by the version reply; while false, checkDeviceVersion keeps asking and showDeviceInfo
     * shows a wait notice instead of opening.
     */
    private boolean isGetVersionOk;
    private String softV;
    private String hardV;

    /**
     * Delay in milliseconds before each status poll and between consecutive polls.
     */
    private static final long CHECK_TIME_INTERVAL = 3000l;

    @OnClick(R.id.plug_timing_setting)
    public void doTiming() {
        // getBundle reads model, so the device must have been found by mac before this can run.
        Intent intent = new Intent(this, TimerNewActivity.class);
        Bundle bundle = getBundle();
        // deviceNode is the copy reloaded in onResume, so this is the node type as currently
        // stored.
        bundle.putString("nodeType", deviceNode.getNodeType());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.plug_delay_setting)
    public void doDelay() {
        Intent intent;
        // The add screen opens when any delay data is missing or no pending delay has been seen;
        // only when all four checks pass does the edit screen open.
        if (mDeviceInfoModel == null || mDeviceInfoModel.getMiniDelayStr() == null || mDeviceInfoModel.getDelayNewModel() == null || !isHasDelaySet) {
            intent = new Intent(this, AddNewDelayMiniActivity.class);
        } else {
            intent = new Intent(this, DelayNewActivity.class);
        }
        Bundle bundle = getBundle();

        // These four values are fixed here rather than read from the device. parseInt turns "10"
        // and "30" back into the same text, and since neither enable flag equals "y", openState
        // and closeState are always false.
        String openTime = "10";//模块开启时间
        String openEn = "n";//模块开启能能否
        String closeTime = "30";//模块闭合时间
        String closeEn = "n";//模块闭合能否
        bundle.putString("delay_open_time_value", "" + Integer.parseInt(openTime));
        bundle.putString("delay_close_time_value", "" + Integer.parseInt(closeTime));
        bundle.putBooleanArray("delay_repeat_value", isCheck);
        bundle.putBoolean("openState", "y".equals(openEn));
        bundle.putBoolean("closeState", "y".equals(closeEn));
        // getIsOpenUp returns true when no device info has arrived yet, so the count-up mode is
        // the default.
        bundle.putBoolean("isOpenUp", getIsOpenUp(mDeviceInfoModel));//正计时 倒计时 ，true 正计时

        bundle.putBoolean("update", false);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.plug_battery_stats)
    public void doStats() {
        Intent intent = new Intent(this, ElectricityChartNewActivity.class);
        // Unlike the timer and delay screens, the chart gets only the mac and the long address, so
        // it does not need model.
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        bundle.putString("nodeLongAddress", nodeLongAddress);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.kit_socket_switch_btn)
    public void switchButton() {
        //进入loading界面
        stopCheckStatus();
        // The dialog is kept in a field so the ack handler in handleMessage can close it.
        mLoadingDialog = ShowDialogUtil.showLoadingDialog(this, 5000);
        // A stored "on" sends "off" and a stored "off" sends "on". For any other value nothing is
        // sent and polling stays stopped until the next onResume.
        if (result != null) {
            if ("on".equals(result)) {
                service.requestOpenfire(OpenfireService.CMD_CONTROL_NODE_STATUS, "off");
            } else if ("off".equals(result)) {
                service.requestOpenfire(OpenfireService.CMD_CONTROL_NODE_STATUS, "on");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, because injection looks up the views
        // by id in it.
        setContentView(R.layout.activity_fox_socket);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        ButterKnife.inject(this);
        // mHandler has to exist before getDeviceDate, which hands it to both services.
        mHandler = new Handler(this);
        // Runs before initTopBar and initView because they read nodeType and result, which this
        // fills in.
        getDeviceDate();
        initCommonHeader();
        initTopBar();
        initView();
        // onResume calls this as well; isGetVersionOk keeps that second call from asking again
        // once a reply has arrived.
        checkDeviceVersion();
    }

    /**
     * Common extras for the timer and delay screens: device credentials, both node addresses and
     * the latest parsed device info, which may still be null.
     */
    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        bundle.putString("pwd", model.getPassword());
        bundle.putString("relayType", "fox_zigbee_node");
        bundle.putString("nodeLongAddress", nodeLongAddress);
        bundle.putString("nodeShortAddress", nodeShortAddress);
        bundle.putSerializable("deviceInfoModel", mDeviceInfoModel);
        return bundle;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //reload the node so a changed name shows in the title
        deviceNode = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeLongAddress);
        // A missing or empty name keeps whichever title initTopBar chose from the node type.
        if (deviceNode != null && deviceNode.getNodeName() != null && !"".equals(deviceNode.getNodeName())) {
            commonheadertitle.setText(deviceNode.getNodeName());
        }
        // A fresh handler each time, because onPause discards the old one.
        timerHandler = new Handler();
        // The first poll runs three seconds after resume; each poll then schedules the next.
        startCheckStatus(CHECK_TIME_INTERVAL);
        checkDeviceVersion();
        // The timer reply arrives as MSG_CHECK_TIMER and refreshes mDeviceInfoModel together with
        // the timer and delay icons.
        checkDeviceTimer();
    }

    @Override
    protected void onPause() {
        // Pending polls are removed while the handler still exists; nulling it first would leave
        // nothing to cancel them through.
        stopCheckStatus();
        timerHandler = null;
        super.onPause();
    }

    private void getDeviceDate() {
        Intent intent = getIntent();
        // Assumes the intent carries extras; mac, result and nodeLongAddress are read from them.
        Bundle bd = intent.getExtras();
        mac = bd.getString("mac");
        result = bd.getString("result");
        nodeLongAddress = bd.getString("nodeLongAddress");

        // model stays null when no mac was passed, and getBundle and showDeviceInfo dereference
        // it.
        if (mac != null) {
            model = DeviceDao.getDeviceByMac(this, mac);
        }
        if (nodeLongAddress != null) {
            deviceNode = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeLongAddress);
            // Both services are built only when the node is found; otherwise they stay null and
            // every minaService request here is skipped.
            if (deviceNode != null) {
                nodeShortAddress = deviceNode.getNodeShortAdress();
                nodeType = deviceNode.getNodeType();
                //初始化一些host等信息
                service = new OpenfireService(this, phoneMac, model, deviceNode, mHandler);
                //初始化MinaService
                minaService = new MinaService(this, mHandler, model, deviceNode);
            }
        }
        // 25 entries, all false, sent as the delay repeat flags.
        isCheck = new boolean[25];
    }

    private void initTopBar() {
        // Found in the activity layout rather than injected; it serves as the anchor for the popup
        // menu.
        scene_control_menu = (ImageButton) findViewById(R.id.scene_control_menu);
        // Only the two known socket types get a type title; onResume later replaces it with the
        // node name when one is stored.
        if ("socket10a_zigbee".equals(nodeType)) {
            commonheadertitle.setText(getResources().getString(R.string.socket_five_module));
        } else if ("socket16a_zigbee".equals(nodeType)) {
            commonheadertitle.setText(getResources().getString(R.string.socket_three_module));
        }

        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoxSocketActivity.this.finish();
            }
        });

        // The listener reads pop when clicked, and initView builds pop later in onCreate, so the
        // menu exists before any click can arrive.
        commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                } else {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // The cast applies to the dimension alone, so the offset is the screen width
                    // minus half the submenu width: a 1080 px screen with a 300 px submenu gives
                    // 1080 - 150 = 930.
                    int screenWidth = dm.widthPixels - (int) getResources().getDimension(R.dimen.scene_control_submenu_width) / 2;
                    pop.showAsDropDown(scene_control_menu, screenWidth, (int) getResources().getDimension(R.dimen.scene_control_submenu_y));
                }
            }
        });
    }

    private void initView() {
        // A null or unrecognised node type leaves the layout's default text and image.
        if (nodeType != null) {
            if ("socket10a_zigbee".equals(nodeType)) {
                fox_socket_text.setText(getResources().getString(R.string.socket_five_module10a));
                fox_socket_img.setImageResource(R.drawable.fox_socket10a);
            } else if ("socket16a_zigbee".equals(nodeType)) {
                fox_socket_text.setText(getResources().getString(R.string.socket_three_module16a));
                fox_socket_img.setImageResource(R.drawable.fox_socket16a);
            }
        }
        // Shows the state that came with the intent until the first poll replaces it.
        updateSwitchView(result);
        initPop();
    }

    /**
     * Only "on" and "off" change the icon; null or any other text leaves the current image.
     */
    private void updateSwitchView(String result) {
        if (result != null) {
            if ("off".equals(result)) {
                kit_socket_switch_btn.setImageResource(R.drawable.fox_socket_off);
            } else if ("on".equals(result)) {
                kit_socket_switch_btn.setImageResource(R.drawable.fox_socket_on);
            }
        }
    }

    private void initPop() {
        // Builds the three-item menu of rename, info and remove from one inflated layout; it is
        // created once and reused for each show.
        View view = getLayoutInflater().inflate(R.layout.scene_control_menu, null);
        scene_control_menu_edit = (TextView) view
                .findViewById(R.id.scene_control_menu_edit);
        scene_control_menu_edit.setText(getResources()
                .getString(R.string.menu_modify_the_name));
        scene_control_menu_edit.setClickable(true);
        scene_control_menu_edit.setFocusable(true);
        scene_control_menu_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPopWindow();
                modifyName();
            }
        });

        // The info item uses the layout's update id but is relabelled as device info and made
        // visible here.
        scene_control_menu_info = (TextView) view
                .findViewById(R.id.scene_control_menu_update);
        scene_control_menu_info.setVisibility(View.VISIBLE);
        scene_control_menu_info.setText(getResources()
                .getString(R.string.ddinfo_name_title));
        scene_control_menu_info.setClickable(true);
        scene_control_menu_info.setFocusable(true);
        scene_control_menu_info
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The info screen is requested before the popup is dismissed; the other
                        // two items dismiss first.
                        showDeviceInfo();
                        cancelPopWindow();
                    }
                });

        // The remove item reuses the layout view with the device_histroy id, relabelled and made
        // visible.
        scene_control_menu_delete = (TextView) view
                .findViewById(R.id.device_histroy);
        scene_control_menu_delete.setVisibility(View.VISIBLE);
        scene_control_menu_delete.setText(getResources()
                .getString(R.string.remove_child_device_117));
        scene_control_menu_delete.setClickable(true);
        scene_control_menu_delete.setFocusable(true);
        scene_control_menu_delete
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelPopWindow();
                        deleteDevice();
                    }
                });

        // 设置弹出窗图片
        Drawable br_icon = getResources().getDrawable(
                R.drawable.zigbee_node_info);
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so each icon
        // gets bounds of its own minimum size first.
        br_icon.setBounds(0, 0, br_icon.getMinimumWidth(),
                br_icon.getMinimumHeight());
        scene_control_menu_info.setCompoundDrawables(br_icon, null, null, null);
        br_icon = getResources().getDrawable(R.drawable.zigbee_node_edit);
        br_icon.setBounds(0, 0, br_icon.getMinimumWidth(),
                br_icon.getMinimumHeight());
        scene_control_menu_edit.setCompoundDrawables(br_icon, null, null, null);
        br_icon = getResources().getDrawable(R.drawable.zigbee_node_delete);
        br_icon.setBounds(0, 0, br_icon.getMinimumWidth(),
                br_icon.getMinimumHeight());
        scene_control_menu_delete.setCompoundDrawables(br_icon, null, null, null);

        // The final true makes the popup focusable, so it takes input while shown.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable together with outside touchability lets a touch outside the popup
        // close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
    }

    private void deleteDevice() {
        // Only the confirm button leads to doDelete; the cancel listener is empty, so cancelling
        // just closes the dialog.
        AlertUtil.showDialog(this, getResources().getString(R.string.common_tips), getResources().getString(R.string.sure_to_delete_1241), getResources().getString(R.string.timerset_set_ok), getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDelete();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
    }

    private void cancelPopWindow() {
        // Safe to call when the popup was never created or is already hidden.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    private void showDeviceInfo() {
        // Until a version reply has arrived, a tap asks again and shows a wait notice; the info
        // screen opens only once both version strings are known.
        if (!isGetVersionOk) {
            checkDeviceVersion();
            AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_get_wait), this);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("mac", mac);
            bundle.putString("nodeLongAddress", nodeLongAddress);
            bundle.putString("nodeShortAddress", nodeShortAddress);
            bundle.putString("pwd", model.getPassword());
            bundle.putString("ddinfo_name", deviceNode.getNodeName());
            bundle.putString("nodeType", deviceNode.getNodeType());
            bundle.putString("softV", softV);
            bundle.putString("hardV", hardV);
            // This screen passes fixed values for the battery and direct-connection flags.
            bundle.putBoolean("hasBattery", false);
            bundle.putBoolean("isDirect", false);
            Intent intent = new Intent(this, DeviceDetailInfoFoxActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void checkDeviceVersion() {
        // Skips the request once versions are known, and also when no MinaService exists because
        // the node lookup failed.
        if (!isGetVersionOk) {
            if (minaService != null) {
                minaService.requestMina(MinaService.CMD_CHECK_NODE_VERSION);
            }
        }
    }

    private void checkDeviceTimer() {
        if (minaService != null) {
            // Sent on each resume, so the timer display reflects changes made on the timer screen.
            minaService.requestMina(MinaService.CMD_CHECK_NODE_TIMER);
        }
    }

    private void doDelete() {
        // The loading dialog stays open until handleMessage gets a removeNode reply carrying at
        // least four '%' fields.
        mLoadingDialog = ShowDialogUtil.showLoadingDialog(this, 5000);
        service.requestOpenfire(OpenfireService.CMD_DELETE_NODE, null);
    }

    /**
     * Opens the rename screen; the new name shows up when onResume reloads the node from the
     * database.
     */
    private void modifyName() {
        Bundle bd = new Bundle();
        bd.putString("name", deviceNode.getNodeName());
        bd.putString("title", mac);
        bd.putString("longAddress", nodeLongAddress);
        bd.putString("type", "fox_zigbee_node");
        Intent it = new Intent();
        it.putExtras(bd);
        it.setClass(this, UpdateTitleActivity.class);
        startActivity(it);
    }

    private void startCheckStatus(long time) {
        if (timerHandler != null) {
            // Removing before posting keeps at most one pending poll, however often this is
            // called.
            timerHandler.removeCallbacks(checkStatusTask);
            timerHandler.postDelayed(checkStatusTask, time);
        }
    }

    private void stopCheckStatus() {
        // Also cancels a poll that is already queued, so no status reply is requested after this.
        timerHandler.removeCallbacks(checkStatusTask);
    }

    /**
     * Sends one status request and then reschedules itself, which keeps polling every three
     * seconds until stopCheckStatus runs or timerHandler is null.
     */
    private Runnable checkStatusTask = new Runnable() {
        @Override
        public void run() {
            if (minaService != null) {
                minaService.requestMina(MinaService.CMD_CHECK_NODE_STATUS);
            }
            startCheckStatus(CHECK_TIME_INTERVAL);
        }
    };

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        // The event's message is passed straight to receiveMsg.
        this.receiveMsg(event.msg);
    }

    /**
     * 收到了服务器发来的命令
     */
    private void receiveMsg(String backMsg) {
        if (backMsg != null) {
            // A socket ack must end with "%zigbeeack" and carry the operate tag for either socket
            // type; any other text containing "operate#removeNode" is treated as a removal reply,
            // and everything else is ignored.
            if (backMsg.endsWith("%zigbeeack")
                    && (backMsg.contains("%operate#socket16a_zigbee") || backMsg.contains("%operate#socket10a_zigbee"))) {
                // Both kinds are posted to mHandler, so they are processed in handleMessage on
                // that handler's thread rather than in this callback.
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_OPERATE_SMART_SOCKET;//4548
                msg.obj = backMsg;
                mHandler.sendMessage(msg);
            } else if (backMsg.contains("operate#removeNode")) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_DELETE_NODE;
                msg.obj = backMsg;
                mHandler.sendMessage(msg);
            }
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MinaService.MSG_CHECK_NODE_STATUS:
                // A status reply holds the state in field 3 after splitting on '%': "a%b%c%on"
                // yields "on". A reply with fewer fields changes nothing.
                String[] msgArr = ((String) msg.obj).split("%");
                if (msgArr.length > 3) {
                    result = msgArr[3];
                    updateSwitchView(result);
                }
                break;
            case MinaService.MSG_CHECK_NODE_VERSION:
                // Field 3 is split on '#' into software and hardware versions, so "a%b%c%1.2#3.4"
                // gives "1.2" and "3.4". With fewer than two parts both become empty, but the
                // version is still marked as received.
                String[] rArr = ((String) msg.obj).split("%")[3].split("#");
                if (rArr.length > 1) {
                    softV = rArr[0];
                    hardV = rArr[1];
                } else {
                    softV = "";
                    hardV = "";
                }
                isGetVersionOk = true;
                break;
            case MinaService.MSG_CHECK_TIMER:
                // The whole reply text is parsed into device info, which doDelay, getBundle and
                // updateInfoView then use.
                mDeviceInfoModel = CommandUtils.parseTimerCmd((String) msg.obj);
                updateInfoView(mDeviceInfoModel);
                break;
            case MSG_OPERATE_SMART_SOCKET:
                String backMsg = (String) msg.obj;
                // Polling is restarted on any socket reply while the screen is resumed, since
                // switchButton stopped it before sending the command.
                startCheckStatus(CHECK_TIME_INTERVAL);
                if (backMsg != null) {
                    // The reply is split on '%' and field 3 is split on this node's short address
                    // followed by '#'; the text after it becomes the state, with any further '#'
                    // turned into ','. A reply without field 3 or without that address is
                    // ignored.
                    String[] ackParts = backMsg.split("%");
                    String[] stateParts = ackParts.length > 3 ? ackParts[3].split(nodeShortAddress + "#") : new String[0];
                    if (stateParts.length > 1) {
                        result = stateParts[1].replace("#", ",");
                        // The loading dialog closes only when the ack names this node's short
                        // address; other acks leave it open.
                        ShowDialogUtil.closeSuperProgressDialog(mLoadingDialog);
                        updateSwitchView(result);
                    }
                }
                break;
            case MSG_DELETE_NODE:
                // The reply's field 3 is split on '#'; parts 2 and 3 must equal this node's short
                // and long addresses, as in "a%b%c%x#y#SHORT#LONG". The dialog closes on any reply
                // with field 3, even one that names another node.
                backMsg = (String) msg.obj;
                if (backMsg.split("%").length > 3) {
                    ShowDialogUtil.closeSuperProgressDialog(mLoadingDialog);
                    String[] info = backMsg.split("%")[3].split("#");
                    if (info.length > 3) {
                        if (nodeShortAddress.equals(info[2]) && nodeLongAddress.equals(info[3])) {
                            Toast.makeText(this, getResources().getString(R.string.deleted_successfully_1242), Toast.LENGTH_SHORT).show();
                            // Both values are quoted with sqlEscapeString before being placed in
                            // the where clause, so the text cannot end the string literal early.
                            ShortcutDao.deleteShortcutByWhere(this, "deviceMac=" + DatabaseUtils.sqlEscapeString(String.valueOf(mac))
                                    + " and pluginMac=" + DatabaseUtils.sqlEscapeString(String.valueOf(nodeLongAddress)));
                            // The node is removed after its shortcuts and before finish, so no
                            // screen shows it again.
                            DeviceNodeDao.deleteDeviceNodeByNodeLongAddress(this, nodeLongAddress);
                            finish();
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.deletion_fails_1266), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
        // Returning false lets Handler also call its own handleMessage, which does nothing for a
        // plain Handler.
        return false;
    }

    /**
     * Sets the delay icon from the delay data, then derives from the first timer which event comes
     * next and how to label it; if no enabled timer has an upcoming event, it shows the timer-off
     * icon and hides the text.
     */
    private void updateInfoView(DeviceInfoModel dm) {
        if (dm != null) {
            DelayModel delay = dm.getDelayModel();
            if (delay != null) {
                // A finished delay shows the off icon; an unfinished one shows the on icon and
                // enables the edit path in doDelay.
                if (MiniUtil.isDelayDone(dm.getDelayNewModel())) {
                    img_delay_set.setImageResource(R.drawable.fox_socket_delay_off);
                } else {
                    isHasDelaySet = true;
                    img_delay_set.setImageResource(R.drawable.fox_socket_delay_on);
                }
            }

            List<TimerModel> timerList = dm.getTimingList();
            // Only the first timer in the list decides what is shown.
            if (timerList != null && timerList.size() > 0) {
                TimerModel setTimer = timerList.get(0);
                // Current time as an HHmmss integer, so 14:05:09 becomes 140509 and compares
                // directly with the parsed open and close times.
                int nowTime = Integer.parseInt(new SimpleDateFormat("HHmmss").format(new Date(System.currentTimeMillis())));
                // Current date as a yyyyMMdd integer, such as 20240307, for comparison with the
                // timer's dates.
                int nowDate = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())));
                // Assumes a "yyyy-MM-dd-HH:mm:ss" shaped value: removing '-' and ':' leaves
                // "yyyyMMddHHmmss", and characters 8 to 14 are HHmmss, which
                // parseInt reads. For "2024-03-07-08:05:30" that gives 80530.
                int openTime = Integer.parseInt(setTimer.getOpenTime().replace("-", "").replace(":", "").substring(8, 14));
                int closeTime = Integer.parseInt(setTimer.getCloseTime().replace("-", "").replace(":", "").substring(8, 14));
                // Removing only '-' from "2024-03-07-08:05:30" gives "2024030708:05:30", whose
                // first eight characters are the date 20240307.
                int openDate = Integer.parseInt(setTimer.getOpenTime().replace("-", "").substring(0, 8));
                int closeDate = Integer.parseInt(setTimer.getCloseTime().replace("-", "").substring(0, 8));
                // The label starts as "on" and changes to "off" when the next event is the close
                // time; the final text picks its time from this choice.
                String operation = getResources().getString(R.string.common_on);//初始设定（模块周不设定的时候显示当前状态）

                if (setTimer != null) {
                    // A timer counts only when it is enabled and has at least one of its open and
                    // close times enabled; otherwise the timer-off state is shown.
                    if (setTimer.isEnable() && (setTimer.isOpenEnable() || setTimer.isCloseEnable())) {
                        img_timer_set.setImageResource(R.drawable.fox_socket_timer_on);
                        txt_timer_set.setVisibility(View.VISIBLE);
                        String repeat = "";
                        //判断周是否有设置
                        if (!"8".equals(TimerUtil.getRepart(setTimer.getWeek()).getIndexStr())) {
                            //周被设置
                            String[] settingDay = setTimer.getWeek().split(",");
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(new Date());
                            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

                            // Walks the listed days in order. A listed day equal to today is used
                            // only if today's relevant time has not passed yet, and the first
                            // listed day after today is used next. For "2,4,6" on a Tuesday
                            // (DAY_OF_WEEK 3), day 2 is skipped and day 4 sets the label.
                            for (int i = 0; i < settingDay.length; i++) {

                                // This choice of operation runs on every pass, before the day
                                // checks, so days that do not break still set the close-only and
                                // reversed-time labels.
                                if (setTimer.isOpenEnable() == false && setTimer.isCloseEnable() == true) {
                                    //仅有闭合定时器
                                    operation = getResources().getString(R.string.common_off);
                                } else if (setTimer.isOpenEnable() == true && setTimer.isCloseEnable() == true) {
                                    //开启和闭合都有设置
                                    if (openTime > closeTime) {
                                        // With both times set and the open time later than the
                                        // close time, the close comes first in the day, so "off"
                                        // is the default label.
                                        operation = getResources().getString(R.string.common_off);
                                    }
                                }
                                // The first listed day is the fallback label when no later pass
                                // breaks out of the loop.
                                repeat = TimerUtil.getRepart(settingDay[0]).getShowStr();

                                if (Integer.parseInt(settingDay[i]) == dayOfWeek) {
                                    //找到至少一天该天被设置

                                    //判断是否有打开打关闭定时器设置
                                    if (setTimer.isOpenEnable() == false && setTimer.isCloseEnable() == true) {
                                        //仅有闭合定时器
                                        operation = getResources().getString(R.string.common_off);
                                        // For a close-only timer, today counts only while the
                                        // close time is still ahead; otherwise the loop moves on
                                        // to a later day.
                                        if (nowTime <= closeTime) {
                                            repeat = TimerUtil.getRepart(settingDay[i]).getShowStr();
                                            break;
                                        }
                                    } else if (setTimer.isOpenEnable() == true && setTimer.isCloseEnable() == false) {
                                        //仅有开启定时器
                                        if (nowTime <= openTime) {
                                            repeat = TimerUtil.getRepart(settingDay[i]).getShowStr();
                                            break;
                                        }
                                    } else if (setTimer.isOpenEnable() == true && setTimer.isCloseEnable() == true) {
                                        //开启和闭合都有设置
                                        if (openTime <= closeTime) {
                                            // Open before close: before the open time, the open
                                            // event is next; between open and close, the close is
                                            // next and the label becomes "off".
                                            if (nowTime <= openTime) {
                                                repeat = TimerUtil.getRepart(settingDay[i]).getShowStr();
                                                break;
                                            }
                                            if (nowTime < closeTime) {
                                                operation = getResources().getString(R.string.common_off);
                                                repeat = TimerUtil.getRepart(settingDay[i]).getShowStr();
                                                break;
                                            }
                                        } else if (openTime > closeTime) {
                                            // Close before open: before the close time, the close
                                            // is next; after it but before the open time, the open
                                            // is next.
                                            if (nowTime <= closeTime) {
                                                operation = getResources().getString(R.string.common_off);
                                                repeat = TimerUtil.getRepart(settingDay[i]).getShowStr();
                                                break;
                                            }
                                            if (nowTime < openTime) {
                                                operation = getResources().getString(R.string.common_on);
                                                repeat = TimerUtil.getRepart(settingDay[i]).getShowStr();
                                                break;
                                            }
                                        }
                                    }
                                } else if (Integer.parseInt(settingDay[i]) > dayOfWeek) {
                                    repeat = TimerUtil.getRepart(settingDay[i]).getShowStr();
                                    break;
                                }
                            }
                        } else {
                            ///////////////////  周未被设置 ///////////////////////
                            //判断是否有打开打关闭定时器设置
                            if (setTimer.isOpenEnable() == false && setTimer.isCloseEnable() == true) {
                                //仅有闭合定时器
                                operation = getResources().getString(R.string.common_off);
                                // Without a week setting, a close time already passed today moves
                                // the label to tomorrow, unless today is on or after the close
                                // date, in which case the timer is shown as off.
                                if (nowTime > closeTime) {
                                    if (nowDate >= closeDate) {
                                        //如果最后一天也已经过了，则直接关闭定时器
                                        img_timer_set.setImageResource(R.drawable.fox_socket_timer_off);
                                        txt_timer_set.setVisibility(View.GONE);
                                        return;
                                    }
                                    repeat = getResources().getString(R.string.common_tomorrow);
                                }

                            } else if (setTimer.isOpenEnable() == true && setTimer.isCloseEnable() == false) {
                                //仅有开启定时器
                                if (nowTime > openTime) {
                                    // Same rule for an open-only timer, using the open time and
                                    // the open date.
                                    if (nowDate >= openDate) {
                                        //如果最后一天也已经过了，则直接关闭定时器
                                        img_timer_set.setImageResource(R.drawable.fox_socket_timer_off);
                                        txt_timer_set.setVisibility(View.GONE);
                                        return;
                                    }
                                    repeat = getResources().getString(R.string.common_tomorrow);
                                }

                            } else if (setTimer.isOpenEnable() == true && setTimer.isCloseEnable() == true) {
                                //开启和闭合都有设置
                                if (openTime <= closeTime) {
                                    // Open before close: once past the open time on or after the
                                    // open date, the close is next; once also past the close time
                                    // on or after the close date, the timer shows as off.
                                    if (nowTime > openTime) {
                                        if (nowDate >= openDate) {
                                            //同一天

                                            operation = getResources().getString(R.string.common_off);
                                            if (nowTime > closeTime) {
                                                if (nowDate >= closeDate) {
                                                    //如果最后一天也已经过了，则直接关闭定时器
                                                    img_timer_set.setImageResource(R.drawable.fox_socket_timer_off);
                                                    txt_timer_set.setVisibility(View.GONE);
                                                    return;
                                                }
                                                repeat = getResources().getString(R.string.common_tomorrow);
                                            }
                                        } else {
                                            // Past today's open time but before the open date, so
                                            // the open event is labelled tomorrow.
                                            repeat = getResources().getString(R.string.common_tomorrow);
                                        }
                                    }
                                } else {
                                    // Close before open: past the close time but before the close
                                    // date, the close is labelled tomorrow; on or after the close
                                    // date, only passing the open time on or after the open date
                                    // turns the timer off.
                                    if (nowTime > closeTime) {
                                        if (nowDate < closeDate) {
                                            operation = getResources().getString(R.string.common_off);
                                            repeat = getResources().getString(R.string.common_tomorrow);
                                        } else {
                                            //同一天
                                            if (nowTime > openTime) {
                                                if (nowDate >= openDate) {
                                                    //如果最后一天也已经过了，则直接关闭定时器
                                                    img_timer_set.setImageResource(R.drawable.fox_socket_timer_off);
                                                    txt_timer_set.setVisibility(View.GONE);
                                                    return;
                                                }
                                                repeat = getResources().getString(R.string.common_tomorrow);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        //更新txt_timer_set显示内容
                        if (getResources().getString(R.string.common_off).equals(operation)) {
                            // The text joins the day label, characters 11 to 16 of the chosen time
                            // string and the operation; "2024-03-07-08:05:30" gives "08:05".
                            txt_timer_set.setText(repeat + setTimer.getCloseTime().substring(11, 16) + operation);
                        } else {
                            txt_timer_set.setText(repeat + setTimer.getOpenTime().substring(11, 16) + operation);
                        }
                    } else {
                        // An enabled flag that is off, or neither open nor close enabled, hides
                        // the timer text.
                        img_timer_set.setImageResource(R.drawable.fox_socket_timer_off);
                        txt_timer_set.setVisibility(View.GONE);
                    }
                } else {
                    img_timer_set.setImageResource(R.drawable.fox_socket_timer_off);
                    txt_timer_set.setVisibility(View.GONE);
                }
            } else {
                // An empty or missing timer list shows the timer as off.
                img_timer_set.setImageResource(R.drawable.fox_socket_timer_off);
                txt_timer_set.setVisibility(View.GONE);
            }
        } else {
            // Before any device info has been parsed, the timer is shown as off.
            img_timer_set.setImageResource(R.drawable.fox_socket_timer_off);
            txt_timer_set.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true when no device info exists, and false when its delay string is null or empty.
     * Otherwise the '#' fields 3 and 5 are compared as integers, and the result is true only when
     * field 3 is smaller: "a#b#c#10#d#30" gives true.
     */
    private boolean getIsOpenUp(DeviceInfoModel dm) {
        boolean isUp = true;
        if (dm != null) {
            String cmd = dm.getMiniDelayStr();
            if (cmd == null || "".equals(cmd)) {
                isUp = false;
            } else if (Integer.parseInt(cmd.split("#")[3]) < Integer.parseInt(cmd.split("#")[5])) {
                isUp = true;
            } else {
                isUp = false;
            }
        }
        return isUp;
    }
}
