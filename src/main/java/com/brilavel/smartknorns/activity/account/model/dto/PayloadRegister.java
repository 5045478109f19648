/*
 * Payload for registration, carrying the phone model, OS version, password and software version as
 * plain strings behind getters and setters.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

public class PayloadRegister extends PayloadDTO {
    private String phonemodel;
    private String phoneosversion;
    private String password;
    private String softwareversion;

    public String getPhonemodel() {
        return phonemodel;
    }

    public void setPhonemodel(String phonemodel) {
        this.phonemodel = phonemodel;
    }

    public String getPhoneosversion() {
        return phoneosversion;
    }

    public void setPhoneosversion(String phoneosversion) {
        this.phoneosversion = phoneosversion;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSoftwareversion() {
        return softwareversion;
    }

    public void setSoftwareversion(String softwareversion) {
        this.softwareversion = softwareversion;
    }

    /**
     * Lists the four fields in declaration order, each quoted.
     */
    @Override
    public String toString() {
        return "PayloadRegister{" +
                "phonemodel='" + phonemodel + '\'' +
                ", phoneosversion='" + phoneosversion + '\'' +
                ", password='" + password + '\'' +
                ", softwareversion='" + softwareversion + '\'' +
                '}';
    }
}
