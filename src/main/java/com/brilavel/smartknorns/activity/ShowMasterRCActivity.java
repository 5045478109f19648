/*
 * Shows a saved universal remote panel for one socket and lets the user send or learn its infrared
 * or RF codes. initView builds one button per stored panel row, and a click sends the button's
 * stored code or starts learning it. Learning runs on a background thread that sends a learn
 * command and waits on a lock condition. doReceive releases that wait when the device replies, and
 * the thread then sends check commands until doReceive reports a result. A successful result is
 * saved to the account through AccountInfo and then to the local FinalDb tables. The fields
 * isWait, buttonId and code are shared between the UI thread, the learning thread and doReceive.
 * Device replies come in from an intent, an XMPP event, the Mina listener or the Handler, and all
 * of them lead to doReceive(String).
 */
package com.brilavel.smartknorns.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlButtonDTO;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.menu.CustomMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.brilavel.smartknorns.base.model.menu.items.ReplaceRCUniversal;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.ParamButton;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.dialog.DialogUtils;
import com.brilavel.smartknorns.component.dialog.model.CustomEditViewDialog;
import com.brilavel.smartknorns.component.dialog.model.DeviceNameEditDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.MasterRemoteControlPannelDao;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.database.model.RemoteControlCodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;
import com.brilavel.smartknorns.database.model.RoomModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.shortcut.RemoteControlDeviceShortCutVO;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.network.NetworkCallback;
import com.ixnera.model.network.response.ModifyDeviceNameResponse;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.tsz.afinal.FinalDb;

import org.apache.mina.core.session.IoSession;

/**
 * Serves as the click and long-click listener for every panel button, and as the Mina listener so
 * that socket replies reach doReceive.
 */
public class ShowMasterRCActivity extends RootActivity implements View.OnClickListener, View.OnLongClickListener,MinaListener,MinaResponseTimeOutListener {
    private FrameLayout mainView;
    private PopupWindow popupWindow; // 等待界面popwindow
    private View popupWindowView;
    RelativeLayout waitPressLayout; //学习时候的等待界面
    View mainLayout;
    private DeviceModel deviceModel;
    private RemoteControlModel controlModel;
    /**
     * Local database id of the RemoteControlModel, read from the shortcut in onCreate; it keys
     * both the panel rows and the learned code rows.
     */
    private int controlId;
    /**
     * Id of the panel button pressed last, set by onClick or onLongClick. doReceive reads it later
     * to store the learned code, so it must stay unchanged until the learn round ends.
     */
    private int buttonId;
    /**
     * Code number for the current press, taken from getCode. It is put into every learn, check and
     * emit command and stored with the learned RemoteControlCodeModel.
     */
    private int code;
    TextView waitTextView;
    ImageButton cancelImage; // 取消按钮
    /**
     * Set to true when learning starts. It is cleared by cancel, by a retry or timewrong reply, by
     * a check result and by onDestroy. The resend loops in startOperate and check stop only once
     * it is false.
     */
    boolean isWait = false; // 是否处于等待状态
    /**
     * Shared with the learning thread. operateCondition is signalled when the device acknowledges
     * the learn command, and checkCondition when a check reply reports ok or fail.
     */
    private Lock lock;
    private Condition operateCondition;
    private Condition checkCondition;
    private Handler handler;
    /**
     * MAC of the socket, taken from the control model in initView. It is the user part of the XMPP
     * "from" address of each command.
     */
    String mac = "";
    private FinalDb db;
    /**
     * The default is replaced in initView by the control model's port. The port chooses the IR or
     * RF text and is embedded in every command and in the reply prefixes that doReceive matches.
     */
    private int port = 3031;
    private ImageView learn_help;
    private MinaHandler minaHandler;

    private DeviceShortCutVO deviceShortCutVO;

    private IMenu iMenu;

    /**
     * Both come from the intent. When isShare is true the add button is hidden, learning is
     * refused, and commands carry the share's device password instead of deviceModel's.
     */
    private boolean isShare;
    private int shareId;

