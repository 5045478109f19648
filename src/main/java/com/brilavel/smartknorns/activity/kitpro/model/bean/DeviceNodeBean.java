/*
 * Holds the data for one device node: gateway mac, name, a type code, online state, long address,
 * a free-form status, a password and an activation flag. The TYPE_ constants give type codes 1 to
 * 15. Getters and setters store and return values without checking them.
 */
package com.brilavel.smartknorns.activity.kitpro.model.bean;

public class DeviceNodeBean {

    /**
     * 移动侦测
     */
    public static final int TYPE_MOTION_SENSOR = 1;

    /**
     * 门窗感应
     */
    public static final int TYPE_DOOR_SENSOR = 2;

    /**
     * 环境感应
     */
    public static final int TYPE_ENVIRONMENTAL_SENSOR = 3;

    /**
     * 迷你插座
     */
    public static final int TYPE_MINI_US = 4;

    /**
     * 情景开关器
     */
    public static final int TYPE_SCENE_SWITCH = 5;

    /**
     * 1G无线面板
     */
    public static final int TYPE_WALL_SWITCH_1G = 6;

    /**
     * 2G无线面板
     */
    public static final int TYPE_WALL_SWITCH_2G = 7;

    /**
     * 3G无线面板
     */
    public static final int TYPE_WALL_SWITCH_3G = 8;

    /**
     * 烟雾传感器
     */
    public static final int TYPE_SMOKE_SENSOR = 9;

    /**
     * 水传感器
     */
    public static final int TYPE_WATER_SENSOR = 10;

    /**
     * 燃气感应
     */
    public static final int TYPE_GAS_SENSOR = 11;

    /**
     * 窗帘
     */
    public static final int TYPE_CURTAIN = 12;

    /**
     * 室内警报器
     */
    public static final int TYPE_INDOOR_SIREN = 13;

    /**
     * 智能计量电量插座10A
     */
    public static final int TYPE_XB_PLUG_10A = 14;

    /**
     * 智能计量电量插座16A
     */
    public static final int TYPE_XB_PLUG_16A = 15;

    /**
     * 设备mac地址
     */
    private String deviceMac;

    /**
     * 节点名称
     */
    private String name;

    /**
     * 节点类型，包括移动侦测，门窗感应，环境感应等
     */
    private int type;

    /**
     * 节点在线/离线状态
     */
    private boolean isOnline;

    /**
     * 节点长地址
     */
    private String longAddress;

    /**
     * Typed as Object, so each caller decides what status value to store and must cast it when
     * reading.
     */
    private Object status;

    /**
     * The capitalised field name means setDevicePassword assigns it without a this qualifier.
     */
    private String DevicePassword;

    /**
     * 是否激活
     */
    private boolean isAuth;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    /**
     * Any int is accepted. Nothing checks that the value is one of the TYPE_ constants.
     */
    public void setType(int type) {
        this.type = type;
    }

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * As a bean property this pair is named "online", from isOnline and setOnline.
     */
    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getLongAddress() {
        return longAddress;
    }

    public void setLongAddress(String longAddress) {
        this.longAddress = longAddress;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public String getDevicePassword() {
        return DevicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        DevicePassword = devicePassword;
    }

    public boolean isAuth() {
        return isAuth;
    }

    /**
     * As a bean property this pair is named "auth", from isAuth and setAuth.
     */
    public void setAuth(boolean auth) {
        isAuth = auth;
    }

}
