/*
 * Open, stop and close commands for a motor device, each addressed by a device, a ZigBee
 * sub-device and a button index, with a Context supplied.
 */
package com.brilavel.smartknorns.home.interefaces;

import android.content.Context;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;

public interface IMotorControl {
    void open(Context context, IDeviceStatic deviceCore, ZigBeeDevice zigBeeDevice, int button);
    void stop(Context context, IDeviceStatic deviceCore, ZigBeeDevice zigBeeDevice, int button);
    void close(Context context, IDeviceStatic deviceCore, ZigBeeDevice zigBeeDevice, int button);
}
