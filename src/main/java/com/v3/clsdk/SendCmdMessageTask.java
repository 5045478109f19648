/*
 * The caller makes one task per request and calls start, which blocks its thread. start registers
 * a listener with CLMessageManager, sends through ISendCmdCallback, then waits on the request
 * object as a monitor. When a camera message arrives, the listener stores a matching response and
 * wakes that wait. Once the listener has been registered, the finally block removes it on every
 * exit.
 */
package com.v3.clsdk;

import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.model.CLXMsgParam;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.XmppResponse;
import com.v3.clsdk.protocol.IXmppRequest;
import com.v3.clsdk.protocol.OnCameraMessageListener;

import java.util.Map;

/**
 * Sends one command to a camera through the given callback and waits (up to the request's
 * timeout) for the camera's Setting answer with the same session and request code.
 */
public class SendCmdMessageTask {
    private static final String TAG = "SendCmdMessageTask";
    /**
     * The code start returns when no matching response was stored, whether the wait ran out or an
     * exception cut it short.
     */
    private static final int RESPONSE_TIMEOUT = -1879048194;

    /** Sends the request on the caller's channel; returns 0 when sent. */
    public interface ISendCmdCallback {
        int sendMsg(String toId, IXmppRequest request);
    }

    private final CLXMsgParam param;
    private final int channelType;
    private final Object session;
    private final ISendCmdCallback callback;
    private final IXmppRequest request;
    /**
     * Set by the listener while it holds the request's monitor, and read by start after the wait.
     */
    private IXmppResponse response;

    private final OnCameraMessageListener listener = new OnCameraMessageListener() {
        @Override
        public void onCameraOnline(String srcId, String extra, Object data) {
        }

        @Override
        public void onCameraOffline(String srcId, String extra, Object data) {
        }

        @Override
        public void onCameraMessage(MessageType type, Object data, Map<String, String> extras) {
            if (type == MessageType.Setting && data instanceof IXmppResponse) {
                IXmppResponse resp = (IXmppResponse) data;
                // Both the session and the request code must match; answers meant for other
                // requests fall through untouched.
                if (request.getSession() == resp.getSession() && request.getRequest() == resp.getResponseRequest()) {
                    // Locks the same monitor that start waits on, so notifyAll is allowed here and
                    // wakes that wait.
                    synchronized (request) {
                        response = resp;
                        request.notifyAll();
                    }
                }
            }
        }
    };

    public SendCmdMessageTask(CLXMsgParam param, int channelType, Object session, ISendCmdCallback callback, IXmppRequest request) {
        this.param = param;
        this.channelType = channelType;
        this.session = session;
        this.callback = callback;
        this.request = request;
    }

    public IXmppResponse start() {
        if (request == null || callback == null) {
            // Returns code 4097 with a message instead of throwing, before any listener has been
            // registered.
            return new XmppResponse(4097, "request or callback is null");
        }
        String msg = request.toJsonString();
        // Registered before sending so that an answer arriving quickly is not missed.
        CLMessageManager.getInstance().addMessageListener(listener);
        try {
            // The target id is the device id from param, or null when param is null; a nonzero
            // result is passed back as the response code, with the request JSON as its message.
            int ret = callback.sendMsg(param != null ? param.getDeviceId() : null, request);
            if (ret != 0) {
                return new XmppResponse(ret, msg);
            }
            long timeout = request.getTimeout();
            // With no positive timeout, or when no answer is expected, code 0 is returned right
            // after sending.
            if (timeout <= 0 || !request.needResponse()) {
                return new XmppResponse(0, msg);
            }
            synchronized (request) {
                // Checking under the lock covers an answer that arrives before the wait starts;
                // without the check the wait would run for the full timeout.
                if (response == null) {
                    request.wait(timeout);
                }
            }
        } catch (Exception e) {
            // Sets the interrupt flag again so the caller can still see that the thread was
            // interrupted.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            CLLog.info(TAG, e, "start");
        } finally {
            CLMessageManager.getInstance().removeMessageListener(listener);
        }
        // Returns the matched answer if one was stored; otherwise the timeout code, with the
        // request JSON as its message.
        return response != null ? response : new XmppResponse(RESPONSE_TIMEOUT, msg);
    }
}
