/*
 * Adds the operation strings common devices send; the two open variants append a value after '&'.
 */
package com.brilavel.smartknorns.base.interfaces;

public interface ICommonDeviceStatic extends IDeviceStatic {

    String OPERATION_OPEN = "open";
    String OPERATION_ON = "on";
    String OPERATION_CLOSE = "close";
    String OPERATION_OFF = "off";
    String OPERATION_PAUSE = "pause";
    String OPERATION_OPEN_100 = "open&100";
    String OPERATION_OPEN_0 = "open&0";
}
