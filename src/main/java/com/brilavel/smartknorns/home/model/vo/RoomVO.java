/*
 * Carries one room's data and writes it into the local RoomDao table. saveOrUpdate2Local either
 * updates an existing row's home, name, order and type, or inserts a new row. The device list is
 * never persisted here.
 */
package com.brilavel.smartknorns.home.model.vo;

import android.content.Context;
import android.text.TextUtils;

import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.model.RoomModel;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;

import java.util.List;

public class RoomVO {
    //表主键ID 非房间ID
    private int id;
    //房间Id
    private String roomId;

    //房间名称
    private String roomName;
    //房间排序
    private int roomPos;

    //是否默认房间
    private boolean isDefault;
    //房间类型（属于哪个房间分类）
    private int roomType;
    //房屋ID用于区分分隔属于哪个房屋

    private int homeId;

    private List<DeviceShortCutVO> deviceList;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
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

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getHomeId() {
        return homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public List<DeviceShortCutVO> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceShortCutVO> deviceList) {
        this.deviceList = deviceList;
    }


    /**
     * Finds the row by roomId first. If that fails and roomId is numeric, it tries roomId read as
     * the table key.
     */
    public void saveOrUpdate2Local(Context context) {
        RoomModel roomModel = RoomDao.findRoomByRoomId(context, roomId);
        // A null or empty roomId skips the key fallback, as does any id containing a non-digit,
        // such as "a1", while "12" falls back to findById(12). A digits-only id beyond int range,
        // such as "9999999999", makes parseInt throw NumberFormatException.
        if (roomModel == null && !TextUtils.isEmpty(roomId) && TextUtils.isDigitsOnly(roomId)) {
            roomModel = RoomDao.findById(context, Integer.parseInt(roomId));
        }
        // The update branch leaves roomId and the default flag as stored, so marking a room
        // default here has no effect on an existing row.
        if (roomModel != null) {
            roomModel.setHomeId(homeId);
            roomModel.setName(roomName);
            roomModel.setRoomLabelOrder(roomPos);
            roomModel.setRoomType(roomType);
            RoomDao.update(context, roomModel);
        } else {
            roomModel = new RoomModel();
             // A numeric roomId becomes the table key of the new row, so the fallback lookup can
             // find it next time.
             if(!TextUtils.isEmpty(roomId) && TextUtils.isDigitsOnly(roomId)){
                 roomModel.setId(Integer.parseInt(roomId));
             }
            roomModel.setHomeId(homeId);
            roomModel.setName(roomName);
            roomModel.setRoomLabelOrder(roomPos);
            roomModel.setRoomType(roomType);
            // A default room is stored under the fixed roomId kk01 with the largest int order,
            // placing it after every positioned room when sorted ascending. For example, a roomPos
            // of 0 is replaced by 2147483647.
            if (!isDefault) {
                roomModel.setRoomId(roomId);
                roomModel.setRoomLabelOrder(roomPos);
            } else {
                roomModel.setRoomId("kk01");
                roomModel.setRoomLabelOrder(Integer.MAX_VALUE);
            }
            RoomDao.save(context, roomModel);
        }

    }
}
