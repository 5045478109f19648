/*
 * Holds one trigger condition of a scene and upserts it by id into the local scene-trigger table
 * through SceneTriggerDao. The caller supplies the order, which SceneDTO passes as the trigger's
 * list position plus one. The device and isInner values are kept on the object but not persisted.
 */
package com.brilavel.smartknorns.biz.model.dto;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.database.SceneTriggerModel;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneTriggerDao;

public class SceneTriggerDTO {
    private int id;
    private int sceneId;
    private int deviceId;
    private String deviceMac;
    /**
     * Trigger code, stored as triggerId; SceneDTO reserves 999999 for its global time row and
     * finds that row by this value.
     */
    private int cmd;
    private boolean isInner;
    private String params;
    private DeviceDTO device;
    private int deviceType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public boolean isInner() {
        return isInner;
    }

    public void setInner(boolean inner) {
        isInner = inner;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public DeviceDTO getDevice() {
        return device;
    }

    public void setDevice(DeviceDTO device) {
        this.device = device;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Insert builds a new model with this id. Update leaves the found row's id and overwrites
     * every other stored field, including order, which takes the argument. deviceId is stored in
     * the shortcutId column and params as triggerValue, and sceneId is taken from this object.
     */
    public void save2Local(Context context,int order){
        SceneTriggerModel model = SceneTriggerDao.findById(context,this.id);
        if(model == null) {
            SceneTriggerModel model1 = new SceneTriggerModel();
            model1.setId(this.id);
            model1.setSceneId(this.sceneId);
            model1.setOrders(order);
            model1.setDeviceMac(this.deviceMac);
            model1.setShortcutId(this.deviceId);
            model1.setTriggerId(this.cmd);
            model1.setTriggerValue(this.params);
            model1.setDeviceType(this.deviceType);
            SceneTriggerDao.save(context, model1);
        }
        else{
            model.setSceneId(this.sceneId);
            model.setOrders(order);
            model.setDeviceMac(this.deviceMac);
            model.setShortcutId(this.deviceId);
            model.setTriggerId(this.cmd);
            model.setTriggerValue(this.params);
            model.setDeviceType(this.deviceType);
            SceneTriggerDao.update(context,model);
        }

    }
}
