package com.arcsoft.esd;

public class Ret_ShareDevice {
    public String ret;
    public ShareDeviceInfo[] shareDevices;
}
