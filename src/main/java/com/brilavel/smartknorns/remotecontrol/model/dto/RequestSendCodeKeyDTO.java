package com.brilavel.smartknorns.remotecontrol.model.dto;

import com.brilavel.smartknorns.activity.account.model.dto.PayloadDTO;
import com.brilavel.smartknorns.remotecontrol.model.vo.AirControlVO;

/**
 * Request payload that sends one key of a cloud remote control; an air conditioner also sends its state.
 */
public class RequestSendCodeKeyDTO extends PayloadDTO {
    private String devMac;
    private int keyId;
    private String stPower;
    private String stMode;
    private String stTemp;
    private String stFan;
    private String stSwing;

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getStPower() {
        return stPower;
    }

    public void setStPower(String stPower) {
        this.stPower = stPower;
    }

    public String getStMode() {
        return stMode;
    }

    public void setStMode(String stMode) {
        this.stMode = stMode;
    }

    public String getStTemp() {
        return stTemp;
    }

    public void setStTemp(String stTemp) {
        this.stTemp = stTemp;
    }

    public String getStFan() {
        return stFan;
    }

    public void setStFan(String stFan) {
        this.stFan = stFan;
    }

    public String getStSwing() {
        return stSwing;
    }

    public void setStSwing(String stSwing) {
        this.stSwing = stSwing;
    }

    /**
     * Fills the air conditioner state texts from the control state: power ON/OFF, mode
     * AUTO/COOL/HEAT/DRY/SLEEP, the temperature, fan AUTO/LOW/MID/HIGH and swing ON/OFF. A key of another
     * remote has no control state (null) and leaves them unset.
     */
    public void setAirDetailInfo(AirControlVO vo) {
        if (vo == null) {
            return;
        }
        stPower = vo.isPower() ? "ON" : "OFF";
        String[] modes = {"AUTO", "COOL", "HEAT", "DRY", "SLEEP"};
        stMode = vo.getMode() >= 0 && vo.getMode() < modes.length ? modes[vo.getMode()] : "AUTO";
        stTemp = String.valueOf(vo.getTemperature());
        String[] fans = {"AUTO", "LOW", "MID", "HIGH"};
        stFan = vo.getWindSpeed() >= 0 && vo.getWindSpeed() < fans.length ? fans[vo.getWindSpeed()] : "AUTO";
        stSwing = vo.isAutoWind() ? "ON" : "OFF";
    }
}
