/*
 * Turns one DeviceCore, with an optional RoomVO, into a HomeRoomDeviceDTO holding a nested
 * DeviceDTO. A device that already has a room-device id is treated as existing: its positions are
 * nulled and its room id is looked up in the local RoomDao. Any other device is treated as new:
 * positions default to 0 and the room id is parsed from its string. RemoteControlOldCore devices
 * also get a RemoteControlDTO built from their remote-specific fields.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlDTO;
import com.brilavel.smartknorns.activity.hubrc.model.RemoteControlOldCore;
import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.base.model.remotecontrol.IRUniversal;
import com.brilavel.smartknorns.base.model.remotecontrol.RFUniversal;
import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.DeviceDTO;
import com.brilavel.smartknorns.biz.model.dto.HomeRoomDeviceDTO;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.model.RoomModel;
import com.brilavel.smartknorns.home.model.vo.RoomVO;

/**
 * DeviceCore to HomeRoomDeviceDTO
 */
public class RoomDeviceDTOBuilder implements RequestDTOBuilder {
    private DeviceCore deviceCore;
    private RoomVO roomVO;

    public RoomDeviceDTOBuilder(RoomVO roomVO, DeviceCore deviceCore){
        this.roomVO = roomVO;
        this.deviceCore = deviceCore;
    }

    @Override
    public HomeRoomDeviceDTO build(Context context) {
        // A null device is rejected up front, because every later step reads from it.
        if(deviceCore == null){
            throw new IllegalArgumentException("deviceCore can not null");
        }
        HomeRoomDeviceDTO roomDeviceDTO = new HomeRoomDeviceDTO();
        roomDeviceDTO.setNotify(null);
        // The room name is set only when a RoomVO is given; for remote controls it is cleared
        // again further down.
        if(roomVO != null){
            roomDeviceDTO.setRoomName(roomVO.getRoomName());
        }
        // A positive room-device id selects the existing-record path; 0 or a negative value
        // selects the new-record path.
        if(deviceCore.getRoomDeviceId() > 0){
            roomDeviceDTO.setId(deviceCore.getRoomDeviceId());
            roomDeviceDTO.setAllPos(null);
            roomDeviceDTO.setRoomPos(null);

            String roomId = deviceCore.getRoomId();
            if(roomId != null){
                // The string room id is resolved through the local database to the stored model's
                // integer id; when no row matches, roomId is left unset.
                RoomModel roomModel = RoomDao.findRoomByRoomId(context, roomId);
                if(roomModel != null){
                    roomDeviceDTO.setRoomId(roomModel.getId());
                }
            }

        }else{
            // Null positions are sent as 0, so a new record always carries numeric positions.
            roomDeviceDTO.setAllPos(deviceCore.getAllPos()!=null?deviceCore.getAllPos():0);
            roomDeviceDTO.setRoomPos(deviceCore.getRoomPos()!=null?deviceCore.getRoomPos():0);
            String roomId = deviceCore.getRoomId();
            // A null, empty or "kk01" room id becomes 0; any other value is parsed, for example
            // "5" becomes 5, and a non-numeric value throws NumberFormatException.
            roomDeviceDTO.setRoomId(roomId==null||roomId.isEmpty()||"kk01".equals(roomId)?0:Integer.parseInt(roomId));
        }
        DeviceDTO deviceDTO = new DeviceDTO();
        deviceDTO.setDevicemac(deviceCore.getDeviceMac());
        deviceDTO.setDevicename(deviceCore.getDeviceName());
        deviceDTO.setDevpassswd(deviceCore.getDevicePassword());
        // The device type is turned into a string by concatenation, so a type of 3 is sent as "3".
        deviceDTO.setDevtype(deviceCore.getiDeviceStatic().getDeviceType()+"");
        deviceDTO.setWifiinfo(deviceCore.getWifiInfo());
        // State is always sent as 1 on this path.
        deviceDTO.setState(1);
        deviceDTO.setDefault(deviceCore.isDefault());
        roomDeviceDTO.setIcon(deviceCore.getDeviceIcon());
        roomDeviceDTO.setGroupMac(deviceCore.getGroupMac());

        if(deviceCore instanceof RemoteControlOldCore){
            RemoteControlDTO remoteControlDTO = new RemoteControlDTO();
            roomDeviceDTO.setRoomName(null);
            remoteControlDTO.setBrand(((RemoteControlOldCore) deviceCore).getBrand());
            remoteControlDTO.setBrand_type(((RemoteControlOldCore) deviceCore).getBrandType());
            // Port 3031 maps to "ir_module"; every other port, including 0, maps to "rf_module".
            remoteControlDTO.setPlugname(((RemoteControlOldCore)deviceCore).getPort() == 3031?"ir_module":"rf_module");
            remoteControlDTO.setDeviceMac(((RemoteControlOldCore)deviceCore).getSuperDeviceMac());
            remoteControlDTO.setRcid(((RemoteControlOldCore)deviceCore).getRcId());
            remoteControlDTO.setRcinfoname(((RemoteControlOldCore)deviceCore).getRcInfoName());

            String extraInfo = ((RemoteControlOldCore)deviceCore).getExtraInfo();
            // A null, empty or "0" extra value leaves rctype as the plain rc type; any other value
            // is appended after '#', so rc type X with extra 2 gives "X#2".
            if(extraInfo == null || extraInfo.isEmpty() || "0".equals(extraInfo)){
                remoteControlDTO.setRctype(((RemoteControlOldCore)deviceCore).getRcType());
            }else{
                remoteControlDTO.setRctype(((RemoteControlOldCore)deviceCore).getRcType()
                        + "#" + extraInfo);

            }
            remoteControlDTO.setRcparentname(deviceCore.getSuperDeviceName());
            remoteControlDTO.setRcname(deviceCore.getDeviceName());
            // Universal is true only when the static descriptor is an IRUniversal or an
            // RFUniversal.
            remoteControlDTO.setUniversal(deviceCore.getiDeviceStatic() instanceof IRUniversal
                                            || deviceCore.getiDeviceStatic() instanceof RFUniversal);
            // Buttons are copied only for universal remotes that actually have a button list.
            if(remoteControlDTO.isUniversal() && ((RemoteControlOldCore) deviceCore).getButtons() != null){
                remoteControlDTO.setButtons(((RemoteControlOldCore) deviceCore).getButtons());
            }
            deviceDTO.setRemoteDevice(remoteControlDTO);
        }

        roomDeviceDTO.setDevice(deviceDTO);
        return roomDeviceDTO;
    }
}
