/*
 * Shows a screen where the user edits a name, then saves it to the records picked by the "type"
 * extra: devices, light groups, shortcuts, scenes, remote controls, device nodes, doorbell nodes
 * or doorbell sounds. onCreate reads the intent extras and fills the edit field; initTitle runs
 * last and overrides that text for each type. onClick checks the text and then branches on type.
 * Some branches also send the name to a server over Mina or XMPP. Server replies come back through
 * receiveMsg/doBack, an anonymous Mina listener or XmppConnectionEvent, and they end in handler
 * messages 2122 (finish) or 1111 (timeout toast). Save paths that reach the end of the OK branch
 * broadcast the new name under the action constant.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.Base64Util;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.EncryptUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.MulDeviceUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.DoorbellNodeDao;
import com.brilavel.smartknorns.database.dao.DoorbellSoundDao;
import com.brilavel.smartknorns.database.dao.KLightGroupDao;
import com.brilavel.smartknorns.database.dao.LinkageDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.SceneDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.DoorbellNodeModel;
import com.brilavel.smartknorns.database.model.DoorbellSoundModel;
import com.brilavel.smartknorns.database.model.LinkageModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.SceneModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.FinishConfigureEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.apache.mina.core.session.IoSession;
import org.jivesoftware.smack.XMPPException;

/**
 * Implements MinaListener and MinaResponseTimeOutListener so it can be the target of its own
 * MinaHandler. Handler.Callback routes the 2122/1111 messages built in the reply code back to
 * handleMessage.
 */
public class UpdateTitleActivity extends RootActivity implements View.OnClickListener, Handler.Callback, MinaListener, MinaResponseTimeOutListener
{
    private static final String TAG = UpdateTitleActivity.class.getSimpleName();

    private EditText update_title_edit;
    private ImageButton update_title_close;
    private ImageButton update_title_ok;
    /**
     * Device key read from the "title" extra. Every database lookup and command in this class uses
     * it, and a value containing a comma marks a light-group rename.
     */
    private String mac;
    /**
     * Read from the "deviceMac" extra and used only in the set_dev_name_req command of the plc
     * branch.
     */
    private String deviceMac;
    /**
     * Comma-separated name list: index 0 is the device name and indexes 1 to 4 are the relay names
     * picked in onCreate.
     */
    private String name;
    private SuperProgressDialog myDialog;
    /**
     * Device looked up by mac in onCreate. initTitle and the tp_plugs, rt_plugs, ir_module and
     * rf_module save branches read its version from here instead of querying again.
     */
    private DeviceModel dm;
    private String type;
    private String relayType;// 继电器类型
    /**
     * Set in the scene branch and read later by the dialog-timeout callback and the Mina reply
     * listener, so those callbacks see the linkage found at save time.
     */
    private LinkageModel linkageModel;
    /**
     * Integer "id" extra: the scene id for sceneInfo and the remote-control id for remoteControl.
     * The light-group path parses its own string extra instead.
     */
    private int id;
    private FinalDb db;
    /**
     * Built in onCreate on the main thread with this as callback, so messages sent from network
     * callbacks run handleMessage on the UI thread.
     */
    private Handler handler;

    private TextView updatetitle;

    private String nodeLongAddress;
    /**
     * Shared Mina handler whose replies reach receiveMsg and whose timeouts reach the empty
     * doWhenTimeOut. The doorbell and updateNameToServer sends use it.
     */
    private MinaHandler minaHandler;

    private String doorbellNodeId;  // 门铃主机ID
    private String doorbellSoundId; // 门铃铃声ID

