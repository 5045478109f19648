/*
 * Holds one scene action as a plain record. sceneId ties it to a scene, and deviceId, deviceMac
 * and deviceType pick the target. actionId and actionValue say what to do, while delaySeconds and
 * orders set its timing and position. It has no logic beyond accessors; SceneActionDao writes and
 * reads these objects, and the remove flag carries their mark-and-sweep state.
 */
package com.brilavel.smartknorns.activity.scene.model.database;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * One row per scene action, stored by FinalDb in table norvoro_tb_scene_action; the field names are
 * the column names used in the DAO where clauses.
 */
@Table(name = "norvoro_tb_scene_action")
public class SceneActionModel {
    /**
     * SceneActionDao.save treats an id above zero as already assigned and stores it with
     * saveWithId. The default zero goes through plain save.
     */
    @Id(column = "id")
    private int id;

	/* 
	     场景id
	 */
    private int sceneId = 0;

    /* 
        设备id
     */
    private int deviceId = 0;

    /*
        设备mac
    */
    private String deviceMac = null;

    /*
        动作id
    */
    private int actionId = 0;

    /*
        触发时延时几秒钟触发自动化动作
    */
    private int delaySeconds = 0;

    /*
        顺序
    */
    private int orders = 0;

    /*
       遥控记录指令
    */
    private String rcRecordCmd;

    /*
     遥控按键
    */
    private String rcRecordButtonCode;

    /* 
         描述
    */
    protected String description = null;

    @Transient
    public Long serialVersionUID = 0L;

    /*
    * 删除标志
    * */
    private boolean isRemove;


    private int deviceType;

    private String actionValue;

    /**
     * SceneActionDao.setAllIsRemove sets this true on every row, and save or update set it back to
     * false. removeAllIsRemoveData selects rows with "isRemove = 1", so it deletes only the rows
     * not written again.
     */
    public void setRemove(boolean remove) {
        isRemove = remove;
    }

    public boolean isRemove() {
        return isRemove;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * SceneDao.deleteById deletes the actions whose sceneId equals the deleted scene's row id, so
     * this holds that id.
     */
    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getDelaySeconds() {
        return delaySeconds;
    }

    public void setDelaySeconds(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    /**
     * findBySceneId sorts by this column, so it sets the order in which a scene's actions are
     * returned.
     */
    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public String getRcRecordCmd() {
        return rcRecordCmd;
    }

    public void setRcRecordCmd(String rcRecordCmd) {
        this.rcRecordCmd = rcRecordCmd;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRcRecordButtonCode() {
        return rcRecordButtonCode;
    }

    public void setRcRecordButtonCode(String rcRecordButtonCode) {
        this.rcRecordButtonCode = rcRecordButtonCode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }
}
