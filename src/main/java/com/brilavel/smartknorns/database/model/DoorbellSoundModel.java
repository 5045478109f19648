package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * A chime sound setting, stored by FinalDb.
 */
public class DoorbellSoundModel {
    private String name;
    @Id(column = "id")
    private int id;
    private String mac;

    public void setName(String name) {
        this.name = name;
    }
}
