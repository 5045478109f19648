/*
 * A switch operation of type 1 whose option string comes from the given IDeviceStatic for a
 * position, with no status object.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.interfaces.ControlOpt;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;

public class SwitchPause implements ControlOpt{
    private int pos;
    private IDeviceStatic iDeviceStatic;
    /**
     * Stored without checks; a null iDeviceStatic fails only when getControlOptStr runs.
     */
    public SwitchPause(IDeviceStatic iDeviceStatic, int pos) {
        this.pos = pos;
        this.iDeviceStatic = iDeviceStatic;
    }
    @Override
    public int getControlOptType() {
        return 1;
    }

    @Override
    public String getControlOptStr() {
        // Passes null where SwitchOpen and SwitchClose pass PlugOn or PlugOff.
        return iDeviceStatic.getSwitchOperation(null,pos);
    }

    @Override
    public String getControlSuccessToast(Context context) {
        return null;
    }

    @Override
    public String getControlFailedToast(Context context) {
        return null;
    }
}
