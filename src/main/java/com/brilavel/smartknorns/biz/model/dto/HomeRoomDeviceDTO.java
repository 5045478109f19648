/*
 * Server record placing a device in a room of a home, with its position in the room, its position
 * in the overall list and the nested DeviceDTO. save2Local first writes the room-device row. It
 * then asks CloudDataFactory for a shortcut handler for the device, saves any remote-control data
 * that matches the handler's type, and lets the handler save the shortcut. The other two methods
 * only change rows that already exist: one rewrites room and order, and the other copies allPos
 * onto the shortcut for the row's device. device must be set before save2Local or
 * saveRoomDevice2Local, since both dereference it.
 */
package com.brilavel.smartknorns.biz.model.dto;

import android.content.Context;

import com.brilavel.smartknorns.activity.account.model.cloudsync.CloudDataFactory;
import com.brilavel.smartknorns.activity.account.model.cloudsync.CloudShortCut;
import com.brilavel.smartknorns.activity.account.model.cloudsync.CloudShortCutRemoteControl;
import com.brilavel.smartknorns.activity.account.model.cloudsync.CloudShortCutRemoteControlV2;
import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlDTO;
import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlV2DTO;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;
import com.brilavel.smartknorns.database.model.RoomModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlCore;

public class HomeRoomDeviceDTO {
    private int id;
    /**
     * Server room id; it is looked up with RoomDao.findById and replaced by that RoomModel's own
     * room id when one is found.
     */
    private Integer roomId;
    private Integer deviceId;
    private String deviceMac;
    private Integer roomPos;
    private Integer allPos;
    private String icon;
    private String md5;
    private String groupMac;
    private DeviceDTO device;
    private String roomName;
    private Boolean isNotify;
    private CommonTimerDTO notifyTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getRoomId() {
        return roomId;
    }

    public void setRoomId(Integer roomId) {
        this.roomId = roomId;
    }

    /**
     * Unboxes deviceId, so it throws NullPointerException when the field is null.
     */
    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }


    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public Integer getRoomPos() {
        return roomPos;
    }

    public void setRoomPos(Integer roomPos) {
        this.roomPos = roomPos;
    }

    public Integer getAllPos() {
        return allPos;
    }

    public void setAllPos(Integer allPos) {
        this.allPos = allPos;
    }

    public DeviceDTO getDevice() {
        return device;
    }

    public void setDevice(DeviceDTO device) {
        this.device = device;
    }

    public String getGroupMac() {
        return groupMac;
    }

    public void setGroupMac(String groupMac) {
        this.groupMac = groupMac;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public Boolean isNotify() {
        return isNotify;
    }

    public void setNotify(Boolean notify) {
        isNotify = notify;
    }

    public CommonTimerDTO getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(CommonTimerDTO notifyTime) {
        this.notifyTime = notifyTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void save2Local(Context context, int homeId, boolean isGateway) {
        // Writes the room-device row before any remote-control or shortcut data.
        saveRoomDevice2Local(context, homeId);
        // May return null, as the check below shows; in that case both remote-control branches are
        // skipped and no shortcut is saved.
        CloudShortCut cloudShortCut = CloudDataFactory
                .createCloudShortCutByCloudData(device);

        RemoteControlV2DTO remoteControlV2DTO = device.getRemoteControl();
        RemoteControlDTO remoteControlDTO = device.getRemoteDevice();
        // When both payloads are present and the handler is V2, the V2 payload wins. It is
        // converted to a RemoteControlCore and saved through the handler itself, while the older
        // payload is saved by a separate object from the factory.
        if(remoteControlV2DTO != null && cloudShortCut instanceof CloudShortCutRemoteControlV2){
            RemoteControlCore remoteControlCore = remoteControlV2DTO.trans2RemoteControlCore();
            CloudShortCutRemoteControlV2 shortCutRemoteControl = (CloudShortCutRemoteControlV2) cloudShortCut;
            shortCutRemoteControl.saveRemoteControl2Local(context, remoteControlCore);
        }else if(remoteControlDTO != null && cloudShortCut instanceof CloudShortCutRemoteControl){
            CloudDataFactory
                    .createCloudRemoteControlByCloudData(remoteControlDTO)
                    .save2Local(context, remoteControlDTO);
        }
        // This DTO and isGateway are passed to the handler unchanged.
        if(cloudShortCut != null){
            cloudShortCut.save2Local(context, this, isGateway);
        }
    }


    /**
     * Upsert keyed by this DTO's id; both branches set the same fields. device must be non-null
     * and its devtype numeric, or this throws before anything is written.
     */
    public void saveRoomDevice2Local(Context context, int homeId) {
        RoomDeviceModel roomDeviceModel = RoomDeviceDao.findById(context, id);
        if(roomDeviceModel != null){
            roomDeviceModel.setHomeId(homeId);
            roomDeviceModel.setDeviceType(Integer.parseInt(device.getDevtype()));
            // The local device id column receives the MAC string, not the numeric deviceId.
            roomDeviceModel.setDeviceId(deviceMac);
            roomDeviceModel.setDeviceOrder(roomPos);
            // When the room is not stored locally, the existing row keeps its previous room id.
            RoomModel roomModel = RoomDao.findById(context, roomId);
            if(roomModel != null){
                roomDeviceModel.setRoomId(roomModel.getRoomId());
            }
            RoomDeviceDao.update(context, roomDeviceModel);
        }else{
            roomDeviceModel = new RoomDeviceModel();
            roomDeviceModel.setId(id);
            roomDeviceModel.setHomeId(homeId);
            roomDeviceModel.setDeviceType(Integer.parseInt(device.getDevtype()));
            roomDeviceModel.setDeviceId(deviceMac);
            roomDeviceModel.setDeviceOrder(roomPos);

            // A new row gets no room id at all when RoomDao finds nothing.
            RoomModel roomModel = RoomDao.findById(context, roomId);
            if(roomModel != null){
                roomDeviceModel.setRoomId(roomModel.getRoomId());
            }
            RoomDeviceDao.save(context, roomDeviceModel);
        }
    }

    /**
     * Acts only when both the room-device row for this id and a shortcut for that row's stored
     * device id exist; the shortcut's order number then becomes allPos.
     */
    public void updateAllPos2Local(Context context) {
        RoomDeviceModel roomDeviceModel = RoomDeviceDao.findById(context, id);
        if (roomDeviceModel != null) {
            ShortcutModel shortcutModel = ShortcutDao.getShortCutModelByDeviceId(context, roomDeviceModel.getDeviceId());
            if (shortcutModel != null) {
                // Any exception from setOrderNo is printed and ignored, and the shortcut is still
                // written back.
                try {
                    shortcutModel.setOrderNo(allPos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ShortcutDao.updateShortcut(context, shortcutModel);
            }
        }
    }

    /**
     * Unlike saveRoomDevice2Local, it never inserts and leaves home, type and device id untouched.
     */
    public void updateRoomDevice2Local(Context context, int homeId) {
        RoomDeviceModel roomDeviceModel = RoomDeviceDao.findById(context, id);
        if(roomDeviceModel != null){
            RoomModel roomModel = RoomDao.findById(context, roomId);
            // Stores the server room id as text first and replaces it with the local room id when
            // the room exists; a null roomId becomes the text "null".
            roomDeviceModel.setRoomId(roomId + "");
            if(roomModel != null){
                roomDeviceModel.setRoomId(roomModel.getRoomId());
            }
            roomDeviceModel.setDeviceOrder(roomPos);
            RoomDeviceDao.update(context, roomDeviceModel);
        }
    }
}
