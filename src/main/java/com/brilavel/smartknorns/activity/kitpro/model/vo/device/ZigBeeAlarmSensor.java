/*
 * Abstract base for ZigBee alarm devices that adds a detail image and lookups from log type to
 * icon and to message on top of ZigBeeDevice.
 */
package com.brilavel.smartknorns.activity.kitpro.model.vo.device;

import com.brilavel.smartknorns.activity.kitpro.model.vo.ZigBeeDevice;

public abstract class ZigBeeAlarmSensor extends ZigBeeDevice {
    private static final String TAG = "ZigBeeAlarmSensor";

    public ZigBeeAlarmSensor(String deviceMac, String longAddress) {
        super(deviceMac, longAddress);
    }


    public abstract int getDeviceDetailImageRes();

    /**
     * Subclasses return a drawable id for any int, using a default branch or ignoring the value.
     */
    public abstract int getRecordListIconByType(int logType);

    public abstract int getRecordListLogByType(int logType);
}
