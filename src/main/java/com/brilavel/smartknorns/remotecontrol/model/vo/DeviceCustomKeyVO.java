/*
 * User-defined key whose hasCode result follows the inherited enable flag.
 */
package com.brilavel.smartknorns.remotecontrol.model.vo;

public class DeviceCustomKeyVO extends DeviceKeyVO {
    @Override
    public boolean hasCode() {
        return isEnable();
    }

    @Override
    public int getPosition() {
        return POSITION_CUSTOM;
    }
}
