/*
 * Wraps a DeviceCore for a remote control that sits behind a parent ("super") device, which is
 * identified by the MAC that RemoteControlCore reports. Device and button saves, updates and
 * removals are handed to the core. Their callbacks are translated into the caller's
 * SaveDeviceCallback, SaveButtonCallback or RemoveButtonCallback, with error code "400035" routed
 * to onTimestampError. Learning, checking, quitting and deleting keys build a '%'- and
 * '#'-delimited command string and start a Smart2Thread aimed at the parent device's XMPP address,
 * using the password from the parent's DeviceModel in DeviceDao. Many base-class hooks are
 * overridden with no-ops or fixed results, and mDialog is the only field declared here.
 */
package com.brilavel.smartknorns.home.model.vo.shortcut;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlDTO;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.DeviceStaticFactory;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.interefaces.DeviceStatus;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlCore;
import com.brilavel.smartknorns.remotecontrol.model.RemoteControlButtonModel;
import com.brilavel.smartknorns.remotecontrol.model.dao.RemoteControlButtonDao;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.util.List;

/**
 * Methods that cast deviceCore to RemoteControlCore require the core to implement it, or they
 * throw ClassCastException; only some of them guard against a null core.
 */
public class RemoteControlDeviceV2ShortCutVO extends DeviceShortCutVO {
    /**
     * Built on the first offline click and kept, so later clicks can reuse or replace it instead
     * of stacking new dialogs.
     */
    private AlertDialog mDialog;

    public RemoteControlDeviceV2ShortCutVO(DeviceCore deviceCore) {
        // Passes a null DeviceStatus to the two-argument constructor, so instances built this way
        // carry no status.
        this(deviceCore, null);
    }

    public RemoteControlDeviceV2ShortCutVO(DeviceCore deviceCore, DeviceStatus deviceStatus) {
        super(deviceStatus, deviceCore);
    }

    @Override
    public RemoteControlLearnTool getRemoteControlLearnTool(Context context) {
        // Without a core there is no share id or parent MAC to resolve a learn tool from.
        if (deviceCore == null) {
            return null;
        }
        // Shared devices go up the share chain: first their own Share row, then its parent share
        // via getParentShareId. The parent share's device type picks the IDeviceStatic
        // implementation that supplies the tool.
        if (deviceCore.isShareDevice()) {
            Share share = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getById(deviceCore.getShareId());
            if (share != null) {
                Share superShare = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getById(share.getParentShareId());
                if (superShare != null) {
                    IDeviceStatic iDeviceStatic = DeviceStaticFactory.newInstance(superShare.getDeviceType());
                    if (iDeviceStatic != null) {
                        return iDeviceStatic.getRemoteControlLearnTool();
                    }
                }
            }
        } else {
            // Owned devices find the parent's shortcut row by parent MAC and plugin type "device",
            // and that row's device type selects the factory product.
            ShortcutModel shortcutModel = ShortcutDao.getShortcutModelByMacAndPluginType(context, ((RemoteControlCore) deviceCore).getSuperDeviceMac(), "device");
            if (shortcutModel != null) {
                IDeviceStatic iDeviceStatic = DeviceStaticFactory.newInstance(shortcutModel.getDeviceType());
                if (iDeviceStatic != null) {
                    return iDeviceStatic.getRemoteControlLearnTool();
                }
            }
        }
        // A missing row or an unknown device type on either path ends here with null.
        return null;
    }

    @Override
    public String getDeviceDetectiveMac() {
        // Offline state is judged by the parent's MAC, the same MAC the learn and delete commands
        // below are addressed to.
        return ((RemoteControlCore) deviceCore).getSuperDeviceMac();
    }

    @Override
    protected void deleteDeviceInLocalDB(Context context) {
        if (deviceCore != null) {
            // Local removal is left entirely to the core's own delete.
            deviceCore.delete(context);
        }
    }

