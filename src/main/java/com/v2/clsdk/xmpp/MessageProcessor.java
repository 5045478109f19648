/*
 * Parses JSON text that arrives over the XMPP channel and turns each message into a typed callback
 * on CLMessageManager. processCommonMessage first forwards the raw text as an origin message, then
 * picks exactly one handler by the "action" string, falling back to numeric eventType codes, the
 * "server" field or "msgCategory". For event-code messages (200, 201, 300, 301), fillDeviceFields
 * rewrites the JSON so that the camel-case "deviceId" and "startTime" appear under the lowercase
 * "deviceid" and "timestamp" keys the handlers read. handleRelayMessage unwraps a relayed envelope
 * and feeds the inner message into the same path. All methods are static and share no mutable
 * state.
 */
package com.v2.clsdk.xmpp;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.CLMessageManager;
import com.v2.clsdk.model.CameraNotificationInfo;
import com.v3.clsdk.model.MessageDoorbellActive;
import com.v3.clsdk.model.MessageOnline;
import com.v3.clsdk.model.XmppSettingsRequest;
import com.v3.clsdk.protocol.OnCameraMessageListener.MessageType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要负责处理xmpp中继消息,xmpp在线消息,offline消息
 */
public class MessageProcessor {

    private static final String TAG = "MessageProcessor";

    /**
     * Branch order decides the outcome when a message matches more than one test:
     * {"action":"doorbell_pir","eventType":200} reaches notifyCameraOnline, because the online
     * test is checked first. Exceptions from parsing or from any handler are caught below, so the
     * caller never sees them.
     */
    public static void processCommonMessage(String message, String from, String key) {
        // This runs before parsing, so raw-message listeners also receive text that is not valid
        // JSON.
        notifyOriginMessage(from, message, key);

        JSONObject result;
        try {
            result = new JSONObject(message);

            String action = result.optString("action");
            String server = result.optString("server");
            // The -1 default means a message without eventType never matches the numeric codes 200
            // to 303.
            int eventType = result.optInt("eventType", -1);

            if ("online".equalsIgnoreCase(action)
                || eventType == 200) {
                // This must run before the notify call, because the handlers read only the
                // lowercase keys it fills in.
                fillDeviceFields(eventType, result);
                notifyCameraOnline(result, key);
            }
            else if ("offline".equalsIgnoreCase(action)
                || eventType == 201) {
                fillDeviceFields(eventType, result);
                notifyCameraOffline(result, key);
            }
            else if ("doorbell_active".equalsIgnoreCase(action)) {
                notifyDoorbell(result, MessageType.DoorbellActive, key);
            }
            else if ("doorbell_pir".equalsIgnoreCase(action)) {
                notifyDoorbell(result, MessageType.DoorbellPIR, key);
            }
            else if ("app_wakeup".equalsIgnoreCase(action)) {
                notifyDoorbell(result, MessageType.DoorbellWakeup, key);
            }
            else if ("sleepOn".equalsIgnoreCase(action)) {
                notifyDoorbell(result, MessageType.DoorbellSleepOn, key);
            }
            else if ("sleepOff".equalsIgnoreCase(action)) {
                notifyDoorbell(result, MessageType.DoorbellSleepOff, key);
            }
            else if ("insert".equalsIgnoreCase(action)
                || eventType == 300) {
                fillDeviceFields(eventType, result);
                notifyInsertCamera(result, key);
            }
            else if ("insert_error".equalsIgnoreCase(action)) {
                notifyAddCameraError(result, key);
            }
            else if ("delete".equalsIgnoreCase(action)
                || eventType == 301) {
                fillDeviceFields(eventType, result);
                notifyDeleteCamera(result, key);
            }
            else if ("changePassword".equalsIgnoreCase(action) || isSmbPasswordChange(result)) {
                notifyChangePassword(result, key);
            }
            else if ("expired".equalsIgnoreCase(action)) {
                notifyServiceExpired(result, key);
            }
            else if ("upgrade".equalsIgnoreCase(action)) {
                notifyServiceUpgraded(result, key);
            }
            else if ("closeAccount".equalsIgnoreCase(action)) {
                notifyAccountRemoved(result, key);
            }
            else if ("upnsNoti".equalsIgnoreCase(action)) {
                notifyCameraNotification(result, key);
            }
            else if ("ring".equalsIgnoreCase(action)) {
                notifyEventMessage(MessageType.RingCall, message, key);
            }
            else if ("abnormalLogin".equalsIgnoreCase(action)) {
                notifyEventMessage(MessageType.AbnormalLogin, message, key);
            }
            else if ("iot".equalsIgnoreCase(server)) {
                notifyEventMessage(MessageType.IotDeviceOperation, message, key);
            }
            else if (eventType == 302) {
                // Codes 302 and 303 share one handler, which turns the code into the subRequest
                // value.
                notifySettingsRequest(eventType, result);
            }
            else if (eventType == 303) {
                notifySettingsRequest(eventType, result);
            }
            else if ("camera".equalsIgnoreCase(result.optString("msgCategory"))) {
                // Camera-category messages with no recognised action go to XmppMessageTask with
                // the sender and the unparsed text.
                new XmppMessageTask(from, message).start();
            }
            else {
                // An unmatched message produces no callback; it is only logged.
                CLLog.w(TAG, String.format("%s unsupported action: %s", key, action));
            }
        }
        catch (Exception e) {
            CLLog.info(TAG, e, "processCommonMessage occur unexpected exception");
        }
    }

