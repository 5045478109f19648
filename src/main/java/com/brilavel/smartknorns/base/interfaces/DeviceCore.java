/*
 * Serializable base model for one device: identity (MAC, name, password, group MAC), placement
 * (room id and name, list positions), sharing state, and the IDeviceStatic type descriptor. Its
 * concrete methods forward server work to the KUserServiceImpl singleton and hand unwrapped
 * results to an IDeviceManagerCallback; a null callback makes the call fire-and-forget.
 * deleteDevice refreshes roomId and roomDeviceId from the local room-device table before
 * contacting the server, since removal is keyed by roomDeviceId. Subclasses supply naming, the
 * shortcut model, DTO conversion and the older save, replace and delete paths.
 */
package com.brilavel.smartknorns.base.interfaces;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeNotificationVO;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KUserServiceImpl;
import com.brilavel.smartknorns.biz.interefaces.KUserResponse;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;
import com.brilavel.smartknorns.database.model.RoomModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.device.node_zigbee.scene_panel.model.ScenePanelButtonBean;
import com.brilavel.smartknorns.home.interefaces.IHomeService;
import com.brilavel.smartknorns.home.model.HomeManager;
import com.brilavel.smartknorns.home.model.vo.RoomVO;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlCore;
import com.brilavel.smartknorns.remotecontrol.model.dto.SaveUserDeviceDTO;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.util.Log;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.room_dao.db.Share;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.io.Serializable;
import java.util.List;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;

public abstract class DeviceCore implements Serializable{


    /**
     * Per-type descriptor; stays null when the no-argument constructor is used, which is why
     * deleteDevice checks it before reading the type.
     */
    protected IDeviceStatic iDeviceStatic;
    protected String deviceMac;
    protected String deviceName;
    protected String devicePassword;
    protected String groupMac;
    protected String superDeviceName;
    //住在哪个房间
    private String roomId;
    /**
     * Boxed, so it is null until setRoomPos is called.
     */
    private Integer roomPos;


    /**
     * Defaults to 0 and is sent with every scene panel request; for a shared device it is also the
     * key of the local Share row.
     */
    private int shareId=0;

    /**
     * 是否为分享设备
     */
    private boolean isShareDevice;



    /**
     * Server-side id; 0 until set, and the server removal and push-time lookup both use it as is.
     */
    private int roomDeviceId;

    private Integer allPos;

    private String wifiInfo;

    private boolean visible;

    /**
     * Boxed, so isDefault() can return null and unboxing it into a boolean throws.
     */
    private Boolean isDefault;
    private boolean hasNotify;
    protected String deviceIcon;
    /**
     * Starts empty; the value "kk01" is swapped for a localized name by getRoomName.
     */
    private String roomName="";

    /**
     * Leaves iDeviceStatic null; callers must not rely on the type descriptor for objects built
     * this way.
     */
    public DeviceCore() {
    }

    public DeviceCore(IDeviceStatic iDeviceStatic) {
        this.iDeviceStatic = iDeviceStatic;
    }

    private String encodeType;

    public String getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(String encodeType) {
        this.encodeType = encodeType;
    }

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public boolean isShareDevice() {
        return isShareDevice;
    }

    public void setShareDevice(boolean shareDevice) {
        isShareDevice = shareDevice;
    }

