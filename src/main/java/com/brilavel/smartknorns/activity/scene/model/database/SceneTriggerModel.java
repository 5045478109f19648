/*
 * Holds one scene trigger as a plain record. sceneId ties it to a scene, and triggerId and
 * triggerValue state the condition. triggerRepeat, triggerStartTime and triggerEndTime hold its
 * schedule as text, and deviceMac, deviceType and shortcutId name the device or shortcut involved.
 * Only accessors are defined; SceneTriggerDao stores and loads these rows.
 */
package com.brilavel.smartknorns.activity.scene.model.database;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * One row per scene trigger, stored by FinalDb in table norvoro_tb_scene_trigger; field names are
 * the column names used in where clauses such as "sceneId =" and "orders".
 */
@Table(name = "norvoro_tb_scene_trigger")
public class SceneTriggerModel {
    /**
     * SceneTriggerDao.save keeps an id above zero through saveWithId and leaves the default zero
     * to plain save.
     */
    @Id(column = "id")
    private int id;

	/* 
	     场景id
	 */
    private int sceneId = 0;

    /*
        设备mac
    */
    private String deviceMac = null;

    /* 
        快捷遥控id
   */
    private int shortcutId = 0;

    /*
        触发id
    */
    private int triggerId = 0;

    /*
       触发值
    */
    private String triggerValue;

    /*
      重复选项
    */
    private String triggerRepeat;

    /*
      顺序
    */
    private int orders = 0;

    /*
       开始时间
    */
    private String triggerStartTime;

    /*
       结束时间
    */
    private String triggerEndTime;

    @Transient
    public Long serialVersionUID = 0L;

    /*
    * 删除标志
    * */
    private boolean isRemove;

    /**
     * 设备类型
     */
    private int deviceType;

    /**
     * SceneTriggerDao.setAllIsRemove sets this true for every row, and save and update reset it to
     * false. Rows still true are deleted by removeAllIsRemoveData.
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
     * SceneDao.deleteById removes the triggers whose sceneId equals the scene's row id, so that id
     * belongs here.
     */
    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getShortcutId() {
        return shortcutId;
    }

    public void setShortcutId(int shortcutId) {
        this.shortcutId = shortcutId;
    }

    public int getTriggerId() {
        return triggerId;
    }

    public void setTriggerId(int triggerId) {
        this.triggerId = triggerId;
    }

    public String getTriggerValue() {
        return triggerValue;
    }

    public void setTriggerValue(String triggerValue) {
        this.triggerValue = triggerValue;
    }

    public String getTriggerRepeat() {
        return triggerRepeat;
    }

    public void setTriggerRepeat(String triggerRepeat) {
        this.triggerRepeat = triggerRepeat;
    }

    /**
     * SceneTriggerDao.findBySceneId orders its results by this value.
     */
    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public String getTriggerStartTime() {
        return triggerStartTime;
    }

    public void setTriggerStartTime(String triggerStartTime) {
        this.triggerStartTime = triggerStartTime;
    }

    public String getTriggerEndTime() {
        return triggerEndTime;
    }

    public void setTriggerEndTime(String triggerEndTime) {
        this.triggerEndTime = triggerEndTime;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
