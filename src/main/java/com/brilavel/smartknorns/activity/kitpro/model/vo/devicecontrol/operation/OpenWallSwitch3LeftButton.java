/*
 * A fixed three-position switch operation of type 1, sent through an IZigBeeControl's control
 * method.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.interfaces.ControlOpt;

public class OpenWallSwitch3LeftButton implements ControlOpt {

    @Override
    public int getControlOptType() {
        return 1;
    }

    @Override
    public String getControlOptStr() {
        // Three comma-separated entries with "on" in the middle one: split on commas it gives
        // none, on, none.
        return "none,on,none";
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
