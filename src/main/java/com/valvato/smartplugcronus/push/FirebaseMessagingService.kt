/*
 * Receives Firebase Cloud Messaging tokens and messages for a logged-in user, turns messages into
 * EventBus events and system notifications, and sends new tokens to the server. onNewToken caches
 * the token and registers it only when the user is logged in and the app is not the domestic
 * build. onMessageReceived routes on the messageId extra: share posts an event only, alarms post
 * an event and show a notification, and anything else shows a notification when the message
 * carries one. One companion counter serves as both the notification id and the PendingIntent
 * request code.
 */
package com.valvato.smartplugcronus.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.RemoteMessage
import com.brilavel.smartknorns.MainActivity
import com.brilavel.smartknorns.commonutil.AppUtil
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.event.MainActivityEvent
import com.brilavel.smartknorns.event.PushEvent
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.SharedPreferenceUtil
import com.valvato.smartplugcronus.R
import com.ixnera.model.network.NetworkCallback
import com.ixnera.model.network.api_operation.UserOperation
import com.ixnera.model.network.response.RegisterNotificationResponse

import java.util.Locale

import org.greenrobot.eventbus.EventBus

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    companion object {
        /**
         * Starts at 10000 and goes up by one per shown notification, so each notification gets a
         * distinct id and does not replace an earlier one.
         */
        var mNotificationId = 10000
        private val TAG = "FirebaseService"
    }
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.e("Push","FirebaseService","pushType = google pushToken = $token")
        registerNotification(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.e("Push","FirebaseService","收到消息")
        val context = this
        val userId = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid")
        // Both the stored login flag and a non-empty stored user id are required; if either is
        // missing, the message is dropped without an event or a notification.
        if (!LocalInfoUtil.getBooleanValueFromSP(context, "userinfo", "is_user_login", false)){
            return
        }
        if ("" == userId) {
            return
        } else {

            // The payload is read through the Intent extras; a message with no extras does
            // nothing, and a missing messageId becomes an empty string, which falls to the else
            // branch.
            val extras = remoteMessage.toIntent().extras
            extras?.let {
                val messageId = it.getString("messageId") ?: ""
                when(messageId){
                    "share" -> EventBus.getDefault().post(MainActivityEvent(MainActivityEvent.GET_SHARE_DATA))
                    "alarmId" -> {
                        val sound = it.getString("sound")
                        val homeId = it.getString("homeId")
                        val mac = it.getString("mac") ?: ""
                        val roomId = it.getString("roomId")
                        Log.d(TAG,"告警消息： sound = $sound msgId = $messageId homeId = $homeId mac = $mac roomId = $roomId")
                        // The alarm branch reads the title and body from the notification payload; a
                        // data-only message falls back to the alarm title and an empty body.
                        val notification = remoteMessage.notification
                        val body = notification?.body ?: ""
                        // The event carries the mac (empty when absent) and the same body text the
                        // notification shows.
                        EventBus.getDefault().post(PushEvent(PushEvent.PUSH_ALARM_MSG, mac, body))
                        showNotification(context, notification?.title ?: context.resources.getString(R.string.kit_pro_alarm), body)
                    }
                    else -> {
                        Log.d(TAG,"普通消息")
                        // A message with only a data payload produces no notification in this
                        // branch.
                        remoteMessage.notification?.let { notification ->
                            showNotification(context, notification.title ?: "", notification.body ?: "")
                        }
                    }

                }
            }
        }


    }

    private fun registerNotification(pushToken: String){
        // The token and push type are saved before the login checks, so a token that arrives while
        // logged out is still cached locally.
        SharedPreferenceUtil.saveString(this, "push_info", "push_token_google",  pushToken)
        SharedPreferenceUtil.saveString(this, "push_info", "push_type",  "google")
        val context = this
        val userId = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid")
        if (!LocalInfoUtil.getBooleanValueFromSP(context, "userinfo", "is_user_login", false)){
            //检查退出是否正确，非登录状态不推送注册
            return
        }
        if ("" == userId) {
            //检查退出是否正确，非登录状态不推送注册
            return
        } else {
            Log.e("Push","FirebaseService","pushType = google pushToken = $pushToken")
            // Server registration happens only outside the domestic build, and the empty callback
            // ignores the server's result.
            if (!AppUtil.isDomesticVersion(context)) {
                UserOperation.registerNotification(context, 9, pushToken, userId, Locale.getDefault().language,
                    object : NetworkCallback<RegisterNotificationResponse>() {
                        override fun onFinish(obj: RegisterNotificationResponse?, isError: Boolean, e: Throwable?) {
                        }
                    })
            }
        }
    }

    private fun showNotification(context: Context, title: String, content: String) {
            val builder = NotificationCompat.Builder(context, context.resources.getString(R.string.avos_cloud_default_notification_channel_id))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)

            val resultIntent =  Intent(context, MainActivity::class.java)
            resultIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            resultIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED

            // Using the counter as the request code gives each notification its own PendingIntent,
            // so FLAG_UPDATE_CURRENT does not rewrite the intent of an earlier notification.
            val pendingIntent = PendingIntent.getActivity(
                context,
                mNotificationId,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            builder.setContentIntent(pendingIntent)
            builder.setDefaults(Notification.DEFAULT_LIGHTS)

            //Vibration
            builder.setVibrate(longArrayOf(1000, 500, 1000, 500))

            builder.setAutoCancel(true)

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            //针对8.0新增的渠道需求
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(context.resources.getString(R.string.avos_cloud_default_notification_channel_id),
                    context.resources.getString(R.string.kit_pro_alarm),
                    NotificationManager.IMPORTANCE_HIGH)
                channel.enableVibration(true)
                // 设置震动频率
                channel.vibrationPattern = longArrayOf(1000, 500, 1000, 500)
                // 创建通知显示灯光
                channel.enableLights(true)
                //创建通知允许在锁屏显示
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                channel.setBypassDnd(true) //绕过免打扰
                channel.description = context.resources.getString(R.string.kit_pro_alarm_tips)
                notificationManager.createNotificationChannel(channel)
            }

            // The current value is used and then incremented; for example, the first notification
            // gets id 10000, and the log line below prints 10001.
            notificationManager.notify(mNotificationId++, builder.build())

            Log.d(TAG, "显示消息通知：" + mNotificationId)
        }

}
