package com.brilavel.smartknorns.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.DeviceDetailPovosActivity;
import com.brilavel.smartknorns.activity.NetworkDetectionActivity;
import com.brilavel.smartknorns.activity.hubrc.HubRCMainActivity;
import com.brilavel.smartknorns.activity.k2light.K2LightMainActivity;
import com.brilavel.smartknorns.activity.kit.FoxMiniKActivity;
import com.brilavel.smartknorns.activity.kit.FoxconnMainActivity;
import com.brilavel.smartknorns.activity.mini.BRMiniMainActivity;
import com.brilavel.smartknorns.activity.mini.EUMiniMainActivity;
import com.brilavel.smartknorns.activity.mini.MiniRootActivity;
import com.brilavel.smartknorns.adapter.IndexGridAdapter;
import com.brilavel.smartknorns.base.SuperBaseFragment;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.DialogUtil;
import com.brilavel.smartknorns.commonutil.EncryptUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.WifiAdmin;
import com.brilavel.smartknorns.commonutil.XMPPUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.commonutil.mina.MinaUtil;
import com.brilavel.smartknorns.component.IndexGridView;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.KLightGroupDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortCutModel;
import com.brilavel.smartknorns.event.HomeProgressBarEvent;
import com.brilavel.smartknorns.event.PhoneOnlineStateEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.event.XmppReloginEvent;
import com.brilavel.smartplugcronus.R;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.mina.core.session.IoSession;
import org.json.JSONObject;

