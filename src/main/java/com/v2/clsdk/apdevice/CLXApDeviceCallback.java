package com.v2.clsdk.apdevice;

public interface CLXApDeviceCallback<T> {
}
