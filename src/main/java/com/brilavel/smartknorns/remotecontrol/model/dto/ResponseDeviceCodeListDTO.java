package com.brilavel.smartknorns.remotecontrol.model.dto;

/**
 * One code set of a brand, as the server lists it.
 */
public class ResponseDeviceCodeListDTO {
    private int id;
    private String codeNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCodeNum() {
        return codeNum;
    }

    public void setCodeNum(String codeNum) {
        this.codeNum = codeNum;
    }
}
