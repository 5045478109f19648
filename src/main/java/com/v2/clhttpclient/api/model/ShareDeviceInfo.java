/*
 * Pairs a share entry's user email with its shareid; GetPrivateShareListResult lists these.
 */
package com.v2.clhttpclient.api.model;

public class ShareDeviceInfo {
    private String useremail;
    public String getUseremail() { return useremail; }
    private String shareid;
    public String getShareid() { return shareid; }
}
