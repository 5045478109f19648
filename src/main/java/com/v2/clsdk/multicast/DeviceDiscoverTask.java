/*
 * Sends a discover message by multicast on a background thread and hands the answer to a callback.
 * The one shared instance holds the parameters and callback, which must be set before start. Start
 * stops any running sender, takes a snapshot of both and launches a new sender. Its answer is
 * delivered only while that sender is still the current one, so a later start or stop silences an
 * earlier run.
 */
package com.v2.clsdk.multicast;

import com.v2.clsdk.udp.MulticastSender;

/**
 * Looks for devices with a multicast discover message; one shared task, so a new start replaces
 * the parameters and callback of the running one.
 */
public class DeviceDiscoverTask {
    /** Told each answer a device sent, or null when none came. */
    public interface DeviceDiscoverCallback {
        void onResult(String response);
    }

    private static final DeviceDiscoverTask INSTANCE = new DeviceDiscoverTask();

    private DeviceDiscoverCallback deviceDiscoverCallback;
    private DeviceDiscoverParams deviceDiscoverParams;
    /**
     * Read by the worker thread outside the lock, so volatile lets it see the newest sender or
     * null.
     */
    private volatile MulticastSender sender;

    public static DeviceDiscoverTask getInstance() {
        return INSTANCE;
    }

    public void setDeviceDiscoverCallback(DeviceDiscoverCallback callback) {
        this.deviceDiscoverCallback = callback;
    }

    public void setDeviceDiscoverParams(DeviceDiscoverParams params) {
        this.deviceDiscoverParams = params;
    }

    public synchronized void start() {
        stop();
        // Snapshot, so setters called during a run do not change what this run sends or whom it
        // tells.
        final DeviceDiscoverParams params = deviceDiscoverParams;
        final DeviceDiscoverCallback callback = deviceDiscoverCallback;
        // With no parameters, data or host, the callback gets null at once on the caller's thread
        // and no thread starts.
        if (params == null || params.getData() == null || params.getHost() == null) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        byte[] data = params.getData().getBytes();
        final MulticastSender current = new MulticastSender(data, data.length, params.getHost(), params.getPort(),
                params.getRetryCount());
        sender = current;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = current.sendData();
                // Identity check drops a stale answer: after start A then start B, A's thread sees
                // sender == B and stays silent; after stop, sender is null.
                if (callback != null && sender == current) {
                    callback.onResult(response);
                }
            }
        }, "DeviceDiscoverTask").start();
    }

    public synchronized void stop() {
        if (sender != null) {
            sender.stop();
            sender = null;
        }
    }
}
