package com.v2.clsdk.fullrelay;

import android.content.Context;

import com.v2.clsdk.p2p.P2pManager;

/**
 * Builds the player's P2P live URL: the camera's full peer id, the P2P handle and the stream
 * channel.
 */
public class PlayUrlBuilder {
    public static String buildP2pPlayUrl(Context context, String srcId, String channel) {
        return String.format("rtpliveview://%s&%s&param=streamname=%s",
                P2pManager.getInstance().getFullPeerId(srcId), P2pManager.getInstance().getP2pHandle(), channel);
    }
}
