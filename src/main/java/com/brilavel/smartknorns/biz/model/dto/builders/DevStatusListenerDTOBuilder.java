/*
 * Keeps an array of device MAC strings given at construction, and on each build returns a new,
 * empty RequestAllHomeInfoDTO without reading the Context.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.RequestAllHomeInfoDTO;

/**
 * Request params for the device status listener.
 */
public class DevStatusListenerDTOBuilder implements RequestDTOBuilder {

    private String[] deviceMacs;

    /**
     * The array reference is stored as passed, so later changes the caller makes to the array are
     * seen through this field.
     */
    public DevStatusListenerDTOBuilder(String[] deviceMacs){
        this.deviceMacs = deviceMacs;
    }

    @Override
    public RequestAllHomeInfoDTO build(Context context) {
        return new RequestAllHomeInfoDTO();
    }
}
