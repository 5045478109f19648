// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves: push is not rebuilt here,
// so registering and switching does nothing and no registration result arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void enablePush(Context context) {
    }

    public static void disablePush(Context context) {
    }
}
