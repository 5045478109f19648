/*
 * Holds one key of a device code as received and turns it into a DeviceKeyVO for a given device
 * code id. isCustom and isEnable are int flags, and only the value 1 counts as true.
 */
package com.brilavel.smartknorns.remotecontrol.model.dto;

import com.brilavel.smartknorns.remotecontrol.model.factory.KeyFactory;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;

public class ResponseKeyDTO {
    private int id;
    /**
     * Kept as a string; for custom keys it becomes the VO's code.
     */
    private String rKeyId;
    private String keyName;
    private String keyNameSub;
    private String comment;
    private int x;
    private int y;
    private int isCustom;
    private String actionName;
    private int position;
    private int isEnable;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    /**
     * KeyFactory picks the VO from position and actionName, then the common fields are copied,
     * with position stored again as the key type. Coordinates, the rKeyId code and the key name
     * are copied only for custom keys. For example, isCustom 0 with isEnable 1 yields a
     * non-custom, enabled key whose x, y, code and name stay as the factory left them.
     */
    public DeviceKeyVO createVO(int deviceCodeId){
        DeviceKeyVO deviceKeyVO  = KeyFactory.create(position,actionName);
        deviceKeyVO.setKeyId(id);
        deviceKeyVO.setCustom(isCustom == 1);
        deviceKeyVO.setEnable(isEnable == 1);
        deviceKeyVO.setActionName(actionName);
        deviceKeyVO.setKeyType(position);
        deviceKeyVO.setDeviceCodeId(deviceCodeId);
        if(isCustom == 1){
            deviceKeyVO.setX(x);
            deviceKeyVO.setY(y);
            deviceKeyVO.setCode(rKeyId);
            deviceKeyVO.setKeyName(keyName);
        }
        return deviceKeyVO;
    }
}
