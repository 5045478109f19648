package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * A power-line (PLC) device found by a plug, stored by FinalDb.
 */
public class PlcDevicesModel {
    @Id(column = "id")
    private int id;
}
