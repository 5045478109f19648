/*
 * Camera status that only carries a camera switch state. doSwitchStatus hands back that state
 * unchanged rather than toggling it, and the record, image and setter hooks are inert.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.DeviceStatus;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;

public class CameraStatus extends DeviceStatus {
    private SwitchStatus switchStatus;

    public CameraStatus(SwitchStatus switchStatus) {
        this.switchStatus = switchStatus;
    }

    /**
     * Returns the same object that doSwitchStatus returns.
     */
    public SwitchStatus getStatus() {
        return switchStatus;
    }

    @Override
    public SwitchStatus doSwitchStatus() {
        return switchStatus;
    }

    /**
     * Dereferences the state directly, so it needs a non-null state from the constructor.
     */
    @Override
    public boolean getSwitchStatus() {
        return switchStatus.isOn();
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
    public int getSingleImageButtonRes() {
        return 0;
    }

    @Override
    public boolean hasSingleSwitchStatus() {
        return false;
    }

    /**
     * Ignored, so the camera state can only be set through the constructor.
     */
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
}
