package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * Settings of a health pot, stored by FinalDb.
 */
public class HealthpotModel {
    @Id(column = "id")
    private int id;
    private String devMac;
    private String model;
}
