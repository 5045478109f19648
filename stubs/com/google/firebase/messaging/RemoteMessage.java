// Stand-in for Firebase messaging (com.google.firebase.messaging), left out of the build: a message with its
// data extras and its notification text.
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

public class RemoteMessage {
    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final Bundle data;
    private final Notification notification;

    /**
     * Firebase reads the notification from the message bundle; this stub takes it as a separate
     * argument.
     */
    public RemoteMessage(Bundle data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Intent toIntent() {
        Intent intent = new Intent();
        if (data != null) intent.putExtras(data);
        return intent;
    }

    public Notification getNotification() {
        return notification;
    }
}