    /**
     * The right-button lambda reads iMenu only at click time. That matters because initView calls
     * this method before onCreate assigns iMenu.
     */
    @Override
    public void initCommonHeader(String title) {
        super.initCommonHeader(-1);
        commonheadertitle.setText(title);
        commonheaderleftbtn.setOnClickListener(v -> ShowMasterRCActivity.this.finish());
        commonheaderrightbtn.setOnClickListener(v -> iMenu.show(commonheaderrightbtn));
    }

    @Override
    public void initHongMiHeader() {

    }

    /**
     * Needs deviceShortCutVO, controlModel, controlId, isShare and shareId to be set, which
     * onCreate does before calling it.
     */
    private void initView() {
        mainLayout = findViewById(R.id.mainLayout);
        LayoutInflater ll = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupWindowView = ll.inflate(R.layout.wait_popwindow, null);
        Drawable background = popupWindowView.getBackground();
        // An alpha of 230 out of 255 leaves the popup backdrop slightly see-through.
        int alpha = 230;
        background.setAlpha(alpha);
        popupWindowView.setBackgroundDrawable(background);
        TextView mainText_1 = (TextView) popupWindowView.findViewById(R.id.text1);
        ImageView image = (ImageView) popupWindowView.findViewById(R.id.image);
        TextView introText = (TextView) popupWindowView.findViewById(R.id.intro_text);

        // The learn tool supplies the text and image resources shown in the popup. They are
        // applied only when a control model exists.
        RemoteControlLearnTool remoteControlLearnTool = deviceShortCutVO.getRemoteControlLearnTool(this);
        if (controlModel != null) {
            int textResId1;
            int textResId2;
            // The IR texts are the default. The RF port replaces them with the RF texts and also
            // makes text2 visible.
            textResId1 = remoteControlLearnTool.getLearningIRText_1();
            textResId2 = remoteControlLearnTool.getLearningIRText_2();
            // 3035 is the RF port
            if (controlModel.getPort() == 3035) {
                mainText_1.setText(R.string.press_any_key_learn_rf);
                textResId1 = remoteControlLearnTool.getLearningRFText_1();
                textResId2 = remoteControlLearnTool.getLearningRFText_2();
                popupWindowView.findViewById(R.id.text2).setVisibility(View.VISIBLE);
            }
            mainText_1.setText(textResId1);
            introText.setText(textResId2);
            image.setImageResource(remoteControlLearnTool.getLearningPic());
        }

        waitTextView = (TextView) popupWindowView.findViewById(R.id.waitText);
        cancelImage = (ImageButton) popupWindowView.findViewById(R.id.cancelImage);
        learn_help = (ImageView) popupWindowView.findViewById(R.id.learn_help);
        // Index 0 and 1 of the ScreenUtil result give the width and height, so the popup fills the
        // screen. Turning clipping off lets it extend past the screen bounds.
        popupWindow = new PopupWindow(popupWindowView, ScreenUtil.getAccurateScreenDpi(this)[0], ScreenUtil.getAccurateScreenDpi(this)[1]);
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        popupWindow.setClippingEnabled(false);
        learn_help.setOnClickListener(v -> DataUtil.openWeb(ShowMasterRCActivity.this, getResources().getString(R.string.config_help)));
        waitPressLayout = (RelativeLayout) findViewById(R.id.wait_press_bg);
        // Clearing isWait stops the learning thread at its next 3 second timeout. quit also tells
        // the socket to leave learning on this port.
        cancelImage.setOnClickListener(v -> {
            popupWindow.dismiss();
            isWait = false;
            quit();
        });
        mainView = (FrameLayout) findViewById(R.id.mainview);
        // The title comes from the share row or from the shortcut row. If that row is missing the
        // activity finishes and returns before any button is built.
        if (isShare) {
            View addButton = findViewById(R.id.addbutton);
            addButton.setVisibility(View.GONE);
            Share share = RoomDatabaseOperation.INSTANCE.getInstance(this).shareDao().getById(shareId);
            if (share == null) {
                finish();
                return;
            } else {
                initCommonHeader(share.getShareName());
            }
        } else {
            ShortcutModel shortcutModel = ShortcutDao.getShortCutModelByControlId(this, controlId);
            if (shortcutModel == null) {
                finish();
                return;
            } else {
                initCommonHeader(shortcutModel.getTitle());
            }
        }
        // deviceModel is looked up by the socket MAC and supplies the password used in commands
        // that are not for a share.
        mac = controlModel.getMac();
        deviceModel = DeviceDao.getDeviceByMac(this, mac);
        port = controlModel.getPort();
        // Each stored row becomes a ParamButton at its saved x/y that carries the row id, so
        // onClick and onLongClick can read it back with getBtnId.
        List<MasterRemoteControlPannelModel> mmrc = MasterRemoteControlPannelDao.getMasterRemoteControlPannelByCpid(this, controlId);
        for (int i = 0; i < mmrc.size(); i++) {
            MasterRemoteControlPannelModel m = mmrc.get(i);
            LogUtil.logMsg(this, "-" + m.getCpid() + "-" + m.getTag() + "-" + m.getTitle() + "-" + m.getX() + "-" + m.getY());

            ParamButton p = ScreenUtil.createUniversalRCButtonIcon(this, m.getX(), m.getY(), m.getTag(), m.getIcon(), m.getTitle(), m.getId(), m.isAuto());

            p.setOnClickListener(this);
            p.setOnLongClickListener(this);
            mainView.addView(p);
        }

    }

