/*
 * A switch operation of type 1 whose option string is built on demand by the given IDeviceStatic
 * from an on status and a position, instead of a fixed string.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.interfaces.ControlOpt;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.home.model.vo.status.PlugOn;

public class SwitchOpen implements ControlOpt{
    private int pos;
    private IDeviceStatic iDeviceStatic;
    /**
     * Stored without checks; a null iDeviceStatic fails only when getControlOptStr runs.
     */
    public SwitchOpen(IDeviceStatic iDeviceStatic, int pos) {
        this.pos = pos;
        this.iDeviceStatic = iDeviceStatic;
    }

    @Override
    public int getControlOptType() {
        return 1;
    }

    @Override
    public String getControlOptStr() {
        // A fresh PlugOn is made on each call and pos is passed unchanged.
        return iDeviceStatic.getSwitchOperation(new PlugOn(),pos);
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
