/*
 * Runs the shared screen logic for one ZigBee node that hangs off a parent device, which is
 * identified by the parent mac and the node's long address. onCreate resolves the node from intent
 * extras and ShortCutManager, builds zigBeeDevice and its Mina and Openfire services around one
 * Handler, and then builds the menu; service replies come back through handleMessage. onResume
 * refreshes the title, the offline and network dialogs, and the firmware check. Subclasses supply
 * the dialogs, the menu and the version and status hooks, while rename, delete and notification
 * helpers act through shortCutVO.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.kitpro.model.DeviceNotificationHelp;
import com.brilavel.smartknorns.activity.kitpro.model.ZigBeeDeviceSupport;
import com.brilavel.smartknorns.activity.kitpro.model.ZigBeeVersionInfo;
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeBean;
import com.brilavel.smartknorns.activity.kitpro.model.bean.DeviceNodeLogBean;
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeNotificationVO;
import com.brilavel.smartknorns.activity.kitpro.utils.CommendUtil;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.interfaces.IMenu;
import com.brilavel.smartknorns.base.model.menu.CustomMenu;
import com.brilavel.smartknorns.base.model.timesetting.ScheduleCore;
import com.brilavel.smartknorns.biz.MinaService;
import com.brilavel.smartknorns.biz.OpenfireService;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.MsgParseUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.dialog.DialogUtils;
import com.brilavel.smartknorns.component.dialog.model.CustomEditViewDialog;
import com.brilavel.smartknorns.component.dialog.model.DeviceNameEditDialog;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.event.DeleteDeviceEvent;
import com.brilavel.smartknorns.event.DeviceShortCutFragmentEvent;
import com.brilavel.smartknorns.event.XmppReloginEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.network.NetworkCallback;
import com.ixnera.model.network.response.ModifyDeviceNameResponse;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements Handler.Callback so that the single handler made in initDeviceData passes Mina and
 * Openfire replies to handleMessage on the main thread.
 */
