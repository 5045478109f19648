// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves: registerPush opens the link
// to the push stand-in (pushlink.PushLink); the registration result and each message go to the app's
// PushMessageReceiver, a new one for each as a broadcast would, and a message is shown as a notification, as
// the SDK shows its notification messages; disabling push holds the messages back.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.Collections;

import pushlink.PushLink;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext();
        PushLink.tokenLater(app, "mipush", regId -> {
            MiPushCommandMessage result = new MiPushCommandMessage();
            result.setCommand("register");
            result.setCommandArguments(regId == null ? null : Collections.singletonList(regId));
            result.setResultCode(regId == null ? 1 : 0);
            PushMessageReceiver receiver = PushLink.component(app, PushMessageReceiver.class, false);
            if (receiver != null) {
                receiver.onReceiveRegisterResult(app, result);
            }
        });
        PushLink.open(app, "mipush", fields -> {
            MiPushMessage message = new MiPushMessage();
            message.setContent(fields.get("content"));
            message.getExtra().putAll(fields);
            PushLink.notify(app, "mipush", fields);
            PushMessageReceiver receiver = PushLink.component(app, PushMessageReceiver.class, false);
            if (receiver != null) {
                receiver.onNotificationMessageArrived(app, message);
            }
        });
    }

    public static void enablePush(Context context) {
        PushLink.setOn("mipush", true);
    }

    public static void disablePush(Context context) {
        PushLink.setOn("mipush", false);
    }
}
