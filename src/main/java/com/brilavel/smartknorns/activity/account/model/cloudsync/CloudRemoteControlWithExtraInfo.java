/*
 * Handles remotes that keep a model number in the cloud type string. On upload, trans2CloudData
 * adds "#" and the model after the mapped control type. Both getExtraInfo overloads read that
 * model back from the part after the first '#', and fall back to 1. No single-button DTO is
 * produced for these remotes.
 */
package com.brilavel.smartknorns.activity.account.model.cloudsync;

import android.content.Context;

import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlButtonDTO;
import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlDTO;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.ixnera.model.network.response.GetHomeListResponse;

public class CloudRemoteControlWithExtraInfo extends CloudRemoteControl {
    @Override
    public RemoteControlDTO trans2CloudData(Context ctx, RemoteControlModel remoteControlModel) {
        RemoteControlDTO remoteControl2TVCloud = super.trans2CloudData(ctx, remoteControlModel);
        // For example, a mapped type of 5 and model 12 give rctype "5#12".
        remoteControl2TVCloud.setRctype("" + DataUtil.getControlTypeForUpload(remoteControlModel.getType()) + "#" + remoteControlModel.getModel());

        return remoteControl2TVCloud;
    }

    @Override
    public RemoteControlButtonDTO trans2CloudDataByMasterRemoteControlPannelModel(Context ctx, MasterRemoteControlPannelModel masterRemoteControlPannelModel) {
        // Returns null, so callers get no button DTO from this remote kind.
        return null;
    }

    @Override
    protected int getExtraInfo(RemoteControlDTO remoteControl2TVCloud) {
        // Default when rctype has no '#', as in "5", or when the part after it is not a number, as
        // in "5#abc", where the caught exception leaves 1.
        int extraInfo = 1;
        if(remoteControl2TVCloud.getRctype().split("#").length > 1) {
            try {
                // From "5#12" the second part parses to 12; any parts after a second '#' are
                // ignored.
                extraInfo = Integer.parseInt(remoteControl2TVCloud.getRctype().split("#")[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return extraInfo;
    }

    @Override
    protected int getExtraInfo(GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice.Device.RemoteDevice remoteDevice) {
        int extraInfo = 1;
        if(remoteDevice.getRctype().split("#").length > 1) {
            try {
                extraInfo = Integer.parseInt(remoteDevice.getRctype().split("#")[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return extraInfo;
    }
}
