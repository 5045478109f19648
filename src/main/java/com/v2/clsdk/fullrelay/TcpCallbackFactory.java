/*
 * Builds relay buffer callbacks that read a camera's relay details lazily: the flag and the buffer
 * config come from the CameraInfo at the moment the buffer manager calls them, so later updates to
 * that object are seen. The single-channel and multi-channel callbacks differ only in their flag
 * suffix and multichannel setting.
 */
package com.v2.clsdk.fullrelay;

import android.content.Context;

import com.arcsoft.fullrelayjni.TCPBufferConfig;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.v2.clsdk.ServerConfig;
import com.v2.clsdk.model.CameraInfo;

/**
 * Makes the relay buffer callbacks of a camera: its cache flag and how to open its relay buffer
 * (relay host and port, the camera's key), for the single-channel and the multi-channel stream.
 */
public class TcpCallbackFactory {
    public static boolean isMultiChannelCamera(CameraInfo info) {
        // A null camera counts as single-channel.
        return info != null && (info.isNVRDevice() || info.isGBDevice());
    }

    public static TcpBufferManager.ITcpbufferCallback createCallback(Context context, CameraInfo info) {
        return create(info, "", false);
    }

    public static TcpBufferManager.ITcpbufferCallback createMultiChannelCallback(Context context, CameraInfo info) {
        return create(info, "_multi", true);
    }

    private static TcpBufferManager.ITcpbufferCallback create(final CameraInfo info, final String suffix, final boolean multi) {
        return new TcpBufferManager.ITcpbufferCallback() {
            @Override
            public String getDeviceTcpBufFlag() {
                // Camera "abc" gives "abc", and "abc_multi" for multi-channel, so the two buffers
                // of one camera get separate flags.
                return info.getSrcId() + suffix;
            }

            @Override
            public long makeBufferHandle(TCPBufferProxy proxy) {
                int port = info.getRelayServerPort();
                TCPBufferConfig config = new TCPBufferConfig(0, true, info.getRelayServerHost(),
                        ServerConfig.getFullRelayChannel(), port, true, info.getApKey3());
                config.setMultichannel(multi);
                config.setShareid(info.getShareId());
                // Returns the handle the proxy creates from this config.
                return proxy.AM_Tcp_Buffer_Create(config, 0);
            }
        };
    }
}