    /**
     * True when the screen was opened during configuration. It keeps the raw name text in onCreate
     * and triggers the cleanup in onDestroy.
     */
    private boolean isConfig;

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    /**
     * Handles XMPP messages for the plc rename. It finishes the screen only when the decoded
     * payload ends with the response tag that matches the set_dev_name_req command sent in
     * onClick.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
        // Concatenating with an empty string turns a null msg into the text "null", so startsWith
        // below never sees null.
        String backMsg = "" + event.msg;
        if (backMsg.startsWith("plcDeviceList:")) {
            if (backMsg != null && !"".equals(backMsg)) {
                // Splitting "plcDeviceList:QUJD" on "lcDeviceList:" gives ["p", "QUJD"], so index
                // 1 is the Base64 payload after the prefix.
                backMsg = backMsg.split("lcDeviceList:")[1];
                try {
                    // If UTF-8 decoding throws, backMsg keeps the still-encoded text. The suffix
                    // check below then fails and the screen stays open.
                    backMsg = new String(Base64Util.decode(backMsg), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (backMsg.endsWith("%set_dev_name_rsp")) {
                    // Closes the loading dialog opened by the plc branch of onClick before
                    // finishing, so the dialog does not outlive the activity.
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_title);

        // Both arguments are this: replies go to receiveMsg and timeouts go to doWhenTimeOut.
        minaHandler = new MinaHandler(this, this);
        handler = new Handler(this);
        db = FinalDb.create(this);
        update_title_edit = (EditText) findViewById(R.id.update_title_edit);
        update_title_close = (ImageButton) findViewById(R.id.update_title_close);
        update_title_ok = (ImageButton) findViewById(R.id.update_title_ok);

        Bundle bundle = new Bundle();
        // The intent's extras replace the freshly built bundle, and every field below is read from
        // them.
        bundle = getIntent().getExtras();

        name = bundle.getString("name"); // 以逗号分隔的名称列表
        mac = bundle.getString("title");
        type = bundle.getString("type");
        deviceMac = bundle.getString("deviceMac");
        nodeLongAddress = bundle.getString("longAddress");

        relayType = bundle.getString("relayType"); // relay1 && relay2 &&
        // relay3 && relay4
        id = bundle.getInt("id");
        doorbellNodeId=bundle.getString("node_id");// 门铃主机ID
        doorbellSoundId=bundle.getString("sound_id");// 门铃铃声ID
        isConfig=bundle.getBoolean("isConfig",false);

        update_title_close.setOnClickListener(this);
        update_title_ok.setOnClickListener(this);

        // The result is kept in the dm field and reused by initTitle and by several save branches
        // in onClick.
        dm = DeviceDao.getDeviceByMac(this, mac);

        // The edit text is set several times and the last call wins: first the raw name, then the
        // relay or USB pick, then the updatetitle extra, then initTitle by type.
        update_title_edit.setText(MulDeviceUtil.getMulDeviceTitle(dm, relayType));

        update_title_edit.setText(name);
        updatetitle = (TextView) findViewById(R.id.updatetitle);
        // In configuration mode the raw name extra set just above is left as is.
        if(isConfig) {
        	
        } else
        /*------根据继电器类型获取对应的名称--------------*/
            if (name != null && dm != null) {
                // Example: name "Plug,Lamp,Fan,TV,Heater" with relayType "relay2" splits into five
                // parts and shows index 2, "Fan". With no relayType, index 0, "Plug", is shown.
                if (relayType != null && !"".equals(relayType)) {
                    if (("relay1").equals(relayType)) {
                        update_title_edit.setText(name.split(",")[1]);
                    } else if (("relay2").equals(relayType)) {
                        update_title_edit.setText(name.split(",")[2]);
                    } else if (("relay3").equals(relayType)) {
                        update_title_edit.setText(name.split(",")[3]);
                    } else if (("relay4").equals(relayType)) {
                        update_title_edit.setText(name.split(",")[4]);
                    } else if (("usb1").equals(relayType)) {
                        // USB port names are not in the comma list; they come from the stored
                        // device record.
                        update_title_edit.setText(dm.getUsbName1());
                    } else if (("usb2").equals(relayType)) {
                        update_title_edit.setText(dm.getUsbName2());
                    }
                } else {
                    update_title_edit.setText(name.split(",")[0]);
                }
            }

        // When the updatetitle extra is present it becomes the header label, and the field shows
        // the stored device name, or a default string if no device matches mac.
        String ut = bundle.getString("updatetitle");
        if (ut != null) {
            DeviceModel model = DeviceDao.getDeviceByMac(UpdateTitleActivity.this, mac);

            if (model != null) {
                update_title_edit.setText(model.getName());
            } else {
                update_title_edit.setText(getResources().getString(R.string.smart_plug_173));
            }

            updatetitle.setText(ut);
        }

