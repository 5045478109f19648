package com.v3.smartlinkopt.model;

/**
 * The result of a smart link (camera network set-up) step: a code (0 on success), its data and
 * a message.
 */
public class CLXSmartLinkResponse {
    private int code;
    private Object data;
    private String msg;
    private String[] qrCodeString;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    /** The QR code texts, when the step built a QR code. */
    public String[] getQrCodeString() { return qrCodeString; }
    public void setQrCodeString(String[] qrCodeString) { this.qrCodeString = qrCodeString; }
}
