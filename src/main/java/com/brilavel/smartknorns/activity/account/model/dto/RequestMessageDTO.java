package com.brilavel.smartknorns.activity.account.model.dto;

/**
 * An account request as the cloud takes it: the header and the payload.
 */
public class RequestMessageDTO {
    private HeaderDTO header;
    private PayloadDTO payload;

    public HeaderDTO getHeader() {
        return header;
    }

    public void setHeader(HeaderDTO header) {
        this.header = header;
    }

    public PayloadDTO getPayload() {
        return payload;
    }

    public void setPayload(PayloadDTO payload) {
        this.payload = payload;
    }
}
