package com.brilavel.smartknorns.base.model;

import com.brilavel.smartknorns.base.BaseApplication;

/**
 * A device type that the app's config supports, with its place in the add-device list of the
 * domestic and of the oversea build (-1: not listed in that build).
 */
public class SupportDevice {

    private int type;
    private int positionDomestic = -1;
    private int positionOversea = -1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPositionDomestic() {
        return positionDomestic;
    }

    public void setPositionDomestic(int positionDomestic) {
        this.positionDomestic = positionDomestic;
    }

    public int getPositionOversea() {
        return positionOversea;
    }

    public void setPositionOversea(int positionOversea) {
        this.positionOversea = positionOversea;
    }

    /** Whether the app's config lists this device type. */
    public static boolean isContainType(int type) {
        BaseConfig config = BaseApplication.getInstance().getConfig();
        SupportDevice[] devices = config == null ? null : config.getSupportDevices();
        if (devices != null) {
            for (SupportDevice device : devices) {
                if (device != null && device.getType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "SupportDevice{type=" + type + ", positionDomestic=" + positionDomestic
                + ", positionOversea=" + positionOversea + "}";
    }
}
