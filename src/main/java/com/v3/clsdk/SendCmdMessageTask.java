package com.v3.clsdk;

public class SendCmdMessageTask {
    public static interface ISendCmdCallback {
    }
    public void start() {  }
}
