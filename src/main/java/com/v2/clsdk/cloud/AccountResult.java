/*
 * Holds an account's identity and credentials: identifiers, email, phone, password, long and short
 * tokens, user name and a Hemu token. Every field has a getter but no setter, so nothing in this
 * class fills them. LoginResult extends it to add a result code.
 */
package com.v2.clsdk.cloud;

public class AccountResult {
    private String account;
    public String getAccount() { return account; }
    private String email;
    public String getEmail() { return email; }
    private String phoneNumber;
    public String getPhoneNumber() { return phoneNumber; }
    private String password;
    public String getPassword() { return password; }
    private String unifiedId;
    public String getUnifiedId() { return unifiedId; }
    private String token;
    public String getToken() { return token; }
    private String shortToken;
    public String getShortToken() { return shortToken; }
    private String userName;
    public String getUserName() { return userName; }
    private String heMuToken;
    public String getHeMuToken() { return heMuToken; }
}
