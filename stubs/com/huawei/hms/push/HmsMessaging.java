// Stand-in for the Huawei push SDK (com.huawei.hms), which no registry serves: switching push does nothing here.
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {
    private static final HmsMessaging INSTANCE = new HmsMessaging();

    public static HmsMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public void turnOnPush() {
    }

    public void turnOffPush() {
    }
}
