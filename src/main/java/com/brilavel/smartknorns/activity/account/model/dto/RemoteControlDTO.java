/*
 * Describes one remote-control template: naming and brand strings, the MAC of the controlling
 * device, a string id, a universal flag and an array of button records. It is a plain holder with
 * no logic beyond its accessors and toString. It is the element type of the remoteDevice array in
 * ResponseContent and the type of the single remoteDevice in PayloadSaveDevice.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

import java.util.Arrays;

public class RemoteControlDTO {
    private String rcname;
    private String deviceMac;
    private String rcinfoname;
    private String rcparentname;
    private String plugname;
    /**
     * brand_type keeps its underscore, and its accessors are getBrand_type and setBrand_type, so
     * bean-style property lookup sees exactly that name.
     */
    private String brand_type;
    private String brand;
    private String rctype;
    private String rcid;
    private boolean universal;
    /**
     * The setter stores the given array reference and the getter returns that same reference, so
     * changes made to the array through getButtons are seen by this object.
     */
    private RemoteControlButtonDTO[] buttons;

    public String getRcname() {
        return rcname;
    }

    public void setRcname(String rcname) {
        this.rcname = rcname;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getRcinfoname() {
        return rcinfoname;
    }

    public void setRcinfoname(String rcinfoname) {
        this.rcinfoname = rcinfoname;
    }

    public String getRcparentname() {
        return rcparentname;
    }

    public void setRcparentname(String rcparentname) {
        this.rcparentname = rcparentname;
    }

    public String getPlugname() {
        return plugname;
    }

    public void setPlugname(String plugname) {
        this.plugname = plugname;
    }

    public String getBrand_type() {
        return brand_type;
    }

    public void setBrand_type(String brand_type) {
        this.brand_type = brand_type;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getRctype() {
        return rctype;
    }

    public void setRctype(String rctype) {
        this.rctype = rctype;
    }

    public String getRcid() {
        return rcid;
    }

    public void setRcid(String rcid) {
        this.rcid = rcid;
    }

    public boolean isUniversal() {
        return universal;
    }

    public void setUniversal(boolean universal) {
        this.universal = universal;
    }

    public RemoteControlButtonDTO[] getButtons() {
        return buttons;
    }

    public void setButtons(RemoteControlButtonDTO[] buttons) {
        this.buttons = buttons;
    }

    /**
     * Prints each string field, and prints buttons through Arrays.toString, which gives null for a
     * null array and calls each button's toString otherwise; the universal flag is left out.
     */
    @Override
    public String toString() {
        return "RemoteControlDTO{" +
                "rcname='" + rcname + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", rcinfoname='" + rcinfoname + '\'' +
                ", rcparentname='" + rcparentname + '\'' +
                ", plugname='" + plugname + '\'' +
                ", brand_type='" + brand_type + '\'' +
                ", brand='" + brand + '\'' +
                ", rctype='" + rctype + '\'' +
                ", rcid='" + rcid + '\'' +
                ", buttons=" + Arrays.toString(buttons) +
                '}';
    }
}
