package com.v3.clsdk;

public class GetRelayIpPortManager {
    public void start(String arg0, String arg1, String arg2, int arg3, String arg4, String arg5, com.v2.clhttpclient.api.interfaces.CLCallback<com.v3.clsdk.model.StreamResultInfo> arg6) {  }
}
