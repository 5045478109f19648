/*
 * Receives Xiaomi push callbacks as a PushMessageReceiver. The three message callbacks record the
 * content and the first non-empty of topic, alias or user account in instance fields. Only the
 * arrival callback dispatches "share" and "alarmId" messages as EventBus events. Command results
 * update the cached reg id, alias, topic and accept times when their result code is 0. A
 * successful registration result saves the reg id and the push type "xiaomi" to "push_info"
 * preferences, then sends the reg id to the backend if a user id is stored.
 */
package com.valvato.smartplugcronus.push

import android.content.Context
import android.text.TextUtils
import com.brilavel.smartknorns.commonutil.LocalInfoUtil
import com.brilavel.smartknorns.event.MainActivityEvent
import com.brilavel.smartknorns.event.PushEvent
import com.brilavel.smartknorns.util.Log
import com.brilavel.smartknorns.util.SharedPreferenceUtil
import com.ixnera.model.network.NetworkCallback
import com.ixnera.model.network.api_operation.UserOperation
import com.ixnera.model.network.response.RegisterNotificationResponse
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import java.util.Locale
import org.greenrobot.eventbus.EventBus

/**
 * Description:小米推送相关
 */
class MiPushService : PushMessageReceiver() {

    /**
     * Set by both onCommandResult and onReceiveRegisterResult for a successful "register"; the
     * latter saves and uploads it.
     */
    private var mRegId: String? = null
    private var mAlias: String? = null
    private var mUserAccount: String? = null
    private var mStartTime: String? = null
    private var mEndTime: String? = null
    private var mTopic: String? = null
    private var mMessage: String? = null

    /**
     * 透传消息回调接口
     */
    override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage) {
        Log.e("Push", TAG, "onReceivePassThroughMessage")
        // Content is recorded for every message, even when topic, alias and user account are all
        // empty.
        mMessage = message.content

        // Topic takes precedence over alias, and alias over user account; only one of the three
        // fields changes per message, and the others keep earlier values.
        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        } else if (!TextUtils.isEmpty(message.userAccount)) {
            mUserAccount = message.userAccount
        }
    }

    /**
     * 消息点击回调接口
     */
    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage) {
        Log.e("Push", TAG, "onNotificationMessageClicked")
        mMessage = message.content

        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        } else if (!TextUtils.isEmpty(message.userAccount)) {
            mUserAccount = message.userAccount
        }
    }

    /**
     * 通知回调接口
     */
    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage) {
        Log.e("Push", TAG, "onNotificationMessageArrived")
        mMessage = message.content

        if (!TextUtils.isEmpty(message.topic)) {
            mTopic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            mAlias = message.alias
        } else if (!TextUtils.isEmpty(message.userAccount)) {
            mUserAccount = message.userAccount
        }

        // extra is a string map; an absent messageId gives null, so no event is posted.
        val messageId = message.extra["messageId"]
        //根据自己约定的值来区分消息
        if (messageId == "share") {
            val event = MainActivityEvent(MainActivityEvent.GET_SHARE_DATA)
            EventBus.getDefault().post(event)
        } else if (messageId == "alarmId") {
            // Unlike HmsPushService, the mac is passed without an empty-string default and may be
            // null; the content comes from the message body, not from extra.
            val event = PushEvent(PushEvent.PUSH_ALARM_MSG, message.extra["mac"], message.content)
            EventBus.getDefault().post(event)
        }

    }

    /**
     * 命令回调接口
     */
    override fun onCommandResult(context: Context?, message: MiPushCommandMessage) {
        val command = message.command
        val commandArguments = message.commandArguments
        // The size checks avoid index errors, e.g. a one-element argument list gives cmdArg1 =
        // that element and cmdArg2 = null.
        val cmdArg1 = if (commandArguments != null && commandArguments.size > 0) commandArguments[0] else null
        val cmdArg2 = if (commandArguments != null && commandArguments.size > 1) commandArguments[1] else null

        if ("register" == command) {
            // Only result code 0 updates a field; any other code leaves the previous value in
            // place.
            if (message.resultCode == 0L) {
                mRegId = cmdArg1
                Log.e("Push", TAG, " onCommandResult - 小米Push RegId = $mRegId")
            }
        } else if ("set-alias" == command) {
            if (message.resultCode == 0L) {
                mAlias = cmdArg1
            }
        } else if ("unset-alias" == command) {
            if (message.resultCode == 0L) {
                mAlias = cmdArg1
            }
        } else if ("subscribe-topic" == command) {
            if (message.resultCode == 0L) {
                mTopic = cmdArg1
            }
        } else if ("unsubscibe-topic" == command) {
            if (message.resultCode == 0L) {
                mTopic = cmdArg1
            }
        } else if ("accept-time" == command) {
            if (message.resultCode == 0L) {
                // For accept-time, the first argument is stored as the start time and the second
                // as the end time.
                mStartTime = cmdArg1
                mEndTime = cmdArg2
            }
        }
    }

    /**
     * 注册结果回调接口
     */
    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage) {
        // Preferences and the network call both need a context, so a null context ends processing
        // here.
        if (context == null) {
            return
        }
        val command = message.command
        val commandArguments = message.commandArguments
        val cmdArg1 = if (commandArguments != null && commandArguments.size > 0) commandArguments[0] else null
        if ("register" == command) {
            if (message.resultCode == 0L) {
                mRegId = cmdArg1
                Log.e("Push", TAG, "pushType = xiaomi pushToken = $mRegId")
                SharedPreferenceUtil.saveString(context, "push_info", "push_token_xiaomi", mRegId ?: "")
                SharedPreferenceUtil.saveString(context, "push_info", "push_type", "xiaomi")
                Log.e("MiPushService", "onReceiveRegisterResult - 小米Push RegId = $mRegId")
            } else {
                // A failed registration returns before the user check, so nothing is saved or
                // sent.
                return
            }

            // As in HmsPushService, the reg id is sent only when a user id is stored locally.
            val userId = LocalInfoUtil.getValueFromSP(context, "userinfo", "userid")
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(mRegId)) {
                // The mRegId!! assertion holds because the isEmpty check just above rejected null.
                UserOperation.registerNotification(context, 11, mRegId!!, userId, Locale.getDefault().language, object : NetworkCallback<RegisterNotificationResponse>() {
                    override fun onFinish(response: RegisterNotificationResponse?, isError: Boolean, error: Throwable?) {
                    }
                })
            }
        }
    }

    companion object {
        const val TAG = "MiPushService"
    }
}