        // Runs after every other setText so the type-specific name below takes precedence.
        initTitle(type);
        // 设置EditText光标位置为文本末端
        update_title_edit.setSelection(update_title_edit.getText().length());
    }

    /**
     * 根据类型初始化标题
     */
    private void initTitle(String type) {
        // A remote control with no shortcut for its id starts with an empty field.
        if ("remoteControl".equals(type)) {
            ShortcutModel shortCutModel = ShortcutDao.getShortCutModelByControlId(this, id);

            if (shortCutModel == null) {
                update_title_edit.setText("");
            }
        } else if ("tp_plugs".equals(type)) {


            // With no tp_module shortcut for this device, a default name string is shown. Version
            // 9 devices then override it with the stored node name for nodeLongAddress, or another
            // default when no node is stored.
            ShortcutModel shortModel = ShortcutDao.getShortcutModelByMacAndPluginType(this, mac, "tp_module");

            if (shortModel == null) {
                update_title_edit.setText(getResources().getString(R.string.envie_monitor_1432));
            }

            if (dm.getVersion() == 9) {
                DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeLongAddress);

                if (dnm != null) {
                    update_title_edit.setText(dnm.getNodeName());
                } else {
                    update_title_edit.setText(this.getResources().getString(R.string.huni_node_163));
                }
            }
        } else if ("rt_plugs".equals(type)) {
            // Same order as tp_plugs with the rt_module plugin type and its own default strings.
            ShortcutModel shortModel = ShortcutDao.getShortcutModelByMacAndPluginType(this, mac, "rt_module");

            if (shortModel == null) {
                update_title_edit.setText(getResources().getString(R.string.body_sensor_113));
            }

            if (dm.getVersion() == 9) {
                DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeLongAddress);

                if (dnm != null) {
                    update_title_edit.setText(dnm.getNodeName());
                } else {
                    update_title_edit.setText(this.getResources().getString(R.string.body_sensing_88));
                }
            }
        } else if ("ir_module".equals(type)) {
            ShortcutModel shortModel = ShortcutDao.getShortcutModelByMacAndPluginType(this, mac, "ir_module");

            if (shortModel == null) {
                update_title_edit.setText("");
            }

            // For IR and RF modules the node name replaces the text for any device version when a
            // node record exists. In onClick the node rename for these types is limited to version
            // 9.
            DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeLongAddress);

            if (dnm != null) {
                update_title_edit.setText(dnm.getNodeName());
            }
        } else if ("rf_module".equals(type)) {
            ShortcutModel shortModel = ShortcutDao.getShortcutModelByMacAndPluginType(this, mac, "rf_module");

            if (shortModel == null) {
                update_title_edit.setText("");
            }

            DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeLongAddress);

            if (dnm != null) {
                update_title_edit.setText(dnm.getNodeName());
            }
        } else if ("yg_module".equals(type)) {
            // YG modules only get an empty field when no shortcut exists; no node lookup is done.
            ShortcutModel shortModel = ShortcutDao.getShortcutModelByMacAndPluginType(this, mac, "yg_module");

            if (shortModel == null) {
                update_title_edit.setText("");
            }

        } else if ("fox_mc".equals(type)) {
            // fox_mc and fox_zigbee_node show the node name when a node record exists and
            // otherwise keep the earlier text.
            DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeLongAddress);

            if (dnm != null) {
                update_title_edit.setText(dnm.getNodeName());
            }
        } else if ("fox_zigbee_node".equals(type)) {
            DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeLongAddress);
            if (dnm != null) {
                update_title_edit.setText(dnm.getNodeName());
            }
        }
    }

    /**
     * Returns true for characters in the CJK ideograph blocks, CJK symbols and punctuation, half-
     * and full-width forms, and general punctuation. onClick counts these as two units of length.
     */
    private static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
            || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
            || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
            || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
            || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
            || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
            || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Close leaves before any check, so cancelling never shows a validation toast.
        if (view.getId() == R.id.update_title_close) {
            finish();
            return;
        }
        // Prefixing with an empty string gives a String from the editor's text for the checks
        // below.
        String title = "" + update_title_edit.getText();
        if (DataUtil.containsEmoji(title)) {
            Toast.makeText(this, getResources().getString(R.string.name_no_allow_expression_1433), Toast.LENGTH_LONG).show();
            return;
        }

        // Commas are rejected; the name extra handled in onCreate is a comma-separated list, so
        // commas act as separators there.
        if (title.contains(",")) {
            Toast.makeText(this, getResources().getString(R.string.name_no_allwo_cimma_1434), Toast.LENGTH_LONG).show();
            return;
        }

        if (view.getId() != R.id.update_title_close) {
            // Weighted length: "客厅Lamp" counts 2+2+1+1+1+1 = 8. The limit of 24 allows 12 CJK
            // characters or 24 others.
            int length = 0;
            for (int i = 0; i < title.length(); i++) {
                if (isChinese(title.charAt(i))) {
                    length += 2;
                } else {
                    length++;
                }
            }

            if (length > 24) {
                Toast.makeText(this, getResources().getString(R.string.enter_less_than_six_words_1435), Toast.LENGTH_LONG).show();
                return;
            }
            // The empty check runs after the length check; an empty title has length 0 and passes
            // that check first.
            if (title == null || "".equals(title)) {
                Toast.makeText(this, getResources().getString(R.string.cannot_empty_name_202), Toast.LENGTH_LONG).show();
                return;
            }
            // '#', '%' and '&' are rejected; '%' joins the fields of the server commands built
            // below and '#' separates the device part from the title in set_dev_name_req.
            if (title.contains("#") || title.contains("%") || title.contains("&")) {
                Toast.makeText(this, getResources().getString(R.string.update_title_error), Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Only the OK button reaches here, and the type extra picks which records are renamed.
        switch (view.getId()) {
            case R.id.update_title_ok:
                if ("deviceInfo".equals(type)) {
                    // Stores false under the user_date_update key before the device rename.
                    LocalInfoUtil.saveValue(this, "user_date_update", "user_date_update", false);
                    if (title == null || "".equals(title)) {
                        title = getResources().getString(R.string.smart_plug_173);
                    }
                    // A mac containing a comma marks a light group. The group id comes from the
                    // string "id" extra, and Integer.parseInt throws if that extra is missing or
                    // not numeric.
                    if (mac.contains(",")) {
                        int id = Integer.parseInt(getIntent().getStringExtra("id"));

                        DeviceGroupModel KGModel = KLightGroupDao.getDeviceById(this, id);

                        KGModel.setGroupTitle(update_title_edit.getText() + "");
                        KLightGroupDao.updateGroup(this, KGModel);
                        ShortcutModel shortModel = null;
                        // Groups with version 406 keep their shortcut under a different lookup
                        // than other groups; either way the title and device title are both set to
                        // the new name.
                        if (KGModel.getVersion() == 406) {
                            shortModel = ShortcutDao.getKBulbGroupShortcutByGroupid(this, KGModel.getId());
                        } else {
                            shortModel = ShortcutDao.getShortcutByGroupid(this,
                                KGModel.getId());
                        }

                        if (shortModel != null) {
                            shortModel.setTitle(update_title_edit.getText() + "");
                            shortModel.setDeviceTitle(update_title_edit.getText() + "");
                            ShortcutDao.updateShortcut(this, shortModel);
                        }

                        finish();
                    } else {
                        DeviceModel device = DeviceDao.getDeviceByMac(this, mac);
                        // For version 13 devices, every remote control stored under this mac gets
                        // the new name as its parent name.
                        if (device.getVersion() == 13) {
                            List<RemoteControlModel> listByMac = RemoteControlDao.getListByMac(this, mac);
                            if (listByMac != null && !listByMac.isEmpty()) {
                                for (RemoteControlModel remoteControlModel : listByMac) {
                                    if (remoteControlModel != null) {
                                        remoteControlModel.setRcParentName(title);
                                        RemoteControlDao.updateRemoteControl(this, remoteControlModel);
                                    }
                                }
                            }
                        }
                        // USB renames change only the port name and leave through break. This
                        // skips the device name, the shortcut updates and the broadcast at the end
                        // of the case.
                        if (("usb1").equals(relayType)) {
                            device.setUsbName1(update_title_edit.getText() + "");
                            DeviceDao.updateDevice(this, device);
                            finish();
                            break;
                        } else if (("usb2").equals(relayType)) {
                            device.setUsbName2(update_title_edit.getText() + "");
                            DeviceDao.updateDevice(this, device);
                            finish();
                            break;
                        }

                        // The device record is renamed first, then its shortcut, found by device
                        // id with a camera-shortcut lookup as the second try.
                        device.setName(title);
                        DeviceDao.updateDevice(this, device);

                        ShortcutModel shortModel = ShortcutDao.getShortcutByDeviceid(this, device.getId());
                        if (shortModel == null) {
                            shortModel = ShortcutDao.getCameraShortcutByDeviceid(this, device.getId());
                        }
                        shortModel.setTitle(title);
                        shortModel.setDeviceTitle(title);
                        ShortcutDao.updateShortcut(this, shortModel);


                        // 修改场景编辑
                        SceneDao.updateSceneDetail(this, mac);
                        // 修改所有设备
                        List<ShortcutModel> devices = ShortcutDao.getDevicetitleByDevicemac(this, mac);
                        List<ShortcutModel> remotes = ShortcutDao.getRemoteListByDeviceMac(this, mac);
                        // The device shortcuts and the remote shortcuts for this mac are merged so
                        // that one loop sets the new device title on all of them.
                        devices.addAll(remotes);
                        for (ShortcutModel shortCutModel : devices) {
                            shortCutModel.setDeviceTitle(title);
                            ShortcutDao.updateShortcut(this, shortCutModel);
                        }

                    }
                } else if ("plc_updateDeviceTitle".equals(type)) {
                    // The 12-second dialog only shows a toast on timeout. Dismissal and finish
                    // come from XmppConnectionEvent when the set_dev_name_rsp reply arrives, which
                    // is why this type is excluded from the finish further down.
                    myDialog = ShowDialogUtil.showSuperProgressDiaglog(this,
                        this.getResources().getString(R.string.common_tips),
                        this.getResources().getString(R.string.common_loading), 12000, new SuperProgressDialog.OnTimeOutListener() {

                            @Override
                            public void onTimeOut(SuperProgressDialog dialog) {
                                Toast.makeText(UpdateTitleActivity.this,
                                    "" + UpdateTitleActivity.this.getResources().getString(R.string.common_timeout),
                                    Toast.LENGTH_LONG).show();
                            }
                        });
                    DeviceModel dm = DeviceDao.getDeviceByMac(UpdateTitleActivity.this, mac);
                    // With no device for mac the method returns with the dialog still showing, and
                    // no command or broadcast is sent.
                    if (dm == null) {
                        return;
                    }
                    // The device is addressed as mac@server, using the XMPP server address held in
                    // CommonMap.
                    String userJID = mac + "@" + CommonMap.XMPPSERVERADDRESS;// 要发送的JID
                    String phoneMac = NetUtil.getMacAddress(UpdateTitleActivity.this);
                    // Example: a phone MAC "AA:BB:CC:DD:EE:FF" becomes "aa-bb-cc-dd-ee-ff".
                    phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
                    // Fields are joined with '%'. Example: deviceMac "12:34-56" with title "Lamp"
                    // gives the segment "A_12_34_56#Lamp" before the request tag.
                    String cmd = "wan_phone%" + phoneMac + "%" + dm.getPassword() + "%" + "A_" +
                        deviceMac.replace(":", "_").replace("-", "_") + "#" + title + "%set_dev_name_req";

                    // Sent through XMPPUtil's device channel; a failure leaves the dialog to time out.
                    XMPPUtil.getInstance(UpdateTitleActivity.this).sendEncodeMessage(userJID, cmd,
                        UpdateTitleActivity.this, handler, phoneMac, dm, "", minaHandler);
                } else if ("sceneInfo".equals(type)) { // 重命名场景

                    // The scene is renamed locally before any server call, so the local name
                    // changes even if the push below fails.
                    SceneModel sceneModel = db.findById(id, SceneModel.class);

                    sceneModel.setSceneName(update_title_edit.getText() + "");
                    db.update(sceneModel);
                    // Looks up the linkage row for this scene id with a where-clause.
                    linkageModel=LinkageDao.getLinkageBySearch(this, "sceneId='" + id + "'");
                    // Only linkages marked "y" for push are sent to the server. All others finish
                    // at once in the else branch.
                    if(linkageModel!=null&&linkageModel.getNeedPush()!=null&&"y".equals(linkageModel.getNeedPush())){
                        //1.如果该场景是push状态则到服务器修改
                        //显示加载框
                        myDialog = ShowDialogUtil.showSuperProgressDiaglog(UpdateTitleActivity.this,
                            getResources().getString(R.string.common_tips),
                            getResources().getString(R.string.common_loading), 12000,
                            new SuperProgressDialog.OnTimeOutListener() {

                                // On dialog timeout a 2122 message is sent, so the screen finishes
                                // even without a reply, after a timeout toast.
                                @Override
                                public void onTimeOut(SuperProgressDialog dialog) {
                                    String needPush = linkageModel.getNeedPush();
                                    Message m = new Message();
                                    m.what = 2122;
                                    m.obj = needPush;
                                    handler.sendMessage(m);
                                    Toast.makeText(UpdateTitleActivity.this,
                                        getResources().getString(R.string.common_timeout) + "", Toast.LENGTH_LONG).show();
                                }
                            });
                        //发送到服务器
                        if (linkageModel == null
                            || linkageModel.getLinkageNum() == null
                            || linkageModel.getLinkageNum()
                            .equals("")) {
                            // Without a linkage number nothing is sent: a toast is shown, the
                            // dialog closed, and the method returns with the screen still open.
                            Toast.makeText(UpdateTitleActivity.this,
                                getResources().getString(R.string.scene_toast_no_condition) + "",
                                Toast.LENGTH_LONG).show();
                            if (myDialog != null) {
                                myDialog.dismiss();
                            }
                            return;
                        }
                        String linkageNum = linkageModel.getLinkageNum();
                        String needPush = linkageModel.getNeedPush();
                        // 获取手机的mac地址
                        String phoneMac = NetUtil
                            .getMacAddress(UpdateTitleActivity.this);
                        phoneMac = phoneMac.replaceAll(":", "-")
                            .toLowerCase();
                        // Example: linkageNum "7", needPush "y", scene "Home" and phone MAC
                        // "aa-bb" give "wan%7%y%Home%aa-bb%linkage_needPush", which is then
                        // Base64-encoded behind the saveIsLinkageNeedPush prefix.
                        String cmd = "wan%" + linkageNum + "%" + needPush + "%"
                            + sceneModel.getSceneName() + "%" + phoneMac
                            + "%linkage_needPush";
                        try {
                            cmd = "saveIsLinkageNeedPush"
                                + ":" + Base64Util.encode(cmd);
                            // A separate MinaHandler with its own listener is used, so replies to
                            // this command are handled here and not by receiveMsg/doBack.
                            MinaUtil.sendMsg(
                                new MinaHandler(new MinaListener() {

                                    @Override
                                    public void receiveMsg(
                                        Object message) {
                                        // Replies are Base64 text. If UTF-8 decoding throws, the
                                        // raw text is compared instead and matches neither branch.
                                        String bsgMsg = "" + message;
                                        byte[] decoded = Base64Util
                                            .decode(bsgMsg);

                                        try {
                                            bsgMsg = new String(
                                                decoded, "UTF-8");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }

                                        // A "fail" reply shows the timeout toast through message
                                        // 1111 and leaves the screen open.
                                        if (bsgMsg.equals("fail")) {
                                            Message m = new Message();
                                            m.what = 1111;
                                            handler.sendMessage(m);
                                        } else if (bsgMsg
                                            .contains("linkage_push_ack")) {

                                            if (myDialog != null) {
                                                myDialog
                                                    .dismiss();
                                            }

                                            // Field 2 of the '%'-split reply is the new push flag:
                                            // for "x%y%n" the linkage is saved with "n" and that
                                            // value goes along with 2122, which finishes the
                                            // screen.
                                            linkageModel
                                                .setNeedPush(bsgMsg
                                                    .split("%")[2]);
                                            LinkageDao
                                                .updateLinkage(
                                                    UpdateTitleActivity.this,
                                                    linkageModel);
                                            String needPush = bsgMsg
                                                .split("%")[2];
                                            Message m = new Message();
                                            m.what = 2122;
                                            m.obj = needPush;
                                            handler.sendMessage(m);
                                        }

                                    }
                                }, new MinaResponseTimeOutListener() {

                                    @Override
                                    public void doWhenTimeOut(
                                        IoSession session) {

                                        // A Mina timeout only closes the dialog and shows a toast;
                                        // the screen stays open and the local scene rename is
                                        // kept.
                                        if (myDialog != null) {
                                            myDialog.dismiss();
                                        }
                                        Toast.makeText(
                                            UpdateTitleActivity.this,
                                            getResources()
                                                .getString(
                                                    R.string.common_timeout)
                                                + "",
                                            Toast.LENGTH_LONG)
                                            .show();

                                    }
                                }, false), cmd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        finish();
                    }
                } else if ("remoteControl".equals(type)) {
                    // The control is renamed, and its shortcut title is updated only when a
                    // shortcut exists for this control id.
                    RemoteControlModel controlModel = RemoteControlDao.getControlById(this, id);
                    controlModel.setName(update_title_edit.getText() + "");
                    RemoteControlDao.updateRemoteControl(this, controlModel);

                    ShortcutModel shortCutModel = ShortcutDao.getShortCutModelByControlId(this, id);

                    if (shortCutModel != null) {
                        shortCutModel.setTitle(update_title_edit.getText() + "");
                        ShortcutDao.updateShortcut(this, shortCutModel);
                    }
                } else if ("tp_plugs".equals(type)) {
                    // Version 9 devices address the plug as a node by nodeLongAddress. The server
                    // update is sent before the local node rename, and only the first matching
                    // shortcut gets the new title.
                    if (dm.getVersion() == 9) {
                        List<ShortcutModel> shortModels = ShortcutDao.getShortcutByWhere(this,
                            "deviceMac='" + mac + "' and pluginMac='" + nodeLongAddress + "'");
                        DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeLongAddress);
                        updateNameToServer();

                        if (dnm != null) {
                            dnm.setNodeName(title);
                            DeviceNodeDao.updateDeviceNode(this, dnm);
                        }
                        // With no shortcut, finish and break skip the broadcast at the end of the
                        // case.
                        if (shortModels == null || shortModels.size() < 1) {
                            finish();
                            break;
                        }
                        ShortcutModel shortModel = shortModels.get(0);

                        shortModel.setTitle(title);
                        ShortcutDao.updateShortcut(this, shortModel);
                    } else {
                        // Other versions keep a single shortcut keyed by mac and the tp_module
                        // plugin type.
                        ShortcutModel shortModel = ShortcutDao.getShortcutModelByMacAndPluginType(this, mac, "tp_module");
                        if (shortModel == null) {
                            finish();
                            break;
                        }
                        shortModel.setTitle(title);
                        ShortcutDao.updateShortcut(this, shortModel);
                    }
                } else if ("fox_mc".equals(type)) {


                    // fox_mc follows the version 9 plug path for every device version.
                    List<ShortcutModel> shortModels = ShortcutDao.getShortcutByWhere(this,
                        "deviceMac='" + mac + "' and pluginMac='" + nodeLongAddress + "'");


                    DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeLongAddress);
                    updateNameToServer();

                    if (dnm != null) {
                        dnm.setNodeName(title);
                        DeviceNodeDao.updateDeviceNode(this, dnm);
                    }
                    if (shortModels == null || shortModels.size() < 1) {
                        finish();
                        break;
                    }
                    ShortcutModel shortModel = shortModels.get(0);

                    shortModel.setTitle(title);
                    ShortcutDao.updateShortcut(this, shortModel);
                } else if ("fox_zigbee_node".equals(type)) {
                    // For zigbee nodes the server is told only when a local node exists. Missing
                    // shortcuts do not end early, so this type always reaches the closing finish
                    // and broadcast.
                    List<ShortcutModel> shortModels = ShortcutDao.getShortcutByWhere(this,
                        "deviceMac='" + mac + "' and pluginMac='" + nodeLongAddress + "'");

                    DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeLongAddress);
                    if (dnm != null) {
                        dnm.setNodeName(title);
                        DeviceNodeDao.updateDeviceNode(this, dnm);
                        updateNameToServer();
                    }
                    if (shortModels != null && shortModels.size() >= 1) {
                        ShortcutModel shortModel = shortModels.get(0);
                        shortModel.setTitle(title);
                        ShortcutDao.updateShortcut(this, shortModel);
                    }
                } else if ("rt_plugs".equals(type)) {
                    // Same steps as tp_plugs, with the rt_module plugin type for non-version-9
                    // devices.
                    if (dm.getVersion() == 9) {
                        List<ShortcutModel> shortModels = ShortcutDao.getShortcutByWhere(this,
                            "deviceMac='" + mac + "' and pluginMac='" + nodeLongAddress + "'");
                        DeviceNodeModel dnm =
                            DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeLongAddress);
                        updateNameToServer();
                        if (dnm != null) {
                            dnm.setNodeName(title);
                            DeviceNodeDao.updateDeviceNode(this, dnm);
                        }
                        if (shortModels == null || shortModels.size() < 1) {
                            finish();
                            break;
                        }
                        ShortcutModel shortModel = shortModels.get(0);

                        shortModel.setTitle(title);
                        ShortcutDao.updateShortcut(this, shortModel);
                    } else {
                        ShortcutModel shortModel = ShortcutDao.getShortcutModelByMacAndPluginType(this, mac, "rt_module");
                        if (shortModel == null) {
                            finish();
                            break;
                        }
                        shortModel.setTitle(title);
                        ShortcutDao.updateShortcut(this, shortModel);
                    }
                } else if ("ir_module".equals(type)) {
                    // The node name changes only on version 9 devices; the ir_module shortcut is
                    // renamed for every version.
                    if (dm.getVersion() == 9) {
                        DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeLongAddress);
                        if (dnm != null) {
                            dnm.setNodeName(title);
                            DeviceNodeDao.updateDeviceNode(this, dnm);
                        }
                    }
                    ShortcutModel shortModel = ShortcutDao.getShortcutModelByMacAndPluginType(this, mac, "ir_module");
                    if (shortModel == null) {
                        finish();
                        break;
                    }
                    shortModel.setTitle(title);
                    ShortcutDao.updateShortcut(this, shortModel);
                } else if ("rf_module".equals(type)) {
                    // Same steps as ir_module, with the rf_module plugin type.
                    if (dm.getVersion() == 9) {
                        DeviceNodeModel dnm = DeviceNodeDao.findDeviceNodeByLongAddress(this, mac, nodeLongAddress);
                        if (dnm != null) {
                            dnm.setNodeName(title);
                            DeviceNodeDao.updateDeviceNode(this, dnm);
                        }
                    }
                    ShortcutModel shortModel = ShortcutDao.getShortcutModelByMacAndPluginType(this, mac, "rf_module");
                    if (shortModel == null) {
                        finish();
                        break;
                    }
                    shortModel.setTitle(title);
                    ShortcutDao.updateShortcut(this, shortModel);
                } else if ("yg_module".equals(type)) {
                    // Only the yg_module shortcut is renamed; no node record or server call is
                    // involved.
                    ShortcutModel shortModel = ShortcutDao.getShortcutModelByMacAndPluginType(this, mac, "yg_module");
                    if (shortModel == null) {
                        finish();
                        break;
                    }
                    shortModel.setTitle(title);
                    ShortcutDao.updateShortcut(this, shortModel);
                }

                else if ("doorbell_node".equals(type)) {
                    // Doorbell node ids are stored as mac followed by the node id, so the lookup
                    // key is built the same way.
                    DoorbellNodeModel node=DoorbellNodeDao.findDeviceNodeByMacAndNodeId(this, mac, mac+doorbellNodeId);
                    if (node!=null){
                        node.setName(update_title_edit.getText().toString());
                        DoorbellNodeDao.updateDeviceNode(this, node);

                        // 修改服务器上的主机名称
                        String userId=LocalInfoUtil.getValueFromSP(this, "userinfo", "userid");
                        String name=update_title_edit.getText().toString();
                        // The server rename is only attempted with a network connection; the local
                        // rename above happens either way.
                        if(NetUtil.isNetConnect(UpdateTitleActivity.this)){
                            String cmd="";
                            // substring(17) drops the first 17 characters of the stored id. With a
                            // 17-character mac such as "AA:BB:CC:DD:EE:FF" in front, what remains
                            // is the node id part. Example command:
                            // "wan_phone%<mac>_<node>%<userId>%Door%saveDeviceName".
                            cmd = "wan_phone%" + mac+"_"+node.getId().substring(17) + "%" + userId + "%" + name+"%"+"saveDeviceName";
                            cmd = "saveDeviceName" + ":" + Base64Util.encode(cmd);
                            try {
                                // Replies arrive through minaHandler at receiveMsg. Send errors
                                // are only printed, so the local rename stands.
                                MinaUtil.sendMsg(minaHandler, cmd, 3L, 3000L);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if("sound".equals(type)){
                    // Doorbell sounds are only renamed locally, looked up by mac and the sound_id
                    // extra.
                    DoorbellSoundModel sound=DoorbellSoundDao.findDoorbellSoundByMacAndSoundId(this, mac, doorbellSoundId);
                    if (sound!=null){
                        sound.setName(update_title_edit.getText().toString());
                        DoorbellSoundDao.updateDoorbellSound(this, sound);
                    }

                }

                // Scene and plc renames finish later from their reply or timeout handling; every
                // other type that reaches this point finishes here.
                if (!"sceneInfo".equals(type)&&!"plc_updateDeviceTitle".equals(type)) {
                    finish();
                }

                // finish() does not stop this method, so the broadcast still goes out after it.
                // Receivers registered for the action get the final text under "name".
                Intent intent = new Intent(action);
                intent.putExtra("name", update_title_edit.getText().toString());
                sendBroadcast(intent);

                break;
        }
    }

    /**
     * Sends the new node name, keyed by nodeLongAddress and the stored user id, as a Base64
     * saveDeviceName command over the shared minaHandler. Without a network connection nothing is
     * sent, and send errors are only printed.
     */
    private void updateNameToServer() {
        if(NetUtil.isNetConnect(UpdateTitleActivity.this)){
            String userId=LocalInfoUtil.getValueFromSP(this, "userinfo", "userid");
            String name=update_title_edit.getText().toString();
            String cmd = "wan_phone%" + nodeLongAddress + "%" + userId + "%" + name+"%"+"saveDeviceName";
            String plugName = "saveDeviceName";
            cmd = plugName + ":" + Base64Util.encode(cmd);
            try {
                MinaUtil.sendMsg(minaHandler, cmd, 3L, 3000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen. Returning true for every key code consumes all key-down events
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    /**
     * Broadcast action sent after a save with the new name in the "name" extra; receivers must
     * register for this exact string.
     */
    public static final String action = "UpdateTitleActivity_action";

    @Override
    public void doWhenTimeOut(IoSession session) {

    }

    @Override
    public void receiveMsg(Object message) {
        String bsgMsg = "" + message;
        doBack(bsgMsg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2122:
                finish();
                break;

            case 1111:
                Toast.makeText(UpdateTitleActivity.this,
                    getString(R.string.common_timeout), Toast.LENGTH_SHORT)
                    .show();
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Decodes a Base64 reply. "fail" leads to 1111. A reply containing linkage_ack closes the
     * dialog and then finishes only if it also contains linkage_push_ack; otherwise it sends 1111.
     * Any other reply is ignored.
     */
    private void doBack(String bsgMsg) {
        byte[] decoded = Base64Util.decode(bsgMsg);

        try {
            // If UTF-8 decoding throws, bsgMsg keeps the raw text and is matched as is.
            bsgMsg = new String(decoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (bsgMsg.equals("fail")) {
            Message m = new Message();
            m.what = 1111;
            handler.sendMessage(m);
        } else if (bsgMsg.contains("linkage_ack")) { // 保存linkage成功

            if (myDialog != null) {
                myDialog.dismiss();
            }

            if (bsgMsg.contains("linkage_push_ack")) {// 保存linkage
                // needPush成功
                if (myDialog != null) {
                    myDialog.dismiss();
                }

                Message m = new Message();
                m.what = 2122;
                handler.sendMessage(m);

            } else {
                Message m = new Message();
                m.what = 1111;
                handler.sendMessage(m);

            }

        }
    }

    @Override
    protected void onDestroy() {
        // When opened during configuration, closing this screen closes every tracked activity and
        // signals configuration end.
        if (isConfig) {
            BaseApplication.getInstance().removeAllActivity();
            EventBus.getDefault().post(new FinishConfigureEvent());
        }
        super.onDestroy();
    }
}