    /**
     * 编辑通用遥控器
     */
    private void editUniveral() {
        // Passes controlId, port and the shortcut to the layout editor. This screen then finishes,
        // so it is built again from the database only when reopened.
        Intent intent = new Intent(ShowMasterRCActivity.this, MasterControlActivity.class);
        intent.putExtra("controlId", controlId);
        intent.putExtra("port", port);
        intent.putExtra("device", deviceShortCutVO);
        startActivity(intent);
        finish();
    }

    /**
     * Asks for confirmation with the current header title in the dialog title. On success the
     * dialog closes and the activity finishes. Error code "400035" shows the timestamp toast and
     * any other failure shows the timeout toast.
     */
    private void doDelete() {
        String deviceName = commonheadertitle.getText().toString();
        String delete_devices_name = String.format(getResources().getString(R.string.rc_plug_delete_device_title), deviceName);
        String delete_gateway_message = getResources().getString(R.string.rc_plug_delete_device_message);
        AlertUtil.showDialog(ShowMasterRCActivity.this, delete_devices_name, delete_gateway_message, getResources().getString(R.string.common_delete), getResources().getString(R.string.common_cancel), (dialog1, which) -> {
            deviceShortCutVO.delete(this, new DeviceShortCutVO.RemoveDeviceCallback() {
                @Override
                public void onRemoved() {
                    if (dialog1 != null) {
                        dialog1.dismiss();
                    }
                    finish();
                }

                @Override
                public void onRemoveFailed(String errorCode) {
                    if (errorCode.equals("400035")) {
                        ToastUtils.showToast(ShowMasterRCActivity.this,getResources().getString(R.string.error_timestamp_not_same));
                    } else {
                        ToastUtils.showToast(ShowMasterRCActivity.this,getResources().getString(R.string.common_timeout));
                    }
                }
            });
        }, (dialog2, which) -> {

            if (dialog2 != null) {
                dialog2.dismiss();
            }
        });
    }

