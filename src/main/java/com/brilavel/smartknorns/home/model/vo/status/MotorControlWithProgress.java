/*
 * Sends motor commands to a ZigBee device through the IMotorControl interface. Each of the three
 * methods builds a fresh ZigBeeControl whose service comes from
 * zigBeeDevice.createOpenFireService. It attaches that control to the device and then passes one
 * operation to controlDevice. Open and close both send MotorOpenByProgress, at progress 100 and 0,
 * while stop sends MotorPause. No state is kept between calls.
 */
package com.brilavel.smartknorns.home.model.vo.status;

import android.content.Context;
import android.os.Handler;

import com.brilavel.smartknorns.activity.kitpro.interfaces.IZigBeeControl;
import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.ZigBeeControl;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation.MotorOpenByProgress;
import com.brilavel.smartknorns.activity.kitpro.model.vo.devicecontrol.operation.MotorPause;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.home.interefaces.IMotorControl;

public class MotorControlWithProgress implements IMotorControl{
    @Override
    public void open(Context context, IDeviceStatic iDeviceStatic, ZigBeeDevice zigBeeDevice, int motorStatus) {
        IZigBeeControl iZigBeeControl = new ZigBeeControl();
        // new Handler() binds to the calling thread's Looper, so these methods must run on a
        // thread that has one, such as the main thread.
        iZigBeeControl.setService(zigBeeDevice.createOpenFireService(context, motorStatus, new Handler(), NetUtil.getMacAddress(context)));
        MotorOpenByProgress operation = new MotorOpenByProgress();
        operation.setProgress(100);
        // The control is set on the device before controlDevice runs, the same order that close
        // and stop use.
        zigBeeDevice.setZigBeeControl(iZigBeeControl);
        zigBeeDevice.controlDevice(operation);

    }

    @Override
    public void close(Context context, IDeviceStatic iDeviceStatic, ZigBeeDevice zigBeeDevice, int motorStatus) {
        IZigBeeControl iZigBeeControl = new ZigBeeControl();
        iZigBeeControl.setService(zigBeeDevice.createOpenFireService(context, motorStatus, new Handler(), NetUtil.getMacAddress(context)));
        MotorOpenByProgress operation = new MotorOpenByProgress();
        operation.setProgress(0);
        zigBeeDevice.setZigBeeControl(iZigBeeControl);
        zigBeeDevice.controlDevice(operation);
    }

    @Override
    public void stop(Context context, IDeviceStatic iDeviceStatic, ZigBeeDevice zigBeeDevice, int motorStatus) {
        IZigBeeControl iZigBeeControl = new ZigBeeControl();
        iZigBeeControl.setService(zigBeeDevice.createOpenFireService(context, motorStatus, new Handler(), NetUtil.getMacAddress(context)));
        MotorPause operation = new MotorPause();
        zigBeeDevice.setZigBeeControl(iZigBeeControl);
        zigBeeDevice.controlDevice(operation);

    }
}
