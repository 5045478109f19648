/*
 * start builds a GetRelayIpPortTask and hands it to ThreadManager, then returns at once, and the
 * result reaches the CLCallback later. Every task started by one manager shares the logon server
 * info given to the constructor.
 */
package com.v3.clsdk;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clsdk.common.utils.ThreadManager;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.StreamResultInfo;

/**
 * Asks the service for a stream's relay address on a background thread.
 */
public class GetRelayIpPortManager {
    private final SessionDef.IGetLogonServerInfo logonServerInfo;

    public GetRelayIpPortManager(SessionDef.IGetLogonServerInfo logonServerInfo) {
        this.logonServerInfo = logonServerInfo;
    }

    public void start(String deviceId, String streamName, String channelName, int channelNo, String shareId,
                      String token, CLCallback<StreamResultInfo> callback) {
        // The task takes its arguments in a different order from start: shareId comes before
        // channelNo and channelName.
        final GetRelayIpPortTask task = new GetRelayIpPortTask(logonServerInfo, callback, deviceId, streamName,
                shareId, channelNo, channelName, token);
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }
}
