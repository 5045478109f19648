/*
 * Runs microphone capture through an AudioTalker with no stream connection, so captured audio
 * reaches callers only through the optional AudioDataCallback. startAudioTalker creates and
 * initialises one talker on first use, stopAudioTalker pauses it for reuse, and uninit releases it
 * so the next start builds a new one.
 */
package com.v2.clsdk.fullrelay;

import com.arcsoft.fullrelayjni.AudioBufferCallback;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.utils.PathUtils;

public class PureAudioProxy {
    private AudioTalker audioTalker;
    private FullRelayProxy.AudioDataCallback dataCallback;

    private AudioBufferCallback audioTalkCallback = new AudioBufferCallback() {
        @Override
        public void HandleAudioBufferCB(final byte[] buffer, final int start, final int duration, final int type) {
            if (start % 1000 == 0) {
                CLLog.d("PureAudioProxy", String.format("Rec AudioBuffer data len:%s, start:%d, duration:%d, type: %d", buffer.length, start, duration, type));
            }
            if (dataCallback != null) {
                dataCallback.HandleAudioBufferCB(buffer, start, duration, type);
            }
        }
    };

    /**
     * Returns 0 before the first start and after uninit.
     */
    public long getAudioTalkerDecibel() {
        if (audioTalker == null) {
            return 0;
        }
        return audioTalker.getDecibel();
    }

    /**
     * audioFormat is used only when the talker is created. Later starts reuse the existing talker
     * and ignore it until uninit, and a null c keeps the earlier callback.
     */
    public void startAudioTalker(final long lockPtr, int audioFormat, final FullRelayProxy.AudioDataCallback c) {
        CLLog.d("PureAudioProxy", "startAudioTalker enter");

        if (audioTalker == null) {
            audioTalker = new AudioTalker();
            audioTalker.init(audioFormat, PathUtils.getDirectory() + "ArcPlugin.ini");
        }
        if (c != null) {
            dataCallback = c;
            audioTalker.setBufferCallback(audioTalkCallback);
        }
        audioTalker.start(lockPtr);
        CLLog.d("PureAudioProxy", "startAudioTalker leave");
    }

    public void stopAudioTalker() {
        CLLog.d("PureAudioProxy", "stopAudioTalker enter");
        if (audioTalker != null) {
            audioTalker.stop();
            CLLog.d("PureAudioProxy", "mAudioTalker stopped");
        } else {
            CLLog.d("PureAudioProxy", "mAudioTalker == null");
        }
        CLLog.d("PureAudioProxy", "stopAudioTalker leave");
    }

    public void uninit() {
        CLLog.d("PureAudioProxy", "uninit enter");
        // Stops the talker before releasing it.
        stopAudioTalker();
        if (audioTalker != null) {
            audioTalker.release();
            audioTalker = null;
        }
        CLLog.d("PureAudioProxy", "uninit leave");
    }

}
