/*
 * Key in the common (scattered) group that always reports having a code.
 */
package com.brilavel.smartknorns.remotecontrol.model.vo;

public class DeviceCommonKeyVO extends DeviceKeyVO {
    @Override
    public int getPosition() {
        return POSITION_COMMON;
    }

    @Override
    public boolean hasCode() {
        return true;
    }
}
