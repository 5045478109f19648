/*
 * Carries a room's id, name and order position as strings. It can be built from a RoomBean, taking
 * its position from the local room table, and save2Local writes it back to that table.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

import android.content.Context;

import com.brilavel.smartknorns.activity.config.model.RoomBean;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.model.RoomModel;

public class RoomDTO extends PayloadDTO {
    private String roomId;
    private String roomName;
    private String roomPos;

    /**
     * Leaves all fields null; set roomPos to a numeric string before calling save2Local.
     */
    public RoomDTO() {

    }
    public RoomDTO(Context c, RoomBean roomBean) {
        this.roomId = roomBean.getRoomId();
        this.roomName = roomBean.getRoomName();

        // A new room goes after the current highest order: if getMaxOrder returns 4, roomPos
        // becomes "5". An existing room keeps its stored order, and one missing from the table
        // falls back to the same max-plus-one rule.
        if(roomBean.isNew()){
            this.roomPos = ((RoomDao.getMaxOrder(c)+1) +"");
        } else {
            RoomModel rm = RoomDao.findRoomByRoomId(c, roomBean.getRoomId());
            if(rm != null){
                this.roomPos = (rm.getRoomLabelOrder() + "");
            } else {
                this.roomPos = ((RoomDao.getMaxOrder(c)+1) + "");
            }
        }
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

    public String getRoomPos() {
        return roomPos;
    }

    public void setRoomPos(String roomPos) {
        this.roomPos = roomPos;
    }

    @Override
    public String toString() {
        return "RoomDTO{" +
                "roomId='" + roomId + '\'' +
                ", roomName='" + roomName + '\'' +
                ", roomPos='" + roomPos + '\'' +
                '}';
    }

    /**
     * Updates the row with a matching roomId, or inserts a new one if none exists.
     * Integer.parseInt requires roomPos to be a numeric string such as "5" and throws
     * NumberFormatException for null or any other text.
     */
    public void save2Local(Context c) {
        RoomModel rm = RoomDao.findRoomByRoomId(c, this.roomId);
        if (rm != null) {
            rm.setName(this.roomName);
            rm.setRoomLabelOrder(Integer.parseInt(this.roomPos));
            RoomDao.update(c, rm);
        } else {
            RoomModel dbRM = new RoomModel();
            dbRM.setRoomId(this.roomId);
            dbRM.setName(this.roomName);
            dbRM.setRoomLabelOrder(Integer.parseInt(this.roomPos));
            RoomDao.save(c, dbRM);
        }
    }
}
