/*
 * Same forwarding as WallSwitchControl: control reads the type and option string from the
 * ControlOpt and passes both to requestOpenfire on the service set through setService.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol;

import com.brilavel.smartknorns.activity.kitpro.interfaces.ControlOpt;
import com.brilavel.smartknorns.activity.kitpro.interfaces.IZigBeeControl;
import com.brilavel.smartknorns.biz.OpenfireService;
import com.brilavel.smartknorns.util.Log;

public class ZigBeeControl implements IZigBeeControl {
    private static final String TAG = "WallSwitch3Control";
    private OpenfireService service;
    @Override
    public void control(ControlOpt controlOpt) {
        if(service == null) {
            Log.INSTANCE.openfireELog(TAG,"OpenfireService = null");
            return;
        }

        // Both getters run on each call, so an operation such as SwitchOpen builds its string at
        // this point.
        service.requestOpenfire(controlOpt.getControlOptType(), controlOpt.getControlOptStr());
    }

    @Override
    public void setService(OpenfireService service) {
        this.service = service;
    }

    @Override
    public OpenfireService getService() {
        return service;
    }
}
