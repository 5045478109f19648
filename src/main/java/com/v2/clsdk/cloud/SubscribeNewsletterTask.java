package com.v2.clsdk.cloud;

public class SubscribeNewsletterTask {
    public void execute() {  }
}
