/*
 * Holds one remote-control device and syncs it with the account server through AccountInfo, then
 * mirrors each server answer into the local database. Device save, replace and button save, update
 * and remove send a request and, on success, write the returned records locally before calling the
 * caller's callback. After a device save the server id becomes deviceCodeId and deviceMac is
 * rebuilt as superDeviceMac + "#" + deviceCodeId, so later button DTOs and lookups use the new
 * key. Local reads such as getDeviceButtons and getLocalDatabaseId key rows by superDeviceMac and
 * deviceCodeId.
 */
package com.brilavel.smartknorns.remotecontrol.interefaces;

import android.content.Context;
import android.text.TextUtils;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.model.cloudsync.CloudShortCutRemoteControlV2;
import com.brilavel.smartknorns.activity.account.model.dto.DeviceCodeKeyDTO;
import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlV2DTO;
import com.brilavel.smartknorns.activity.account.model.dto.ResponseContent;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.IRemoteControlStatic;
import com.brilavel.smartknorns.biz.model.dto.HomeRoomDeviceDTO;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.remotecontrol.model.RemoteControlButtonModel;
import com.brilavel.smartknorns.remotecontrol.model.RemoteControlDeviceModel;
import com.brilavel.smartknorns.remotecontrol.model.dao.RemoteControlButtonDao;
import com.brilavel.smartknorns.remotecontrol.model.dao.RemoteControlDeviceDao;
import com.brilavel.smartknorns.remotecontrol.model.dto.RemoveUserButtonDTO;
import com.brilavel.smartknorns.remotecontrol.model.dto.SaveUserButtonDTO;
import com.brilavel.smartknorns.remotecontrol.model.dto.SaveUserDeviceDTO;
import com.brilavel.smartknorns.remotecontrol.model.dto.UserButtonDTO;
import com.brilavel.smartknorns.remotecontrol.model.factory.KeyFactory;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;

import java.util.ArrayList;
import java.util.List;

public class RemoteControlCore extends DeviceCore {
    /**
     * Server id of the remote control; it is overwritten from the save response and is part of
     * deviceMac and of every local lookup.
     */
    private int deviceCodeId;
    /**
     * Used as the device type only when iDeviceStatic.getDeviceType() throws in
     * trans2SaveUserDeviceDTO.
     */
    private int deviceType;
    private int brandId;
    /**
     * Picks the request type in trans2SaveUserDeviceDTO: 2 when custom, 1 otherwise.
     */
    private boolean isCustom;
    private boolean isRf;
    private int port;
    /**
     * Prefix of deviceMac; for superDeviceMac "AA" and deviceCodeId 42 the device mac becomes
     * "AA#42".
     */
    private String superDeviceMac;

    public RemoteControlCore() {

    }

    /**
     * saveUniversalDevice, saveButton and updateButton cast iDeviceStatic to IRemoteControlStatic,
     * so they need an instance built here with such an object.
     */
    public RemoteControlCore(IDeviceStatic iDeviceStatic) {
        super(iDeviceStatic);
    }

    public boolean isRf() {
        return isRf;
    }

    public void setRf(boolean rf) {
        isRf = rf;
    }

    public int getDeviceCodeId() {
        return deviceCodeId;
    }

