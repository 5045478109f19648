/*
 * Carries three Strings, repart, result and trignum, between linkage screens with no database
 * mapping; each getter returns what its setter last stored, or null if never set.
 */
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

    public void setRepart(String repart) {
        this.repart = repart;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTrignum(String trignum) {
        this.trignum = trignum;
    }
}
