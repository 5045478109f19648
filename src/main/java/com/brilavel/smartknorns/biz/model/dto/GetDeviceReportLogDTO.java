package com.brilavel.smartknorns.biz.model.dto;

/**
 * Request for one page of the report log of the devices matching a MAC, leaving out some states.
 */
public class GetDeviceReportLogDTO {
    private String likeDevMac;
    private String notIn;
    private int page;
    private int pageSize;

    public void setLikeDevMac(String likeDevMac) {
        this.likeDevMac = likeDevMac;
    }

    public void setNotIn(String notIn) {
        this.notIn = notIn;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
