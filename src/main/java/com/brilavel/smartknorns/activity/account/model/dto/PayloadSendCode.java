/*
 * Fieldless payload subtype whose toString returns a fixed label.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

public class PayloadSendCode extends PayloadDTO {

    @Override
    public String toString() {
        return "PayloadSendCode{}";
    }
}
