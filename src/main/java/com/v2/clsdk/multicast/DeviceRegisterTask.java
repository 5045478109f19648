package com.v2.clsdk.multicast;

import com.v2.clsdk.udp.MulticastSender;

/**
 * Sends one device register message by multicast on a background thread and reports the answer.
 */
public class DeviceRegisterTask {
    /** Told the device's answer, or null when none came. */
    public interface DeviceRegisterCallback {
        void onResult(String response);
    }

    private final DeviceRegisterParams params;
    private final DeviceRegisterCallback callback;

    public DeviceRegisterTask(DeviceRegisterParams params, DeviceRegisterCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                if (params != null && params.getData() != null && params.getHost() != null) {
                    byte[] data = params.getData().getBytes();
                    response = new MulticastSender(data, data.length, params.getHost(), params.getPort(),
                            params.getRetryCount()).sendData();
                }
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        }, "DeviceRegisterTask").start();
    }
}
