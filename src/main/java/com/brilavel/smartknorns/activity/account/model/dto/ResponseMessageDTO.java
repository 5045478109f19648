package com.brilavel.smartknorns.activity.account.model.dto;

/**
 * An account reply from the cloud: its state code and content.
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
