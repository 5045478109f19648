/*
 * After a room is removed, saves the devices of the room returned in the response locally, filed
 * under that room's home id. resolve returns true, and a not-found result maps to
 * RoomNotExistError.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.HomeRoomDeviceDTO;
import com.brilavel.smartknorns.biz.model.dto.RoomDTO;
import com.brilavel.smartknorns.biz.model.dto.error.RoomNotExistError;

import java.util.List;

public class RemoveUserRoomDTOResolver extends ResponseDTOResolver {
    @Override
    public Boolean resolve(Context context) {
        // The room is used without a null check, so the response must carry getHomeRoom.
        RoomDTO roomDTO = responseContentDTO.getHomeRoom();
        List<HomeRoomDeviceDTO> roomDeviceListDTO = roomDTO.getHomeRoomDevices();
        // A null or empty device list saves nothing, and resolve still returns true.
        if (roomDeviceListDTO != null && roomDeviceListDTO.size() > 0) {
            for (HomeRoomDeviceDTO deviceDTO : roomDeviceListDTO) {
                deviceDTO.saveRoomDevice2Local(context, roomDTO.getHomeId());
            }
        }
        return true;
    }

    @Override
    public ResponseErrorInfo getErrorResponse(String msg) {
        return KUserResponseErrorFactory.newInstance(msg, this);
    }

    @Override
    public ResponseErrorInfo getDataNotFind() {
        return new RoomNotExistError();
    }
}
