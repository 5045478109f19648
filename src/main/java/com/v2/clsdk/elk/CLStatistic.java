package com.v2.clsdk.elk;

import android.content.Context;

/**
 * The statistics channel: set up once with this client's id and a sender, then every event log
 * goes through the sender until unit().
 */
public class CLStatistic {
    private static volatile CLStatisticSender sSender;
    private static String sSrcId;

    public static void init(Context context, String srcId, String extra, int level, CLStatisticSender sender) {
        sSrcId = srcId;
        sSender = sender;
    }

    public static int send(byte[] log) {
        CLStatisticSender sender = sSender;
        return sender != null ? sender.sendLog(log) : -1;
    }

    public static void unit() {
        sSender = null;
    }
}
