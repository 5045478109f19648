package com.v2.clsdk.elk;

public class ProtoLogManager {
    public static void generateRequestId() {  }
}
