/*
 * Shows and controls one wall-switch node of a gateway device with one, two or three gangs,
 * keeping its on/off state in the comma-separated string result. onCreate reads the gateway mac,
 * the initial state and the node long address from the intent extras and loads the device and node
 * rows. It then builds an OpenfireService for commands and a MinaService for status and version
 * queries, both given mHandler. Clicks send '#'-separated commands in which "none" leaves a gang
 * unchanged. Replies arriving through XmppConnectionEvent are routed by receiveMsg into mHandler,
 * where handleMessage rewrites result and redraws the images. While the activity is resumed, a
 * task requests node status every 3 seconds, and a top-bar popup offers edit, info and delete
 * entries.
 */
package com.brilavel.smartknorns.activity.kit;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.DeviceDetailInfoFoxActivity;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.biz.OpenfireService;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

/**
 * Acts as its own Handler.Callback, so messages sent to mHandler, whether from receiveMsg or from
 * the services given mHandler, are handled in handleMessage.
 */
public class FoxWallSwitchActivity extends RootActivity implements Handler.Callback {

    /**
     * The eight view fields are package-visible so that FoxWallSwitchActivity$$ViewInjector can
     * fill them during ButterKnife.inject in onCreate.
     */
    ImageView fox_wall_switch_single;

    ImageView fox_wall_switch_up;

    ImageView fox_wall_switch_bottom;

    ImageView fox_wall_switch_left;

    ImageView fox_wall_switch_right;

    LinearLayout fox_wall_control_layout;

    TextView fox_wall_all_open;

    TextView fox_wall_all_close;

    private String mac;

    /**
     * Current gang states, comma-separated in gang order, e.g. "on" for one gang or "on,off,on"
     * for three. It starts from the intent extra and is replaced by status polls and operate acks.
     * While it is null, the click handlers send nothing and updateSwitchView draws nothing.
     */
    private String result;

    private DeviceModel model;

    private ImageButton scene_control_menu;

    private DeviceNodeModel deviceNode;

    private PopupWindow pop;
    //弹出版的修改按钮
    private TextView scene_control_menu_edit;

    //弹出版信息按钮
    private TextView scene_control_menu_info;

    //弹出版删除按钮
    private TextView scene_control_menu_delete;

    private SuperProgressDialog mLoadingDialog;

    private OpenfireService service;

    private MinaService minaService;

    private String nodeShortAddress;

    private String nodeLongAddress;

    /**
     * Node type from the database row. "wall-switch1g_zigbee", "wall-switch2g_zigbee" and
     * "wall-switch3g_zigbee" select the one-, two- and three-gang layouts; any other value leaves
     * the visibilities from the layout file.
     */
    private String nodeType;

    /**
     * What-codes for mHandler messages built in receiveMsg. Because handleMessage switches on them
     * as case labels, they must differ from the MinaService codes handled there too.
     */
    private static final int MSG_OPERATE_WALL_SWITCH = 5478;

    private static final int MSG_DELETE_NODE = 5687;

    /**
     * Set when the first version reply is handled and never cleared. From then on,
     * checkDeviceVersion stops sending requests and showDeviceInfo opens the detail screen with
     * softV and hardV.
     */
    private boolean isGetVersionOk;

    private String softV;

    private String hardV;

    private Handler mHandler;

    /**
     * A new handler is created in each onResume to schedule checkStatusTask, and onPause removes
     * the task from that same instance, so polling stops while the activity is paused.
     */
    private Handler timerHandler;

    private Runnable checkStatusTask = new Runnable() {

        // Reschedules itself every 3000 ms until onPause removes it. When minaService is null
        // because the node row was not found, it keeps reposting but sends nothing.
        public void run() {
            if(minaService != null) {
                minaService.requestMina(MinaService.CMD_CHECK_NODE_STATUS);
            }
            timerHandler.postDelayed(this, 3000);
        }
    };

    /**
     * Toggles a one-gang switch by sending the opposite of the current state. The image changes
     * only when an ack or a poll later updates result in handleMessage. Any result other than "on"
     * or "off" sends nothing.
     */
    public void switchSinleButton() {
        mLoadingDialog = ShowDialogUtil.showLoadingDialog(this, 5000);
        if (result == null)
            return;
        if ("on".equals(result)) {//单按钮开关是开时，点击关
            service.requestOpenfire(OpenfireService.CMD_CONTROL_NODE_STATUS, "off");
        } else if ("off".equals(result)) {//单开关是关时，点击开
            service.requestOpenfire(OpenfireService.CMD_CONTROL_NODE_STATUS, "on");
        }
    }

