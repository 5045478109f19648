/*
 * Fieldless payload subtype; toString returns only its class name in braces.
 */
package com.brilavel.smartknorns.activity.account.model.dto;

public class PayloadTransfer extends PayloadDTO {

    @Override
    public String toString() {
        return "PayloadTransfer{" +
                '}';
    }
}
