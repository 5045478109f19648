/*
 * Carries one home's data between the app and the local HomeDAO store. isHomeExist checks for a
 * stored home with the same name. saveOrUpdate2Local writes the id, name, host id, room count and
 * default flag, either as a new row or onto the existing row with that id, and deleteLocal removes
 * the row by id. Each call needs a Context for the DAO, and these methods never persist the room
 * and scene lists.
 */
package com.brilavel.smartknorns.home.model.vo;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.database.dao.HomeDAO;
import com.brilavel.smartknorns.database.model.HomeModel;

import java.util.List;

public class HomeVO {
    private int homeId;
    //房屋名称
    private String homeName;
    //消控唯一ID
    private String hostId;
    //房屋下房间数量
    private int roomNum;
    //是否默认房屋
    private boolean isDefault;
    private List<RoomVO> roomList;
    private List<SceneVO> sceneList;

    public HomeVO() {
    }

    public int getHomeId() {
        return homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public String getHomeName() {
        return homeName;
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

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public List<RoomVO> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<RoomVO> roomList) {
        this.roomList = roomList;
    }

    public List<SceneVO> getSceneList() {
        return sceneList;
    }

    public void setSceneList(List<SceneVO> sceneList) {
        this.sceneList = sceneList;
    }

    /**
     * Omits roomNum, so two homes that differ only in room count print the same.
     */
    @Override
    public String toString() {
        return "HomeVO{" +
                "homeId=" + homeId +
                ", homeName='" + homeName + '\'' +
                ", hostId='" + hostId + '\'' +
                ", isDefault=" + isDefault +
                ", roomList=" + roomList +
                ", sceneList=" + sceneList +
                '}';
    }

    /**
     * Matches by name, not id: a different home with the same name also returns true, and a
     * renamed copy of this home returns false.
     */
    public boolean isHomeExist(Context context) {
        return HomeDAO.findByName(context, homeName) != null;
    }


    /**
     * Looks up by homeId first. The new-row branch also sets the id so the stored row keeps this
     * home's id, while the update branch leaves the id as found.
     */
    public void saveOrUpdate2Local(Context context) {
        HomeModel homeModel = HomeDAO.findById(context, homeId);
        if (homeModel == null) {
            homeModel = new HomeModel();
            homeModel.setId(homeId);
            homeModel.setDefault(isDefault);
            homeModel.setHostId(hostId);
            homeModel.setName(homeName);
            homeModel.setRoomNum(roomNum);
            HomeDAO.save(context, homeModel);
        } else {
            homeModel.setDefault(isDefault);
            homeModel.setHostId(hostId);
            homeModel.setName(homeName);
            homeModel.setRoomNum(roomNum);
            HomeDAO.update(context, homeModel);
        }

    }

    public void deleteLocal(Context context){
        HomeDAO.deleteById(context,homeId);
    }
}
