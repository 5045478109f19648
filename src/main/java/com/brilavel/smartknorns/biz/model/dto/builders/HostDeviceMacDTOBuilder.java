/*
 * Stores a host id string at construction and returns it inside a new HostDeviceMacDTO on every
 * build call.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.HostDeviceMacDTO;

public class HostDeviceMacDTOBuilder implements RequestDTOBuilder {

    private String hostId;

    public HostDeviceMacDTOBuilder(String hostId) {
        this.hostId = hostId;
    }

    @Override
    public HostDeviceMacDTO build(Context context) {
        HostDeviceMacDTO hostDeviceMacDTO = new HostDeviceMacDTO();
        // The host id is stored in the DTO's deviceMac field, so callers pass the host's MAC here.
        hostDeviceMacDTO.setDeviceMac(hostId);
        return hostDeviceMacDTO;
    }
}
