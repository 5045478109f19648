/*
 * Status holding a single flash-enable flag, which is read and changed through its own getter and
 * setter. Every DeviceStatus hook returns null, false or 0, or does nothing, so the switch, record
 * and multi-button paths treat it as having none of those features.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.DeviceStatus;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;

public class FlashStatus extends DeviceStatus {
    private boolean enableFlash;

    public FlashStatus(boolean enableFlash) {
        this.enableFlash = enableFlash;
    }

    public boolean isEnableFlash() {
        return enableFlash;
    }

    /**
     * This setter is the only way to change the flag after construction; setOnOffStatus does not
     * touch it.
     */
    public void setEnableFlash(boolean enableFlash) {
        this.enableFlash = enableFlash;
    }

    @Override
    public SwitchStatus doSwitchStatus() {
        return null;
    }

    @Override
    public boolean getSwitchStatus() {
        return false;
    }

    @Override
    public int getSingleImageButtonRes() {
        return 0;
    }

    @Override
    public boolean hasSingleSwitchStatus() {
        return false;
    }

    @Override
    public void setOnOffStatus(boolean isOn) {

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

    @Override
    public RecordStatus getRecordStatus() {
        return null;
    }

    @Override
    public boolean isDataInfoStatus() {
        return false;
    }
}
