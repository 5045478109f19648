package com.v2.clsdk;

public class CLXSDKInitCallback {
    public void onResult(boolean arg0, java.util.List<com.v2.clsdk.model.DnsDomain> arg1) {  }
}
