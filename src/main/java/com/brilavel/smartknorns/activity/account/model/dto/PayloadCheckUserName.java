/*
 * Payload with no fields; only its type and fixed toString text set it apart.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

public class PayloadCheckUserName extends PayloadDTO {
    @Override
    public String toString() {
        return "CheckUserNamePayload{}";
    }
}
