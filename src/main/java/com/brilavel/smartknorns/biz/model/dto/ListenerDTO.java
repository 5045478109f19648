/*
 * Carries a list of device MAC strings; the setter keeps the reference it is given.
 */
package com.brilavel.smartknorns.biz.model.dto;

import java.util.List;

public class ListenerDTO {
    private List<String> deviceMacs;

    public List<String> getDeviceMacs() {
        return deviceMacs;
    }

    public void setDeviceMacs(List<String> deviceMacs) {
        this.deviceMacs = deviceMacs;
    }
}
