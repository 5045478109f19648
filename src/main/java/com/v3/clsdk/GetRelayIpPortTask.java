/*
 * A task that asks the logon-server interface for relay server info for one session and hands the
 * answer to a callback. run() makes the getRelayIpPort call synchronously on whichever thread
 * executes the task. It wraps the returned string with srcId, peerId and sessionId in a
 * StreamResultInfo and, if a callback was given, delivers it on that same thread.
 */
package com.v3.clsdk;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.StreamResultInfo;

public class GetRelayIpPortTask implements ITaskRunnable {

    private static final String TAG = "GetRelayIpPortTask";
    String srcId;
    
    String relayIp;
    int relayPort;
    private String peerId;
    String sessionId;
    String token;
    SessionDef.IGetLogonServerInfo logonServerInfo;
    CLCallback<StreamResultInfo> callback;
    
    public GetRelayIpPortTask(SessionDef.IGetLogonServerInfo logonServerInfo,CLCallback<StreamResultInfo> callback,String srcId,String peerId,String relayIp,
            int relayPort,String sessionId,String token) {
        this.srcId = srcId;
        this.peerId = peerId;
        this.relayIp = relayIp;
        this.relayPort = relayPort;
        this.sessionId = sessionId;
        this.token = token;
        this.logonServerInfo = logonServerInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        CLLog.d(TAG, String.format("getRelayIpPort:%s_%s_%s,start",
                srcId, peerId, sessionId));
        String serverInfo = logonServerInfo.getRelayIpPort(srcId, relayIp, relayPort, sessionId, token);
        StreamResultInfo estResult = new StreamResultInfo(srcId, peerId, sessionId,
                serverInfo);
        CLLog.d(TAG, String.format("getRelayIpPort:%s_%s_%s,end",
                srcId, peerId, sessionId));
        if (null != callback) {
            callback.onResponse(estResult);
        }
    }

    /**
     * Does nothing, so stop() cannot cut short a running lookup; the callback is still invoked
     * when run() completes.
     */
    @Override
    public void stop() {
        
    }

}
