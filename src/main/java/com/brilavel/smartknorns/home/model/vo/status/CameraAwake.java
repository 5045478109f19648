/*
 * Switch state for an awake camera: it reports on and has no shortcut image (resource 0). Its
 * reverse is again a CameraAwake.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import com.brilavel.smartknorns.home.interefaces.SwitchStatus;

public class CameraAwake implements SwitchStatus {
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
        return true;
    }
}
