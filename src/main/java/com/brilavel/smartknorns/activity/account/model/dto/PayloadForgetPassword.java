package com.brilavel.smartknorns.activity.account.model.dto;

/**
 * Payload that sets a new password (MD5) after a forgotten one.
 */
public class PayloadForgetPassword extends PayloadDTO {
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
