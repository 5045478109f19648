/*
 * Holds one remote control as a table row: brand, names, mac, port, type, status and other values
 * behind plain accessors. The one method with logic, setDefaultName, maps the type to a localised
 * base name, then reads every control that RemoteControlDao returns and picks the first variant
 * not in use. It therefore needs a live Context for resources and the database, while every other
 * member touches only its own field.
 */
package com.brilavel.smartknorns.database.model;

import android.content.Context;

import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.valvato.smartplugcronus.R;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A learned or cloud remote control, stored by FinalDb in table norvoro_tb_remote_control.
 */
@Table(name = "norvoro_tb_remote_control")
public class RemoteControlModel {
    private String brand;
    private String brandType;
    private String dname;
    private String history;
    @Id(column = "id")
    private int id;
    private String mac;
    private int model;
    private String name;
    private String password;
    private int photo;
    private int port;
    private String rcParentName;
    private String status;
    /**
     * Drives the base name chosen in setDefaultName.
     */
    private int type;
    private boolean isRemove;

    public String getBrand() {
        return brand;
    }

    public String getBrandType() {
        return brandType;
    }

    public String getDname() {
        return dname;
    }

    public String getHistory() {
        return history;
    }

    public int getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public int getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public int getPhoto() {
        return photo;
    }

    public int getPort() {
        return port;
    }

    public String getRcParentName() {
        return rcParentName;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setRcParentName(String rcParentName) {
        this.rcParentName = rcParentName;
    }

    public void setRemove(boolean isRemove) {
        this.isRemove = isRemove;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Names the control after its type (type must be set first), made unique among the stored
     * controls by a number from 2 on, e.g. "TV", then "TV2". Types without a name of their own
     * are called universal.
     */
    public void setDefaultName(Context context) {
        // Only types 1, 2, 3, 9 and 10 get their own string; any other value, including the 0 of a
        // new object, takes the universal name.
        int nameId;
        switch (type) {
            case 1:
                nameId = R.string.rc_plug_ir_air;
                break;
            case 2:
                nameId = R.string.rc_plug_ir_tv;
                break;
            case 3:
                nameId = R.string.rc_plug_rf_curtain;
                break;
            case 9:
                nameId = R.string.rc_plug_rf_garage;
                break;
            case 10:
                nameId = R.string.rc_plug_ir_tv_stb;
                break;
            default:
                nameId = R.string.rc_plug_universal;
                break;
        }
        // Resolved from the app's resources for the current configuration, so the base name
        // follows the device language.
        String base = context.getResources().getString(nameId);
        java.util.Set<String> names = new java.util.HashSet<>();
        // If this control is already among the stored rows, its current name counts as taken, so
        // calling this again moves it to a numbered name.
        for (RemoteControlModel model : RemoteControlDao.findAll(context)) {
            names.add(model.getName());
        }
        String tempName = base;
        // The base itself is tried first and matching is exact and case-sensitive. With stored
        // names TV, TV2 and TV4 the loop tests TV, then TV2, and stops at TV3.
        for (int i = 2; names.contains(tempName); i++) {
            tempName = base + i;
        }
        // setName only assigns the field; nothing here writes the row back.
        setName(tempName);
    }
}
