// Stand-in for the Getui push SDK internals (com.igexin), which no registry serves: only what the SDK pieces in the
// tree name; push is not rebuilt here.
package com.igexin.push.util;

public class NetworkUtils {
    public static boolean isSendBlocked() {
        return false;
    }
}
