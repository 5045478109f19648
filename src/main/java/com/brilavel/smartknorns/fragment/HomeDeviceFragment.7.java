package com.brilavel.smartknorns.fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.GestureDetector;
import android.view.MotionEvent;
import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.base.SuperBaseFragment;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.MulDeviceUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart1Thread;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.UdpUtil;
import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DevicePluginDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DevicePluginModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.ShortCutModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartplugcronus.R;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class HomeDeviceFragment extends SuperBaseFragment implements
        GestureDetector.OnGestureListener, Handler.Callback, SwipeRefreshLayout.OnRefreshListener,
        MinaSSLReceiveListener, MinaListener, MinaResponseTimeOutListener,
        CameraListManager.ICameraListListener {

    private FinalDb db;

    private MainActivity sfa;
    private boolean canLongClick = false;
    private ProgressDialog pDialog;
    private String deviceMac;
    private Handler handler;
    private String phoneMac;
    private DeviceModel dm;
    private DeviceGroupModel deviceGroupModel;
    private SharedPreferences sp;

    /**
     * Expects a '%'-separated message with the mac in the second field and the status in the
     * fourth; shorter messages or unknown macs are ignored.
     */
    private void dealDeviceData(String msg) {
        String[] ss = msg.split("%");
        if (ss.length >= 4) {
            DeviceModel model = DeviceDao.getDeviceByMac(getActivity(), ss[1]);
            if (model != null) {
                String type = ss[3];
                // "offline" changes only the online flag and leaves the last status in place; any
                // other value marks the device online and stores it as the status.
                if (type.equals("offline")) {
                    model.setIsOnline(0);
                } else if (type.equals("open")) {
                    model.setIsOnline(1);
                    model.setStatus(type);
                } else {
                    model.setIsOnline(1);
                    model.setStatus(type);
                }
                db.update(model);
                ShortCutModel shortCutModel = ShortcutDao.getShortcutByDeviceid(
                        getActivity(), model.getId());
                // Keeps the device's shortcut online flag equal to the device's.
                if (shortCutModel != null) {
                    shortCutModel.setIsOnline(model.getIsOnline());
                    db.update(shortCutModel);
                }
            }
        }
    }

    /**
     * Takes the same '%'-separated message as dealFriendsData, but writes device rows, plugin rows
     * and shortcut on/off state instead of shortcut membership.
     */
    private void dealFriendsData2(String msg) {
        LogUtil.logMsg(sfa, "dealFriendsData2 body = " + msg);
        String[] ss = msg.split("%");

        if (ss.length >= 4) {
            String str = ss[3];
            String[] friendsMacs = str.split("#");

            Map<String, Object> friendsMacsMap = new HashMap<String, Object>();
            Map<String, Object> friendsMacsMapShare = new HashMap<String, Object>();

            // entries separated by '#', each: mac&status&share[&plugin...]
            for (String friendsMac : friendsMacs) {
                if (!friendsMac.trim().equals("")) {
                    String[] macs = friendsMac.split("&");
                    // Each entry needs at least three '&' fields: mac, status and share flag.
                    friendsMacsMap.put(macs[0], macs[1]);
                    friendsMacsMapShare.put(macs[0], macs[2]);
                    // Stored plugins for this mac are cleared before the reported ones are saved,
                    // so the table mirrors the latest report.
                    DevicePluginDao.deleteAllByMac(getActivity(), macs[0]);
                    if (macs.length > 3) {
                        for (int i = 3; i < macs.length; i++) {
                            if (!macs[i].equals("")) {
                                DevicePluginModel item = new DevicePluginModel();
                                item.setMac(macs[0]);
                                item.setPluginName(macs[i]);
                                db.save(item);
                            }
                        }
                    }
                }
            }

            List<DeviceModel> deviceModelsList = DeviceDao
                    .getAllDevice(getActivity());
            for (DeviceModel deviceModel : deviceModelsList) {
                int version = deviceModel.getVersion();
                // Only devices with these version codes are synced; other versions are left
                // untouched.
                if (version == 3
                        || version == 14
                        || version == 12
                        || version == 50
                        || version == 51
                        || version == 11
                        || version == 13
                        || version == 9) {
                    if (friendsMacsMap.containsKey(deviceModel.getMac())) {
                        String temp = friendsMacsMap.get(deviceModel.getMac())
                                .toString();
                        String tempshare = friendsMacsMapShare.get(
                                deviceModel.getMac()).toString();
                        if (temp.equals("offline")) {
                            deviceModel.setIsOnline(0);
                        } else if (temp.equals("open")) {
                            deviceModel.setIsOnline(1);
                            deviceModel.setStatus(temp);
                        } else {
                            deviceModel.setIsOnline(1);
                            deviceModel.setStatus(temp);
                        }
                        deviceModel.setShareFlag(tempshare);
                    }
                    // The device row is written even when its mac was absent from the report, in
                    // which case it keeps its previous values.
                    DeviceDao.updateDevice(sfa, deviceModel);
                    ShortCutModel shortCutModel = ShortcutDao
                            .getShortcutByDeviceid(getActivity(),
                                    deviceModel.getId());
                    if (shortCutModel != null) {
                        shortCutModel.setIsOnline(deviceModel.getIsOnline());
                        if (friendsMacsMap.containsKey(deviceModel.getMac())) {
                            String temp = friendsMacsMap
                                    .get(deviceModel.getMac()).toString();
                            shortCutModel.setIsOn(temp);
                        }
                        ShortcutDao.updateShortcut(sfa, shortCutModel);
                    }
                }
            }

        }
    }

    /**
     * Runs dealFriendsData2 first so device rows are updated before shortcuts are synced below;
     * any exception it throws is caught and printed so the shortcut pass still runs.
     */
    private void dealFriendsData(String msg) {
        try {
            dealFriendsData2(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The message is split on '%' and the fourth field holds the '#'-separated device list, so
        // fewer than four fields means nothing is updated and no refresh event is posted.
        String[] ss = msg.split("%");

        if (ss.length >= 4) {
            String str = ss[3];
            String[] friendsMacs = str.split("#");

            Map<String, Object> friendsMacsMap = new HashMap<String, Object>();
            Map<String, List<String>> friendsMacsPluginMap = new HashMap<String, List<String>>();

            // entries separated by '#', each: mac&status&share[&plugin...]
            for (String friendsMac : friendsMacs) {
                if (!friendsMac.trim().equals("")) {
                    String[] macs = friendsMac.split("&");
                    friendsMacsMap.put(macs[0], macs[1]);
                    List<String> tempList = new ArrayList<String>();
                    if (macs.length > 3) {
                        for (int i = 3; i < macs.length; i++) {
                            if (!macs[i].equals("")) {
                                tempList.add(macs[i]);
                            }
                        }
                    }
                    // Every reported mac gets a list, possibly empty, so the lookup further down
                    // never yields null for a mac that is in friendsMacsMap.
                    friendsMacsPluginMap.put(macs[0], tempList);
                }
            }
            List<ShortCutModel> list = ShortcutDao
                    .getShortDeviceList(getActivity());
            for (ShortCutModel item : list) {
                if (friendsMacsMap.containsKey(item.getDeviceMac())) {
                    String temp = friendsMacsMap.get(item.getDeviceMac())
                            .toString();
                    List<String> tempList = friendsMacsPluginMap.get(item
                            .getDeviceMac());
                    // Every known module name the device did not report, e.g. a report of only
                    // rt_module yields rf, ir, tp, vd, yg and nl.
                    List<String> clearList = getOffList(tempList);

                    List<String> shortList = ShortcutDao.getShortList(
                            getActivity(), item.getDeviceMac());
                    // Shortcuts are added or removed only when the reported plugin set and the
                    // stored shortcut set differ in either direction.
                    boolean isChange = isChange(tempList, shortList);

                    if (isChange) {
                        // Shortcuts with the home_fox icon skip this sync; they are handled by the
                        // foxShortcut preference check below.
                        if (item.getIcon() != R.drawable.home_fox) {
                            // add shortcuts for newly reported plugins
                            for (String temp2 : tempList) {
                                if (!shortList.contains(temp2)) {
                                    DeviceModel model = DeviceDao
                                            .getDeviceByMac(getActivity(),
                                                    item.getDeviceMac());
                                    // No plugin shortcuts are created for version 51 devices.
                                    if (model.getVersion() != 51) {

                                        ShortCutModel shortCutModel = new ShortCutModel();
                                        // The new shortcut is placed last, taking the current
                                        // shortcut count as its order number.
                                        int order = ShortcutDao
                                                .getShortcutCount(getActivity());
                                        shortCutModel.setOrderNo(order);
                                        shortCutModel.setIsOn("closed");
                                        shortCutModel.setIsOnline(1);
                                        shortCutModel.setRelatedid(0);
                                        shortCutModel.setShortcutType(temp2);
                                        shortCutModel.setPluginMac("");
                                        shortCutModel.setDeviceMac(item
                                                .getDeviceMac());

                                        // Only the rt_, ir_, rf_ and tp_ prefixes get a title,
                                        // icon and plugin type; any other name is saved with just
                                        // the common fields.
                                        if (temp2.startsWith("rt_")) {
                                            shortCutModel
                                                    .setTitle(getResources()
                                                            .getString(
                                                                    R.string.rt_module));
                                            shortCutModel
                                                    .setIcon(R.drawable.home_human_icon);
                                            shortCutModel.setPluginType("rt_");
                                        } else if (temp2.startsWith("ir_")) {
                                            shortCutModel
                                                    .setTitle(getResources()
                                                            .getString(
                                                                    R.string.ir_module));
                                            shortCutModel
                                                    .setIcon(R.drawable.home_remotecontrol_icon);
                                            shortCutModel.setPluginType("ir_");
                                        } else if (temp2.startsWith("rf_")) {
                                            shortCutModel
                                                    .setTitle(getResources()
                                                            .getString(
                                                                    R.string.rf_module));
                                            shortCutModel
                                                    .setIcon(R.drawable.home_rfid_icon);
                                            shortCutModel.setPluginType("rf_");
                                        } else if (temp2.startsWith("tp_")) {
                                            shortCutModel
                                                    .setTitle(getResources()
                                                            .getString(
                                                                    R.string.tp_module));
                                            shortCutModel
                                                    .setIcon(R.drawable.home_env_icon);
                                            shortCutModel.setPluginType("tp_");
                                        }
                                        shortCutModel.setDeviceTitle(item
                                                .getTitle());
                                        ShortcutDao.saveShortcut(getActivity(),
                                                shortCutModel);
                                    }
                                }
                            }

                            // Removes shortcuts for plugins the device no longer reports, limited
                            // to names in the known module list.
                            for (String temp2 : clearList) {
                                if (shortList.contains(temp2)) {
                                    ShortcutDao.deleteShortcutByPluginName(
                                            getActivity(), item
                                                    .getDeviceMac(), temp2);
                                }
                            }

                        }
                    }

                    if (item.getIcon() == R.drawable.home_fox) {
                        // Per-mac flag in the "foxShortcut" preferences; while it is false, every
                        // known module shortcut for this device is removed.
                        SharedPreferences settingsPrefs = getActivity()
                                .getSharedPreferences("foxShortcut", 0);
                        boolean flag = settingsPrefs.getBoolean(
                                item.getDeviceMac(), false);
                        if (flag == false) {
                            List<String> tempList2 = new ArrayList<String>();
                            // getOffList of an empty list returns all seven module names.
                            tempList2 = getOffList(tempList2);
                            for (String temp2 : tempList2) {
                                ShortcutDao.deleteShortcutByPluginName(
                                        getActivity(), item.getDeviceMac(),
                                        temp2);
                            }
                        }
                    }

                    DeviceModel deviceModel = DeviceDao.getDeviceByMac(sfa,
                            item.getDeviceMac());
                    // Any status other than "offline" counts as online, and the online state is
                    // copied to the device's remote-control shortcuts.
                    if (temp.equals("offline")) {
                        item.setIsOnline(0);
                        this.setOnlineStatusOfRemoteControls(deviceModel, 0);
                    } else {
                        item.setIsOnline(1);
                        this.setOnlineStatusOfRemoteControls(deviceModel, 1);
                    }
                    ShortcutDao.updateShortcut(sfa, item);
                }
            }
            // Posted once after all shortcuts are written, so listeners refresh against the final
            // state.
            EventBus.getDefault().post(new XmppConnectionEvent("refresh"));
        }
    }

    /**
     * Only version 13 devices have remote controls whose shortcuts mirror the device's online
     * state.
     */
    private void setOnlineStatusOfRemoteControls(DeviceModel deviceModel, int status) {
        if (deviceModel != null && deviceModel.getVersion() == 13) {
            List<RemoteControlModel> rclist = RemoteControlDao.getListByMac(
                    sfa, deviceModel.getMac());
            if (rclist != null && rclist.size() > 0) {
                for (int i = 0; i < rclist.size(); i++) {
                    ShortCutModel model = ShortcutDao
                            .getShortCutModelByControlId(sfa, rclist
                                    .get(i).getId());
                    // Each remote control is expected to have a shortcut.
                    model.setIsOnline(status);
                    ShortcutDao.updateShortcut(sfa, model);
                }
            }
        }
    }

    /**
     * Returns the known module names that are not in list, in the fixed order below; list must not
     * be null.
     */
    public List<String> getOffList(List<String> list) {
        List<String> tempList = new ArrayList<String>();
        tempList.add("rt_module");
        tempList.add("rf_module");
        tempList.add("ir_module");
        tempList.add("tp_module");
        tempList.add("vd_module");
        tempList.add("yg_module");
        tempList.add("nl_module");
        List<String> ret = new ArrayList<String>();
        for (String item : tempList) {
            if (!list.contains(item)) {
                ret.add(item);
            }
        }
        return ret;
    }

    /**
     * True when either list holds an item missing from the other; order and duplicate counts are
     * ignored.
     */
    public boolean isChange(List<String> list1, List<String> list2) {
        for (String item : list1) {
            if (!list2.contains(item)) {
                return true;
            }
        }
        for (String item : list2) {
            if (!list1.contains(item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
                           float arg3) {
        // A fling is consumed only while long clicks are disabled.
        if (canLongClick) {
            return false;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {

    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                            float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    /**
     * Toggles a device or bulb group: flag 0 toggles the main open/close state, and a non-zero
     * flag toggles relay or usb channel N, e.g. flag 2 with state "open2" sends "close2".
     */
    private void doLongClick(int flag, String plugType) {
        if ("kbulbgroup".equals(plugType)) {

            // Group commands are sent over UDP with the first light's password, and the
            // comma-separated mac list goes into the message.
            String macs = deviceGroupModel.getLightmacs();
            String firstLightMac = macs.split(",")[0];
            DeviceModel dm = DeviceDao.getDeviceByMac(sfa,
                    firstLightMac);
            String password = dm.getPassword();

            String temp = "";

            if ("open".equals(deviceGroupModel.getStatus())) {
                temp = "close";
            } else {
                temp = "open";
            }

            String msg = "lan_phone%" + macs + "%" + password + "%" + temp
                    + "%kbulb";
            new UdpUtil(msg, sfa, "doLongClick", handler,
                    macs);
        } else {
            String deviceMac = dm.getMac();
            boolean direct = DataUtil.isDirect(getActivity(), deviceMac);
            String password = dm.getPassword();

            String temp = "";
            if (flag == 0) {
                if ("open".equals(dm.getStatus())) {
                    temp = "close";
                } else {
                    temp = "open";
                }
            } else {
                String state = MulDeviceUtil.getMulDeviceState(dm,
                        "relay" + flag);
                if ("usb".equals(plugType)) {
                    state = MulDeviceUtil.getMulDeviceState(dm, "usb"
                            + flag);
                }
                if (("open" + flag).equals(state)) {
                    temp = "close" + flag;
                } else {
                    temp = "open" + flag;
                }
            }

            // checkMac returning 1 selects Smart1Thread with a confirm prefix; otherwise the
            // command goes over XMPP when the network is connected, or through Smart1Thread to the
            // device IP when it is not.
            if (DataUtil.checkMac(getContext(), deviceMac) == 1) {
                String msg1 = "wan_phone%" + deviceMac + "%" + password + "%"
                        + temp + "%request";
                String msg1_first = "wan_phone%" + deviceMac + "%" + password
                        + "%confirm#";
                String msg1_last = "%request";
                Smart1Thread st = new Smart1Thread(msg1, msg1_first, msg1_last,
                        handler, 45398, direct, getActivity());
                st.start();
            } else {
                String phoneMac = NetUtil.getMacAddress(getActivity());
                // The phone mac is sent lowercase with '-' separators, e.g. "AA:BB:CC" becomes
                // "aa-bb-cc".
                phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();

                if (NetUtil.isNetConnect()) {
                    String msg2 = "wan_phone%" + phoneMac + "%" + password
                            + "%" + temp + "%" + plugType;
                    // Version 9 wraps the command in operate#3039# and sends it as usb; version 65
                    // is sent as kbulb.
                    if (dm.getVersion() == 9) {
                        msg2 = "wan_phone%" + phoneMac + "%" + password
                                + "%operate#3039#" + temp + "%usb";
                    } else if (dm.getVersion() == 65) {
                        msg2 = "wan_phone%" + phoneMac + "%" + password + "%"
                                + temp + "%kbulb";
                    }
                    String user = deviceMac + "@"
                            + CommonMap.XMPPSERVERADDRESS;
                    Smart2Thread st2 = new Smart2Thread(msg2, user,
                            getActivity(), phoneMac, handler, dm, "",
                            null);
                    st2.start();
                } else {
                    String temp2 = "wan_phone%" + deviceMac + "%" + password
                            + "%" + temp + "%" + plugType;
                    if (dm.getVersion() == 65) {
                        temp2 = "wan_phone%" + deviceMac + "%" + password + "%"
                                + temp + "%kbulb";
                    }
                    String temp2_first = "";
                    String temp2_last = "";
                    Smart1Thread st2 = new Smart1Thread(temp2, temp2_first,
                            temp2_last, handler, 45398, direct,
                            getActivity(), dm.getIp());
                    st2.start();
                }
            }
        }
    }

    /**
     * Shows a 5000 ms wait dialog, then asks for zigbee node status through the
     * queryZigbeeNodeStatus XMPP address; replies come back through this fragment's Mina
     * listeners.
     */
    private void checkState(String macs, String relay) {
        showSuperProgressDialog(5000);
        // Looks up the password by the deviceMac field, not by the macs argument.
        DeviceModel d = DeviceDao.getDeviceByMac(getActivity(), deviceMac);
        String mMsg2 = "wan_phone%" + macs + "%" + d.getPassword() + "%"
                + relay + "%" + "zigbee_node_status_req";
        String user = "xx@queryZigbeeNodeStatus." + CommonMap.XMPPSERVERADDRESS;
        String plug = "queryZigbeeNodeStatus";
        Smart2Thread sm = new Smart2Thread(mMsg2, user, getActivity(), phoneMac,
                handler, dm, plug, new MinaHandler(this, this));
        sm.start();
    }

    /**
     * On timeout the dialog is closed and a timeout toast is shown.
     */
    private void showSuperProgressDialog(int timeout) {
        pDialog = ShowDialogUtil.showSuperProgressDiaglog(getActivity(),
                getResources().getString(R.string.common_waiting), getResources().getString(R.string.common_loading),
                timeout, new SuperProgressDialog.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(SuperProgressDialog dialog) {
                        closeSuperProgressDialog();
                        ToastUtils.showShort(getActivity(),
                                getResources().getString(R.string.common_timeout));
                    }
                });
    }

    private void closeSuperProgressDialog() {
        // Safe to call when no dialog was created or it is already dismissed.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Sends a delete command for a remote control to its host device over XMPP; nothing is sent
     * when the model or its device is missing.
     */
    public void emitDelete(RemoteControlModel model) {
        if (model != null) {
            DeviceModel deviceModel = DeviceDao.getDeviceByMac(getActivity(), model.getMac());
            if (deviceModel != null) {
                String phoneMacDelete = NetUtil.getMacAddress(getActivity());
                phoneMacDelete = phoneMacDelete.replaceAll(":", "-").toLowerCase();
                String remoteDevice = model.getMac() + "@" + CommonMap.XMPPSERVERADDRESS;
                String msg = "wan_phone%" + phoneMacDelete + "%" + deviceModel.getPassword() + "%" +
                        "operate#" + model.getPort() + "#" + "delete#" + model.getDname() + "%uart";
                // Types 5 and 11 are deleted by their history value with a dsens# marker instead
                // of by name.
                if (model.getType() == 5 || model.getType() == 11) {
                    msg = "wan_phone%" + phoneMacDelete + "%" + deviceModel.getPassword() + "%" +
                            "operate#" + model.getPort() + "#" + "delete#" + "dsens#" + model.getHistory() + "%uart";
                }
                XMPPUtil.getInstance(getActivity()).sendEncodeMessage(remoteDevice, msg, getActivity(), new Handler(), phoneMacDelete, deviceModel, "", new MinaHandler());
            }
        }
    }
}
