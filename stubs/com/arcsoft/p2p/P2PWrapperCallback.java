package com.arcsoft.p2p;

import android.text.TextUtils;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.p2p.TransSessionEvent;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.xmpp.MessageProcessor;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.protocol.OnCameraMessageListener;
import com.v3.clsdk.session.LogonSessionProxy;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

/**
 * Stand-in for the native P2P library's callback interface (com.arcsoft.p2p, a device-side .so that
 * cannot be had here); declares the callbacks the app's handler implements.
 */
public interface P2PWrapperCallback {
    void CBHandleConnectionEvent(P2PWrapper p2pWrapper, String fullPeerId, int eventCode);
    TransSessionEvent CBHandleFileEvent(P2PWrapper p2pWrapper, long recvedBytes, String totalBytes, long fileId, int bytesToRecv, String resourceId, boolean res);
    void CBHandleFriendEvent(P2PWrapper p2pWrapper, String friendId, int eventCode, String reason);
    void CBHandleLocalEvent(P2PWrapper p2pWrapper, int eventCode, long sessionId);
    void CBHandleMUCEvent(P2PWrapper p2pWrapper, String mucId, String mucName, String etcInfo, int flag);
    void CBHandleMessageEvent(P2PWrapper p2pWrapper, String fullPeerId, String msg, boolean isLan, int etcInfo);
    void CBHandleRemoteConnect(P2PWrapper p2pWrapper, long sessionId);
    void CBHandleRemoteData(P2PWrapper p2pWrapper, long sessionId, int eventCode);
    void CBHandleUserEvent(P2PWrapper p2pWrapper, String fullPeerId, int eventCode);
}
