package com.v2.clsdk.cloud;

public class RegisterAccountTask {
    public void execute() {  }
}
