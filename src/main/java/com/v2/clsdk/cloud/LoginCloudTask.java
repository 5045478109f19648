package com.v2.clsdk.cloud;

public class LoginCloudTask {
    public void execute() {  }
}
