/*
 * Stores one cloud home-room device locally in two steps: it inserts or updates the device row
 * keyed by MAC, then inserts or updates the shortcut row keyed by the cloud entry id. The
 * shortcut's relatedid points at the device row's id, which is why a new device is read back after
 * saving. New shortcuts get order, auth, online flag, type and default status. Existing shortcuts
 * get only a few refreshed fields. Subclasses change just the shortcut type through
 * getShortCutType.
 */
package com.brilavel.smartknorns.activity.account.model.cloudsync;

import android.content.Context;

import com.brilavel.smartknorns.base.model.DeviceStaticFactory;
import com.brilavel.smartknorns.biz.model.dto.DeviceDTO;
import com.brilavel.smartknorns.biz.model.dto.HomeRoomDeviceDTO;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.util.Log;
import com.ixnera.model.network.response.GetHomeListResponse;

public class CloudShortCutDevice extends CloudShortCut {
    /**
     * DTO overload; the group MAC comes from the home-room wrapper, not the device.
     */
    @Override
    public void save2Local(Context ctx, HomeRoomDeviceDTO homeRoomDevice, boolean isOtherGroup) {
        DeviceDTO device = homeRoomDevice.getDevice();
        //save Device
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(ctx, device.getDevicemac());
        // No device row with this MAC yet, so a new one is built and inserted.
        if (deviceModel == null) {
            deviceModel = new DeviceModel();
            deviceModel.setMac(device.getDevicemac());
            // devtype must be numeric: parseInt throws NumberFormatException before anything is
            // saved.
            deviceModel.setVersion(Integer.parseInt(device.getDevtype()));
            deviceModel.setName(device.getDevicename());
            deviceModel.setPassword(device.getDevpassswd());
            deviceModel.setGroupMac(homeRoomDevice.getGroupMac());
            deviceModel.setEncryptFlag(device.getEncodeType());
            deviceModel.setWifi(device.getWifiinfo());
            DeviceDao.saveDevice(ctx, deviceModel);
            // Read back so the shortcut gets the id the new row was stored with.
            DeviceModel saved = DeviceDao.getDeviceByMac(ctx, device.getDevicemac());
            // If the read-back finds nothing, the in-memory model is kept for the shortcut link.
            if (saved != null) {
                deviceModel = saved;
            }
        } else {
            // Known device: the MAC stays, and all other stored fields are overwritten from the
            // cloud.
            deviceModel.setVersion(Integer.parseInt(device.getDevtype()));
            deviceModel.setName(device.getDevicename());
            deviceModel.setPassword(device.getDevpassswd());
            deviceModel.setGroupMac(homeRoomDevice.getGroupMac());
            deviceModel.setEncryptFlag(device.getEncodeType());
            deviceModel.setWifi(device.getWifiinfo());
            DeviceDao.updateDevice(ctx, deviceModel);
        }

        //save Shortcut
        ShortcutModel shortcutModel = ShortcutDao.findById(ctx, homeRoomDevice.getId());
        // Existing shortcut: only title, device link and icon are refreshed; order, auth, type and
        // status keep their local values.
        if(shortcutModel != null) {
            shortcutModel.setTitle(device.getDevicename());
            shortcutModel.setRelatedid(deviceModel.getId());
            shortcutModel.setDeviceIcon(homeRoomDevice.getIcon());
            ShortcutDao.updateShortcut(ctx, shortcutModel);
        } else {
            shortcutModel = new ShortcutModel();
            shortcutModel.setId(homeRoomDevice.getId());
            shortcutModel.setDeviceMac(device.getDevicemac());
            shortcutModel.setTitle(device.getDevicename());
            shortcutModel.setOrderNo(homeRoomDevice.getAllPos());//when insert ,set to location of cloud.
            shortcutModel.setDeviceIcon(homeRoomDevice.getIcon());
            // Devices from another group are marked authorised and online; otherwise authorisation
            // follows device state 1 and the online flag is left unset.
            if(isOtherGroup) {
                shortcutModel.setHasAuth(true);
                shortcutModel.setDevOnline(true);
            } else {
                shortcutModel.setHasAuth(homeRoomDevice.getDevice().getState() == 1);
            }

            // Shortcut type comes from the overridable hook, for example "device" here or
            // "kcloseli" in the camera subclass.
            shortcutModel.setShortcutType(getShortCutType());
            shortcutModel.setRelatedid(deviceModel.getId());
            shortcutModel.setDeviceType(Integer.parseInt(device.getDevtype()));
            try {
                // If the factory throws for this device type, the catch logs it and the shortcut
                // is saved without default status info.
                shortcutModel.setStatusInfo(DeviceStaticFactory.newInstance(Integer.parseInt(device.getDevtype())).getDefaultStatusInfo());
            } catch (Exception e) {
                Log.INSTANCE.d("CloudShortCutDevice", "save2Local - 向本地存储设备的携带默认状态值");
            }
            // For device type 20 from another group, status "init" replaces any default status set
            // above.
            if(isOtherGroup && shortcutModel.getDeviceType()==20) {
                shortcutModel.setStatusInfo("init");
            }

            ShortcutDao.saveShortcut(ctx, shortcutModel);
        }
    }