    public void setDeviceCodeId(int deviceCodeId) {
        this.deviceCodeId = deviceCodeId;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getSuperDeviceMac() {
        return superDeviceMac;
    }

    public void setSuperDeviceMac(String superDeviceMac) {
        this.superDeviceMac = superDeviceMac;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Sends the device together with the chosen buttons in one request. Unlike saveDevice, a
     * failure message is always passed through as onSaveFailed, with no special handling of
     * "400044".
     */
    public void saveUniversalDevice(final Context context, List<DeviceKeyVO> selectedButtons,
                                    final SaveDeviceCallback callback) {
        AccountInfo.getInstance().saveDeviceAndButtons(context, this, selectedButtons, ((IRemoteControlStatic) iDeviceStatic)
                .getFunctionTypeId(), new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object response) {
                ResponseContent responseContent = (ResponseContent) response;
                HomeRoomDeviceDTO homeRoomDeviceDTO = responseContent.getRoomDevice();
                if (homeRoomDeviceDTO != null) {
                    // The local delete and the save2Local write both run while holding the lock of
                    // the shared shortcut list object.
                    synchronized (ShortCutManager.getInstance().getShortCutList()) {
                        delete(context);// 保存到本地的时候，把之前添加失败本地作的控件删除掉
                        // The home id is read from the "userinfo" preferences under "homeId" and
                        // passed to save2Local.
                        homeRoomDeviceDTO.save2Local(context, LocalInfoUtil.getIntValueFromSP(context, "userinfo",
                                "homeId"), true);
                    }
                }
                // When the response has no room device or remote control, no ids are set and
                // onSaveFailed is called.
                RemoteControlV2DTO remoteControlV2DTO = homeRoomDeviceDTO != null
                        ? homeRoomDeviceDTO.getDevice().getRemoteControl() : null;
                if (remoteControlV2DTO != null) {
                    // These assignments must run before onSaveSuccess so that callers read the
                    // server-assigned ids; e.g. id 42 with superDeviceMac "AA" gives deviceMac
                    // "AA#42".
                    deviceCodeId = remoteControlV2DTO.getId();
                    setRoomDeviceId(homeRoomDeviceDTO.getId());
                    deviceMac = superDeviceMac + "#" + deviceCodeId;
                    if (callback != null) {
                        callback.onSaveSuccess();
                    }
                } else if (callback != null) {
                    callback.onSaveFailed("");
                }
            }

            @Override
            public void onBackFail(String errorMsg) {
                if (callback != null) {
                    callback.onSaveFailed(errorMsg);
                }
            }
        });
    }

