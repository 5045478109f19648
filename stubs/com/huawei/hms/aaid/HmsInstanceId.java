// Stand-in for the Huawei push SDK (com.huawei.hms), which no registry serves: getToken hands out the token the
// push stand-in issued to this app (pushlink.PushLink) and opens the link that hands each message to the app's
// HmsMessageService, showing its notification first as HMS shows notification messages.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import org.json.JSONObject;

import java.io.IOException;

import pushlink.PushLink;

public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        String token;
        try {
            token = PushLink.token(context, "hms");
        } catch (IOException e) {
            throw new ApiException(String.valueOf(e));
        }
        HmsMessageService service = PushLink.component(context, HmsMessageService.class, true);
        if (service != null) {
            PushLink.open(context, "hms", fields -> {
                PushLink.notify(context, "hms", fields);
                service.onMessageReceived(new RemoteMessage(new JSONObject(fields).toString()));
            });
        }
        return token;
    }
}
