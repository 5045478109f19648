/*
 * Aggregated-group key that always reports a code. With a null or empty action name it also
 * matches every other position, so key_x 0 then matches.
 */
package com.brilavel.smartknorns.remotecontrol.model.vo;

public class DeviceMoreKeyVO extends DeviceKeyVO {
    @Override
    public boolean equalsByPosition(int key_x) {
        if (POSITION_MORE != key_x && (getActionName() == null || getActionName().isEmpty())){
            return true;
        }
        return POSITION_MORE == key_x;
    }

    @Override
    public int getPosition() {
        return POSITION_MORE;
    }

    @Override
    public boolean hasCode() {
        return true;
    }
}
