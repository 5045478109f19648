/*
 * Sends one IXmppRequest to a camera over one chosen channel and blocks the calling thread until a
 * matching reply arrives or the request's timeout passes. start registers the inner listener with
 * CLMessageManager, picks a route from camera flags and the stream session, sends, and then waits
 * on the request object's monitor. handleCameraMessage, reached through that listener, stores a
 * matching reply in the shared response field and wakes the waiter on the same monitor. Failures
 * and timeouts are turned into an XmppResponse carrying an error code, and PTZ sends record an
 * analytics event with the send status and end time.
 */
package com.v2.clsdk.xmpp;

import android.text.TextUtils;

import com.v2.clsdk.CLXDeviceSession;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.elk.CLGPManager;
import com.v2.clsdk.model.CLGPPTZMessage;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.utils.XmppSubrequestUtils;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.DownloadProgressInfo;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.XmppResponse;
import com.v3.clsdk.model.XmppUpdateResponse;
import com.v3.clsdk.protocol.CLCmdSession;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.protocol.IXmppRequest;
import com.v3.clsdk.protocol.OnCameraMessageListener;
import com.v3.clsdk.protocol.OnCameraMessageListener.MessageType;
import com.v3.clsdk.session.CLSessionRouter;

import java.util.Map;

/**
 * Each instance carries one request and the reply matched to it.
 */
@Deprecated
public class SendXmppMessageTask {
    
    private static final String TAG = "SENDXMPPMESSAGETASK";
    
    private CameraInfo mCameraInfo;
    
    /**
     * When this is null, the send uses a CLXMsgParam built from srcId.
     */
    private CLXMsgParam msgParam;
    
    private IXmppRequest request;
    
    /**
     * Set either by the listener or by start; writes from the listener happen while holding the
     * request's monitor.
     */
    private IXmppResponse response;
    
    /**
     * Assigned in start before the listener is registered, and compared against download-progress
     * messages.
     */
    private String srcId;
    
    /**
     * Only camera messages are acted on; online and offline events are ignored.
     */
    final OnCameraMessageListener listener = new OnCameraMessageListener() {
        
        @Override
        public void onCameraOnline(String srcId, String channelNo, Object object) {
            
        }
        
        @Override
        public void onCameraOffline(String srcId, String channelNo, Object object) {
            
        }
        
        @Override
        public void onCameraMessage(MessageType type, Object object, Map<String, String> parasMap) {
            
            handleCameraMessage(type, object);
        }
    };
    
    /**
     * Setting replies match when the session is the same object and the request code is equal. A
     * download-progress message for the same srcId, ignoring case, also completes the task.
     */
    private void handleCameraMessage(MessageType type, Object object) {
        if (type == MessageType.Setting && object != null && object instanceof IXmppResponse) {
            IXmppResponse resp = (IXmppResponse)object;
            // Both comparisons use ==, so the session must be the same instance, not just an equal
            // one.
            if (request.getSession() == resp.getSession() && request.getRequest() == resp.getResponseRequest()) {
                synchronized (request) {
                    response = resp;
                    request.notifyAll();
                }
            }
        }
        else if (type == MessageType.UpdatingCamera && XmppUpdateResponse.class.isInstance(object)) {
            // An UpdatingCamera response only completes this task when its session is the same
            // object as this request's; responses for other tasks are ignored.
            XmppUpdateResponse updateResp = (XmppUpdateResponse)object;
            if (request.getSession() == updateResp.getSession()) {
                synchronized (request) {
                    response = updateResp;
                    request.notifyAll();
                }
            }
        }
        else if (type == MessageType.DownloadProgress && DownloadProgressInfo.class.isInstance(object)) {
            DownloadProgressInfo info = (DownloadProgressInfo)object;
            if (srcId.equalsIgnoreCase(info.getSrcId())) {
                synchronized (request) {
                    // Progress counts as success, with code 0 and the request's own JSON as the
                    // body.
                    response = new XmppResponse(0, request.toJsonString());
                    request.notifyAll();
                }
            }
        }
    }
    
