/*
 * Drives the main screen of a hub device and its ZigBee child nodes. It loads the device row by
 * mac, reads the password, and shows the primary temperature node, a USB or colored-light tile, an
 * arming switch and a grid of child nodes built from the local node table. Commands are text
 * strings of the form wan_phone%id%password%body%suffix, sent through a Smart2Thread to an address
 * built on CommonMap.XMPPSERVERADDRESS or through MinaUtil. Replies arrive through doReceive,
 * XmppConnectionEvent or receiveMsg, and all three hand them to doBack, which classifies them by
 * suffix and mostly posts a Message to handler, so handleMessage updates views or opens node
 * screens on the main thread. The fields mac, pwd, dm, data_list and the version strings are
 * shared by all of these paths; onCreate must run initView before initData, and every onResume
 * rebuilds the grid through doResume.
 */
package com.brilavel.smartknorns.activity.kit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.AuthDeviceListActivity;
import com.brilavel.smartknorns.activity.BodyInductionActivity;
import com.brilavel.smartknorns.activity.DeviceDetailInfoFoxActivity;
import com.brilavel.smartknorns.activity.UpdateTitleActivity;
import com.brilavel.smartknorns.activity.McHistoryActivity;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.biz.FirmwareService;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.Base64Util;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.DateUtil;
import com.brilavel.smartknorns.commonutil.EncryptUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.component.LineGridView;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.DevicePluginDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.DevicePluginModel;
import com.brilavel.smartknorns.database.model.FoxSmartLockRecordModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.AddFoxNodeEvent;
import com.brilavel.smartknorns.event.RefreshFoxconnEvent;
import com.brilavel.smartknorns.event.StartAddingNodeEvent;
import com.brilavel.smartknorns.event.StopAddingNodeEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.TimeUtil;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.session.IoSession;

/**
 * The activity is its own Handler.Callback and MinaListener. Every Message posted to handler lands
 * in handleMessage, and replies from Mina sessions that name this activity land in receiveMsg.
 * doWhenTimeOut is the MinaResponseTimeOutListener hook and does nothing.
 */
public class FoxconnMainActivity extends RootActivity implements Handler.Callback, MinaResponseTimeOutListener, MinaListener {

    /**
     * Created in onCreate only after initData, because it is handed dm, which initData loads, and
     * phoneMac. checkDeviceVersion forwards to it. It also receives the same handler whose 10006
     * branch in handleMessage reads a version map.
     */
    FirmwareService firewareService;

    // 设备主界面控件
    private TextView fox_out_humi, fox_hum, fox_temp, fox_fast_usb;
    private RelativeLayout fox_hum_layout,fox_hum_layout_none,oneRl;
    private ImageButton scene_control_menu;
    private TextView pop_six, scene_control_menu_edit, scene_control_menu_info,device_share,device_auto,device_qrcode,pop_updatename;
    private View restart_line;
    private View after_auto;
    private View after_qr;
    private SwitchButton fox_swt;   // 一键布防
    private PopupWindow pop;
    private LineGridView gridview;
    private SimpleAdapter sa;
    /**
     * Backing list of the grid adapter. getData clears and refills this same list rather than
     * replacing it, so the adapter built in onCreate keeps seeing it and notifyDataSetChanged is
     * enough to redraw. Slots 0 and 1 always hold the rf and ir entries or their USB placeholders,
     * which is why the long-press handler skips those two positions.
     */
    private ArrayList<Map<String, Object>> data_list;
    /**
     * Created in onCreate on the main thread with this activity as callback. The reply paths post
     * here, so the view changes in handleMessage run on that thread.
     */
    private Handler handler;
    /**
     * Long address of the primary tp_zigbee node. doResume sets it, and a tap on the header passes
     * it to the environment screen.
     */
    private String longAddress;
    private String tempStrText;     // 子设备中温湿度信息
    /**
     * Set in onResume: true when the device has an nl_module node. handleMessage uses it to decide
     * whether a uack or lack status reply is shown as a colored-light state or as a USB-port
     * state.
     */
    private boolean isFoxklight;
    /**
     * Shared Mina handler used by most sends. The lock status and battery queries build their own
     * MinaHandler that reports to this activity, and the records query uses an inline listener
     * instead.
     */
    private MinaHandler minaHandler;
    /**
     * Last state string returned in the backMsg extra by the lamp or USB screen. "open" selects
     * the on label and icon; any other value, null included, selects the off ones.
     */
    private String backState;
    private String phoneMac;// 手机的mac地址
    private String mac;
    private String pwd;
    private DeviceModel dm;
    /**
     * Set to true in onActivityResult when the lamp or USB screen returns a state. Android
     * delivers that result before onResume, so onResume sees true, skips its status query, and the
     * returned state stays on screen. onPause clears it, so the next resume queries again.
     */
    private boolean foxklight; // 单火线灯指令判断

    /**
     * Outdoor humidity and temperature returned by the environment screen with result code 3. They
     * are shown through message 133 and handed back to that screen the next time it opens, as
     * empty strings while still null.
     */
    private String foxOutHum, foxOutTemp; // 室外的湿度,温度

    private String city; // 城市

    /**
     * Outdoor pollution value from the same result. It stays 0 until the environment screen has
     * returned it once.
     */
    private int pm2_5; // 污染指数

    // 设备更新所需数据
    private String hardV = "";
    /**
     * Main firmware and hardware strings. They start empty and are set by the plain version_ack
     * reply or by message 10006. Once the ZCB part arrives they become the prefixes of newSoftV
     * and newHardV.
     */
    private String softV = "";
    /**
     * ZCB firmware field of a version_ack reply, for example ZCB_SW1.0.3. It is kept whole and
     * passed as zcb_softV to the device detail screen.
     */
    private String zcbSoftV;
    /**
     * Combined versions built in doBack. With softV 1.2 and a ZCB field ZCB_SW1.0.3, the software
     * version becomes 1.2.103, because the dots of the ZCB part are removed before it is appended.
     */
    private String newHardV;
    private String newSoftV;

    // 更新标示
    private boolean isUpdate;
    /**
     * Like isUpdate, copied from the 10006 version map and forwarded unchanged to the device
     * detail screen.
     */
    private boolean isShow;
    private String mDeviceSoftVersionNew = "";
    private String mDeviceSoftInfo = "";
    private String zgbNewVersion = "";
    /**
     * True only once doBack has combined the ZCB version with softV and hardV. While it is false,
     * the device-info menu item starts a check and shows a wait alert instead of opening.
     * checkDeviceVersion and checkZGBVersion return at once when it is true. doResume resets it,
     * so versions are fetched again on each resume.
     */
    private boolean isGetVersionOk;

    private TextView addShortCut;// 添加至桌面
    /**
     * Holds the latest progress dialog. showSuperProgressDialog replaces it, and node-status
     * replies close it before opening the node's screen.
     */
    private SuperProgressDialog pDialog;// 加载中提示框
    private boolean isOnTpNodeClick;// 记录是否点击了列表中的温湿度节点

    /**
     * Arming state as last reported by a defence_ack reply (message 9). The switch listener sends
     * the opposite of this value, not the switch's own position.
     */
    private boolean currentCheckSts = false; // 是否设防中

    // smartlock所需的状态和数据
    private String smartLockState, smartLockBattery;
    /**
     * Lock history rebuilt from each records reply and passed as a Serializable extra to the lock
     * screen. smartLockState and smartLockBattery are filled by the earlier steps of the same
     * query chain.
     */
    private ArrayList<FoxSmartLockRecordModel> smartLockRecordsList;

    /**
     * Private what codes that doBack and checkSmartLockRecords use to route node replies to
     * handleMessage. They share one code space with the literal codes 1, 3 to 12, 21, 133 and
     * 10006 used elsewhere in this class, so any new code must avoid all of them.
     */
    private static final int MSG_CHECK_MINI_K = 4541;
    private static final int MSG_CHECK_WALL_SWITCH = 4878;
    private static final int MSG_CHECK_SMART_SOCKET = 4474;
    private static final int MSG_CHECK_SCENE_SWITCH = 4745;
    private static final int MSG_CHECK_MS_STATE = 4245;
    private static final int MSG_CHECK_MS_BATTERY = 4545;
    private static final int MSG_CHECK_MS_RECORDS = 4877;
    private static final int MSG_CHECK_SMART_CURTAIN = 4785;
    private static final int MSG_CHECK_TP_DATA = 4755;      // 查询中温湿度信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foxconn_main);
        // Tints the status bar with the theme's green right after the layout is set.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);

        // The string argument names the method that receives the event. The public methods
        // RefreshFoxconnEvent, StartAddingNodeEvent and StopAddingNodeEvent must therefore keep
        // exactly these names, or delivery stops. onDestroy unregisters all three.
        EventBus.getDefault().register(this, "RefreshFoxconnEvent", RefreshFoxconnEvent.class);
        EventBus.getDefault().register(this, "StartAddingNodeEvent", StartAddingNodeEvent.class);
        EventBus.getDefault().register(this, "StopAddingNodeEvent", StopAddingNodeEvent.class);

        // Starts false, so the first onResume sends the light or USB status query.
        foxklight = false;

        handler = new Handler(this);
        // Must exist before initData, which sends the arming-state query through it.
        minaHandler = new MinaHandler(this, this);
        phoneMac = NetUtil.getMacAddress(this);        // 获取手机mac地址

        // initView must come first: initData calls initState, which writes to fox_fast_usb, and
        // initView is where that view is looked up.
        initView();
        initData();


        // Built after initData, so dm is already loaded when the service receives it.
        firewareService = new FirmwareService(this, dm, phoneMac, handler);

        // The adapter keeps this reference. getData fills it later, first through the doResume
        // call in onResume.
        data_list = new ArrayList<Map<String, Object>>();
        // 为动态数组data_list添加元素
        String[] str = new String[] { "fox_img", "fox_type", "fox_value", "fox_nodeLongAddress",
                "fox_nodeType" };

        // 生成适配器item和动态数组对应的元素
        sa = new SimpleAdapter(this, data_list, R.layout.foxconn_gradview_item, str, new int[] {
                R.id.fox_img, R.id.fox_type, R.id.fox_value, R.id.fox_nodeLongAddress });

        // SimpleAdapter binds keys to view ids pairwise, so the first four keys are shown.
        // fox_nodeType has no view and only rides along as data for the click handlers. So do
        // fox_nodeShortAddress and fox_node_state, which are not in the key list at all.
        gridview.setAdapter(sa);
        // A long press offers deletion for child-node entries only; slots 0 and 1 (rf and ir)
        // never qualify. The handler returns true, consuming the press, once the confirm dialog
        // has been shown, and false otherwise.
        gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                boolean flag = false;// 是否有长按事件的标识
                if (position != 0 && position != 1) {
                    HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
                    // Concatenating with "" turns a missing key into the text null. The tests that
                    // decide are therefore a short address other than "null" and a non-empty long
                    // address. USB placeholders and rf/ir entries have no short address and get no
                    // dialog.
                    String nodeLongAddress = "" + item.get("fox_nodeLongAddress");
                    String nodeShortAddress = "" + item.get("fox_nodeShortAddress");

                    if (nodeShortAddress != null && nodeLongAddress != null && !nodeShortAddress.equals("null") && !nodeLongAddress.equals("")) {

                        AlertUtil.showDialog(FoxconnMainActivity.this,
                                getResources().getString(R.string.common_tips),
                                getResources().getString(R.string.sure_to_delete_1241),
                                getResources().getString(R.string.timerset_set_ok),
                                getResources().getString(R.string.common_cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // At confirm time the entry is read again from the same
                                        // position, instead of reusing the values captured when
                                        // the dialog opened.
                                        HashMap<String, Object> item = (HashMap<String, Object>) parent
                                                .getItemAtPosition(position);
                                        String nodeLongAddress = "" + item.get("fox_nodeLongAddress");
                                        String nodeShortAddress = "" + item.get("fox_nodeShortAddress");
                                        String nodeType = "" + item.get("fox_nodeType");

                                        if (nodeShortAddress != null && nodeLongAddress != null && !nodeShortAddress.equals("null") && !nodeLongAddress.equals("")) {
                                            phoneMac = NetUtil.getMacAddress(FoxconnMainActivity.this);
                                            // Example: short address S and long address L give
                                            // wan_phone%PHONE%PWD%operate#removeNode#S#L%zigbee,
                                            // sent to the device mac at the server. handleMessage
                                            // catches the reply containing removeNode first and
                                            // calls doResume to rebuild the grid.
                                            String msg = "wan_phone%" + phoneMac + "%" + pwd + "%operate#removeNode#" + nodeShortAddress + "#" + nodeLongAddress + "%zigbee";
                                            // The success toast appears as soon as the command is
                                            // started, before any reply.
                                            Toast.makeText(FoxconnMainActivity.this, getResources().getString(R.string.deleted_successfully_1242), Toast.LENGTH_SHORT).show();

                                            String toAddress = mac + "@" + CommonMap.XMPPSERVERADDRESS;
                                            Smart2Thread sts = new Smart2Thread(msg, toAddress, FoxconnMainActivity.this, phoneMac, handler, dm, null, minaHandler);
                                            // Right after the send starts, the local shortcut, the
                                            // plugin row (matched by node type) and the node row
                                            // are deleted without waiting for the device to
                                            // confirm.
                                            sts.start();

                                            // 同时删除在桌面上的Shortcut
                                            ShortcutDao.deleteShortcutByWhere(FoxconnMainActivity.this, "deviceMac=" + sqlQuote(mac) + " and pluginMac=" + sqlQuote(nodeLongAddress));

                                            // 同时删除在devicePlug表中的内容
                                            DevicePluginDao.deletePluginByMacAndPluginName(FoxconnMainActivity.this,mac,nodeType);

                                            // 同时删除在deviceNode表中的记录
                                            DeviceNodeDao.deleteDeviceNodeByNodeLongAddress(FoxconnMainActivity.this,nodeLongAddress);
                                        }
                                    }
                                }, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                        HashMap<String, Object> item1 = (HashMap<String, Object>) parent.getItemAtPosition(position);
                        String nodeLongAddress1 = "" + item1.get("fox_nodeLongAddress");
                        String nodeShortAddress1 = "" + item1.get("fox_nodeShortAddress");
                        String nodeType1 = "" + item1.get("fox_nodeType");

                        if (nodeShortAddress1 != null && nodeLongAddress1 != null) {
                            flag = true;
                            return flag;
                        }
                    }
                }

