/*
 * Holds one device's data from a room device list and can save the device-to-room link locally.
 * save2Local inserts or updates a RoomDeviceModel found by the device mac, storing room, order and
 * type. Other fields, such as name, group mac and wifi info, are only carried and printed.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

import android.content.Context;
import android.text.TextUtils;

import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.model.RoomDeviceModel;

/**
 * One device one DTO
 */
public class DeviceInfoDTO {
    private String deviceMac;
    private String deviceName;
    private String devType;
    private String devPasspwd;
    private String devicePos;
    /**
     * Overall position; save2Local does not store it and writes only devicePos as the in-room
     * order.
     */
    private String allDevicePos;
    private String roomId;
    private String groupMac;
    private String wifiInfo;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    /**
     * Returns 0 for a null or empty type and otherwise parses it, so "7" gives 7; a non-numeric
     * string throws NumberFormatException.
     */
    public int getDevType() {
        if (TextUtils.isEmpty(devType)) {
            return 0;
        }
        return Integer.parseInt(devType);
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getDevPasspwd() {
        return devPasspwd;
    }

    public void setDevPasspwd(String devPasspwd) {
        this.devPasspwd = devPasspwd;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getDevicePos() {
        return devicePos;
    }

    public void setDevicePos(String devicePos) {
        this.devicePos = devicePos;
    }

    public String getAllDevicePos() {
        return allDevicePos;
    }

    public void setAllDevicePos(String allDevicePos) {
        this.allDevicePos = allDevicePos;
    }

    public void setWifiInfo(String wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public String getWifiInfo() {
        return wifiInfo;
    }

    public void setGroupMac(String groupMac) {
        this.groupMac = groupMac;
    }

    public String getGroupMac() {
        return groupMac;
    }

    @Override
    public String toString() {
        return "DeviceInfoDTO{" +
                "deviceName='" + deviceName + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", devType='" + devType + '\'' +
                ", devPasspwd='" + devPasspwd + '\'' +
                ", roomId='" + roomId + '\'' +
                ", devicePos='" + devicePos + '\'' +
                ", allDevicePos='" + allDevicePos + '\'' +
                ", groupMac='" + groupMac + '\'' +
                ", wifiInfo='" + wifiInfo + '\'' +
                '}';
    }

    /**
     * Inserts or updates the room link keyed by deviceMac; an empty roomId skips all writes.
     */
    public void save2Local(Context context) {
        if (!"".equals(roomId)) {
            RoomDeviceModel model = RoomDeviceDao.findByDeviceId(context, deviceMac);
            if (model == null) {
                model = new RoomDeviceModel();
                model.setRoomId(roomId);
                model.setDeviceId(deviceMac);
                // An empty or null position leaves the order unset, so the model's default stands;
                // a non-numeric position throws from parseInt before anything is saved.
                if (devicePos != null && !devicePos.isEmpty()) {
                    model.setDeviceOrder(Integer.parseInt(devicePos));
                }
                // The type is set only when the link is created; the update branch keeps the
                // stored type.
                if (TextUtils.isEmpty(devType)) {
                    model.setDeviceType(0);
                } else {
                    model.setDeviceType(Integer.parseInt(devType));
                }

                RoomDeviceDao.save(context, model);
            } else {
                // On update, only room and order change, and an empty or null position
                // keeps the stored order, as on insert.
                model.setRoomId(roomId);
                if (devicePos != null && !devicePos.isEmpty()) {
                    model.setDeviceOrder(Integer.parseInt(devicePos));
                }
                RoomDeviceDao.update(context, model);
            }
        }
    }
}
