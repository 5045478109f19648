// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: initialize opens the link to the
// push stand-in (pushlink.PushLink), whose client id and messages go to the app's GTIntentService as the SDK's
// callbacks; switching push off holds the messages back.
package com.igexin.sdk;

import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONObject;

import pushlink.PushLink;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Context app = context.getApplicationContext();
        GTIntentService service = PushLink.component(app, GTIntentService.class, true);
        if (service == null) {
            return;
        }
        PushLink.tokenLater(app, "getui", clientId -> service.onReceiveClientId(app, clientId));
        PushLink.open(app, "getui", message -> {
            GTTransmitMessage transmit = new GTTransmitMessage();
            transmit.setPayload(new JSONObject(message).toString().getBytes());
            service.onReceiveMessageData(app, transmit);
        });
    }

    public void turnOnPush(Context context) {
        PushLink.setOn("getui", true);
    }

    public void turnOffPush(Context context) {
        PushLink.setOn("getui", false);
    }
}
