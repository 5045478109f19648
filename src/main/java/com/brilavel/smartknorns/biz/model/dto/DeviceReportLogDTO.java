package com.brilavel.smartknorns.biz.model.dto;

import java.util.Map;

/**
 * One entry of a device's report (alarm) log from the cloud: the device, its type, the reported
 * status, the record time and the extra values (such as the zigbee long address).
 */
public class DeviceReportLogDTO {
    private String deviceMac;
    private int deviceType;
    private String status;
    private String recordTimeFormat;
    private Map<String, Object> extrasFormat;

    public String getDeviceMac() {
        return deviceMac;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getStatus() {
        return status;
    }

    public String getRecordTimeFormat() {
        return recordTimeFormat;
    }

    public Map<String, Object> getExtrasFormat() {
        return extrasFormat;
    }
}