                return false;
            }
        });

        // Routes a tap by node type. Types that need live state (mini, curtain, wall switches,
        // smart lock) first query the node and open their screen only when the reply arrives. Door
        // and motion sensors open directly, or offer to add a node when they have no long address.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
                HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
                String nodeType =  "" + item.get("fox_nodeType");
                String nodeLongAddress =  "" + item.get("fox_nodeLongAddress");
                String nodeShortAddress =  "" + item.get("fox_nodeShortAddress");
                String nodeStatus = "" + item.get("fox_node_state");

                // Entries whose fox_node_state is offline stop here with a toast.
                if (nodeStatus != null && "offline".equals(nodeStatus)) {
                    ToastUtils.showShort(FoxconnMainActivity.this, getResources().getString(R.string.kit_node_offline));
                    return;
                }

                // A door-sensor entry without a usable long address (empty or the text null) asks
                // whether to add a node instead of opening its history.
                if (nodeType != null && "mc_zigbee".equals(nodeType)) {
                    if(nodeLongAddress == null || "".equals(nodeLongAddress) || nodeLongAddress.equals("null")){
                        ContextThemeWrapper dialog = new ContextThemeWrapper(FoxconnMainActivity.this, R.style.MaterialDesign);
                        new AlertDialog.Builder(dialog).setTitle(getResources().getString(R.string.common_tips)).setMessage(getResources().getString(R.string.kit_dialog_mc)).setPositiveButton(getResources().getString(R.string.kit_dialog_positive), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(FoxconnMainActivity.this,FoxconnAddNodeActivity.class);
                                startActivity(intent);
                            }
                        }).setNegativeButton(getResources().getString(R.string.kit_dialog_negative),null).show();
                    }else {
                        // The history screen gets the mac from the device row, the node's long and
                        // short addresses, and flag set to true.
                        Bundle bundle = new Bundle();
                        bundle.putString("mac", dm.getMac());// mac
                        bundle.putString("nodeLongAddress", nodeLongAddress); // 长地址
                        bundle.putString("nodeShortAddress", nodeShortAddress); // 短地址
                        bundle.putBoolean("flag", true);
                        Intent intent = new Intent();
                        intent.setClass(FoxconnMainActivity.this, McHistoryActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }else if (nodeType != null && "rt_zigbee".equals(nodeType)) {
                    if(nodeLongAddress == null || "".equals(nodeLongAddress) || nodeLongAddress.equals("null")){
                        ContextThemeWrapper dialog = new ContextThemeWrapper(FoxconnMainActivity.this, R.style.MaterialDesign);
                        new AlertDialog.Builder(dialog).setTitle(getResources().getString(R.string.common_tips)).setMessage(getResources().getString(R.string.kit_dialog_rt)).setPositiveButton(getResources().getString(R.string.kit_dialog_positive), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(FoxconnMainActivity.this,FoxconnAddNodeActivity.class);
                                startActivity(intent);
                            }
                        }).setNegativeButton(getResources().getString(R.string.kit_dialog_negative),null).show();
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("mac", mac);// mac
                        bundle.putString("pwd", pwd);// PWD密码
                        bundle.putString("nodeLongAddress", nodeLongAddress); // 长地址
                        bundle.putString("nodeShortAddress", nodeShortAddress); // 短地址
                        bundle.putString("deviceId", mac + "#" + nodeLongAddress); // the node's shortcut, as the home tile gives it
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(FoxconnMainActivity.this, BodyInductionActivity.class);
                        startActivity(intent);
                    }
                }else if (nodeType != null && "minik_zigbee".equals(nodeType)) {
                    // Starts the status query. The reply ends with %zigbee_node_status_ack and
                    // contains %minik_zigbee, so doBack routes it to MSG_CHECK_MINI_K, which opens
                    // the mini screen.
                    if (nodeLongAddress != null && !"".equals(nodeLongAddress)&& !nodeLongAddress.equals("null")) {
                        checkState(nodeLongAddress, nodeType);
                    }
                }else if (nodeType != null && "smartlock_zigbee".equals(nodeType)) {
                    if (nodeLongAddress != null && !"".equals(nodeLongAddress)&& !nodeLongAddress.equals("null")) {
                        // Starts the three-step lock query chain: status, then battery, then
                        // records. After the last step, handleMessage opens the lock screen.
                        checkSmartLockState(nodeLongAddress);
                    }
                }else if(nodeType != null && "curtain_zigbee".equals(nodeType)){
                    if(nodeLongAddress != null && !"".equals(nodeLongAddress)&& !nodeLongAddress.equals("null")){
                        checkState(nodeLongAddress, nodeType);
                    }
                }else if(nodeType != null && ("wallswitch1_zigbee".equals(nodeType) || "wallswitch2_zigbee".equals(nodeType) || "wallswitch3_zigbee".equals(nodeType))){
                    // Wall switches are queried whatever their long address holds. Their reply
                    // opens the wall-switch screen through MSG_CHECK_WALL_SWITCH.
                    checkState(nodeLongAddress, nodeType);
                }else if(nodeType != null && "tp_zigbee".equals(nodeType)){
                    // A secondary temperature node. Its stored row is looked up by device mac and
                    // long address and its reading is requested; checkTpNodeData does nothing when
                    // the row is null.
                    DeviceNodeModel nodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(FoxconnMainActivity.this, mac, nodeLongAddress);
                    checkTpNodeData(nodeModel);
                    isOnTpNodeClick = true;
                }else if (nodeType != null && "ir_module".equals(nodeType)) {
                    // For ir and rf entries only the remote-control tables are queried here; no
                    // screen is opened.
                    RemoteControlDao.getListByMacAndFlag(FoxconnMainActivity.this, mac, "ir_module");
                }else if(nodeType != null && "rf_module".equals(nodeType)){
                    RemoteControlDao.isExistRfRemoteControl(FoxconnMainActivity.this, dm.getMac(), "rf_module");
                }
            }
        });
    }


    /**
     * 显示加载中的进度条
     */
    private void showSuperProgressDialog(int millseconds) {
        // Replaces pDialog with a new dialog that closes itself after millseconds and shows a
        // timeout toast. A reply that arrives in time closes it through closeSuperProgressDialog
        // instead.
        pDialog = ShowDialogUtil.showSuperProgressDiaglog(this,
                getResources().getString(R.string.common_waiting), getResources().getString(R.string.common_loading),
                millseconds, new SuperProgressDialog.OnTimeOutListener() {

                    @Override
                    public void onTimeOut(SuperProgressDialog dialog) {
                        closeSuperProgressDialog();
                        ToastUtils.showShort(FoxconnMainActivity.this, getResources().getString(R.string.common_timeout));
                    }
                });
    }

    /**
     * 关闭加载中的进度条
     */
    private void closeSuperProgressDialog() {
        // The null and isShowing guards let every reply path call this even when no dialog exists
        // or its timeout already closed it.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * 查询设备状态
     * @param nodeLongAddress
     * @param nodeType
     */
    private void checkState(String nodeLongAddress, String nodeType) {
        // The 5-second dialog is shown before the network test, so when offline nothing is sent
        // and the dialog ends with its timeout toast. Example: long address L and type
        // curtain_zigbee give wan_phone%L%PWD%curtain_zigbee%zigbee_node_status_req, sent to
        // xx@queryZigbeeNodeStatus at the server.
        showSuperProgressDialog(5000);

        if (NetUtil.isNetConnect(this)) {
            StringBuilder sb = new StringBuilder();
            sb.append("wan_phone%").append(nodeLongAddress).append("%").append(pwd).append("%")
                    .append(nodeType).append("%").append("zigbee_node_status_req");
            String msg = sb.toString();
            StringBuilder sb1 = new StringBuilder().append("xx").append("@")
                    .append("queryZigbeeNodeStatus").append(".").append(CommonMap.XMPPSERVERADDRESS);
            Smart2Thread sts = new Smart2Thread(msg, sb1.toString(), this, phoneMac, handler, dm,
                    "queryZigbeeNodeStatus", minaHandler);
            sts.start();
        }
    }

    /**
     * smartlock:check smart lock status when open device detail
     *
     * @param nodeLongAddress
     */
    private void checkSmartLockState(String nodeLongAddress) {
        // Same pattern as checkState, but the body is smartlock_status_req and no node type is
        // sent, for example wan_phone%L%PWD%smartlock_status_req. The dialog shown here stays open
        // across the whole status, battery and records chain until jumpToSmartLockActivity or its
        // own 5-second timeout closes it.
        showSuperProgressDialog(5000);

        if (NetUtil.isNetConnect(this)) {
            StringBuilder sb = new StringBuilder();
            sb.append("wan_phone%").append(nodeLongAddress).append("%").append(pwd).append("%")
                    .append("smartlock_status_req");
            String msg = sb.toString();
            StringBuilder sb1 = new StringBuilder().append("xx").append("@")
                    .append("querySmartLockStatus").append(".").append(CommonMap.XMPPSERVERADDRESS);
            Smart2Thread sts = new Smart2Thread(msg, sb1.toString(), this, phoneMac, handler, dm,
                    "querySmartLockStatus", new MinaHandler(this, this));
            sts.start();
        }
    }

    /**
     * smartlock:check smart lock battery when open device detail
     *
     * @param nodeLongAddress
     */
    private void checkSmartLockBattery(String nodeLongAddress) {
        // Second step of the lock chain, called from the MSG_CHECK_MS_STATE branch with the long
        // address taken from the status reply. It shows no dialog of its own. Its reply, ending
        // %battery_ack, comes back through doBack as MSG_CHECK_MS_BATTERY.
        if (NetUtil.isNetConnect(FoxconnMainActivity.this)) {
            StringBuilder sb = new StringBuilder();
            sb.append("wan_phone%").append(nodeLongAddress).append("%").append(pwd).append("%")
                    .append("battery_req");
            String msg = sb.toString();
            StringBuilder sb1 = new StringBuilder().append("xx").append("@")
                    .append("getZigbeeNodeBattery").append(".").append(CommonMap.XMPPSERVERADDRESS);
            Smart2Thread sts = new Smart2Thread(msg, sb1.toString(), FoxconnMainActivity.this, phoneMac, handler, dm,
                    "getZigbeeNodeBattery", new MinaHandler(FoxconnMainActivity.this, FoxconnMainActivity.this));
            sts.start();
        }
    }

    /**
     * smartlock:check smart lock records when open device detail
     *
     * @param nodeLongAddress
     */
    private void checkSmartLockRecords(String nodeLongAddress) {
        // Last step of the lock chain. Unlike the other queries it goes straight through MinaUtil
        // with a Base64 body: querySmartLockRecords: followed by the Base64 of
        // wan_phone%L%PWD%0%smartlock_records_req.
        if (NetUtil.isNetConnect(this)) {
            StringBuilder sb = new StringBuilder();
            sb.append("wan_phone%").append(nodeLongAddress).append("%").append(pwd).append("%")
                    .append("0%").append("smartlock_records_req");

            String msg = "querySmartLockRecords:" + Base64Util.encode(sb.toString());
            try {
                // This inline listener receives the records reply, not doBack. It Base64-decodes
                // the reply as UTF-8 and forwards only texts ending in %smartlock_records_ack, as
                // MSG_CHECK_MS_RECORDS. Any other reply is dropped, and then the lock screen never
                // opens.
                MinaHandler mh = new MinaHandler(new MinaListener() {
                    @Override
                    public void receiveMsg(Object backMsg) {
                        String data;
                        try {
                            data = new String(Base64Util.decode(backMsg.toString()), "utf-8");
                            if (data.endsWith("%smartlock_records_ack")) {
                                Message msg = handler.obtainMessage();
                                msg.what = MSG_CHECK_MS_RECORDS;
                                msg.obj = "" + data;
                                handler.sendMessage(msg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                }, this, false);

                // A failure while sending is only printed. The chain then stops here and the
                // progress dialog ends on its timeout.
                MinaUtil.sendMsg(mh, msg, 2L, 2400L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * EventBus calls this method by its exact name (see onCreate). It sends operate#joinOff as
     * wan_phone%PHONE%PWD%operate#joinOff%zigbee, the same command as the hidden refuse-to-join
     * menu item.
     */
    public void StopAddingNodeEvent(StopAddingNodeEvent event) {
        StringBuilder sb2 = new StringBuilder();
        sb2.append("wan_phone%").append(phoneMac).append("%").append(pwd).append("%").append("operate#joinOff%").append("zigbee");
        String msg = sb2.toString();
        String toAddress = mac + "@" + CommonMap.XMPPSERVERADDRESS;
        Smart2Thread sts = new Smart2Thread(msg, toAddress, this, phoneMac, handler, dm, null, minaHandler);
        sts.start();
    }

    /**
     * Counterpart of StopAddingNodeEvent: sends operate#joinOn in the same layout to the same
     * address.
     */
    public void StartAddingNodeEvent(StartAddingNodeEvent event) {
        StringBuilder sb2 = new StringBuilder();
        sb2.append("wan_phone%").append(phoneMac).append("%").append(pwd).append("%").append("operate#joinOn%").append("zigbee");
        String msg = sb2.toString();
        String toAddress = mac + "@" + CommonMap.XMPPSERVERADDRESS;
        Smart2Thread sts = new Smart2Thread(msg, toAddress, this, phoneMac, handler, dm, null, minaHandler);
        sts.start();
    }

    private void initView() {
        // initCommonHeader comes from RootActivity and must run before the header buttons and
        // title fields are used.
        initCommonHeader();
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Toggles the overflow menu. pop and scene_control_menu are only read at click time, so
        // assigning them a few lines later is enough.
        commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                } else {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // The int cast binds before the division. A submenu width of 301.5 px becomes
                    // 301 and then 150, so on a 1080 px wide screen the menu is offset 930 px.
                    int xPos = dm.widthPixels - (int)getResources().getDimension(R.dimen.scene_control_submenu_width)/2;
                    pop.showAsDropDown(scene_control_menu, xPos,(int)getResources().getDimension(R.dimen.scene_control_submenu_y));
                }
            }
        });
        scene_control_menu = (ImageButton) findViewById(R.id.scene_control_menu);
        initPop();

        fox_hum_layout = (RelativeLayout) findViewById(R.id.fox_hum_layout);
        fox_hum_layout_none = (RelativeLayout)findViewById(R.id.fox_hum_layout_none);
        fox_hum_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the header's current texts, which may still be placeholders.
                // startTemperatureActivity decides from them whether the sensor is configured.
                String nowTemp = fox_temp.getText().toString();
                String nowHum = fox_hum.getText().toString();
                startTemperatureActivity(longAddress, nowTemp, nowHum);
            }
        });

        gridview = (LineGridView) findViewById(R.id.gridview);
        fox_fast_usb = (TextView) findViewById(R.id.fox_fast_usb);
        fox_temp = (TextView) findViewById(R.id.fox_temp);
        fox_hum = (TextView) findViewById(R.id.fox_hum);
        fox_out_humi = (TextView) findViewById(R.id.fox_out_humi);

        // 一键布防开关
        fox_swt = (SwitchButton) findViewById(R.id.fox_swt);
        // The command comes from currentCheckSts rather than from the switch position: armed sends
        // close, disarmed sends open, for example wan_phone%MAC%PWD%open%defence, encoded and
        // prefixed with onekeyDefence:. The switch takes the device's real state when the
        // defence_ack reply arrives as message 9.
        fox_swt.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(SwitchButton swt, boolean isOn) {
                String state = "";
                if (currentCheckSts) {
                    state = "close";
                } else {
                    state = "open";
                }
                StringBuilder sb = new StringBuilder();
                sb.append("wan_phone%").append(mac).append("%").append(pwd).append("%").append(state)
                        .append("%defence");
                String msg = sb.toString();
                try {
                    MinaUtil.sendMsg(minaHandler, "onekeyDefence:" + EncryptUtil.minaEncode(msg));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        oneRl = (RelativeLayout)findViewById(R.id.one_layout);
        oneRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the arming screen with this device's mac and password.
                Intent i = new Intent(FoxconnMainActivity.this,FoxconnArmingActivity.class);
                i.putExtra("mac",mac);
                i.putExtra("pwd",pwd);
                startActivity(i);
            }
        });
    }

    /**
     * 进入温湿度环境的界面
     */
    private void startTemperatureActivity(String longAddress, String nowTemp, String nowHum) {
        // A null temperature text returns here without any feedback.
        if (nowTemp == null) {
            return;
        }

        // The sensor counts as not configured when either reading is a placeholder or the
        // not-configured layout is visible. After a 100 ms delay the same test runs again. The two
        // strings are fixed, so only the layout's visibility can change the outcome, and the
        // add-node dialog appears only if the test still holds.
        if (nowTemp.equals("--") || nowTemp.equals("— —") || nowHum.equals("— —") || nowHum.equals("--") || fox_hum_layout_none.getVisibility() == View.VISIBLE) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (nowTemp.equals("--") || nowTemp.equals("— —") || nowHum.equals("— —") || nowHum.equals("--") || fox_hum_layout_none.getVisibility() == View.VISIBLE) {
                        // 弹出未配置提示框
                        ContextThemeWrapper dialog = new ContextThemeWrapper(FoxconnMainActivity.this, R.style.MaterialDesign);
                        new AlertDialog.Builder(dialog).setTitle(getResources().getString(R.string.common_tips)).setMessage(getResources().getString(R.string.kit_dialog_context)).setPositiveButton(getResources().getString(R.string.kit_dialog_positive), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(FoxconnMainActivity.this,FoxconnAddNodeActivity.class);
                                startActivity(intent);
                            }
                        }).setNegativeButton(getResources().getString(R.string.kit_dialog_negative),null).show();
                    }
                }
            }, 100);
        } else {
            // 配置了的话，跳转到环境界面
            Bundle bundle = new Bundle();
            bundle.putString("mac", mac);// mac
            bundle.putString("pwd", pwd);// PWD密码
            // Strips the unit suffixes that handleMessage appends: 23.5° becomes 23.5 and 60.3%
            // becomes 60.3.
            bundle.putString("nowTemp", nowTemp.split("°")[0]);
            bundle.putString("nowHum", nowHum.split("%")[0]);

            // 室外温度
            bundle.putInt("foxOutpm2_5", pm2_5);
            bundle.putString("foxOutHum", foxOutHum == null ? "" : foxOutHum);
            bundle.putString("foxOutTemp", foxOutTemp == null ? "" : foxOutTemp);
            // A null or empty city is replaced by the location-failure text.
            bundle.putString("city", (city == null || "".equals(city) ? getResources().getString(R.string.location_failure_1246) : city)); // 城市

            bundle.putString("nodeLongAddress", longAddress); // 长地址

            if (DataUtil.isDirect(FoxconnMainActivity.this, mac)) {
                bundle.putBoolean("isDirect", true);
            } else {
                bundle.putBoolean("isDirect", false);
            }
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(FoxconnMainActivity.this, ZigBeeEnvironmentalSensorActivity.class);
            // Request code 1 is shared with the lamp and USB screens. This screen reports back
            // with result code 3, which onActivityResult uses to update the outdoor values.
            startActivityForResult(intent, 1);

        }
    }

    private void initData() {
        // the home tile (Kit.getDeviceDetailActivity) gives the kit's mac as "deviceId"
        mac = getIntent().getExtras().getString("mac", getIntent().getStringExtra("deviceId"));
        // The launching intent must carry extras, because getExtras() is dereferenced above. dm
        // and pwd are both looked up by the resolved mac, and every later command uses them.
        dm = DeviceDao.getDeviceByMac(this, mac);
        pwd = DataUtil.getDevicePWD(this, mac);

        // Runs after mac is set, because it looks up this mac's nl_module node.
        initState();

        // 查询一键布防状态
        StringBuilder sb = new StringBuilder();
        // Asks for the current arming state as wan_phone%MAC%PWD%check%defence. The defence_ack
        // reply sets currentCheckSts and the switch through message 9.
        sb.append("wan_phone%").append(mac).append("%").append(pwd).append("%").append("check%defence");
        String msg = sb.toString();
        try {
            MinaUtil.sendMsg(minaHandler, "onekeyDefence:" + EncryptUtil.minaEncode(msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initState() {
        // 有彩灯模块时显示彩灯，否则显示USB
        DeviceNodeModel dnmNL = DeviceNodeDao.findDeviceNodeByMacAndNodeType(this, mac, "nl_module");

        // The tile starts in its off state with the light or USB label. The real state arrives
        // later from onResume's status query or from the result of the screen opened here. Both
        // screens open with request code 1; result code 1 is handled as a light state and 2 as a
        // USB state.
        if (dnmNL != null) {
            fox_fast_usb.setText(getResources().getString(R.string.colored_light_close_1260));
            setImage(fox_fast_usb, R.drawable.kit_color_lightoff);
            fox_fast_usb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("mac", mac);// MAC
                    bundle.putString("intoType", "mainLIGHT");
                    Intent intent = new Intent(FoxconnMainActivity.this, FoxLampActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            });

        } else {
            fox_fast_usb.setText(getResources().getString(R.string.usb_port_close_1248));
            setImage(fox_fast_usb, R.drawable.kit_high_usboff);
            fox_fast_usb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("mac", mac);// MAC
                    bundle.putString("intoType", "mainUSB");
                    Intent intent = new Intent(FoxconnMainActivity.this, FoxUSBMainActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            });
        }
    }

    private void initPop() {
        LayoutInflater mLayoutInflater = getLayoutInflater();
        // Several menu rows are hidden here: the restart line, the separators after auto and QR,
        // and the refuse-to-join, node-list and factory-reset items. Their listeners below only
        // run if a row is made visible again.
        View view = mLayoutInflater.inflate(R.layout.scene_control_menu, null);
        restart_line = view.findViewById(R.id.restart_line);
        restart_line.setVisibility(View.GONE);
        after_auto = view.findViewById(R.id.after_auto);
        after_auto.setVisibility(View.GONE);
        after_qr = view.findViewById(R.id.after_qr);
        after_qr.setVisibility(View.GONE);
        scene_control_menu_edit = (TextView) view.findViewById(R.id.scene_control_menu_edit);
        scene_control_menu_edit.setText(getResources().getString(R.string.add_child_device_233));
        scene_control_menu_info = (TextView) view.findViewById(R.id.scene_control_menu_update);
        scene_control_menu_info.setText(getResources().getString(R.string.refuse_to_join_1249));
        scene_control_menu_info.setVisibility(View.GONE);
        device_share = (TextView) view.findViewById(R.id.device_share);
        View after_share = view.findViewById(R.id.after_share);
        after_share.setVisibility(View.VISIBLE);
        device_auto = (TextView) view.findViewById(R.id.device_auto);
        device_auto.setText(getResources().getString(R.string.acquisition_list_1250));
        device_auto.setVisibility(View.GONE);
        device_qrcode = (TextView) view.findViewById(R.id.device_qrcode);
        device_qrcode.setText(getResources().getString(R.string.restore_factory_1251));
        device_qrcode.setVisibility(View.GONE);
        // 设备信息
        pop_six = (TextView) view.findViewById(R.id.pop_six);
        View after_ddinfo = view.findViewById(R.id.after_ddinfo);
        after_ddinfo.setVisibility(View.VISIBLE);
        pop_six.setVisibility(View.VISIBLE);
        pop_six.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each menu item dismisses the popup before acting, so it does not stay over the
                // next screen.
                if (pop.isShowing()) {
                    pop.dismiss();
                }

                // Until both version replies have been combined, the version fields are
                // incomplete. The tap therefore starts a version check and shows a wait alert
                // instead of opening the detail screen.
                if (!isGetVersionOk) {
                    checkDeviceVersion();
                    AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_get_wait), FoxconnMainActivity.this);
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("hardV", hardV);
                bundle.putString("softV", softV);
                bundle.putString("new_hardV", newHardV);
                bundle.putString("new_softV", newSoftV);
                bundle.putString("zcb_softV", zcbSoftV);
                bundle.putString("softNew", mDeviceSoftVersionNew);
                bundle.putString("softInfo", mDeviceSoftInfo);
                bundle.putString("zgbNewVersion", zgbNewVersion);
                bundle.putBoolean("isUpdate", isUpdate);
                bundle.putBoolean("isShow", isShow);
                bundle.putString("mac", mac);
                bundle.putString("pwd", pwd);
                // isDirect comes from the stored device row here, whereas startTemperatureActivity
                // asks DataUtil.isDirect.
                bundle.putBoolean("isDirect", dm.getIsDirect() == 1);
                Intent intent = new Intent();
                intent.setClass(FoxconnMainActivity.this, DeviceDetailInfoFoxActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // 添加子设备
        scene_control_menu_edit.setClickable(true);
        scene_control_menu_edit.setFocusable(true);
        scene_control_menu_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                Intent intent = new Intent(FoxconnMainActivity.this,FoxconnAddNodeActivity.class);
                startActivity(intent);
            }
        });

        // 拒绝子设备连入
        scene_control_menu_info.setClickable(true);
        scene_control_menu_info.setFocusable(true);
        scene_control_menu_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                // 拒绝连入
                StringBuilder sb2 = new StringBuilder();
                sb2.append("wan_phone%").append(phoneMac).append("%").append(pwd).append("%")
                        .append("operate#joinOff%").append("zigbee");
                String msg = sb2.toString();
                String toAddress = mac + "@" + CommonMap.XMPPSERVERADDRESS;
                Smart2Thread sts = new Smart2Thread(msg, toAddress, FoxconnMainActivity.this, phoneMac,
                        handler, dm, null, minaHandler);
                sts.start();
            }
        });

        // 家人分享
        device_share.setVisibility(View.VISIBLE);
        device_share.setClickable(true);
        device_share.setFocusable(true);
        device_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                Bundle bundle = new Bundle();
                bundle.putString("devicemac", mac);
                bundle.putString("flag", dm.getVersion() + "");
                Intent intent = new Intent();
                intent.setClass(FoxconnMainActivity.this,AuthDeviceListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // 获取节点列表
        device_auto.setClickable(true);
        device_auto.setFocusable(true);
        device_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                // 查询节点列表
                StringBuilder sb2 = new StringBuilder();
                // Requests the node list as wan_phone%PHONE%PWD%operate#getEndPointList%zigbee. A
                // reply ending getEndPointList%zigbee becomes message 5, which shows a toast.
                sb2.append("wan_phone%").append(phoneMac).append("%").append(pwd).append("%")
                        .append("operate#getEndPointList%").append("zigbee");
                String msg = sb2.toString();

                String toAddress = mac + "@" + CommonMap.XMPPSERVERADDRESS;
                Smart2Thread sts = new Smart2Thread(msg, toAddress, FoxconnMainActivity.this, phoneMac,
                        handler, dm, null, minaHandler);
                sts.start();

            }
        });

        // 恢复出厂设置
        device_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                StringBuilder sb2 = new StringBuilder();
                // Sends operate#factoryNew. Its factoryNew%zigbeeack reply becomes message 4, for
                // which handleMessage does nothing.
                sb2.append("wan_phone%").append(phoneMac).append("%").append(pwd).append("%")
                        .append("operate#factoryNew%").append("zigbee");
                String msg = sb2.toString();

                String toAddress = mac + "@" + CommonMap.XMPPSERVERADDRESS;
                Smart2Thread sts = new Smart2Thread(msg, toAddress, FoxconnMainActivity.this, phoneMac,
                        handler, dm, null, minaHandler);
                sts.start();

            }
        });

        // 添加到桌面快捷方式
        addShortCut = (TextView) view.findViewById(R.id.pop_addshortcut);
        addShortCut.setVisibility(View.VISIBLE);
        addShortCut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                // Asks for confirmation before addToShortCut, which writes shortcut rows for child
                // nodes not yet on the home screen.
                AlertUtil.showDialog(FoxconnMainActivity.this,
                        getResources().getString(R.string.desktop_shortcut_502),
                        getResources().getString(R.string.kit_dialog_shortcut),
                        getResources().getString(R.string.confirm),
                        getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                addToShortCut();
                            }
                        }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

            }
        });

        // 修改名字
        pop_updatename = (TextView) view.findViewById(R.id.pop_updatename);
        pop_updatename.setVisibility(View.VISIBLE);
        pop_updatename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
                Bundle bundle = new Bundle();
                // Opens the rename screen keyed by the device mac, with type deviceInfo and
                // isConfig false.
                bundle.putString("title", mac); // 标题参数
                bundle.putString("type", "deviceInfo");
                bundle.putBoolean("isConfig", false);
                bundle.putString("updatetitle",
                        getResources().getString(R.string.enter_a_name_1252));
                Intent intent = new Intent(FoxconnMainActivity.this, UpdateTitleActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // setCompoundDrawables needs explicit bounds, hence setBounds with the drawable's minimum
        // size. handleMessage repeats this for pop_six after a 10006 version reply.
        Drawable drawable1 = getResources().getDrawable(R.drawable.zigbee_node_info);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        pop_six.setCompoundDrawables(drawable1, null, null, null);
        Drawable drawable2 = getResources().getDrawable(R.drawable.add_button);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        scene_control_menu_edit.setCompoundDrawables(drawable2, null, null, null);


        // A focusable popup with a background drawable can be dismissed by a touch outside it;
        // setOutsideTouchable enables that too.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
    }

    /**
     * Rebuilds the grid rows from the local tables. Slot 0 is the rf remote entry or a USB
     * placeholder, slot 1 the ir entry or a USB placeholder, and each child node of a listed type
     * follows in table order. Placeholders carry no node type or address, so taps on them match no
     * branch and long presses show no dialog. Types not listed, such as sceneswitch or sockets,
     * get no row.
     */
    public List<Map<String, Object>> getData() {
        if (data_list != null) {
            data_list.clear();
        }
        // The rf and ir lookups decide the two fixed slots; dnms holds every node row of this mac.
        DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByMacAndNodeType(this, mac, "rf_module");
        DeviceNodeModel dnmIR = DeviceNodeDao.findDeviceNodeByMacAndNodeType(this, mac, "ir_module");
        List<DeviceNodeModel> dnms = DeviceNodeDao.findDeviceNodeBySearchWhere(this, "mac=" + sqlQuote(mac));

        Map<String, Object> map = new HashMap<String, Object>();
        if (dnm == null) {
            map.put("fox_img", R.drawable.kit_usb_black);
            map.put("fox_type", "USB");
            map.put("fox_value", getResources().getString(R.string.no_plugin_1253));
            data_list.add(map);
        } else {
            map.put("fox_img", R.drawable.kit_rf_icon);
            map.put("fox_type", getResources().getString(R.string.rf_remote_control_159));
            // The row value counts the rf remotes stored for this device: 3 becomes "3 " followed
            // by the added-devices text, and zero shows the no-remote text.
            List list = RemoteControlDao.getListByMacAndFlag(this, dm.getMac(), "rf_module");
            if(list.size() > 0){
                map.put("fox_value", list.size() + " " + getResources().getString(R.string.remote_control_plug_added_devices));
            }else {
                map.put("fox_value", getResources().getString(R.string.no_remote_control_508));
            }
            map.put("fox_nodeType", "rf_module");
            data_list.add(map);
        }
        if (dnmIR == null) {
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("fox_img", R.drawable.kit_usb_black);
            map1.put("fox_type", "USB");
            map1.put("fox_value", getResources().getString(R.string.no_plugin_1253));
            data_list.add(map1);
        } else {
            map = new HashMap<String, Object>();
            map.put("fox_img", R.drawable.kit_ir_icon);
            map.put("fox_type", getResources().getString(R.string.ir_plug_158));
            List list = RemoteControlDao.getListByMacAndFlag(this, mac, "ir_module");
            if(list.size() > 0){
                map.put("fox_value", list.size() + " " + getResources().getString(R.string.remote_control_plug_added_devices));
            }else {
                map.put("fox_value", getResources().getString(R.string.no_remote_control_508));
            }
            map.put("fox_nodeType", "ir_module");
            data_list.add(map);
        }

        if (dnms != null) {
            for (int i = 0; i < dnms.size(); i++) {
                String nodeType = dnms.get(i).getNodeType();
                if (nodeType != null && "rt_zigbee".equals(nodeType)) {
                    Map<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("fox_type", dnms.get(i).getNodeName());
                    map2.put("fox_nodeType", "rt_zigbee");
                    map2.put("fox_nodeLongAddress", dnms.get(i).getNodeLongAdress());
                    map2.put("fox_nodeShortAddress", dnms.get(i).getNodeShortAdress());
                    data_list.add(map2);
                }else if (nodeType != null && "mc_zigbee".equals(nodeType)) {
                    Map<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("fox_type", dnms.get(i).getNodeName());
                    map2.put("fox_nodeType", "mc_zigbee");
                    map2.put("fox_nodeLongAddress", dnms.get(i).getNodeLongAdress());
                    map2.put("fox_nodeShortAddress", dnms.get(i).getNodeShortAdress());
                    data_list.add(map2);
                }else if (nodeType != null && "minik_zigbee".equals(nodeType)) {
                    Map<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("fox_type", dnms.get(i).getNodeName());
                    map2.put("fox_nodeType", "minik_zigbee");
                    map2.put("fox_nodeLongAddress", dnms.get(i).getNodeLongAdress());
                    map2.put("fox_nodeShortAddress", dnms.get(i).getNodeShortAdress());
                    data_list.add(map2);
                }else if( nodeType != null && "wallswitch1_zigbee".equals(nodeType)){
                    Map<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("fox_type", dnms.get(i).getNodeName());
                    map2.put("fox_nodeType", nodeType);
                    map2.put("fox_nodeLongAddress", dnms.get(i).getNodeLongAdress());
                    map2.put("fox_nodeShortAddress", dnms.get(i).getNodeShortAdress());
                    data_list.add(map2);
                }else if( nodeType != null && "wallswitch2_zigbee".equals(nodeType)){
                    Map<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("fox_type", dnms.get(i).getNodeName());
                    map2.put("fox_nodeType", nodeType);
                    map2.put("fox_nodeLongAddress", dnms.get(i).getNodeLongAdress());
                    map2.put("fox_nodeShortAddress", dnms.get(i).getNodeShortAdress());
                    data_list.add(map2);
                }else if( nodeType != null && "wallswitch3_zigbee".equals(nodeType)){
                    Map<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("fox_type", dnms.get(i).getNodeName());
                    map2.put("fox_nodeType", nodeType);
                    map2.put("fox_nodeLongAddress", dnms.get(i).getNodeLongAdress());
                    map2.put("fox_nodeShortAddress", dnms.get(i).getNodeShortAdress());
                    data_list.add(map2);
                }else if( nodeType != null && "smartlock_zigbee".equals(nodeType)){
                    Map<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("fox_type", dnms.get(i).getNodeName());
                    map2.put("fox_nodeType", nodeType);
                    map2.put("fox_nodeLongAddress", dnms.get(i).getNodeLongAdress());
                    map2.put("fox_nodeShortAddress", dnms.get(i).getNodeShortAdress());
                    data_list.add(map2);
                }else if( nodeType != null && "curtain_zigbee".equals(nodeType)){
                    Map<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("fox_type", dnms.get(i).getNodeName());
                    map2.put("fox_nodeType", nodeType);
                    map2.put("fox_nodeLongAddress", dnms.get(i).getNodeLongAdress());
                    map2.put("fox_nodeShortAddress", dnms.get(i).getNodeShortAdress());
                    data_list.add(map2);
                }
                // 非主温湿度模块显示在列表中
                else if(nodeType != null && ("tp_zigbee".equals(nodeType) && !dnms.get(i).isPrimary())){
                    // The primary temperature node is left out here because doResume shows it in
                    // the header instead.
                    Map<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("fox_type", dnms.get(i).getNodeName());
                    map2.put("fox_nodeType", "tp_zigbee");
                    map2.put("fox_nodeLongAddress", dnms.get(i).getNodeLongAdress());
                    map2.put("fox_nodeShortAddress", dnms.get(i).getNodeShortAdress());
                    data_list.add(map2);
                }

            }
        }

        return data_list;
    }

    /**
     * Formats one door-sensor record of the form date&state. The date goes through
     * DateUtil.getDate, SystemUtils.convert and the AM/PM editor; a state ending in on gives the
     * open text and any other state the close text. For example, D&on gives the formatted time
     * followed by the open label. A record without & throws, and handleMessage's catch absorbs
     * that.
     */
    private String parseMcStr(String mcStr) {
        String[] mcValues = mcStr.split("&");
        String dateValue = mcValues[0];
        String stateValue = mcValues[1];
        String[] timeValues = dateValue.split("-");
        String time = DateUtil.getDate(dateValue);
        String state = stateValue.endsWith("on") ? getResources().getString(R.string.common_open) : getResources().getString(R.string.common_close);
        return TimeUtil.INSTANCE.editAMOrPM(this, SystemUtils.convert(time)) + " " + state;
    }

    /**
     *
     * @param rtstr 人体感应记录
     * @return
     */
    private String parseRtStr(String rtstr) {
        // Same layout as parseMcStr for a motion record, date&state. The result is the formatted
        // time followed by the walk-by text. A record without & throws, and the caller's catch
        // absorbs that.
        String[] rtValues = rtstr.split("&");

        String dateValue = rtValues[0];
        String stateValue = rtValues[1];
        String[] timeValues = dateValue.split("-");
        String time = DateUtil.getDate(dateValue);
        String state = stateValue.endsWith("yes") ? getResources().getString(R.string.someone_walks_by_511) : getResources().getString(R.string.someone_walks_by_511);
        return TimeUtil.INSTANCE.editAMOrPM(this, SystemUtils.convert(time)) + " " + state;
    }

    /*
     * 1:彩灯界面返回的状态
     * 2:USB界面返回的状态
     * 3:环境界面返回的室外温度和湿度
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled. Its result codes 1, 2 and 3 are custom values that
        // cannot clash with RESULT_OK (-1) or RESULT_CANCELED (0). The returning screens must
        // attach extras for these codes, because data.getExtras() is read without a check.
        if (requestCode == 1) {
            if (resultCode == 1) {
                // Records that a fresh state came back, so the onResume that follows skips its
                // status query.
                foxklight = true;
                backState = data.getExtras().getString("backMsg");
                if ("open".equals(backState)) {
                    fox_fast_usb.setText(getResources().getString(R.string.colored_light_open_1247));
                    setImage(fox_fast_usb, R.drawable.kit_color_lighton);
                } else {
                    fox_fast_usb.setText(getResources().getString(R.string.colored_light_close_1260));
                    setImage(fox_fast_usb, R.drawable.kit_color_lightoff);
                }
            } else if (resultCode == 2) {
                foxklight = true;
                backState = data.getExtras().getString("backMsg");
                if ("open".equals(backState)) {
                    fox_fast_usb.setText(getResources().getString(R.string.usb_port_open_1261));
                    setImage(fox_fast_usb, R.drawable.kit_high_usbon);
                } else {
                    fox_fast_usb.setText(getResources().getString(R.string.usb_port_close_1248));
                    setImage(fox_fast_usb, R.drawable.kit_high_usboff);
                }
            } else if (resultCode == 3) {
                foxOutHum = data.getExtras().getString("foxOutHum");
                foxOutTemp = data.getExtras().getString("foxOutTemp");
                pm2_5 = data.getExtras().getInt("foxOutpm2_5");
                // The outdoor text is set through message 133 rather than directly; handleMessage
                // formats the temperature with DataUtil.shiftTemperature.
                Message msgMessage = Message.obtain();
                msgMessage.what = 133;
                handler.sendMessage(msgMessage);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The tests run in a fixed order and the first match wins. They mix what codes with suffix
        // tests on the body, so a reply can be handled by a branch other than the one its code
        // names: any body ending %zigbeeack lands in the temperature branch. Parsing errors from
        // malformed replies are caught and only printed, and the method always returns false.
        try {
            if (msg != null && msg.what == 133) {
                fox_out_humi.setText(DataUtil.shiftTemperature(this, foxOutTemp) + " " + foxOutHum);
                return false;
            }

            // When obj is null, the body is the text null. The suffix tests then fail and only the
            // what codes decide, as for messages 1 and 12.
            String msgBody = "" + msg.obj;
            // Checked before the generic suffixes, so a removeNode acknowledgement rebuilds the
            // grid whatever code it carries.
            if (msgBody.contains("removeNode") && msgBody.endsWith("zigbeeack")) {
                doResume();
                return false;
            }

            // A timeout acknowledgement from the device is shown as a device-offline toast.
            if (msgBody.endsWith("%timeout%zigbeeack")) {
                Toast.makeText(FoxconnMainActivity.this, getResources().getString(R.string.device_is_offline_322),
                        Toast.LENGTH_SHORT).show();
                return false;
            }

            // 重启命令返回
            if (msg.what == 3 || msgBody.endsWith("zigbeeReset%zigbeeack")) {
                // Restart acknowledgements show this toast whether doBack posted them as 3 or they
                // arrived with another code but the zigbeeReset suffix.
                Toast.makeText(FoxconnMainActivity.this, getResources().getString(R.string.kit_toast_restart),
                        Toast.LENGTH_SHORT).show();
            } else if (msg.what == 4 || msgBody.endsWith("factoryNew%zigbeeack")) {
                // 恢复出厂设置返回，不做处理
            } else if (msg.what == 5 || msgBody.endsWith("operate#getEndPointList%zigbeeack")) {
                // 索要节点列表
                Toast.makeText(FoxconnMainActivity.this, getResources().getString(R.string.acquire_device_list_1259),
                        Toast.LENGTH_SHORT).show();
            } else if (msg.what == 6 || msg.what == MSG_CHECK_TP_DATA || msgBody.endsWith("%zigbeeack")) {
                // Field 3 of the reply holds the reading. Example: check#tp_zigbee#23.5#60.26#S
                // gives temperature 23.5 and humidity 60.26. Replies whose field 3 has another
                // form pass through with no effect.
                String[] backArr = msgBody.split("%");

                // 解析中温湿度信息
                String msgBodyInfo = backArr[3];
                if(msgBodyInfo.startsWith("check#tp_zigbee#")) {
                    double temp = Double.parseDouble(msgBodyInfo.split("#")[2]);
                    double hum = Double.parseDouble(msgBodyInfo.split("#")[3]);
                    String nodeLongAddress = backArr[1];
                    String nodeShortAddress = msgBodyInfo.split("#")[4];

                    // The pattern keeps at most one decimal, so 23.0 shows as 23 and 60.26 as
                    // 60.3. The comma replacement undoes locales whose decimal separator is a
                    // comma.
                    DecimalFormat decimalFormat = new DecimalFormat("######0.#");

                    String tempStr = decimalFormat.format(temp).replace(",", ".");
                    String humStr = decimalFormat.format(hum).replace(",", ".");

                    // These ° and % suffixes are what startTemperatureActivity later splits off.
                    // Readings of any node queried through checkTpNodeData, primary or not, end up
                    // in these header fields.
                    fox_temp.setText(tempStr + "°");
                    fox_hum.setText(humStr + "%");
                }
            } else if (msg.what == 7) {
                // A door-sensor record reply. Field 1 has the form mac#longAddress, as built by
                // doResume's query, and the first #-part of field 3 is the record. Every mc_zigbee
                // row with that address gets the formatted record as its value.
                String[] backArr = msgBody.split("%");
                String nodeLongAddress = backArr[1].split("#")[1];
                String backStr = backArr[3].split("#")[0];
                for (int i = 0; i < data_list.size(); i++) {
                    String nodeLongAddress_list = "" + data_list.get(i).get("fox_nodeLongAddress");
                    String nodeType = "" + data_list.get(i).get("fox_nodeType");
                    if(nodeLongAddress_list.equals(nodeLongAddress) && nodeType.equals("mc_zigbee")){
                        data_list.get(i).put("fox_value", parseMcStr(backStr));
                        sa.notifyDataSetChanged();
                    }
                }
            } else if (msg.what == 8) {
                // Same parsing for motion records, applied to rt_zigbee rows and formatted with
                // parseRtStr.
                String[] backArr = msgBody.split("%");

                String nodeLongAddress = backArr[1].split("#")[1];
                String backStr = backArr[3].split("#")[0];
                for (int i = 0; i < data_list.size(); i++) {
                    String nodeLongAddress_list = "" + data_list.get(i).get("fox_nodeLongAddress");
                    String nodeType = "" + data_list.get(i).get("fox_nodeType");
                    if(nodeLongAddress_list.equals(nodeLongAddress) && nodeType.equals("rt_zigbee")){
                        data_list.get(i).put("fox_value", parseRtStr(backStr));
                        sa.notifyDataSetChanged();
                    }
                }
            } else if (msg.what == 9) {
                // Field 3 of the defence_ack reply is open when the device is armed; any other
                // text counts as disarmed.
                String backMsg = msg.obj + "";
                String[] backArr = backMsg.split("%");
                currentCheckSts = backArr[3].equals("open");
                fox_swt.setChecked(currentCheckSts);
            } else if (msg.what == 10) {
                Toast.makeText(FoxconnMainActivity.this, getResources().getString(R.string.deleted_successfully_1242),
                        Toast.LENGTH_SHORT).show();
            } else if (msg.what == 11) {
                // Report replies reach this branch. A sticky AddFoxNodeEvent carrying the device
                // mac is posted for other screens.
                EventBus.getDefault().postSticky(new AddFoxNodeEvent(mac, "foxconn"));
            } else if (msg.what == 12) {
                // Message 12 comes from RefreshFoxconnEvent and rebuilds the screen on the
                // handler's thread.
                doResume();
            } else if (msg.what == 21 || msgBody.endsWith("uack") || msgBody.endsWith("lack")) {
                // Field 3 is split on commas. For the light, a 6-part lack reply or a 1-part uack
                // reply shows on or off from the first part, and any other shape shows the light
                // as on. For USB, only a field 3 without # counts, and it must equal open to show
                // on: open shows on, close shows off.
                String[] backMsg = msgBody.split("%")[3].split(",");
                if (isFoxklight) {
                    if ((backMsg.length == 6 && msgBody.endsWith("lack")) || (backMsg.length == 1 && msgBody.endsWith("uack"))) {
                        if ("open".equals(backMsg[0])) {
                            fox_fast_usb.setText(getResources().getString(R.string.colored_light_open_1247));
                            setImage(fox_fast_usb, R.drawable.kit_color_lighton);
                        } else {
                            fox_fast_usb.setText(getResources().getString(R.string.colored_light_close_1260));
                            setImage(fox_fast_usb, R.drawable.kit_color_lightoff);
                        }
                    } else {
                        fox_fast_usb.setText(getResources().getString(R.string.colored_light_open_1247));
                        setImage(fox_fast_usb, R.drawable.kit_color_lighton);
                    }
                } else {
                    if (msgBody.split("%")[3].split("#").length == 1) {
                        if ("open".equals(msgBody.split("%")[3])) {
                            fox_fast_usb.setText(getResources().getString(R.string.usb_port_open_1261));
                            setImage(fox_fast_usb, R.drawable.kit_high_usbon);
                        } else {
                            fox_fast_usb.setText(getResources().getString(R.string.usb_port_close_1248));
                            setImage(fox_fast_usb, R.drawable.kit_high_usboff);
                        }
                    }
                }
            } else if (msg.what == MSG_CHECK_MINI_K) {
                // Node status replies close the dialog opened by checkState and open the node's
                // screen with the reply's address and state.
                closeSuperProgressDialog();
                startNodeActivity(msgBody, FoxMiniKActivity.class);
            } else if (msg.what == MSG_CHECK_SMART_CURTAIN) {
                closeSuperProgressDialog();
                startNodeActivity(msgBody, FoxSmartCurtainActivity.class);
            } else if (msg.what == MSG_CHECK_WALL_SWITCH) {
                closeSuperProgressDialog();
                // Field 1 is the node's long address and field 3 its state; both go to the
                // wall-switch screen as nodeLongAddress and result.
                String[] backMsg = msgBody.split("%");
                String state = backMsg[3];
                Intent intent = new Intent(FoxconnMainActivity.this,FoxWallSwitchActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("mac", mac);
                bundle.putString("nodeLongAddress", backMsg[1]);
                bundle.putString("result", state);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (msg.what == MSG_CHECK_MS_STATE) {
                // 查询门锁状态完毕，再次查询电池电量信息
                String[] backMsg = msgBody.split("%");
                // The lock state is the part after the first & in field 2: x&S gives S. Field 1,
                // the node's long address, feeds the battery query.
                String backStr = backMsg[2].split("&")[1];
                smartLockState = backStr;

                // 查询电量信息
                checkSmartLockBattery(backMsg[1]);
            } else if (msg.what == MSG_CHECK_MS_BATTERY) {
                String[] backMsg = msgBody.split("%");
                // Field 2 is passed through DataUtil.HexToDec and stored as text. Field 1 again
                // carries the long address, this time to the records query.
                String backStr = "" + DataUtil.HexToDec(backMsg[2]);

                smartLockBattery = backStr;

                // 查询门锁记录信息
                checkSmartLockRecords(backMsg[1]);
            } else if (msg.what == MSG_CHECK_MS_RECORDS) {
                String[] backMsg = msgBody.split("%");
                String backStr = backMsg[2];
                // Field 2 holds #-separated records, each starting with its time before the first
                // &. One part gives --; two parts give the off text, the password-error text or
                // --; three parts give part 2, a backspace character and the on text, so T&x&7
                // gives 7 then \b then the on label. Records with more parts get no action. The
                // lock screen then opens with whatever was collected.
                String[] backSplit = backStr.split("#");
                if (backSplit != null) {
                    smartLockRecordsList = new ArrayList<FoxSmartLockRecordModel>();
                    for (int i = 0; i < backSplit.length; i++) {
                        FoxSmartLockRecordModel record = new FoxSmartLockRecordModel();
                        record.setTime(backSplit[i].split("&")[0]);
                        String[] opArr = backSplit[i].split("&");
                        switch(opArr.length) {
                            case 1:         // 由于日期格式不正确，导致操作异常
                                record.setAction("--");
                                break;
                            case 2:
                                if("off".equals(opArr[1])) {
                                    record.setAction(getResources().getString(R.string.common_off));
                                } else if("password_error".equals(opArr[1])) {
                                    record.setAction(getResources().getString(R.string.password_error_781));
                                } else {
                                    record.setAction("--");
                                }
                                break;
                            case 3:
                                record.setAction(opArr[2] +"\b"+ getResources().getString(R.string.common_on));
                                break;
                        }

                        smartLockRecordsList.add(record);
                    }
                }
                // 跳转到门锁界面
                jumpToSmartLockActivity(backMsg[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Handled outside the try block, after any earlier branch has run, so a version map with
        // missing keys throws out of handleMessage. Example: softwareolde 1.2-b gives softV 1.2,
        // and softwarenew 1.3,x gives 1.3. checkZGBVersion then fetches the ZCB part that
        // completes the version.
        if (msg.what == 10006) {
            Map<String, Object> map = (Map<String, Object>) msg.obj;
            softV = map.get("softwareolde").toString().split("-")[0];
            hardV = map.get("hardware").toString();
            zgbNewVersion = map.get("zgbNewVersion").toString();
            mDeviceSoftVersionNew = map.get("softwarenew").toString().split(",")[0];
            mDeviceSoftInfo = map.get("versioncontent").toString();
            isUpdate = (Boolean)map.get("isUpdate");
            isShow = (Boolean)map.get("isShow");
            Drawable drawable1 = getResources().getDrawable(R.drawable.zigbee_node_info);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            pop_six.setCompoundDrawables(drawable1, null, null, null);
            commonheaderrightbtn.setImageResource(R.drawable.titlebar_dots_drawable);
            checkZGBVersion();
        }

        return false;
    }

    /**
     * 启动特定的类
     * @param msgBody
     */
    private void startNodeActivity(String msgBody, Class<?> cls) {
        // Fields 1 and 3 of the %-split reply become nodeLongAddress and result, next to the
        // device mac: a%L%b%S%... opens cls with L and S.
        String[] backMsg = msgBody.split("%");
        String state = backMsg[3];
        Intent intent = new Intent(FoxconnMainActivity.this, cls);
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        bundle.putString("nodeLongAddress", backMsg[1]);
        bundle.putString("result", state);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    /**
     * 证明所有的数据都已经获取完毕了，需要跳转到智能门锁主页面了
     */
    private void jumpToSmartLockActivity(String nodeLongAddress) {
        // Final step of the lock chain: closes the progress dialog and passes on the state,
        // battery and records collected by the three earlier replies.
        closeSuperProgressDialog();

        Intent intent = new Intent(FoxconnMainActivity.this,FoxSmartLockActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        bundle.putString("nodeLongAddress", nodeLongAddress);
        bundle.putSerializable("records", smartLockRecordsList);
        bundle.putString("state", smartLockState);
        bundle.putString("battery", smartLockBattery);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * EventBus calls this method by its exact name. It posts message 12 instead of refreshing
     * directly, so the rebuild runs on the handler's thread.
     */
    public void RefreshFoxconnEvent(RefreshFoxconnEvent event) {
        Message m = Message.obtain();
        m.what = 12;
        handler.sendMessage(m);
    }

    /**
     * Classifies a raw reply by suffix in this order, and the first matching test wins, so
     * specific suffixes such as zigbeeReset%zigbeeack must stay above the generic %zigbeeack. Most
     * branches only post a Message to handler. The version_ack and report branches also write
     * fields or database rows on the calling thread.
     */
    private void doBack(final String backMsg) {
        LogUtil.logMsg(this, "=============FoxconnMainActivity==backMsg==" + backMsg);
        // Node status replies are split further by the node type they contain; sceneswitch and
        // socket replies get codes of their own.
        if (backMsg.endsWith("%zigbee_node_status_ack")) {
            if (backMsg.contains("%minik_zigbee")) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_CHECK_MINI_K;
                msg.obj = "" + backMsg;
                handler.sendMessage(msg);
            } else if (backMsg.contains("%wallswitch1_zigbee") || backMsg.contains("wallswitch2_zigbee") || backMsg.contains("wallswitch3_zigbee")) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_CHECK_WALL_SWITCH;
                msg.obj = "" + backMsg;
                handler.sendMessage(msg);
            } else if (backMsg.contains("%sceneswitch_zigbee")) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_CHECK_SCENE_SWITCH;
                msg.obj = "" + backMsg;
                handler.sendMessage(msg);
            } else if (backMsg.contains("%socket10a_zigbee") || backMsg.contains("%socket16a_zigbee")) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_CHECK_SMART_SOCKET;
                msg.obj = "" + backMsg;
                handler.sendMessage(msg);
            } else if (backMsg.contains("%curtain_zigbee")) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_CHECK_SMART_CURTAIN;
                msg.obj = "" + backMsg;
                handler.sendMessage(msg);
            }
        } else if (backMsg.endsWith("%smartlock_status_ack")) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_CHECK_MS_STATE;
            msg.obj = "" + backMsg;
            handler.sendMessage(msg);
        } else if (backMsg.endsWith("%battery_ack")) {
            Message msg = handler.obtainMessage();
            msg.what = MSG_CHECK_MS_BATTERY;
            msg.obj = "" + backMsg;
            handler.sendMessage(msg);
        } else if (backMsg.endsWith("zigbeeReset%zigbeeack")) {
            // 重启命令返回信息
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = "" + backMsg;
            handler.sendMessage(msg);
        } else if (backMsg.endsWith("factoryNew%zigbeeack")) {
            // 恢复出厂设置命令返回信息
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = "" + backMsg;
            handler.sendMessage(msg);
        } else if (backMsg.endsWith("getEndPointList%zigbee")) {
            // 获取节点列表
            Message msg = Message.obtain();
            msg.what = 5;
            msg.obj = "" + backMsg;
            handler.sendMessage(msg);
        } else if (backMsg.endsWith("%zigbeeack")) {
            // Temperature readings are left out, so only other zigbee acknowledgements become
            // message 11.
            if(!backMsg.split("%")[3].startsWith("check#tp_zigbee#")){
                Message msg = Message.obtain();
                msg.what = 11;
                msg.obj = "" + backMsg;
                handler.sendMessage(msg);
            }
        } else if (backMsg.endsWith("mc_ack")) {
            Message msg = Message.obtain();
            msg.what = 7;
            msg.obj = "" + backMsg;
            handler.sendMessage(msg);
        } else if (backMsg.endsWith("rt_zigbee_rsp")) {
            Message msg = Message.obtain();
            msg.what = 8;
            msg.obj = "" + backMsg;
            handler.sendMessage(msg);
        } else if (backMsg.endsWith("version_ack")) {
            // A version reply containing %#% is posted as message 1 and parsed no further.
            if (backMsg.contains("%#%")) {
                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
                return;
            }

            // The version arrives in two replies. First comes the main firmware (else branch),
            // which sets softV and hardV and asks for the ZCB part. Then this ZCB reply appends to
            // them. Example: field 3 ZCB_SW1.0.3#ZCB_HW2.1 with softV 1.2 and hardV H1 gives
            // newSoftV 1.2.103 and newHardV H1.21.
            if (backMsg.contains("ZCB_SW") && backMsg.contains("ZCB_HW")) {
                if (softV != null && hardV != null) {
                    zcbSoftV = backMsg.split("%")[3].split("#")[0];
                    newSoftV = softV + "." + zcbSoftV.split("ZCB_SW")[1].replace(".", "");
                    newHardV = hardV + "."
                            + backMsg.split("%")[3].split("#")[1].split("ZCB_HW")[1].replace(".", "");
                    isGetVersionOk = true;
                }
            } else {
                // Field 3 of the form 3.4-x#H2 gives softV 3.4 and hardV H2.
                softV = backMsg.split("%")[3].split("#")[0].split("-")[0];
                hardV = backMsg.split("%")[3].split("#")[1];
                checkZGBVersion();
            }
        } else if (backMsg.endsWith("defence_ack")) {
            Message msg = new Message();
            msg.obj = backMsg;
            msg.what = 9;
            handler.sendMessage(msg);
        } else if (backMsg.contains("removeNode")) {
            Message msg = Message.obtain();
            msg.what = 10;
            msg.obj = "" + backMsg;
            handler.sendMessage(msg);
        } else if (backMsg.endsWith("report")) { // 状态返回
            if (backMsg.contains("tp_module#on")) {
                // tp模块插上
                String[] backArr = backMsg.split("%");
                // Field 3 is split on #, as in tp_module#on#L, so index 2 is the module's long
                // address. The off reports read the same index.
                String[] tpModuleArr = backArr[3].split("#");

                DeviceNodeModel dnmEnv = new DeviceNodeModel();
                dnmEnv.setMac(backArr[1]);
                dnmEnv.setNodeName(getResources().getString(R.string.tp_module));
                dnmEnv.setNodeLongAdress(tpModuleArr[2]);
                dnmEnv.setNodeType("tp_zigbee");
                DeviceNodeDao.saveDeviceNode(FoxconnMainActivity.this, dnmEnv);
            }

            if (backMsg.contains("tp_module#off")) {
                // tp模块拔掉
                String nodeLongAddressOff = backMsg.split("%")[3].split("#")[2];
                DeviceNodeDao.deleteDeviceNodeByNodeLongAddress(FoxconnMainActivity.this,nodeLongAddressOff);
            }

            if (backMsg.contains("rf_module#on")) {
                // rf模块插上
                String[] backArr = backMsg.split("%");
                String[] rtModuleArr = backArr[3].split("#");

                DeviceNodeModel dnmRf = new DeviceNodeModel();
                dnmRf.setMac(backArr[1]);
                dnmRf.setNodeName(getResources().getString(R.string.rf_plug_157));
                dnmRf.setNodeLongAdress(rtModuleArr[2]);
                dnmRf.setNodeType("rf_module");
                DeviceNodeDao.saveDeviceNode(FoxconnMainActivity.this, dnmRf);

                // 添加了子设备是 rfid 遥控是入口界面才会显示
                // 先查询数据里是否存有 rf 遥控插座别名
                List list = DevicePluginDao.getDeviceByMacAndPlugName(
                        FoxconnMainActivity.this, mac,
                        "rf_module");
                // Both branches delete and then save, so after an rf_module#on report the old
                // rf_module plugin row for this mac is replaced by a new one either way.
                if (list.size() == 0) {
                    // 数据库中返回的数据集为 0 , 证明未存储有 rfid 遥控插座别名， 先删除，再存入数据库中
                    DevicePluginDao.deletePluginByMacAndPluginName(FoxconnMainActivity.this,mac,"rf_module");
                    DevicePluginModel dpm = new DevicePluginModel();
                    dpm.setMac(mac);
                    dpm.setPluginName("rf_module");
                    DevicePluginDao.saveDevicePlug(FoxconnMainActivity.this,dpm);
                } else {
                    // 数据库中返回的数据集不为 0 , 证明存储有 rfid 遥控插座别名, 更新内容
                    DevicePluginDao.deletePluginByMacAndPluginName(FoxconnMainActivity.this,mac,"rf_module");
                    DevicePluginModel dpm = new DevicePluginModel();
                    dpm.setMac(mac);
                    dpm.setPluginName("rf_module");
                    DevicePluginDao.saveDevicePlug(FoxconnMainActivity.this,dpm);
                }
            }

            // 移除rf模块
            if (backMsg.contains("rf_module#off")) {
                String nodeLongAddressOff = backMsg.split("%")[3].split("#")[2];
                DeviceNodeDao.deleteDeviceNodeByNodeLongAddress(FoxconnMainActivity.this,nodeLongAddressOff);
                // Deleting the rf node row turns slot 0 of the grid back into the USB placeholder
                // on the next getData.
                DevicePluginDao.deletePluginByMacAndPluginName(FoxconnMainActivity.this,mac,"rf_module");
            }

            // IR模块插上
            if (backMsg.contains("ir_module#on")) {
                String[] backArr = backMsg.split("%");
                String[] rtModuleArr = backArr[3].split("#");

                DeviceNodeModel dnmRf = new DeviceNodeModel();
                dnmRf.setMac(backArr[1]);
                dnmRf.setNodeName(getResources().getString(R.string.infrared_plugin_1262));
                dnmRf.setNodeLongAdress(rtModuleArr[2]);
                dnmRf.setNodeType("ir_module");
                DeviceNodeDao.saveDeviceNode(FoxconnMainActivity.this, dnmRf);

                // 先查询数据里是否存有 ir 遥控插座别名
                List list = DevicePluginDao.getDeviceByMacAndPlugName(
                        FoxconnMainActivity.this, mac,
                        "ir_module");
                if (list.size() == 0) {
                    // 数据库中返回的数据集为 0 , 证明未存储有 ir 遥控插座别名， 先删除，再存入数据库中
                    DevicePluginDao.deletePluginByMacAndPluginName(FoxconnMainActivity.this,mac,"ir_module");
                    DevicePluginModel dpm = new DevicePluginModel();
                    dpm.setMac(mac);
                    dpm.setPluginName("ir_module");
                    DevicePluginDao.saveDevicePlug(FoxconnMainActivity.this,dpm);
                } else {
                    // 数据库中返回的数据集不为 0 , 证明存储有 ir 遥控插座别名, 更新内容
                    DevicePluginDao.deletePluginByMacAndPluginName(FoxconnMainActivity.this,mac,"ir_module");
                    DevicePluginModel dpm = new DevicePluginModel();
                    dpm.setMac(mac);
                    dpm.setPluginName("ir_module");
                    DevicePluginDao.saveDevicePlug(FoxconnMainActivity.this,dpm);
                }
            }

            // 移除ir模块
            if (backMsg.contains("ir_module#off")) {
                String nodeLongAddressOff = backMsg.split("%")[3].split("#")[2];
                DeviceNodeDao.deleteDeviceNodeByNodeLongAddress(FoxconnMainActivity.this,nodeLongAddressOff);
                DevicePluginDao.deletePluginByMacAndPluginName(FoxconnMainActivity.this,mac,"ir_module");
            }

            if (backMsg.contains("rt_zigbee#on")) {
                // 人体感应
                String[] backArr = backMsg.split("%");
                // For these zigbee nodes the parts are type#on#short#long: rt_zigbee#on#S#L stores
                // type rt_zigbee, short address S and long address L.
                String[] rtModuleArr = backArr[3].split("#");

                DeviceNodeModel dnmRt = new DeviceNodeModel();
                dnmRt.setMac(backArr[1]);
                dnmRt.setNodeName(getResources().getString(R.string.rt_module));
                dnmRt.setNodeShortAdress(rtModuleArr[2]);
                dnmRt.setNodeLongAdress(rtModuleArr[3]);
                dnmRt.setNodeType(rtModuleArr[0]);
                DeviceNodeDao.saveDeviceNode(FoxconnMainActivity.this, dnmRt);
            }


            // Both the on and the off report save the mini node row, in the same layout as the
            // motion sensor.
            if (backMsg.contains("minik_zigbee#on") || backMsg.contains("minik_zigbee#off")) {
                String[] backArr = backMsg.split("%");
                String[] rtModuleArr = backArr[3].split("#");

                DeviceNodeModel dnmRt = new DeviceNodeModel();
                dnmRt.setMac(backArr[1]);
                dnmRt.setNodeName(getResources().getString(R.string.zigbee_title_mini_us));
                dnmRt.setNodeShortAdress(rtModuleArr[2]);
                dnmRt.setNodeLongAdress(rtModuleArr[3]);
                dnmRt.setNodeType(rtModuleArr[0]);
                DeviceNodeDao.saveDeviceNode(FoxconnMainActivity.this, dnmRt);
            }

            // smartlock
            if (backMsg.contains("smartlock_zigbee#on")) {
                String[] backArr = backMsg.split("%");
                String[] rtModuleArr = backArr[3].split("#");

                DeviceNodeModel dnmRt = new DeviceNodeModel();
                dnmRt.setMac(backArr[1]);
                dnmRt.setNodeName(getResources().getString(R.string.smartlock_module));
                dnmRt.setNodeShortAdress(rtModuleArr[2]);
                dnmRt.setNodeLongAdress(rtModuleArr[3]);
                dnmRt.setNodeType(rtModuleArr[0]);
                DeviceNodeDao.saveDeviceNode(FoxconnMainActivity.this, dnmRt);
            }

            if (backMsg.contains("smartlock_zigbee#off")) {
                String nodeLongAddressOff = backMsg.split("%")[3].split("#")[2];
                DeviceNodeDao.deleteDeviceNodeByNodeLongAddress(FoxconnMainActivity.this,nodeLongAddressOff);
            }

            if (backMsg.contains("nl_module#on")) {
                // 彩灯 - 建立数据表数据
                String[] backArr = backMsg.split("%");

                // The report gives the colored light no address, so the fixed text nl_module is
                // stored as its long address. The off branch and the shortcut deletion rely on
                // that value.
                DeviceNodeModel dnmNl = new DeviceNodeModel();
                dnmNl.setMac(backArr[1]);
                dnmNl.setNodeName(getResources().getString(R.string.colorful_light_1263));
                dnmNl.setNodeLongAdress("nl_module");
                dnmNl.setNodeType("nl_module");
                DeviceNodeDao.saveDeviceNode(FoxconnMainActivity.this, dnmNl);
            }

            if (backMsg.contains("nl_module#off")) {
                // 彩灯 - 删除数据表数据
                DeviceNodeDao.deleteDeviceNodeByMacAndNodeLongAddress(FoxconnMainActivity.this,mac,"nl_module");
                // The colored light's shortcut is removed with it, matched by the fixed plugin mac
                // nl_module.
                ShortcutDao.deleteShortcutByWhere(FoxconnMainActivity.this, "deviceMac=" + sqlQuote(mac) + " and pluginMac='nl_module'");
            }
            Message msg = Message.obtain();
            msg.what = 11;
            msg.obj = "" + backMsg;
            handler.sendMessage(msg);
        } else if (backMsg.endsWith("uack") || backMsg.endsWith("lack")) {
            // 查询总线状态
            Message msg = Message.obtain();
            // uack and lack replies become message 21, where isFoxklight decides between the light
            // and USB readings.
            msg.what = 21;
            msg.obj = "" + backMsg;
            handler.sendMessage(msg);
        }
    }

    /**
     * check firmware
     */
    private void checkDeviceVersion() {
        // Returns early once versions are complete or when offline. Otherwise FirmwareService runs
        // the check with the handler it was given.
        if (isGetVersionOk)
            return;
        // 没有网络连接的情况下直接结束
        if (!NetUtil.isNetConnect(this)) {
            return;
        }
        if (firewareService != null) {
            firewareService.checkDeviceVersion();
        }
    }

    /**
     * 检查ZGB版本
     */
    private void checkZGBVersion() {
        // 已经获取到版本号信息的话就直接返回
        if (isGetVersionOk)
            return;
        // 没有网络链接的情况下直接结束
        if (!NetUtil.isNetConnect(FoxconnMainActivity.this)) {
            return;
        }
        // 发送查询指令
        StringBuilder sb = new StringBuilder();
        // Builds wan_phone%MAC%PWD%check#version%request and sends it to the device mac at
        // getZigbeeInfo on the server. doBack parses the version_ack reply.
        sb.append("wan_phone%").append(mac).append("%").append(pwd).append("%").append("check#version")
                .append("%").append("request");
        String msg = sb.toString();
        StringBuilder sb1 = new StringBuilder().append(mac).append("@").append("getZigbeeInfo").append(".")
                .append(CommonMap.XMPPSERVERADDRESS);
        Smart2Thread sts = new Smart2Thread(msg, sb1.toString(), FoxconnMainActivity.this, phoneMac, handler, dm,
                "getZigbeeInfo", minaHandler);
        sts.start();
    }

    /**
     * 重新刷新界面
     */
    private void doResume() {
        // Resets the header to its not-configured look first; only a primary tp_zigbee node found
        // below makes the readings visible again. The device row is read again, so dm must exist
        // for this mac, or the title line throws.
        fox_hum_layout_none = (RelativeLayout)findViewById(R.id.fox_hum_layout_none);
        fox_hum_layout_none.setVisibility(View.VISIBLE);
        fox_hum.setVisibility(View.GONE);
        fox_temp.setVisibility(View.GONE);
        dm = DeviceDao.getDeviceByMac(this, mac);
        commonheadertitle.setText(dm.getName());
        // Cleared so that the device-info item and checkDeviceVersion fetch versions again.
        isGetVersionOk = false;
        // 刷新界面,检查多余模块等
        getData();
        sa.notifyDataSetChanged();
        // Runs after the flag reset above; with the flag still true it would return at once.
        checkDeviceVersion();

        // 读取子设备并查询各自的数据
        List<DeviceNodeModel> dnms = DeviceNodeDao.findDeviceNodeBySearchWhere(this, "mac=" + sqlQuote(mac));

        // Every node row of this mac is read again; only primary temperature, door and motion
        // nodes trigger queries here.
        for(int i = 0; i < dnms.size(); i++){
            DeviceNodeModel dnm = dnms.get(i);
            if(dnm != null){
                String nodeType = dnm.getNodeType();
                // A primary temperature node drives the header: its address is kept for the
                // environment screen and its reading is requested.
                if (nodeType != null && "tp_zigbee".equals(nodeType) && dnm.isPrimary()) {
                    fox_hum_layout_none.setVisibility(View.GONE);
                    fox_hum.setVisibility(View.VISIBLE);
                    fox_temp.setVisibility(View.VISIBLE);
                    longAddress = dnm.getNodeLongAdress();
                    checkTpNodeData(dnm);
                }else if (nodeType != null && "mc_zigbee".equals(nodeType)) {
                    // 查询有没有配置
                    if( dnm.getNodeLongAdress()!=null &&  !"".equals(dnm.getNodeLongAdress())) {
                        // 查询门磁动作参数
                        StringBuilder sb1 = new StringBuilder();
                        // Example: wan_phone%MAC#L%PWD%get_mc_data#0%mc_requst, encoded and
                        // prefixed with queryMc:. The mc_ack reply becomes message 7, which reads
                        // L back from field 1.
                        sb1.append("wan_phone%").append(dnm.getMac()).append("#")
                                .append(dnm.getNodeLongAdress()).append("%").append(pwd).append("%")
                                .append("get_mc_data#").append("0").append("%").append("mc_requst");
                        try {
                            String msg1 = "queryMc:" + EncryptUtil.minaEncode(sb1.toString());
                            MinaUtil.sendMsg(minaHandler, msg1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else if (nodeType != null && "rt_zigbee".equals(nodeType)) {
                    // 查询人体传感器
                    StringBuilder sb = new StringBuilder();
                    sb.append("wan_phone%").append(mac).append("%").append(pwd).append("%")
                            .append("get_rt_data#").append("0").append("%").append("rt_new_requst");
                    // A device whose version is 9 gets the per-node form with mac#longAddress and
                    // rt_zigbee_req; others get the device-wide rt_new_requst form. Replies ending
                    // rt_zigbee_rsp become message 8.
                    if ((dm != null) && (dm.getVersion() == 9)) {
                        sb = new StringBuilder();
                        sb.append("wan_phone%").append(mac).append("#")
                                .append(dnm.getNodeLongAdress()).append("%").append(pwd).append("%")
                                .append("get_rt_data#").append("0").append("%").append("rt_zigbee_req");
                    }
                    try {
                        String msg = "queryRtNew:" + EncryptUtil.minaEncode(sb.toString());
                        MinaUtil.sendMsg(minaHandler, msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void checkTpNodeData(DeviceNodeModel dnmEnv){
        // 查询有没有配置中温湿度模块
        if (dnmEnv != null) {
            // Example: wan_phone%PHONE%PWD%check#tp_zigbee#L%zigbee, sent to the device mac at the
            // server. The reply's field 3 starts with check#tp_zigbee#; doBack keeps it out of
            // message 11, and handleMessage parses it into the header readings.
            String backMsg = "wan_phone%" + phoneMac + "%" + pwd + "%" + "check#tp_zigbee#" + dnmEnv.getNodeLongAdress() + "%zigbee";
            String toAddress = mac + "@" + CommonMap.XMPPSERVERADDRESS;
            Smart2Thread sts = new Smart2Thread(backMsg, toAddress, this, phoneMac, handler, dm, "", minaHandler);
            sts.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 查询彩灯或USB的状态
        if (!foxklight) {
            // Skipped right after the lamp or USB screen has returned a state, which
            // onActivityResult already shows. Otherwise the nl_module node chooses between a
            // check%foxlight and a check%usb query, both sent to the device mac at
            // getDeviceStatus, and sets isFoxklight for reading the reply.
            if (DeviceNodeDao.findDeviceNodeByMacAndNodeType(this, mac, "nl_module") != null) {
                isFoxklight = true;
                StringBuilder sb = new StringBuilder();
                sb.append("wan_phone%").append(mac).append("%").append(pwd).append("%")
                        .append("check%foxlight");
                String msg = sb.toString();
                StringBuilder sb1 = new StringBuilder()
                        .append(mac).append("@")
                        .append("getDeviceStatus").append(".")
                        .append(CommonMap.XMPPSERVERADDRESS);
                Smart2Thread sts = new Smart2Thread(msg, sb1.toString(), FoxconnMainActivity.this,
                        phoneMac, handler, dm, "getDeviceStatus",
                        minaHandler);
                sts.start();
            } else {
                isFoxklight = false;
                StringBuilder sb = new StringBuilder();
                sb.append("wan_phone%").append(mac).append("%")
                        .append(pwd).append("%")
                        .append("check%usb");
                String msg = sb.toString();
                StringBuilder sb1 = new StringBuilder()
                        .append(mac).append("@")
                        .append("getDeviceStatus").append(".")
                        .append(CommonMap.XMPPSERVERADDRESS);
                Smart2Thread sts = new Smart2Thread(msg, sb1.toString(), FoxconnMainActivity.this,
                        phoneMac, handler, dm, "getDeviceStatus",
                        minaHandler);
                sts.start();
            }

        }
        // doResume runs on every resume, after the status query has been started.
        doResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so the next resume queries the light or USB state again.
        foxklight = false;
    }

    /**
     * The foxShortcut flag for this mac is saved before the node check, so it is set even when no
     * nodes exist and the method stops with the not-found toast.
     */
    private void addToShortCut() {
        // 保存快捷方式标识
        LocalInfoUtil.saveValue(FoxconnMainActivity.this, "foxShortcut", mac, true);

        List<DeviceNodeModel> dnmlist = DeviceNodeDao.findDeviceNodeByMac(this,mac);
        if( dnmlist == null || dnmlist.size() <= 0){
            Toast.makeText(this, getResources().getString(R.string.node_not_found_1265),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // For each node, a type-specific lookup decides whether a shortcut already exists: the
        // light by shortcut type, ir and rf by mac and node type, the others by long address.
        // Existing ir, rf and address-matched shortcuts skip the rest of the loop body,
        // updateDeviceNode included. New shortcuts take the current shortcut count as order
        // number, so with 4 shortcuts the next one gets 4 and is appended.
        for( int i=0; i<dnmlist.size();i++) {
            DeviceNodeModel dnm = dnmlist.get(i);

            if ("nl_module".equals(dnm.getNodeType())) {// 彩灯
                List<ShortcutModel> sl = ShortcutDao.getShortcutByWhere(this,"deviceMac=" + sqlQuote(mac) + " and shortcutType='fox_nl_module'");
                if (sl == null || sl.size() <= 0) {// 检查要保存的模块的快捷方式中是否已经保存，没有则保存
                    ShortcutModel shortcutModel = new ShortcutModel();
                    shortcutModel.setDeviceMac(mac);
                    // isOn and relatedid come from the device row, not from the node.
                    shortcutModel.setIsOn(dm.getStatus());
                    shortcutModel.setOrderNo(ShortcutDao.getShortcutCount(this));
                    shortcutModel.setPluginMac("nl_module");
                    shortcutModel.setShortcutType("fox_nl_module");
                    shortcutModel.setTitle(getResources().getString(R.string.sensor_light_1264));
                    shortcutModel.setRelatedid(dm.getId());
                    ShortcutDao.saveShortcutForFox(this, shortcutModel);
                }
            } else if ("ir_module".equals(dnm.getNodeType())) {// ir遥控
                ShortcutModel sm = ShortcutDao.getShortcutModelByMacAndPluginType(this, mac, dnm.getNodeType());
                if( sm != null) {// 检查要保存的模块的快捷方式中是否已经保存，没有则保存
                    continue;
                }

                ShortcutModel shortcutModel = new ShortcutModel();

                shortcutModel.setDeviceMac(mac);
                shortcutModel.setIsOn(dm.getStatus());
                shortcutModel.setOrderNo(ShortcutDao.getShortcutCount(this));
                shortcutModel.setPluginMac(dnm.getNodeLongAdress());
                shortcutModel.setShortcutType("ir_module");
                shortcutModel.setTitle(dnm.getNodeName());
                shortcutModel.setRelatedid(dm.getId());
                ShortcutDao.saveShortcutForFox(this, shortcutModel);
            } else if ("rf_module".equals(dnm.getNodeType())) {// rf遙控
                ShortcutModel sm = ShortcutDao.getShortcutModelByMacAndPluginType(this, mac, dnm.getNodeType());
                if( sm != null) {// 检查要保存的模块的快捷方式中是否已经保存，没有则保存
                    continue;
                }

                ShortcutModel shortcutModel = new ShortcutModel();

                shortcutModel.setDeviceMac(mac);
                shortcutModel.setIsOn(dm.getStatus());
                shortcutModel.setOrderNo(ShortcutDao.getShortcutCount(this));
                shortcutModel.setPluginMac(dnm.getNodeLongAdress());
                shortcutModel.setShortcutType("rf_module");
                shortcutModel.setTitle(dnm.getNodeName());
                shortcutModel.setRelatedid(dm.getId());
                ShortcutDao.saveShortcutForFox(this, shortcutModel);
            }else if ("rt_zigbee".equals(dnm.getNodeType())) {// 人体感应
                List<ShortcutModel> sl = ShortcutDao.getShortcutByWhere(this,"pluginMac=" + sqlQuote(dnm.getNodeLongAdress()));
                if( sl != null && sl.size() > 0) {// 检查要保存的模块的快捷方式中是否已经保存，没有则保存
                    continue;
                }
                saveShortcut(dnm, R.drawable.home_human_icon, "fox_rt_", "fox_rt_module");
            }else if("tp_zigbee".equals(dnm.getNodeType())){// tp模块
                List<ShortcutModel> sl = ShortcutDao.getShortcutByWhere(this,"pluginMac=" + sqlQuote(dnm.getNodeLongAdress()));
                if( sl != null && sl.size() > 0) {// 检查要保存的模块的快捷方式中是否已经保存，没有则保存
                    continue;
                }
                saveShortcut(dnm, R.drawable.home_env_icon, "fox_tp_", "fox_tp_module");
            }else if("mc_zigbee".equals(dnm.getNodeType())){// 门磁
                List<ShortcutModel> sl = ShortcutDao.getShortcutByWhere(this,"pluginMac=" + sqlQuote(dnm.getNodeLongAdress()));
                if( sl != null && sl.size() > 0) {// 检查要保存的模块的快捷方式中是否已经保存，没有则保存
                    continue;
                }
                saveShortcut(dnm, R.drawable.home_menci, "fox_mc_", "fox_mc_module");
            }else if("minik_zigbee".equals(dnm.getNodeType())){// minik
                List<ShortcutModel> sl = ShortcutDao.getShortcutByWhere(this,"pluginMac=" + sqlQuote(dnm.getNodeLongAdress()));
                if( sl != null && sl.size() > 0) {// 检查要保存的模块的快捷方式中是否已经保存，没有则保存
                    continue;
                }
                saveShortcut(dnm, R.drawable.home_plug_generation3_icon, "fox_mink_", "fox_minik_module");
            }else if("smartlock_zigbee".equals(dnm.getNodeType())){// smartlock
                List<ShortcutModel> sl = ShortcutDao.getShortcutByWhere(this,"pluginMac=" + sqlQuote(dnm.getNodeLongAdress()));
                if( sl != null && sl.size() > 0) {// 检查要保存的模块的快捷方式中是否已经保存，没有则保存
                    continue;
                }
                saveShortcut(dnm, R.drawable.home_smart_lock, "fox_smartlock_", "fox_smartlock_module");
            }else if("wallswitch1_zigbee".equals(dnm.getNodeType())){
                List<ShortcutModel> sl = ShortcutDao.getShortcutByWhere(this,"pluginMac=" + sqlQuote(dnm.getNodeLongAdress()));
                if( sl != null && sl.size() > 0) {// 检查要保存的模块的快捷方式中是否已经保存，没有则保存
                    continue;
                }
                saveShortcut(dnm, R.drawable.home_wallswitch1_zigbee, "fox_wallswitch1_", "fox_wallswitch1_module");
            }else if("wallswitch2_zigbee".equals(dnm.getNodeType())){
                List<ShortcutModel> sl = ShortcutDao.getShortcutByWhere(this,"pluginMac=" + sqlQuote(dnm.getNodeLongAdress()));
                if( sl != null && sl.size() > 0) {// 检查要保存的模块的快捷方式中是否已经保存，没有则保存
                    continue;
                }
                saveShortcut(dnm, R.drawable.home_wallswitch2_zigbee, "fox_wallswitch2_", "fox_wallswitch2_module");
            }else if("wallswitch3_zigbee".equals(dnm.getNodeType())){
                List<ShortcutModel> sl = ShortcutDao.getShortcutByWhere(this,"pluginMac=" + sqlQuote(dnm.getNodeLongAdress()));
                if( sl != null && sl.size() > 0) {// 检查要保存的模块的快捷方式中是否已经保存，没有则保存
                    continue;
                }
                saveShortcut(dnm, R.drawable.home_wallswitch3_zigbee, "fox_wallswitch3_", "fox_wallswitch3_module");
            }else if("curtain_zigbee".equals(dnm.getNodeType())){
                List<ShortcutModel> sl = ShortcutDao.getShortcutByWhere(this,"pluginMac=" + sqlQuote(dnm.getNodeLongAdress()));
                if( sl != null && sl.size() > 0) {// 检查要保存的模块的快捷方式中是否已经保存，没有则保存
                    continue;
                }
                saveShortcut(dnm, R.drawable.home_curtain_zigbee, "fox_curtain_", "fox_curtain_module");
            }else if("sceneswitch_zigbee".equals(dnm.getNodeType())){
                List<ShortcutModel> sl = ShortcutDao.getShortcutByWhere(this,"pluginMac=" + sqlQuote(dnm.getNodeLongAdress()));
                if( sl != null && sl.size() > 0) {// 检查要保存的模块的快捷方式中是否已经保存，没有则保存
                    continue;
                }
                saveShortcut(dnm, R.drawable.home_scene_switch, "fox_sceneswitch_", "fox_sceneswitch_module");
            }else if("socket10a_zigbee".equals(dnm.getNodeType())){
                List<ShortcutModel> sl = ShortcutDao.getShortcutByWhere(this,"pluginMac=" + sqlQuote(dnm.getNodeLongAdress()));
                if( sl != null && sl.size() > 0) {// 检查要保存的模块的快捷方式中是否已经保存，没有则保存
                    continue;
                }
                saveShortcut(dnm, R.drawable.home_socket10a_zigbee, "fox_socket10a_", "fox_socket10a_module");
            }else if("socket16a_zigbee".equals(dnm.getNodeType())){
                List<ShortcutModel> sl = ShortcutDao.getShortcutByWhere(this,"pluginMac=" + sqlQuote(dnm.getNodeLongAdress()));
                if( sl != null && sl.size() > 0) {// 检查要保存的模块的快捷方式中是否已经保存，没有则保存
                    continue;
                }
                saveShortcut(dnm, R.drawable.home_socket16a_zigbee, "fox_socket16a_", "fox_socket16a_module");
            }

            // updateDeviceNode runs for every node that reaches this point, whether or not a
            // shortcut was written, and also for node types matched by no branch above.
            DeviceNodeDao.updateDeviceNode(this,dnm);
        }

        Toast.makeText(FoxconnMainActivity.this,
                getResources().getString(R.string.created_successfuly_505), Toast.LENGTH_LONG).show();
    }

    /**
     * 从数据库中获取数据保存成快捷方式
     *
     * @param dnm
     * @param IMG
     * @param head
     */
    private void saveShortcut(DeviceNodeModel dnm, int IMG, String head, String type) {
        // Stores the node's long address as plugin mac, its name as title and the given type as
        // shortcut type. The device's status and id and the current shortcut count as order number
        // are stored too.
        ShortcutModel shortcutModel = new ShortcutModel();

        shortcutModel.setDeviceMac(mac);
        shortcutModel.setIsOn(dm.getStatus());
        shortcutModel.setOrderNo(ShortcutDao.getShortcutCount(this));
        shortcutModel.setPluginMac(dnm.getNodeLongAdress());
        shortcutModel.setShortcutType(type);

        shortcutModel.setTitle(dnm.getNodeName());
        shortcutModel.setRelatedid(dm.getId());
        ShortcutDao.saveShortcutForFox(this, shortcutModel);
    }

    /**
     * Quotes a value for the hand-built where clauses. DatabaseUtils.sqlEscapeString wraps it in
     * single quotes and doubles inner ones, so a'b becomes 'a''b'. String.valueOf first turns null
     * into the text null, so a null value matches rows holding that text rather than SQL NULL.
     */
    private static String sqlQuote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * setCompoundDrawables draws nothing for a drawable with empty bounds, so the drawable is
     * first sized to its minimum size and then placed above the text.
     */
    private void setImage(TextView textView, int id) {
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void doReceive(Intent intent) {
        // Replies delivered as an intent carry their text in msgBody. This entry point,
        // XmppConnectionEvent and receiveMsg all end in doBack.
        String backMsg = intent.getStringExtra("msgBody");
        doBack(backMsg);
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        // Events without a message are ignored.
        if (event.msg != null) {
            doBack(event.msg);
        }
    }

    @Override
    public void receiveMsg(Object backMsg) {
        // Mina replies arrive as objects and are turned into text for doBack. A null becomes the
        // text null, which matches no suffix test there.
        doBack(backMsg + "");
    }

    @Override
    public void doWhenTimeOut(IoSession session) {
    }

    @Override
    public void initHongMiHeader() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the three EventBus registrations made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
