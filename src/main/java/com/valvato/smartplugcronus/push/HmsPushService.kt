/*
 * Handles Huawei push callbacks for the app. When a new token arrives and a user id is stored
 * locally, it saves the token and the push type "hms" in the "push_info" preferences and sends the
 * token to the backend through UserOperation. Each incoming message has its data string parsed as
 * JSON into a string map, and a recognised messageId is re-posted on the default EventBus. No
 * state is kept in the instance; preferences and EventBus are the only shared channels.
 */
package com.valvato.smartplugcronus.push

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.brilavel.smartknorns.base.BaseApplication
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.event.MainActivityEvent
import com.brilavel.smartknorns.event.PushEvent
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.SharedPreferenceUtil
import com.ixnera.model.network.NetworkCallback
import com.ixnera.model.network.api_operation.UserOperation
import com.ixnera.model.network.response.RegisterNotificationResponse
import java.util.Locale
import org.greenrobot.eventbus.EventBus

/**
 * Description:华为推送
 */
class HmsPushService : HmsMessageService() {

    /**
     * 当用户手机弹出了PUSH ID，用户注册后走入
     */
    override fun onNewToken(token: String?) {
        Log.e(TAG, TAG, "onNewToken = $token")
        // Without a stored user id (or with an empty token) the token is neither saved nor
        // registered.
        val userId = LocalInfoUtil.getValueFromSP(this, "userinfo", "userid")
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            Log.e("Push", TAG, "pushType = hms pushToken = $token")
            SharedPreferenceUtil.saveString(this,"push_info","push_token_hms",token ?: "")
            // MiPushService writes "xiaomi" to this same push_type key, so whichever service
            // registered last determines the stored type.
            SharedPreferenceUtil.saveString(this,"push_info","push_type","hms")

            // The token!! assertion holds because the isEmpty check above already rejected a null
            // token.
            UserOperation.registerNotification(
                    BaseApplication.applicationContext,
                    10, token!!, userId, Locale.getDefault().language, object : NetworkCallback<RegisterNotificationResponse>() {
                override fun onFinish(response: RegisterNotificationResponse?, isError: Boolean, error: Throwable?) {
                }
            })
        }
    }

    /**
     * 收到推送时走入
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        if (remoteMessage != null) {
            Log.e("Push", TAG, "onMessageReceived --- ${remoteMessage.data}")
            var gson: Gson = Gson()
            val type = object : TypeToken<Map<String, String>>() {

            }.type
            // The data string is read as JSON into Map<String, String>; the null check below
            // guards a null result.
            val map = gson.fromJson<Map<String, String>>(remoteMessage.data, type)
            if (map != null) {
                var messageId: String?
                try {
                    // A missing key yields null, which matches neither branch below, so the
                    // message is dropped.
                    messageId = map.get("messageId")
                } catch (e: Exception) {
                    e.printStackTrace()
                    messageId = ""
                }
                // Empty fallback used as the content when the payload has no "content" key.
                val title = ""
                // "share" posts a GET_SHARE_DATA MainActivityEvent, "alarmId" posts a PUSH_ALARM_MSG PushEvent with the mac
                // and content, and any other messageId is dropped.
                if (messageId == "share") {
                    val event = MainActivityEvent(MainActivityEvent.GET_SHARE_DATA)
                    EventBus.getDefault().post(event)
                } else if ("alarmId" == messageId) {
                    // Missing keys default to empty strings, e.g.
                    // {"messageId":"alarmId","mac":"AA"} posts a PushEvent with mac "AA" and
                    // content "".
                    val event = PushEvent(PushEvent.PUSH_ALARM_MSG, map.get("mac") ?: "", map.get("content") ?: title)
                    EventBus.getDefault().post(event)
                }
            }
        }
    }

    companion object {
        const val TAG = "HmsPushService"
    }
}
