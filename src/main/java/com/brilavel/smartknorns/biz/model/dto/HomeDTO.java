/*
 * Home record from the server that can either store itself in the local home table or turn into a
 * HomeVO for display. save2Local looks the local row up by id and inserts or updates it, copying
 * the same four fields in both branches. Neither method reads userId or homeRooms, so those values
 * live only in this object.
 */
package com.brilavel.smartknorns.biz.model.dto;

import android.content.Context;

import com.brilavel.smartknorns.database.dao.HomeDAO;
import com.brilavel.smartknorns.database.model.HomeModel;
import com.brilavel.smartknorns.home.model.vo.HomeVO;

import java.util.List;

/**
 * 家对象
 *
 */
public class HomeDTO {
    /**
     * 主键
     */
    private int id;

    /**
     * 家名称
     */
    private String homeName;

    /**
     * 所属用户Id
     */
    private String userId;

    /**
     * 猫通标识
     */
    private String hostId;

    /**
     * 是否默认家
     */
    private boolean isDefault;

    /**
     * Kept separately from homeRooms; nothing here keeps it equal to the list size.
     */
    private int roomNum;

    private List<RoomDTO> homeRooms;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public List<RoomDTO> getHomeRooms() {
        return homeRooms;
    }

    public void setHomeRooms(List<RoomDTO> homeRooms) {
        this.homeRooms = homeRooms;
    }

    /**
     * Inserts when HomeDAO.findById returns null for this id, reusing the server id as the local
     * key; otherwise it changes the found model and updates it. Example: for id 3 with no local
     * row, a new HomeModel with id 3 is saved.
     */
    public void save2Local(Context context) {
        HomeModel homeModel = HomeDAO.findById(context, id);

        if (homeModel == null) {
            homeModel = new HomeModel();
            homeModel.setId(id);
            homeModel.setDefault(isDefault);
            homeModel.setHostId(hostId);
            homeModel.setName(homeName);
            homeModel.setRoomNum(roomNum);
            HomeDAO.save(context, homeModel);
        }else{
            homeModel.setDefault(isDefault);
            homeModel.setHostId(hostId);
            homeModel.setName(homeName);
            homeModel.setRoomNum(roomNum);
            HomeDAO.update(context, homeModel);
        }
    }

    /**
     * Copies only display fields; id becomes homeId, while userId and the room list are left out.
     */
    public HomeVO convert2VO() {
        HomeVO vo = new HomeVO();
        vo.setHomeId(id);
        vo.setHomeName(homeName);
        vo.setRoomNum(roomNum);
        vo.setHostId(hostId);
        vo.setDefault(isDefault);
        return vo;
    }

}