public class HomeDeviceFragment extends SuperBaseFragment implements
        GestureDetector.OnGestureListener, Handler.Callback,
        SwipeRefreshLayout.OnRefreshListener, MinaSSLReceiveListener,
        MinaListener, MinaResponseTimeOutListener,
        CameraListManager.ICameraListListener {
    /**
     * 点击的IndexGridView的position
     */
    private int longClickIndex;
    private int connectIndex;
    private String phoneMac;
    private String relayOrUsb;
    private String mulType;
    /**
     * 页面是否处于前台,true:是,false:否
     */
    private boolean isActivityOpen;
    private boolean isFoxRefresh;
    /**
     * 长按了gridview item,下一次点击是正常打开页面,而不是长按事件
     */
    private boolean isLongClick;
    private MinaHandler minaHandler;
    private SuperProgressDialog myDialog;
    private Handler handler;
    private MainActivity sfa;
    private IndexGridView indexGridView;
    private DeviceModel dm;
    private DeviceGroupModel deviceGroupModel;
    private ProgressDialog pDialog;
    private List<Map<String, Object>> dataSourceList = new ArrayList<>();
    private PopupWindow dialogPop;
    private WifiAdmin wifiAdmin;
    private PopupWindow pop;

    @Override
    public boolean handleMessage(Message message) {
        // Replies that arrive while the fragment is stopped are ignored, so no activity is started
        // or dialog shown in the background.
        if (!isActivityOpen) {
            return false;
        }
        String backMsg = null;
        if (message == null) {
            return false;
        }
        if (message.obj == null) {
            return false;
        }
        try {
            backMsg = message.obj.toString() + "";
            if (backMsg.isEmpty()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "error== home = " + e.toString());
            return false;
        }
        Log.d("error", "backMsg== home = " + backMsg);
        Log.d("error", "backMsg== WHAT = " + message.what);

        switch (message.what) {
            case 115: {
                backMsg = (String) message.obj;
                closeSuperProgressDialog();
                // The reply is '%'-separated, and the fourth field holds the on/off state. A reply
                // with fewer than four fields throws ArrayIndexOutOfBoundsException here.
                String status = backMsg.split("%")[3];
                Intent intent = new Intent(sfa, K2LightMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("mac", dm.getMac());
                bundle.putString("isOpen", status);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            }

            case 130: {
                Intent intent = new Intent(sfa, K2LightMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("mac", dm.getMac());
                bundle.putString("isOpen", dm.getStatus());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            }

            case 14476: {
                final String userid = LocalInfoUtil.getValueFromSP(getActivity(),
                        "userinfo", "userid");
                new MinaService(sfa, handler, dm, userid,
                        phoneMac).requestMina(15);
                break;
            }

            case 12165:
                backMsg = (String) message.obj;
                closeSuperProgressDialog();
                startNodeActivity(backMsg, FoxMiniKActivity.class);
                break;

            case 234234:
                initGridInfo();
                break;

            case 32412:
                if (commonheadertitle != null) {
                    if (!NetUtil.isNetConnect()) {
                        commonheadertitle.setText(getActivity().getResources().getString(R.string.no_connection));
                        commonheadertitle.setTextColor(getResources().getColor(R.color.white));
                        // While offline, the header shows "no connection" and an XMPP relogin is
                        // requested after 10 s. The method returns early so the reply checks below
                        // are skipped.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new XmppReloginEvent());
                            }
                        }, 10000);
                        return true;
                    } else {
                        commonheadertitle.setText(getActivity().getResources().getString(R.string.device));
                        commonheadertitle.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                break;
        }

        // Only a reply that ends with one of these suffixes, and that does not contain
        // "check#3032", counts as a switch result. Message 2020 is excluded even when it ends in
        // "klack", because group replies are handled in the else branch below.
        if (!("" + backMsg).contains("check#3032")
                && (("" + backMsg).endsWith("rack")
                || (("" + backMsg).endsWith("uack") && !backMsg.contains("#delete#") && !backMsg
                .contains("#quit%")) || backMsg.endsWith("kback")
                || ("" + backMsg).endsWith("klack") || backMsg.endsWith("%tack"))
                && message.what != 2020) {
            // A version 65 device can also get a reply that starts with "wan_server". That reply
            // is consumed without closing the dialog or changing any state.
            if (dm != null && dm.getVersion() == 65
                    && backMsg.startsWith("wan_server")) {
                return true;
            } else {
                if (myDialog != null) {
                    myDialog.dismiss();
                }

                // Everything below reads dm for the version, the mac and the status, so without a
                // selected device the reply is dropped.
                if (dm == null) {
                    return false;
                }
                // "retry" means a reset device only when the reply is not itself a normal
                // rack/uack. "keywrong" always means reset.
                if ((backMsg.contains("retry") && !backMsg.endsWith("rack") && !backMsg.endsWith("uack"))
                        || backMsg.contains("keywrong")) {
                    Toast.makeText(getContext(),
                            getResources().getString(R.string.device_has_been_reset_248),
                            Toast.LENGTH_LONG).show();
                } else if (backMsg.contains("timewrong")) {
                    Toast.makeText(getContext(),
                            getResources().getString(R.string.wrong_time),
                            Toast.LENGTH_LONG).show();
                } else {
                    ShortCutModel sm = ShortcutDao.getDevicesShortcut(
                            getActivity(), dm.getMac());
                    // By default the fourth '%' field is compared to "open" as a whole. Some
                    // versions replace this with a sub-field below.
                    boolean isOpen = "open"
                            .equals((backMsg + "").split("%")[3]);
                    if (dm.getVersion() == 9) {
                        // Version 9 packs the state as the third '#' item, for example "a#b#open".
                        // The default is only overridden when exactly three items are present.
                        if ((backMsg + "").split("%")[3].split("#").length == 3) {
                            isOpen = "open".equals((backMsg + "").split("%")[3].split("#")[2]);
                        }
                    } else if (dm.getVersion() == 65) {
                        // The length check is always true for a split result, so version 65 always
                        // uses the first '#' item, for example "open#80" gives "open".
                        if ((message.obj + "").split("%")[3].split("#").length > 0) {
                            isOpen = "open".equals((message.obj + "").split("%")[3].split("#")[0]);
                        }
                    }
                    // When mulType is not "0", the raw fourth field is stored as the state
                    // unchanged. When it is "0", only "open" or "closed" is stored.
                    if (!"0".equals(mulType)) {
                        String state = (backMsg + "").split("%")[3];
                        // longClickIndex must still point at the grid item that sent the command.
                        // The item is removed and reinserted at the same index so the list order
                        // stays the same.
                        Map<String, Object> newMap = dataSourceList.get(longClickIndex);
                        dataSourceList.remove(longClickIndex);
                        newMap.put("isOn", state);
                        dataSourceList.add(longClickIndex, newMap);
                        ((IndexGridAdapter) indexGridView.getAdapter()).notifyDataSetChanged();
                        if (sm != null) {
                            sm.setIsOn(state);
                        }
                    } else {
                        if (isOpen) {
                            Map<String, Object> newMap = dataSourceList.get(longClickIndex);
                            dataSourceList.remove(longClickIndex);
                            newMap.put("isOn", "open");
                            dataSourceList.add(longClickIndex, newMap);
                            ((IndexGridAdapter) indexGridView.getAdapter()).notifyDataSetChanged();
                            if (sm != null) {
                                sm.setIsOn("open");
                            }
                        } else {
                            Map<String, Object> newMap = dataSourceList.get(longClickIndex);
                            dataSourceList.remove(longClickIndex);
                            newMap.put("isOn", "closed");
                            dataSourceList.add(longClickIndex, newMap);
                            ((IndexGridAdapter) indexGridView.getAdapter()).notifyDataSetChanged();
                            if (sm != null) {
                                sm.setIsOn("closed");
                            }

                        }
                    }
                    if (sm != null) {
                        ShortcutDao.updateShortcut(getActivity(), sm);
                    }
                    // The stored status follows the same per-version field choice as isOpen.
                    // Version 65, though, keeps the whole fourth field, '#' items included.
                    if (dm.getVersion() == 9) {
                        if ((backMsg + "").split("%")[3].split("#").length == 3) {
                            dm.setStatus((backMsg + "").split("%")[3].split("#")[2]);
                        }
                    } else if (dm.getVersion() == 65) {
                        dm.setStatus((message.obj + "").split("%")[3]);
                    } else {
                        dm.setStatus((backMsg + "").split("%")[3]);
                    }
                    DeviceDao.updateDevice(getActivity(), dm);
                    // After a long press, the state is only refreshed in place. The detail page
                    // opens only for a normal tap while the fragment is in the foreground.
                    if (!isLongClick && isActivityOpen) {
                        Intent intent;
                        if (dm.getVersion() == 9) {
                            intent = new Intent(sfa,
                                    FoxconnMainActivity.class);
                        } else if (dm.getVersion() == 50
                                || dm.getVersion() == 51) {
                            intent = new Intent(sfa,
                                    DeviceDetailPovosActivity.class);
                        } else if (dm.getVersion() == 65) {
                            intent = new Intent(sfa,
                                    K2LightMainActivity.class);
                        } else if (dm.getVersion() == 12) {
                            intent = new Intent(sfa,
                                    EUMiniMainActivity.class);
                        } else if (dm.getVersion() == 14) {
                            intent = new Intent(sfa,
                                    BRMiniMainActivity.class);
                        } else if (dm.getVersion() == 13) {
                            intent = new Intent(sfa,
                                    HubRCMainActivity.class);
                            // Version 13 can carry extra info in the state field. With more than
                            // five '#' items, items 3, 4 and 5 are passed as software version,
                            // hardware version and frequency.
                            String iOpen = backMsg.split("%")[3];
                            String[] detailInfoArr = iOpen.split("#");
                            if (detailInfoArr.length > 5) {
                                String softwareVersion = detailInfoArr[3];
                                String hardwareVersion = detailInfoArr[4];
                                String frequency = detailInfoArr[5];
                                Bundle knibleBundle = new Bundle();
                                knibleBundle.putString("softV", softwareVersion);
                                knibleBundle.putString("hardV", hardwareVersion);
                                knibleBundle.putString("frequency", frequency);
                                knibleBundle.putBoolean("isGetVersionOk", true);
                                intent.putExtras(knibleBundle);
                            }
                        } else {
                            intent = new Intent(sfa,
                                    MiniRootActivity.class);
                        }
                        // SINGLE_TOP avoids stacking a second copy if the detail page is already
                        // on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("mac", dm.getMac());
                        // In USB mode the page gets the USB state instead of the relay status.
                        if ("usb".equals(relayOrUsb)) {
                            intent.putExtra("isOpen", dm.getUsbState());
                        } else {
                            intent.putExtra("isOpen", dm.getStatus());
                        }
                        intent.putExtra("isDirect",
                                dm.getIsDirect() != 0);
                        intent.putExtra("pwd", dm.getPassword());
                        sfa.startActivity(intent);
                    }
                    return true;
                }

            }
        } else {
            if (message.what == 2020
                    && (backMsg + "").contains("klack")) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                try {
                    // A group reply needs more than four '%' fields before its fourth field is
                    // used as the group state.
                    if ((backMsg + "").split("%").length > 4) {
                        String isOpen = (backMsg + "").split("%")[3];
                        deviceGroupModel.setStatus(isOpen);
                        KLightGroupDao.updateGroup(sfa, deviceGroupModel);

                        ShortCutModel sm = ShortcutDao.getDevicesShortcut(
                                getActivity(), deviceGroupModel.getLightmacs());
                        Map<String, Object> newMap = dataSourceList.get(longClickIndex);
                        dataSourceList.remove(longClickIndex);
                        newMap.put("isOn", isOpen);
                        dataSourceList.add(longClickIndex, newMap);
                        ((IndexGridAdapter) indexGridView.getAdapter()).notifyDataSetChanged();
                        // If no shortcut matches the group's light macs, sm is null. The exception
                        // that follows is swallowed by the empty catch, after the grid has already
                        // been updated.
                        sm.setIsOn(isOpen);
                    }
                } catch (Exception e) {

                }
            }
            // The remaining codes run only when longClickIndex is 0, or for codes 55 and 5, which
            // are handled at any index.
            if (longClickIndex == 0
                    || message.what == 55
                    || message.what == 5) {
                switch (message.what) {
                    case 4:
                        closeSuperProgressDialog();

                        break;
                    case 5:

                        closeSuperProgressDialog();
                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        if (message != null && backMsg != null) {
                            // For code 5, message.obj is expected to be the grid item View, not a
                            // String. The item is marked offline by showing its overlay and hiding
                            // its badge.
                            View v = (View) message.obj;
                            ImageView overlay = (ImageView) v.findViewById(R.id.offlineoverlay);
                            ImageView badgeImageView = (ImageView) v.findViewById(R.id.item_badge);
                            overlay.setVisibility(View.VISIBLE);
                            badgeImageView.setVisibility(View.GONE);
                            showOffLineDialog();
                        }
                        break;

                    case 55: {
                        String userid = LocalInfoUtil.getValueFromSP(getActivity(), "userinfo", "userid");
                        // On an unauthorized-access reply the device is bound again for the stored
                        // user before the warning is shown.
                        bindDevice(userid);
                        closeSuperProgressDialog();
                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                        new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.MaterialDesign))
                                .setTitle(getActivity().getResources().getString(R.string.control_authority_313))
                                .setMessage(sfa.getResources().getString(R.string.unauthorized_access_to_device_314))
                                .setNegativeButton(getActivity().getResources().getString(R.string.common_confirm), null).show();
                        break;
                    }

                    // 同步好友列表
                    case 56:
                        String myPhoneMac = NetUtil.getMacAddress(getActivity());
                        myPhoneMac = myPhoneMac.replaceAll(":", "-").toLowerCase(Locale.ENGLISH);
                        List<ShortCutModel> list = ShortcutDao.getDeviceAll(getActivity());
                        String msg = "";
                        // Only shortcuts for which checkMac does not return 1 are included. Their
                        // formatted ids are joined with commas, and the leading comma is removed
                        // afterwards.
                        for (ShortCutModel deviceModel : list) {
                            if (DataUtil.checkMac(getContext(), deviceModel.getDeviceMac()) != 1) {
                                msg += "," + SystemUtils.formatCameraSrcId(deviceModel.getDeviceMac());
                            }
                        }
                        if (!msg.equals("")) {
                            msg = msg.substring(1);
                        }
                        // The payload has the form "<phone mac>_<id1>,<id2>". With no qualifying
                        // shortcuts it is just "<phone mac>_".
                        msg = myPhoneMac + "_" + msg;
                        Log.d("============", "synchroFriends: " + msg);
                        try {
                            MinaUtil.sendMsgWithNoResponse(minaHandler, "synchroFriends:" + EncryptUtil.minaEncode(msg));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The flag is cleared after sending, even if the send failed and only
                        // printed its exception.
                        LocalInfoUtil.saveValue(sfa, "user_date_update", "user_date_update", false);
                        break;
                }
            }
        }
        return false;
    }

    /**
     * 显示设备离线时的处理弹窗
     */
    private void showOffLineDialog() {
        String[] strs = {getActivity().getResources().getString(R.string.devices_offline_network_detection),
                getActivity().getResources().getString(R.string.devices_offline_reset_instructions),
                getActivity().getResources().getString(R.string.common_get_it)};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.dialog_list_item, R.id.name, strs
        );
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                if (dialogPop != null) {
                    dialogPop.dismiss();
                    dialogPop = null;
                }
                if (arg2 == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("mac", dm.getMac());
                    Intent intent = new Intent();
                    intent.setClass(sfa,
                            NetworkDetectionActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (arg2 == 1) {
                    DataUtil.openWeb(sfa,
                            getString(R.string.config_help));
                }
            }
        };

        // Only one popup is shown at a time. It is set back to null when an item is chosen, so it
        // can be shown again later.
        if (dialogPop == null) {
            dialogPop = DialogUtil.initPop(getActivity(),
                    getActivity().getResources().getString(R.string.device_offline_1502), getActivity().getResources().getString(R.string.onlinewith_normal_1503),
                    listener, adapter);
            dialogPop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        wifiAdmin.updateWifi();
        EventBus.getDefault().register(this, "XmppConnectionEvent", XmppConnectionEvent.class);
        EventBus.getDefault().register(this, "PhoneOnlineStateEvent", PhoneOnlineStateEvent.class);
        EventBus.getDefault().register(this, "HomeProgressBarEvent", HomeProgressBarEvent.class);

        // Every resume resets the refresh and connect state, stops any grid shake, drag or delete
        // mode, and reloads the grid.
        isFoxRefresh = false;
        connectIndex = 0;
        checkFriendsStatus();
        // isLongClick is set to true on resume, so a reply that arrives before the next tap will
        // not open a detail page.
        isLongClick = true;
        int vCount = indexGridView.getCount();
        for (int i = 0; i < vCount; i++) {
            View v = indexGridView.getChildAt(i);
            if (v != null) {
                v.clearAnimation();
            }
        }
        if (indexGridView != null) {
            indexGridView.stopShake();
        }
        if (indexGridView != null && indexGridView.isDragable) {
            changeGridDragMode();
        }

        if (indexGridView != null && indexGridView.isDeleteable()) {
            changeGridDeleteable(true);
        }
        initGridInfo();
        // The index is reset after initGridInfo has reloaded the list, so it points at the first
        // item again.
        longClickIndex = 0;
        setHeaderRightButton();
        EventBus.getDefault().post(new XmppReloginEvent());
    }

    private void setHeaderRightButton() {
        commonheaderrightbtn.setBackgroundResource(R.drawable.header_option_selector);
        commonheaderrightbtn.setText("");
        commonheaderrightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                } else {
                    DisplayMetrics dm = new DisplayMetrics();
                    sfa.getWindowManager().getDefaultDisplay()
                            .getMetrics(dm);
                    // The x offset of the drop-down is the screen width minus half the submenu
                    // width. For example, 1080 px minus 400/2 gives 880. The pop must already
                    // exist when this is clicked.
                    int screenWidth = dm.widthPixels
                            - (int) getResources().getDimension(
                            R.dimen.scene_control_submenu_width) / 2;
                    pop.showAsDropDown(commonheaderrightbtn, screenWidth, 0);
                }
            }
        });
    }

    /**
     * The friend status request is sent on a background thread. Its reply is delivered through
     * minaHandler.
     */
    public void checkFriendsStatus() {
        new Thread() {
            public void run() {
                String myPhoneMac = NetUtil.getMacAddress(getActivity());
                myPhoneMac = myPhoneMac.replaceAll(":", "-").toLowerCase(Locale.ENGLISH);
                String topic = "xx@getFriendsStatusNew." + CommonMap.XMPPSERVERADDRESS;
                // The request has the form "wan_phone%<phone mac with '-' and
                // lowercase>%nopassword%getfriend%freq".
                String message = "wan_phone%" + myPhoneMac + "%nopassword%getfriend%freq";
                XMPPUtil.getInstance(getActivity()).sendEncodeMessage(topic, message,
                        getActivity(), null, null, null, "getFriendsStatusNew", minaHandler);
                super.run();
            }
        }.start();
    }

    @Override
    public void onStart() {
        // isActivityOpen is set before super.onStart so that handleMessage accepts replies as soon
        // as the fragment is started.
        closeSuperProgressDialog();
        isActivityOpen = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        isActivityOpen = false;
        super.onStop();
    }

    public IndexGridView getIndexGridView() {
        return indexGridView;
    }

    @Override
    public void onRefresh() {
        // A pull to refresh only posts message 272 after 2 s.
        refreshHandler.sendEmptyMessageDelayed(272, 2000);
    }

    @Override
    public void doReceive(String msg) {
        try {
            LogUtil.logMsg(getActivity(), "home== =====msg========" + msg);
            JSONObject jsonObject = new JSONObject(msg);
            // The "res" value is read, but nothing is done with it beyond these empty checks. Bad
            // JSON or a missing key returns quietly.
            Object object = jsonObject.get("res");
            String res = object + "";
            if (res == null) {
                return;
            } else if ("".equals(res)) {
                return;
            }

        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void doWhenTimeOut(IoSession session) {
        // The timeout toast is shown only when a progress dialog was open, meaning a request was
        // still waiting.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            Toast.makeText(sfa, getResources().getString(R.string.response_timeout_1509),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
