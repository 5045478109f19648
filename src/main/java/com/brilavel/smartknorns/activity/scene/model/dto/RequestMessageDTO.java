/*
 * Pairs a SceneDTO header with a payload of triggers and actions to form one scene request. The
 * two parts are set separately and start as null.
 */
package com.brilavel.smartknorns.activity.scene.model.dto;

import com.brilavel.smartknorns.biz.model.dto.SceneDTO;

public class RequestMessageDTO {

    private SceneDTO header;

    private RequestPayloadDTO payload;

    public SceneDTO getHeader() {
        return header;
    }

    public void setHeader(SceneDTO header) {
        this.header = header;
    }

    public RequestPayloadDTO getPayload() {
        return payload;
    }

    public void setPayload(RequestPayloadDTO payload) {
        this.payload = payload;
    }
}
