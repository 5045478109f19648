package com.v2.clsdk.p2p;

import android.content.Context;

import com.arcsoft.p2p.P2PWrapper;

/**
 * Starts the P2P module's LAN mode, which finds cameras on the local network.
 */
public class LanModeTask {
    private final Context context;
    private final P2PWrapper wrapper;

    public LanModeTask(Context context, P2PWrapper wrapper) {
        this.context = context;
        this.wrapper = wrapper;
    }

    public StartLanModeResult execute() {
        return new StartLanModeResult(wrapper != null ? wrapper.StartLANPattern() : -1);
    }
}
