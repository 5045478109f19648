package com.v2.cldevicedata.impl;

public class NewDeviceData {
    public void setConfig(String arg0, String arg1) {  }
}
