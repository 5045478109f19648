/*
 * Holds a login answer: code and msg at the top level, and a nested Data carrying id, sessionid
 * and token strings.
 */
package com.v2.clhttpclient.api.model;

public class SMBLoginResult {
    private int code;
    public int getCode() { return code; }
    private String msg;
    public String getMsg() { return msg; }
    /**
     * Null when the answer has no data object.
     */
    private Data data;
    public Data getData() { return data; }
    public static class Data {
        private String id;
        public String getId() { return id; }
        private String sessionid;
        public String getSessionid() { return sessionid; }
        private String token;
        public String getToken() { return token; }
    }
}
