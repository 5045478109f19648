/*
 * Switch state for a sleeping camera: it reports off and supplies no shortcut image (resource 0).
 * Reversing it yields a CameraAwake.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.SwitchStatus;

public class CameraSleep implements SwitchStatus {

    @Override
    public SwitchStatus reverse() {
        return new CameraAwake();
    }

    @Override
    public int getShortCutImageButtonRes() {
        return 0;
    }

    @Override
    public boolean isOn() {
        return false;
    }
}
