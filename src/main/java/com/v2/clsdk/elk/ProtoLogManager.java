package com.v2.clsdk.elk;

import java.util.UUID;

/**
 * Ids that tie the log lines of one request together.
 */
public class ProtoLogManager {
    public static String generateRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