    @Override
    protected int getDeviceShortcutType(Context context) {
        // The shortcut model is dereferenced directly, so this requires a shortcut row to exist
        // for the device.
        return getShortCutModel(context).getDeviceType();
    }

    @Override
    public String getShortcutMac() {
        // The shortcut MAC is the remote's own MAC held by the core, distinct from the parent MAC
        // returned by getMainDeviceMac.
        return deviceCore.getDeviceMac();
    }

    public void setShortcutMac(String mac) {
        deviceCore.setDeviceMac(mac);
    }

    @Override
    public String getMainDeviceMac() {
        return ((RemoteControlCore) deviceCore).getSuperDeviceMac();
    }

    @Override
    public void onClickOffline(Context context) {
        // The first offline click builds and shows the dialog with the parent MAC and the parent's
        // type name.
        if (mDialog == null) {
            mDialog = AlertUtil.showOffLineDialog(context, getDeviceDetectiveMac(), getDeviceTypeName(context));
        } else {
            // A previous dialog that is no longer showing is dismissed and replaced by one built
            // with the current context; a dialog still on screen is left as it is.
            if (!mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = AlertUtil.showOffLineDialog(context, getDeviceDetectiveMac(), getDeviceTypeName(context));
            }
        }
    }

    /**
     * From here through checkAuth, the overrides return fixed values or do nothing: no DTO, no
     * local save, no name change or bind query, and an empty initial name.
     */
    @Override
    protected RemoteControlDTO getRemoteControlDTO(Context context, String devicePairingCode) {
        return null;
    }

    @Override
    protected void saveDevice2LocalDB(Context context, String devicePairingCode) {
    }

    @Override
    protected void handleSaveDeviceSuccess(Context context, String pairingCode) {
    }

    @Override
    protected void handleModifyDeviceName(Context context, String newName) {

    }

    @Override
    protected void queryMainBind(Context context) {
    }

    @Override
    public String getDeviceInitName(Context context) {
        return "";
    }

    /**
     * Open, stop and close report false without sending anything; the two-argument switchDevice
     * reports true, also without sending.
     */
    @Override
    public boolean controlOpen(Context context) {
        return false;
    }

    @Override
    public boolean controlStop(Context context) {
        return false;
    }

    @Override
    public boolean controlClose(Context context) {
        return false;
    }

    @Override
    public void switchDevice(Context context, SwitchStatus switchStatus, int position) {

    }

    @Override
    public boolean switchDevice(Context context, SwitchStatus switchStatus) {
        return true;
    }

    /**
     * Every shortcut click passes the authorization check, since true is returned unconditionally.
     */
    @Override
    protected boolean checkAuth(Context context, OnShortCutClickListener onShortCutClickListener) {
        return true;
    }

    @Override
    public String getDeviceNameFromDB(Context context) {
        // Shared devices take their name from the share record and owned devices from the shortcut
        // title; a missing record in either case yields an empty string.
        if (deviceCore != null && deviceCore.isShareDevice()) {
            Share share = RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getById(deviceCore.getShareId());
            if (share != null) {
                return share.getShareName();
            }
        } else {
            ShortcutModel shortcutModel = getShortCutModel(context);
            if (shortcutModel != null) {
                return shortcutModel.getTitle();
            }
        }
        return "";
    }

    @Override
    public String getDeviceTypeName(Context context) {
        // The type name shown for the remote is the parent device's type name.
        return getSuperDeviceTypeName(context);
    }