    /**
     * The order matters. The Handler, the lock, the intent extras, the shortcut and controlModel
     * must all exist before initView, and the menu is built last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        minaHandler = new MinaHandler(this, this);
        this.setContentView(R.layout.showmasterrc_pannel);
        db = FinalDb.create(this);
        // The Handler is created on the main thread, so it runs there. arg1 111 passes a message
        // text to doReceive. what 10 closes the popup after a learn result is saved or fails. what
        // 11 shows the IR or RF learn-failure alert. arg1 and what are checked independently.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 111) {
                    String smsContent = msg.obj.toString();
                    doReceive(smsContent);
                }
                if (msg.what == 10) {
                    popupWindow.dismiss();
                }
                if (msg.what == 11) {
                    String msgString = getResources().getString(R.string.rc_plug_learn_fail_rf);
                    // 3031 is the IR port
                    if (port == 3031) {
                        msgString = getResources().getString(R.string.rc_plug_learn_fail_ir);
                    }
                    AlertUtil.getItAlert(ShowMasterRCActivity.this, msgString);
                    popupWindow.dismiss();
                }
            }

        };
        lock = new ReentrantLock();
        operateCondition = lock.newCondition();
        checkCondition = lock.newCondition();
        String deviceId = getIntent().getStringExtra("deviceId");
        isShare = getIntent().getBooleanExtra("isShare", false);
        shareId = getIntent().getIntExtra("shareId", 0);
        // With a deviceId the shortcut comes from ShortCutManager. Otherwise it is the serialized
        // extra, whose room ids are restored from RoomDeviceDao.
        if (deviceId != null && !deviceId.isEmpty()) {
            deviceShortCutVO = ShortCutManager.getInstance().getDeviceShortCutVOById(deviceId, isShare);
        } else {
            deviceShortCutVO = (DeviceShortCutVO) getIntent().getSerializableExtra("device");
            // Any exception during the room lookup is logged and ignored, so the screen still
            // opens without room data.
            try{
                RoomDeviceModel roomDeviceModel = RoomDeviceDao.findByDeviceId(this, deviceShortCutVO.getDeviceCore().getDeviceMac());
                if (roomDeviceModel != null) {
                    // A room-device row whose room id is "kk01" gets the local id of the matching
                    // RoomDao row instead of the raw room id.
                    if ("kk01".equals(roomDeviceModel.getRoomId())) {
                        RoomModel roomModel = RoomDao.findRoomByRoomId(this, "kk01");
                        if (roomModel != null) {
                            deviceShortCutVO.getDeviceCore().setRoomId("" + roomModel.getId());
                        }
                    } else {
                        deviceShortCutVO.getDeviceCore().setRoomId(roomDeviceModel.getRoomId());
                    }
                    deviceShortCutVO.getDeviceCore().setRoomDeviceId(roomDeviceModel.getId());
                }
            } catch (Exception e) {
                Log.INSTANCE.d("Exception", "防护的异常" + " :" + e.toString());
            }

        }
        // The shortcut must be a RemoteControlDeviceShortCutVO, or this cast throws
        // ClassCastException.
        controlId = ((RemoteControlDeviceShortCutVO) deviceShortCutVO).getSuperRemoteControl().getLocalDataId();
        controlModel = db.findById(controlId, RemoteControlModel.class);
        initView();
        iMenu = new CustomMenu();
        iMenu.init(this);

        initMenu(iMenu);
    }

    /**
     * Rename and delete are always offered. Replacing the universal layout is offered only when
     * the panel is not a share.
     */
    private void initMenu(IMenu iMenu) {
        iMenu.addOption(new ModifyName(this::modifyName));

        if (!isShare) {
            iMenu.addOption(new ReplaceRCUniversal(this::editUniveral));
        }
        iMenu.addOption(new RemoveRCDevice(this::doDelete));
    }

    /**
     * The reply text arrives in the "msgBody" extra.
     */
    @Override
    public void doReceive(Intent intent) {
        String smsContent = intent.getStringExtra("msgBody");
        doReceive(smsContent);
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        String smsContent = event.msg;
        doReceive(smsContent);
    }

