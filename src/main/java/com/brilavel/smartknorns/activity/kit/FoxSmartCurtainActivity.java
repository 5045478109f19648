/*
 * Screen for one curtain node of a device: it sends up, down and stop commands through
 * OpenfireService and shows the node's state on the up and down buttons. getDeviceDate reads the
 * device MAC, node long address and a starting state list from intent extras, then builds both
 * services around mHandler. While the screen is resumed, checkStatusTask polls MinaService every
 * three seconds; a command pauses that loop and a curtain ack restarts it. XMPP replies go through
 * receiveMsg to mHandler, and handleMessage updates result and the buttons, or finishes after the
 * node is deleted.
 */
package com.brilavel.smartknorns.activity.kit;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.UpdateTitleActivity;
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

public class FoxSmartCurtainActivity extends RootActivity implements Handler.Callback {

    /**
     * what codes for messages that receiveMsg posts to mHandler; handleMessage switches on them
     * together with MinaService.MSG_CHECK_NODE_STATUS.
     */
    private static final int MSG_DELETE_NODE = 5710;
    private static final int MSG_OPERATE_SMART_CURTAIN = 5741;

    /**
     * Delay in milliseconds before the first poll after onResume and between later polls.
     */
    private static final long CHECK_TIME_INTERVAL = 3000;
    /**
     * Created in onResume, so startCheckStatus and stopCheckStatus must not run before the first
     * onResume.
     */
    private Handler timerHandler;
    private boolean resumed;
    // Polls the curtain status periodically while the screen is visible
    private Runnable checkStatusTask = new Runnable() {

        @Override
        public void run() {
            if(minaService!=null){
                minaService.requestMina(MinaService.CMD_CHECK_NODE_STATUS);
            }
            // The task reposts itself, giving a loop every CHECK_TIME_INTERVAL that ends only when
            // stopCheckStatus removes the pending post. A null minaService still reschedules, so
            // the loop keeps going.
            startCheckStatus(CHECK_TIME_INTERVAL);
        }
    };

    private TextView scene_control_menu_edit;
    private TextView scene_control_menu_info;
    private TextView scene_control_menu_delete;
    @InjectView(R.id.smart_curtain_up) ImageButton smart_curtain_up;
    @InjectView(R.id.smart_curtain_stop) ImageButton smart_curtain_stop;
    @InjectView(R.id.smart_curtain_down) ImageButton smart_curtain_down;

    @OnClick(R.id.smart_curtain_down)
    public void operateCutainDown() {
        // Polling pauses while a command is pending; the MSG_OPERATE_SMART_CURTAIN branch of
        // handleMessage restarts it when the ack comes. Down puts "on" in the first #-field.
        stopCheckStatus();
        String operation = "on#none#none";
        service.requestOpenfire(OpenfireService.CMD_CONTROL_NODE_STATUS, operation);
    }

    @OnClick(R.id.smart_curtain_up)
    public void operateCutainUp() {
        stopCheckStatus();
        // Same as down, but "on" goes in the second #-field.
        String operation = "none#on#none";
        service.requestOpenfire(OpenfireService.CMD_CONTROL_NODE_STATUS, operation);
    }

    @OnClick(R.id.smart_curtain_stop)
    public void operateCutainStop() {
        // result is a comma-separated list of channel states. Stop is sent only when at least one
        // entry is "on", so a curtain that is not moving gets no command. A null result, when the
        // extra is absent and no reply has come yet, sends nothing.
        String[] arr = result == null ? new String[0] : result.split(",");
        for (int i = 0; i < arr.length; i++) {
            if ("on".equals(arr[i])) {
                stopCheckStatus();
                // Turns the first two #-fields off and leaves the third untouched.
                String operation = "off#off#none";
                service.requestOpenfire(OpenfireService.CMD_CONTROL_NODE_STATUS, operation);
                break;
            }
        }
    }

    private MinaService minaService;

