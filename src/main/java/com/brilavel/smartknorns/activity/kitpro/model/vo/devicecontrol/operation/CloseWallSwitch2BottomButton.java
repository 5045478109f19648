/*
 * A fixed two-position switch operation of type 1, sent by ZigBeeControl or WallSwitchControl.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.interfaces.ControlOpt;

public class CloseWallSwitch2BottomButton implements ControlOpt {
    @Override
    public int getControlOptType() {
        return 1;
    }

    @Override
    public String getControlOptStr() {
        // Comma-separated, one entry per position: "none" first, "off" second.
        return "none,off";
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
