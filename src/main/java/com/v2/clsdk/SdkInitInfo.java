package com.v2.clsdk;

/**
 * What the SDK was initialised with: its key is the product key given to init; empty before.
 */
public class SdkInitInfo {
    public static String getInitKey() {
        return CLSDK.getProductKey();
    }
}