    /**
     * Replies are split on "%", and field 3 holds the command reply. Fewer than four fields are
     * ignored, and so is everything while isWait is false. For example
     * "check#3031#learn#tv#1700000000#ok" splits on "#" into six parts, and its type is "ok".
     */
    public void doReceive(String smsContent) {
        String msg[] = smsContent.split("%");
        if (msg.length < 4) {
            return;
        }
        if (isWait) {
            // "retry" ends learning and returns. "timewrong" ends learning too but does not
            // return. The prefix checks below then run and do not match it.
            if ("retry".equals(msg[3])) {
                runOnUiThread(() -> {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    isWait = false;
                    ToastUtils.showToast(ShowMasterRCActivity.this,getResources().getString(R.string.device_has_been_reset_248));
                });
                return;
            } else if ("timewrong".equals(msg[3])) {
                runOnUiThread(() -> {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    isWait = false;
                    ToastUtils.showToast(ShowMasterRCActivity.this,getResources().getString(R.string.wrong_time));
                });
            }
            // Wakes the await in startOperate. Java requires the lock to be held when signalling a
            // Condition.
            if (msg[3].startsWith("operate#" + port + "#learn#")) {
                lock.lock();
                operateCondition.signalAll();
                lock.unlock();
            }
            if (msg[3].startsWith("check#" + port + "#learn#")) {
                // Only a check reply containing "ok" or "fail" ends the check wait. Any other
                // check reply leaves check resending every 3 seconds.
                if (msg[3].contains("ok") || msg[3].contains("fail")) {
                    lock.lock();
                    checkCondition.signalAll();
                    lock.unlock();
                    // The signal is sent before this length check, so the waiting thread is
                    // released even when the reply lacks six fields and is dropped.
                    String checkMsg[] = msg[3].split("#");
                    if (checkMsg.length != 6) {
                        return;
                    }
                    String type = checkMsg[5];
                    isWait = false;
                    // Only "failed" at index 5 counts as a failure. Any other value goes down the
                    // save path.
                    if ("failed".equals(type)) {
                        handler.sendEmptyMessage(11);
                        return;
                    }
                    // success
                    // 成功还是先操作下面的，完成再弹出窗口
                    RemoteControlButtonDTO[] rcb = new RemoteControlButtonDTO[1];
                    MasterRemoteControlPannelModel mmrc = MasterRemoteControlPannelDao.findById(ShowMasterRCActivity.this,
                            buttonId);
                    rcb[0] = new RemoteControlButtonDTO();
                    rcb[0].setRcbuttonid(buttonId);
                    rcb[0].setRcbuttontimestamp(code + "");
                    rcb[0].setRcbuttonname(mmrc.getTitle());
                    rcb[0].setRcbuttonuname("" + mmrc.getId());
                    Map<String, Integer> map = DataUtil.getPosition(DataUtil.getPositionList(ShowMasterRCActivity.this),
                            mmrc.getX(), mmrc.getY());
                    if (mmrc != null) {
                        rcb[0].setIcontype(mmrc.getIcon());
                        rcb[0].setX(map.get("x"));
                        rcb[0].setY(map.get("y"));
                    }
                    rcb[0].setRcid(controlId);
                    // Kept in a field and run when saveButtons finishes. On success it replaces
                    // this button's local code rows and then sends message 10 to close the popup.
                    callBack = new AccountInfo.CallBack() {

                        @Override
                        public void onBackSuccess(Object t) {
                            // 删除此按钮之前的所有数据
                            List<RemoteControlCodeModel> rcrList = db
                                    .findAllByWhere(RemoteControlCodeModel.class,
                                            "remoteControlId=" + controlId + " and buttonId=" + buttonId);
                            // Each older row for this button is removed from the socket and from
                            // the database. If a row already holds the current code, the method
                            // returns at once without saving or sending message 10.
                            for (RemoteControlCodeModel m : rcrList) {
                                if (m.getCodeNo() == code) {
                                    return;
                                }
                                // 先在发命令给插座删除
                                emitDelete(m.getCodeNo());

                                db.delete(m);
                            }

                            RemoteControlCodeModel rcr = new RemoteControlCodeModel();
                            rcr.setButtonId(buttonId);
                            rcr.setButtonEName(mmrc.getId() + "");
                            rcr.setButtonName(mmrc.getTitle());
                            rcr.setCodeNo(code);
                            rcr.setRemoteControlId(controlId);
                            db.save(rcr);

                            handler.sendEmptyMessage(10);

                        }

                        @Override
                        public void onBackFail(String errorCode) {
                            handler.sendEmptyMessage(10);
                            ToastUtils.showToast(ShowMasterRCActivity.this,getResources().getString(R.string.common_timeout));
                        }
                    };
                    // The room device id of the shortcut identifies the device for the account
                    // upload.
                    AccountInfo.getInstance().saveButtons(this, deviceShortCutVO.getRoomDeviceId(), rcb,
                            callBack);

                }
            }
        }
    }

    private AccountInfo.CallBack callBack;

