package com.v2.clsdk.cloud;

/**
 * Resets an account's password with a verification code. The synchronous cloud interface it went
 * through is not part of this SDK any more, so it reports failure (-1).
 */
public class ResetPasswordTask {
    private final String account;
    private final String md5Password;
    private final String code;

    public ResetPasswordTask(String account, String md5Password, String code) {
        this.account = account;
        this.md5Password = md5Password;
        this.code = code;
    }

    public int execute() {
        return -1;
    }
}
