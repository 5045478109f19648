/*
 * Converts a list of DeviceCore objects into HomeRoomDeviceDTOs in the same order, setting each
 * one's room-device id, room id and positions. When isSaveAll is true, each entry also gets a
 * DeviceDTO with MAC, name, password, type, Wi-Fi info and state 1, plus an empty icon. When
 * isSaveAll is false, only room and ordering fields are sent.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.DeviceDTO;
import com.brilavel.smartknorns.biz.model.dto.HomeRoomDeviceDTO;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.home.model.vo.RoomVO;

import java.util.ArrayList;
import java.util.List;

/**
 * DeviceCore list to HomeRoomDeviceDTO list.
 *
 * isSaveAll == false
 * Only the room and position of each device are set
 *
 * isSaveAll == true
 * The device info (DeviceDTO) is set as well
 */
public class RoomDeviceDTOListBuilder implements RequestDTOBuilder {
    private List<DeviceCore> deviceCoreList;
    private RoomVO roomVO;

    /**
     * true: SaveAll
     * false: Save only sort
     */
    private boolean isSaveAll = false;

    public RoomDeviceDTOListBuilder(List<DeviceCore> deviceCoreList, RoomVO roomVO, boolean isSaveAll) {
        this.deviceCoreList = deviceCoreList;
        this.isSaveAll = isSaveAll;
        this.roomVO = roomVO;
    }

    @Override
    public List<HomeRoomDeviceDTO> build(Context context) {
        // An empty list is allowed and yields an empty result; only null is rejected.
        if (deviceCoreList == null) {
            throw new IllegalArgumentException("deviceCoreList can not null");
        }
        List<HomeRoomDeviceDTO> list = new ArrayList<>();
        for (DeviceCore deviceCore : deviceCoreList) {
            HomeRoomDeviceDTO dto = new HomeRoomDeviceDTO();
            dto.setNotify(null);
            dto.setId(deviceCore.getRoomDeviceId());
            dto.setNotify(null);
            String roomId = deviceCore.getRoomId();
            if(roomId != null){
                // Unlike RoomDeviceDTOBuilder, which sends 0 for a new device, "kk01" is resolved
                // here through RoomDao to the stored room's id; any other value must be numeric,
                // so "4" becomes 4.
                dto.setRoomId(roomId.equals("kk01") ? RoomDao.findRoomByRoomId(context, "kk01").getId() : Integer.parseInt(roomId));
            }else{
                // A device with no room id gets room 0 and the RoomVO's name; with no RoomVO
                // either, the room fields are left unset.
                if(roomVO != null){
                    dto.setRoomId(0);
                    dto.setRoomName(roomVO.getRoomName());
                }
            }
            // Positions are passed through unchanged, so null values stay null, unlike the 0
            // defaults in RoomDeviceDTOBuilder.
            dto.setRoomPos(deviceCore.getRoomPos());
            dto.setAllPos(deviceCore.getAllPos());
            // Only in save-all mode is the nested DeviceDTO attached, with the icon set to an
            // empty string instead of the device's icon.
            if (isSaveAll) {
                DeviceDTO deviceDTO = new DeviceDTO();
                deviceDTO.setDevicemac(deviceCore.getDeviceMac());
                deviceDTO.setDevicename(deviceCore.getDeviceName());
                deviceDTO.setDevpassswd(deviceCore.getDevicePassword());
                deviceDTO.setDevtype(deviceCore.getiDeviceStatic().getDeviceType() + "");
                deviceDTO.setWifiinfo(deviceCore.getWifiInfo());
                deviceDTO.setState(1);
                dto.setIcon("");
                dto.setDevice(deviceDTO);
            }
            list.add(dto);
        }
        return list;
    }

}