    public IDeviceStatic getiDeviceStatic() {
        return iDeviceStatic;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    public String getSuperDeviceName() {
        return superDeviceName;
    }

    public void setSuperDeviceName(String superDeviceName) {
        this.superDeviceName = superDeviceName;
    }

    /**
     * 服务器设备id（房间deviceID和所有设备列表deviceID相同）
     */
    public int getRoomDeviceId() {
        // Same id that removeUserDevice and getDevicePushTime receive.
        return roomDeviceId;
    }

    /**
     * 设置服务器上设备id
     *
     * @param roomDeviceId
     */
    public void setRoomDeviceId(int roomDeviceId) {
        this.roomDeviceId = roomDeviceId;
    }

    /**
     *  获取房间中的位置
     * @return
     */
    public Integer getRoomPos() {
        return roomPos;
    }

    /**
     * 设置当前设备在房间中的位置
     * @param roomPos
     */
    public void setRoomPos(Integer roomPos) {
        this.roomPos = roomPos;
    }

    /**
     *	 获取所有设备位置
     * @return
     */
    public Integer getAllPos() {
        return allPos;
    }

    /**
     * 设置当前设备在所有列表中的位置
     * @param allPos
     */
    public void setAllPos(Integer allPos) {
        this.allPos = allPos;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getWifiInfo() {
        return wifiInfo;
    }

    public void setWifiInfo(String wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public String getGroupMac() {
        return groupMac;
    }

    public void setGroupMac(String groupMac) {
        this.groupMac = groupMac;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * May return null, see the field.
     */
    public Boolean isDefault() {
        return isDefault;
    }


    public void setDefault(Boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isHasNotify() {
        return hasNotify;
    }

    public void setHasNotify(boolean hasNotify) {
        this.hasNotify = hasNotify;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }
    /**
     * 将设备信息保存到服务器
     *
     * @param context
     */
    public void saveDevice(Context context, RoomVO roomVO, final IDeviceManagerCallback<Boolean> callback) {
        // Sends this device and the target room; on success the wrapped value from rsp.get() is
        // what the callback receives.
        KUserServiceImpl.getInstance(context).saveUserDevice(this, roomVO, new KUserServiceImpl.KUserCallback<Boolean>() {
            @Override
            public void onResponse(KUserResponse<Boolean> rsp) {
                if (callback != null) {
                    callback.onResponse(rsp.get());
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                if (callback != null) {
                    callback.onResponseFailed(errorInfo);
                }
            }
        });
    }

    /**
     * 添加接口里面的保存到服务器
     *
     * @param context
     */
    @Deprecated
    public abstract void saveDevice(Context context, final SaveDeviceCallback callback);

    /**
     * Outcome channel of the deprecated save: already present, saved, or failed with a message.
     */
    public interface SaveDeviceCallback {
        void onDeviceExist();

        void onSaveSuccess();

        void onSaveFailed(String errorMessage);
    }

    /**
     * 删除设备，保存收藏设备的修改操作
     */
    public abstract void delete(Context context);

    /**
     * Flow: resolve the room and server id from the local record, then either unbind a host device
     * through HomeManager or remove the device on the server; exactly one remote call is made per
     * invocation.
     */
    public void deleteDevice(Context context, final IDeviceManagerCallback<Boolean> callback) {
        try {
            // Local link found by MAC; when none exists, roomId and roomDeviceId keep whatever
            // values they already had.
            RoomDeviceModel roomDeviceModel = RoomDeviceDao.findByDeviceId(context, getDeviceMac());
            if (null!=roomDeviceModel){
                // "kk01" is a placeholder room id: the matching room row's numeric id replaces it,
                // for example a row with id 5 gives roomId "5"; if no row exists, roomId is left
                // unchanged.
                if ("kk01".equals( roomDeviceModel.getRoomId())){
                    RoomModel roomModel = RoomDao.findRoomByRoomId(context, "kk01");
                    if(roomModel!=null){
                        this.setRoomId("" + roomModel.getId());
                    }
                }else{
                    this.setRoomId(roomDeviceModel.getRoomId());
                }
                // roomDeviceId is refreshed here before the server removal below uses it.
                this.setRoomDeviceId(roomDeviceModel.getId());
            }
        } catch (Exception e) {
            // Lookup failures are only logged; deletion still goes ahead with the ids already
            // held.
            Log.INSTANCE.d("Exception", "防护的异常 :"+e.toString());
        }
        // Host devices of the two kit types take a separate unbind path, keyed by the home id
        // stored under "userinfo" in SharedPreferences and by the MAC.
        if(iDeviceStatic!=null){
            // 主机类设备需要解绑
            if(iDeviceStatic.getDeviceType()==DeviceTypeModel.DeviceType_KIT_PRO ||
                    iDeviceStatic.getDeviceType()==DeviceTypeModel.DEVICE_TYPE_KIT_PRIME){
                HomeManager.getDefault().unbindHostDevice(context, LocalInfoUtil.getIntValueFromSP(context,
                        "userinfo", "homeId"), deviceMac, new IHomeService.IHomeManagerCallback<Boolean>() {
                    @Override
                    public void onResponse(Boolean rsp) {
                        if(callback!=null){
                            callback.onResponse(rsp);
                        }
                    }

                    @Override
                    public void onResponseFailed(ResponseErrorInfo errorInfo) {
                        if(callback!=null){
                            callback.onResponseFailed(errorInfo);
                        }
                    }
                });
                // Returning here keeps the server removal below from also running for host
                // devices.
                return;
            }
        }
        // Keyed by roomDeviceId, so a value left at 0 goes to the server unchanged.
        KUserServiceImpl.getInstance(context).removeUserDevice(roomDeviceId, new KUserServiceImpl.KUserCallback<Boolean>() {
            @Override
            public void onResponse(KUserResponse<Boolean> rsp) {
                if (callback != null) {
                    callback.onResponse(rsp.get());
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                // A null errorInfo means the callback is never invoked at all.
                if (callback != null&&errorInfo!=null) {
                    // The error message "400047" is reported as success, onResponse(true), rather
                    // than as a failure.
                    if (errorInfo.getErrorMessage(context).equals("400047")) {
                        callback.onResponse(true);
                    } else {
                        callback.onResponseFailed(errorInfo);
                    }
                }
            }
        });
    }

    /**
     * Reads the push-time settings for roomDeviceId and passes the unwrapped ZigBeeNotificationVO
     * on.
     */
    public void getDeviceNotificationTimer(Context context, final IDeviceManagerCallback<ZigBeeNotificationVO> callback) {
        KUserServiceImpl.getInstance(context).getDevicePushTime(roomDeviceId, new KUserServiceImpl.KUserCallback<ZigBeeNotificationVO>() {
            @Override
            public void onResponse(KUserResponse<ZigBeeNotificationVO> rsp) {
                if (callback != null) {
                    callback.onResponse(rsp.get());
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                if (callback != null) {
                    callback.onResponseFailed(errorInfo);
                }
            }
        });
    }

    /**
     * The target device comes from vo, not from this object's fields.
     */
    public void saveDeviceNotificationTimer(Context context, ZigBeeNotificationVO vo, final IDeviceManagerCallback<ZigBeeNotificationVO> callback) {
        KUserServiceImpl.getInstance(context).saveDevicePushTime(vo, new KUserServiceImpl.KUserCallback<ZigBeeNotificationVO>() {
            @Override
            public void onResponse(KUserResponse<ZigBeeNotificationVO> rsp) {
                if (callback != null) {
                    callback.onResponse(rsp.get());
                }
            }

            @Override
            public void onResponseError(ResponseErrorInfo errorInfo) {
                if (callback != null) {
                    callback.onResponseFailed(errorInfo);
                }
            }
        });
    }


    /**
     * Result channel for the concrete server calls: onResponse gets the value already unwrapped
     * from the response, and onResponseFailed gets the raw error.
     */
    public interface IDeviceManagerCallback<T> {
        void onResponse(T rsp);

        void onResponseFailed(ResponseErrorInfo errorInfo);
    }


    /**
     * 保存遥控器上面的button
     *
     *
     */
    public abstract void replaceDevice(Context context, int shortcutId, RemoteControlCore remoteControlCore, SaveDeviceCallback callback);


    /**
     * Reports a saved button by its shortcut id, or a failure message.
     */
    public interface SaveButtonCallback {
        void onSaveSuccess(int shortcutId);

        void onSaveFailed(String errorMessage);
    }


    /**
     * Reports the removed key itself, or a failure message.
     */
    public interface RemoveButtonCallback {
        void onRemoveSuccess(DeviceKeyVO key);

        void onRemoveFailed(String errorMessage);

    }




    /**
     * The panel id comes from a different source in each case; if that lookup finds nothing, no
     * request is sent and the callback is never called.
     */
    public void getScenePanelList(Context context, IDeviceManagerCallback<List<ScenePanelButtonBean>> callback){
            // Shared device: the local Share row for shareId supplies its related id as the
            // shortcut id.
            if(isShareDevice){
                RoomDatabaseOperation operation=RoomDatabaseOperation.INSTANCE;
                Share share= operation.getInstance(context).shareDao().getById(shareId);
                if(share!=null){
                    int shortcutId=share.getRelatedId();
                    KUserServiceImpl.getInstance(context).getScenePanelList(shortcutId, shareId, new KUserServiceImpl.KUserCallback<List<ScenePanelButtonBean>>() {
                        @Override
                        public void onResponse(KUserResponse<List<ScenePanelButtonBean>> rsp) {
                            if(callback!=null){
                                callback.onResponse(rsp.get());
                            }
                        }

                        @Override
                        public void onResponseError(ResponseErrorInfo errorInfo) {
                            if(callback!=null){
                                callback.onResponseFailed(errorInfo);
                            }
                        }
                    });
                }
            }else{
                // Own device: the shortcut found by MAC supplies the related id, and shareId is
                // still sent, normally as its default 0.
                ShortcutModel scene = ShortcutDao.getShortCutModelByDeviceId(context, deviceMac);
                if(scene!=null){
                    KUserServiceImpl.getInstance(context).getScenePanelList(scene.getRelatedid(),shareId, new KUserServiceImpl.KUserCallback<List<ScenePanelButtonBean>>() {
                        @Override
                        public void onResponse(KUserResponse<List<ScenePanelButtonBean>> rsp) {
                            if(callback!=null){
                                callback.onResponse(rsp.get());
                            }
                        }

                        @Override
                        public void onResponseError(ResponseErrorInfo errorInfo) {
                            if(callback!=null){
                                callback.onResponseFailed(errorInfo);
                            }
                        }
                    });
                }
            }

    }


    /**
     * Removes only the local room link for this MAC; nothing is sent to the server.
     */
    public void dismissDeviceAndRoom(Context context) {
        RoomDeviceDao.deleteByDeviceId(context, deviceMac);
    }


    public abstract String getDeviceInitDefaultName(Context context);

    public abstract ShortcutModel getShortCutModel(Context context);

    /**
     * Maps the placeholder "kk01" to the localized default room name and also stores it, so later
     * calls return the localized text even without the Context lookup.
     */
    public String getRoomName(Context context) {
        String default_name=context.getResources().getString(R.string.home_room_management_room_name_default);
        if("kk01".equals(roomName)){
            roomName=default_name;
        }
        return roomName;
    }

    /**
     * Setting "kk01" here brings back the placeholder mapping on the next getRoomName call.
     */
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * Builds the request body each subclass sends when saving to the server.
     */
    public abstract SaveUserDeviceDTO trans2SaveUserDeviceDTO(Context context);
}