public abstract class ZigBeeDeviceRootActivity extends RootActivity implements Handler.Callback {
    /**
     * Node record looked up by parent mac and long address; for a shared device it is replaced by
     * one built from the Share row.
     */
    protected DeviceNodeModel mDeviceNodeModel;
    /**
     * Null only when the screen was opened with is_from_config, because otherwise initDeviceData
     * finishes the activity.
     */
    protected DeviceShortCutVO shortCutVO;
    protected ZigBeeDevice zigBeeDevice;
    /**
     * Set from NetUtil.isNetConnect, both on resume and on relogin events.
     */
    protected boolean isXMPPConnect;
    /**
     * Becomes true once the version callback has run; showZigBeeDeviceInfo refuses to open the
     * info screen until then.
     */
    protected boolean isGetVersionOk;
    /**
     * Created before the services so that each of them posts to the same handler.
     */
    private Handler handler;
    protected MinaService minaService;
    protected OpenfireService openfireService;
    /**
     * Cached by getDeviceNotificationSetting; switchNotificationEnable does nothing until it is
     * set.
     */
    protected ZigBeeNotificationVO zigBeeNotificationVO;
    /**
     * Assigned only in the branch where no shortcut is found, and then set to "".
     */
    protected String mShortAddress;
    protected IMenu iMenu;
    public String mLongAddress;
    public String mDeviceMac;
    /**
     * Overwritten in initDeviceData by the deviceId extra, which is null if that extra is absent.
     */
    public String mDeviceId = "";
    public boolean mIsShare;
    /**
     * Defaults to 0 when the shareId extra is missing.
     */
    public int mShareId;
    protected Share mShareModel;
    /**
     * One loading dialog shared by rename and delete, so the close calls always act on the most
     * recently shown one.
     */
    private SuperProgressDialog superProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initMenu so that subclass menus can read the device fields and services
        // it sets.
        initDeviceData();
        // The old greenrobot EventBus call registers the method named XmppReloginEvent as the
        // receiver for XmppReloginEvent posts.
        EventBus.getDefault().register(this, "XmppReloginEvent", XmppReloginEvent.class);
        iMenu = new CustomMenu();
        iMenu.init(this);
        initMenu(iMenu);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header title comes from the shortcut only; a missing shortcut leaves it unchanged.
        if (shortCutVO != null) {
            commonheadertitle.setText(shortCutVO.getDeviceName());
        }
        // A missing shortcut is treated the same as an offline device.
        if (shortCutVO == null || !shortCutVO.isOnline()) {
            showOfflineDialog();
        } else {
            hideOfflineDialog();
        }
        // The disconnect dialog follows general network reachability, which is also what
        // isXMPPConnect records.
        if (NetUtil.isNetConnect(this)) {
            isXMPPConnect = true;
            hideXMPPDisconnectDialog();
        } else {
            isXMPPConnect = false;
            showXMPPDisconnectDialog();
        }
        // Re-queried on every resume, so the update hook sees the latest result each time the
        // screen returns.
        checkZigBeeDeviceVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iMenu != null) {
            iMenu.dismiss();
        }
    }

    /**
     * Receives relogin events from the bus; the UI work is posted to the main thread, so it is
     * safe however the event is delivered.
     */
    public void XmppReloginEvent(XmppReloginEvent reloginEvent) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                ZigBeeDeviceRootActivity.this.runOnUiThread(() -> {
                    if (NetUtil.isNetConnect(ZigBeeDeviceRootActivity.this)) {
                        isXMPPConnect = true;
                        hideXMPPDisconnectDialog();
                    } else {
                        isXMPPConnect = false;
                        showXMPPDisconnectDialog();
                    }
                });
            }
        }.start();

    }

    /**
     * 检测设备固件版本
     */
    protected void checkZigBeeDeviceVersion() {
        // The callback marks the version as fetched. For a shared device it always reports no
        // update and forces the update flag to "0". For an owned device it forces "0" only when
        // there is no new version, then passes the real result on; a failure while setting the
        // flag is printed and does not stop the hook.
        ZigBeeVersionInfo.getInstance().getZigBeeDeviceVersionInfo(ZigBeeDeviceRootActivity.this, mLongAddress, (hasNewVersion) -> {
            ZigBeeDeviceRootActivity.this.isGetVersionOk = true;
            if (mIsShare) {
                hasNewVersion(false);
                try {
                    ZigBeeVersionInfo.getInstance().getDeviceVersionBean().setUpdateFlag("0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!hasNewVersion) {
                    try {
                        ZigBeeVersionInfo.getInstance().getDeviceVersionBean().setUpdateFlag("0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ZigBeeDeviceRootActivity.this.hasNewVersion(hasNewVersion);
            }
        });
    }

    /**
     * Takes the mac and long address from the shortcut found by deviceId and isShare. When there
     * is no shortcut it falls back to the mac and nodeLongAddress extras, or to "" when there are
     * no extras or reading them throws.
     */
    private void initDeviceData() {

        handler = new Handler(this);
        Bundle intent = getIntent().getExtras();
        mDeviceId = getIntent().getStringExtra("deviceId");
        mIsShare = getIntent().getBooleanExtra("isShare", false);
        mShareId = getIntent().getIntExtra("shareId", 0);
        shortCutVO = ShortCutManager.getInstance().getDeviceShortCutVOById(mDeviceId, mIsShare);
        if (shortCutVO != null) {
            mDeviceMac = ((ZigBeeDeviceShortCutVO) shortCutVO).getSuperDeviceMac();
            mLongAddress = ((ZigBeeDeviceShortCutVO) shortCutVO).getLongAddress();
        } else {
            try {
                if (intent == null) {
                    mDeviceMac = "";
                    mLongAddress = "";
                } else {
                    mDeviceMac = intent.getString("mac");
                    mLongAddress = intent.getString("nodeLongAddress");
                }
            } catch (Exception e) {
                mDeviceMac = "";
                mLongAddress = "";
            }
            mShortAddress = "";
        }
        boolean isFromConfigSitePage = getIntent().getBooleanExtra("is_from_config",false);
        // For example, opening a removed device's deviceId gives a null shortCutVO, so unless the
        // screen came from the config page the user is told the device was deleted and the
        // activity closes.
        if (!isFromConfigSitePage && (TextUtils.isEmpty(mDeviceMac) || shortCutVO == null)) {
            ToastUtils.toastDeviceHasDelete(this);
            finish();
            return;
        }
        // The device object is built first because both services are created from it, using the
        // handler plus the userid and phoneMac inherited from RootActivity.
        zigBeeDevice = ZigBeeDeviceSupport.createZigBeeDevice(this, mDeviceMac, mLongAddress, mIsShare, mShareId);
        mDeviceNodeModel = DeviceNodeDao.findDeviceNodeByLongAddress(this, mDeviceMac, mLongAddress);
        minaService = zigBeeDevice.createMinaService(this, handler, userid, mShareId);
        openfireService = zigBeeDevice.createOpenFireService(this, mShareId, handler,phoneMac);
        // For a shared device the node model comes from the Share row: the parent mac, the plug
        // type as node type, and the plug mac as the long address.
        if (mIsShare) {
            mShareModel = RoomDatabaseOperation.INSTANCE.getInstance(this).shareDao().getById(mShareId);
            mDeviceNodeModel = new DeviceNodeModel();
            mDeviceNodeModel.setMac(mShareModel.getParentMac());
            mDeviceNodeModel.setNodeType(mShareModel.getPlugType());
            mDeviceNodeModel.setNodeLongAdress(mShareModel.getPlugMac());
        }
    }

    protected abstract void initMenu(IMenu menu);

    /**
     * Called from the version callback; it always receives false for shared devices.
     */
    protected abstract void hasNewVersion(boolean hasNewVersion);

    /**
     * The online and offline pair is chosen in onResume from shortCutVO.isOnline.
     */
    protected abstract void showOfflineDialog();

    protected abstract void hideOfflineDialog();

    protected abstract void hideXMPPDisconnectDialog();

    protected abstract void showXMPPDisconnectDialog();

    protected void showZigBeeDeviceInfo() {
        // Until the version is known, the check is started again and a wait alert is shown, so the
        // user has to tap again later.
        if (!isGetVersionOk || zigBeeDevice == null) {
            //版本号未获取完，等待
            checkZigBeeDeviceVersion();
            AlertUtil.nomalAlert(getResources().getString(R.string.common_tips), getResources().getString(R.string.ddinfo_get_wait), this);
            return;
        }
        // Passes the same three extras, so the info screen resolves the same shortcut.
        Intent goto_info = new Intent(this, ZigBeeDeviceInfoActivity.class);
        goto_info.putExtra("deviceId", mDeviceId);
        goto_info.putExtra("isShare", mIsShare);
        goto_info.putExtra("shareId", mShareId);
        startActivity(goto_info);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies are split on '%'. For "a%b%c%d", field 1 ("b") is the mac, field 2 ("c") is the
        // short address and field 3 ("d") is the payload.
        switch (msg.what) {
            case MinaService.MSG_CHECK_ZIGBEE_NODE_AUTH: // node status, fields separated by '%'
                String statusReply = (String) msg.obj;
                try {
                    String mac = statusReply.split("%")[1];
                    String shortAddress = statusReply.split("%")[2];
                    String statusData = statusReply.split("%")[3];
                    // The mac comes from the reply, but the long address comes from this activity.
                    DeviceNodeBean nodeModel = MsgParseUtil.parseDeviceNodeInfo(this, mac, mLongAddress, statusData,mShareId);
                    getCheckZigBeeStatusResponse(nodeModel);
                } catch (Exception e) {
                    // A reply with too few fields, or a parse failure, is printed and dropped, and
                    // no status hook is called.
                    e.printStackTrace();
                }
                break;
            case MinaService.MSG_CHECK_ZIGBEE_RECORD: // node log records
                String recordReply = (String) msg.obj;
                // A reply with fewer than four fields is ignored.
                String[] recordFields = recordReply.split("%");
                if (recordFields.length < 4) {
                    break;
                }
                String recordData = recordFields[3];
                try {
                    // A ParseException from the log payload is printed and the record hook is
                    // skipped.
                    List<DeviceNodeLogBean> logs = CommendUtil.parseZigBeeRecordLog(recordData);
                    getCheckZigBeeRecordResponse(logs);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Returning false lets the Handler run its own handleMessage as well, which does nothing
        // on a plain Handler.
        return false;
    }

    /**
     * Does nothing by default; subclasses override it to show node log records.
     */
    protected void getCheckZigBeeRecordResponse(List<DeviceNodeLogBean> logs) {

    }

    protected abstract void getCheckZigBeeStatusResponse(DeviceNodeBean bean);

    /**
     * Opens the edit dialog prefilled with the name stored in the database, then saves through
     * shortCutVO.
     */
    protected void modifyNodeName() {
        CustomEditViewDialog customEditViewDialog = new DeviceNameEditDialog();
        customEditViewDialog.setTitle(getResources().getString(R.string.modify_device_name));
        customEditViewDialog.setEditText(shortCutVO.getDeviceNameFromDB(this));
        DialogUtils.showEditTextDialog(this, customEditViewDialog, new DialogUtils.EditTextDialogCallback() {
            @Override
            public void onInput(String input, TextView txt_num, TextView line) {
                // An empty input clears the character counter text.
                if (input.isEmpty()) {
                    txt_num.setText("");
                }
            }

            @Override
            public void onSave(Dialog dialog, final String input) {

                // The loading dialog is shown before the edit dialog is dismissed and times out
                // after CommonMap.TIMEOUT_COMMON.
                superProgressDialog = ShowDialogUtil.showLoadingDialog(ZigBeeDeviceRootActivity.this, CommonMap.TIMEOUT_COMMON);
                dialog.dismiss();
                shortCutVO.modifyDeviceName(ZigBeeDeviceRootActivity.this, input, new NetworkCallback<ModifyDeviceNameResponse>() {
                    @Override
                    public void onFinish(ModifyDeviceNameResponse response, boolean isError, Throwable t) {
                        // On error only the loader is closed and a network toast is shown; the
                        // local name is left unchanged.
                        if (isError) {
                            ZigBeeDeviceRootActivity.this.runOnUiThread(() -> {
                                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                                ToastUtils.showNetworkFailedToast(ZigBeeDeviceRootActivity.this);
                            });
                            return;
                        }
                        // The in-memory list and the database shortcut row are both keyed by the
                        // device core's mac, not by mDeviceId.
                        ShortCutManager.getInstance().modifyDeviceNameById(shortCutVO.getDeviceCore().getDeviceMac(), input);
                        ShortcutModel shortcutModel = ShortcutDao.getShortCutModelByDeviceId(getContext(), shortCutVO.getDeviceCore().getDeviceMac());
                        if (shortcutModel != null) {
                            shortcutModel.setTitle(input);
                            ShortcutDao.updateShortcut(getContext(), shortcutModel);
                        }
                        // The callback thread is not assumed to be the main thread, so the view
                        // updates are posted.
                        ZigBeeDeviceRootActivity.this.runOnUiThread(() -> {
                            ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                            commonheadertitle.setText(input);
                        });
                    }
                });
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    public void deleteDevice() {
        // The confirmation names the node from mDeviceNodeModel; doDelete runs only after the user
        // confirms.
        AlertUtil.showDeleteDeviceDialog(this,
                mDeviceNodeModel.getNodeName(),
                getResources().getString(R.string.dialog_delete_device_message),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDelete();
                    }
                });
    }

    protected void doDelete() {
        superProgressDialog = ShowDialogUtil.showLoadingDialog(this, CommonMap.TIMEOUT_COMMON);
        shortCutVO.delete(this, new DeviceShortCutVO.RemoveDeviceCallback() {
            @Override
            public void onRemoved() {
                // After a 1000 ms delay on the handler, this removes the shortcut, posts the
                // reload and delete events, closes the loader and finishes.
                handler.postDelayed(() -> {
                    ShortCutManager.getInstance().deleteFromShortcutList(ZigBeeDeviceRootActivity.this, shortCutVO);
                    // These events go to the org.greenrobot bus, which is separate from the
                    // de.greenrobot bus used for relogin.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new DeviceShortCutFragmentEvent(DeviceShortCutFragmentEvent.TYPE_LOAD_DATA, ""));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new DeleteDeviceEvent());
                    ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                    ZigBeeDeviceRootActivity.this.finish();
                }, 1000);
            }

            @Override
            public void onRemoveFailed(String errorCode) {
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                // Error code "400035" shows the timestamp mismatch message; any other code shows
                // the generic timeout message.
                if (errorCode.equals("400035")) {
                    ToastUtils.showToast(ZigBeeDeviceRootActivity.this, getResources().getString(R.string.error_timestamp_not_same));
                } else {
                    ToastUtils.showToast(ZigBeeDeviceRootActivity.this, getResources().getString(R.string.common_timeout));
                }
            }
        });
    }

    protected void getDeviceNotificationSetting() {
        // A failed request leaves both the view and the notify flag unchanged.
        shortCutVO.getDeviceNotificationTimer(this,new DeviceCore.IDeviceManagerCallback<ZigBeeNotificationVO>() {

            @Override
            public void onResponse(ZigBeeNotificationVO notification) {
                // Defaults to the all-day label with the switch off, which is what is shown when
                // there is no notification or no usable schedule.
                String scheduleTime = getResources().getString(R.string.all_day);
                boolean switchOn = false;
                if (notification != null) {
                    zigBeeNotificationVO = notification;
                    switchOn = notification.isEnable();
                    ScheduleCore scheduleCore = notification.getScheduleCore();
                    if (scheduleCore != null) {
                        scheduleCore.setScheduleHelper(new DeviceNotificationHelp(shortCutVO.getDeviceCore()));
                        // A range is shown only if the schedule is enabled and both times are
                        // non-zero; the times are read as epoch milliseconds.
                        if (scheduleCore.isEnable() && scheduleCore.getStartTime() != 0 && scheduleCore.getEndTime() != 0) {
                            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
                            if (getResources().getString(R.string.language).equals("cn")) {
                                // Chinese strings put the am/pm marker before the time.
                                formatter = new SimpleDateFormat("a hh:mm");
                            }

                            String startTime = formatter.format(new Date(scheduleCore.getStartTime()));
                            String endTime = formatter.format(new Date(scheduleCore.getEndTime()));

                            scheduleTime = startTime + " - " + endTime;
                            // A start later than the end means the range crosses midnight. For
                            // example, 22:00 to 06:00 becomes "10:00 PM - 06:00 AM(+1" followed by
                            // the day word and ")".
                            if (scheduleCore.getStartTime() > scheduleCore.getEndTime()) {
                                scheduleTime = scheduleTime.toUpperCase() + "(+1" + getResources().getString(R.string.common_day) + ")";
                                scheduleTime = scheduleTime.replace("am", "AM").replace("pm", "PM");
                            }
                        }
                    }
                }

                // The notify flag is stored before the view hook runs, so overrides can read it.
                shortCutVO.setNotify(switchOn);
                updateNotificationView(scheduleTime, switchOn);
            }

            @Override
            public void onResponseFailed(ResponseErrorInfo error) {
            }
        });
    }

    /**
     * Does nothing by default; subclasses override it to show the schedule label and the switch
     * state.
     */
    protected void updateNotificationView(String notificationTime, boolean switchEnable) {
    }

    protected void switchNotificationEnable(boolean isChecked) {
        // Sets the enable value and the room device id on the cached notification, saves it, and
        // on a non-null response copies its enable value into the notify flag.
        if (shortCutVO != null && zigBeeNotificationVO != null) {
            zigBeeNotificationVO.setEnable(isChecked);
            zigBeeNotificationVO.setId(shortCutVO.getRoomDeviceId());
            shortCutVO.saveDeviceNotificationTimer(this, zigBeeNotificationVO, new DeviceCore.IDeviceManagerCallback<ZigBeeNotificationVO>() {
                @Override
                public void onResponse(ZigBeeNotificationVO response) {
                    if (response != null)
                        shortCutVO.setNotify(response.isEnable());
                }

                @Override
                public void onResponseFailed(ResponseErrorInfo error) {
                }
            });
        }
    }

    /**
     * Reads the ignore flag for this exact firmware version. With mac "M", version "2" and long
     * address "L$x", the key is "M2L", giving preference file "update_device_M2L" and key
     * "is_ignore_latest_M2L", default false.
     */
    protected boolean isIgnoreFirmwareUpdate() {
        String newSoftVer = "";
        try {
            // If the version lookup throws, the version part of the key is "".
            newSoftVer = ZigBeeVersionInfo.getInstance().getDeviceVersionBean().getNewSoftVer();
        } catch (Exception e) {
        }
        String macNew = mDeviceMac + newSoftVer + mLongAddress.split("\\$")[0];
        return LocalInfoUtil.getBooleanValueFromSP(this, "update_device_" + macNew, "is_ignore_latest_" + macNew, false);
    }
}
