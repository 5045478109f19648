package com.v2.clsdk.cloud;

public class SubscribeNewsletterResult {
}
