/*
 * Carries a failflag and the current setting as a single content string.
 */
package com.v2.clhttpclient.api.model;

public class GetCurrentSettingResult {
    private int failflag;
    public int getFailflag() { return failflag; }
    private String content;
    public String getContent() { return content; }
}
