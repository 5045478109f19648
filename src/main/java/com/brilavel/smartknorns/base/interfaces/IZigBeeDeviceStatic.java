/*
 * ZigBee device descriptor with on/off/none operations, an edit strategy and a divided flag.
 */
package com.brilavel.smartknorns.base.interfaces;

public interface IZigBeeDeviceStatic extends IDeviceStatic {

    String OPERATION_ON = "on";
    String OPERATION_OFF = "off";
    String OPERATION_NONE = "none";

    IEditDeviceInfoStrategy getDeviceEditViewStrategy();

    boolean isDivided();
}
