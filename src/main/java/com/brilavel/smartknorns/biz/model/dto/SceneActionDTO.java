/*
 * Holds one action of a scene, naming the target device, command, parameter string, delay and
 * position, and writes it to the local scene-action table through SceneActionDao. save2Local looks
 * the row up by id. It then either inserts the model built by getSceneActionModel or copies the
 * same fields onto the found model and updates it, so both paths persist one field set. The
 * device, isInner and encodeType values ride along on the object, but neither path writes them.
 */
package com.brilavel.smartknorns.biz.model.dto;

import android.content.Context;

import com.brilavel.smartknorns.activity.scene.model.database.SceneActionModel;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneActionDao;

public class SceneActionDTO {
    private int id;
    private int sceneId;

    private int deviceId;
    private String deviceMac;
    /**
     * Action command code, stored as the model's actionId; SceneDTO.save2Local handles code 116
     * through its own path instead of calling save2Local here.
     */
    private int cmd;
    private boolean isInner;
    private String params;
    private int delayTime;
    private DeviceDTO device;
    /**
     * Position within the scene, stored as orders; SceneDTO.save2Local overwrites it with the list
     * index plus one just before saving.
     */
    private int nOrder;
    private int deviceType;

    private String encodeType;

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

    public String getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(String encodeType) {
        this.encodeType = encodeType;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getnOrder() {
        return nOrder;
    }

    public void setnOrder(int nOrder) {
        this.nOrder = nOrder;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Upsert keyed on id. sceneId is written as held on this object, so the caller must set it;
     * SceneDTO does not fill it in for ordinary actions.
     */
    public void save2Local(Context context){
        SceneActionModel model = SceneActionDao.findById(context,this.id);
        if(model == null)
            SceneActionDao.save(context,getSceneActionModel());
        else {
            model.setSceneId(this.sceneId);
            model.setActionId(this.cmd);
            model.setDeviceMac(this.deviceMac);
            model.setDeviceId(this.deviceId);
            model.setDelaySeconds(this.delayTime);
            model.setActionValue(this.params);
            model.setDeviceType(this.deviceType);
            model.setOrders(this.nOrder);
            SceneActionDao.update(context,model);
        }
    }

    /**
     * Builds a fresh model that carries id and maps cmd to actionId, params to actionValue,
     * delayTime to delaySeconds and nOrder to orders.
     */
    public SceneActionModel getSceneActionModel(){
        SceneActionModel model = new SceneActionModel();
        model.setId(this.id);
        model.setSceneId(this.sceneId);
        model.setActionId(this.cmd);
        model.setDeviceMac(this.deviceMac);
        model.setDeviceId(this.deviceId);
        model.setDelaySeconds(this.delayTime);
        model.setActionValue(this.params);
        model.setDeviceType(this.deviceType);
        model.setOrders(this.nOrder);
        return model;
    }
}
