package com.brilavel.smartknorns.remotecontrol.model.dto;

/**
 * Reply of the remote control API: a state code ("000000" is success) and its content.
 */
public class ResponseMessageDTO {
    private String stateCode;
    private ResponseContent content;

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public ResponseContent getContent() {
        return content;
    }

    public void setContent(ResponseContent content) {
        this.content = content;
    }
}
