package com.brilavel.smartknorns.remotecontrol.model.vo;

/**
 * One code set of a brand that a match walks through.
 */
public class DeviceCodeVO {
    private int codeId;
    private String codeNum;

    public int getCodeId() {
        return codeId;
    }

    public void setCodeId(int codeId) {
        this.codeId = codeId;
    }

    public String getCodeNum() {
        return codeNum;
    }

    public void setCodeNum(String codeNum) {
        this.codeNum = codeNum;
    }
}
