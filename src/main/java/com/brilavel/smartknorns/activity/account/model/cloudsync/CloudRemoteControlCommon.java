/*
 * Default converter subclass that fills no extra model value and offers no panel-to-button
 * conversion.
 */
package com.brilavel.smartknorns.activity.account.model.cloudsync;

import android.content.Context;

import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlButtonDTO;
import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlDTO;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.ixnera.model.network.response.GetHomeListResponse;

public class CloudRemoteControlCommon extends CloudRemoteControl {
    @Override
    protected int getExtraInfo(RemoteControlDTO dto) {
        // Every control saved through this class is stored with model value 0.
        return 0;
    }

    @Override
    protected int getExtraInfo(GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice.Device.RemoteDevice dto) {
        return 0;
    }

    @Override
    public RemoteControlButtonDTO trans2CloudDataByMasterRemoteControlPannelModel(Context context, MasterRemoteControlPannelModel mrcpm) {
        // Callers get null here rather than a button DTO.
        return null;
    }
}
