package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * Order of a device in a label (room) list, stored by FinalDb.
 */
public class LabelDeviceOrderModel {
    @Id(column = "id")
    private int id;
}
