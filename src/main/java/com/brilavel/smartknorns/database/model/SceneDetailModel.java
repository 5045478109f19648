/*
 * Describes one step of a scene as a FinalDb row: the device (mac, deviceName, controlId), what it
 * does (action, status, detailStatus, type) and when (hour, minute, second), plus title, grouping
 * and record fields. sceneId ties the step to its scene and can only be written here, not read.
 * Each accessor reads or writes its field with no checks.
 */
package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * One step of a scene: device, action and time, stored by FinalDb.
 */
public class SceneDetailModel {
    @Id(column = "id")
    private int id;
    /**
     * action is an int while status is a String; each is kept as passed.
     */
    private int action;
    private int controlId;
    private int detailStatus;
    private String deviceName;
    /**
     * A single String; any grouping inside it is not parsed here.
     */
    private String groupString;
    /**
     * hour, minute and second are separate ints with no range check, so a value like 25 or 61 is
     * stored as given.
     */
    private int hour;
    /**
     * Text, not a boolean, so any String is accepted.
     */
    private String isNew;
    private String mac;
    private int minute;
    private String recordIdx;
    private int second;
    private String status;
    private String title;
    private int type;
    /**
     * Key of the owning scene; int 0 until setSceneId runs.
     */
    private int sceneId;

    public int getAction() {
        return action;
    }

    public int getControlId() {
        return controlId;
    }

    public int getDetailStatus() {
        return detailStatus;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getGroupString() {
        return groupString;
    }

    public int getHour() {
        return hour;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getMac() {
        return mac;
    }

    public int getMinute() {
        return minute;
    }

    public String getRecordIdx() {
        return recordIdx;
    }

    public int getSecond() {
        return second;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setControlId(int controlId) {
        this.controlId = controlId;
    }

    public void setDetailStatus(int detailStatus) {
        this.detailStatus = detailStatus;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setGroupString(String groupString) {
        this.groupString = groupString;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setRecordIdx(String recordIdx) {
        this.recordIdx = recordIdx;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
