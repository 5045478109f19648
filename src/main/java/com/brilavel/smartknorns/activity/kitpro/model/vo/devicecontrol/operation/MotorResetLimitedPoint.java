/*
 * A motor operation of type 43 with an empty option string; it gives a localized success message
 * and null on failure.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.interfaces.ControlOpt;
import com.valvato.smartplugcronus.R;

public class MotorResetLimitedPoint implements ControlOpt
{
    @Override
    public int getControlOptType() {
        return 43;
    }

    @Override
    public String getControlOptStr() {
        return "";
    }

    @Override
    public String getControlSuccessToast(Context context) {
        // Read from resources through the given Context on each call.
        return context.getResources().getString(R.string.zigbee_curtain_set_limit_point_successful);
    }

    @Override
    public String getControlFailedToast(Context context) {
        return null;
    }
}
