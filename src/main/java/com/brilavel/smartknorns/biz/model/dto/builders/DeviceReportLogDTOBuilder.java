/*
 * Captures a device MAC and paging values, then builds a GetDeviceReportLogDTO on each call, with
 * the MAC as a like-match filter and a fixed comma-separated list of report codes to exclude.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.GetDeviceReportLogDTO;

public class DeviceReportLogDTOBuilder implements RequestDTOBuilder {

    private String deviceMac;
    private int page;
    private int pageSize;

    public DeviceReportLogDTOBuilder(String deviceMac, int page, int pageSize) {
        this.deviceMac = deviceMac;
        this.page = page;
        this.pageSize = pageSize;

    }

    @Override
    public GetDeviceReportLogDTO build(Context context) {
        GetDeviceReportLogDTO getDeviceReportLogDTO = new GetDeviceReportLogDTO();
        // Unlike the alarm-log builder, the MAC goes into the like-match field rather than devMac.
        getDeviceReportLogDTO.setLikeDevMac(deviceMac);
        getDeviceReportLogDTO.setPage(page);
        getDeviceReportLogDTO.setPageSize(pageSize);
        // report codes excluded from the log
        getDeviceReportLogDTO.setNotIn("10000,10031,10032,10043,10046,10047,10048");
        return getDeviceReportLogDTO;
    }
}
