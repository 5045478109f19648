/*
 * Writes a group device from cloud data to the local database and links it to a shortcut of type
 * "group". Both save2Local overloads first insert or update the DeviceModel keyed by MAC. They
 * then read it back to get the local id for the shortcut's relatedid. They differ in where the
 * shortcut id comes from and in how an existing shortcut is handled.
 */
package com.brilavel.smartknorns.activity.account.model.cloudsync;

import android.content.Context;

import com.brilavel.smartknorns.biz.model.dto.DeviceDTO;
import com.brilavel.smartknorns.biz.model.dto.HomeRoomDeviceDTO;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.ixnera.model.network.response.GetHomeListResponse;

public class CloudGroupShortCutDevice extends CloudShortCut {


    @Override
    public void save2Local(Context context, HomeRoomDeviceDTO homeRoomDeviceDTO, boolean isFirst) {
        DeviceDTO deviceDTO = homeRoomDeviceDTO.getDevice();
        String deviceMac1 = deviceDTO.getDevicemac();
        // The MAC is the lookup key. A missing device is created with that MAC; a found one keeps
        // its record, and only its version, name, password, group MAC and Wi-Fi info are
        // overwritten.
        DeviceModel deviceByMac = DeviceDao.getDeviceByMac(context, deviceMac1);
        if (deviceByMac == null) {

            DeviceModel device = new DeviceModel();
            device.setMac(deviceDTO.getDevicemac());
            device.setVersion(Integer.parseInt(deviceDTO.getDevtype()));
            device.setName(deviceDTO.getDevicename());
            device.setPassword(deviceDTO.getDevpassswd());
            device.setGroupMac(deviceDTO.getGroupMac());
            device.setWifi(deviceDTO.getWifiinfo());

            DeviceDao.saveDevice(context, device);
        } else {
            deviceByMac.setVersion(Integer.parseInt(deviceDTO.getDevtype()));
            deviceByMac.setName(deviceDTO.getDevicename());
            deviceByMac.setPassword(deviceDTO.getDevpassswd());

            deviceByMac.setGroupMac(deviceDTO.getGroupMac());
            deviceByMac.setWifi(deviceDTO.getWifiinfo());
            DeviceDao.updateDevice(context, deviceByMac);
        }

        // Reading the device again by MAC returns the stored record in both the new and the
        // updated case, so relatedid can use its id.
        deviceByMac = DeviceDao.getDeviceByMac(context, deviceDTO.getDevicemac());
        String deviceMac = deviceDTO.getDevicemac();


        // The shortcut id is the device DTO's id. If a shortcut with that id already exists, the
        // method returns and leaves it unchanged.
        ShortcutModel model = ShortcutDao.findById(context, deviceDTO.getId());
        if (model != null) {
            return;
        }

        String shortCutType = getShortCutType();

        ShortcutModel shortcut = new ShortcutModel();
        shortcut.setId(deviceDTO.getId());

        shortcut.setDeviceMac(deviceMac);
        shortcut.setTitle(deviceDTO.getDevicename());
        // The order and the icon come from the room entry, while the title and the device type
        // come from the device.
        shortcut.setOrderNo(homeRoomDeviceDTO.getAllPos());
        shortcut.setShortcutType(shortCutType);
        shortcut.setRelatedid(deviceByMac.getId());
        shortcut.setDeviceType(Integer.parseInt(deviceDTO.getDevtype()));
        shortcut.setDeviceIcon(homeRoomDeviceDTO.getIcon());
        ShortcutDao.saveShortcut(context, shortcut);
    }

    /**
     * Home-list variant: the same device upsert, but the shortcut id comes from the room-device
     * entry, not from the device.
     */
    @Override
    public void save2Local(Context context,GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice homeRoomDeviceDTO, boolean isFirst) {

        GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice.Device deviceDTO = homeRoomDeviceDTO.getDevice();
        String deviceMac1 = deviceDTO.getDevicemac();
        DeviceModel deviceByMac = DeviceDao.getDeviceByMac(context, deviceMac1);
        if (deviceByMac == null) {

            DeviceModel device = new DeviceModel();
            device.setMac(deviceDTO.getDevicemac());
            device.setVersion(Integer.parseInt(deviceDTO.getDevtype()));
            device.setName(deviceDTO.getDevicename());
            device.setPassword(deviceDTO.getDevpassswd());
            device.setGroupMac(deviceDTO.getGroupMac());
            device.setWifi(deviceDTO.getWifiinfo());

            DeviceDao.saveDevice(context, device);
        } else {
            deviceByMac.setVersion(Integer.parseInt(deviceDTO.getDevtype()));
            deviceByMac.setName(deviceDTO.getDevicename());
            deviceByMac.setPassword(deviceDTO.getDevpassswd());

            deviceByMac.setGroupMac(deviceDTO.getGroupMac());
            deviceByMac.setWifi(deviceDTO.getWifiinfo());
            DeviceDao.updateDevice(context, deviceByMac);
        }

        deviceByMac = DeviceDao.getDeviceByMac(context, deviceDTO.getDevicemac());

        // Unlike the other overload, an existing shortcut is updated here.
        ShortcutModel model = ShortcutDao.findById(context, homeRoomDeviceDTO.getId());
        // A found shortcut has every field rewritten, including the id, which is set to the key it
        // was found under, and is then saved with updateShortcut.
        if (model != null) {
            model.setId(homeRoomDeviceDTO.getId());

            model.setDeviceMac(deviceDTO.getDevicemac());
            model.setTitle(deviceDTO.getDevicename());
            model.setOrderNo(homeRoomDeviceDTO.getAllPos());
            model.setShortcutType(getShortCutType());
            model.setRelatedid(deviceByMac.getId());
            model.setDeviceType(Integer.parseInt(deviceDTO.getDevtype()));
            model.setDeviceIcon(homeRoomDeviceDTO.getIcon());
            ShortcutDao.updateShortcut(context, model);
        } else {
            // Otherwise a new shortcut is built from the same values and saved.
            ShortcutModel shortcut = new ShortcutModel();
            shortcut.setId(homeRoomDeviceDTO.getId());

            shortcut.setDeviceMac(deviceDTO.getDevicemac());
            shortcut.setTitle(deviceDTO.getDevicename());
            shortcut.setOrderNo(homeRoomDeviceDTO.getAllPos());
            shortcut.setShortcutType(getShortCutType());
            shortcut.setRelatedid(deviceByMac.getId());
            shortcut.setDeviceType(Integer.parseInt(deviceDTO.getDevtype()));
            shortcut.setDeviceIcon(homeRoomDeviceDTO.getIcon());
            ShortcutDao.saveShortcut(context, shortcut);
        }
    }

    /**
     * Fixed shortcut type used by both overloads.
     */
    private String getShortCutType() {
        return "group";
    }
}
