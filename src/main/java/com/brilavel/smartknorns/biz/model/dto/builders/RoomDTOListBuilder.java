/*
 * Converts a non-empty list of RoomVO into RoomDTOs in the same order, carrying each room's id and
 * position.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.RoomDTO;
import com.brilavel.smartknorns.home.model.vo.RoomVO;

import java.util.ArrayList;
import java.util.List;

/**
 * RoomVO to RoomDTO List.
 */
public class RoomDTOListBuilder implements RequestDTOBuilder{
    private List<RoomVO> roomVOList;

    public RoomDTOListBuilder(List<RoomVO> roomVOList){
        this.roomVOList = roomVOList;
    }

    @Override
    public List<RoomDTO> build(Context context) {
        // An empty list is rejected as well as a null one, even though the message mentions only
        // null.
        if(roomVOList == null || roomVOList.isEmpty()){
            throw new IllegalArgumentException("roomVOList can not null");
        }
        List<RoomDTO> listDTO = new ArrayList<>();
        for(RoomVO roomVO : roomVOList){
            RoomDTO roomDTO = new RoomDTO();
            // the default room is sent with id 0
            if("kk01".equals(roomVO.getRoomId())){
                roomDTO.setId(0);
            }else{
                // Any room id other than "kk01" must be a decimal string, for example "12" becomes
                // 12; otherwise parseInt throws NumberFormatException.
                roomDTO.setId(Integer.parseInt(roomVO.getRoomId()));
            }
            roomDTO.setRoomPos(roomVO.getRoomPos());
            listDTO.add(roomDTO);
        }
        return listDTO;
    }
}
