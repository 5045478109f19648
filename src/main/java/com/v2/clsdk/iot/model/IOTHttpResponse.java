/*
 * Holds a response's code, message and data as strings set one by one; each stays null until its
 * setter runs.
 */
package com.v2.clsdk.iot.model;

public class IOTHttpResponse {
    public void setCode(String code) { this.code = code; }
    public void setMsg(String msg) { this.msg = msg; }
    public void setData(String data) { this.data = data; }
    private String code;
    public String getCode() { return code; }
    private String data;
    public String getData() { return data; }
    private String msg;
    public String getMsg() { return msg; }
}
