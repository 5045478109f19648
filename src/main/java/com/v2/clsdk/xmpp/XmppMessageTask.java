/*
 * Turns one raw XMPP JSON message from a camera into a typed model and hands it to
 * CLMessageManager on the Android main thread. start reads the request codes under msgContent and
 * builds an update response, settings request, PTZ response or settings response. It then posts
 * dispatchMessage, which picks a listener message type and, for some codes, a more specific model
 * before notifying. Each task carries one source id and one message, and any parse failure is
 * logged and the message dropped.
 */
package com.v2.clsdk.xmpp;

import android.os.Handler;
import android.os.Looper;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.BatteryStatus;
import com.v2.clsdk.model.CustomizedMessageInfo;
import com.v2.clsdk.model.MechanicalShutterInfo;
import com.v2.clsdk.model.Net4GStatus;
import com.v3.clsdk.CLMessageManager;
import com.v2.clsdk.model.CameraMessageInfo;
import com.v3.clsdk.model.DownloadProgressInfo;
import com.v3.clsdk.model.XmppPtzResponse;
import com.v3.clsdk.model.XmppSettingsRequest;
import com.v3.clsdk.model.XmppSettingsResponse;
import com.v3.clsdk.model.XmppUpdateResponse;
import com.v3.clsdk.protocol.OnCameraMessageListener;

import org.json.JSONObject;

public class XmppMessageTask {

    /**
     * Full sender id; only its last 18 characters are passed on as the platform id.
     */
    private String sourceId = null;

    /**
     * Raw JSON text, parsed in start and passed whole to whichever model start builds.
     */
    private String xmppMessage = null;

    /**
     * Shared by every task and bound to the main looper, so posted dispatches run on the UI
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public XmppMessageTask(String sourceId, String xmppMessage) {
        this.sourceId = sourceId;
        this.xmppMessage = xmppMessage;
    }

    /**
     * Starts from type Setting with the object itself as model; the branches below replace the
     * type, the model or both.
     */
    private void dispatchMessage(final Object obj) {
        OnCameraMessageListener.MessageType messageType = OnCameraMessageListener.MessageType.Setting;
        Object model = obj;
        if (XmppSettingsResponse.class.isInstance(obj)) {
            // Only a response with sequence 0 is rewrapped as a customized message.
            if ((((XmppSettingsResponse) obj).getResponseRequest() == XmppDef.Request_Customized)
                    && (((XmppSettingsResponse) obj).getSequence() == 0)) {
                messageType = OnCameraMessageListener.MessageType.Customized;
                model = new CustomizedMessageInfo(((XmppSettingsResponse) obj).getSrcId(),
                        ((XmppSettingsResponse) obj).getMessage());
            }
        } else if (XmppSettingsRequest.class.isInstance(obj)) {
            XmppSettingsRequest request = (XmppSettingsRequest) obj;
            // One of the request codes routed to XmppSettingsRequest in start.
            if (request.getRequest() == XmppDef.Request_StubStatus) {
                messageType = OnCameraMessageListener.MessageType.CameraMessage;
                model = new CameraMessageInfo(request.getSrcId(), XmppDef.Request_StubStatus, request.getParamValue());
            } else {
                // Mechanical-shutter set requests get their own type and a boolean model.
                if ((request.getRequest() == XmppDef.Request_Set) && (request.getSubrequest() == XmppDef.Subrequest_MechanicalShutter)) {
                    // A parameter value that is not an integer string drops the message; only 1
                    // counts as true.
                    int result;
                    try {
                        result = Integer.parseInt(String.valueOf(request.getParamValue()));
                    } catch (NumberFormatException e) {
                        CLLog.info("PROCESSXMPPMESSAGETASK", e, "dispatchMessage");
                        return;
                    }
                    messageType = OnCameraMessageListener.MessageType.MechanicalShutter;
                    model = new MechanicalShutterInfo(request.getSrcId(), (result == 1) ? true : false);
                } else if ((request.getRequest() == 4099) && (request.getSubrequest() == 0x6a)) {
                    String status = String.valueOf(request.getParamValue());
                    messageType = OnCameraMessageListener.MessageType.BatteryStatusNotify;
                    model = new BatteryStatus(request.getSrcId(), status);
                } else if ((request.getRequest() == 4099) && (request.getSubrequest() == 0x83)) {
                    String status = String.valueOf(request.getParamValue());
                    messageType = OnCameraMessageListener.MessageType.Net4GStatusNotify;
                    model = new Net4GStatus(request.getSrcId(), status);
                } else {
                    // Any other request keeps the raw XmppSettingsRequest as its model.
                    messageType = OnCameraMessageListener.MessageType.CameraMessage;
                }
            }
        } else if (XmppUpdateResponse.class.isInstance(obj)) {
            XmppUpdateResponse response = (XmppUpdateResponse) obj;
            if (response.getResponse() == 0) {// 0是下载进度 1是升级通知
                messageType = OnCameraMessageListener.MessageType.DownloadProgress;
                model = DownloadProgressInfo.parse(response.getSrcId(), response.getDownloadSize(),
                        response.getDownloadTotalSize(), response.getChannelNo());
            } else {
                // Any nonzero response keeps the raw XmppUpdateResponse as its model.
                messageType = OnCameraMessageListener.MessageType.UpdatingCamera;
            }
        }
        // Called once per dispatched message; the third argument is always null here.
        CLMessageManager.getInstance().notifyCameraMessage(messageType, model, null);
    }

