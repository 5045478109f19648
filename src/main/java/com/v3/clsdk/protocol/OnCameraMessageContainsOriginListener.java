package com.v3.clsdk.protocol;

public class OnCameraMessageContainsOriginListener {
    public void onCameraMessageOriginString(String arg0, String arg1) {  }
}
