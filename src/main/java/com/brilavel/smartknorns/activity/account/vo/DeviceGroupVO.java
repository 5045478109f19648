package com.brilavel.smartknorns.activity.account.vo;

/**
 * A light group as the cloud keeps it: its type code, name and the members' MACs joined by commas.
 */
public class DeviceGroupVO {
    private String type;
    private String name;
    private String macs;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getMacs() {
        return macs;
    }
}
