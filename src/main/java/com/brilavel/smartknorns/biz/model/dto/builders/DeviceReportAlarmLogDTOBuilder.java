/*
 * Captures a device MAC and a page number and page size at construction, then copies all three
 * into a new GetDeviceReportAlarmLogDTO on each build call, giving the parameters for a paged
 * alarm-log request.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.GetDeviceReportAlarmLogDTO;

public class DeviceReportAlarmLogDTOBuilder implements RequestDTOBuilder {

    private String deviceMac;
    private int page;
    private int pageSize;

    public DeviceReportAlarmLogDTOBuilder(String deviceMac, int page, int pageSize) {
        this.deviceMac = deviceMac;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public GetDeviceReportAlarmLogDTO build(Context context) {
        GetDeviceReportAlarmLogDTO getDeviceReportAlarmLogDTO = new GetDeviceReportAlarmLogDTO();
        // The MAC goes into the exact devMac field, whereas DeviceReportLogDTOBuilder puts it into
        // a like-match field.
        getDeviceReportAlarmLogDTO.setDevMac(deviceMac);
        getDeviceReportAlarmLogDTO.setPage(page);
        getDeviceReportAlarmLogDTO.setPageSize(pageSize);
        return getDeviceReportAlarmLogDTO;
    }
}
