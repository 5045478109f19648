/*
 * Payload pairing one room with the positions of its devices. setDeviceRoomDTOFromList turns a
 * list of shortcuts plus an array of orders into DeviceRoomDTO entries, one per shortcut and in
 * list order.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

import android.content.Context;

import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;

import java.util.Arrays;
import java.util.List;

/**
 * All devices in one room DTO
 */
public class PayloadDeviceRoom extends PayloadDTO {
    private RoomNameDTO room;
    private DeviceRoomDTO[] deviceInfo;

    public RoomNameDTO getRoom() {
        return room;
    }

    public void setRoom(RoomNameDTO room) {
        this.room = room;
    }

    public DeviceRoomDTO[] getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceRoomDTO[] deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * A null or empty list leaves deviceInfo as an empty array, never null. allDeviceOrders needs
     * at least as many entries as the list, or the reversed index goes out of bounds.
     */
    public void setDeviceRoomDTOFromList(Context context, List<DeviceShortCutVO> deviceShortCuts, String roomId, int[] allDeviceOrders) {
        deviceInfo = new DeviceRoomDTO[0];
        if (deviceShortCuts != null && deviceShortCuts.size() > 0) {
            deviceInfo = new DeviceRoomDTO[deviceShortCuts.size()];
            for (int i = 0; i < deviceShortCuts.size(); i++) {
                DeviceShortCutVO deviceShortCutVO = deviceShortCuts.get(i);

                // allDeviceOrders is read in reverse order of the list
                int order = 0;
                int realDeviceOrderInRoom = 0;
                // With a room id, the array gives the in-room order and the shortcut supplies the
                // overall position; without one, the roles swap. Example: with three shortcuts and
                // orders {5,6,7}, i=0 reads 7 and i=2 reads 5.
                if(roomId != null && !roomId.isEmpty()){
                    realDeviceOrderInRoom = allDeviceOrders[deviceShortCuts.size() - 1 - i];
                    order = deviceShortCutVO.getAllPosition(context);
                }else{
                    realDeviceOrderInRoom = deviceShortCuts.get(i).getDeviceOrderInRoom(context);
                    order = allDeviceOrders[deviceShortCuts.size() - 1 - i];
                }

                DeviceRoomDTO deviceRoomDTO = new DeviceRoomDTO();
                deviceRoomDTO.setDevicePos(realDeviceOrderInRoom + "");
                deviceRoomDTO.setRoomId(roomId);
                deviceRoomDTO.setAllDevicePos(order + "");
                deviceRoomDTO.setDeviceMac(deviceShortCutVO.getShortcutMac());
                deviceInfo[i] = deviceRoomDTO;
            }
        }
    }

    @Override
    public String toString() {
        return "PayloadDeviceInRoom{" +
                "room=" + room.toString() +
                ", deviceInfo=" + Arrays.toString(deviceInfo) +
                '}';
    }

}
