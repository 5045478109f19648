package com.v2.clsdk.cloud;

public class ResetPasswordTask {
    public void execute() {  }
}
