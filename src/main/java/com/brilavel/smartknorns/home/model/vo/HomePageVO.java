/*
 * Mutable carrier that gathers the data for one home page: the current home's identity,
 * environment readings, recent log text and counts, and lists of homes, rooms, device shortcuts
 * and default scenes. It holds no logic, and fields stay null or zero until their setters run. The
 * list setters keep the caller's list itself, so later edits to that list are visible through the
 * getters.
 */
package com.brilavel.smartknorns.home.model.vo;

import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.bean.EnvironmentBean;

import java.util.List;

public class HomePageVO {

    private int homeId;
    private String homeName;
    private EnvironmentBean environmentBean;
    private String recentLog;
    private int cameraCount;
    private int logCount;
    private List<HomeVO> homeList;
    private List<RoomVO> roomList;
    /**
     * Shortcut entries shown on the page. This stays null when never set, so check for null before
     * iterating.
     */
    private List<DeviceShortCutVO> deviceList;
    private List<SceneVO> defaultSceneVOList;
    /**
     * Boxed Boolean, so the state can be unknown (null) as well as true or false. Callers that
     * unbox it must check for null first.
     */
    private Boolean hostArmState;

    public HomePageVO() {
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

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public EnvironmentBean getEnvironmentBean() {
        return environmentBean;
    }

    public void setEnvironmentBean(EnvironmentBean environmentBean) {
        this.environmentBean = environmentBean;
    }

    public String getRecentLog() {
        return recentLog;
    }

    public void setRecentLog(String recentLog) {
        this.recentLog = recentLog;
    }

    public int getCameraCount() {
        return cameraCount;
    }

    public void setCameraCount(int cameraCount) {
        this.cameraCount = cameraCount;
    }

    public int getLogCount() {
        return logCount;
    }

    public void setLogCount(int logCount) {
        this.logCount = logCount;
    }

    public List<HomeVO> getHomeList() {
        return homeList;
    }

    public void setHomeList(List<HomeVO> homeList) {
        this.homeList = homeList;
    }

    public List<RoomVO> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<RoomVO> roomList) {
        this.roomList = roomList;
    }

    public List<DeviceShortCutVO> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceShortCutVO> deviceList) {
        this.deviceList = deviceList;
    }

    public Boolean getHostArmState() {
        return hostArmState;
    }

    public void setHostArmState(Boolean hostArmState) {
        this.hostArmState = hostArmState;
    }

    public List<SceneVO> getDefaultSceneVOList() {
        return defaultSceneVOList;
    }

    public void setDefaultSceneVOList(List<SceneVO> defaultSceneVOList) {
        this.defaultSceneVOList = defaultSceneVOList;
    }
}
