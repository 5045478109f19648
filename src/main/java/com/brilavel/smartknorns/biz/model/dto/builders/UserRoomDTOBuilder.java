/*
 * Turns a RoomVO into the RoomDTO for saving a room with its name and position.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.RoomDTO;
import com.brilavel.smartknorns.home.model.vo.RoomVO;

public class UserRoomDTOBuilder implements RequestDTOBuilder {

    private RoomVO mRoomVO;

    public UserRoomDTOBuilder(RoomVO roomVO){
        this.mRoomVO= roomVO;
    }

    @Override
    public RoomDTO build(Context context) {
        RoomDTO vo = new RoomDTO();
        String id = mRoomVO.getRoomId();
        // A null or empty room id leaves the DTO id unset; the literal "kk01" is refused with an
        // IllegalArgumentException.
        if (id != null && !id.isEmpty()) {
            if (id.equals("kk01")) {
                throw new IllegalArgumentException("Default room can not alter");
            }
            // Any other id must be numeric, or parseInt throws NumberFormatException.
            vo.setId(Integer.parseInt(id));
        }
        vo.setRoomName(mRoomVO.getRoomName());
        vo.setRoomPos(mRoomVO.getRoomPos());
        return vo;
    }
}
