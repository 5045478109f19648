package com.brilavel.smartknorns.activity.account.model.dto;

/**
 * Payload of a login: the MD5 of the password.
 */
public class PayloadLogin extends PayloadDTO {
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
