package com.brilavel.smartknorns.biz.model.dto;

/**
 * Body of a cloud reply: the state code and the content.
 */
public class ResponseMessageDTO {
    private String stateCode;
    private ResponseContentDTO content;

    public String getStateCode() {
        return stateCode;
    }

    public ResponseContentDTO getContent() {
        return content;
    }
}
