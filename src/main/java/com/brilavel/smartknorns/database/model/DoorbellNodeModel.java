package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * A doorbell button paired with a chime, stored by FinalDb.
 */
public class DoorbellNodeModel {
    @Id(column = "id")
    private String id;
    private String name;
    private String mac;

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
