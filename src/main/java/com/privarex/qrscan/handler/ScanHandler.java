package com.privarex.qrscan.handler;

public class ScanHandler {
    public void release() {  }
}