    private ImageButton scene_control_menu;
    private PopupWindow pop;
    private DeviceNodeModel deviceNode;
    /**
     * Latest comma-separated state list. It comes from the "result" extra, from status polls and
     * from curtain acks, and it drives updateButtonStatus and the stop check.
     */
    private String result;

    private String mac;
    /**
     * The short address is used to cut the state list out of curtain acks and to match delete
     * replies.
     */
    private String nodeLongAddress;
    private String nodeShortAddress;
    private String nodeType;
    private DeviceModel model;
    private OpenfireService service;
    private Handler mHandler;
    private SuperProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fox_curtain);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        // Injection must come before initView, because updateButtonStatus touches the injected
        // buttons.
        ButterKnife.inject(this);
        // mHandler must exist before getDeviceDate, which hands it to both services. Created here
        // on the main thread, it runs handleMessage there.
        mHandler = new Handler(this);
        getDeviceDate();
        initCommonHeader();
        initTopBar();
        initView();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nodeLongAddress != null) {
            // Reloads the node on every resume, so a name changed through modifyName shows when
            // the user comes back.
            deviceNode = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeLongAddress);
            if (deviceNode != null && deviceNode.getNodeName() != null && !"".equals(deviceNode.getNodeName())) {
                commonheadertitle.setText(deviceNode.getNodeName());
            }
        }
        timerHandler = new Handler();
        resumed = true;
        // The first poll runs CHECK_TIME_INTERVAL after resume, not at once.
        startCheckStatus(CHECK_TIME_INTERVAL);
    }

    @Override
    protected void onPause() {
        // Clearing resumed before removing the task keeps a late curtain ack from restarting
        // polling after pause.
        resumed = false;
        stopCheckStatus();
        super.onPause();
    }

    private void startCheckStatus(long time){
        timerHandler.postDelayed(checkStatusTask, time);
    }

    private void stopCheckStatus(){
        timerHandler.removeCallbacks(checkStatusTask);
    }

    private void getDeviceDate() {
        Intent intent = getIntent();
        Bundle bd = intent.getExtras();
        // Assumes the intent carries extras; bd is not checked for null.
        mac = bd.getString("mac");
        result = bd.getString("result");
        nodeLongAddress = bd.getString("nodeLongAddress");
        if (mac != null) {
            model = DeviceDao.getDeviceByMac(this, mac);
        }
        if (nodeLongAddress != null) {
            // The services are built only when the node row is found. phoneMac is an inherited
            // field.
            deviceNode = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeLongAddress);
            if (deviceNode != null) {
                nodeShortAddress = deviceNode.getNodeShortAdress();
                nodeType = deviceNode.getNodeType();
                service = new OpenfireService(this, phoneMac, model, deviceNode, mHandler);
                minaService = new MinaService(this, mHandler, model, deviceNode);
            }
        }
    }

    private void initTopBar() {
        scene_control_menu = (ImageButton) findViewById(R.id.scene_control_menu);
        commonheadertitle.setText(getResources().getString(R.string.smartcurtain_module));
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right header button toggles the popup.
                if (pop.isShowing()) {
                    pop.dismiss();
                } else {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // The cast applies before the division, so only half the submenu width is
                    // subtracted. For example, 1080 px wide with a 300 px submenu gives an x
                    // offset of 1080 - 150 = 930.
                    int screenWidth = dm.widthPixels - (int) getResources().getDimension(R.dimen.scene_control_submenu_width) / 2;
                    pop.showAsDropDown(scene_control_menu, screenWidth, (int) getResources().getDimension(R.dimen.scene_control_submenu_y));

                }
            }
        });
    }

    private void initView() {
        updateButtonStatus(result);
        initPop();
    }

    private void updateButtonStatus(String result) {
        if (result != null) {
            // Up and down both show as pressed and unclickable when any entry is "on" next to a
            // comma. For example, "off,on" matches, but "off,off" and a lone "on" do not, so they
            // re-enable both buttons. A null result leaves the buttons as they are.
            if (result.contains("on,") || result.contains(",on")) {
                smart_curtain_up.setPressed(true);
                smart_curtain_up.setClickable(false);
                smart_curtain_down.setPressed(true);
                smart_curtain_down.setClickable(false);
            } else {
                smart_curtain_up.setPressed(false);
                smart_curtain_up.setClickable(true);
                smart_curtain_down.setPressed(false);
                smart_curtain_down.setClickable(true);
            }
        }
    }

    private void initPop() {
        View view = getLayoutInflater().inflate(R.layout.scene_control_menu, null);
        scene_control_menu_edit = (TextView) view.findViewById(R.id.scene_control_menu_edit);
        scene_control_menu_edit.setText(getResources().getString(R.string.menu_modify_the_name));
        scene_control_menu_edit.setClickable(true);
        scene_control_menu_edit.setFocusable(true);
        scene_control_menu_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelPopWindow();
                modifyName();
            }
        });

        scene_control_menu_info = (TextView) view.findViewById(R.id.scene_control_menu_update);
        scene_control_menu_info.setVisibility(View.VISIBLE);
        scene_control_menu_info.setText(getResources().getString(R.string.ddinfo_name_title));
        scene_control_menu_info.setClickable(true);
        scene_control_menu_info.setFocusable(true);
        scene_control_menu_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        scene_control_menu_delete = (TextView) view.findViewById(R.id.device_histroy);
        scene_control_menu_delete.setVisibility(View.VISIBLE);
        scene_control_menu_delete.setText(getResources().getString(R.string.remove_child_device_117));
        scene_control_menu_delete.setClickable(true);
        scene_control_menu_delete.setFocusable(true);
        scene_control_menu_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelPopWindow();
                deleteDevice();
            }
        });

        Drawable br_icon = getResources().getDrawable(R.drawable.zigbee_node_info);
        // setCompoundDrawables draws using the drawable's bounds, so each icon gets its intrinsic
        // size set first.
        br_icon.setBounds(0, 0, br_icon.getMinimumWidth(), br_icon.getMinimumHeight());
        scene_control_menu_info.setCompoundDrawables(br_icon, null, null, null);

        br_icon = getResources().getDrawable(R.drawable.zigbee_node_edit);
        br_icon.setBounds(0, 0, br_icon.getMinimumWidth(), br_icon.getMinimumHeight());
        scene_control_menu_edit.setCompoundDrawables(br_icon, null, null, null);

        br_icon = getResources().getDrawable(R.drawable.zigbee_node_delete);
        br_icon.setBounds(0, 0, br_icon.getMinimumWidth(), br_icon.getMinimumHeight());
        scene_control_menu_delete.setCompoundDrawables(br_icon, null, null, null);

        pop = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // The background drawable together with outside-touchable lets a tap outside the popup
        // close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
    }

    private void setListeners() {

    }

    private void cancelPopWindow() {
        // Safe to call before initPop or when the popup is already closed.
        if (pop != null) {
            if (pop.isShowing()) {
                pop.dismiss();
            }
        }
    }

    private void modifyName() {
        Bundle bd = new Bundle();
        // Hands UpdateTitleActivity the current name, the device MAC as "title", the long address
        // and a fixed type; onResume later shows the saved name.
        bd.putString("name", deviceNode.getNodeName());
        bd.putString("title", mac);
        bd.putString("longAddress", nodeLongAddress);
        bd.putString("type", "fox_zigbee_node");
        Intent it = new Intent();
        it.putExtras(bd);
        it.setClass(FoxSmartCurtainActivity.this, UpdateTitleActivity.class);
        startActivity(it);
    }

    private void deleteDevice() {
        // Confirm runs doDelete; cancel only closes the dialog.
        AlertUtil.showDialog(this, getResources().getString(R.string.common_tips), getResources().getString(R.string.sure_to_delete_1241),
                getResources().getString(R.string.timerset_set_ok), getResources().getString(R.string.common_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDelete();
                    }

                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }

        );
    }

    private void doDelete() {
        // The loading dialog stays up until handleMessage closes it on a delete reply or a curtain
        // ack; the 5000 is passed to ShowDialogUtil as its timeout argument.
        mLoadingDialog = ShowDialogUtil.showLoadingDialog(this, 5000);
        // The result comes back as an XMPP message containing "operate#removeNode".
        service.requestOpenfire(OpenfireService.CMD_DELETE_NODE, null);
    }

    @Override
    public void initHongMiHeader() {
    }

    @Override
    public void doReceive(Intent intent) {
    }

    private void receiveMsg(String backMsg) {
        if (backMsg != null) {
            // A curtain ack must end with "%zigbeeack" and contain "%operate#curtain_zigbee". Any
            // other message containing "operate#removeNode" counts as a delete reply, and all
            // others are dropped.
            if (backMsg.endsWith("%zigbeeack") && backMsg.contains("%operate#curtain_zigbee")) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_OPERATE_SMART_CURTAIN;
                msg.obj = backMsg;
                // Posting to mHandler moves handling onto the main thread, whatever thread
                // delivered the event.
                mHandler.sendMessage(msg);
            }else if (backMsg.contains("operate#removeNode")) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_DELETE_NODE;
                msg.obj = backMsg;
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        receiveMsg(event.msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MinaService.MSG_CHECK_NODE_STATUS:
                // A status reply's fourth %-field is used whole as the new state list. For
                // example, "a%b%c%on,off" sets result to "on,off"; replies with fewer fields
                // change nothing.
                String[] msgArr = ((String) msg.obj).split("%");
                if (msgArr.length > 3) {
                    result = msgArr[3];
                    updateButtonStatus(result);
                }
                break;
            case MSG_DELETE_NODE: {
                String backMsg = (String) msg.obj;
                if (backMsg.split("%").length > 3) {
                    ShowDialogUtil.closeSuperProgressDialog(mLoadingDialog);
                    // The fourth %-field is split on #, and entries 2 and 3 must equal this node's
                    // short and long addresses. For example, "x%y%z%op#del#1234#ABCD" means
                    // success for short 1234 and long ABCD. Fewer than four entries gives no
                    // toast, although the dialog is already closed.
                    String[] info = (backMsg.split("%")[3]).split("#");
                    if (info.length > 3) {
                        if (nodeShortAddress.equals(info[2]) && nodeLongAddress.equals(info[3])) {
                            Toast.makeText(this, getResources().getString(R.string.deleted_successfully_1242), Toast.LENGTH_SHORT).show();
                            // On success the shortcut rows for this device and node go first, then
                            // the node row, and then the screen closes.
                            ShortcutDao.deleteShortcutByWhere(this, "deviceMac='" + mac + "' and pluginMac='" + nodeLongAddress + "'");
                            DeviceNodeDao.deleteDeviceNodeByNodeLongAddress(this, nodeLongAddress);
                            finish();
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.deletion_fails_1266), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            break;
            case MSG_OPERATE_SMART_CURTAIN:
                String backMsg = (String) msg.obj;
                if (backMsg != null) {
                    // The state list is taken as the text after this node's short address plus
                    // "#", with the #'s turned into commas. For example, "...#1234#on#off" becomes
                    // "on,off" when the short address is 1234. A reply without a fourth %-field or
                    // without that address is ignored.
                    String[] ackArr = backMsg.split("%");
                    String[] stateArr = ackArr.length > 3 ? ackArr[3].split(nodeShortAddress + "#") : new String[0];
                    if (stateArr.length > 1) {
                    result = stateArr[1].replace("#", ",");
                    ShowDialogUtil.closeSuperProgressDialog(mLoadingDialog);
                    updateButtonStatus(result);
                    // Polling restarts only while resumed. Removing the task first keeps a second
                    // pending post from doubling the poll rate.
                    if (resumed) {
                        stopCheckStatus();
                        startCheckStatus(CHECK_TIME_INTERVAL);
                    }
                    }
                }
                break;
        }
        // Returns false in every case, so the Handler also runs its own handleMessage.
        return false;
    }
}