    @Override
    public void save2Local(Context ctx, GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice homeRoomDevice, boolean isOtherGroup) {
        GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice.Device device = homeRoomDevice.getDevice();
        //save Device
        DeviceModel deviceModel = DeviceDao.getDeviceByMac(ctx, device.getDevicemac());
        if (deviceModel == null) {
            deviceModel = new DeviceModel();
            deviceModel.setMac(device.getDevicemac());
            deviceModel.setVersion(Integer.parseInt(device.getDevtype()));
            deviceModel.setName(device.getDevicename());
            deviceModel.setPassword(device.getDevpassswd());
            deviceModel.setGroupMac(device.getGroupMac());
            deviceModel.setEncryptFlag(device.getEncodeType());
            deviceModel.setWifi(device.getWifiinfo());
            DeviceDao.saveDevice(ctx, deviceModel);
            // Read back so the shortcut gets the id the new row was stored with.
            DeviceModel saved = DeviceDao.getDeviceByMac(ctx, device.getDevicemac());
            if (saved != null) {
                deviceModel = saved;
            }
        } else {
            deviceModel.setVersion(Integer.parseInt(device.getDevtype()));
            deviceModel.setName(device.getDevicename());
            deviceModel.setPassword(device.getDevpassswd());
            deviceModel.setGroupMac(device.getGroupMac());
            deviceModel.setEncryptFlag(device.getEncodeType());
            deviceModel.setWifi(device.getWifiinfo());
            DeviceDao.updateDevice(ctx, deviceModel);
        }

        //save Shortcut
        ShortcutModel shortcutModel = ShortcutDao.findById(ctx, homeRoomDevice.getId());
        if(shortcutModel != null) {
            shortcutModel.setTitle(device.getDevicename());
            shortcutModel.setRelatedid(deviceModel.getId());
            shortcutModel.setDeviceIcon(homeRoomDevice.getIcon());
            // The cloud position overrides the local order here, which the DTO overload does not
            // do.
            shortcutModel.setOrderNo(homeRoomDevice.getAllPos());
            shortcutModel.setDeviceType(Integer.parseInt(device.getDevtype()));
            ShortcutDao.updateShortcut(ctx, shortcutModel);
        } else {
            shortcutModel = new ShortcutModel();
            shortcutModel.setId(homeRoomDevice.getId());
            shortcutModel.setDeviceMac(device.getDevicemac());
            shortcutModel.setTitle(device.getDevicename());
            shortcutModel.setOrderNo(homeRoomDevice.getAllPos());//when insert ,set to location of cloud.
            shortcutModel.setDeviceIcon(homeRoomDevice.getIcon());
            if(isOtherGroup) {
                shortcutModel.setHasAuth(true);
                shortcutModel.setDevOnline(true);
            } else {
                shortcutModel.setHasAuth(homeRoomDevice.getDevice().getState() == 1);
            }

            shortcutModel.setShortcutType(getShortCutType());
            shortcutModel.setRelatedid(deviceModel.getId());
            shortcutModel.setDeviceType(Integer.parseInt(device.getDevtype()));
            try {
                shortcutModel.setStatusInfo(DeviceStaticFactory.newInstance(Integer.parseInt(device.getDevtype())).getDefaultStatusInfo());
            } catch (Exception e) {
                Log.INSTANCE.d("CloudShortCutDevice", "save2Local - 向本地存储设备的携带默认状态值");
            }
            if(isOtherGroup && shortcutModel.getDeviceType()==20) {
                shortcutModel.setStatusInfo("init");
            }

            ShortcutDao.saveShortcut(ctx, shortcutModel);
        }
    }

    /**
     * Default shortcut type; subclasses override it to store a different type with the same save
     * logic.
     */
    protected String getShortCutType() {
        return "device";
    }
}
