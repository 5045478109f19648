package com.v3.clsdk.console;

/**
 * Supplies the login a session is opened with.
 */
public interface CLXSessionConsoleDataSource {
    String getAccount();

    String getPassword();

    String getUnifiledId();

    String getToken();
}
