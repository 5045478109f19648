// Stand-in for Firebase instance ids (com.google.firebase.iid), left out of the build: the task finishes on the
// main thread with the token the push stand-in issued to this app (pushlink.PushLink), or without a result when
// it can't be reached; the link hands each message to the app's FirebaseMessagingService.
package com.google.firebase.iid;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import pushlink.PushLink;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        Context app = application();
        Task<InstanceIdResult> task = new Task<>();
        PushLink.tokenLater(app, "fcm", token -> task.setResult(token == null ? null : new InstanceIdResult() {
            @Override
            public String getId() {
                return token.substring(0, 11);
            }

            @Override
            public String getToken() {
                return token;
            }
        }));
        FirebaseMessagingService service = PushLink.component(app, FirebaseMessagingService.class, true);
        if (service != null) {
            PushLink.open(app, "fcm", fields -> service.onMessageReceived(message(fields)));
        }
        return task;
    }

    /** A message as Firebase gives it: the fields as data, the title and content as its notification. */
    private static RemoteMessage message(Map<String, String> fields) {
        Bundle data = new Bundle();
        fields.forEach(data::putString);
        boolean shown = fields.containsKey("title") || fields.containsKey("content");
        return new RemoteMessage(data, shown ? new RemoteMessage.Notification(fields.get("title"), fields.get("content")) : null);
    }

    /** Firebase starts with the app's process and holds its context; here the running application's. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
