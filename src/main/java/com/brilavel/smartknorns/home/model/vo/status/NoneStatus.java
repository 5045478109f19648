/*
 * Stands for a device with no usable status. Both setters ignore their input and every query
 * answers false, 0 or null, so callers must handle a null SwitchStatus and a null RecordStatus.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.DeviceStatus;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;

public class NoneStatus extends DeviceStatus {

    @Override
    public void setOnOffStatus(boolean onOffStatus) {

    }

    @Override
    public void setMutiStatus(int index,SwitchStatus switchStatus) {

    }

    @Override
    public boolean isDataInfoStatus() {
        return false;
    }

    @Override
    public boolean isMotorStatus() {
        return false;
    }

    @Override
    public boolean hasSingleSwitchStatus() {
        return false;
    }

    @Override
    public boolean isMutiButtons() {
        return false;
    }

    @Override
    public int getSingleImageButtonRes() {
        return 0;
    }

    @Override
    public boolean getSwitchStatus() {
        return false;
    }

    /**
     * Returns null rather than a state, whereas PlugStatus throws when it has no state.
     */
    @Override
    public SwitchStatus doSwitchStatus() {
        return null;
    }

    @Override
    public RecordStatus getRecordStatus() {
        return null;
    }
}
