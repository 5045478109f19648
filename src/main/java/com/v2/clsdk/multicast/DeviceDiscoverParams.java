package com.v2.clsdk.multicast;

public class DeviceDiscoverParams {
}
