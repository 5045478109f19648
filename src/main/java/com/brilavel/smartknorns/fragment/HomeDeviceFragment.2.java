package com.brilavel.smartknorns.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;
import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.BodyInductionActivity;
import com.brilavel.smartknorns.activity.DeviceDetailActivity;
import com.brilavel.smartknorns.activity.DeviceDetailPovosActivity;
import com.brilavel.smartknorns.activity.HumitureActivity;
import com.brilavel.smartknorns.activity.McHistoryActivity;
import com.brilavel.smartknorns.activity.RemoteControlListActivity;
import com.brilavel.smartknorns.activity.RemoteControlPanelIRActivity;
import com.brilavel.smartknorns.activity.RemoteControlPanelRFActivity;
import com.brilavel.smartknorns.activity.YgHistoryActivity;
import com.brilavel.smartknorns.activity.kit.FoxHumitureActivity;
import com.brilavel.smartknorns.activity.kit.FoxLampActivity;
import com.brilavel.smartknorns.base.SuperBaseFragment;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.EncryptUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.MD5Util;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.WifiAdmin;
import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupprot;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.KLightGroupDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.ShortCutModel;
import com.brilavel.smartknorns.event.XmppReloginEvent;
import com.brilavel.smartplugcronus.R;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.session.IoSession;

/**
 * 首页设备Fragment
 */
