/*
 * Session-level contract for the logon connection: it extends the command session with setup,
 * per-device session handles and resource-id parsing.
 */
package com.v3.clsdk.session;

import android.content.Context;

import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.p2p.P2PWrapperCallback;
import com.v3.clsdk.model.LogonParam;
import com.v3.clsdk.protocol.CLCmdSession;

public interface LogonSession extends CLCmdSession {

    void init(Context context, LogonParam logonParam,
              P2PWrapperCallback p2PWrapperCallback);

    @Override
    void uninit();

    boolean isFriendFullResouceId(String fullId);

    boolean isValidFullResourceId(String fullId);

    /**
     * HolePunchManager treats a returned 0 as no session created and then sends nothing.
     */
    long createSession(String resourceId);

    void destroySession(long handle);

    P2PWrapper getP2pWrapper();

    String parseResourceId(String fullId);

    int getP2pConnectType(String deviceId);

    @Override
    void disconnect();

    @Override
    long getHandle();

    @Override
    void connect(String address, String accountId, String resource, String tUsername, String tPassword);
}
