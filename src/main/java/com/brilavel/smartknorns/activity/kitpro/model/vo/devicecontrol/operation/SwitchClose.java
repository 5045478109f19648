/*
 * A switch operation of type 1 whose option string is built on demand by the given IDeviceStatic
 * from an off status and a position, instead of a fixed string.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.interfaces.ControlOpt;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.home.model.vo.status.PlugOff;

public class SwitchClose implements ControlOpt {
    private int pos;
    private IDeviceStatic iDeviceStatic;
    /**
     * Stored without checks; a null iDeviceStatic fails only when getControlOptStr runs.
     */
    public SwitchClose(IDeviceStatic iDeviceStatic, int pos) {
        this.pos = pos;
        this.iDeviceStatic = iDeviceStatic;
    }

    @Override
    public int getControlOptType() {
        return 1;
    }

    @Override
    public String getControlOptStr() {
        // A fresh PlugOff is made on each call and pos is passed unchanged.
        return iDeviceStatic.getSwitchOperation(new PlugOff(),pos);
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
