/*
 * Builds a RemoteControlCore for a new remote control on the device with the given MAC. The cloud
 * variant reuses the custom setup, then clears the custom flag and adds the brand and code ids.
 */
package com.brilavel.smartknorns.remotecontrol.model.factory;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlCore;

public class RemoteCoreFactory {

    public static RemoteControlCore createCustomDevice(Context context, String deviceMac, IDeviceStatic deviceStatic){
        RemoteControlCore remoteControlCore = new RemoteControlCore(deviceStatic);
        remoteControlCore.setDeviceMac(deviceMac);
        remoteControlCore.setSuperDeviceMac(deviceMac);
        remoteControlCore.setCustom(true);
        // The password comes from the stored device with this MAC, and the lookup result is used
        // at once, so that device must already be stored.
        remoteControlCore.setDevicePassword(DeviceDao.getDeviceByMac(context, deviceMac).getPassword());
        remoteControlCore.setDeviceName(remoteControlCore.getDeviceInitDefaultName(context));
        return remoteControlCore;
    }

    public static RemoteControlCore createCloudDevice(Context context, String deviceMac, IDeviceStatic deviceStatic, int brandId, int deviceCodeId){
        RemoteControlCore remoteControlCore = createCustomDevice(context, deviceMac, deviceStatic);
        // createCustomDevice set custom to true, so it is reset here.
        remoteControlCore.setCustom(false);
        remoteControlCore.setDeviceCodeId(deviceCodeId);
        remoteControlCore.setBrandId(brandId);
        return remoteControlCore;
    }

}
