/*
 * Target type for the content JSON of an HTTP response. It holds every payload shape those
 * responses can carry: single and listed homes, scenes, rooms and room devices, status maps,
 * statistics, paged logs, scene-panel buttons, ZigBee nodes, and some counters and flags. Fields
 * missing from a response keep their Java defaults, which is null for references, 0 for the int
 * counters and false for isOldUser. Callers read the field for their request and should null-check
 * it. Home and room-device entries can then be stored locally through their own save2Local
 * methods.
 */
package com.brilavel.smartknorns.biz.model.dto;

import java.util.List;
import java.util.Map;

/**
 * HTTP请求响应返回的contentJson转换后的类
 *
 */

public class ResponseContentDTO<T> {

    /**
     * HomeDTO can save itself locally or convert to a HomeVO, for both the single home and each
     * list entry.
     */
    private HomeDTO home;
    private List<HomeDTO> homeList;
    private SceneDTO scene;
    private List<SceneDTO> sceneList;
    private RoomDTO homeRoom;
    /**
     * Each room device, alone or in roomDeviceList, can be persisted with
     * HomeRoomDeviceDTO.save2Local, which needs its nested device set.
     */
    private HomeRoomDeviceDTO roomDevice;
    private String messageId;
    private String messageType;
    /**
     * cameraNum and logNum are primitives, so an absent value reads as 0 rather than null.
     */
    private int cameraNum;
    private int logNum;
    /**
     * Same type as the map values below, carried here as a single snapshot.
     */
    private DeviceStatusInfoDTO devTemperature;
    private List<HomeRoomDeviceDTO> roomDeviceList;
    private List<RoomDTO> homeRoomList;
    /**
     * Maps a string key to a status snapshot; each value also carries its own deviceMac.
     */
    private Map<String, DeviceStatusInfoDTO> deviceStatusInfo;
    private String md5;
    /**
     * Each entry pairs a count with a float reading, an hour and a time label.
     */
    private List<DeviceLogStataDTO> stataList;
    /**
     * Two paged results with different element types: device report logs here and scene report
     * logs in sceneLogPage.
     */
    private PageObjectDTO<DeviceReportLogDTO> pageObject;
    private PageObjectDTO<SceneReportLogDTO> sceneLogPage;
    private List<ScenePanelButtonDTO> scenePanelList;
    private List<ZigBeeDevDTO> nodeList;
    /**
     * Boolean wrapper, so null means absent, while isOldUser below falls back to false.
     */
    private Boolean deviceScene;
    private boolean isOldUser;

    public HomeDTO getHome() {
        return home;
    }

    public void setHome(HomeDTO home) {
        this.home = home;
    }

    public List<HomeDTO> getHomeList() {
        return homeList;
    }

    public void setHomeList(List<HomeDTO> homeList) {
        this.homeList = homeList;
    }

    public List<SceneDTO> getSceneList() {
        return sceneList;
    }

    public void setSceneList(List<SceneDTO> sceneList) {
        this.sceneList = sceneList;
    }

    public SceneDTO getScene() {
        return scene;
    }

    public void setSceneDTO(SceneDTO scene) {
        this.scene = scene;
    }

    public int getCameraNum() {
        return cameraNum;
    }

    public void setCameraNum(int cameraNum) {
        this.cameraNum = cameraNum;
    }

    public int getLogNum() {
        return logNum;
    }

    public void setLogNum(int logNum) {
        this.logNum = logNum;
    }

    public DeviceStatusInfoDTO getDevTemperature() {
        return devTemperature;
    }

    public void setDevTemperature(DeviceStatusInfoDTO devTemperature) {
        this.devTemperature = devTemperature;
    }

    public RoomDTO getHomeRoom() {
        return homeRoom;
    }

    public void setHomeRoom(RoomDTO homeRoom) {
        this.homeRoom = homeRoom;
    }

    public List<HomeRoomDeviceDTO> getRoomDeviceList() {
        return roomDeviceList;
    }

    public void setRoomDeviceList(List<HomeRoomDeviceDTO> roomDeviceList) {
        this.roomDeviceList = roomDeviceList;
    }

    public List<RoomDTO> getHomeRoomList() {
        return homeRoomList;
    }

    public void setHomeRoomList(List<RoomDTO> homeRoomList) {
        this.homeRoomList = homeRoomList;
    }

    public HomeRoomDeviceDTO getRoomDevice() {
        return roomDevice;
    }

    public void setRoomDevice(HomeRoomDeviceDTO roomDevice) {
        this.roomDevice = roomDevice;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public Map<String, DeviceStatusInfoDTO> getDeviceStatusInfo() {
        return deviceStatusInfo;
    }

    public void setDeviceStatusInfo(Map<String, DeviceStatusInfoDTO> deviceStatusInfo) {
        this.deviceStatusInfo = deviceStatusInfo;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public List<DeviceLogStataDTO> getStataList() {
        return stataList;
    }

    public void setStataList(List<DeviceLogStataDTO> stataList) {
        this.stataList = stataList;
    }

    public List<ZigBeeDevDTO> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<ZigBeeDevDTO> nodeList) {
        this.nodeList = nodeList;
    }

    public Boolean getDeviceScene() {
        return deviceScene;
    }

    public void setDeviceScene(Boolean deviceScene) {
        this.deviceScene = deviceScene;
    }

    public PageObjectDTO<DeviceReportLogDTO> getPageObject() {
        return pageObject;
    }

    public void setPageObject(PageObjectDTO<DeviceReportLogDTO> pageObject) {
        this.pageObject = pageObject;
    }

    public PageObjectDTO<SceneReportLogDTO> getSceneLogPage() {
        return sceneLogPage;
    }

    public void setSceneLogPage(PageObjectDTO<SceneReportLogDTO> sceneLogPage) {
        this.sceneLogPage = sceneLogPage;
    }

    public List<ScenePanelButtonDTO> getScenePanelList() {
        return scenePanelList;
    }

    public void setScenePanelList(List<ScenePanelButtonDTO> scenePanelList) {
        this.scenePanelList = scenePanelList;
    }

    public boolean isOldUser() {
        return isOldUser;
    }

    public void setOldUser(boolean oldUser) {
        isOldUser = oldUser;
    }
}
