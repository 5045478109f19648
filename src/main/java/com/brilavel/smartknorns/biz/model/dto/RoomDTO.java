package com.brilavel.smartknorns.biz.model.dto;

import android.content.Context;

import com.brilavel.smartknorns.home.model.vo.RoomVO;

import java.util.List;

/**
 * A room as the cloud sends and takes it: id, home, name, position, type and the devices in it.
 */
public class RoomDTO {
    private int id;
    private int homeId;
    private String roomName;
    private int roomPos;
    private int roomType;
    private List<HomeRoomDeviceDTO> homeRoomDevices;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHomeId() {
        return homeId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getRoomPos() {
        return roomPos;
    }

    public void setRoomPos(int roomPos) {
        this.roomPos = roomPos;
    }

    public int getRoomType() {
        return roomType;
    }

    public List<HomeRoomDeviceDTO> getHomeRoomDevices() {
        return homeRoomDevices;
    }

    /**
     * The room as a view object; its roomId is the cloud id as text.
     */
    public RoomVO convert2VO() {
        RoomVO vo = new RoomVO();
        vo.setId(id);
        vo.setRoomId(String.valueOf(id));
        vo.setRoomName(roomName);
        vo.setRoomPos(roomPos);
        vo.setRoomType(roomType);
        vo.setHomeId(homeId);
        return vo;
    }

    /**
     * Stores the room in the local room table, adding it or updating the row with its id.
     */
    public void save2Local(Context context) {
        convert2VO().saveOrUpdate2Local(context);
    }
}
