package com.brilavel.smartknorns.activity.account.model.dto;

/**
 * Payload that checks the code sent to the user.
 */
public class PayloadCheckCode extends PayloadDTO {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