    public void switchTopButton() {
        mLoadingDialog = ShowDialogUtil.showLoadingDialog(this, 5000);
        if (result == null)
            return;
        // Command fields are '#'-separated, one per gang, and "none" leaves a gang untouched; the
        // number of fields follows the number of states in result. E.g. result "on,off" sends
        // "off#none", and "off,on,on" sends "on#none#none".
        String status[] = result.split(",");
        if (status.length == 2) {//双按钮开关
            if ("on".equals(status[0])) {//up是开时，点击关
                service.requestOpenfire(OpenfireService.CMD_CONTROL_NODE_STATUS, "off#none");
            } else if ("off".equals(status[0])) {//up是关时，点击开
                service.requestOpenfire(OpenfireService.CMD_CONTROL_NODE_STATUS, "on#none");
            }
        } else if (status.length == 3) {//三按钮开关
            if ("on".equals(status[0])) {//up是开时，点击关
                service.requestOpenfire(OpenfireService.CMD_CONTROL_NODE_STATUS, "off#none#none");
            } else if ("off".equals(status[0])) {//up是关时，点击开
                service.requestOpenfire(OpenfireService.CMD_CONTROL_NODE_STATUS, "on#none#none");
            }
        }
    }

    public void switchButtomButton() {
        mLoadingDialog = ShowDialogUtil.showLoadingDialog(this, 5000);
        if (result == null)
            return;
        // Used for two-gang switches, where the bottom gang is the second state, so the command
        // has two fields: result "off,on" sends "none#off".
        String status[] = result.split(",");
        if ("on".equals(status[1])) {//buttom是开时，点击关
            service.requestOpenfire(OpenfireService.CMD_CONTROL_NODE_STATUS, "none#off");
        } else if ("off".equals(status[1])) {//buttom是关时，点击开
            service.requestOpenfire(OpenfireService.CMD_CONTROL_NODE_STATUS, "none#on");
        }
    }

    public void switchLeftButton() {
        mLoadingDialog = ShowDialogUtil.showLoadingDialog(this, 5000);
        if (result == null)
            return;
        // On three-gang switches the left gang is the second state, so status[1] is read and the
        // command has three fields: "on,off,on" sends "none#on#none".
        String status[] = result.split(",");
        if ("on".equals(status[1])) {//left是开时，点击关
            service.requestOpenfire(OpenfireService.CMD_CONTROL_NODE_STATUS, "none#off#none");
        } else if ("off".equals(status[1])) {//left是关时，点击开
            service.requestOpenfire(OpenfireService.CMD_CONTROL_NODE_STATUS, "none#on#none");
        }
    }

    public void switchRightButton() {
        mLoadingDialog = ShowDialogUtil.showLoadingDialog(this, 5000);
        if (result == null)
            return;
        // The right gang is the third state: "on,on,off" sends "none#none#on".
        String status[] = result.split(",");
        if ("on".equals(status[2])) {//right是开时，点击关
            service.requestOpenfire(OpenfireService.CMD_CONTROL_NODE_STATUS, "none#none#off");
        } else if ("off".equals(status[2])) {//right是关时，点击开
            service.requestOpenfire(OpenfireService.CMD_CONTROL_NODE_STATUS, "none#none#on");
        }
    }

    public void openAllButtons() {
        // No dialog is shown and nothing is sent when result is null or no gang is off.
        if (result == null || !result.contains("off"))
            return;
        mLoadingDialog = ShowDialogUtil.showLoadingDialog(this, 5000);
        // Sends the whole state rather than "none" fields: "on,off,off" becomes "on#on#on".
        String msg = result.replace(",", "#").replace("off", "on");
        service.requestOpenfire(OpenfireService.CMD_CONTROL_NODE_STATUS, msg);
    }

