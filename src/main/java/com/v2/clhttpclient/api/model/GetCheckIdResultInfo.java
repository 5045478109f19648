/*
 * Holds the answer IBinder.getCheckId is bound to: a failflag, a failmsg string, and a nested Data
 * that wraps the checkId string.
 */
package com.v2.clhttpclient.api.model;

public class GetCheckIdResultInfo {
    private int failflag;
    public int getFailflag() { return failflag; }
    private Data data;
    public Data getData() { return data; }
    private String failmsg;
    public String getFailmsg() { return failmsg; }
    public static class Data {
        private String checkId;
        public String getCheckId() { return checkId; }
    }
}
