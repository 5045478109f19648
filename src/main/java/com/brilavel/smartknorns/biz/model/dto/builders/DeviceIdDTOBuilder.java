/*
 * Stores an integer device id at construction and copies it into a new DeviceIdDTO on every build
 * call; the Context argument is not read.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.DeviceIdDTO;

public class DeviceIdDTOBuilder implements RequestDTOBuilder {

    private int id;

    public DeviceIdDTOBuilder(int id){
        this.id = id;
    }

    @Override
    public DeviceIdDTO build(Context context) {
        DeviceIdDTO deviceIdDTO = new DeviceIdDTO();
        deviceIdDTO.setDeviceId(id);
        return deviceIdDTO;
    }
}
