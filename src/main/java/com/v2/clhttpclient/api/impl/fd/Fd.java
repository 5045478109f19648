package com.v2.clhttpclient.api.impl.fd;

public class Fd {
    public static com.v2.clhttpclient.api.protocol.fd.IFd createRequest(com.v2.clhttpclient.api.interfaces.IDns arg0, com.v2.clhttpclient.api.BaseConfiguration arg1) { return null; }
}
