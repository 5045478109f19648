package com.v2.clhttpclient.api.impl.fd;

public class Fd {
    public static void createRequest(com.v2.clhttpclient.api.interfaces.IDns arg0, com.v2.clhttpclient.api.BaseConfiguration arg1) {  }
}
