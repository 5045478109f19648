// Stand-in for the Getui push SDK internals (com.igexin), which no registry serves: only what the SDK pieces in the
// tree name; push is not rebuilt here: data is kept as it is.
package com.igexin.push.util;

public class EncryptUtils {
    public static byte[] getBytesEncrypted(byte[] data) {
        return data;
    }
}
