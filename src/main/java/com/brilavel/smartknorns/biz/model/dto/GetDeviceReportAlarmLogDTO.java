package com.brilavel.smartknorns.biz.model.dto;

/**
 * Request for one page of a device's alarm log.
 */
public class GetDeviceReportAlarmLogDTO {
    private String devMac;
    private int page;
    private int pageSize;

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
