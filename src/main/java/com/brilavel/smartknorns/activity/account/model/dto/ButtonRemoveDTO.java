/*
 * Names a remote control by rcid and one of its buttons by rcbuttonid.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

/**
 * One remote control button to remove.
 */
public class ButtonRemoveDTO {
    private String rcid;
    private String rcbuttonid;

    public String getRcid() {
        return rcid;
    }

    public void setRcid(String rcid) {
        this.rcid = rcid;
    }

    public String getRcbuttonid() {
        return rcbuttonid;
    }

    public void setRcbuttonid(String rcbuttonid) {
        this.rcbuttonid = rcbuttonid;
    }
}
