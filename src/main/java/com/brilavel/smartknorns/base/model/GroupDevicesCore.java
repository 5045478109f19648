/*
 * Device core for a group of devices, built from an IDeviceStatic that is handed to the
 * superclass, with a group identifier set after construction. The shortcut-model lookup uses that
 * identifier as the key for the shortcut DAO's MAC-based search.
 */
package com.brilavel.smartknorns.base.model;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlCore;
import com.brilavel.smartknorns.remotecontrol.model.dto.SaveUserDeviceDTO;

public class GroupDevicesCore extends DeviceCore {

    /**
     * Starts null, and getShortCutModel reads it at call time, so call setGroupId first if the
     * lookup should use a real key.
     */
    private String groupId;

    public GroupDevicesCore(IDeviceStatic iDeviceStatic) {
        super(iDeviceStatic);
    }

    @Override
    public void delete(Context context) {

    }

    @Override
    public void saveDevice(Context context, SaveDeviceCallback saveDeviceCallback) {

    }

    @Override
    public void replaceDevice(Context context, int newDeviceME, RemoteControlCore oldRemote, SaveDeviceCallback saveDeviceCallback) {

    }

    @Override
    public String getDeviceInitDefaultName(Context context) {
        return null;
    }

    @Override
    public ShortcutModel getShortCutModel(Context context) {
        return ShortcutDao.findShortcutByMac(context, groupId);
    }

    @Override
    public SaveUserDeviceDTO trans2SaveUserDeviceDTO(Context context) {
        return null;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
