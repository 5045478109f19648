package com.v2.clsdk.elk;

public class CLStatistic {
    public static void init(android.content.Context arg0, String arg1, String arg2, int arg3, com.v2.clsdk.elk.CLStatisticSender arg4) {  }
    public static void unit() {  }
}
