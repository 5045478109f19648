/*
 * Wraps one home-screen shortcut device around a DeviceCore, which holds its stored fields and
 * does saves and deletes, plus a DeviceStatus that holds its switch state. Getters and setters
 * forward to the core and fall back to 0, "" or null when it is absent, while subclasses supply
 * the MACs, the type code and the real switch, open, close and delete actions. A click goes
 * through clickShortCut: it waits out shortcut loading, checks that the device still exists
 * locally, then reports no-auth, offline or online to the listener. Saves, renames and deletes
 * call the core first and update the local shortcut and room-link tables only once the core
 * reports success.
 */
package com.brilavel.smartknorns.home.interefaces;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.brilavel.smartknorns.activity.account.model.dto.DeviceInfoDTO;
import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlDTO;
import com.brilavel.smartknorns.activity.config.model.RoomBean;
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeNotificationVO;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.IRemoteControlStatic;
import com.brilavel.smartknorns.base.interfaces.RemoteControlLearnTool;
import com.brilavel.smartknorns.base.model.SingleChooseBean;
import com.brilavel.smartknorns.base.model.device.RCDeviceDecorate;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.DeviceVersionInfo;
import com.brilavel.smartknorns.biz.model.dto.error.NetRequestError;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.HomeDAO;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.HomeModel;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;
import com.brilavel.smartknorns.database.model.RoomModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.style.ShortcutAlarmStyle;
import com.brilavel.smartknorns.home.model.style.ShortcutSwitchStyle;
import com.brilavel.smartknorns.home.model.vo.RoomVO;
import com.brilavel.smartknorns.home.model.vo.status.MutiSwitchStatus;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.util.CommonUtil;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.network.NetworkCallback;
import com.ixnera.model.network.api_operation.UserOperation;
import com.ixnera.model.network.response.ModifyDeviceNameResponse;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;

/**
 * 功能 : 数据 controller 操作类 模版
 */
public abstract class DeviceShortCutVO implements Serializable {

    /**
     * Current switch state shown on the shortcut; the doSwitch methods and getSwitchBackgroundRes
     * read and change it.
     */
    protected DeviceStatus deviceStatus;

    /**
     * Holds the device's stored fields and does the save, delete and notification calls that this
     * class passes on; most methods check it for null before use.
     */
    protected DeviceCore deviceCore;

    /**
     * Taken from the core once, in the constructor, so later changes to the core's static info are
     * not seen by methods that read this field; getiDeviceStatic asks the core on every call
     * instead.
     */
    protected IDeviceStatic iDeviceStatic;

    /**
     * Set from outside; clickShortCut reports onDeviceNoAuth while it is false.
     */
    protected boolean hasAuth;//是否有权限

    /**
     * Set from outside; clickShortCut reports onDeviceOffline while it is false, and only after
     * the auth checks have passed.
     */
    protected boolean isOnline;

    protected RemoteControlLearnTool remoteControlLearnTool;

    /**
     * Kept across the 500 ms retries of clickShortCut so that only one loading dialog opens while
     * shortcut data loads, and it is dismissed on the first retry that finds loading finished.
     */
    private SuperProgressDialog loadingDialog;

    /**
     * Debounce flag for skip2DeviceDetailActivity: true for one second after an activity start, so
     * quick repeat taps don't open a second detail screen.
     */
    private boolean isSkip = false;

    public DeviceCore getDeviceCore() {
        return deviceCore;
    }

    /**
     * The constructor calls getiDeviceStatic on deviceCore without a null check, so a core is
     * needed here even though later methods allow for a null one.
     */
    public DeviceShortCutVO(DeviceStatus deviceStatus, DeviceCore deviceCore) {
        this.deviceStatus = deviceStatus;
        this.deviceCore = deviceCore;
        iDeviceStatic = deviceCore.getiDeviceStatic();
    }

    /**
     * The order is the core's room position, and it is 0 when there is no core.
     */
    public int getOrder() {
        if (deviceCore != null) {
            return deviceCore.getRoomPos();
        }

        return 0;
    }

    public void setOrder(int order) {
        if (deviceCore != null) {
            deviceCore.setRoomPos(order);
        }
    }

    public String getDeviceName() {
        if (deviceCore != null) {
            return deviceCore.getDeviceName();
        }
        return "";
    }

    public void setDeviceName(String name) {
        if (deviceCore != null) {
            deviceCore.setDeviceName(name);
        }
    }

