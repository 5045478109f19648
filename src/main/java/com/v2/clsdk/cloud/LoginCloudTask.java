package com.v2.clsdk.cloud;

/**
 * Logs in to the cloud with an account and MD5 password or an access token. The synchronous
 * cloud interface it went through is not part of this SDK any more, so the result carries the
 * failure code -1.
 */
public class LoginCloudTask {
    private final String account;
    private final String md5Password;
    private final String accessToken;
    private final int testServerIndex;

    public LoginCloudTask(String account, String md5Password, String accessToken, int testServerIndex) {
        this.account = account;
        this.md5Password = md5Password;
        this.accessToken = accessToken;
        this.testServerIndex = testServerIndex;
    }

    public LoginResult execute() {
        return new LoginResult();
    }
}
