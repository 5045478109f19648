package com.v2.clhttpclient.api.impl.common;

public class Update {
    public boolean setConfigParams(String arg0, String arg1) { return false; }
}
