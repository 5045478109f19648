/*
 * Sends open, close and stop commands to a ZigBee motor device. Each public method wraps the
 * device's switch position and the given static data in the matching operation, and control does
 * the shared sending.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import android.content.Context;
import android.os.Handler;

import com.brilavel.smartknorns.activity.kitpro.interfaces.ControlOpt;
import com.brilavel.smartknorns.activity.kitpro.interfaces.IZigBeeControl;
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.ZigBeeControl;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation.SwitchClose;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation.SwitchOpen;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation.SwitchPause;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.home.interefaces.IMotorControl;

public class MotorControlCommon implements IMotorControl{
    @Override
    public void open(Context context,IDeviceStatic vo, ZigBeeDevice device, int deviceIndex){
        ControlOpt controlOpt = new SwitchOpen(vo,device.getSwitchPosition());
        control(context,device,controlOpt,deviceIndex);
    }
    @Override
    public void close(Context context,IDeviceStatic vo, ZigBeeDevice device, int deviceIndex){
        ControlOpt controlOpt = new SwitchClose(vo,device.getSwitchPosition());
        control(context,device,controlOpt,deviceIndex);
    }

    /**
     * A fresh ZigBeeControl is built on every command, with a service made from the device index,
     * a new Handler and the MAC address NetUtil reads from the context. The control is attached to
     * the device before controlDevice sends the operation.
     */
    private void control(Context context,ZigBeeDevice device, ControlOpt controlOpt,int deviceIndex) {
        IZigBeeControl control = new ZigBeeControl();
        String mac = NetUtil.getMacAddress(context);
        control.setService(device.createOpenFireService(context,
                deviceIndex, new Handler(), mac));
        device.setZigBeeControl(control);
        device.controlDevice(controlOpt);
    }

    @Override
    public void stop(Context context, IDeviceStatic vo, ZigBeeDevice device, int deviceIndex) {
        ControlOpt controlOpt = new SwitchPause(vo,device.getSwitchPosition());
        control(context,device,controlOpt,deviceIndex);
    }
}
