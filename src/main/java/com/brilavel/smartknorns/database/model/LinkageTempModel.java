package com.brilavel.smartknorns.database.model;

/**
 * Linkage values gathered for the linkage screens (not stored).
 */
public class LinkageTempModel {
    private String repart;
    private String result;
    private String trignum;

    public String getRepart() {
        return repart;
    }

    public String getResult() {
        return result;
    }

    public String getTrignum() {
        return trignum;
    }
}
