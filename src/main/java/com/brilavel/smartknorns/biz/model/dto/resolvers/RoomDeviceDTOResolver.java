/*
 * Stores the result of adding or removing a single device, which arrives as the room plus the
 * device entry. Under the shortcut list lock, resolve first creates or updates the local RoomModel
 * from the response's home room, if one is present. It then saves the HomeRoomDeviceDTO under the
 * home id kept in preferences. Not-found responses map to RoomNotExistError.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.HomeRoomDeviceDTO;
import com.brilavel.smartknorns.biz.model.dto.error.RoomNotExistError;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.model.RoomModel;
import com.brilavel.smartknorns.home.model.ShortCutManager;

/**
 * Desc:添加或者删除单个设备的返回信息也是包含设备在内的房间信息
 */

public class RoomDeviceDTOResolver extends ResponseDTOResolver {
    @Override
    public Boolean resolve(Context context) {

        HomeRoomDeviceDTO homeRoomDeviceDTO = responseContentDTO.getRoomDevice();
        // A missing device entry throws IllegalArgumentException before any room or device write.
        if (homeRoomDeviceDTO == null) {
            throw new IllegalArgumentException("homeRoomDeviceDTO can not be null");
        }
        synchronized (ShortCutManager.getInstance().getShortCutList()) {
            if(responseContentDTO.getHomeRoom()!= null){
                RoomModel model = RoomDao.findById(context,responseContentDTO.getHomeRoom().getId());
                // A new room starts with a device count of 1, and its roomId string is the numeric
                // id, so id 12 gives "12". An existing room keeps its count and roomId; only its
                // order, type, name and home are refreshed.
                if(model == null){
                    model = new RoomModel();
                    model.setId(responseContentDTO.getHomeRoom().getId());
                    model.setRoomTotalDevice(1);
                    model.setRoomLabelOrder(responseContentDTO.getHomeRoom().getRoomPos());
                    model.setRoomType(responseContentDTO.getHomeRoom().getRoomType());
                    model.setName(responseContentDTO.getHomeRoom().getRoomName());
                    model.setHomeId(responseContentDTO.getHomeRoom().getHomeId());
                    model.setRoomId("" + responseContentDTO.getHomeRoom().getId());
                    RoomDao.save(context, model);
                }else{
                    model.setRoomLabelOrder(responseContentDTO.getHomeRoom().getRoomPos());
                    model.setRoomType(responseContentDTO.getHomeRoom().getRoomType());
                    model.setName(responseContentDTO.getHomeRoom().getRoomName());
                    model.setHomeId(responseContentDTO.getHomeRoom().getHomeId());
                    model.setRoomId(model.getRoomId());
                    RoomDao.update(context,model);
                }
            }

            // The device is saved under the logged-in home id from preferences, not the homeId
            // carried by the room.
            int loginHomeId = LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId");
            homeRoomDeviceDTO.save2Local(context, loginHomeId,true);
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
