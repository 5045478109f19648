package com.arcsoft.esd;

public class Ret_ShareDevice {
    public String ret;
    public String shareDevices;
}