    public SendXmppMessageTask(CameraInfo camIn, CLXMsgParam msgParam, IXmppRequest requestIn) {
        this.mCameraInfo = camIn;
        this.msgParam = msgParam;
        this.request = requestIn;
    }
    
    /**
     * msgParam stays null here, so every send falls back to a parameter built from srcId.
     */
    public SendXmppMessageTask(CameraInfo camIn, IXmppRequest requestIn) {
        this.mCameraInfo = camIn;
        this.request = requestIn;
    }

    /**
     * 此方法可能会卡住，放置于子线程
     */
    public IXmppResponse start() {
        // Returns code 4097 before registering the listener or sending anything.
        if (mCameraInfo == null || request == null) {
            return new XmppResponse(4097, "CameraInfo or request is null");
        }
        
        // A non-empty relay source id takes precedence over the plain one.
        srcId = (!TextUtils.isEmpty(mCameraInfo.getRelaySrcId())) ? mCameraInfo.getRelaySrcId() : mCameraInfo
            .getSrcId();
        
        boolean ptz = XmppSubrequestUtils.isPtzRequest(request.getSubrequest());
        boolean ap = mCameraInfo.isApMode();
        boolean liveCount = XmppSubrequestUtils.isLiveCountRequest(request.getSubrequest());
        boolean isSupportLiveCtrl = mCameraInfo.isSupportLiveCtrl();
        // A null session rules out the direct route below.
        CLStreamSession session =
            new CLXDeviceSession(mCameraInfo).getStreamSession(false, false, false);
        
        CLLog.d(TAG, String.format("Send xmpp message task start: srcId=[%s],isRelayOnline=[%s],"
            + "isP2POnline=[%s],supportWebsocket:[%s],isPTZ:[%s],isAp:[%s],supportLiveCtrl:[%s],"
            + "isLiveCount:[%s],streamSession:[%s]", srcId,
            mCameraInfo.isRelayOnline(), CLMessageManager.getInstance().isCameraOnline(srcId), mCameraInfo
                .isSupportWebsocket(), ptz, ap, isSupportLiveCtrl, liveCount, session));
        
        // Used only in log output.
        String fullPeerId = CLMessageManager.getInstance().getFullPeerId(srcId);
        
        final String msg = request.toJsonString();
        int ret;
        // Registered before sending so a reply that arrives during the send is still captured.
        CLMessageManager.getInstance().addMessageListener(listener);
        
        CLLog.d(TAG, String.format("Camera is created just now: [%s], "
            + "createTime=[%s], srcId=[%s], msg=[%s]", mCameraInfo.isCreatedJustNow(), mCameraInfo
            .getCreateTime(), srcId, msg));
        
        CLGPManager gpMgr = CLGPManager.getInstance();
        CLGPPTZMessage gpMessage = (CLGPPTZMessage)gpMgr.newEventMsg("70025");
        
        CLXMsgParam paramDevice = new CLXMsgParam(srcId);
        
        // The direct route is used when a session exists and the request is PTZ on a camera that
        // supports live control, or the camera is in AP mode, or the request is a live-count
        // request. Example: a PTZ request without live-control support goes to the websocket or
        // logon branches instead.
        if (session != null && ((ptz && isSupportLiveCtrl) || ap || liveCount)) {
            if (session.isViaOldP2P()) {
                // The boolean result of the old P2P send is mapped to 0 on success or -1 on
                // failure.
                boolean success = PtzP2pSender.sendPtzViaP2P(srcId, request);
                ret = success ? 0 : -1;
                CLLog.d(TAG, String.format("Send xmpp message via oldP2P result = [%s], srcId=[%s]", ret, srcId));
            }
            else {
                // The camera's own send is used here; new P2P versus relay only changes the log
                // text.
                ret = mCameraInfo.sendMessage(request);
                if (session.isViaNewP2P()) {
                    CLLog.d(TAG, String.format("Send xmpp message via newP2P result = [%s], srcId=[%s]", ret, srcId));
                }
                else {
                    CLLog.d(TAG, String.format("Send xmpp message via relay result = [%s], srcId=[%s]", ret, srcId));
                }
            }
        }

        else if (mCameraInfo.isCreatedJustNow()) {
            // A just-created camera is sent the request on both the websocket and logon sessions.
            // The result is 0 if either send succeeded: websocket 5 and logon 0 give ret 0.
            ret = CLSessionRouter.getInstance().getWebsocketSession()
                .sendMessage((msgParam == null ? paramDevice : msgParam), request);
            CLLog.d(TAG, String.format("Send xmpp message via WebSocket result = [%s], srcId=[%s], camera is created just now", ret, srcId));
            int logonRet = CLSessionRouter.getInstance().getLogonSession()
                .sendMessage((msgParam == null ? paramDevice : msgParam), request);
            if (ret != 0) {
                ret = logonRet;
            }
            CLLog.d(TAG, String.format("Send xmpp message via Logon result = [%s], fullPeerId=[%s], camera is created just now", logonRet, fullPeerId));
        }

        
        else if (mCameraInfo.isSupportWebsocket()) {
            ret = CLSessionRouter.getInstance().getWebsocketSession()
                .sendMessage((msgParam == null ? paramDevice : msgParam), request);
            CLLog.d(TAG, String.format(
                "Send xmpp message via Websocket, result = [%s], supportWebsocket:[%s], srcId=[%s]", ret, mCameraInfo
                    .isSupportWebsocket(), srcId));
        }
        else {
            // This is the fallback when the camera does not support websocket.
            ret = CLSessionRouter.getInstance().getLogonSession()
                .sendMessage((msgParam == null ? paramDevice : msgParam), request);
            CLLog.d(TAG, String.format("Send xmpp message via Logon, result = [%s], supportWebsocket:[%s], srcId=[%s]",
                ret, mCameraInfo.isSupportWebsocket(), srcId));
        }
        
        gpMessage.setMac(srcId);
        gpMessage.setStatusCode(ret);
        
        // Only a successful send waits for a reply.
        if (ret == 0) {
            long timeout = request.getTimeout();
            // A timeout of zero or less returns code 0 at once, echoing the request JSON.
            if (timeout > 0) {
                try {
                    synchronized (request) {
                        // The check happens under the lock, so a reply that arrived during the
                        // send is not missed by waiting. The wait happens once, with no loop.
                        if (response == null) {
                            CLLog.d(TAG, String.format("start to wait timeout=[%s]", timeout));
                            request.wait(timeout);
                        }
                        else {
                            CLLog.d(TAG, "skip waiting, because response is not null");
                        }
                    }
                }
                catch (Exception e) {
                    if (e instanceof InterruptedException) {
                        // Restores the interrupt flag that catching InterruptedException cleared.
                        Thread.currentThread().interrupt();
                    }
                    CLLog.info(TAG, e, "IXmppResponse start() error");
                }
                finally {
                    // no response arrived within the timeout
                    if (response == null) {
                        // This is also reached when the wait was interrupted or threw, so those
                        // cases report the same code as a timeout.
                        response = new XmppResponse(-1879048194, msg);
                    }
                }
            }
            else {
                response = new XmppResponse(0, msg);
            }
        }
        else {
            // The send's failure code becomes the response code.
            response = new XmppResponse(ret, msg);
        }
        
        gpMessage.setEndTime(System.currentTimeMillis());
        // Removed once the response is fixed, so later messages no longer reach this task.
        CLMessageManager.getInstance().removeMessageListener(listener);
        if (ptz) {
            // 仅PTZ命令才上传埋点
            CLGPManager.getInstance().onEvent("70025", gpMessage, "");
        }
        
        // response is non-null here on every path that gets this far.
        CLLog.d(TAG, String.format(
            "Send xmpp message task end, result: response=[%s], request=[%s], subrequest=[%s]",
            response.getResponse(), response.getResponseRequest(), response.getResponseSubrequest()));
        
        return response;
    }
}
