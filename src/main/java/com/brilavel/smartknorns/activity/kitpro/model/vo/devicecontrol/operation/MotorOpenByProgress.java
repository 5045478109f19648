package com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.interfaces.ControlOpt;

/**
 * Moves the curtain motor to an opening percentage (0 closed, 100 fully open) with type 42; the
 * percentage is the argument.
 */
public class MotorOpenByProgress implements ControlOpt {

    private int progress;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public int getControlOptType() {
        return 42;
    }

    @Override
    public String getControlOptStr() {
        return progress + "";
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
