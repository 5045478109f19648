/*
 * Holds one remote-control key as exchanged with the cloud. Plain getters and setters carry the
 * fields. createVO builds a DeviceKeyVO from them, and CloudShortCutRemoteControlV2 copies the
 * same fields into stored button models.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

import com.brilavel.smartknorns.remotecontrol.model.factory.KeyFactory;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;

public class DeviceCodeKeyDTO {
    private int id;
    private int devCodeId;
    private int x;
    private int y;
    /**
     * isCustom and isEnable are int flags: createVO and the button-saving code read only 1 as
     * true.
     */
    private int isCustom;
    private int position;
    private int isEnable;
    private int typeId;
    private String deviceMac;
    /**
     * Key code string, which createVO and the button models store as the code; actionName becomes
     * the key id in the button models.
     */
    private String rKeyId;
    private String keyName;
    private String keyNameSub;
    private String comment;
    private String actionName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDevCodeId() {
        return devCodeId;
    }

    public void setDevCodeId(int devCodeId) {
        this.devCodeId = devCodeId;
    }

    public String getrKeyId() {
        return rKeyId;
    }

    public void setrKeyId(String rKeyId) {
        this.rKeyId = rKeyId;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyNameSub() {
        return keyNameSub;
    }

    public void setKeyNameSub(String keyNameSub) {
        this.keyNameSub = keyNameSub;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(int isCustom) {
        this.isCustom = isCustom;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    /**
     * KeyFactory picks the VO from position and actionName. The fields are then copied, with
     * position also set as the key type and id as the key id.
     */
    public DeviceKeyVO createVO() {
        DeviceKeyVO keyVO = KeyFactory.create(position, actionName);
        keyVO.setKeyId(id);
        // Only 1 gives true; 0 or any other value gives false.
        keyVO.setCustom(isCustom == 1);
        keyVO.setEnable(isEnable == 1);
        keyVO.setActionName(actionName);
        keyVO.setKeyType(position);
        keyVO.setDeviceCodeId(devCodeId);
        keyVO.setSuperDeviceMac(deviceMac);
        keyVO.setX(x);
        keyVO.setY(y);
        keyVO.setCode(rKeyId);
        // typeId, comment and keyNameSub are not copied, so the VO carries keyName as its name.
        keyVO.setKeyName(keyName);
        return keyVO;
    }
}
