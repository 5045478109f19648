/*
 * Arm state of an alarm kit, held as an Alarming or Disarm switch state that chooses the shortcut
 * image and the on/off answer. doSwitchStatus flips the state through reverse, and setOnOffStatus
 * replaces it. Both need a state from the constructor or setSwitchStatus first, or they throw
 * IllegalStateException. A separate trigger flag is parsed from a hash-separated message.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.DeviceStatus;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.valvato.smartplugcronus.R;

public class AlarmStatus extends DeviceStatus {
    private SwitchStatus switchStatus;
    public void setSwitchStatus(SwitchStatus switchStatus){
        this.switchStatus = switchStatus;
    }
    
    private boolean hasTrigger;

    public boolean isHasTrigger() {
        return hasTrigger;
    }

    /**
     * Reads the second '#' field: "x#1" sets true, while "x#0" or "x" sets false. A null message
     * keeps the previous value.
     */
    public void setHasTrigger(String message) {
        if (message==null)
            return;
        hasTrigger = message.split("#").length > 1
                && "1".equals(message.split("#")[1]);
    }
    
    public AlarmStatus(SwitchStatus switchStatus) {
        this.switchStatus = switchStatus;
    }

    @Override
    public int getSingleImageButtonRes() {
        if (switchStatus != null){
            return switchStatus.getShortCutImageButtonRes();
        }
        // Without a state, the disarmed image is shown.
        return R.mipmap.home_img_kitpro_disarm;
    }

    @Override
    public SwitchStatus doSwitchStatus() {
        if (switchStatus == null) {
            throw new IllegalStateException("switchStatus = null");
        }
        switchStatus = switchStatus.reverse();
        return switchStatus;
    }

    @Override
    public boolean getSwitchStatus() {
        if(switchStatus!=null) {
            return switchStatus.isOn();
        }
        return false;
    }

    @Override
    public void setOnOffStatus(boolean isOn) {
        if (switchStatus == null){
            throw new IllegalStateException("switchStatus = null");
        }
        // The previous state only has to exist; its value is not used.
        switchStatus = isOn ? new Alarming() : new Disarm();
    }

    @Override
    public RecordStatus getRecordStatus() {
        return null;
    }

    @Override
    public boolean hasSingleSwitchStatus() {
        return false;
    }

    @Override
    public boolean isDataInfoStatus() {
        return false;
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
