package com.v2.clsdk.cloud;

/**
 * Registers an account with a verification code. The synchronous cloud interface it went through
 * is not part of this SDK any more, so the result carries the failure code -1.
 */
public class RegisterAccountTask {
    private final String account;
    private final String md5Password;
    private final String code;
    private final String registerType;

    public RegisterAccountTask(String account, String md5Password, String code, String registerType) {
        this.account = account;
        this.md5Password = md5Password;
        this.code = code;
        this.registerType = registerType;
    }

    public RegisterResult execute() {
        RegisterResult result = new RegisterResult();
        result.setCode(-1);
        return result;
    }
}