    /**
     * Task entry.
     */
    public void start() {
        // Bad JSON, a missing msgContent (optJSONObject gives null, so the next call throws) or a
        // sourceId shorter than 18 characters all land in the catch, and nothing is dispatched.
        try {
            final JSONObject rootjso = new JSONObject(xmppMessage);
            // optInt gives 0 for an absent key, so a message without responseRequest falls through
            // to the later checks.
            final int responseRequest = rootjso.optJSONObject("msgContent").optInt("responseRequest");
            final int request = rootjso.optJSONObject("msgContent").optInt("request");
            final int subRequest = rootjso.optJSONObject("msgContent").optInt("subRequest");
            CLLog.d("PROCESSXMPPMESSAGETASK", "responseReuest: " + responseRequest);
            final Object msg;
            // Checked first, so a download-progress response wins even when request also matches
            // the list below.
            if (responseRequest == 0x1001) {
                // 下载进度
                String platformId = sourceId.substring(sourceId.length() - 18);
                msg = new XmppUpdateResponse(platformId, xmppMessage);
            } else if (request == 0x1002 || request == 0x718 || request == 0x71c || request == 0x715 || request == 0x726 || request == 0xf0000001
                    || (request == 0x701 && subRequest == 0x45) || request == 0x723 || request == 0x1004 || request == 0x1003) {
                // Only the listed request codes reach here, and 0x701 only with subRequest 0x45;
                // 0x1003 is the 4099 that dispatchMessage splits by subrequest.
                String platformId = sourceId.substring(sourceId.length() - 18);
                msg = new XmppSettingsRequest(platformId, xmppMessage);
            } else {
                // Parses the text a second time just to read responseSubRequest, which rootjso
                // could also supply.
                final JSONObject rootjso2 = new JSONObject(xmppMessage);
                final int responseSubRequest = rootjso2.optJSONObject("msgContent").optInt("responseSubRequest");
                // 正常设置
                String platformId = sourceId.substring(sourceId.length() - 18);
                // 0x51 selects a PTZ response; any other value, including an absent key read as 0,
                // gives a plain settings response.
                if (responseSubRequest == 0x51) {
                    msg = new XmppPtzResponse(platformId, xmppMessage);
                } else {
                    msg = new XmppSettingsResponse(platformId, xmppMessage);
                }
            }
            // Dispatch is posted so listeners always run on the main looper, whatever thread calls
            // start.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchMessage(msg);
                }
            });
        } catch (Exception e) {
            CLLog.info("PROCESSXMPPMESSAGETASK", e, "start() e2");

        }

    }

}
