package com.v2.clsdk.api;

public class CoreApiClient {
    private static final CoreApiClient INSTANCE = new CoreApiClient();
    public static CoreApiClient getInstance() { return INSTANCE; }
}