    public void closeAllButtons() {
        if (result == null || !result.contains("on"))
            return;
        mLoadingDialog = ShowDialogUtil.showLoadingDialog(this, 5000);
        // Mirrors openAllButtons: "on,off" becomes "off#off". Replacing "on" never alters an "off"
        // state, since "off" does not contain "on".
        String msg = result.replace(",", "#").replace("on", "off");
        service.requestOpenfire(OpenfireService.CMD_CONTROL_NODE_STATUS, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fox_wall_switch);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        // Views are injected after setContentView and before initView and updateSwitchView use
        // them.
        ButterKnife.inject(this);
        // mHandler is created before getDeviceDate because the two services built there take it.
        // Created here with no looper argument, it runs handleMessage on this thread.
        mHandler = new Handler(this);
        getDeviceDate();
        // initTopBar and initView both read nodeType, so they run after getDeviceDate has set it.
        initCommonHeader();
        initTopBar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the node row on each resume, so a name changed elsewhere replaces the type title
        // set in initTopBar. An empty or missing name keeps that title.
        DeviceNodeModel tempNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeLongAddress);
        deviceNode = tempNodeModel;
        if(deviceNode != null && deviceNode.getNodeName() != null && !"".equals(deviceNode.getNodeName())) {
            commonheadertitle.setText(deviceNode.getNodeName());
        }
        timerHandler = new Handler();
        // The first status poll runs 3 seconds after resume, not at once. checkDeviceVersion keeps
        // asking for the version until a reply has been handled.
        timerHandler.postDelayed(checkStatusTask, 3000);
        checkDeviceVersion();
    }

    @Override
    protected void onPause() {
        // Stops polling before the activity pauses; the next onResume starts a fresh handler.
        timerHandler.removeCallbacks(checkStatusTask);
        super.onPause();
    }

    private void getDeviceDate() {
        // Expects the intent to carry extras. result may be null, which leaves the images as the
        // layout draws them until a status reply arrives.
        Bundle data = this.getIntent().getExtras();
        mac = data.getString("mac");
        result = data.getString("result");
        nodeLongAddress = data.getString("nodeLongAddress");
        if(mac!=null) {
            model = DeviceDao.getDeviceByMac(this,mac);
        }
        if(nodeLongAddress != null) {
            DeviceNodeModel tempNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeLongAddress);
            deviceNode = tempNodeModel;
            // The services are built only when the node row exists. Otherwise service and
            // minaService stay null, and polling and version checks send nothing.
            if (deviceNode != null) {
                nodeShortAddress = deviceNode.getNodeShortAdress();
                nodeType = deviceNode.getNodeType();
                service = new OpenfireService(FoxWallSwitchActivity.this, phoneMac, model, deviceNode, mHandler);
                minaService = new MinaService(FoxWallSwitchActivity.this, mHandler, model, deviceNode);
            }
        }
    }

    private void initView() {
        if(nodeType != null) {
            // For one gang only the single image is shown and the control layout is hidden. For
            // two or three gangs the single image is hidden and the matching gang images and
            // control layout are shown.
            if ("wall-switch1g_zigbee".equals(nodeType)) {//1路开关
                fox_wall_switch_single.setVisibility(View.VISIBLE);
                fox_wall_control_layout.setVisibility(View.GONE);
            } else if ("wall-switch2g_zigbee".equals(nodeType)) {//2路开关
                fox_wall_switch_single.setVisibility(View.GONE);
                fox_wall_switch_up.setVisibility(View.VISIBLE);
                fox_wall_switch_bottom.setVisibility(View.VISIBLE);
                fox_wall_control_layout.setVisibility(View.VISIBLE);
            } else if ("wall-switch3g_zigbee".equals(nodeType)) {//3路开关
                fox_wall_switch_single.setVisibility(View.GONE);
                fox_wall_switch_up.setVisibility(View.VISIBLE);
                fox_wall_switch_left.setVisibility(View.VISIBLE);
                fox_wall_switch_right.setVisibility(View.VISIBLE);
                fox_wall_control_layout.setVisibility(View.VISIBLE);
            }
        }
        // Draws the state received in the intent before any poll reply, then builds the popup
        // menu.
        updateSwitchView(result);
        initPop();
    }

    /**
     * Maps each state to an on or off image by position; a state missing from a short result, or
     * any value other than "on", draws the off image. E.g. a three-gang node with result "on,off"
     * shows up on, left off and right off.
     */
    private void updateSwitchView(String result) {
        if(result==null) {
            return;
        }
        if(nodeType != null) {
            if ("wall-switch1g_zigbee".equals(nodeType)) {//1路开关
                if ("on".equals(result)) {
                    fox_wall_switch_single.setImageResource(R.drawable.fox_wall_on_single);
                } else {
                    fox_wall_switch_single.setImageResource(R.drawable.fox_wall_off_single);
                }
            } else if ("wall-switch2g_zigbee".equals(nodeType)) {//2路开关
                if ("on".equals(result.split(",")[0])) {
                    fox_wall_switch_up.setImageResource(R.drawable.fox_wall_on_up);
                } else {
                    fox_wall_switch_up.setImageResource(R.drawable.fox_wall_off_up);
                }
                if (result.split(",").length > 1 && "on".equals(result.split(",")[1])) {
                    fox_wall_switch_bottom.setImageResource(R.drawable.fox_wall_on_bottom);
                } else {
                    fox_wall_switch_bottom.setImageResource(R.drawable.fox_wall_off_bottom);
                }
            } else if ("wall-switch3g_zigbee".equals(nodeType)) {//3路开关
                if ("on".equals(result.split(",")[0])) {
                    fox_wall_switch_up.setImageResource(R.drawable.fox_wall_on_up);
                } else {
                    fox_wall_switch_up.setImageResource(R.drawable.fox_wall_off_up);
                }
                if (result.split(",").length > 1 && "on".equals(result.split(",")[1])) {
                    fox_wall_switch_left.setImageResource(R.drawable.fox_wall_on_left);
                } else {
                    fox_wall_switch_left.setImageResource(R.drawable.fox_wall_off_left);
                }
                if (result.split(",").length > 2 && "on".equals(result.split(",")[2])) {
                    fox_wall_switch_right.setImageResource(R.drawable.fox_wall_on_right);
                } else {
                    fox_wall_switch_right.setImageResource(R.drawable.fox_wall_off_right);
                }
            }
        }
    }

    /**
     * 初始化弹出版
     */
    private void initPop() {
        // Inflated with a null parent because it becomes the content of a PopupWindow, not part of
        // this activity's layout.
        View layout = getLayoutInflater().inflate(R.layout.scene_control_menu, null);
        //点击弹出后的修改按钮
        scene_control_menu_edit = (TextView) layout.findViewById(R.id.scene_control_menu_edit);
        scene_control_menu_edit.setText(getResources().getString(R.string.menu_modify_the_name));
        scene_control_menu_edit.setClickable(true);
        scene_control_menu_edit.setFocusable(true);
        scene_control_menu_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPopWindow();
                modifyName();
            }
        });
        //设备信息按钮
        scene_control_menu_info = (TextView) layout.findViewById(R.id.scene_control_menu_update);
        scene_control_menu_info.setVisibility(View.VISIBLE);
        scene_control_menu_info.setText(getResources().getString(R.string.ddinfo_name_title));
        scene_control_menu_info.setClickable(true);
        scene_control_menu_info.setFocusable(true);
        scene_control_menu_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeviceInfo();
                cancelPopWindow();
            }
        });

        scene_control_menu_delete = (TextView) layout.findViewById(R.id.device_histroy);
        scene_control_menu_delete.setVisibility(View.VISIBLE);
        scene_control_menu_delete.setText(getResources().getString(R.string.remove_child_device_117));
        scene_control_menu_delete.setClickable(true);
        scene_control_menu_delete.setFocusable(true);
        scene_control_menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelPopWindow();
                deleteDevice();
            }
        });

        Drawable infoDrawable = getResources().getDrawable(R.drawable.zigbee_node_info);
        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon is first
        // sized to its minimum width and height.
        infoDrawable.setBounds(0, 0, infoDrawable.getMinimumWidth(), infoDrawable.getMinimumHeight());
        scene_control_menu_info.setCompoundDrawables(infoDrawable, null, null, null);

        Drawable editDrawable = getResources().getDrawable(R.drawable.zigbee_node_edit);
        editDrawable.setBounds(0, 0, editDrawable.getMinimumWidth(), editDrawable.getMinimumHeight());
        scene_control_menu_edit.setCompoundDrawables(editDrawable, null, null, null);

        Drawable deleteDrawable = getResources().getDrawable(R.drawable.zigbee_node_delete);
        deleteDrawable.setBounds(0, 0, deleteDrawable.getMinimumWidth(), deleteDrawable.getMinimumHeight());
        scene_control_menu_delete.setCompoundDrawables(deleteDrawable, null, null, null);

        // A focusable popup sized to its content; the background drawable set next lets touches
        // outside the popup dismiss it.
        pop = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
    }

    /**
     * Opens the detail screen only after a version reply (message MinaService.MSG_CHECK_NODE_VERSION)
     * has arrived. Otherwise it requests the version again and asks the user to wait.
     */
    private void showDeviceInfo() {
        if (isGetVersionOk) {
            Bundle data = new Bundle();
            data.putString("mac", mac);
            data.putString("nodeLongAddress", nodeLongAddress);
            data.putString("nodeShortAddress", nodeShortAddress);
            // Needs model and deviceNode to be non-null. The version strings come from the last
            // version reply, and both boolean extras are fixed to false for this switch.
            data.putString("pwd", model.getPassword());
            data.putString("ddinfo_name", deviceNode.getNodeName());
            data.putString("nodeType", deviceNode.getNodeType());
            data.putString("softV", softV);
            data.putString("hardV", hardV);
            data.putBoolean("hasBattery", false);
            data.putBoolean("isDirect", false);
            Intent intent = new Intent(FoxWallSwitchActivity.this, DeviceDetailInfoFoxActivity.class);
            intent.putExtras(data);
            this.startActivity(intent);
        } else {
            checkDeviceVersion();
            AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_get_wait), this);
        }
    }

    private void checkDeviceVersion() {
        // Sends at most one request per call and none once isGetVersionOk is set; the reply is
        // handled as MinaService.MSG_CHECK_NODE_VERSION.
        if(!isGetVersionOk && minaService != null) {
            minaService.requestMina(MinaService.CMD_CHECK_NODE_VERSION);
        }
    }

    private void deleteDevice() {
        // Only the confirm button leads to doDelete; the cancel listener does nothing.
        AlertUtil.showDialog(this, getResources().getString(R.string.common_tips), getResources().getString(R.string.sure_to_delete_1241), getResources().getString(R.string.timerset_set_ok), getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDelete();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    private void doDelete() {
        mLoadingDialog = ShowDialogUtil.showLoadingDialog(this, 5000);
        // Sends the removal request with no payload; the outcome comes back as an
        // "operate#removeNode" message handled under MSG_DELETE_NODE.
        service.requestOpenfire(OpenfireService.CMD_DELETE_NODE, null);
    }


    /*** 取消 popwindow */
    private void cancelPopWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    private void initTopBar() {
        scene_control_menu = (ImageButton) findViewById(R.id.scene_control_menu);
        commonheadertitle.setText(getResources().getString(R.string.wallswitch_sigle_module));
        if ("wall-switch2g_zigbee".equals(nodeType)) {
            commonheadertitle.setText(getResources().getString(R.string.wallswitch_double_module));
        } else if ("wall-switch3g_zigbee".equals(nodeType)) {
            commonheadertitle.setText(getResources().getString(R.string.wallswitch_triple_module));
        }
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoxWallSwitchActivity.this.finish();
            }
        });
        commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the popup built by initPop during onCreate, so this button toggles the menu
                // open and shut.
                if (pop.isShowing()) {
                    pop.dismiss();
                } else {
                    // 获取屏幕宽高
                    DisplayMetrics metric = new DisplayMetrics();
                    FoxWallSwitchActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metric);
                    // The cast applies before the division: on a 1080-pixel-wide screen with a
                    // submenu width of 300.0, screenX is 1080 - 150 = 930, used as the x offset
                    // from scene_control_menu.
                    int screenX = metric.widthPixels
                            - (int) getResources().getDimension(
                            R.dimen.scene_control_submenu_width) / 2;
                    // 显示popwindow
                    pop.showAsDropDown(scene_control_menu, screenX, (int) getResources()
                            .getDimension(R.dimen.scene_control_submenu_y));

                }
            }
        });
    }

    private void modifyName() {
        Bundle data = new Bundle();
        data.putString("name", deviceNode.getNodeName());
        data.putString("title", mac);
        data.putString("longAddress", nodeLongAddress);
        data.putString("type", "fox_zigbee_node");
    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        // Every XMPP message goes through receiveMsg, which defers handling by sending a message
        // to mHandler.
        receiveMsg(event.msg);
    }

    private void receiveMsg(String msg) {
        if (msg != null) {
            // Operate acks must end with "%zigbeeack" and name a wall-switch operation; removal
            // replies only need to contain "operate#removeNode", and all other messages are
            // dropped. Acks for other nodes also pass this filter and are sorted out in
            // handleMessage by short address.
            if(msg.endsWith("%zigbeeack") && msg.contains("%operate#wall-switch")) {
                Message msgRet = mHandler.obtainMessage();
                msgRet.what = MSG_OPERATE_WALL_SWITCH;
                msgRet.obj = msg;
                mHandler.sendMessage(msgRet);
            } else if (msg.contains("operate#removeNode")) {
                Message msgSendText = mHandler.obtainMessage();
                msgSendText.what = MSG_DELETE_NODE;
                msgSendText.obj = msg;
                mHandler.sendMessage(msgSendText);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_OPERATE_WALL_SWITCH:
                String msgContent = (String) msg.obj;
                // Splits on the short address followed by '#', read as a regular expression. An
                // ack for another node does not contain it, yields one part, and is ignored
                // without closing the loading dialog.
                String[] stateParts = msgContent == null ? null : msgContent.split("%")[3].split(nodeShortAddress + "#");
                if (stateParts != null && stateParts.length > 1) {
                    // The fourth '%' field holds "...<shortAddress>#s1#s2", and the states after
                    // the address become "s1,s2".
                    result = stateParts[1].replace("#", ",");
                    ShowDialogUtil.closeSuperProgressDialog(mLoadingDialog);
                    updateSwitchView(result);
                }
                break;
            case MSG_DELETE_NODE:
                String content = (String) msg.obj;
                // Success needs a fourth '%' field whose '#' elements 2 and 3 equal this node's
                // short and long addresses. Any other reply with at least four elements shows the
                // failure toast.
                if (content.split("%").length > 3) {
                    ShowDialogUtil.closeSuperProgressDialog(mLoadingDialog);
                    String deviceContent = content.split("%")[3];
                    String[] elements = deviceContent.split("#");
                    if (elements.length > 3) {
                        if (nodeShortAddress.equals(elements[2]) && nodeLongAddress.equals(elements[3])) {
                            Toast.makeText(this, getResources().getString(R.string.deleted_successfully_1242), Toast.LENGTH_SHORT).show();
                            // On success, the shortcut rows for this gateway and node and the node
                            // row are deleted before the activity finishes. sqlEscapeString quotes
                            // each value, and String.valueOf turns a null value into the text
                            // "null".
                            ShortcutDao.deleteShortcutByWhere(FoxWallSwitchActivity.this, "deviceMac=" + DatabaseUtils.sqlEscapeString(String.valueOf(mac)) + " and pluginMac=" + DatabaseUtils.sqlEscapeString(String.valueOf(nodeLongAddress)));
                            DeviceNodeDao.deleteDeviceNodeByNodeLongAddress(this, nodeLongAddress);
                            finish();
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.deletion_fails_1266), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            // Status poll reply (request MinaService.CMD_CHECK_NODE_STATUS). The fourth '%' field is
            // already comma-separated.
            case MinaService.MSG_CHECK_NODE_STATUS:
                String[] ret = ((String) msg.obj).split("%");
                if(ret.length > 3) {
                    // A reply with fewer than four fields leaves result and the images unchanged.
                    // Unlike an operate ack, a status reply does not close the loading dialog.
                    result = ret[3];
                    updateSwitchView(result);
                }
                break;
            // Version reply (request MinaService.CMD_CHECK_NODE_VERSION) in the form "soft#hard". A
            // malformed reply still sets the flag, with empty versions.
            case MinaService.MSG_CHECK_NODE_VERSION:
                String verionMsg = ((String) msg.obj).split("%")[3];
                String[] verions = verionMsg.split("#");
                if(verions.length > 1) {
                    softV = verions[0];
                    hardV = verions[1];
                } else {
                    softV = "";
                    hardV = "";
                }
                isGetVersionOk = true;
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    @Override
    public void doReceive(Intent intent) {

    }
}
