/*
 * Base serializable model of one remote-control key: its id, name, action, grid coordinates, code
 * and device code id, plus optional air-conditioner state. Subclasses fix getPosition to one of
 * the three POSITION values and decide what hasCode returns. equalsByPosition compares that
 * position with a caller's key_x, and KeyFactory uses the same numbering, where 2 selects a custom
 * key.
 */
package com.brilavel.smartknorns.remotecontrol.model.vo;

import com.brilavel.smartknorns.remotecontrol.model.dto.ResponseKeyDTO;

import java.io.Serializable;

public abstract class DeviceKeyVO implements Serializable {

    public static final int POSITION_COMMON = 0;//零散的按钮控制集合
    public static final int POSITION_MORE = 1;//聚合型的按钮控制集合
    public static final int POSITION_CUSTOM = 2;//用户自定义按钮控制


    //按钮id
    private int keyId;
    //按钮名称
    private String keyName;
    //按钮动作名称
    private String actionName;
    //是否是用户自定义控件
    private boolean isCustom;
    //按钮类型
    private int keyType;
    //控制按钮显示的x坐标
    private int x;
    //控制按钮显示的y坐标
    private int y;

    /**
     * hasCode says whether a subclass expects a code, not whether this field is set.
     * DeviceCommonKeyVO returns true even while code is null.
     */
    private String code;
    private int deviceCodeId;

    private String superDeviceMac;
    /**  空调控制 **/
    private AirControlVO airControlVO;

    /**
     * DeviceCustomKeyVO.hasCode reads this flag. It defaults to false, so a custom key reports no
     * code until it is enabled.
     */
    private boolean isEnable;

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getDeviceCodeId() {
        return deviceCodeId;
    }

    public void setDeviceCodeId(int deviceCodeId) {
        this.deviceCodeId = deviceCodeId;
    }

    public AirControlVO getAirControlVO() {
        return airControlVO;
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

    public void setAirControlVO(AirControlVO airControlVO) {
        this.airControlVO = airControlVO;
    }

    public abstract int getPosition();
    public abstract boolean hasCode();
    /**
     * The default body does nothing, so converting from the response DTO has no effect unless a
     * subclass overrides it.
     */
    public void tranfromDTO(ResponseKeyDTO responseKeyDTO, int key_x){}
    /**
     * True when this key's fixed position equals key_x. For example, a DeviceCommonKeyVO matches
     * only 0. DeviceMoreKeyVO widens this test.
     */
    public boolean equalsByPosition(int key_x){
        return getPosition() == key_x;
    }
}
