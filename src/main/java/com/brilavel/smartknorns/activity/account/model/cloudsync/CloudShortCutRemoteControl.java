/*
 * Saves the local shortcut of a remote control found in the cloud home list. The device MAC holds
 * two '#'-separated parts: the first is the remote's MAC and the second its name, for example
 * "m1#tv" gives MAC "m1" and name "tv". The matching local remote is built through
 * RemoteControlFactory, given the cloud entry id, and asked to save its shortcut with the cloud
 * position and device name. The isOther flag is not used. If the MAC has no '#', no remote
 * matches, or the factory returns null, nothing is saved.
 */
package com.brilavel.smartknorns.activity.account.model.cloudsync;

import android.content.Context;

import com.brilavel.smartknorns.activity.hubrc.model.RemoteControlFactory;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.biz.model.dto.DeviceDTO;
import com.brilavel.smartknorns.biz.model.dto.HomeRoomDeviceDTO;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.ixnera.model.network.response.GetHomeListResponse;

public class CloudShortCutRemoteControl extends CloudShortCut {
    @Override
    public void save2Local(Context ctx, HomeRoomDeviceDTO homeRoomDevice, boolean isOther) {
        DeviceDTO device = homeRoomDevice.getDevice();
        // A MAC without '#' splits into a single part and is skipped; parts after a second '#' are
        // ignored.
        if(device.getDevicemac().split("#").length > 1) {
            String rcmac = device.getDevicemac().split("#")[0];
            RemoteControlModel remoteControlModel = RemoteControlDao.getRemoteControlByDnameAndMac(ctx, device.getDevicemac().split("#")[1], rcmac);
            if(remoteControlModel != null) {
                SuperRemoteControl superRemoteControl = RemoteControlFactory.createByModel(ctx, remoteControlModel);
                if(superRemoteControl != null) {
                    // The cloud entry id is set on the remote before its shortcut is saved.
                    superRemoteControl.setId(homeRoomDevice.getId());
                    // The position is passed as text, for example 3 becomes "3".
                    superRemoteControl.saveRemoteControlShortcut2Local(ctx, ""+homeRoomDevice.getAllPos(), device.getDevicename());
                }
            }
        }
    }

    @Override
    public void save2Local(Context ctx, GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice homeRoomDevice, boolean isOther) {
        GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice.Device device = homeRoomDevice.getDevice();
        if(device.getDevicemac().split("#").length > 1) {
            String rcmac = device.getDevicemac().split("#")[0];
            RemoteControlModel remoteControlModel = RemoteControlDao.getRemoteControlByDnameAndMac(ctx, device.getDevicemac().split("#")[1], rcmac);
            if(remoteControlModel != null) {
                SuperRemoteControl superRemoteControl = RemoteControlFactory.createByModel(ctx, remoteControlModel);
                if(superRemoteControl != null) {
                    superRemoteControl.setId(homeRoomDevice.getId());
                    superRemoteControl.saveRemoteControlShortcut2Local(ctx, ""+homeRoomDevice.getAllPos(), device.getDevicename());
                }
            }
        }
    }
}
