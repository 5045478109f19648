/*
 * Holds a public int ret and a public array of ShareDeviceInfo, with no logic.
 */
package com.arcsoft.esd;

public class Ret_ShareDevice {
    public int ret;
    public ShareDeviceInfo[] shareDevices;
}