    @Override
    public void saveDevice(final Context context, final SaveDeviceCallback callback) {
        AccountInfo.getInstance().saveDevice(context, this, new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object response) {
                ResponseContent responseContent = (ResponseContent) response;
                HomeRoomDeviceDTO homeRoomDeviceDTO = responseContent.getRoomDevice();
                // A response without a room device or remote control is reported through onSaveFailed.
                if (homeRoomDeviceDTO == null) {
                    if (callback != null) {
                        callback.onSaveFailed("");
                    }
                    return;
                }
                // Unlike saveUniversalDevice, no earlier local copy is deleted before the server
                // record is written locally.
                synchronized (ShortCutManager.getInstance().getShortCutList()) {
                    homeRoomDeviceDTO.save2Local(context, LocalInfoUtil.getIntValueFromSP(context,
                            "userinfo", "homeId"), true);
                }
                RemoteControlV2DTO remoteControlV2DTO = homeRoomDeviceDTO.getDevice().getRemoteControl();
                if (remoteControlV2DTO != null) {
                    deviceCodeId = remoteControlV2DTO.getId();
                    setRoomDeviceId(homeRoomDeviceDTO.getId());
                    deviceMac = superDeviceMac + "#" + deviceCodeId;
                    if (callback != null) {
                        callback.onSaveSuccess();
                    }
                } else if (callback != null) {
                    callback.onSaveFailed("");
                }
            }

            @Override
            public void onBackFail(String errorMsg) {
                if (callback != null) {
                    // The error string "400044" is routed to onDeviceExist instead of
                    // onSaveFailed; any other message goes to onSaveFailed.
                    if ("400044".equals(errorMsg)) {
                        callback.onDeviceExist();
                    } else {
                        callback.onSaveFailed(errorMsg);
                    }
                }
            }
        });
    }

    @Override
    public void replaceDevice(final Context context, int roomDeviceId, final RemoteControlCore withDevice, final SaveDeviceCallback callback) {
        AccountInfo.getInstance().replaceDevice(context, withDevice.getDeviceName(), roomDeviceId, withDevice, new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object response) {
                ResponseContent responseContent = (ResponseContent) response;
                HomeRoomDeviceDTO homeRoomDeviceDTO = responseContent.getRoomDevice();
                if (homeRoomDeviceDTO == null) {
                    if (callback != null) {
                        callback.onSaveFailed("");
                    }
                    return;
                }
                RemoteControlV2DTO remoteControlV2DTO = homeRoomDeviceDTO.getDevice().getRemoteControl();
                if (remoteControlV2DTO != null) {
                    RemoteControlCore.this.setRoomDeviceId(homeRoomDeviceDTO.getId());
                    synchronized (ShortCutManager.getInstance().getShortCutList()) {
                        // The local rows removed are those of withDevice, found by its own
                        // deviceMac and deviceCodeId, before the server record is written.
                        withDevice.delete(context);// 保存到本地的时候，把之前添加失败本地作的控件删除掉
                        homeRoomDeviceDTO.save2Local(context, LocalInfoUtil.getIntValueFromSP(context, "userinfo",
                                "homeId"), true);
                    }
                    if (callback != null) {
                        callback.onSaveSuccess();
                    }
                } else if (callback != null) {
                    callback.onSaveFailed("");
                }
            }

            @Override
            public void onBackFail(String errorMsg) {
                if (callback != null) {
                    if ("400044".equals(errorMsg)) {
                        callback.onDeviceExist();
                    } else {
                        callback.onSaveFailed(errorMsg);
                    }
                }
            }
        });
    }

    /**
     * Saves one button on the server and inserts the returned key record locally; the callback
     * receives the server id of that key.
     */
    public void saveButton(final Context context, final DeviceKeyVO deviceKeyVO, final SaveButtonCallback callback) {
        AccountInfo.getInstance().saveButton(context, this, deviceKeyVO, ((IRemoteControlStatic) iDeviceStatic)
                .getFunctionTypeId(), new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object response) {
                ResponseContent responseContent = (ResponseContent) response;
                DeviceCodeKeyDTO deviceCodeKeyDTO = responseContent.getDeviceCodeKey();
                // When the response has no device code key, nothing is stored and no callback
                // method is called.
                if (deviceCodeKeyDTO != null) {
                    new CloudShortCutRemoteControlV2().saveButton2Local(context, deviceCodeKeyDTO);
                    if (callback != null) {
                        callback.onSaveSuccess(deviceCodeKeyDTO.getId());
                    }
                }
            }

            @Override
            public void onBackFail(String errorMsg) {
                if (callback != null) {
                    callback.onSaveFailed(errorMsg);
                }
            }
        });
    }

    /**
     * Uses the same server call as saveButton; the only difference is that the returned record
     * updates the local row through updateButton2Local instead of inserting it.
     */
    public void updateButton(final Context context, final DeviceKeyVO deviceKeyVO, final SaveButtonCallback callback) {
        AccountInfo.getInstance().saveButton(context, this, deviceKeyVO, ((IRemoteControlStatic) iDeviceStatic)
                .getFunctionTypeId(), new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object response) {
                ResponseContent responseContent = (ResponseContent) response;
                DeviceCodeKeyDTO deviceCodeKeyDTO = responseContent.getDeviceCodeKey();
                if (deviceCodeKeyDTO != null) {
                    new CloudShortCutRemoteControlV2().updateButton2Local(context, deviceCodeKeyDTO);
                    if (callback != null) {
                        callback.onSaveSuccess(deviceCodeKeyDTO.getId());
                    }
                }
            }

            @Override
            public void onBackFail(String errorMsg) {
                if (callback != null) {
                    callback.onSaveFailed(errorMsg);
                }
            }
        });
    }

    /**
     * The local rows are deleted only after the server reports success, so a failed request leaves
     * local buttons unchanged.
     */
    public void removeButton(final Context context, final DeviceKeyVO deviceKeyVO, final RemoveButtonCallback callback) {
        AccountInfo.getInstance().removeButton(context, this, deviceKeyVO, new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object response) {
                deleteButtonFromLocal(context, deviceKeyVO);
                if (callback != null) {
                    callback.onRemoveSuccess(deviceKeyVO);
                }
            }

            @Override
            public void onBackFail(String errorMsg) {
                if (callback != null) {
                    callback.onRemoveFailed(errorMsg);
                }
            }
        });
    }

    private void deleteButtonFromLocal(Context context, DeviceKeyVO deviceKeyVO) {
        // The rows are matched by the key id, super device mac and device code id stored on the
        // button itself, not by this object's fields.
        RemoteControlButtonDao.deleteAllByButtonId(context, deviceKeyVO.getKeyId(), deviceKeyVO.getSuperDeviceMac(), deviceKeyVO.getDeviceCodeId());
    }

    /**
     * The concrete key object comes from KeyFactory.create for the given type and action name. The
     * position argument is stored as X, not as the key's position.
     */
    public DeviceKeyVO getDeviceKeyVO(int type, String actionName, String keyName, String code, int position,
                                      boolean isEnabled, boolean isCustom) {
        DeviceKeyVO vo = KeyFactory.create(type, actionName);
        vo.setActionName(actionName);
        vo.setKeyName(keyName);
        vo.setCode(code);
        vo.setCustom(isCustom);
        vo.setEnable(isEnabled);
        vo.setX(position);

        return vo;
    }

    @Override
    public SaveUserDeviceDTO trans2SaveUserDeviceDTO(Context context) {
        SaveUserDeviceDTO saveUserDeviceDTO = new SaveUserDeviceDTO();
        saveUserDeviceDTO.setDeviceCodeId(deviceCodeId);
        saveUserDeviceDTO.setDeviceMac(deviceMac);
        saveUserDeviceDTO.setDeviceName(deviceName);
        saveUserDeviceDTO.setAllPos(ShortcutDao.getMaxOrder(context) + 1);
        saveUserDeviceDTO.setDevicePwd(devicePassword);
        saveUserDeviceDTO.setReqType(isCustom ? 2 : 1);
        // When iDeviceStatic cannot supply the type, the catch falls back to the deviceType field.
        try {
            saveUserDeviceDTO.setDeviceType(iDeviceStatic.getDeviceType());
        } catch (Exception e) {
            saveUserDeviceDTO.setDeviceType(deviceType);
        }

        // Without a room id the device is sent with room "0", and its room position is one past
        // the highest order found for "kk01".
        if (!TextUtils.isEmpty(getRoomId())) {
            saveUserDeviceDTO.setRoomId(getRoomId());
            saveUserDeviceDTO.setRoomPos(getRoomPos());
        } else {
            saveUserDeviceDTO.setRoomId("0");
            saveUserDeviceDTO.setRoomPos(RoomDeviceDao.getMaxOrderByRoomId(context, "kk01") + 1);
        }

        return saveUserDeviceDTO;
    }

    @Override
    public String getDeviceInitDefaultName(Context context) {
        String defaultName = context.getResources().getString(iDeviceStatic.getAddNewDeviceDefaultTitle());
        List<ShortcutModel> shortcutModels = ShortcutDao.findAllByMacAndType(context, deviceMac, iDeviceStatic.getDeviceType());
        if (shortcutModels != null && shortcutModels.size() > 0) {
            // Append an increasing number until the name is not used yet
            String name = defaultName;
            // The index is incremented before it is used, so the first suffix tried is 2: with
            // titles "Remote" and "Remote2" taken, the loop returns "Remote3".
            int index = 1;
            while (true) {
                boolean exists = false;
                for (ShortcutModel shortcutModel : shortcutModels) {
                    if (shortcutModel != null && shortcutModel.getTitle().equals(name)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    return name;
                }
                index++;
                name = defaultName + index;
            }
        }

        return defaultName;
    }

    @Override
    public void delete(Context context) {
        RemoteControlDeviceModel remoteControlDeviceModel = RemoteControlDeviceDao.findByMacAndDeviceCodeId(context, deviceMac, deviceCodeId);
        if (remoteControlDeviceModel != null) {
            RemoteControlDeviceDao.delete(context, remoteControlDeviceModel);
            dismissDeviceAndRoom(context);
        }

        // Shortcuts are deleted only when deviceMac has the "#" form that the save callbacks
        // build.
        if (deviceMac != null && deviceMac.contains("#")) {
            ShortcutDao.deleteByDeviceId(context, deviceMac);
        }
    }

    @Override
    public ShortcutModel getShortCutModel(Context context) {
        // The lookup uses getLocalDatabaseId, which returns 0 when no local device row exists.
        return ShortcutDao.getShortCutModelByControlId(context, getLocalDatabaseId(context));
    }

    /**
     * Returns every locally stored button of this remote control; the list is empty, never null,
     * when none are found.
     */
    public List<DeviceKeyVO> getDeviceButtons(Context context) {
        List<RemoteControlButtonModel> buttonModels = RemoteControlButtonDao.findAllByRemoteControlId(context,
                superDeviceMac, deviceCodeId);
        List<DeviceKeyVO> keyVOList = new ArrayList<>();
        if (buttonModels != null && buttonModels.size() > 0) {
            for (RemoteControlButtonModel buttonModel : buttonModels) {
                keyVOList.add(buttonModel.trans2VO());
            }
        }

        return keyVOList;
    }

    /**
     * Same as getDeviceButtons but limited to buttons stored with position 2.
     */
    public List<DeviceKeyVO> getDeviceCustomButtons(Context context) {
        List<RemoteControlButtonModel> buttonModels = RemoteControlButtonDao
                .findAllByRemoteControlIdAndPosition(context, superDeviceMac,
                        deviceCodeId, 2);
        List<DeviceKeyVO> keyVOList = new ArrayList<>();
        if (buttonModels != null && buttonModels.size() > 0) {
            for (RemoteControlButtonModel buttonModel : buttonModels) {
                keyVOList.add(buttonModel.trans2VO());
            }
        }

        return keyVOList;
    }

    /**
     * Wraps the button DTO with this device's code id and mac, so it must be called after a save
     * has set those values.
     */
    public SaveUserButtonDTO getSaveUserButtonDTO(DeviceKeyVO deviceKeyVO, int deviceType) {
        UserButtonDTO userButtonDTO = getUserButtonDTO(deviceKeyVO, deviceType);
        SaveUserButtonDTO saveUserButtonDTO = new SaveUserButtonDTO();
        saveUserButtonDTO.setDevCodeId(deviceCodeId);
        saveUserButtonDTO.setDevCodeKey(userButtonDTO);
        saveUserButtonDTO.setDevMac(deviceMac);
        return saveUserButtonDTO;
    }

    /**
     * A null key name becomes an empty string in both keyName and keyNameSub; the key code goes
     * into rKeyId, and enabled maps to 1 or 0.
     */
    public UserButtonDTO getUserButtonDTO(DeviceKeyVO deviceKeyVO, int deviceType) {
        UserButtonDTO userButtonDTO = new UserButtonDTO();
        userButtonDTO.setId(deviceKeyVO.getKeyId());
        userButtonDTO.setDevCodeId(deviceCodeId);
        userButtonDTO.setrKeyId(deviceKeyVO.getCode());
        userButtonDTO.setComment("");
        userButtonDTO.setKeyName(deviceKeyVO.getKeyName() != null ? deviceKeyVO.getKeyName() : "");
        userButtonDTO.setKeyNameSub(deviceKeyVO.getKeyName() != null ? deviceKeyVO.getKeyName() : "");
        userButtonDTO.setActionName(deviceKeyVO.getActionName());
        userButtonDTO.setIsEnable(deviceKeyVO.isEnable() ? 1 : 0);
        userButtonDTO.setX(deviceKeyVO.getX());
        userButtonDTO.setY(deviceKeyVO.getY());
        userButtonDTO.setPosition(deviceKeyVO.getPosition());
        userButtonDTO.setTypeId(deviceType);
        return userButtonDTO;
    }

    /**
     * The ids field holds a single key id as text; key id 17 gives "17".
     */
    public RemoveUserButtonDTO getRemoveUserButtonDTO(DeviceKeyVO deviceKeyVO) {
        RemoveUserButtonDTO removeUserButtonDTO = new RemoveUserButtonDTO();
        removeUserButtonDTO.setDevCodeId(deviceCodeId);
        removeUserButtonDTO.setDevMac(deviceMac);
        removeUserButtonDTO.setIds(String.valueOf(deviceKeyVO.getKeyId()));
        return removeUserButtonDTO;
    }

    /**
     * Returns 0 when no local row matches superDeviceMac and deviceCodeId, so callers receive 0
     * rather than null for an unsaved device.
     */
    public int getLocalDatabaseId(Context context) {
        RemoteControlDeviceModel remoteControlDeviceModel = RemoteControlDeviceDao.findByMacAndDeviceCodeId(context, superDeviceMac, deviceCodeId);
        int id = 0;
        if (remoteControlDeviceModel != null) {
            id = remoteControlDeviceModel.getId();
        }
        return id;
    }
}
