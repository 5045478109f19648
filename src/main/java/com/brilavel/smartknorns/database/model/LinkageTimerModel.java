package com.brilavel.smartknorns.database.model;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * Time window of a linkage rule, stored by FinalDb.
 */
public class LinkageTimerModel {
    @Id(column = "id")
    private int id;
}
