/*
 * Combines a home id and a host id into a new RemoveHostDeviceDTO on each build call; the home id
 * is given first in the constructor.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.RemoveHostDeviceDTO;

public class RemoveHostDeviceDTOBuilder implements RequestDTOBuilder {

    private String hostId;
    private final int homeId;


    public RemoveHostDeviceDTOBuilder(int homeId, String hostId) {
        this.hostId = hostId;
        this.homeId = homeId;
    }


    @Override
    public RemoveHostDeviceDTO build(Context context) {
        RemoveHostDeviceDTO removeHostDeviceDTO = new RemoveHostDeviceDTO();
        removeHostDeviceDTO.setHostId(hostId);
        // The home id goes into the DTO's generic id field, and the host id goes into hostId.
        removeHostDeviceDTO.setId(homeId);
        return removeHostDeviceDTO;
    }
}
