package com.v3.clsdk.console;

/** Account information used to connect the session router */
public interface CLXSessionConsoleDataSourceGb {
    String getAccount();

    String getPassword();

    /**
     * Spelling must match the implementing classes.
     */
    String getUnifiledId();

    String getToken();

    String getProductKey();
}
