package com.v2.clsdk.p2p;

import com.arcsoft.p2p.P2PWrapper;

/**
 * Logs this client out of the P2P network.
 */
public class LogoutTask {
    private final P2PWrapper wrapper;

    public LogoutTask(P2PWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void execute() {
        if (wrapper != null) {
            wrapper.Logout(false);
        }
    }
}
