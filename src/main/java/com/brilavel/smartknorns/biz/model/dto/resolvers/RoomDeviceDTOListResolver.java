/*
 * Writes the room list returned after adding or removing rooms into local storage, then reloads
 * the shortcut list from the database. Each entry is handled according to which fields it carries,
 * all under the shortcut list lock. The reload runs after the lock is released.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.HomeRoomDeviceDTO;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.home.model.ShortCutManager;

import java.util.List;

/**
 * Desc:添加或删除房间之后返回的房间列表，内含设备的信息
 */

public class RoomDeviceDTOListResolver extends ResponseDTOResolver {
    @Override
    public Boolean resolve(Context context) {
        List<HomeRoomDeviceDTO> homeRoomDeviceDTO = responseContentDTO.getRoomDeviceList();
        // A missing list throws IllegalArgumentException before any write, instead of returning
        // false.
        if (homeRoomDeviceDTO == null) {
            throw new IllegalArgumentException("homeRoomDeviceDTO can not be null");
        }
        synchronized (ShortCutManager.getInstance().getShortCutList()) {
            for (HomeRoomDeviceDTO roomDeviceDTO : homeRoomDeviceDTO) {
                // Entries without a device only update positions: with roomPos but no allPos, the
                // room position is updated for the stored home id; otherwise allPos is updated.
                // Entries with a device are saved in full under the stored home id, with the flag
                // true.
                if (roomDeviceDTO.getDevice() == null) {
                    if (roomDeviceDTO.getAllPos() == null && roomDeviceDTO.getRoomPos() != null) {
                        roomDeviceDTO.updateRoomDevice2Local(context, LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId"));
                    } else {
                        roomDeviceDTO.updateAllPos2Local(context);
                    }
                } else {
                    roomDeviceDTO.save2Local(context, LocalInfoUtil.getIntValueFromSP(context, "userinfo", "homeId"), true);
                }
            }
        }

        // Runs after the writes above, so ShortCutManager's in-memory list reflects the rows just
        // stored.
        ShortCutManager.getInstance().getDataFromLocal(context);

        return true;
    }

    @Override
    public ResponseErrorInfo getErrorResponse(String msg) {
        return KUserResponseErrorFactory.newInstance(msg, this);
    }
}
