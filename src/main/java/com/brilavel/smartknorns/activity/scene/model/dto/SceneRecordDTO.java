/*
 * Records the state values and physical-key details chosen for a scene action. All of them are
 * Strings except the key id, and the class only stores and returns them.
 */
package com.brilavel.smartknorns.activity.scene.model.dto;

public class SceneRecordDTO {
    /**
     * These settings are kept as raw Strings, so a number such as a temperature is neither parsed
     * nor range-checked here.
     */
    private String stFan;    //风速
    private String stSwing;  //波浪
    private String stTemp;   //温度
    private String stPower; //电源
    private String stMode;   //模式
    private String keyAction; //物理键action
    private String keyName;
    /**
     * Boxed Integer, so it can be null; unboxing a null into an int at a call site would throw
     * NullPointerException.
     */
    private Integer keyId;   //物理键id

    public void setKeyId(Integer keyId) {
        this.keyId = keyId;
    }

    public Integer getKeyId() {
        return keyId;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyAction(String keyAction) {
        this.keyAction = keyAction;
    }

    public String getKeyAction() {
        return keyAction;
    }

    public void setStPower(String stPower) {
        this.stPower = stPower;
    }

    public String getStPower() {
        return stPower;
    }

    public void setStMode(String stMode) {
        this.stMode = stMode;
    }

    public String getStMode() {
        return stMode;
    }

    public void setStTemp(String stTemp) {
        this.stTemp = stTemp;
    }

    public String getStTemp() {
        return stTemp;
    }

    public void setStFan(String stFan) {
        this.stFan = stFan;
    }

    public String getStFan() {
        return stFan;
    }

    public void setStSwing(String stSwing) {
        this.stSwing = stSwing;
    }

    public String getStSwing() {
        return stSwing;
    }
}
