/*
 * Holds response content in one shape covering several different replies: login and profile
 * strings, arrays of devices, rooms and remote templates, V2 remote-control records, paging data,
 * sensor statistics and a single room device. Every field is independent and starts out null, so a
 * getter returns null unless its setter ran or the field was populated. The nested Page, Message,
 * EnvironmentalSensorData and Stata classes define the shapes of the paged lists and statistics
 * entries.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

import com.brilavel.smartknorns.biz.model.dto.HomeRoomDeviceDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ResponseContent {
    private String userId;
    private String token;
    private String timestamp;
    private String birthday;
    private String nickname;
    private String points;
    private String sex;
    private DeviceInfoDTO[] deviceInfo; // 设备信息数据
    private RoomDTO[] room;  // 房间数据
    private RemoteControlDTO[] remoteDevice; // 二级联动模板数据
    private String remoteTimestamp;
    private String data;




    /**
     * userDeviceCode holds many V2 remote records and deviceCode holds one; they are separate
     * fields, and setting one does not touch the other.
     */
    private RemoteControlV2DTO[] userDeviceCode;
    private RemoteControlV2DTO deviceCode ;//返回的单个遥控器信息


    private DeviceInfoDTO shortCutDevice;//返回的当前单个快捷设备信息

    private DeviceCodeKeyDTO deviceCodeKey;//返回的单个遥控器的按键信息
    /**
     * page and pageObject are two independent Page fields, each with its own getter and setter.
     */
    private Page page;
    private Page pageObject;

    /**
     * list is declared as ArrayList, and its getter and setter use that concrete type, unlike
     * stataList, which is a List.
     */
    private ArrayList<EnvironmentalSensorData> list;//返回的环境监测数据
    private List<Stata> stataList;
    private String current;
    private String month;
    private String today;
    private HomeRoomDeviceDTO roomDevice; //一个房间设备

    public HomeRoomDeviceDTO getRoomDevice() {
        return roomDevice;
    }

    public void setRoomDevice(HomeRoomDeviceDTO roomDevice) {
        this.roomDevice = roomDevice;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The setter is spelled setNickName, while the field and getter use nickname; it writes to
     * that same nickname field.
     */
    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public DeviceInfoDTO[] getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoDTO[] deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public RoomDTO[] getRoom() {
        return room;
    }

    public void setRoom(RoomDTO[] room) {
        this.room = room;
    }

    public RemoteControlDTO[] getRemoteDevice() {
        return remoteDevice;
    }

    public void setRemoteDevice(RemoteControlDTO[] remoteDevice) {
        this.remoteDevice = remoteDevice;
    }

    public String getRemoteTimestamp() {
        return remoteTimestamp;
    }

    public void setRemoteTimestamp(String remoteTimestamp) {
        this.remoteTimestamp = remoteTimestamp;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
    public Page getPage() {
        return page;
    }
    public void setPage(Page page) {
        this.page = page;
    }

    public void setPageObject(Page pageObject) {
        this.pageObject = pageObject;
    }

    public Page getPageObject() {
        return pageObject;
    }

    public void setList(ArrayList<EnvironmentalSensorData> list) {
        this.list = list;
    }

    public RemoteControlV2DTO[] getUserDeviceCode() {
        return userDeviceCode;
    }

    public RemoteControlV2DTO getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(RemoteControlV2DTO deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setUserDeviceCode(RemoteControlV2DTO[] userDeviceCode) {
        this.userDeviceCode = userDeviceCode;
    }


    public DeviceCodeKeyDTO getDeviceCodeKey() {
        return deviceCodeKey;
    }

    public void setDeviceCodeKey(DeviceCodeKeyDTO deviceCodeKey) {
        this.deviceCodeKey = deviceCodeKey;
    }

    public DeviceInfoDTO getShortCutDevice() {
        return shortCutDevice;
    }

    public void setShortCutDevice(DeviceInfoDTO shortCutDevice) {
        this.shortCutDevice = shortCutDevice;
    }



    public ArrayList<EnvironmentalSensorData> getList() {
        return list;
    }

    public void setStataList(List<Stata> stataL) {
        this.stataList = stataL;
    }

    public List<Stata>  getStataList() {
        return this.stataList;
    }

    public String getCurrent() {
        return current;
    }

    public String getMonth() {
        return month;
    }

    public void setCurrent (String curr) {
        current = curr;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setToday(String ToDay) {
        today = ToDay;
    }

    public String getToday() {
        return today;
    }

    /**
     * Only the profile strings, deviceInfo, room, remoteTimestamp and data are printed. The arrays
     * go through Arrays.toString, which prints null for a null array.
     */
    @Override
    public String toString() {
        return "ResponseContent{" +
                "userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", birthday='" + birthday + '\'' +
                ", nickname='" + nickname + '\'' +
                ", points='" + points + '\'' +
                ", sex='" + sex + '\'' +
                ", deviceInfo=" + Arrays.toString(deviceInfo) +
                ", room=" + Arrays.toString(room) +
                ", remoteTimestamp='" + remoteTimestamp + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

    /**
     * Page and the other nested classes are non-static inner classes, so each instance is tied to
     * an enclosing ResponseContent and cannot be created without one.
     */
    public class Page {
        public int itemNum;		// item的总数
        public int page;		// 当前页码
        public int pageSize;	// 页大小
        public int pageTotal;	// page的总数
        public ArrayList<Message> list;	// 数据

        /**
         * Each Message entry has only public fields; extrasFormat is a map of Object values kept
         * alongside the extras string.
         */
        public class Message {
            public String deviceMac;
            public String status;
            public int deviceType;
            public int id;
            public long recordTime;
            public String recordTimeFormat;
            public String extras;
            public Map<String, Object> extrasFormat;
            public int msgId;
            /**
             * wData is a primitive float that defaults to 0, while rData is a boxed Float that can
             * be null, so readers must check rData before unboxing it.
             */
            public float wData;
            public Float rData;
        }

    }
    /**
     * One entry of the environment data list, with a time label, an hour number, a nullable Float
     * reading and a count; rData again needs a null check.
     */
    public class EnvironmentalSensorData {
        public String timeName;
        public int hour;
        public Float rData;
        public int count;

    }

    /**
     * Stata carries both a string label and a numeric label. numName and count are boxed Integers,
     * so unset values are null rather than 0.
     */
    public class Stata {
        public String stringName;
        public Integer numName;
        public Float rData;
        public Integer count;
    }
}
