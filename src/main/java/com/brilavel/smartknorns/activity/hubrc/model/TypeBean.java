/*
 * Plain holder with no logic: the id defaults to 0 and brandtype to null until their setters run.
 */
package com.brilavel.smartknorns.activity.hubrc.model;

/**
 * One brand type (code set) of a brand.
 */
public class TypeBean {

    private int id;
    private String brandtype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrandtype() {
        return brandtype;
    }

    public void setBrandtype(String brandtype) {
        this.brandtype = brandtype;
    }
}
