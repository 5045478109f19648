/*
 * A motor operation of type 45 with an empty option string and null for both toast texts.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.interfaces.ControlOpt;

public class MotorPause implements ControlOpt{
    @Override
    public int getControlOptType() {
        // Only this type sets it apart from MotorReverse and MotorResetLimitedPoint, whose strings
        // are also empty.
        return 45;
    }

    @Override
    public String getControlOptStr() {
        return "";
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
