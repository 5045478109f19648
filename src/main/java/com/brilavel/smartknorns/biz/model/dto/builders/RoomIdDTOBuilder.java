/*
 * Builds a new RoomIdDTO holding the int id given at construction; build ignores its Context, so
 * the same builder can be reused for repeated requests.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.RoomIdDTO;

public class RoomIdDTOBuilder implements RequestDTOBuilder {

    private int id;

    public RoomIdDTOBuilder(int id) {
        this.id= id;
    }

    @Override
    public RoomIdDTO build(Context context) {
        RoomIdDTO vo = new RoomIdDTO();
        vo.setId(id);
        return vo;
    }
}
