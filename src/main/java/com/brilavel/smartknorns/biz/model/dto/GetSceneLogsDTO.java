package com.brilavel.smartknorns.biz.model.dto;

/**
 * Request for one page of the scene log from a start time.
 */
public class GetSceneLogsDTO {
    private int page;
    private int pageSize;
    private String startTime;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
