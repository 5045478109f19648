/*
 * Sends a ControlOpt to the device through the stored service: the operation's type and option
 * string go straight to requestOpenfire, so the ControlOpt alone decides what is sent.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol;

import com.brilavel.smartknorns.activity.kitpro.interfaces.ControlOpt;
import com.brilavel.smartknorns.activity.kitpro.interfaces.IZigBeeControl;
import com.brilavel.smartknorns.biz.OpenfireService;
import com.brilavel.smartknorns.util.Log;

public class WallSwitchControl implements IZigBeeControl {
    private static final String TAG = "WallSwitchControl";
    private OpenfireService service;
    @Override
    public void setService(OpenfireService service) {
        this.service = service;
    }

    @Override
    public OpenfireService getService() {
        return service;
    }

    @Override
    public void control(ControlOpt controlOpt) {
        // setService must be called first; otherwise the operation is logged and dropped.
        if(service == null) {
            Log.INSTANCE.openfireELog(TAG,"OpenfireService = null");
            return;
        }

        service.requestOpenfire(controlOpt.getControlOptType(), controlOpt.getControlOptStr());
    }


}
