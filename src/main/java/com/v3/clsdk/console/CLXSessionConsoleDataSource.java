package com.v3.clsdk.console;

public class CLXSessionConsoleDataSource {
    private String unifiledId;
    public String getUnifiledId() { return unifiledId; }
    private String account;
    public String getAccount() { return account; }
    private String token;
    public String getToken() { return token; }
    private String password;
    public String getPassword() { return password; }
}
