/*
 * Status of a single wall switch, holding a LightOn or LightOff state that chooses the shortcut
 * image and the on/off answer. It is the only status shown whose hasSingleSwitchStatus is true.
 * doSwitchStatus toggles the state through reverse, and setOnOffStatus replaces it. Both throw
 * IllegalStateException until a state has been supplied.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.DeviceStatus;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.valvato.smartplugcronus.R;

public class LightStatus extends DeviceStatus{
    /**
     * A free-form status string that none of the switch methods read.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The field is public, so callers may replace the state directly as well as through the
     * methods below.
     */
    public SwitchStatus switchStat;
    public LightStatus(SwitchStatus switchStatus){
        this.switchStat = switchStatus;
    }
    
    @Override
    public int getSingleImageButtonRes() {
        if (switchStat!=null)
            return switchStat.getShortCutImageButtonRes();
        else{
            // With no state, the off image is shown.
            return R.mipmap.home_img_wall_switch_off;
        }
    }

    @Override
    public SwitchStatus doSwitchStatus() {
        if (switchStat == null){
            throw new IllegalStateException("switchStatus = null");
        }
        switchStat = switchStat.reverse();
        return switchStat;
    }

    @Override
    public boolean getSwitchStatus() {
        if (switchStat != null){
            return switchStat.isOn();
        }
        return false;
    }

    @Override
    public void setOnOffStatus(boolean isOn) {
        if (switchStat == null){
            throw new IllegalStateException("switchStatus = null");
        }
        switchStat = isOn ? new LightOn() : new LightOff();
    }

    @Override
    public RecordStatus getRecordStatus() {
        return null;
    }

    @Override
    public boolean isDataInfoStatus() {
        return false;
    }

    @Override
    public boolean hasSingleSwitchStatus() {
        return true;
    }

    @Override
    public boolean isMutiButtons() {
        return false;
    }

    @Override
    public boolean isMotorStatus() {
        return false;
    }

    @Override
    public void setMutiStatus(int index, SwitchStatus status) {

    }

}
