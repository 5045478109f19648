package com.v2.clsdk.multicast;

public class DeviceDiscoverTask {
    public static class DeviceDiscoverCallback {
    }
    private static final DeviceDiscoverTask INSTANCE = new DeviceDiscoverTask();
    public static DeviceDiscoverTask getInstance() { return INSTANCE; }
    private com.v2.clsdk.multicast.DeviceDiscoverTask.DeviceDiscoverCallback deviceDiscoverCallback;
    public void setDeviceDiscoverCallback(com.v2.clsdk.multicast.DeviceDiscoverTask.DeviceDiscoverCallback deviceDiscoverCallback) { this.deviceDiscoverCallback = deviceDiscoverCallback; }
    private com.v2.clsdk.multicast.DeviceDiscoverParams deviceDiscoverParams;
    public void setDeviceDiscoverParams(com.v2.clsdk.multicast.DeviceDiscoverParams deviceDiscoverParams) { this.deviceDiscoverParams = deviceDiscoverParams; }
    public void start() {  }
    public void stop() {  }
}
