/*
 * Reads the MAC and password from the DeviceCore given at construction and puts them into a new
 * RemoveZigBeeDTO on each build call.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.RemoveZigBeeDTO;

public class RemoveZigBeeDTOBuilder implements RequestDTOBuilder {

    private DeviceCore deviceCore;

    public RemoveZigBeeDTOBuilder(DeviceCore deviceCore){
        this.deviceCore = deviceCore;
    }

    @Override
    public RemoveZigBeeDTO build(Context context) {
        RemoveZigBeeDTO removeZigBeeDTO = new RemoveZigBeeDTO();
        // deviceCore is read only at build time, so a null device passed to the constructor fails
        // here with a NullPointerException.
        removeZigBeeDTO.setDeviceMac(deviceCore.getDeviceMac());
        removeZigBeeDTO.setDevicePwd(deviceCore.getDevicePassword());
        return removeZigBeeDTO;
    }
}