public class HomeDeviceFragment extends SuperBaseFragment implements
        GestureDetector.OnGestureListener, Handler.Callback,
        SwipeRefreshLayout.OnRefreshListener, MinaSSLReceiveListener, MinaListener, MinaResponseTimeOutListener, CameraListManager.ICameraListListener{

    private String deviceGroupMac = "";
    private String deviceGroupId = "";
    private DeviceGroupModel deviceGroupModel;
    private DeviceModel dm;

    private View fV;
    private String relayOrUsb;
    private WifiAdmin wifiAdmin;

    private String selectedDeviceMac;

    private String deviceMac;

    private Handler mHandler;

    private MinaHandler minaHandler;

    private Handler handler;

    private int connectIndex = 0;//首次连接xmpp的时候，下面代码作为判断连接retry
    private SuperProgressDialog klightmyDialog = null;

    private ProgressDialog pDialog;
    private String pwdStr = "nopassword";
    private boolean isLongClick = false;
    private boolean isActivityOpen = false;

    private MainActivity sfa;

    private List<Map<String, Object>> dataSourceList = new ArrayList<Map<String, Object>>();

    private AdapterView.OnItemClickListener gridClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, final int arg2,
                                long arg3) {
            // Positions at or past the end of dataSourceList are ignored, so a stale click after
            // the list shrinks does nothing instead of throwing.
            if (arg2 < dataSourceList.size()) {
                final Map<String, Object> map = dataSourceList.get(arg2);
                // Concatenating with "" turns a missing "deviceMac" entry into the text "null"
                // instead of a NullPointerException, so the lookup below simply finds no device.
                String itemMac = "" + map.get("deviceMac");
                DeviceModel itemDevice = DeviceDao.getDeviceByMac(sfa, itemMac);
                // Unlike deviceMac, "shortcutType" is read with toString(), so every grid entry
                // must carry it or the click throws before any branch runs.
                final String shortType = map.get("shortcutType").toString();
                // 权限设置
                if (itemDevice != null && itemDevice.getIsAuth() != null && "n".equals(itemDevice.getIsAuth()) && !DataUtil.isDirect(sfa, itemMac) && !shortType.equals("device")) {
                    // Devices marked with isAuth "n" are held back here unless they are reached
                    // directly or the tile is a plain "device"; message 55 carries the tapped view
                    // so the handler can react on that tile.
                    Message messagge = new Message();
                    messagge.what = 55;
                    messagge.obj = v;
                    handler.sendMessage(messagge);
                    return;
                }

                LogUtil.logMsg(sfa, "================shortType===" + shortType);

                if (shortType.equals("kbulbgroup")) {
                    LogUtil.logMsg(sfa, "group======111");
                    // Spaces are stripped from the group mac before it is stored, so later uses of
                    // deviceGroupMac see the compact form.
                    deviceGroupMac = map.get("deviceMac").toString();
                    deviceGroupMac = deviceGroupMac.replace(" ", "");
                    deviceGroupId = map.get("relatedid").toString();

                    // The related id must be numeric; Integer.parseInt throws on anything else,
                    // including a missing value turned into "null".
                    deviceGroupModel = KLightGroupDao.getDeviceById(sfa, Integer.parseInt(deviceGroupId));

                    // This repeats the outer condition and is always true here; the whole block
                    // runs once per group tap.
                    if (shortType.equals("kbulbgroup")) {

                        // The dialog times out after 5 * 1000 = 5000 ms. On timeout the group
                        // shortcut is marked offline and the grid reloads, so a group that does
                        // not answer turns grey.
                        klightmyDialog = ShowDialogUtil.showSuperProgressDiaglog(getActivity(), getResources().getString(
                                R.string.common_tips), getActivity().getResources().getString(R.string.common_loading),
                                5 * 1000, new SuperProgressDialog.OnTimeOutListener() {
                            @Override
                            public void onTimeOut(SuperProgressDialog superProgressDialog) {

                                Toast.makeText(getActivity(), "" + getResources().getString(R.string.kli_timeout), Toast.LENGTH_LONG).show();

                                ShortCutModel shortCutModel = ShortcutDao.getKBulbGroupShortcutByGroupid(sfa, Integer.parseInt(deviceGroupId));

                                if (shortCutModel != null) {
                                    shortCutModel.setIsOnline(0);
                                    ShortcutDao.updateShortcut(sfa, shortCutModel);
                                    initGridInfo();
                                }
                            }
                        });

                        // The group check runs on its own thread, so the click returns at once and
                        // the 5 s dialog covers the wait.
                        OperationThread operationThread = new OperationThread("check%kbulb", map.get("deviceMac").toString(), shortType, map.get("relatedid").toString());
                        operationThread.start();
                    }

                }

                // connectIndex starts at 0 and only ever increases, so the sticky relogin event is
                // posted at most once for the life of this fragment, no matter how many taps fail.
                if (connectIndex == 0) {
                    if (!NetUtil.isNetConnect() && !DataUtil.isDirect(sfa, itemMac)) {
                        // postSticky keeps the event for subscribers that register later, so a
                        // relogin component that is not yet listening still gets it.
                        EventBus.getDefault().postSticky(new XmppReloginEvent());
                        connectIndex++;
                    }
                }

                // Group taps also fall through to here, but "kbulbgroup" matches none of the
                // branches below, so nothing else runs for them.
                if (shortType.equals("device")) {
                    isLongClick = false;
                    int deviceid = Integer.parseInt("" + map.get("relatedid"));

                    dm = DeviceDao.getDeviceById(sfa, deviceid);
                    if (dm != null) {
                        String pwd = dm.getPassword();
                        String deviceMac1 = dm.getMac();

                        // The flag is set to "old" before the device is read again, so dm below
                        // holds the stored row after that update.
                        DeviceDao.updateDeviceFlagByDeviceId(sfa, deviceid, "old");

                        dm = DeviceDao.getDeviceById(sfa, deviceid);

                        // Versions 3, 9, 50, 51, 12, 11, 65, 13 and 14 take the relay/auth path in
                        // the else branch; every other version is checked with a direct
                        // "check%request" sent through Smart1Thread.
                        if (dm.getVersion() != 3 && dm.getVersion() != 9 && dm.getVersion() != 50 && dm.getVersion() != 51 && dm.getVersion() != 12 && dm.getVersion() != 11 && dm.getVersion() != 65 && dm.getVersion() != 13 && dm.getVersion() != 14) {
                            pDialog = ShowDialogUtil
                                    .showSuperProgressDiaglog(sfa,
                                            getResources()
                                                    .getString(R.string.common_waiting),
                                            getResources().getString(
                                                    R.string.common_loading), 5 * 1000,
                                            new SuperProgressDialog.OnTimeOutListener() {
                                                @Override
                                                public void onTimeOut(
                                                        SuperProgressDialog superProgressDialog) {
                                                    if (pDialog != null && pDialog.isShowing()) {
                                                        pDialog.dismiss();
                                                        Toast.makeText(sfa, getResources().getString(R.string.common_timeout), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });

                            // Built but never sent; the message actually sent is msg1 further
                            // down.
                            String msg = "wan_phone%" + deviceMac1 + "%" + pwd + "%check%request";

                            final DeviceModel fModel = DeviceDao.getDeviceByMac(
                                    sfa, deviceMac1);

                            // mHandler is replaced on every tap, so only the latest tap's replies
                            // reach it. Message 400 reloads the grid; arg1 111 carries the device
                            // reply in obj.
                            mHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if (msg.what == 400) {
                                        initGridInfo();
                                        closeSuperProgressDialog();

                                    }

                                    // Replies are ignored while the activity is not open, so no
                                    // dialog or detail screen is started on a hidden fragment.
                                    if (isActivityOpen && msg.arg1 == 111) {
                                        closeSuperProgressDialog();

                                        String backString = msg.obj.toString();

                                        // A reply containing "retry" is taken to mean the stored
                                        // password was refused. The user is asked for a new one,
                                        // it is saved on the device row, and the check is sent
                                        // again.
                                        if (backString.contains("retry")) {
                                            final EditText inputPassword = new EditText(
                                                    getActivity());
                                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                                    new ContextThemeWrapper(getActivity(),
                                                            R.style.MaterialDesign));
                                            builder.setTitle(
                                                    getActivity().getResources().getString(R.string.enter_password_96))
                                                    .setIcon(android.R.drawable.ic_dialog_info)
                                                    .setView(inputPassword)
                                                    .setNegativeButton(
                                                            getActivity().getResources().getString(R.string.common_cancel),
                                                            null);
                                            builder.setPositiveButton(
                                                    getActivity().getResources().getString(
                                                            R.string.common_confirm),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            pwdStr = inputPassword.getText().toString();
                                                            String msgStr = "wan_phone%" + fModel.getMac() + "%" + pwdStr + "%check%request";
                                                            DeviceModel model = DeviceDao.getDeviceByMac(sfa, fModel.getMac());
                                                            // model is dereferenced here before the null test
                                                            // two lines down, so that later test never guards
                                                            // this call.
                                                            model.setPassword(pwdStr);
                                                            DeviceDao.updateDevice(sfa, model);
                                                            boolean isDirect = false;

                                                            if (model != null && model.getIsDirect() == 1) {
                                                                isDirect = true;
                                                            }

                                                            // The retry is sent to mHandler, so its reply comes
                                                            // back through this same handleMessage and can ask
                                                            // for the password again.
                                                            Smart1Thread st = new Smart1Thread(msgStr, "", "", mHandler, 45398, isDirect, sfa);
                                                            st.start();
                                                        }
                                                    });
                                            builder.show();
                                        } else {
                                            // The reply is split on "%". The fourth field (index
                                            // 3) is the device status and is passed to the detail
                                            // screen as "isOpen"; shorter replies are ignored.
                                            String[] arr = backString.split("%");
                                            if (arr.length > 3) {
                                                String status = arr[3];
                                                ShortCutModel scm = ShortcutDao.getShortcutByDeviceid(sfa, fModel.getId());
                                                // A successful reply marks both the shortcut and the
                                                // device online before the detail screen opens.
                                                scm.setIsOnline(1);
                                                ShortcutDao.updateShortcut(sfa, scm);
                                                DeviceModel deviceModel = DeviceDao.getDeviceByMac(sfa, fModel.getMac());
                                                deviceModel.setIsOnline(1);
                                                deviceModel.setStatus(status);
                                                DeviceDao.updateDevice(sfa, deviceModel);
                                                // isLongClick was reset when the tap began, so a
                                                // long-press started in the meantime stops the
                                                // detail screen from opening.
                                                if (!isLongClick && isActivityOpen) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("mac", deviceModel.getMac());

                                                    if (deviceModel.getIsDirect() == 1) {
                                                        bundle.putBoolean("isDirect", true);
                                                    } else {
                                                        bundle.putBoolean("isDirect", false);
                                                    }

                                                    bundle.putString("pwd", deviceModel.getPassword());
                                                    bundle.putString("port", fModel.getPort());
                                                    bundle.putString("versionK", fModel.getVersion() + "");
                                                    bundle.putString("isOpen", status);
                                                    Intent intent = new Intent(sfa, DeviceDetailActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                }
                            };

                            // The password is read again from the row fetched by mac, so the
                            // request uses the stored value and not the pwd taken earlier.
                            pwd = fModel.getPassword();
                            String msg1 = "wan_phone%" + fModel.getMac() + "%" + pwd + "%check%request";
                            boolean isDirect = false;
                            if (DataUtil.isDirect(getActivity(), fModel.getMac())) {
                                isDirect = true;
                            }

                            // 45398 is the port passed to Smart1Thread for this check.
                            Smart1Thread st = new Smart1Thread(msg1, "", "",
                                    mHandler, 45398, isDirect, sfa);

                            st.start();
                        } else {
                            selectedDeviceMac = dm.getMac();
                            final String userid = LocalInfoUtil
                                    .getValueFromSP(getActivity(), "userinfo", "userid");

                            // A directly reachable device opens its detail screen at once, with no
                            // status query. Versions 50 and 51 use the Povos detail screen.
                            if (DataUtil.isDirect(sfa, dm.getMac())) {
                                dm.setIsDirect(1);

                                closeSuperProgressDialog();

                                Intent it;
                                if (dm.getVersion() == 50 || dm.getVersion() == 51) {
                                    it = new Intent(sfa, DeviceDetailPovosActivity.class);
                                } else {
                                    it = new Intent(sfa, DeviceDetailActivity.class);
                                }
                                it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                it.putExtra("mac", dm.getMac());
                                it.putExtra("isOpen", dm.getStatus());
                                it.putExtra("isDirect", 1);
                                it.putExtra("pwd", dm.getPassword());
                                sfa.startActivity(it);
                            } else if (dm.getVersion() == 65) {
                                // Despite the name, this value is in milliseconds: 5 * 1000 = 5000
                                // ms.
                                int timeOutSeconds = 5 * 1000;
                                pDialog = ShowDialogUtil
                                        .showSuperProgressDiaglog(sfa,
                                                getResources()
                                                        .getString(R.string.common_waiting),
                                                getResources().getString(
                                                        R.string.common_loading),
                                                timeOutSeconds,
                                                new SuperProgressDialog.OnTimeOutListener() {
                                                    @Override
                                                    public void onTimeOut(
                                                            SuperProgressDialog superProgressDialog) {
                                                        if (pDialog != null
                                                                && pDialog.isShowing()) {
                                                            pDialog.dismiss();
                                                            // The timeout callback reads the field dm, so a
                                                            // later tap that reassigns dm changes which device
                                                            // gets marked offline here.
                                                            ShortCutModel sModel = ShortcutDao.getDeviceShortcut(getActivity(), dm.getMac());
                                                            if (sModel != null) {
                                                                sModel.setIsOnline(0);
                                                                ShortcutDao.updateShortcut(getActivity(), sModel);
                                                                initGridInfo();
                                                            }
                                                            Toast.makeText(
                                                                    sfa,
                                                                    getResources()
                                                                            .getString(R.string.common_timeout),
                                                                    Toast.LENGTH_SHORT
                                                            ).show();
                                                        }
                                                    }
                                                });

                                // The key "klight_lan#" plus the mac is used as both the file name
                                // and the entry name. It holds the BSSID of the network where the
                                // device was last seen on the local network.
                                final String s = LocalInfoUtil.getValueFromSP(sfa,
                                        "klight_lan#" + dm.getMac(),
                                        "klight_lan#" + dm.getMac());

                                // 当前连接的WiFi与灯所在局域网一致时，直接走局域网查询
                                if (s != null && s.equals(wifiAdmin.getBSSID()) && !dm.getIp().isEmpty()) {

                                    String commandStr = "lan_phone%" + dm.getMac() + "%" + dm.getPassword() + "%check%kbulb";
                                    String command = commandStr;
                                    String confirmBeforeCmd = "";
                                    String confirmAfterCmd = "";

                                    // The trailing arguments give Smart1Thread the device IP for a
                                    // local send. Replies go to the fragment's shared handler, not
                                    // mHandler.
                                    Smart1Thread sThread = new Smart1Thread(command, confirmBeforeCmd, confirmAfterCmd, handler, 45398, false, sfa, dm.getIp(), true);
                                    sThread.start();
                                } else {

                                    String authMsg = "wan_phone%" + deviceMac1 + "%" + userid + "%relay_auth_req";
                                    sendMsg(deviceMac1, authMsg, v);

                                }
                            } else {
                                pDialog = ShowDialogUtil
                                        .showSuperProgressDiaglog(sfa,
                                                getResources()
                                                        .getString(R.string.common_waiting),
                                                getResources().getString(
                                                        R.string.common_loading), 5 * 1000,
                                                new SuperProgressDialog.OnTimeOutListener() {
                                                    @Override
                                                    public void onTimeOut(
                                                            SuperProgressDialog superProgressDialog) {
                                                        if (pDialog != null
                                                                && pDialog.isShowing()) {
                                                            pDialog.dismiss();
                                                            ShortCutModel sModel = ShortcutDao.getDeviceShortcut(getActivity(), dm.getMac());
                                                            if (sModel != null) {
                                                                sModel.setIsOnline(0);
                                                                ShortcutDao.updateShortcut(getActivity(), sModel);
                                                                initGridInfo();
                                                            }
                                                            Toast.makeText(
                                                                    sfa,
                                                                    getResources()
                                                                            .getString(R.string.common_timeout),
                                                                    Toast.LENGTH_SHORT
                                                            ).show();
                                                        }
                                                    }
                                                });
                                // With NetUtil reporting a connection, the relay auth request goes
                                // through sendMsg. Otherwise the status query goes over XMPP, with
                                // a command chosen by version.
                                if (NetUtil.isNetConnect()) {
                                    String authMsg = "wan_phone%" + deviceMac1 + "%"
                                            + userid + "%relay_auth_req";
                                    sendMsg(deviceMac1, authMsg, v);
                                } else {
                                    String address = "xx@getDeviceStatus."
                                            + CommonMap.XMPPSERVERADDRESS;
                                    String msg1 = "wan_phone%" + deviceMac1 + "%"
                                            + pwd + "%check%relay";

                                    // Never true here, because version 65 is handled by the branch
                                    // above; only version 13 changes the command in this path.
                                    if (dm.getVersion() == 65) {
                                        msg1 = "wan_phone%" + deviceMac1 + "%"
                                                + pwd + "%check%kbulb";
                                    } else if (dm.getVersion() == 13) {
                                        // Version 13 asks for "check#total" together with "timer"
                                        // instead of the plain relay check.
                                        msg1 = "wan_phone%" + deviceMac1 + "%" + pwd + "%check#total" + "%" + "timer";
                                    }

                                    DeviceModel model = DeviceDao.getDeviceByMac(
                                            sfa, deviceMac1);

                                    // The answer comes back to the shared handler under the tag
                                    // "getDeviceStatus"; minaHandler is passed along for the reply
                                    // channel.
                                    XMPPUtil.getInstance(sfa)
                                            .sendEncodeMessage(address, msg1,
                                                    sfa, handler, "", model,
                                                    "getDeviceStatus", minaHandler);

                                }
                            }
                        }
                    }
                } else if (shortType.endsWith("RemoteControl")) {
                    pDialog = ShowDialogUtil
                            .showSuperProgressDiaglog(sfa,
                                    getResources()
                                            .getString(R.string.common_waiting),
                                    getResources().getString(
                                            R.string.common_loading), 5 * 1000,
                                    new SuperProgressDialog.OnTimeOutListener() {
                                        @Override
                                        public void onTimeOut(
                                                SuperProgressDialog superProgressDialog) {
                                            if (pDialog != null
                                                    && pDialog.isShowing()) {
                                                pDialog.dismiss();
                                                Toast.makeText(
                                                        sfa,
                                                        getResources()
                                                                .getString(R.string.common_timeout),
                                                        Toast.LENGTH_SHORT
                                                ).show();
                                            }
                                        }
                                    });
                    fV = v;
                    String relatedId = "" + map.get("relatedid");
                    // The related id must be numeric. A missing remote control becomes a lookup by
                    // "", which leaves dm null, and then nothing happens while the progress dialog
                    // runs to its timeout.
                    RemoteControlModel rcm = RemoteControlDao.getControlById(sfa, Integer.parseInt(relatedId));
                    dm = DeviceDao.getDeviceByMac(sfa, rcm != null ? rcm.getMac() : "");
                    if (dm != null) {
                        if (!NetUtil.isNetConnect()) {
                            String address = "xx@getDeviceStatus."
                                    + CommonMap.XMPPSERVERADDRESS;
                            String msg1 = "wan_phone%" + dm.getMac() + "%"
                                    + dm.getPassword() + "%check%relay";

                            // Without a connection per NetUtil, any reply at all to the status
                            // query closes the dialog and opens the remote control screen; the
                            // reply content is not checked.
                            XMPPUtil.getInstance(sfa)
                                    .sendEncodeMessage(address, msg1,
                                            sfa,
                                            new Handler() {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    super.handleMessage(msg);
                                                    closeSuperProgressDialog();
                                                    startRemoteControlActivity(dm, shortType, map);
                                                }
                                            }, "", dm,
                                            "getDeviceStatus", null);
                        } else {
                            final String userid = LocalInfoUtil
                                    .getValueFromSP(getActivity(), "userinfo", "userid");
                            String authMsg = "wan_phone%" + dm.getMac() + "%"
                                    + userid + "%relay_auth_req";
                            String address = "xx@getAuthState."
                                    + CommonMap.XMPPSERVERADDRESS;

                            DeviceModel model = DeviceDao.getDeviceByMac(sfa, dm.getMac());

                            XMPPUtil.getInstance(sfa).sendEncodeMessage(address, authMsg, getActivity(), handler, "", model, "getAuthState", new MinaHandler(new MinaListener() {
                                @Override
                                public void receiveMsg(Object msg) {

                                    // The auth reply is expected to be "%"-separated with at least
                                    // four fields. The third field carries the state before any
                                    // "#" and the fourth must be "relay_auth_rsp". Shorter replies
                                    // throw an ArrayIndexOutOfBoundsException.
                                    String deviceStatus = ("" + msg.toString()).split("%")[2].split("#")[0];
                                    String rspMsg = ("" + msg.toString()).split("%")[3].split("#")[0];

                                    if (rspMsg.equals("relay_auth_rsp")) {

                                        // "noauth" is sent to the handler as 55 and "offline" as
                                        // 5, both with the tapped view; any other state counts as
                                        // online.
                                        if (deviceStatus.equals("noauth")) {
                                            Message messagge = new Message();
                                            messagge.what = 55;
                                            messagge.obj = fV;
                                            handler.sendMessage(messagge);
                                        } else {
                                            if (deviceStatus.equals("offline")) {
                                                Message messagge = new Message();
                                                messagge.what = 5;
                                                messagge.obj = fV;
                                                handler.sendMessage(messagge);
                                            } else {
                                                // A "#" suffix on the state is stored as the
                                                // device's encrypt flag before the remote control
                                                // screen opens.
                                                if (dm != null && ("" + msg.toString()).split("%")[2].split("#").length > 1) {
                                                    String encryptFlag = ("" + msg.toString()).split("%")[2].split("#")[1];
                                                    dm.setEncryptFlag(encryptFlag);
                                                    DeviceDao.updateDevice(sfa, dm);
                                                }
                                                startRemoteControlActivity(dm, shortType, map);
                                            }
                                        }
                                    }
                                }
                            }, new MinaResponseTimeOutListener() {
                                // Timeouts are left to the progress dialog's own 5 s timer, so
                                // this callback does nothing.
                                @Override
                                public void doWhenTimeOut(IoSession session) {

                                }
                            }));

                        }
                    }
                } else if (shortType.equals("tp_module")) {//温湿度感应器
                    Intent intent = new Intent(getActivity(), HumitureActivity.class);

                    String devicemac = map.get("deviceMac").toString();
                    // This local dm shadows the field. A mac with no device row throws a
                    // NullPointerException on the next line.
                    DeviceModel dm = DeviceDao.getDeviceByMac(sfa, devicemac);

                    intent.putExtra("pwd", dm.getPassword());
                    // isDirect is passed here as the stored int, while other branches pass a
                    // boolean; the receiving screen has to read the matching type.
                    intent.putExtra("isDirect", dm.getIsDirect());
                    intent.putExtra("mac", dm.getMac());
                    startActivity(intent);
                } else if (shortType.equals("rt_module")) {//人体感应
                    Intent intent = new Intent(getActivity(), BodyInductionActivity.class);

                    String devicemac = map.get("deviceMac").toString();
                    DeviceModel dm = DeviceDao.getDeviceByMac(sfa, devicemac);

                    intent.putExtra("pwd", dm.getPassword());
                    intent.putExtra("isDirect", dm.getIsDirect());
                    intent.putExtra("mac", dm.getMac());
                    startActivity(intent);
                } else if (shortType.equals("fox_nl_module")) {//狐狸灯
                    isLongClick = false;
                    final String devicemac = map.get("deviceMac").toString();
                    final DeviceModel dModel = DeviceDao.getDeviceByMac(sfa, devicemac);
                    dm = dModel;
                    pDialog = ShowDialogUtil.showSuperProgressDiaglog(
                            sfa,
                            getResources().getString(
                                    R.string.common_waiting),
                            getResources().getString(
                                    R.string.common_loading), 5 * 1000,
                            new SuperProgressDialog.OnTimeOutListener() {

                                @Override
                                public void onTimeOut(
                                        SuperProgressDialog superProgressDialog) {
                                    if (pDialog != null
                                            && pDialog
                                            .isShowing()) {
                                        pDialog.dismiss();
                                        ShortCutModel sModel = ShortcutDao.getDeviceShortcut(getActivity(), devicemac);

                                        if (sModel != null) {
                                            sModel.setIsOnline(0);
                                            ShortcutDao.updateShortcut(getActivity(), sModel);
                                            initGridInfo();
                                        }

                                        Toast.makeText(
                                                sfa,
                                                getResources()
                                                        .getString(
                                                                R.string.common_timeout),
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    }

                                }
                            });
                    final View fv = v;
                    // Without a connection per NetUtil, the dialog is left to time out, which then
                    // marks this shortcut offline.
                    if (!NetUtil.isNetConnect()) {
                        return;
                    }
                    final String userid = LocalInfoUtil
                            .getValueFromSP(getActivity(), "userinfo", "userid");
                    String authMsg = "wan_phone%" + devicemac + "%"
                            + userid + "%relay_auth_req";
                    LogUtil.logMsg(sfa, "======724");
                    String address = "xx@getAuthState."
                            + CommonMap.XMPPSERVERADDRESS;

                    // The Handler passed here ignores everything. The outcome is handled only by
                    // the MinaHandler listener below.
                    XMPPUtil.getInstance(sfa)
                            .sendEncodeMessage(address, authMsg, getActivity(),
                                    new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {

                                        }
                                    }, "", dModel, "getAuthState", new MinaHandler(new MinaListener() {
                                @Override
                                public void receiveMsg(Object msg) {
                                    LogUtil.logMsg(sfa,
                                            "================enter=msg==1" + msg);
                                    // The third and fourth "%"-separated fields of the reply are
                                    // used without a length check; a shorter reply throws.
                                    String devicestate = ("" + msg)
                                            .split("%")[2];
                                    String israck = ("" + msg)
                                            .split("%")[3];

                                    LogUtil.logMsg(sfa,
                                            "================enter=isRack== " + israck);
                                    LogUtil.logMsg(sfa,
                                            "================enter=deviceState== " + devicestate);
                                    if (israck.equals("relay_auth_rsp")) {
                                        // The suffix is split off only when "#1001" appears after
                                        // the start of the state; any other "#" suffix stays in
                                        // devicestate, and the state then matches none of the
                                        // cases below and is treated as online.
                                        if (devicestate.indexOf("#1001") > 0) {
                                            String[] temp = devicestate.split("#");
                                            devicestate = temp[0];
                                            if (temp.length > 1) {
                                                // The encrypt flag is set on the model but saved
                                                // only if a later branch calls updateDevice.
                                                dModel.setEncryptFlag(temp[1]);

                                            }
                                        }
                                        int flag = 0;
                                        // On "noauth" the lamp is saved as closed and
                                        // unauthorised, and a bind request is sent over mina. The
                                        // bind message carries MD5_10 of the password, the phone
                                        // mac from NetUtil and the user id.
                                        if (devicestate.equals("noauth")) {
                                            dModel.setStatus("closed");
                                            dModel.setIsAuth("n");
                                            DeviceDao.updateDevice(sfa, dModel);
                                            String userid = LocalInfoUtil.getValueFromSP(sfa, "userinfo", "userid");
                                            String  msg1 = "wan_phone%" + dModel.getMac() + "%" + MD5Util.MD5_10(dModel.getPassword()) + "%" + NetUtil.getMacAddress(sfa) + "%" + userid + "%main_bind_new_req";
                                            try {
                                                // The bind message is encoded and sent with a
                                                // "mainBindNew:" prefix; failures are only logged,
                                                // and the 55 notice is still sent.
                                                MinaUtil.sendMsg(minaHandler, "mainBindNew:"+EncryptUtil.minaEncode(msg1));
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            Message messagge = new Message();
                                            messagge.what = 55;
                                            messagge.obj = fv;
                                            handler.sendMessage(messagge);

                                        } else if (devicestate.equals("offline")) {

                                            // Even when the relay reports version 65 offline, a
                                            // matching saved BSSID with a known IP is tried on the
                                            // local network first; return skips marking the lamp
                                            // offline.
                                            if (dModel.getVersion() == 65) {
                                                // 当前连接的WiFi与灯所在局域网一致时，改走局域网查询
                                                final String s = LocalInfoUtil.getValueFromSP(sfa,
                                                        "klight_lan#" + dModel.getMac(),
                                                        "klight_lan#" + dModel.getMac());


                                                if (s != null && s.equals(wifiAdmin.getBSSID()) && !dModel.getIp().isEmpty()) {

                                                    String commandStr = "lan_phone%" + dModel.getMac() + "%" + dModel.getPassword() + "%check%kbulb";
                                                    String command = commandStr;
                                                    String confirmBeforeCmd = "";
                                                    String confirmAfterCmd = "";

                                                    Smart1Thread sThread = new Smart1Thread(command, confirmBeforeCmd, confirmAfterCmd, handler, 45398, false, sfa, dModel.getIp(), true);
                                                    sThread.start();

                                                    return;
                                                }

                                            }
                                            // An offline lamp is saved as offline, closed and
                                            // authorised, then message 5 is sent with the tapped
                                            // view.
                                            dModel.setIsOnline(0);
                                            dModel.setStatus("closed");
                                            dModel.setIsAuth("y");
                                            DeviceDao.updateDevice(sfa, dModel);
                                            Message messagge = new Message();
                                            messagge.what = 5;
                                            messagge.obj = fv;
                                            handler.sendMessage(messagge);
                                        } else {
                                            // Any other state counts as online. A long-press goes
                                            // to doLongClick with flag 0; a normal tap saves the
                                            // lamp as online and opens the lamp screen.
                                            relayOrUsb = "usb";
                                            if (isLongClick) {
                                                doLongClick(flag, relayOrUsb);
                                            } else {
                                                closeSuperProgressDialog();
                                                dModel.setIsOnline(1);
                                                dModel.setIsAuth("y");
                                                DeviceDao.updateDevice(sfa, dModel);
                                                if (!isLongClick && isActivityOpen) {
                                                    Bundle bd = new Bundle();
                                                    bd.putString("mac", dModel.getMac());
                                                    bd.putString("intoType", "mainLIGHT");
                                                    Intent it = new Intent(sfa, FoxLampActivity.class);
                                                    it.putExtras(bd);
                                                    startActivity(it);
                                                }
                                            }
                                        }
                                    }

                                }

                            }, new MinaResponseTimeOutListener() {
                                @Override
                                public void doWhenTimeOut(IoSession session) {

                                }

                            }));
                } else if (shortType.equals("fox_tp_module")) {//狐狸温湿度

                    final String devicemac = map.get("deviceMac").toString();
                    final String pluginMac = map.get("pluginMac").toString();

                    Bundle bd = new Bundle();
                    bd.putString("mac", devicemac);
                    // The current temperature and humidity start at "0"; the device's long address
                    // is passed as "longAddress".
                    bd.putString("pwd", DataUtil.getDevicePWD(sfa, devicemac));
                    bd.putString("nowTemp", "0");
                    bd.putString("nowHum", "0");
                    bd.putString("longAddress", pluginMac);
                    if (DataUtil.isDirect(sfa, devicemac)) {
                        bd.putBoolean("isDirect", true);
                    } else {
                        bd.putBoolean("isDirect", false);
                    }

                    Intent intent = new Intent();
                    intent.putExtras(bd);
                    intent.setClass(sfa, FoxHumitureActivity.class);
                    startActivity(intent);
                } else if (shortType.equals("fox_rt_module")) {//狐狸人体感

                    final String devicemac = map.get("deviceMac").toString();
                    final DeviceModel deviceModel = DeviceDao.getDeviceByMac(sfa, devicemac);

                    Bundle bd = new Bundle();
                    bd.putString("mac", deviceModel.getMac());
                    bd.putString("pwd", deviceModel.getPassword());
                    if (deviceModel.getIsDirect() == 1) {
                        bd.putBoolean("isDirect", true);
                    } else {
                        bd.putBoolean("isDirect", false);
                    }
                    // Concatenating with "" turns a missing "pluginMac" into the text "null", not
                    // a NullPointerException.
                    bd.putString("nodeLongAddress", "" + map.get("pluginMac"));

                    Intent intent = new Intent(getActivity(), BodyInductionActivity.class);
                    intent.putExtras(bd);
                    startActivity(intent);
                } else if (shortType.equals("fox_mc_module")) {//狐狸门磁

                    String devicemac = map.get("deviceMac").toString();

                    final DeviceModel deviceModel = DeviceDao.getDeviceByMac(sfa, devicemac);

                    Bundle bd = new Bundle();
                    bd.putString("mac", deviceModel.getMac());
                    bd.putString("nodeLongAddress", "" + map.get("pluginMac"));
                    bd.putBoolean("flag", true);
                    Intent intent = new Intent(getActivity(), McHistoryActivity.class);
                    intent.putExtras(bd);
                    startActivity(intent);
                } else if (shortType.equals("fox_minik_module")) {//狐狸minik
                    // The cast leaves deviceMac null when the entry is missing, but the next line
                    // calls toString() on the same key and throws first.
                    deviceMac = (String) map.get("deviceMac");
                    DeviceNodeModel dnm = DeviceNodeDao
                            .findDeviceNodeByLongAddress(getActivity(),
                                    map.get("deviceMac").toString(), "" + map.get("pluginMac"));
                    // If no node matches this mac and long address, dnm is null and this call
                    // throws.
                    checkState(dnm.getNodeLongAdress(), dnm.getNodeType());
                } else if (shortType.equals("rf_module")) {//rf遥控
                    String devicemac = map.get("deviceMac").toString();
                    final DeviceModel dm = DeviceDao.getDeviceByMac(sfa, devicemac);
                    List<RemoteControlModel> list = RemoteControlDao.getListByMacAndFlag(getActivity(),
                            dm.getMac(), shortType);
                    // With no saved remote controls for this mac and type, the panel opens to add
                    // one; otherwise the list of existing ones is shown.
                    if (list == null || list.size() == 0) {
                        closeSuperProgressDialog();
                        Intent intent = new Intent(getActivity(), RemoteControlPanelRFActivity.class);
                        intent.putExtra("mac", dm.getMac());
                        intent.putExtra("node_type", "rf_module");
                        getActivity().startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent(getActivity(), RemoteControlListActivity.class);
                    intent.putExtra("pwd", dm.getPassword());
                    intent.putExtra("isDirect", dm.getIsDirect());
                    intent.putExtra("mac", dm.getMac());
                    intent.putExtra("flag", "rf_module");
                    startActivity(intent);

                } else if (shortType.equals("ir_module")) {//ir遥控
                    String devicemac = map.get("deviceMac").toString();
                    final DeviceModel dm = DeviceDao.getDeviceByMac(sfa, devicemac);
                    List<RemoteControlModel> list = RemoteControlDao.getListByMacAndFlag(getActivity(),
                            dm.getMac(), shortType);
                    if (list == null || list.size() == 0) {
                        closeSuperProgressDialog();
                        Intent intent = new Intent(getActivity(), RemoteControlPanelIRActivity.class);
                        intent.putExtra("mac", dm.getMac());
                        intent.putExtra("node_type", "ir_module");
                        startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent(getActivity(), RemoteControlListActivity.class);
                    intent.putExtra("pwd", dm.getPassword());
                    intent.putExtra("isDirect", dm.getIsDirect());
                    intent.putExtra("mac", dm.getMac());
                    intent.putExtra("flag", "ir_module");
                    startActivity(intent);

                } else if (shortType.equals("yg_module")) {//烟感
                    String devicemac = map.get("deviceMac").toString();
                    final DeviceModel dm = DeviceDao.getDeviceByMac(sfa, devicemac);
                    Intent intent = new Intent(getActivity(), YgHistoryActivity.class);
                    intent.putExtra("mac", dm.getMac());
                    startActivity(intent);

                } else if (shortType.startsWith("kcloseli")) {
                    Log.d("HomeDeviceFragment", "onItemClick: ");
                    final String devicemac = map.get("deviceMac").toString();
                    // When the camera is not ready yet, a 5 s dialog is shown, and the tap is
                    // tried once more when it times out. The camera service is logged in first if
                    // it is not logged in already.
                    if (!doClickKPrivarexCamera(devicemac)) {

                        pDialog = ShowDialogUtil.showSuperProgressDiaglog(
                                sfa,
                                getResources().getString(
                                        R.string.common_waiting),
                                getResources().getString(
                                        R.string.common_loading), 5 * 1000,
                                new SuperProgressDialog.OnTimeOutListener() {
                                    @Override
                                    public void onTimeOut(
                                            SuperProgressDialog superProgressDialog) {
                                        // This single retry at the 5 s mark decides the outcome;
                                        // if it still fails, the dialog closes with the
                                        // wait-online notice.
                                        boolean isRet = doClickKPrivarexCamera(devicemac);
                                        if (!isRet && pDialog != null
                                                && pDialog
                                                .isShowing()) {
                                            pDialog.dismiss();
                                            Toast.makeText(
                                                    sfa,
                                                    getResources()
                                                            .getString(R.string.camera_wait_online),
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    }
                                });
                        if (!KPrivarexSupprot.getInstance().ismIsLogin()) {

                            final String userid = LocalInfoUtil
                                    .getValueFromSP(getActivity(), "userinfo", "userid");
                            KPrivarexSupprot.getInstance().doLoginNew(sfa, userid);
                        }
                    }
                }

            }
        }
    };

}
