/*
 * Receives Getui push payloads and client ids: payloads become EventBus events plus a system
 * notification, and new client ids are registered with the server. onReceiveMessageData parses the
 * payload as a flat JSON object of strings and routes on messageId. onReceiveClientId caches the
 * id and registers it only when it changes. showNotification builds the same alarm-channel
 * notification as the Firebase service but keeps its own counter, which also starts at 10000.
 */
package com.valvato.smartplugcronus.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.brilavel.smartknorns.MainActivity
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

class GeTuiPushService : GTIntentService() {

    companion object {
        var mNotificationId = 10000
        private val TAG = "GeTuiPushService"
    }

    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        try {
            msg?.let {
                val payload = msg.payload
                // Kotlin decodes the bytes as UTF-8; malformed JSON makes Gson throw, and the
                // catch below swallows it, so no notification is shown.
                val msgStr = String(payload)
                Log.d(TAG, "onMessageRev = " + msgStr)
                val map = Gson().fromJson<Map<String, String>>(msgStr,  object : TypeToken<Map<String, String>>() {}.type)
                val messageId = map["messageId"]
                // A payload with no messageId, or an empty one, produces neither an event nor a
                // notification.
                if (!TextUtils.isEmpty(messageId)) {
                    when(messageId){
                        "share" -> EventBus.getDefault().post(MainActivityEvent(MainActivityEvent.GET_SHARE_DATA))
                        "alarmId" -> {
                            val sound = map["sound"]
                            val homeId = map["homeId"]
                            val mac = map["mac"]
                            val roomId = map["roomId"]
                            val alertContent = map["content"]
                            // mac and alertContent are null here when the payload lacks those
                            // keys.
                            EventBus.getDefault().post(PushEvent(PushEvent.PUSH_ALARM_MSG,mac,alertContent))
                        }
                    }
                    // Every payload with a non-empty messageId gets a notification, including
                    // share and unrecognised ids; a missing title or content falls back to the
                    // fixed strings.
                    showNotification(this, map["title"] ?: "Smart K", map["content"] ?: "new message")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onReceiveClientId(context: Context?, clientId: String?) {
        Log.d(TAG, "onReceiveClientId = " + clientId)
        val mContext = this
        val userId = LocalInfoUtil.getValueFromSP(mContext, "userinfo", "userid")
        // Only the stored user id is checked here, not the login flag; when it is empty the id is
        // not cached, so the next call treats it as new.
        if (TextUtils.isEmpty(userId)) {
            return
        }
        if (TextUtils.isEmpty(clientId)) {
            return
        }
        Log.e("Push","GeTuiPushService","pushType = getui pushToken = $clientId")
        val cachePushToken = SharedPreferenceUtil.getString(mContext, "push_info", "push_token_getui")
        // An id equal to the cached one is skipped, so registration runs only when the id changes
        // or nothing has been cached yet.
        if (cachePushToken != "" && clientId == cachePushToken) {
            return
        } else {
            SharedPreferenceUtil.saveString(mContext, "push_info", "push_type",  "getui")
            SharedPreferenceUtil.saveString(mContext, "push_info", "push_token_getui",  clientId ?: "")
            // clientId is non-empty after the check above; the id is cached before this call and
            // the callback ignores the result, so a failed call is not repeated for the same id.
            UserOperation.registerNotification(mContext, 8, clientId!!, userId, Locale.getDefault().language,
                object : NetworkCallback<RegisterNotificationResponse>() {
                    override fun onFinish(obj: RegisterNotificationResponse?, isError: Boolean, e: Throwable?) {
                    }
                })
        }
    }

    private fun showNotification(context: Context, title: String, content: String) {
        val builder = NotificationCompat.Builder(
            context, context.resources.getString(R.string.avos_cloud_default_notification_channel_id))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(content)

        val resultIntent =  Intent(context, MainActivity::class.java)
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        resultIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED

        // The counter doubles as the request code, which gives each notification its own
        // PendingIntent.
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
            val channel = NotificationChannel(
                context.resources.getString(R.string.avos_cloud_default_notification_channel_id),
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

        // Uses the current id and then increments it, so the log below reports the next id, for
        // example 10001 after the first notification.
        notificationManager.notify(mNotificationId++, builder.build())

        Log.d(TAG, "显示消息通知：$mNotificationId")
    }

    /**
     * These SDK callbacks have empty bodies, so the events they report lead to no action in this
     * service.
     */
    override fun onReceiveServicePid(context: Context?, pid: Int) {
    }

    override fun onNotificationMessageArrived(context: Context?, message: GTNotificationMessage?) {
    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
    }

    override fun onNotificationMessageClicked(context: Context?, message: GTNotificationMessage?) {
    }

    override fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage?) {
    }
}
