/*
 * Replaces the locally stored devices of one home with those in the response. While holding the
 * shortcut-list monitor, it deletes every room of homeId along with its devices, then saves each
 * device of each returned room. It also maps data-exists and data-not-found codes to the
 * home-specific errors HomeNameExistError and HomeNotExistError.
 */
package com.brilavel.smartknorns.biz.model.dto.resolvers;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.ResponseDTOResolver;
import com.brilavel.smartknorns.biz.interefaces.ResponseErrorInfo;
import com.brilavel.smartknorns.biz.model.dto.HomeRoomDeviceDTO;
import com.brilavel.smartknorns.biz.model.dto.ResponseContentDTO;
import com.brilavel.smartknorns.biz.model.dto.RoomDTO;
import com.brilavel.smartknorns.biz.model.dto.error.HomeNameExistError;
import com.brilavel.smartknorns.biz.model.dto.error.HomeNotExistError;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.model.RoomModel;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.ShortCutManager;

import java.util.ArrayList;
import java.util.List;

public class HomeRoomDevicesDTOResolver extends ResponseDTOResolver {

    /**
     * Home whose local rooms are cleared. Devices are saved under each room's own home id instead.
     */
    private int homeId;

    public HomeRoomDevicesDTOResolver(int homeId) {
        this.homeId = homeId;
    }

    @Override
    public List<DeviceShortCutVO> resolve(Context context) {

        // Nothing is ever added, so callers get an empty list. The results go to the local
        // database.
        List<DeviceShortCutVO> devices = new ArrayList<DeviceShortCutVO>();

        //设备房间
        List<RoomDTO> rooms = responseContentDTO.getHomeRoomList();

        // Synchronizes on the same list as AllHomeInfoDTOResolver, so the two rebuilds cannot
        // interleave.
        synchronized (ShortCutManager.getInstance().getShortCutList()) {

            // All existing rooms of the home are removed first, so rooms that are missing from the
            // response vanish locally.
            List<RoomModel> deleteRooms = RoomDao.findAllByHouseId(context, homeId);

            if(deleteRooms != null && deleteRooms.size() > 0) {
                for(RoomModel r : deleteRooms) {
                    RoomDao.deleteRoomAndDevices(context, r, homeId);
                }
            }

            if(rooms != null && rooms.size() > 0) {
                for(RoomDTO r : rooms) {
                    // Only devices are written in this method; the RoomDTO entries themselves are
                    // not saved.
                    List<HomeRoomDeviceDTO> rd = r.getHomeRoomDevices();
                    if(rd != null && rd.size() > 0) {
                        for(HomeRoomDeviceDTO d : rd) {
                            d.save2Local(context, r.getHomeId(), false);
                        }
                    }
                }
            }
        }

        return devices;
    }

    @Override
    public ResponseErrorInfo getErrorResponse(String errorCode) {
        return KUserResponseErrorFactory.newInstance(errorCode, this);
    }

    @Override
    public void setData(ResponseContentDTO responseContentDTO) {
        // Plain assignment, so a later call replaces the content used by resolve.
        this.responseContentDTO = responseContentDTO;
    }

    @Override
    public ResponseErrorInfo getDataAlreadyExistErrorInfo() {
        // Returned by KUserResponseErrorFactory for code "400044".
        return new HomeNameExistError();
    }

    @Override
    public ResponseErrorInfo getDataNotFind() {
        // Returned by KUserResponseErrorFactory for code "400047".
        return new HomeNotExistError();
    }

}