    /**
     * The request code is fixed at 1816, and subRequest is 1 for 302 and 0 otherwise, so 303 maps
     * to 0. The id is read from camel-case "deviceId" because fillDeviceFields skips these codes.
     * The info map is null.
     */
    private static void notifySettingsRequest(int eventType, JSONObject result) {
        String deviceId = result.optString("deviceId");
        XmppSettingsRequest request = new XmppSettingsRequest(1816, // request
                                                              eventType == 302 ? 1 : 0, // subRequest
                                                              deviceId);
        CLMessageManager.getInstance().notifyCameraMessage(MessageType.CameraMessage, request, null);
    }

    /**
     * Passes the text through unparsed with a null info map; it is not reached from
     * processCommonMessage.
     */
    public static void notifyConnectionState(String message, String key) {
        CLLog.d(TAG, String.format("%s invoke callback for connection state msg=[%s]", key, message));
        CLMessageManager.getInstance().notifyCameraMessage(MessageType.ConnectionState, message, null);
    }

    /**
     * Delivers the original string rather than the parsed JSONObject, so listeners must parse it
     * themselves.
     */
    private static void notifyEventMessage(MessageType type, String message, String key) {
        CLLog.d(TAG, String.format("%s invoke callback for event type=[%s],msg=[%s]", key, type, message));
        CLMessageManager.getInstance().notifyCameraMessage(type, message, null);
    }

    /**
     * Missing keys become "" or 0 through the opt getters. channelNo and msgChannelNo are always
     * put in the info map, even when they are empty.
     */
    private static void notifyDoorbell(JSONObject result,
                                       MessageType type,
                                       String key) {
        String deviceId = result.optString("deviceid");

        String ip = result.optString("ip");
        int port = result.optInt("port");
        String timestamp = result.optString("timestamp");
        Map<String, String> infos = new HashMap<String, String>();

        String channelNo = result.optString("channelNo");
        infos.put("channelNo", channelNo);

        String msgChannelNo = result.optString("msgChannelNo");
        infos.put("msgChannelNo", msgChannelNo);
        CLLog.d(TAG, String.format("%s invoke callback for Doorbell %s did: %s", key, type, deviceId));
        MessageDoorbellActive msDoorbellActive = new MessageDoorbellActive(deviceId, ip, port, timestamp);
        CLMessageManager.getInstance().notifyCameraMessage(type, msDoorbellActive, infos);
    }

    /**
     * For other codes, including -1 from action-only messages, the JSON is left untouched.
     * optString returns "" for an absent key, so an existing lowercase value is overwritten with
     * "" when the camel-case key is missing. Example:
     * {"eventType":200,"deviceId":"A","startTime":"T"} gains "deviceid":"A" and "timestamp":"T".
     */
    private static void fillDeviceFields(int eventType, JSONObject result) throws JSONException {
        if (eventType == 200
            || eventType == 201
            || eventType == 300
            || eventType == 301) {
            result.putOpt("deviceid", result.optString("deviceId"));
            result.putOpt("timestamp", result.optString("startTime"));
        }
    }

    /**
     * The device id is passed twice, with true for online, together with the manager's own
     * online-camera map and listener.
     */
    private static void notifyCameraOnline(JSONObject result, String key) {
        String deviceID = result.optString("deviceid");
        String internalIP = result.optString("ip");
        int port = result.optInt("port");
        String time = result.optString("timestamp");
        String channelNo = result.optString("channelNo");
        CLLog.d(TAG, String.format("%s invoke callback for CameraOnline did: %s , channelNo: %s", key, deviceID, channelNo));
        MessageOnline msgOnline = new MessageOnline(deviceID, internalIP, port, time,channelNo);
        CLMessageManager.getInstance().notifyCameraOnlineStatus(deviceID, deviceID, msgOnline, true, CLMessageManager.getInstance().getOnlineCameraMap(), CLMessageManager.getInstance().getMessageListener());
    }

