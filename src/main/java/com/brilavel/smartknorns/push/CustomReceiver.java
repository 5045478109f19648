/*
 * Turns push broadcasts with either of two actions into notifications or in-app events. It parses
 * the JSON in the "com.avos.avoscloud.Data" extra, takes the "alert" text and an optional
 * "deviceMac", and sends messages whose messageId is "alarmId" to doKitProAlarmNotice. All other
 * messages get a default notification that opens MainActivity. Any exception is caught and
 * printed, so a malformed push produces nothing.
 */
package com.brilavel.smartknorns.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.commonutil.AppUtil;
import com.brilavel.smartknorns.event.ReceivePushMsgEvent;
import com.v2.clsdk.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class CustomReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null action throws NullPointerException here, which the outer catch absorbs.
            if (intent.getAction().equals("com.avos.UPDATE_STATUS") || intent.getAction().equals("com.norvoro.push")) {
                String jsonData = intent.getExtras().getString("com.avos.avoscloud.Data");
                JSONObject jsonObject = new JSONObject(jsonData);
                String alert = jsonObject.getString("alert");
                String mac = jsonObject.optString("deviceMac", null);
                // The notification id is 10086 when deviceMac is absent, otherwise the mac's
                // hashCode. A later push for the same device replaces its earlier notification,
                // while different devices stack.
                int mId = 10086;
                if (mac != null) {
                    mId = mac.hashCode();
                }

                // isNull is true for a missing key or a JSON null, so getString below is reached
                // only when a value exists.
                if (!jsonObject.isNull("messageId")) {
                    String alarmId = jsonObject.getString("messageId");
                    if (alarmId.equals("alarmId")) {
                        doKitProAlarmNotice(context, mId, alert, mac);
                        return;
                    }
                }
                //default push notice 
                NotificationCompat.Builder b = new NotificationCompat.Builder(context, context
                        .getResources().getString(com.valvato.smartplugcronus.R.string.avos_cloud_default_notification_channel_id))
                        .setSmallIcon(com.valvato.smartplugcronus.R.drawable.ic_launcher)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(alert);

                Intent mintent = new Intent(context, MainActivity.class);

                mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // Request code 0 with FLAG_UPDATE_CURRENT makes every default notification share
                // one PendingIntent, which carries no extras.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mintent, PendingIntent.FLAG_UPDATE_CURRENT);
                b.setContentIntent(contentIntent);
                b.setDefaults(Notification.DEFAULT_ALL);
                b.setAutoCancel(true);

                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // From Android O, a notification is shown only on an existing channel, so one is
                // created with the same id given to the builder; creating an existing channel
                // again does not reset its sound or vibration settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            context.getResources().getString(com.valvato.smartplugcronus.R.string.avos_cloud_default_notification_channel_id), context.getResources().getString(com.valvato.smartplugcronus.R.string.kit_pro_alarm),
                            NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.enableVibration(true);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    notificationChannel.setBypassDnd(true);
                    mNotificationManager.createNotificationChannel(notificationChannel);
                }
                mNotificationManager.notify(mId, b.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doKitProAlarmNotice(Context context, int mId, String alert, String mac) {
        // In the foreground no notification is shown. The event is posted sticky, so a subscriber
        // that registers after the post still receives the alert and mac.
        if (AppUtil.isForeground(context)) {
            ReceivePushMsgEvent receivePushMsgEvent = new ReceivePushMsgEvent(alert, mac);
            EventBus.getDefault().postSticky(receivePushMsgEvent);
        } else {
            NotificationCompat.Builder b = new NotificationCompat.Builder(context, context
                    .getResources().getString(com.valvato.smartplugcronus.R.string.avos_cloud_default_notification_channel_id) + "_alarm")
                    .setSmallIcon(com.valvato.smartplugcronus.R.drawable.ic_launcher)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(alert);

            Intent fintent = new Intent(context, MainActivity.class);
            fintent.putExtra("is_start_from_notification", true);
            fintent.putExtra("mac", mac);
            fintent.putExtra("alarm_msg", alert);

            fintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Using mId as the request code gives each device its own PendingIntent;
            // FLAG_UPDATE_CURRENT replaces that device's extras with the newest mac and message.
            PendingIntent contentIntent = PendingIntent.getActivity(context, mId, fintent, PendingIntent.FLAG_UPDATE_CURRENT);
            b.setContentIntent(contentIntent);
            b.setDefaults(Notification.DEFAULT_LIGHTS);
            // The pattern alternates off and on times in milliseconds: wait 0, vibrate 4500, pause
            // 9000, vibrate 13500, pause 18000.
            b.setVibrate(new long[]{0, 4500, 9000, 13500, 18000});
            // The sound is a resource in this package, addressed by numeric id in android.resource
            // form; below O the builder's sound plays, and from O the channel's does.
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/2131755008");
            b.setSound(uri);
            b.setAutoCancel(true);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(
                        context.getResources().getString(com.valvato.smartplugcronus.R.string.avos_cloud_default_notification_channel_id) + "_alarm", context.getResources().getString(com.valvato.smartplugcronus.R.string.kit_pro_alarm),
                        NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{0, 4500, 9000, 13500, 18000});
                notificationChannel.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.setBypassDnd(true);
                notificationChannel.setDescription(context.getResources().getString(com.valvato.smartplugcronus.R.string.kit_pro_alarm_tips));
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            mNotificationManager.notify(mId, b.build());
        }
    }
}
