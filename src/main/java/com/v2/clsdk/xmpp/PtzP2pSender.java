/*
 * Sends one PTZ control request to a camera over a P2P session opened just for this call. The
 * request's JSON is wrapped in a PTZ peer message of type 0xd200 and sent with a 30000 timeout
 * argument, and the session is destroyed afterwards.
 */
package com.v2.clsdk.xmpp;

import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.p2p.PeerMessage;
import com.v3.clsdk.protocol.IXmppRequest;
import com.v3.clsdk.session.CLSessionRouter;
import com.v3.clsdk.session.LogonSessionProxy;

import java.io.UnsupportedEncodingException;

/**
* [平台视频--发送p2p至camera]
*/
@Deprecated
public class PtzP2pSender {
    public static boolean sendPtzViaP2P(String src_id, IXmppRequest xmppReq) {
        CLLog.i("PTZCtrlP2PTask", "sendPTZViaP2PSession start, srcId=" + src_id);
        long session = LogonSessionProxy.getInstance().createSession(src_id);
        CLLog.i("PTZCtrlP2PTask", "sendPTZViaP2PSession session = " + session);
        PeerMessage.PTZCtrlMessage message = new PeerMessage.PTZCtrlMessage(0xd200, xmppReq.toJsonString());
        boolean ret = false;
        byte [] buffer = null;
        try {
            buffer = message.getBytes();
            // A session handle of 0 skips the send, so the method returns false without trying.
            if (session != 0) {
                ret = CLSessionRouter.getInstance().getLogonSession().sendData(session, buffer, 30000, false);
                CLLog.i("PTZCtrlP2PTask", "sendPTZViaP2PSession ret: "+ ret);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when session is 0 or getBytes throws, so a session that was created is
            // always released before returning.
            LogonSessionProxy.getInstance().destroySession(session);
        }
        return ret;
    }
}