    /**
     * A null icon name comes back as "", so callers only need an isEmpty check, which
     * getDeviceIcon(Context) relies on.
     */
    public String getDeviceIcon() {
        if (deviceCore != null && deviceCore.getDeviceIcon() != null) {
            return deviceCore.getDeviceIcon();
        }

        return "";
    }

    public void setDeviceIcon(String deviceIcon) {
        if (deviceCore != null) {
            deviceCore.setDeviceIcon(deviceIcon);
        }
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(DeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public boolean isHasAuth() {
        return hasAuth;
    }

    public void setHasAuth(boolean hasAuth) {
        this.hasAuth = hasAuth;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    /**
     * A missing core or a null room id both give "", and skip2DeviceDetailActivity compares this
     * value with "SHARE" to flag shared devices.
     */
    public String getRoomId() {
        if (deviceCore != null && deviceCore.getRoomId() != null) {
            return deviceCore.getRoomId();
        }
        return "";
    }

    public void setRoomId(String id) {
        if (deviceCore != null) {
            deviceCore.setRoomId(id);
        }
    }

    /**
     * Resolves a drawable id. A non-empty icon name is looked up as a mipmap resource by that
     * name, and an empty one falls back to the static info's home shortcut icon. The result is 0
     * when there is no core, no static info, or the lookup finds nothing.
     */
    public int getDeviceIcon(Context context) {

        if (deviceCore == null) {
            return 0;
        }

        int iconId = 0;

        String iconName = getDeviceIcon();
        if (iconName != null && !iconName.isEmpty()) {
            iconId = CommonUtil.INSTANCE.getMipmapResourceByName(context, iconName);
        } else {
            // Asks the core again here rather than using the cached field, so this branch sees the
            // core's current static info.
            IDeviceStatic iDeviceStatic = deviceCore.getiDeviceStatic();
            if (iDeviceStatic != null) {
                iconId = iDeviceStatic.getHomeShortCutIcon();
            }
        }

        return iconId;
    }

    public String getSuperDeviceName() {
        if (deviceCore != null) {
            return deviceCore.getSuperDeviceName();
        }
        return "";
    }

    public void setSuperDeviceName(String name) {
        if (deviceCore != null) {
            deviceCore.setSuperDeviceName(name);
        }
    }

    /**
     * Unlike the cached iDeviceStatic field, this reads through to the core on each call, and
     * returns null when there is no core.
     */
    public IDeviceStatic getiDeviceStatic() {
        if(deviceCore != null) {
            return deviceCore.getiDeviceStatic();
        }
        return null;
    }

    /**
     * Works only for statuses with a single switch. doSwitchStatus changes the local state first
     * and its result is sent to the subclass's switchDevice. When switchDevice returns false,
     * doSwitchStatus runs a second time, so a refused switch is followed by a matching reverse
     * call.
     */
    public void doSwitch(Context context) {
        if (deviceStatus != null && deviceStatus.hasSingleSwitchStatus()) {
            SwitchStatus status = deviceStatus.doSwitchStatus();
            boolean canChange = switchDevice(context, status);
            if (!canChange) {
                deviceStatus.doSwitchStatus();
            }
        }
    }

    /**
     * Multi-button variant: the cast to MutiSwitchStatus depends on isMutiButtons being true, and
     * an index at or past the end of the list is ignored. The boolean from switchDevice is not
     * checked here, so nothing is reversed.
     */
    public void doSwitch(Context context, int index) {
        if (deviceStatus != null && deviceStatus.isMutiButtons()) {
            List<SwitchStatus> switchStatusList = ((MutiSwitchStatus) deviceStatus).getSwitchStatusList();
            if (switchStatusList != null && switchStatusList.size() > index) {
                switchDevice(context, ((MutiSwitchStatus) deviceStatus).doSwitchStatus(index), index);
            }
        }
    }

    /**
     * Checks run in a fixed order and the first one that fails ends the click: loading, then the
     * device still existing, then checkAuth, hasAuth, isOnline, and finally static info. For
     * example, a device with no auth that is also offline gets only onDeviceNoAuth. A null
     * listener makes the whole call a no-op.
     */
    public void clickShortCut(Context context, OnShortCutClickListener clickResultCallback) {
        if (clickResultCallback == null) {
            return;
        }

        // While the shortcut manager is still loading, the method shows one dialog and re-runs
        // itself every 500 ms until loading ends; the callback then fires from that later run, not
        // from this call.
        if (ShortCutManager.getInstance().isLoadingData()) {
            if (loadingDialog == null) {
                loadingDialog = ShowDialogUtil.showSuperProgressDiaglog(context, "",
                                                                        context.getResources().getString(R.string.common_loading),
                                                                        CommonMap.TIMEOUT_COMMON,
                                                                        dialog -> {
                                                                            dialog.dismiss();
                                                                        }
                );
            }

            // new Handler() with no Looper binds to the calling thread's Looper, so this method
            // has to run on a thread that has one, such as the UI thread.
            new Handler().postDelayed(() -> {
                clickShortCut(context, clickResultCallback);
            }, 500L);

            return;
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        if (getDeviceCore() == null) {
            return;
        }
        // A positive share id marks a device shared from another account, which is looked up in
        // the Room share table by that id. Other devices must still have a shortcut row keyed by
        // their MAC. If either lookup fails, the click is dropped with only a log line.
        if (getDeviceCore().getShareId() > 0) {
            if (RoomDatabaseOperation.INSTANCE.getInstance(context).shareDao().getById(getDeviceCore().getShareId()) == null) {
                Log.INSTANCE.e("HomeItem", "设备无法查找到");
                return;
            }
        } else {
            String traceMac = getDeviceCore().getDeviceMac();
            Log.INSTANCE.e("HomeItem", "获取到的设备 MAC = " + traceMac);
            //检测该设备是否存在
            ShortcutModel shortcutModel = ShortcutDao.getShortCutModelByDeviceId(context, traceMac);
            if (shortcutModel == null) {
                Log.INSTANCE.e("HomeItem", "设备无法查找到");
                return;
            }
        }
        // checkAuth is the subclass's own gate and gets the listener, so it can handle the click
        // itself; a false result stops here before the hasAuth and online checks.
        if (!checkAuth(context, clickResultCallback)) {
            return;
        }

        if (!hasAuth) {
            clickResultCallback.onDeviceNoAuth();
            return;
        }

        if (!isOnline) {
            clickResultCallback.onDeviceOffline();
            return;
        }

        // A device that passed every check but has no static info gets no callback at all.
        if (iDeviceStatic != null) {
            clickResultCallback.onDeviceOnline();
        }
    }

    /**
     * Reads through a local copy of the field and returns false when no status is set.
     */
    public boolean getSingleSwitchStatus() {
        DeviceStatus deviceStatus = this.deviceStatus;
        if (deviceStatus != null) {
            return deviceStatus.getSwitchStatus();
        }

        return false;
    }

    /**
     * 器件删除
     */
    public void delete(Context context, RemoveDeviceCallback removeDeviceCallback) {
        // Local cleanup runs only after the core confirms deletion with TRUE: first the subclass's
        // device-side removal, then its local DB removal, then the room link, and only then
        // onRemoved. A null or FALSE reply gives onRemoveFailed with an empty message. With no
        // core, neither callback is called.
        if (deviceCore != null) {
            deviceCore.deleteDevice(context, new DeviceCore.IDeviceManagerCallback<Boolean>() {
                @Override
                public void onResponse(Boolean aBoolean) {
                    if (aBoolean != null && aBoolean) {

                        deleteFromDevice(context);

                        deleteDeviceInLocalDB(context);

                        dismissDeviceAndRoom(context);

                        if (removeDeviceCallback != null) {
                            removeDeviceCallback.onRemoved();
                        }
                    } else {
                        if (removeDeviceCallback != null) {
                            removeDeviceCallback.onRemoveFailed("");
                        }
                    }
                }

                @Override
                public void onResponseFailed(ResponseErrorInfo errorInfo) {
                    if (removeDeviceCallback != null) {
                        removeDeviceCallback.onRemoveFailed(errorInfo.getErrorMessage(context));
                    }
                }
            });
        }
    }


    /**
     * Deletes the room-to-device link row keyed by the shortcut MAC, which is the same key
     * saveDevice2Room uses when it creates the link.
     */
    private void dismissDeviceAndRoom(Context context) {
        RoomDeviceDao.deleteByDeviceId(context, getShortcutMac());
    }

    public abstract String getDeviceNameFromDB(Context context);

    /**
     * Opens the detail screen with three extras: isShare is true when the room id is "SHARE",
     * deviceId is the shortcut MAC, and shareId comes from the core. Calls within one second of
     * the last start are ignored.
     */
    public void skip2DeviceDetailActivity(Context context, Class aClass) {
        if (!isSkip) {
            isSkip = true;
            Intent intent = new Intent(context, aClass);
            intent.putExtra("isShare", "SHARE".equals(getRoomId()));
            intent.putExtra("deviceId", getShortcutMac());
            intent.putExtra("shareId", deviceCore.getShareId());
            context.startActivity(intent);

            new Handler().postDelayed(() -> {
                isSkip = false;
            }, 1000);
        }
    }

    public abstract void onClickOffline(Context context);

    protected abstract void deleteFromDevice(Context context);

    protected abstract void deleteDeviceInLocalDB(Context context);

    /**
     * @param context   上下文
     * @param roomVo    房间对象，不能为空
     * @param inputName 用户设置的名称
     */
    @Deprecated
    public void saveNewDevice(Context context, RoomBean roomVo, String inputName, SaveDeviceCallback saveDeviceCallback) {
        //判断用户有无输入设备名称
        if (inputName.isEmpty()) {
            // An empty name is replaced with the subclass's initial name. Only the callback sees
            // this name; it is never set on the core before saveDevice.
            inputName = getDeviceInitName(context);
        }

        // A final copy is needed because the anonymous callback below captures it.
        final String finalDeviceName = inputName;

        //将会被用到的房间信息
        RoomVO vo = new RoomVO();
        vo.setRoomId(roomVo.getRoomId());
        vo.setRoomName(roomVo.getRoomName());

        // The RoomVO built above is what the core saves the device under.
        deviceCore.saveDevice(context, vo, new DeviceCore.IDeviceManagerCallback<Boolean>() {
            @Override
            public void onResponse(Boolean aBoolean) {

                if (aBoolean) {
                    if (saveDeviceCallback != null) {
                        saveDeviceCallback.onSaved(finalDeviceName);
                    }
                } else {
                    if (saveDeviceCallback != null) {
                        saveDeviceCallback.onSaveFailed("");
                    }
                }


            }

            @Override
            public void onResponseFailed(ResponseErrorInfo errorInfo) {
                if (saveDeviceCallback != null) {
                    saveDeviceCallback.onSaveFailed(errorInfo.getErrorMessage(context));
                }
            }
        });
    }


    /**
     * The core is filled in before saving: the shortcut MAC as its own MAC, the chosen name and
     * room, and the Wi-Fi, password and group MAC copied from the main device. Then it calls the
     * core's save with the same callback, so success and failure come straight from the core. With
     * no core, the callback never fires.
     */
    public void saveDevice(Context context, RoomVO roomVO, String deviceName, DeviceCore.IDeviceManagerCallback<Boolean> iDeviceManagerCallback) {
        if (deviceCore != null) {
            // Wi-Fi info, password and group MAC are copied from the main device's record. If that
            // record is missing, the callback receives a failure.
            DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, getMainDeviceMac());
            if (deviceModel == null) {
                if (iDeviceManagerCallback != null) {
                    iDeviceManagerCallback.onResponseFailed(new NetRequestError());
                }
                return;
            }

            // Giving the core the shortcut MAC makes the saved record belong to this shortcut
            // rather than to the main device whose record the other fields were copied from.
            deviceCore.setDeviceMac(getShortcutMac());
            deviceCore.setDeviceName(deviceName);
            deviceCore.setRoomId(roomVO.getRoomId());
            deviceCore.setWifiInfo(deviceModel.getWifi());
            deviceCore.setDevicePassword(deviceModel.getPassword());
            deviceCore.setGroupMac(deviceModel.getGroupMac());

            deviceCore.saveDevice(context, roomVO, iDeviceManagerCallback);
        }
    }

    /**
     * Marks this shortcut as the default device under its shortcut MAC and saves it with no room.
     * Whether it is the default is later read back through isDefaultDevice.
     */
    public void setDefaultDevice(Context context, DeviceCore.IDeviceManagerCallback<Boolean> iDeviceManagerCallback) {
        if (deviceCore != null) {
            deviceCore.setDeviceMac(getShortcutMac());
            deviceCore.setDefault(true);

            deviceCore.saveDevice(context, null, iDeviceManagerCallback);
        }
    }

    /**
     * Renames through the network API, using the core's room-device id as the server-side key.
     * Nothing local is changed here; the caller's callback gets the response.
     */
    public void modifyDeviceName(Context context, String name, NetworkCallback<ModifyDeviceNameResponse> callback) {
        int id = deviceCore.getRoomDeviceId();
        UserOperation.INSTANCE.modifyDeviceName(context, id, name, null, callback);
    }

    /**
     * Local rename: the name is set on the core before saving. After a TRUE reply, the callback's
     * onSaved gets an empty string, then the in-memory shortcut list and the stored shortcut title
     * are both updated, keyed by the core's MAC.
     */
    public void modifyDeviceName(Context context, String name, SaveDeviceCallback saveDeviceCallback) {
        if (deviceCore != null) {
            deviceCore.setDeviceName(name);

            deviceCore.saveDevice(context, null,
                                  new DeviceCore.IDeviceManagerCallback() {
                                      @Override
                                      public void onResponse(Object o) {

                                          // Boolean.TRUE.equals treats null, FALSE or any
                                          // non-Boolean reply from the raw callback as a failure.
                                          if (!Boolean.TRUE.equals(o)) {
                                              if (saveDeviceCallback != null) {
                                                  saveDeviceCallback.onSaveFailed("");
                                              }
                                              return;
                                          }

                                          // onSaved runs before the in-memory and DB updates
                                          // below, so a listener that reloads at once can still
                                          // read the old title.
                                          if (saveDeviceCallback != null) {
                                              saveDeviceCallback.onSaved("");
                                          }

                                          ShortCutManager.getInstance().modifyDeviceNameById(deviceCore.getDeviceMac(), name);


                                          //最后，将新的设备名称同步到快捷设备中
                                          ShortcutModel model = ShortcutDao.getShortCutModelByDeviceId(context, deviceCore.getDeviceMac());
                                          if (model != null) {
                                              model.setTitle(name);
                                              ShortcutDao.updateShortcut(context, model);
                                          }

                                      }

                                      @Override
                                      public void onResponseFailed(ResponseErrorInfo errorInfo) {
                                          if (saveDeviceCallback != null) {
                                              saveDeviceCallback.onSaveFailed(errorInfo.getErrorMessage(context));
                                          }
                                      }
                                  });
        }
    }

    /**
     * @param context         上下文
     * @param deviceName      设备名
     * @param roomDeviceModel 房间关联对象
     * @param roomModel       房间
     */
    private DeviceInfoDTO getDeviceInfoDTOByOrder(Context context, String deviceName, int order, RoomDeviceModel roomDeviceModel, RoomModel roomModel) {
        // Returns null when the main device's record is missing, because the password is copied
        // from it.
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(context, getMainDeviceMac());
        if (deviceModel == null) {
            return null;
        }

        // Numbers are sent as strings with + "". The caller's order becomes the all-devices
        // position, and the link row's order becomes the position within the room. For example,
        // order 3 with a link order of 1 gives "3" and "1".
        DeviceInfoDTO deviceInfoDTO = new DeviceInfoDTO();
        deviceInfoDTO.setDeviceMac(getShortcutMac());
        deviceInfoDTO.setDeviceName(deviceName);
        deviceInfoDTO.setDevPasspwd(deviceModel.getPassword());
        deviceInfoDTO.setDevType(getDeviceShortcutType(context) + "");
        deviceInfoDTO.setRoomId(roomModel.getRoomId());
        deviceInfoDTO.setAllDevicePos(order + "");
        deviceInfoDTO.setDevicePos(roomDeviceModel.getDeviceOrder() + "");

        return deviceInfoDTO;
    }

    @Deprecated
    protected abstract void queryMainBind(Context context);

    protected abstract int getDeviceShortcutType(Context context);

    public abstract RemoteControlLearnTool getRemoteControlLearnTool(Context context);

    /**
     * The home id is an int read from the "userinfo" preferences under "homeId". The result is
     * true only when that home exists, has a default sensor MAC, and that MAC equals this
     * shortcut's MAC.
     */
    public boolean isDefaultDevice(Context context) {
        HomeModel home = HomeDAO.findById(context, LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId"));
        if (home != null) {
            String defaultSensorMac = home.getDefaultSensorMac();
            if (defaultSensorMac != null) {
                return defaultSensorMac.equals(getShortcutMac());
            }
        }

        return false;
    }

    /**
     * The room row is saved first, then the device row, and then the link between them, which
     * points at both. Here traceMac is passed as the second argument of saveDevice2LocalDB.
     */
    public void saveDeviceAndRoom2LocalDB(Context context, String traceMac, RoomBean roomBean) {
        //添加当前房间到房间表
        roomBean.save2LocalDB(context);

        //添加当前设备到设备表
        saveDevice2LocalDB(context, traceMac);
        saveDevice2Room(context, roomBean);
    }

    protected abstract void saveDevice2LocalDB(Context context, String deviceName);

    /**
     * Creates or updates the single link row for this shortcut MAC, so moving a device to another
     * room reuses its row instead of adding a second one. A null MAC skips the link entirely.
     */
    private void saveDevice2Room(Context context, RoomBean roomBean) {
        String deviceId = getShortcutMac();
        if (deviceId == null) {
            return;
        }

        RoomDeviceModel model = RoomDeviceDao.findByDeviceId(context, deviceId);
        if (model != null) {
            model.setRoomId(roomBean.getRoomId());
            // A device that already has a link, like a new link, gets the maximum order of its
            // target room plus one. For example, with a maximum of 4, either is set to 5.
            model.setDeviceOrder(RoomDeviceDao.getMaxOrderByRoomId(context, roomBean.getRoomId()) + 1);
            model.setDeviceType(getDeviceShortcutType(context));
            RoomDeviceDao.update(context, model);
        } else {
            //更新数据库中 room与device之间关系
            model = new RoomDeviceModel();
            model.setRoomId(roomBean.getRoomId());
            model.setDeviceOrder(RoomDeviceDao.getMaxOrderByRoomId(context, roomBean.getRoomId()) + 1);
            model.setDeviceId(deviceId);
            model.setDeviceType(getDeviceShortcutType(context));
            RoomDeviceDao.save(context, model);
        }
    }

    public abstract String getDeviceInitName(Context context);

    public abstract String getDeviceDetectiveMac();

    public abstract String getShortcutMac();

    /**
     * Sets the mac of the device core, which is what a remote control shortcut reports as its
     * shortcut mac.
     */
    public void setShortcutMac(String shortcutMac) {
        deviceCore.setDeviceMac(shortcutMac);
    }

    public abstract String getMainDeviceMac();

    /**
     * The global order is the orderNo field of the shortcut row that the core returns.
     */
    public int getAllPosition(Context context) {
        ShortcutModel shortcutModel = getShortCutModel(context);
        return shortcutModel.getOrderNo();
    }

    /**
     * Returns null when there is no core, or whatever the core's lookup returns.
     */
    protected ShortcutModel getShortCutModel(Context context) {
        if (deviceCore != null) {
            return deviceCore.getShortCutModel(context);
        }
        return null;
    }

    public String getRoomName(Context context) {
        if (deviceCore != null) {
            return deviceCore.getRoomName(context);
        }
        return "";
    }

    /**
     * The order within the room comes from the link row, and it is 0 when the device has no link
     * row.
     */
    public int getDeviceOrderInRoom(Context context) {
        RoomDeviceModel roomDeviceModel = RoomDeviceDao.findByDeviceId(context, getShortcutMac());
        return roomDeviceModel != null ? roomDeviceModel.getDeviceOrder() : 0;
    }

    public abstract boolean controlOpen(Context context);

    /**
     * Falls back to the default open-button drawable when there is no static info; getCloseButton
     * does the same with the close drawable.
     */
    public int getOpenButton() {
        if (iDeviceStatic != null) {
            return iDeviceStatic.getOpenButtonImgRes();
        } else {
            return R.drawable.selector_btn_home_open;
        }
    }

    public abstract boolean controlClose(Context context);

    public int getCloseButton() {
        if (iDeviceStatic != null) {
            return iDeviceStatic.getCloseButtonImgRes();
        } else {
            return R.drawable.selector_btn_home_close;
        }
    }

    public abstract boolean controlStop(Context context);

    /**
     * Stores the status text on the shortcut row, and does nothing when there is no row.
     */
    public void updateDeviceStatus(Context context, String status) {
        ShortcutModel model = getShortCutModel(context);
        if (model != null) {
            model.setStatusInfo(status);
            ShortcutDao.updateShortcut(context, model);
        }
    }

    public abstract boolean switchDevice(Context context, SwitchStatus switchStatus);

    /**
     * The switch state is stored as the string "open" for true and "closed" for false.
     */
    public void updateSwitchStatus(Context context, boolean status) {
        ShortcutModel model = getShortCutModel(context);
        if (model != null) {
            model.setIsOn(status ? "open" : "closed");
            ShortcutDao.updateShortcut(context, model);
        }
    }

    public abstract void switchDevice(Context context, SwitchStatus switchStatus, int index);

    /**
     * Returns null when there is no static info, so callers must check before passing it to
     * skip2DeviceDetailActivity.
     */
    public Class getDeviceDetailActivity() {
        if (iDeviceStatic != null) {
            return iDeviceStatic.getDeviceDetailActivity();
        }

        return null;
    }

    public String getDeviceTypeName(Context context) {
        return getDeviceDefaultTypeName(context, iDeviceStatic);
    }

    /**
     * For categories other than 6, the subtitle is used if its id is non-zero, otherwise the
     * title. For example, subtitle 0 and a title set gives the title string. With no static info,
     * or both ids 0, the result is "".
     */
    protected String getDeviceDefaultTypeName(Context context, IDeviceStatic iDeviceStatic) {
        // category 6: title followed by the subtitle in parentheses
        if (iDeviceStatic != null && iDeviceStatic.getCategory() == 6L) {
            return context.getResources().getString(iDeviceStatic.getAddNewDeviceDefaultTitle())
                    + "(" + context.getResources().getString(iDeviceStatic.getAddNewDeviceDefaultSubTitle()) + ")";
        }

        int subTitleId = 0;

        if (iDeviceStatic != null) {
            if (iDeviceStatic.getAddNewDeviceDefaultSubTitle() != 0) {
                subTitleId = iDeviceStatic.getAddNewDeviceDefaultSubTitle();
            } else {
                subTitleId = iDeviceStatic.getAddNewDeviceDefaultTitle();
            }
        }
        return subTitleId != 0 ? context.getResources().getString(subTitleId) : "";
    }

    private String timer;

    public String getTimer() {
        // null is returned as "" so callers can show the value directly; getDelay does the same.
        return timer == null ? "" : timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    private String delay;

    public String getDelay() {
        return delay == null ? "" : delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    /**
     * check if the current main device supports RF
     */
    public boolean isSupportRF(Context context) {
        // Returns false for a null subtype, a subtype ending in "_ir" or "_IR", or a shortcut of
        // the KIT_PRO, MINI_PRO or HUB_RCL type. For example, "x_ir" gives false for any type. The
        // subtype comes from a shared singleton, not from this device.
        String subtype = DeviceVersionInfo.getInstance().getSubtype();
        return subtype != null && !subtype.endsWith("_ir") && !subtype.endsWith("_IR") &&
                getDeviceShortcutType(context) != DeviceTypeModel.DeviceType_KIT_PRO &&
                getDeviceShortcutType(context) != DeviceTypeModel.DeviceType_MINI_PRO &&
                getDeviceShortcutType(context) != DeviceTypeModel.DeviceType_HUB_RCL;
    }

    /**
     * Only an RCDeviceDecorate has this list. Any other static type fails the cast, the exception
     * is caught, and the method returns null, as it also does when there is no static info.
     */
    public List<IDeviceStatic> getSupportIRDeviceList() {
        if (iDeviceStatic != null) {
            try {
                RCDeviceDecorate rcDeviceDecorate = (RCDeviceDecorate) iDeviceStatic;
                return rcDeviceDecorate.getSupportIRDevices();

            } catch (Exception e) {

            }
        }

        return null;
    }

    /**
     * Returns "GLOBAL" whatever the arguments are.
     */
    public String getDeviceRegionText(Context context, IRemoteControlStatic iRemoteControlStatic) {
        return "GLOBAL";
    }

    /**
     * The region is stored per device in the "device" preferences under "device_region_" plus the
     * shortcut MAC, which is the same key getDeviceSupportLocation reads.
     */
    public void switchDeviceRegion(Context context, int regionId) {
        LocalInfoUtil.saveValue(context, "device", "device_region_" + getShortcutMac(), regionId);
    }

    /**
     * A stored value of 0 counts as unset, so the app-wide region id is stored in its place and
     * used from then on.
     */
    public List<SingleChooseBean> getDeviceSupportLocation(Context context) {
        int regionId = LocalInfoUtil.getIntValueFromSP(context, "device", "device_region_" + getShortcutMac(), 0);

        if (regionId == 0) {
            regionId = DataUtil.getRegionId();

            LocalInfoUtil.saveValue(context, "device", "device_region_" + getShortcutMac(), regionId);
        }


        // Ids are 1-based positions in the string array: entry i gets id i + 1. For example, a
        // region id of 2 selects the second entry, and an id outside 1..length selects none.
        List<SingleChooseBean> singleChooseBeanList = new ArrayList<>();

        String[] sLocations = context.getResources().getStringArray(R.array.device_support_location);

        for (int i = 0; i < sLocations.length; i++) {
            SingleChooseBean singleChooseBean = new SingleChooseBean();
            singleChooseBean.setTitle(sLocations[i]);
            singleChooseBean.setId(i + 1);
            singleChooseBean.setSelect(regionId == i + 1);
            singleChooseBeanList.add(singleChooseBean);
        }
        return singleChooseBeanList;
    }

    /**
     * Returns the static info's device type, or 0 when there is none.
     */
    public int getShortcutType() {
        if (iDeviceStatic != null) {
            return iDeviceStatic.getDeviceType();
        }

        return 0;
    }

    /**
     * Both notification-timer calls pass straight through to the core; with no core, the callback
     * never runs.
     */
    public void getDeviceNotificationTimer(Context context, DeviceCore.IDeviceManagerCallback<ZigBeeNotificationVO> iDeviceManagerCallback) {
        if (deviceCore != null) {
            deviceCore.getDeviceNotificationTimer(context, iDeviceManagerCallback);
        }
    }

    public void saveDeviceNotificationTimer(Context context, ZigBeeNotificationVO zigBeeNotificationVO, DeviceCore.IDeviceManagerCallback<ZigBeeNotificationVO> iDeviceManagerCallback) {
        if (deviceCore != null) {
            deviceCore.saveDeviceNotificationTimer(context, zigBeeNotificationVO, iDeviceManagerCallback);
        }
    }

    /**
     * This id is also the server key that the network modifyDeviceName sends.
     */
    public int getRoomDeviceId() {
        if (deviceCore != null) {
            return deviceCore.getRoomDeviceId();
        }

        return 0;
    }

    public void setNotify(boolean need) {
        if (deviceCore != null) {
            deviceCore.setHasNotify(need);
        }
    }

    /**
     * Only a ShortcutSwitchStyle has switch backgrounds: the on or off one is chosen from the
     * current switch state, and any other style gives 0.
     */
    public int getSwitchBackgroundRes() {
        if (iDeviceStatic != null && iDeviceStatic.getShortcutStyle() instanceof ShortcutSwitchStyle) {
            if (deviceStatus.getSwitchStatus()) {
                return ((ShortcutSwitchStyle) iDeviceStatic.getShortcutStyle()).getSwitchOnBackgroundRes();
            } else {
                return ((ShortcutSwitchStyle) iDeviceStatic.getShortcutStyle()).getSwitchOffBackgroundRes();
            }
        }

        return 0;
    }

    public boolean getShortcutIconChangeable() {
        if (iDeviceStatic != null) {
            return iDeviceStatic.getShortcutStyle().isDeviceIconColorChangeable();
        } else {
            return false;
        }
    }

    /**
     * Only a ShortcutAlarmStyle has an alarm background; any other style gives 0.
     */
    public int getAlarmBackgroundRes() {
        if (iDeviceStatic != null && iDeviceStatic.getShortcutStyle() instanceof ShortcutAlarmStyle) {
            return ((ShortcutAlarmStyle) iDeviceStatic.getShortcutStyle()).getAlarmBackgroundRes();
        }

        return 0;
    }

    protected abstract void handleSaveDeviceSuccess(Context context, String deviceName);

    protected abstract void handleModifyDeviceName(Context context, String name);

    /**
     * Runs inside clickShortCut after the existence checks; a false result ends the click there.
     */
    protected abstract boolean checkAuth(Context context, OnShortCutClickListener clickListener);

    protected abstract RemoteControlDTO getRemoteControlDTO(Context context, String deviceMac);

    public interface RemoveButtonCallback {
        void onRemoved(DeviceKeyVO deviceKeyVO);

        void onRemoveFailed(String message);
    }

    public interface SaveButtonCallback {
        void onSaved(DeviceKeyVO deviceKeyVO);

        void onTimestampError();

        void onSaveFailed(String message);
    }

    public interface RemoveDeviceCallback {
        void onRemoved();

        void onRemoveFailed(String message);
    }

    public interface SaveDeviceCallback {
        void onSaved(String deviceName);

        void onTimestampError();

        void onSaveFailed(String message);
    }

    /**
     * clickShortCut reports each click through exactly one of onDeviceNoAuth, onDeviceOffline and
     * onDeviceOnline, or through none when it stops at an earlier check.
     */
    public interface OnShortCutClickListener {
        void showLoading();

        void hideLoading();

        void onDeviceOnline();

        void onDeviceOffline();

        void onDeviceNoAuth();
    }
}
