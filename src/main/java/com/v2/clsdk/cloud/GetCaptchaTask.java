package com.v2.clsdk.cloud;

public class GetCaptchaTask {
    public void execute() {  }
}
