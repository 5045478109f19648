package com.privarex.qrscan;

public class ScanQrcodeCallback {
}
