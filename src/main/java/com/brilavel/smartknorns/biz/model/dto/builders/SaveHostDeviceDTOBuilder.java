/*
 * Builds the request that saves a host device under a home. It pairs the home name with the
 * device's MAC, name, password and type, all read from the DeviceCore, and stamps the phone's
 * current time zone as GMT text.
 */
package com.brilavel.smartknorns.biz.model.dto.builders;

import android.content.Context;

import com.brilavel.smartknorns.base.interfaces.DeviceCore;
import com.brilavel.smartknorns.biz.interefaces.RequestDTOBuilder;
import com.brilavel.smartknorns.biz.model.dto.DeviceDTO;
import com.brilavel.smartknorns.biz.model.dto.SaveHostDeviceDTO;

import java.util.TimeZone;

public class SaveHostDeviceDTOBuilder implements RequestDTOBuilder {

    private DeviceCore deviceCore;
    private String homeName;

    public SaveHostDeviceDTOBuilder(String homeName, DeviceCore deviceCore) {
        this.deviceCore = deviceCore;
        this.homeName = homeName;

    }

    @Override
    public SaveHostDeviceDTO build(Context context) {
        SaveHostDeviceDTO dto = new SaveHostDeviceDTO();
        // The current offset includes daylight saving, and minutes are kept. For example,
        // +5:30 becomes "GMT+5:30", and -3:30 becomes "GMT-3:30".
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (1000 * 60);
        // Working on the absolute value keeps hours and minutes positive; the sign comes from
        // offsetMinutes alone.
        int absMinutes = Math.abs(offsetMinutes);
        // The sign is written once so the text reads "GMT-3" rather than "GMT+-3".
        String strZone = (offsetMinutes >= 0 ? "GMT+" : "GMT-") + (absMinutes / 60);
        // Whole-hour offsets stop here, e.g. 120 minutes gives just "GMT+2".
        if (absMinutes % 60 != 0) {
            // Minutes under ten get a leading zero, e.g. 65 minutes gives "GMT+1:05".
            strZone += ":" + (absMinutes % 60 < 10 ? "0" : "") + (absMinutes % 60);
        }
        dto.setDeviceTimeZone(strZone);
        dto.setHomeName(homeName);
        DeviceDTO deviceDTO = new DeviceDTO();
        deviceDTO.setDevicemac(deviceCore.getDeviceMac());
        deviceDTO.setDevicename(deviceCore.getDeviceName());
        deviceDTO.setDevpassswd(deviceCore.getDevicePassword());
        // The numeric device type is sent as a string by concatenating it with an empty string.
        deviceDTO.setDevtype(deviceCore.getiDeviceStatic().getDeviceType() + "");
        dto.setDevice(deviceDTO);
        return dto;
    }
}