    /**
     * With no learned code the press starts learning, but only when the panel is not a share. With
     * a learned code it sends the first stored code.
     */
    @Override
    public void onClick(View v) {

        buttonId = ((ParamButton) v).getBtnId();

        code = getCode();

        // Vibrates for 50 ms only when boolean "x" in preferences file "x" is true.
        SharedPreferences userDetail = getSharedPreferences("x", MODE_PRIVATE);
        if (userDetail.getBoolean("x", false)) {
            Vibrator vibrator = (Vibrator) (ShowMasterRCActivity.this
                    .getSystemService(ShowMasterRCActivity.this.VIBRATOR_SERVICE));
            vibrator.vibrate(50);
        }
        // Both values in the where clause are ints, so they are joined in as numbers.
        List<RemoteControlCodeModel> rrcList = db.findAllByWhere(RemoteControlCodeModel.class,
                "remoteControlId=" + controlId + " and buttonId=" + buttonId);
        if (rrcList == null || rrcList.size() == 0) {
            if (!isShare) {
                popupWindow.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                isWait = true;
                new sendMessageThread().start();
            } else {
                ToastUtils.toastNoAuthOperation(this);
            }
        } else {
            emitCode(rrcList.get(0).getCodeNo());
        }

    }

    /**
     * Sends "operate#<port>#quit" to the socket to end learning mode.
     */
    public void quit() {
        String macAddress = NetUtil.getMacAddress(this);
        // The phone's MAC is turned into the gateway id, for example "AA:BB:CC:00:11:22" becomes
        // "aa-bb-cc-00-11-22".
        String gatewayMac = macAddress.replaceAll(":", "-").toLowerCase(Locale.ENGLISH);
        String from = mac + "@" + CommonMap.XMPPSERVERADDRESS;
        // Every command has the form "wan_phone%<gatewayMac>%<password>%<command>%uart".
        String content = "wan_phone%" + gatewayMac + "%" + deviceModel.getPassword() + "%" + "operate#" + port + "#quit"
                + "%uart";

        XMPPUtil.getInstance(this).sendEncodeMessage(from, content, this, new Handler(), gatewayMac, deviceModel, "",
                minaHandler);

    }

    /**
     * For port 3031, dname "tv" and code 1700000000, the command part is
     * "operate#3031#emit#tv#1700000000". Shares use the share password and the share overload of
     * sendEncodeMessage.
     */
    private void emitCode(int code) {
        String macAddress = NetUtil.getMacAddress(this);
        String gatewayMac = macAddress.replaceAll(":", "-").toLowerCase(Locale.ENGLISH);
        String from = mac + "@" + CommonMap.XMPPSERVERADDRESS;

        if (isShare) {
            Share share = RoomDatabaseOperation.INSTANCE.getInstance(this).shareDao().getById(shareId);
            String content = "wan_phone%" + gatewayMac + "%" + share.getDevicePassword() + "%" + "operate#" + port
                    + "#emit#" + controlModel.getDname() + "#" + code + "%uart";
            XMPPUtil.getInstance(this).sendEncodeMessage(from, content, this, new Handler(), gatewayMac, share, "",
                    minaHandler, isShare);
        } else {
            String content = "wan_phone%" + gatewayMac + "%" + deviceModel.getPassword() + "%" + "operate#" + port
                    + "#emit#" + controlModel.getDname() + "#" + code + "%uart";
            XMPPUtil.getInstance(this).sendEncodeMessage(from, content, this, new Handler(), gatewayMac, deviceModel, "",
                    minaHandler);
        }
    }

    /**
     * Removes a learned code from the socket with a "deletekey" command. It passes no Handler, so
     * no reply is routed through this screen's Handler.
     */
    private void emitDelete(int code) {
        String macAddress = NetUtil.getMacAddress(this);
        String gatewayMac = macAddress.replaceAll(":", "-").toLowerCase();
        String from = mac + "@" + CommonMap.XMPPSERVERADDRESS;

        if (isShare) {
            Share share = RoomDatabaseOperation.INSTANCE.getInstance(this).shareDao().getById(shareId);
            String content = "wan_phone%" + gatewayMac + "%" + share.getDevicePassword() + "%" + "operate#" + port
                    + "#deletekey#" + controlModel.getDname() + "#" + code + "%uart";

            XMPPUtil.getInstance(this).sendEncodeMessage(from, content, this, null, gatewayMac, share, "",
                    minaHandler, true);

        } else {
            String content = "wan_phone%" + gatewayMac + "%" + deviceModel.getPassword() + "%" + "operate#" + port
                    + "#deletekey#" + controlModel.getDname() + "#" + code + "%uart";

            XMPPUtil.getInstance(this).sendEncodeMessage(from, content, this, null, gatewayMac, deviceModel, "",
                    minaHandler);
        }


    }

