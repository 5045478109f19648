package com.v2.clsdk.closeliapi.base;

public class DomainConfig {
    private String instance;
    public String getInstance() { return instance; }
}
