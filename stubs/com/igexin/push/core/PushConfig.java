// Stand-in for the Getui push SDK internals (com.igexin), which no registry serves: only what the SDK pieces in the
// tree name; push is not rebuilt here.
package com.igexin.push.core;

public class PushConfig {
    public static long initValue;
    public static long sessionId;
    public static String clientId = "";
    public static String version = "";
}