    /**
     * Runs on sendMessageThread and blocks it. If no operate acknowledgement arrives within 3
     * seconds and isWait is still true, the command is sent again by a nested call. So a silent
     * device gets a resend every 3 seconds until cancel or onDestroy. After an acknowledgement it
     * pauses 3 seconds and moves to check.
     */
    public void startOperate(String mac) {
        String macAddress = NetUtil.getMacAddress(this);
        String gatewayMac = macAddress.replaceAll(":", "-").toLowerCase(Locale.ENGLISH);
        String from = mac + "@" + CommonMap.XMPPSERVERADDRESS;

        if (isShare) {
            Share share = RoomDatabaseOperation.INSTANCE.getInstance(this).shareDao().getById(shareId);
            String content = "wan_phone%" + gatewayMac + "%" + share.getDevicePassword() + "%" + "operate#" + port
                    + "#learn#" + controlModel.getDname() + "#" + code + "%uart";

            XMPPUtil.getInstance(ShowMasterRCActivity.this).sendEncodeMessage(from, content, ShowMasterRCActivity.this,
                    handler, gatewayMac, share, "", minaHandler, true);
        } else {
            String content = "wan_phone%" + gatewayMac + "%" + deviceModel.getPassword() + "%" + "operate#" + port
                    + "#learn#" + controlModel.getDname() + "#" + code + "%uart";
            XMPPUtil.getInstance(ShowMasterRCActivity.this).sendEncodeMessage(from, content, ShowMasterRCActivity.this,
                    handler, gatewayMac, deviceModel, "", minaHandler);
        }


        try {
            // await releases the lock while it waits and takes it back before returning, so
            // doReceive can signal in the meantime.
            lock.lock();
            boolean awaitResult = operateCondition.await(3, TimeUnit.SECONDS);
            lock.unlock();
            if (!awaitResult) {
                // no reply yet, resend while still waiting
                if (isWait) {
                    startOperate(mac);
                }
            } else {
                // do check
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                check(mac);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same resend pattern as startOperate, but with checkCondition. Once signalled it
     * returns, and doReceive handles the result.
     */
    public void check(String mac) {
        String macAddress = NetUtil.getMacAddress(this);
        String gatewayMac = macAddress.replaceAll(":", "-").toLowerCase(Locale.ENGLISH);
        String from = mac + "@" + CommonMap.XMPPSERVERADDRESS;

        if (isShare) {
            Share share = RoomDatabaseOperation.INSTANCE.getInstance(this).shareDao().getById(shareId);
            String content2 = "wan_phone%" + gatewayMac + "%" + share.getDevicePassword() + "%" + "check#" + port
                    + "#learn#" + controlModel.getDname() + "#" + code + "%uart";

            XMPPUtil.getInstance(this).sendEncodeMessage(from, content2, ShowMasterRCActivity.this, handler, gatewayMac,
                    share, "", minaHandler, true);
        } else {
            String content2 = "wan_phone%" + gatewayMac + "%" + deviceModel.getPassword() + "%" + "check#" + port
                    + "#learn#" + controlModel.getDname() + "#" + code + "%uart";
            XMPPUtil.getInstance(ShowMasterRCActivity.this).sendEncodeMessage(from, content2, ShowMasterRCActivity.this,
                    handler, gatewayMac, deviceModel, "", minaHandler);
        }


        try {
            lock.lock();
            boolean awaitResult = checkCondition.await(3, TimeUnit.SECONDS);
            lock.unlock();
            if (!awaitResult) {
                // no reply yet, check again while still waiting
                if (isWait) {
                    check(mac);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Whole seconds since the epoch, for example 1700000123456 ms gives 1700000123. Two presses
     * within the same second get the same code. The int cast holds only while the count stays
     * below 2147483647.
     */
    private int getCode() {
        long millis = System.currentTimeMillis();
        long second = millis / 1000;
        return (int) second;
    }

    /**
     * Clearing isWait stops the background resends after their current wait. Dismissing a showing
     * popup keeps its window from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        isWait = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Mina replies follow the same path as the other reply sources.
     */
    @Override
    public void receiveMsg(Object obj) {
        String msgNow = obj.toString();
        doReceive(msgNow);
    }

    /**
     * Session timeouts are ignored. Learning depends only on its own 3 second resends.
     */
    @Override
    public void doWhenTimeOut(IoSession session) {

    }


    /**
     * Always starts learning again, even when a code is already stored. Returning true consumes
     * the event, so onClick does not follow. For a share it returns false, so Android still
     * delivers the click after release.
     */
    @Override
    public boolean onLongClick(View v) {
        if (isShare) {
            ToastUtils.toastNoAuthOperation(this);
            return false;
        }
        buttonId = ((ParamButton) v).getBtnId();

        code = getCode();

        SharedPreferences userDetail = getSharedPreferences("x", MODE_PRIVATE);
        if (userDetail.getBoolean("x", false)) {
            Vibrator vibrator = (Vibrator) (ShowMasterRCActivity.this
                    .getSystemService(ShowMasterRCActivity.this.VIBRATOR_SERVICE));
            vibrator.vibrate(50);
        }
        popupWindow.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
        isWait = true;
        new sendMessageThread().start();
        return true;
    }

    /**
     * Keeps the blocking learn and check loops off the UI thread. Each press starts its own
     * thread.
     */
    class sendMessageThread extends Thread {

        @Override
        public void run() {

            // 立即发一轮
            startOperate(ShowMasterRCActivity.this.mac);

        }
    }

    private SuperProgressDialog superProgressDialog;

    /**
     * The edit dialog opens with the current header title. Saving shows a loading dialog with the
     * common timeout and calls modifyDeviceName.
     */
    protected void modifyName() {

        CustomEditViewDialog modifyDeviceDialog = new DeviceNameEditDialog();
        modifyDeviceDialog.setTitle(this.getResources().getString(R.string.modify_device_name));
        modifyDeviceDialog.setEditText(commonheadertitle.getText().toString());

        DialogUtils.showEditTextDialog(this, modifyDeviceDialog, new DialogUtils.EditTextDialogCallback() {
            @Override
            public void onInput(String content, TextView nameWarningTextView, TextView nameCountTextView) {
                if (content.isEmpty()) {
                    nameWarningTextView.setText("");
                }
            }

            @Override
            public void onSave(Dialog dialog, String content) {
                superProgressDialog = ShowDialogUtil.showLoadingDialog(ShowMasterRCActivity.this, CommonMap.TIMEOUT_COMMON);
                dialog.dismiss();

                // On failure it closes the loader and shows the network toast. On success it
                // updates the name in ShortCutManager and in the stored shortcut row, then sets
                // the header. All UI changes go through runOnUiThread.
                deviceShortCutVO.modifyDeviceName(ShowMasterRCActivity.this, content, new NetworkCallback<ModifyDeviceNameResponse>() {
                    @Override
                    public void onFinish(ModifyDeviceNameResponse response, boolean isFailed, Throwable e) {
                        if (isFailed) {
                            runOnUiThread(() -> {
                                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                                ToastUtils.showNetworkFailedToast(ShowMasterRCActivity.this);
                            });
                        } else {

                            ShortCutManager.getInstance().modifyDeviceNameById(deviceShortCutVO.getDeviceCore().getDeviceMac(), content);
                            ShortcutModel shortcutModel = ShortcutDao.getShortCutModelByDeviceId(getContext(), deviceShortCutVO.getDeviceCore().getDeviceMac());
                            if (shortcutModel != null) {
                                shortcutModel.setTitle(content);
                                ShortcutDao.updateShortcut(getContext(), shortcutModel);
                            }

                            runOnUiThread(() -> {
                                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                                commonheadertitle.setText(content);
                            });
                        }
                    }
                });
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });

    }

}
