package com.v2.clhttpclient.api.impl.device;

public class Update {
}