    /**
     * This is the same as notifyCameraOnline except that the status flag is false.
     */
    private static void notifyCameraOffline(JSONObject result, String key) {
        String deviceID = result.optString("deviceid");

        String internalIP = result.optString("ip");
        int port = result.optInt("port");
        String time = result.optString("timestamp");
        String channelNo = result.optString("channelNo");
        CLLog.d(TAG, String.format("%s invoke callback for CameraOffline did: %s , channelNo: %s", key, deviceID, channelNo));
        MessageOnline msgOline = new MessageOnline(deviceID, internalIP, port, time, channelNo);
        CLMessageManager.getInstance().notifyCameraOnlineStatus(deviceID, deviceID, msgOline, false, CLMessageManager.getInstance().getOnlineCameraMap(), CLMessageManager.getInstance().getMessageListener());
    }

    /**
     * The payload is only the device id string, and the channel numbers travel in the info map.
     */
    private static void notifyInsertCamera(JSONObject result, String key) {
        String deviceId = result.optString("deviceid");
        Map<String, String> infos = new HashMap<String, String>();
        String channelNo = result.optString("channelNo");
        infos.put("channelNo", channelNo);

        String msgChannelNo = result.optString("msgChannelNo");
        infos.put("msgChannelNo", msgChannelNo);
        CLLog.d(TAG, String.format("%s invoke callback for insert did: %s", key, deviceId));
        CLMessageManager.getInstance().notifyCameraMessage(MessageType.AddNewCamera, deviceId, infos);
    }

    /**
     * The whole JSONObject is the payload, and errorcode is read only for the log line.
     */
    private static void notifyAddCameraError(JSONObject result, String key) {
        String errcode = result.optString("errorcode");
        Map<String, String> infos = new HashMap<String, String>();
        String channelNo = result.optString("channelNo");
        infos.put("channelNo", channelNo);

        String msgChannelNo = result.optString("msgChannelNo");
        infos.put("msgChannelNo", msgChannelNo);

        CLLog.d(TAG, String.format("%s invoke callback for add new camera error: %s", key, errcode));
        CLMessageManager.getInstance().notifyCameraMessage(MessageType.AddNewCameraError, result, infos);
    }

    /**
     * The payload is the lowercase "deviceid" value, which fillDeviceFields supplies for code 301.
     */
    private static void notifyDeleteCamera(JSONObject result, String key) {

        String deviceId = result.optString("deviceid");
        Map<String, String> infos = new HashMap<String, String>();
        String channelNo = result.optString("channelNo");
        infos.put("channelNo", channelNo);

        String msgChannelNo = result.optString("msgChannelNo");
        infos.put("msgChannelNo", msgChannelNo);

        CLLog.d(TAG, String.format("%s invoke callback for delete deviceId: %s", key, deviceId));
        CLMessageManager.getInstance().notifyCameraMessage(MessageType.DeleteCamera, deviceId, infos);
    }

