/*
 * Wraps a single int id into a RoomIdDTO when build is called; the Context argument is not read,
 * and each call returns a new DTO.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.RoomIdDTO;

public class RoomDeviceIdDTOBuilder implements RequestDTOBuilder {

    private int id;

    public RoomDeviceIdDTOBuilder(int id) {
        this.id= id;
    }

    @Override
    public RoomIdDTO build(Context context) {
        RoomIdDTO vo = new RoomIdDTO();
        vo.setId(id);
        return vo;
    }
}
