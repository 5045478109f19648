/*
 * Room value holding an id, a name and selected, new and default flags, which can write itself to
 * the local room table. save2LocalDB inserts or updates the room by id through RoomDao, placing
 * new rooms after all others.
 */
package com.brilavel.smartknorns.activity.config.model;

import android.content.Context;

import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.model.RoomModel;

public class RoomBean {
    private String roomId;
    private String roomName;
    private boolean isSelected;
    private boolean isNew;
    private boolean isDefault;

    public RoomBean() {
    }

    public RoomBean(String roomId, String roomName, boolean isSelected, boolean isNew, boolean isDefault) {
        this.roomId = roomId;
        this.roomName = roomName;
        this.isSelected = isSelected;
        this.isNew = isNew;
        this.isDefault = isDefault;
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

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void save2LocalDB(Context context){
        // Default rooms always use the id "kk01", and this overwrites the bean's own roomId field
        // before the lookup.
        if(isDefault) roomId = "kk01";
        RoomModel model = RoomDao.findRoomByRoomId(context, roomId);
        if(model == null){
            model = new RoomModel();
            model.setRoomId(roomId);
            model.setName(roomName);
            // New rooms go last: with a current maximum order of 3 the new room gets 4. The update
            // branch keeps the existing order and changes only the name.
            model.setRoomLabelOrder(RoomDao.getMaxOrder(context) +1);
            RoomDao.save(context, model);
        }else{
            model.setRoomId(roomId);
            model.setName(roomName);
            RoomDao.update(context, model);
        }
    }
}
