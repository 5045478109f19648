/*
 * Returns a new ListenerDTO on each build call, with its device MAC list set to an empty
 * ArrayList.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.ListenerDTO;

import java.util.ArrayList;

public class ListenerDTOBuilder implements RequestDTOBuilder {

    @Override
    public ListenerDTO build(Context context) {
        ListenerDTO listenerDTO = new ListenerDTO();
        // The list is set to an empty list rather than left null, so code reading deviceMacs can
        // iterate it without a null check.
        listenerDTO.setDeviceMacs(new ArrayList<String>());
        return listenerDTO;
    }
}
