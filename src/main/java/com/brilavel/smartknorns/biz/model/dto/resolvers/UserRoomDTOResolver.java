/*
 * Converts the room object in the server response into a RoomVO and maps room errors. setData
 * stores the response content that resolve later reads, so it must run before resolve. A missing
 * room fails with IllegalArgumentException; duplicates map to RoomNameExistError and missing rooms
 * to RoomNotExistError.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.ResponseContentDTO;
import com.brilavel.smartknorns.biz.model.dto.RoomDTO;
import com.brilavel.smartknorns.biz.model.dto.error.RoomNameExistError;
import com.brilavel.smartknorns.biz.model.dto.error.RoomNotExistError;
import com.brilavel.smartknorns.home.model.vo.RoomVO;

public class UserRoomDTOResolver extends ResponseDTOResolver {

    @Override
    public RoomVO resolve(Context ctx) {
        RoomDTO room = responseContentDTO.getHomeRoom();
        // Thrown rather than returning null, so a RoomVO is always produced or the call fails.
        if (room == null)
            throw new IllegalArgumentException("ResponseContent room is null");
        return room.convert2VO();
    }

    @Override
    public ResponseErrorInfo getErrorResponse(String responseCode) {
        return KUserResponseErrorFactory.newInstance(responseCode, this);
    }

    @Override
    public void setData(ResponseContentDTO data) {
        // Replaces any content stored earlier; resolve reads whatever was set last.
        this.responseContentDTO = data;
    }

    @Override
    public ResponseErrorInfo getDataAlreadyExistErrorInfo() {
        // The duplicate case for a room is a clash of room names.
        return new RoomNameExistError();
    }

    @Override
    public ResponseErrorInfo getDataNotFind() {
        return new RoomNotExistError();
    }
}
