/*
 * Serializable base type for a device's status. Subclasses report which kinds of state they carry,
 * such as data info, motor, multiple buttons or a single switch, and expose record status,
 * per-button switch status, on/off state and a single-button image resource.
 */
package com.brilavel.smartknorns.home.interefaces;

import com.brilavel.smartknorns.home.model.vo.status.RecordStatus;

import java.io.Serializable;

public abstract class DeviceStatus implements Serializable {

    public abstract boolean isDataInfoStatus();

    public abstract RecordStatus getRecordStatus();

    public abstract boolean isMutiButtons();

    public abstract boolean isMotorStatus();

    public abstract boolean hasSingleSwitchStatus();

    public abstract void setMutiStatus(int id, SwitchStatus status);

    public abstract SwitchStatus doSwitchStatus();

    public abstract boolean getSwitchStatus();

    public abstract void setOnOffStatus(boolean isOn);

    public abstract int getSingleImageButtonRes();
}
