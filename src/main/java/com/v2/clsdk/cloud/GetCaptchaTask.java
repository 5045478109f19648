package com.v2.clsdk.cloud;

/**
 * Asks for a verification code for an account. The synchronous cloud interface it went through
 * is not part of this SDK any more, so it reports failure (-1).
 */
public class GetCaptchaTask {
    private final String account;
    private final int type;

    public GetCaptchaTask(String account, int type) {
        this.account = account;
        this.type = type;
    }

    public int execute() {
        return -1;
    }
}
