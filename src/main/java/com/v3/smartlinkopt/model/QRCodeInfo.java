package com.v3.smartlinkopt.model;

public class QRCodeInfo {
    public static class SecurityType {
    public static String Visible;
    public static List values() { return null; }
    private int value;
    public int getValue() { return value; }
    }
    private boolean encryptAll;
    public void setEncryptAll(boolean encryptAll) { this.encryptAll = encryptAll; }
    private String userName;
    public void setUserName(String userName) { this.userName = userName; }
    private com.v3.smartlinkopt.model.QRCodeInfo.SecurityType securityType;
    public void setSecurityType(com.v3.smartlinkopt.model.QRCodeInfo.SecurityType securityType) { this.securityType = securityType; }
    private String userPassword;
    public void setUserPassword(String userPassword) { this.userPassword = userPassword; }
    private String locale;
    public void setLocale(String locale) { this.locale = locale; }
}
