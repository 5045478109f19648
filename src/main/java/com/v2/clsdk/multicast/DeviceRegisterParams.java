package com.v2.clsdk.multicast;

/**
 * Where a device register message goes (host and port), what it says and how often it is retried.
 */
public class DeviceRegisterParams {
    private String host;
    private int port;
    private String data;
    private int retryCount = 3;

    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }
}
