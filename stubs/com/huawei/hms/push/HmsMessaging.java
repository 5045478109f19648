// Stand-in for the Huawei push SDK (com.huawei.hms), which no registry serves: switching push off holds the
// messages back at the push stand-in (pushlink.PushLink).
package com.huawei.hms.push;

import android.content.Context;

import pushlink.PushLink;

public class HmsMessaging {
    private static final HmsMessaging INSTANCE = new HmsMessaging();

    public static HmsMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public void turnOnPush() {
        PushLink.setOn("hms", true);
    }

    public void turnOffPush() {
        PushLink.setOn("hms", false);
    }
}
