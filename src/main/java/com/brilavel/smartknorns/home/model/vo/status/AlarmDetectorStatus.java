/*
 * Device status for a detector that shows a record instead of a switch: it keeps the RecordStatus
 * given to its constructor and returns it from getRecordStatus. Every switch, image and
 * multi-button hook answers with null, false or 0, and the setters do nothing.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.DeviceStatus;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;

public class AlarmDetectorStatus extends DeviceStatus {
    private RecordStatus recordStatus;

    public AlarmDetectorStatus(RecordStatus recordState) {
        this.recordStatus = recordState;
    }

    @Override
    public RecordStatus getRecordStatus() {
        return recordStatus;
    }

    /**
     * Returning true tells callers to read getRecordStatus rather than the switch methods.
     */
    @Override
    public boolean isDataInfoStatus() {
        return true;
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
}
