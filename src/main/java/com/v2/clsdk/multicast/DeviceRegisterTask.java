package com.v2.clsdk.multicast;

public class DeviceRegisterTask {
    public static class DeviceRegisterCallback {
    }
    public void start() {  }
}
