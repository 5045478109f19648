/*
 * Routes callbacks from the P2P wrapper into the SDK's message and session singletons. Local event
 * code 1 becomes a P2PError camera message, incoming text messages go to MessageProcessor, and
 * each accepted remote connection is handed to a RemoteConnectTask that reads it on its own
 * thread. User events are split by peer id: ids starting with CAMLS_ update LAN camera status,
 * while other ids must pass the logon session's check before updating either the friend or the own
 * online-camera map. The connection, friend and MUC callbacks do nothing, and the remote-data
 * callback only logs.
 */
package com.v2.clsdk.p2p;

import android.text.TextUtils;

import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.p2p.P2PWrapperCallback;
import com.arcsoft.p2p.TransSessionEvent;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.xmpp.MessageProcessor;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.protocol.OnCameraMessageListener;
import com.v3.clsdk.session.LogonSessionProxy;

import java.util.List;
import java.util.concurrent.ConcurrentMap;

/**
 * Holds no state of its own; all shared state lives in CLMessageManager and LogonSessionProxy.
 */
public class P2pCallbackHandler implements P2PWrapperCallback {
    private static final String TAG = "P2PCALLBACK";

    @Override
    public void CBHandleConnectionEvent(P2PWrapper p2pWrapper, String fullPeerId, int eventCode) {
    }

    /**
     * Returns null for every file event without reading its arguments.
     */
    @Override
    public TransSessionEvent CBHandleFileEvent(P2PWrapper p2pWrapper, long recvedBytes, String totalBytes, long fileId, int bytesToRecv, String resourceId, boolean res) {
        return null;
    }

    @Override
    public void CBHandleFriendEvent(P2PWrapper p2pWrapper, String friendId, int eventCode, String reason) {

    }

    @Override
    public void CBHandleLocalEvent(P2PWrapper p2pWrapper, int eventCode, long sessionId) {
        CLLog.d(TAG, String.format("CBHandleLocalEvent: code is %s", eventCode));
        // Only code 1 is forwarded to listeners; every other local event code is just logged.
        if(eventCode == 1) {
            reportP2pError(eventCode);
        }
    }

    @Override
    public void CBHandleMUCEvent(P2PWrapper p2pWrapper, String mucId, String mucName, String etcInfo, int flag) {

    }

    @Override
    public void CBHandleMessageEvent(P2PWrapper p2pWrapper, String fullPeerId, String msg, boolean isLan, int etcInfo) {
        CLLog.d(TAG, String.format("CBHandleMessageEvent: %s, %s", fullPeerId, msg));
        // Null or empty messages are dropped here, before MessageProcessor sees them.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        MessageProcessor.processCommonMessage(msg, fullPeerId, "CBHandleMessageEvent");
    }

    @Override
    public void CBHandleRemoteConnect(P2PWrapper p2pWrapper, long sessionId) {
        try {
            String fullPeerId = p2pWrapper.GetPeerId(sessionId);
            // RemoteConnectTask takes the last 18 characters of the id as its short id, so null or
            // shorter ids are only logged and the session is not handled.
            if(fullPeerId != null && fullPeerId.length() >= 18) {
                CLLog.d(TAG, "ProcessRemoteConnectTask: fullPeerId=" + fullPeerId);
                new RemoteConnectTask(fullPeerId, sessionId).start2();
            } else {
                CLLog.d(TAG, "CBHandleRemoteConnect: fullPeerId=" + fullPeerId);
            }
        }catch (Exception e) {
            // Failures from GetPeerId or from building and starting the task are logged here, so
            // nothing is thrown back to the wrapper.
            CLLog.info(TAG, e, "CBHandleRemoteConnect occur unexpected error");
        }
    }

    @Override
    public void CBHandleRemoteData(P2PWrapper p2pWrapper, long sessionId, int eventCode) {
        CLLog.d(TAG, String.format("CBHandleRemoteData: %s, %s", sessionId, eventCode));
    }

    @Override
    public void CBHandleUserEvent(P2PWrapper p2pWrapper, String fullPeerId, int eventCode) {
        CLLog.d(TAG, String.format("CBHandleUserEvent, full=[%s], status=[%s]", fullPeerId, eventCode));

        // LAN camera peers
        if (fullPeerId.startsWith("CAMLS_")) {
            CLLog.d(TAG, String.format("CBHandleUserEventFirstPart, full=[%s], status=[%s]", fullPeerId, eventCode));
            notifyLanCameraStatus(p2pWrapper, fullPeerId, eventCode);
            return;
        }

        // Ids the logon session does not accept as valid full resource ids are dropped without
        // notifying anyone.
        if(! LogonSessionProxy.getInstance().isValidFullResourceId(fullPeerId)) {
            return;
        }

        CLLog.d(TAG, String.format("CBHandleUserEventSecondPart, full=[%s], status=[%s]", fullPeerId, eventCode));
        notifyUserOnlineStatus(p2pWrapper, fullPeerId, eventCode);
    }

    private void reportP2pError(int eventCode) {
        CLLog.d(TAG, "processP2pError code: " + eventCode);
        // The event code itself is passed as the message payload.
        CLMessageManager.getInstance().notifyCameraMessage(OnCameraMessageListener.MessageType.P2PError, eventCode, null);
    }

    private void notifyLanCameraStatus(P2PWrapper p2pWrapper, String fullPeerId, int statusCode) {
        List<String> currentList = CLMessageManager.getInstance().getInLanCameraList();
        List<OnCameraMessageListener> listeners = CLMessageManager.getInstance().getMessageListener();
        // Only statuses 17 and 16 produce a LAN online or offline notification; other codes do
        // nothing. The list and listeners fetched above are passed to the manager.
        switch (statusCode) {
            case 17: // LAN peer online
                CLMessageManager.getInstance().notifyLanCameraOnlineStatus(fullPeerId, true, currentList, listeners);
                break;
            case 16: // LAN peer offline
                CLMessageManager.getInstance().notifyLanCameraOnlineStatus(fullPeerId, false, currentList, listeners);
                break;
            default:
                break;
        }
    }

    private void notifyUserOnlineStatus(P2PWrapper p2pWrapper, String fullPeerId, int eventCode) {
        boolean isFriendEvent;
        isFriendEvent = LogonSessionProxy.getInstance().isFriendFullResouceId(fullPeerId);
        String resourceId = LogonSessionProxy.getInstance().parseResourceId(fullPeerId);
        ConcurrentMap<String, String> onlineMap;
        List<OnCameraMessageListener> listeners;
        // Friend peers update the friend online map and notify friend listeners; all other peers
        // use the own-camera map and the general listeners.
        if (isFriendEvent) {
            onlineMap = CLMessageManager.getInstance().getFriendOnlineCameraMap();
            listeners = CLMessageManager.getInstance().getFriendMessageListeners();
        } else {
            onlineMap = CLMessageManager.getInstance().getOnlineCameraMap();
            listeners = CLMessageManager.getInstance().getMessageListener();
        }

        CLLog.d(TAG, String.format("CBHandleUserEventSecondPart, isFriendEvent=[%b], resourceId=[%s], status=[%s]", isFriendEvent, resourceId, eventCode));
        // Online is true only when eventCode is 1; for example, code 0 or 2 both report the camera
        // offline.
        CLMessageManager.getInstance().notifyCameraOnlineStatus(
                resourceId,
                fullPeerId,
                null,
                eventCode == 1, // 1: user online
                onlineMap,
                listeners);
    }
}