    private String getSuperDeviceTypeName(Context context) {
        // The parent row is found by parent MAC, and the factory is keyed by that row's getVersion
        // value.
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, ((RemoteControlCore) deviceCore).getSuperDeviceMac());
        if (deviceModel != null) {
            return getDeviceDefaultTypeName(context, DeviceStaticFactory.newInstance(deviceModel.getVersion()));
        }
        // An empty string is returned when no parent row exists locally.
        return "";
    }

    @Override
    protected void deleteFromDevice(Context context) {
    }

    public void saveNewDevice(Context context, SaveDeviceCallback saveDeviceCallback) {
        // The core's outcomes are mapped as follows: success gives onSaved(""), failure code
        // "400035" gives onTimestampError, and any other failure or an already-existing device
        // gives onSaveFailed(""). The caller therefore cannot tell a duplicate from other
        // failures.
        deviceCore.saveDevice(context, new DeviceCore.SaveDeviceCallback() {
            @Override
            public void onSaveSuccess() {
                saveDeviceCallback.onSaved("");
            }

            @Override
            public void onSaveFailed(String errorCode) {
                if (saveDeviceCallback != null) {
                    // The code is compared with equals on errorCode itself, so the core must
                    // report a non-null code.
                    if (errorCode.equals("400035")) {
                        saveDeviceCallback.onTimestampError();
                    } else {
                        saveDeviceCallback.onSaveFailed("");
                    }
                }
            }

            @Override
            public void onDeviceExist() {
                saveDeviceCallback.onSaveFailed("");
            }
        });
    }

    /**
     * Like saveNewDevice, a failure code other than 400035 reaches the caller with an empty
     * message.
     */
    public void replaceDevice(Context context, int deviceBrandId, RemoteControlCore standRemoteControlCoreCore, SaveDeviceCallback saveDeviceCallback) {
        // The brand id and the template core are passed to the core unchanged; onDeviceExist also
        // ends as onSaveFailed with an empty message.
        deviceCore.replaceDevice(context, deviceBrandId, standRemoteControlCoreCore, new DeviceCore.SaveDeviceCallback() {
            @Override
            public void onSaveSuccess() {
                saveDeviceCallback.onSaved("");
            }

            @Override
            public void onSaveFailed(String errorCode) {
                if (saveDeviceCallback != null) {
                    if (errorCode.equals("400035")) {
                        saveDeviceCallback.onTimestampError();
                    } else {
                        saveDeviceCallback.onSaveFailed("");
                    }
                }
            }

            @Override
            public void onDeviceExist() {
                saveDeviceCallback.onSaveFailed("");
            }
        });
    }


    public void saveNewCommonButton(Context context, String buttonName, String buttonKey, SaveButtonCallback saveButtonCallback) {
        // Common buttons are built with 0 as the first argument, an empty third argument and the
        // key fourth; custom buttons below use 2, the key third and the remark name fourth.
        DeviceKeyVO deviceKeyVO = ((RemoteControlCore) deviceCore).getDeviceKeyVO(0, buttonName, "", buttonKey, 0, true, true);
        ((RemoteControlCore) deviceCore).saveButton(context, deviceKeyVO, new DeviceCore.SaveButtonCallback() {
            @Override
            public void onSaveSuccess(int newKeyId) {
                // The VO is completed only after the core reports success: the new key id from the
                // result and the core's device code id are set, and the same instance is returned
                // to the caller.
                deviceKeyVO.setKeyId(newKeyId);
                deviceKeyVO.setDeviceCodeId(((RemoteControlCore) deviceCore).getDeviceCodeId());
                saveButtonCallback.onSaved(deviceKeyVO);
            }

            @Override
            public void onSaveFailed(String msg) {
                if (saveButtonCallback != null) {
                    // Unlike device saves, button failures other than "400035" pass the core's
                    // message through unchanged.
                    if (msg.equals("400035")) {
                        saveButtonCallback.onTimestampError();
                    } else {
                        saveButtonCallback.onSaveFailed(msg);
                    }
                }
            }
        });
    }

    public void saveNewCustomButton(Context context, String buttonName, String buttonKey, String deviceRemarkName, int viewPagerItemPosition, SaveButtonCallback saveButtonCallback) {
        // Custom buttons also record the view pager position they were added from.
        DeviceKeyVO deviceKeyVO = ((RemoteControlCore) deviceCore).getDeviceKeyVO(2, buttonName, buttonKey, deviceRemarkName, viewPagerItemPosition, true, true);
        ((RemoteControlCore) deviceCore).saveButton(context, deviceKeyVO, new DeviceCore.SaveButtonCallback() {
            @Override
            public void onSaveSuccess(int newKeyId) {
                // The key id and device code id are filled in the same way as for common buttons
                // before the VO is handed back.
                deviceKeyVO.setKeyId(newKeyId);
                deviceKeyVO.setDeviceCodeId(((RemoteControlCore) deviceCore).getDeviceCodeId());
                saveButtonCallback.onSaved(deviceKeyVO);
            }

            @Override
            public void onSaveFailed(String msg) {
                if (saveButtonCallback != null) {
                    if (msg.equals("400035")) {
                        saveButtonCallback.onTimestampError();
                    } else {
                        saveButtonCallback.onSaveFailed(msg);
                    }
                }
            }
        });
    }

    public void enableCustomButton(Context context, DeviceKeyVO deviceKeyVO, SaveButtonCallback saveButtonCallback) {
        // Enable is set before the update so the request carries the enabled state, and it is set
        // again on success.
        deviceKeyVO.setEnable(true);
        ((RemoteControlCore) deviceCore).updateButton(context, deviceKeyVO, new DeviceCore.SaveButtonCallback() {
            @Override
            public void onSaveSuccess(int newKeyId) {
                // The newKeyId from an update is ignored here; only the enable flag and device
                // code id are refreshed.
                deviceKeyVO.setEnable(true);
                deviceKeyVO.setDeviceCodeId(((RemoteControlCore) deviceCore).getDeviceCodeId());
                saveButtonCallback.onSaved(deviceKeyVO);
            }

            @Override
            public void onSaveFailed(String msg) {
                if (saveButtonCallback != null) {
                    if (msg.equals("400035")) {
                        saveButtonCallback.onTimestampError();
                    } else {
                        saveButtonCallback.onSaveFailed(msg);
                    }
                }
            }
        });
    }

    /**
     * The same VO is returned on success without changes, and the key id from the core is ignored.
     */
    public void updateCustomButton(Context context, DeviceKeyVO deviceKeyVO, SaveButtonCallback saveButtonCallback) {
        ((RemoteControlCore) deviceCore).updateButton(context, deviceKeyVO, new DeviceCore.SaveButtonCallback() {
            @Override
            public void onSaveSuccess(int newKeyId) {
                saveButtonCallback.onSaved(deviceKeyVO);
            }

            @Override
            public void onSaveFailed(String msg) {
                if (saveButtonCallback != null) {
                    if (msg.equals("400035")) {
                        saveButtonCallback.onTimestampError();
                    } else {
                        saveButtonCallback.onSaveFailed(msg);
                    }
                }
            }
        });
    }

    public void removeCustomButton(Context context, String phoneMac, DeviceKeyVO deviceKeyVO, RemoveButtonCallback removeButtonCallback) {
        ((RemoteControlCore) deviceCore).removeButton(context, deviceKeyVO, new DeviceCore.RemoveButtonCallback() {
            @Override
            public void onRemoveSuccess(DeviceKeyVO dbDeviceButtonRelation) {
                // After the core removes the button, a deletekey command is also sent to the
                // parent device. It uses the key code from the returned relation and the core's
                // isRf flag, so the hardware forgets the learned key as well.
                deleteButton(context, phoneMac, dbDeviceButtonRelation.getCode(), ((RemoteControlCore) deviceCore).isRf());
                if (removeButtonCallback != null) {
                    removeButtonCallback.onRemoved(dbDeviceButtonRelation);
                }
            }

            @Override
            public void onRemoveFailed(String msg) {
                // On failure only the message is forwarded, and no command reaches the device.
                if (removeButtonCallback != null) {
                    removeButtonCallback.onRemoveFailed(msg);
                }
            }
        });
    }

    public boolean isCustom() {
        return ((RemoteControlCore) deviceCore).isCustom();
    }

    /**
     * Returns 0 when there is no core; getKeyInitName uses this value in its button lookup.
     */
    public int getDeviceCodeId() {
        if (deviceCore != null) {
            return ((RemoteControlCore) deviceCore).getDeviceCodeId();
        }
        return 0;
    }

    /**
     * Nothing is sent when the parent device has no local row. Otherwise the command is
     * fire-and-forget, and no result is returned to the caller.
     */
    public void learnButton(Context context, String phoneMac, String buttonKey, boolean isRf) {
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, ((RemoteControlCore) deviceCore).getSuperDeviceMac());
        if (deviceModel != null) {
            int protocolId = 3031;//红外
            if (isRf) {
                protocolId = 3035;//射频
            }
            // With phoneMac "AA", password "p", device code id 5, key "k" and isRf false, this
            // builds "wan_phone%AA%p%operate#3031#learn#5#k%uart".
            String strParams = "wan_phone%" + phoneMac + "%" + deviceModel.getPassword() + "%operate#" + protocolId + "#learn#" + ((RemoteControlCore) deviceCore).getDeviceCodeId() + "#" + buttonKey + "%uart";
            // Commands are always addressed to the parent device's MAC joined by '@' to
            // CommonMap.XMPPSERVERADDRESS.
            String xmppAddress = ((RemoteControlCore) deviceCore).getSuperDeviceMac() + "@" + CommonMap.XMPPSERVERADDRESS;
            // new Handler() binds to the calling thread's Looper, so these command methods must
            // run on a thread that has one, such as the main thread.
            Smart2Thread smart2Thread = new Smart2Thread(strParams, xmppAddress, context, phoneMac, new Handler(), deviceModel, "", null);
            smart2Thread.start();
        }
    }

    /**
     * Same message shape as learnButton with "check" in place of "operate"; for isRf true with the
     * values above it builds "wan_phone%AA%p%check#3035#learn#5#k%uart".
     */
    public void checkLearnButton(Context context, String phoneMac, String buttonKey, boolean isRf) {
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, ((RemoteControlCore) deviceCore).getSuperDeviceMac());
        if (deviceModel != null) {
            int protocolId = 3031;//红外
            if (isRf) {
                protocolId = 3035;//射频
            }
            String strParams = "wan_phone%" + phoneMac + "%" + deviceModel.getPassword() + "%check#" + protocolId + "#learn#" + ((RemoteControlCore) deviceCore).getDeviceCodeId() + "#" + buttonKey + "%uart";
            String xmppAddress = ((RemoteControlCore) deviceCore).getSuperDeviceMac() + "@" + CommonMap.XMPPSERVERADDRESS;
            Smart2Thread smart2Thread = new Smart2Thread(strParams, xmppAddress, context, phoneMac, new Handler(), deviceModel, "", null);
            smart2Thread.start();
        }
    }

    public void quitLearnButton(Context context, String phoneMac, boolean isRf) {
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, ((RemoteControlCore) deviceCore).getSuperDeviceMac());
        if (deviceModel != null) {
            int protocolId = 3031;//红外
            if (isRf) {
                protocolId = 3035;//射频
            }
            // Quitting names no code id or key; with the values above and isRf false it builds
            // "wan_phone%AA%p%operate#3031#quit%uart".
            String strParams = "wan_phone%" + phoneMac + "%" + deviceModel.getPassword() + "%operate#" + protocolId + "#quit" + "%uart";
            String xmppAddress = ((RemoteControlCore) deviceCore).getSuperDeviceMac() + "@" + CommonMap.XMPPSERVERADDRESS;
            Smart2Thread smart2Thread = new Smart2Thread(strParams, xmppAddress, context, phoneMac, new Handler(), deviceModel, "", null);
            smart2Thread.start();
        }
    }

    /**
     * Also called from removeCustomButton after a successful removal, with the key code and the
     * core's isRf flag.
     */
    public void deleteButton(Context context, String phoneMac, String buttonKey, boolean isRf) {
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, ((RemoteControlCore) deviceCore).getSuperDeviceMac());
        if (deviceModel != null) {
            int protocolId = 3031;//红外
            if (isRf) {
                protocolId = 3035;//射频
            }
            // Same layout as learning with "deletekey" as the action; with the values above it
            // builds "wan_phone%AA%p%operate#3031#deletekey#5#k%uart".
            String strParams = "wan_phone%" + phoneMac + "%" + deviceModel.getPassword() + "%operate#" + protocolId + "#deletekey#" + ((RemoteControlCore) deviceCore).getDeviceCodeId() + "#" + buttonKey + "%uart";
            String xmppAddress = ((RemoteControlCore) deviceCore).getSuperDeviceMac() + "@" + CommonMap.XMPPSERVERADDRESS;
            Smart2Thread smart2Thread = new Smart2Thread(strParams, xmppAddress, context, phoneMac, new Handler(), deviceModel, "", null);
            smart2Thread.start();
        }
    }

    public int getBrandId() {
        return ((RemoteControlCore) deviceCore).getBrandId();
    }

    /**
     * Returns the base resource name or the first unused suffixed form among this remote's
     * buttons, matched by parent MAC and device code id.
     */
    public String getKeyInitName(Context context) {
        String initName = context.getResources().getString(R.string.custom_button_name);
        List<RemoteControlButtonModel> allButtonModelList = RemoteControlButtonDao.findAllByRemoteControlId(context, ((RemoteControlCore) deviceCore).getSuperDeviceMac(), getDeviceCodeId());
        // A null or empty list returns the bare base name with no comparison.
        if (allButtonModelList != null && allButtonModelList.size() > 0) {
            String inputDialogValue = initName;
            int i = 1;
            // The loop ends because the list is finite. Given base "N" and existing names "N" and
            // "N2", it tries "N", then "N2", then returns "N3"; the first suffix tried is 2, never
            // 1.
            while (true) {
                boolean isExist = false;
                for (RemoteControlButtonModel buttonModel : allButtonModelList) {
                    if (buttonModel != null && buttonModel.getName().equals(inputDialogValue)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    return inputDialogValue;
                }
                i++;
                inputDialogValue = initName + i;
            }
        }
        return initName;
    }

    public List<DeviceKeyVO> getButtons(Context context) {
        if (deviceCore != null) {
            // All buttons come from the core; getCustomButtons returns only the custom set, and
            // both give null without a core.
            return ((RemoteControlCore) deviceCore).getDeviceButtons(context);
        }
        return null;
    }

    public List<DeviceKeyVO> getCustomButtons(Context context) {
        if (deviceCore != null) {
            return ((RemoteControlCore) deviceCore).getDeviceCustomButtons(context);
        }
        return null;
    }

    //保存万能遥控
    public void saveUniversalRemoteControl(Context context, List<DeviceKeyVO> deviceKeyVOList, SaveDeviceCallback saveDeviceCallback) {
        // With no core, nothing happens and the callback is never invoked.
        if (deviceCore != null) {
            ((RemoteControlCore) deviceCore).saveUniversalDevice(context, deviceKeyVOList, new DeviceCore.SaveDeviceCallback() {
                @Override
                public void onSaveSuccess() {
                    // Success is reported only when a callback was given.
                    if (saveDeviceCallback != null) {
                        saveDeviceCallback.onSaved("");
                    }
                }

                @Override
                public void onSaveFailed(String errorCode) {
                    if (saveDeviceCallback != null) {
                        // Unlike saveNewDevice, failure codes other than "400035" reach the caller
                        // unchanged.
                        if (errorCode.equals("400035")) {
                            saveDeviceCallback.onTimestampError();
                        } else {
                            saveDeviceCallback.onSaveFailed(errorCode);
                        }
                    }
                }

                // An existing device produces no callback at all.
                @Override
                public void onDeviceExist() {
                }
            });
        }
    }
}
