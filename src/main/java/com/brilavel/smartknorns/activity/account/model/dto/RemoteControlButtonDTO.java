/*
 * Serializable record of one remote-control button, holding two name strings, a timestamp string,
 * two integer ids and three more integer attributes, each with a plain getter and setter. It is
 * the element type of the button array held by RemoteControlDTO.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

import java.io.Serializable;

/**
 * The deprecation only raises compiler warnings where the class is used; instances still
 * serialize, and RemoteControlDTO still references them.
 */
@Deprecated
public class RemoteControlButtonDTO implements Serializable {
    private String rcbuttonname;
    private String rcbuttontimestamp;
    /**
     * The int fields default to 0 when unset, so a zero id cannot be told apart from one that was
     * never filled in.
     */
    private int rcbuttonid;
    private int rcid;
    private int x;
    private int y;
    private int icontype;
    private String rcbuttonuname;

    public String getRcbuttonname() {
        return rcbuttonname;
    }

    public void setRcbuttonname(String rcbuttonname) {
        this.rcbuttonname = rcbuttonname;
    }

    public String getRcbuttontimestamp() {
        return rcbuttontimestamp;
    }

    public void setRcbuttontimestamp(String rcbuttontimestamp) {
        this.rcbuttontimestamp = rcbuttontimestamp;
    }

    public int getRcbuttonid() {
        return rcbuttonid;
    }

    public void setRcbuttonid(int rcbuttonid) {
        this.rcbuttonid = rcbuttonid;
    }

    public int getRcid() {
        return rcid;
    }

    public void setRcid(int rcid) {
        this.rcid = rcid;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getIcontype() {
        return icontype;
    }

    public void setIcontype(int icontype) {
        this.icontype = icontype;
    }

    public String getRcbuttonuname() {
        return rcbuttonuname;
    }

    public void setRcbuttonuname(String rcbuttonuname) {
        this.rcbuttonuname = rcbuttonuname;
    }

    /**
     * Prints every field; string fields are quoted, so a null one shows as the quoted word null.
     */
    @Override
    public String toString() {
        return "RemoteControlButtonDTO{" +
                "rcbuttonname='" + rcbuttonname + '\'' +
                ", rcbuttontimestamp='" + rcbuttontimestamp + '\'' +
                ", rcbuttonid=" + rcbuttonid +
                ", rcid=" + rcid +
                ", x=" + x +
                ", y=" + y +
                ", icontype=" + icontype +
                ", rcbuttonuname='" + rcbuttonuname + '\'' +
                '}';
    }
}
