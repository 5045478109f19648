/*
 * Stores one remote-control button as a row of the afinal table named in @Table, and converts that
 * row into a DeviceKeyVO for use outside the database layer. Rows are linked to a remote by
 * remoteControlId and to a parent device by the superDeviceMac string.
 */
package com.brilavel.smartknorns.remotecontrol.model;

import com.brilavel.smartknorns.remotecontrol.model.factory.KeyFactory;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * Remote Control Button Model Database table
 */

@Table(name = "norvoro_remote_control_button")
public class RemoteControlButtonModel {

    @Id(column = "id")
    private int id;
    /**
     * Copied into the value object as its deviceCodeId in trans2VO, so it holds the device code
     * this button belongs to.
     */
    private int remoteControlId;
    private int buttonId;
    private String code;
    private String name;
    private int x;
    private int y;
    /**
     * String key identifier; trans2VO passes it to KeyFactory together with position, and also
     * stores it as the value object's action name.
     */
    private String keyId;
    private int position;
    private boolean isCustom;
    private boolean isEnable;
    private String superDeviceMac;
    private boolean isRemove;

    @Transient
    private long serialVersionUID = 1L;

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

    public int getButtonId() {
        return buttonId;
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public int getRemoteControlId() {
        return remoteControlId;
    }

    public void setRemoteControlId(int remoteControlId) {
        this.remoteControlId = remoteControlId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getSuperDeviceMac() {
        return superDeviceMac;
    }

    public void setSuperDeviceMac(String superDeviceMac) {
        this.superDeviceMac = superDeviceMac;
    }

    /**
     * Builds the value object in two steps: KeyFactory.create picks the starting object from
     * position and keyId, then the other columns are copied over, except id and isRemove. Some
     * names change on the way: buttonId becomes the value object's keyId, keyId becomes its
     * actionName, and remoteControlId becomes its deviceCodeId. So a row with buttonId 5 and keyId
     * "power" yields keyId 5 and actionName "power".
     */
    public DeviceKeyVO trans2VO() {
        DeviceKeyVO vo = KeyFactory.create(position, keyId);
        vo.setKeyId(buttonId);
        vo.setActionName(keyId);
        vo.setCustom(isCustom);
        vo.setKeyName(name);
        vo.setCode(code);
        vo.setX(x);
        vo.setY(y);
        vo.setDeviceCodeId(remoteControlId);
        vo.setEnable(isEnable);
        vo.setSuperDeviceMac(superDeviceMac);
        return vo;
    }
}