    /**
     * Returns true only when "messageType" equals smbChangePwd, ignoring case, and returns false
     * for null JSON. It logs "username" each time it is evaluated, including for messages that do
     * not match.
     */
    private static boolean isSmbPasswordChange(JSONObject result) {
        String messageType;
        if (result == null) {
            return false;
        }

        messageType = result.optString("messageType");
        String Uavtar = result.optString("username");
        CLLog.d(TAG, "changed user account is " + Uavtar);

        if ("smbChangePwd".equalsIgnoreCase(messageType)) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * The payload is the "username" string; no device id is read.
     */
    private static void notifyChangePassword(JSONObject result, String key) {

        CLLog.d(TAG, String.format("%s invoke callback for change password", key));
        Map<String, String> infos = new HashMap<String, String>();
        String channelNo = result.optString("channelNo");
        infos.put("channelNo", channelNo);

        String msgChannelNo = result.optString("msgChannelNo");
        infos.put("msgChannelNo", msgChannelNo);
        String userName = result.optString("username");
        CLMessageManager.getInstance().notifyCameraMessage(MessageType.ChangePassword, userName, infos);
    }

    /**
     * The payload is the device id, and the channel numbers go in the info map.
     */
    private static void notifyServiceExpired(JSONObject result, String key) {
        String deviceId = result.optString("deviceid");
        Map<String, String> infos = new HashMap<String, String>();
        String channelNo = result.optString("channelNo");
        infos.put("channelNo", channelNo);

        String msgChannelNo = result.optString("msgChannelNo");
        infos.put("msgChannelNo", msgChannelNo);

        CLLog.d(TAG, String.format("%s invoke callback for dvr expired: %s", key, deviceId));
        CLMessageManager.getInstance().notifyCameraMessage(MessageType.ServiceExpired, deviceId, infos);
    }

    private static void notifyServiceUpgraded(JSONObject result, String key) {

        // serviceid appears only in the log; listeners receive just the device id.
        String serviceId = result.optString("serviceid");
        String deviceId = result.optString("deviceid");
        Map<String, String> infos = new HashMap<String, String>();
        String channelNo = result.optString("channelNo");
        infos.put("channelNo", channelNo);

        String msgChannelNo = result.optString("msgChannelNo");
        infos.put("msgChannelNo", msgChannelNo);

        CLLog.d(TAG, String.format("%s invoke callback for dvr upgrade: did=%s, serviceId = %s", key, deviceId, serviceId));
        CLMessageManager.getInstance().notifyCameraMessage(MessageType.ServiceUpgraded, deviceId, infos);
    }

    /**
     * The payload is the "unifiedId" string.
     */
    private static void notifyAccountRemoved(JSONObject result, String key) {

        String unifiedId = result.optString("unifiedId");

        Map<String, String> infos = new HashMap<String, String>();
        String channelNo = result.optString("channelNo");
        infos.put("channelNo", channelNo);

        String msgChannelNo = result.optString("msgChannelNo");
        infos.put("msgChannelNo", msgChannelNo);

        CLLog.d(TAG, String.format("%s  invoke callback for account remove: %s", key, unifiedId));
        CLMessageManager.getInstance().notifyCameraMessage(MessageType.RemoveAccount, unifiedId, infos);
    }

    /**
     * Unlike the other handlers, this reads the capitalised "DeviceID" and takes the body from
     * "context". msgDateTime defaults to 0 when it is absent.
     */
    private static void notifyCameraNotification(JSONObject result, String key) {
        String message = result.optString("context");
        String srcId = result.optString("DeviceID");
        String title = result.optString("title");
        long msgDateTime = result.optLong("msgDateTime");

        Map<String, String> infos = new HashMap<String, String>();
        String channelNo = result.optString("channelNo");
        infos.put("channelNo", channelNo);

        String msgChannelNo = result.optString("msgChannelNo");
        infos.put("msgChannelNo", msgChannelNo);

        CLLog.d(TAG, String.format("%s received notification: srcId=[%s], " +
            "title=[%s], message=[%s], time=[%s]", key, srcId, title, message, msgDateTime));

        CameraNotificationInfo notificationInfo = new CameraNotificationInfo(srcId, title, message, msgDateTime);

        CLMessageManager.getInstance().notifyCameraMessage(MessageType.CameraNotification, notificationInfo, infos);
    }

    /**
     * The sender value from the XMPP layer is passed as the device id.
     */
    private static void notifyOriginMessage(String deviceId, String message, String key) {
        CLLog.d(TAG, String.format("%s invoke callback for event msg=[%s]", key, message));
        CLMessageManager.getInstance().notifyCameraOriginMessage(deviceId, message);
    }

    /**
     * Expects an envelope whose "relayxmppmsg" field holds the inner JSON as a string. The device
     * id is the inner "deviceid" if it starts with "xxxxS_", otherwise the envelope's "eventfrom"
     * if that has the prefix, otherwise the envelope's "deviceid" with no check. Example: inner
     * "abc" and eventfrom "xxxxS_1" give "xxxxS_1". Returns false when the field is empty or a
     * parse fails.
     */
    public static boolean handleRelayMessage(String str, String key) {
        boolean ret = false;
        JSONObject jObject;
        try {
            jObject = new JSONObject(str);
            // From here on, str holds the inner message text, not the envelope.
            str = jObject.optString("relayxmppmsg");
            if (!TextUtils.isEmpty(str)) {
                String did = new JSONObject(str).optString("deviceid");
                if (TextUtils.isEmpty(did) || !did.startsWith("xxxxS_")) {
                    did = jObject.optString("eventfrom");
                    if (TextUtils.isEmpty(did) || !did.startsWith("xxxxS_")) {
                        did = jObject.optString("deviceid");
                    }
                }

                processCommonMessage(str, did, key);
                // processCommonMessage catches its own exceptions, so reaching it always yields
                // true.
                ret = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
