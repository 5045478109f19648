package com.brilavel.smartknorns.biz.model.dto;

/**
 * Body of a cloud request: the common header and the request's payload.
 */
public class RequestMessageDTO<T> {
    private HeaderDTO header;
    /**
     * Built by a raw RequestDTOBuilder, so it is taken as any object.
     */
    private Object payload;

    public HeaderDTO getHeader() {
        return header;
    }

    public void setHeader(HeaderDTO header) {
        this.header = header;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
