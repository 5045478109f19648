/*
 * Serializable control contract that holds an OpenfireService and carries out a given ControlOpt
 * through control().
 */
package com.brilavel.smartknorns.activity.kitpro.interfaces;

import com.brilavel.smartknorns.biz.OpenfireService;

import java.io.Serializable;

public interface IZigBeeControl extends Serializable {
    void setService(OpenfireService service);

    OpenfireService getService();

    void control(ControlOpt controlOpt);
}
