/*
 * Provides the general-purpose DeviceCore subclass that DeviceCoreFactory builds for device and
 * kcloseli entries and for any type whose descriptor is not ZigBee. Its one lookup reads the
 * shortcut record tied to the core's MAC.
 */
package com.brilavel.smartknorns.base.model;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlCore;
import com.brilavel.smartknorns.remotecontrol.model.dto.SaveUserDeviceDTO;

/**
 * Description: 通用设备核心类
 */

public class CommonDeviceCore extends DeviceCore {
    /**
     * Passes the descriptor up unchanged. DeviceCoreFactory can hand in a null descriptor here
     * when the type code is 0.
     */
    public CommonDeviceCore(IDeviceStatic deviceStatic) {
        super(deviceStatic);
    }

    @Override
    public void saveDevice(Context context, SaveDeviceCallback callback) {
    }

    @Override
    public void replaceDevice(Context context, int position, RemoteControlCore remoteControlCore, SaveDeviceCallback callback) {
    }

    @Override
    public void delete(Context context) {
    }

    @Override
    public SaveUserDeviceDTO trans2SaveUserDeviceDTO(Context context) {
        return null;
    }

    @Override
    public String getDeviceInitDefaultName(Context context) {
        return null;
    }

    @Override
    public ShortcutModel getShortCutModel(Context context) {
        // Queries the shortcut DAO using this core's MAC, so setDeviceMac has to run before this
        // call for the right key to be used.
        return ShortcutDao.getShortcutAllByMac(context, getDeviceMac());
    }

}
