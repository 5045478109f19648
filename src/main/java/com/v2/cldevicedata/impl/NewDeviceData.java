package com.v2.cldevicedata.impl;

import com.v2.cldevicedata.CLRegionCallback;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.impl.device.Cdn;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetClipFileListResult;
import com.v2.clhttpclient.api.protocol.device.ICdn;

/**
 * Device data from the dynamic cloud data service; it answers the same requests as the static
 * one, and the clip file list, which only the dynamic service serves.
 */
public class NewDeviceData extends OldDeviceData {
    private ICdn cdn;

    public NewDeviceData(IDns dns, BaseConfiguration config) {
        super(dns, config);
        cdn = Cdn.createRequest(dns, config);
    }

    @Override
    public void getFileList(String deviceId, final long recvTime, final int count, final CLRegionCallback<GetClipFileListResult> callback) {
        // One page of the clips before recvTime, forwarded as makeClip does its result: the page,
        // then onDataComplete with the time and count asked for; a failed request (null) is -1.
        cdn.getFileListNew(deviceId, recvTime, count, new CLCallback<GetClipFileListResult>() {
            @Override
            public void onResponse(GetClipFileListResult response) {
                if (callback == null) {
                    return;
                }
                if (response == null) {
                    callback.onDataError(-1);
                    return;
                }
                callback.onDataChanged(response);
                callback.onDataComplete(recvTime, count);
            }
        });
    }
}
